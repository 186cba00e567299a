package com.zensalio.diabetes.widget;

/**
 * Told whenever a WheelView's current item changes. oldValue and newValue are item indexes.
 */
public interface OnWheelChangedListener {
	void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
