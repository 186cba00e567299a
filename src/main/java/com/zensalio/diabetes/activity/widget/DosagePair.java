/*
 * Builds an hours-and-minutes popup. The constructor fills the zero-padded labels and attaches one
 * changing listener to each wheel. onClick later turns the recorded indexes back into those
 * labels. setHours and setMinutes only store a target. The wheels move when scrollToSelected runs,
 * so call the setters before it.
 */
package com.zensalio.diabetes.activity.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.widget.ArrayWheelTextAdapter;
import com.zensalio.diabetes.widget.BaseDialog;
import com.zensalio.diabetes.widget.OnSelectListener;
import com.zensalio.diabetes.widget.WheelView;

/**
 * Picks a duration on an hours wheel (00..23) and a minutes wheel (00..59). Apply passes {hours,
 * minutes} to the listener, cancel passes null.
 */
public class DosagePair extends BaseDialog implements View.OnClickListener {

	/** Hours and minutes indexes, kept up to date by the wheel listeners. */
	int firstIndex;
	int secondIndex;

	private final OnSelectListener listener;
	private final View anchor;
	private final String[] hourItems = new String[24];
	private final String[] minuteItems = new String[60];
	private final WheelView hourWheel;
	private final WheelView minuteWheel;
	/**
	 * Target indexes for scrollToSelected; hours must be 0..23 and minutes 0..59 to match the
	 * wheel arrays.
	 */
	private int hours;
	private int minutes;

	public DosagePair(Activity activity, OnSelectListener listener, View anchor) {
		super(activity);
		this.listener = listener;
		this.anchor = anchor;
		// One loop fills both arrays: i = 7 writes "07" to both, while i = 30 writes only
		// minuteItems[30].
		for (int i = 0; i < 60; i++) {
			if (i < 24)
				hourItems[i] = String.format("%02d", i);
			minuteItems[i] = String.format("%02d", i);
		}
		View view = LayoutInflater.from(activity).inflate(R.layout.profile_exercise_add_time_popup, null);
		hourWheel = (WheelView) view.findViewById(R.id.profile_exercise_add_time_hour);
		hourWheel.setViewAdapter(new ArrayWheelTextAdapter<String>(activity, hourItems));
		hourWheel.addChangingListener(new PairFirstListener(this));
		minuteWheel = (WheelView) view.findViewById(R.id.profile_exercise_add_time_minute);
		minuteWheel.setViewAdapter(new ArrayWheelTextAdapter<String>(activity, minuteItems));
		minuteWheel.addChangingListener(new PairSecondListener(this));
		view.findViewById(R.id.profile_exercise_add_time_picker_button_cancel).setOnClickListener(this);
		view.findViewById(R.id.profile_exercise_add_time_picker_button_apply).setOnClickListener(this);
		setContentLayout(view);
	}

	/**
	 * Only stores the value; the wheel does not move here.
	 */
	public void setHours(int hours) {
		this.hours = hours;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	/**
	 * Scrolls the wheels to the hours and minutes set; safe from a timer thread.
	 */
	public void scrollToSelected() {
		hourWheel.scrollToItem(hours, 500);
		minuteWheel.scrollToItem(minutes, 500);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// The listener gets the zero-padded labels, not numbers, e.g. indexes 9 and 5 give {"09",
		// "05"}. If no wheel has changed since construction, both indexes are 0 and the result is
		// {"00", "00"}.
		if (v.getId() == R.id.profile_exercise_add_time_picker_button_apply) {
			listener.onSelect(anchor, new String[] { hourItems[firstIndex], minuteItems[secondIndex] });
		} else {
			listener.onSelect(anchor, null);
		}
	}
}
