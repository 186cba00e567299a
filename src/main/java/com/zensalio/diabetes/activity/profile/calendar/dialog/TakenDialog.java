package com.zensalio.diabetes.activity.profile.calendar.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.calendar.CalendarListAdapter;
import com.zensalio.diabetes.activity.profile.calendar.DateSelectCallback;
import com.zensalio.diabetes.activity.profile.calendar.IconRefresher;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.timessquare.CalendarPickerView;
import com.zensalio.diabetes.timessquare.DateSelectedListener;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Month calendar of the profile's taken states over the strip's range (a year either side of
 * today). Picking a day hands it to the callback and closes the popup.
 */
public class TakenDialog extends PopupWindow implements IconRefresher, DateSelectedListener, View.OnClickListener {
	/** Set when taken states may have changed; the next dialog then forgets the cached icons. */
	public static boolean refresh;
	private static final Map<String, Integer> icons = new HashMap<String, Integer>();
	/** Profile whose taken states are held in {@link #icons}. */
	private static String iconsProfile;
	private final List<Alert> alerts;
	private final DateSelectCallback callback;

	public TakenDialog(Activity activity, Date date, String profileId, DateSelectCallback callback) {
		super(activity.getLayoutInflater().inflate(R.layout.canlendar_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.callback = callback;
		if (refresh || !profileId.equals(iconsProfile)) {
			icons.clear();
			refresh = false;
			iconsProfile = profileId;
		}
		alerts = CalendarListAdapter.activeAlerts(Integer.parseInt(profileId));
		setBackgroundDrawable(new ColorDrawable(0));
		getContentView().findViewById(R.id.calendar_back).setOnClickListener(this);
		CalendarPickerView picker = (CalendarPickerView) getContentView().findViewById(R.id.calendar_view);
		picker.setIconProvider(this);
		picker.setOnDateSelectedListener(this);
		Calendar min = Calendar.getInstance();
		min.add(Calendar.DAY_OF_YEAR, -365);
		Calendar max = Calendar.getInstance();
		max.add(Calendar.DAY_OF_YEAR, 365);
		picker.init(min.getTime(), max.getTime()).selectDate(date);
	}

	@Override
	public int refreshPopupCalendarIcon(String date) {
		Integer icon = icons.get(date);
		if (icon == null) {
			icon = CalendarListAdapter.takenIcon(alerts, date);
			icons.put(date, icon);
		}
		return icon;
	}

	@Override
	public void onDateSelected(Date date) {
		callback.calendarSelectDate(date);
		dismiss();
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
