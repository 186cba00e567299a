package com.zensalio.diabetes.widget;

/**
 * Callbacks a DatePickerWheelView listener receives when scrolling starts and when it finishes.
 */
public interface OnDatePickerScrollListener {

    void onScrollingStarted(DatePickerWheelView wheel);
    void onScrollingFinished(DatePickerWheelView wheel);
}
