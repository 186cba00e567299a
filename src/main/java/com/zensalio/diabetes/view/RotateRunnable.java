package com.zensalio.diabetes.view;

import android.view.View;

/**
 * Turns the ring by steps slots, one slot at a time, re-posting itself each frame. When the last
 * step lands it unlocks the layout, shows the info panels and reports the centre profile.
 */
class RotateRunnable implements Runnable {
    private static final float PROGRESS_STEP = 0.1f;
    final CircleLayout layout;
    final boolean clockwise;
    float progress;
    int steps;

    RotateRunnable(CircleLayout layout, boolean clockwise, float progress, int steps) {
        this.layout = layout;
        this.clockwise = clockwise;
        this.progress = progress;
        this.steps = steps;
    }

    @Override
    public void run() {
        progress = Math.min(1f, progress + PROGRESS_STEP);
        layout.rotateChildren(clockwise, progress);
        if (progress < 1f) {
            layout.postDelayed(this, 16);
            return;
        }
        // The step has landed: every item takes its target as its new resting slot.
        for (int i = 0; i < layout.childCount; i++) {
            View child = layout.getChildAt(i);
            if (child.getVisibility() != View.GONE && child instanceof CircleImageView) {
                CircleImageView item = (CircleImageView) child;
                item.setPosition(item.getTargetPosition());
            }
        }
        progress = 0f;
        if (--steps > 0) {
            layout.post(this);
            return;
        }
        layout.isAnimating = false;
        layout.showInfoPanels();
        if (layout.rotateListener != null) {
            layout.rotateListener.onRotateEnd(layout.getChildAtPosition(0).getProfileId());
        }
    }
}
