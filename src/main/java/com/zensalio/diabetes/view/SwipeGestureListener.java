package com.zensalio.diabetes.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A horizontal fling on the circle layout turns the ring by one slot: a fling to the left turns it
 * clockwise, one to the right counter-clockwise. Flings during a rotation are ignored.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CircleLayout layout;

    SwipeGestureListener(CircleLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityX) <= Math.abs(velocityY) || layout.isAnimating) {
            return false;
        }
        layout.isAnimating = true;
        layout.hideInfoPanels();
        layout.post(new RotateRunnable(layout, velocityX < 0, 0, 1));
        return true;
    }
}
