package com.zensalio.diabetes.view;

/**
 * Runs on the main thread: shows the frame the play thread has just decoded.
 */
class FrameUpdateTask implements Runnable {
    final GifImageView view;

    FrameUpdateTask(GifImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.currentFrame != null && !view.currentFrame.isRecycled()) {
            view.setImageBitmap(view.currentFrame);
        }
    }
}
