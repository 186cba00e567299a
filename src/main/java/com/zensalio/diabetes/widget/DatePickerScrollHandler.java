/*
 * Drives the animated scroll of a DatePickerWheelView one message at a time. Each message reads
 * the scroller's current Y, scrolls the wheel by its difference from the last Y, and reposts
 * itself until the scroller is done. The message code chooses how the scroll ends: 0 justifies the
 * wheel onto an item, and any other code finishes scrolling.
 */
package com.zensalio.diabetes.widget;

import android.os.Handler;
import android.os.Message;

class DatePickerScrollHandler extends Handler {
    final DatePickerWheelView view;

    DatePickerScrollHandler(DatePickerWheelView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.scroller.computeScrollOffset();
        int currY = view.scroller.getCurrY();
        // Last minus current: for example, last 100 and current 130 give -30.
        int delta = view.lastScrollY - currY;
        view.lastScrollY = currY;
        if (delta != 0) {
            view.doScroll(delta);
        }
        // scrolling is not finished when it comes to final Y
        // so, finish it manually
        if (Math.abs(currY - view.scroller.getFinalY()) < 1) {
            view.scroller.forceFinished(true);
        }
        if (!view.scroller.isFinished()) {
            view.animationHandler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            view.justify();
        } else {
            view.finishScrolling();
        }
    }
}
