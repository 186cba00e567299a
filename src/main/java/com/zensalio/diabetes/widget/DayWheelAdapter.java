/*
 * Numeric adapter for day lists at text size 24. Item i is labelled i+1 whatever minValue was
 * passed, which matches callers that always start the day list at 1.
 */
package com.zensalio.diabetes.widget;

import android.content.Context;
import android.widget.TextView;

import com.zensalio.diabetes.utils.FeatureToggle;

/**
 * Numeric Wheel adapter.
 */
public class DayWheelAdapter extends NumericWheelAdapter {

	/** Constructor */
	public DayWheelAdapter(Context context, int minValue, int maxValue) {
		super(context, minValue, maxValue);
		setTextSize(24);
	}

	@Override
	protected void configureTextView(TextView view) {
		// With the toggle on, a text type is set before the base class configures the view, so the
		// label uses it.
		if(FeatureToggle.isEnabled()){
			setTextType("日");
		}
		super.configureTextView(view);
	}

	@Override
	public CharSequence getItemText(int index) {
		return String.valueOf(index+1);
	}
}
