/*
 * Runnable that scrolls the activity's scroll view to three sms-row heights above the view's
 * bottom edge.
 */
package com.zensalio.diabetes.activity.profile;

class ScrollToBottomRunnable implements Runnable {
    final ProfileDetailActivity activity;

    ScrollToBottomRunnable(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // getBottom() is the view's bottom edge within its parent, not its content height.
        int bottomY = activity.scrollView.getBottom();
        int lineHeight = activity.smsRow.getHeight();
        // For a bottom of 1200 and a row height of 100, this scrolls to y = 900.
        activity.scrollView.scrollTo(0, bottomY - 3 * lineHeight);
    }
}
