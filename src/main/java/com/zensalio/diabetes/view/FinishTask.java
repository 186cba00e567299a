package com.zensalio.diabetes.view;

/**
 * The single-frame path, on the main thread: shows the one frame and clears the play thread, so a
 * later play() can start again.
 */
class FinishTask implements Runnable {
    final GifImageView view;

    FinishTask(GifImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.currentFrame = view.decoder.getNextFrame();
        view.setImageBitmap(view.currentFrame);
        view.stop();
    }
}
