package com.zensalio.diabetes.widget;

import android.content.Context;
import android.widget.TextView;

import com.zensalio.diabetes.utils.FeatureToggle;

/**
 * Month wheel: the months 1 to lastMonth (all twelve by default), styled like the day and year
 * wheels.
 */
public class MonthAdapter extends NumericWheelAdapter {

	public MonthAdapter(Context context) {
		this(context, 12);
	}

	public MonthAdapter(Context context, int lastMonth) {
		super(context, 1, lastMonth);
		setTextSize(24);
	}

	@Override
	protected void configureTextView(TextView view) {
		if (FeatureToggle.isEnabled())
			setTextType("\u6708");
		super.configureTextView(view);
	}
}
