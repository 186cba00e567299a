package com.zensalio.diabetes.widget;

/**
 * Callback for a DatePickerWheelView whose current item changed, with the old and new indices.
 */
public interface OnWheelChangeListener {
	void onWheelChanged(DatePickerWheelView wheel, int oldValue, int newValue);
}
