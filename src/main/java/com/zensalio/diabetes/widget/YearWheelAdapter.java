/*
 * Numeric wheel adapter with text size 24. When FeatureToggle.isEnabled() returns true, it sets a
 * fixed suffix through setTextType before the parent configures each text view.
 */
package com.zensalio.diabetes.widget;

import android.content.Context;
import android.widget.TextView;

import com.zensalio.diabetes.utils.FeatureToggle;

public class YearWheelAdapter extends NumericWheelAdapter {
	public YearWheelAdapter(Context context, int i, int j) {
		super(context, i, j);
		setTextSize(24);
	}

	@Override
	protected void configureTextView(TextView textview) {
		if (FeatureToggle.isEnabled())
			setTextType("\u5e74");
		super.configureTextView(textview);
	}

	@Override
	public CharSequence getItemText(int i) {
		return super.getItemText(i);
	}
}
