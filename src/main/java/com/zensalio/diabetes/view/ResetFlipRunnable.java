package com.zensalio.diabetes.view;

/**
 * Starts the return half of a flip, from edge-on back to flat, once the face has been swapped.
 */
class ResetFlipRunnable implements Runnable {
    final FlipImageView view;

    ResetFlipRunnable(FlipImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.startFlipAnimation(-90.0f, 0.0f, false);
    }
}
