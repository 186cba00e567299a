/*
 * Scrolls to the chosen section at y = (arrow height + section icon height) × selectedIndex; e.g.
 * heights 40 and 60 with index 2 give 200.
 */
package com.zensalio.diabetes.activity.awareness;

class ScrollRunnable implements Runnable {
    final AwarenessActivity activity;

    ScrollRunnable(AwarenessActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.scrollView.smoothScrollTo(0, (this.activity.arrowIcon.getHeight() + this.activity.sectionIcon.getHeight()) * this.activity.selectedIndex);
    }
}
