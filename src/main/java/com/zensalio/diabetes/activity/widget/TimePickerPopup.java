package com.zensalio.diabetes.activity.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.widget.ArrayWheelTextAdapter;
import com.zensalio.diabetes.widget.BaseDialog;
import com.zensalio.diabetes.widget.OnSelectListener;
import com.zensalio.diabetes.widget.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a 12-hour time on three wheels. Apply passes {hour, minute, "AM"/"PM"} to the listener,
 * cancel passes null. Mode 1 lists the hours "01".."12", mode 0 lists "00".."11".
 */
public class TimePickerPopup extends BaseDialog implements View.OnClickListener {

	private static final String[] AM_PM = { "AM", "PM" };

	/** Hour, minute and AM/PM indexes, kept up to date by the wheel listeners. */
	int firstIndex;
	int secondIndex;
	int thirdIndex;

	private final OnSelectListener listener;
	private final View anchor;
	private final int mode;
	private final String[] hours = new String[12];
	private final String[] minutes = new String[60];
	private final WheelView hourWheel;
	private final WheelView minuteWheel;
	private final WheelView ampmWheel;

	public TimePickerPopup(Activity activity, OnSelectListener listener, View anchor, int mode) {
		super(activity);
		this.listener = listener;
		this.anchor = anchor;
		this.mode = mode;
		for (int i = 0; i < 12; i++) {
			hours[i] = String.format("%02d", mode == 1 ? i + 1 : i);
		}
		for (int i = 0; i < 60; i++) {
			minutes[i] = String.format("%02d", i);
		}
		View view = LayoutInflater.from(activity).inflate(R.layout.alert_time_popup, null);
		hourWheel = (WheelView) view.findViewById(R.id.alert_time_hour);
		hourWheel.setViewAdapter(new ArrayWheelTextAdapter<String>(activity, hours));
		hourWheel.addChangingListener(new FirstWheelListener(this));
		minuteWheel = (WheelView) view.findViewById(R.id.alert_time_minute);
		minuteWheel.setViewAdapter(new ArrayWheelTextAdapter<String>(activity, minutes));
		minuteWheel.addChangingListener(new SecondWheelListener(this));
		ampmWheel = (WheelView) view.findViewById(R.id.alert_time_am);
		ampmWheel.setViewAdapter(new ArrayWheelTextAdapter<String>(activity, AM_PM));
		ampmWheel.addChangingListener(new ThirdWheelListener(this));
		view.findViewById(R.id.picker_button_cancel).setOnClickListener(this);
		view.findViewById(R.id.picker_button_apply).setOnClickListener(this);
		setContentLayout(view);
	}

	/**
	 * Scrolls the wheels to the time of date. Screens call it from a timer thread after showing the
	 * popup; the wheels animate on the main thread.
	 */
	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int hour = calendar.get(Calendar.HOUR);
		hourWheel.scrollToItem(mode == 1 ? (hour + 11) % 12 : hour, 500);
		minuteWheel.scrollToItem(calendar.get(Calendar.MINUTE), 500);
		ampmWheel.scrollToItem(calendar.get(Calendar.AM_PM), 500);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.picker_button_apply) {
			listener.onSelect(anchor, new String[] { hours[firstIndex], minutes[secondIndex], AM_PM[thirdIndex] });
		} else {
			listener.onSelect(anchor, null);
		}
	}
}
