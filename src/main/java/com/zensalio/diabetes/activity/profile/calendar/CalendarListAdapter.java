/*
 * Lists one day's dose schedule and toggles dose records. getCount does the loading: when
 * profileId changes it reloads the switched-on alerts and computes an icon for every strip date.
 * On every call it rebuilds dayAlerts for selectedDate, which getItem and getView index into.
 * profileId and selectedDate must be set first, and the strip's adapter must be a
 * DateStripAdapter. onClick writes or deletes a Result through the repository, then refreshes the
 * icon map, the list and the strip.
 */
package com.zensalio.diabetes.activity.profile.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.calendar.dialog.TakenDialog;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Result;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The profile's medicine alerts due on selectedDate (or taken on it). Tapping a row on a day up to
 * today records the dose as taken, or removes that record; the day's taken icon is updated in
 * takenStates and on the strip.
 */
public class CalendarListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * yyyy-MM-dd strings sort lexically in date order, which the compareTo in onClick depends on.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	private final Context context;
	private final HorizontalListView strip;
	private final DiabetesRepository dataManager = DiabetesRepository.getInstance();
	private final List<Alert> alerts = new ArrayList<Alert>();
	private final List<Alert> dayAlerts = new ArrayList<Alert>();
	/**
	 * Profile whose alerts are held in alerts. A mismatch with profileId triggers the reload in
	 * getCount.
	 */
	private String loadedProfileId;
	public String selectedDate;
	public String profileId;
	/**
	 * Maps a date string to a drawable id, with 0 meaning no icon. It is filled for every strip
	 * date on reload.
	 */
	public Map<String, Integer> takenStates = new HashMap<String, Integer>();

	public CalendarListAdapter(Context context, HorizontalListView strip) {
		this.context = context;
		this.strip = strip;
	}

	/**
	 * The taken icon of a day: none for a future day or one without a due alert, otherwise all,
	 * some or none of the due alerts taken.
	 */
	public static int takenIcon(List<Alert> alerts, String date) {
		Calendar day = Calendar.getInstance();
		try {
			day.setTime(DATE_FORMAT.parse(date));
		} catch (ParseException e) {
			return 0;
		}
		// A parsed date is midnight, so today passes this check while any later day gets no icon.
		if (day.getTime().after(new Date())) {
			return 0;
		}
		// Alerts keep weekdays as Monday=1 .. Sunday=7.
		String weekDay = String.valueOf((day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
		int due = 0, taken = 0, dueTaken = 0;
		for (Alert alert : alerts) {
			// contains is a substring test on the stored weekday string.
			boolean isDue = !alert.isDeleted() && alert.getWeekDay().contains(weekDay);
			// Records count as taken even for alerts not due that day. So a record on an off day,
			// with none of the due alerts taken, still gives the partially taken icon.
			boolean isTaken = DiabetesRepository.getInstance().getResultByAlertAndDate(alert.getId(), date) != null;
			due += isDue ? 1 : 0;
			taken += isTaken ? 1 : 0;
			dueTaken += isDue && isTaken ? 1 : 0;
		}
		// A day with nothing due gets no icon, even if records exist.
		if (due == 0) {
			return 0;
		}
		// Example: 3 due with 2 of them taken gives partially taken, 3 of 3 gives all taken, and 0
		// taken gives not taken.
		return dueTaken == due ? R.drawable.treatment_calendar_all_medicine_taken
				: taken > 0 ? R.drawable.treatment_calendar_medicine_partially_taken
				: R.drawable.treatment_calendar_medicine_not_taken;
	}

	/** The profile's switched-on alerts. */
	public static List<Alert> activeAlerts(int profileId) {
		List<Alert> active = new ArrayList<Alert>();
		for (Alert alert : DiabetesRepository.getInstance().getAlertsByProfile(profileId)) {
			if (alert.isAlertOn()) {
				active.add(alert);
			}
		}
		return active;
	}

	@Override
	public int getCount() {
		// Returns 0 until both fields are set, so the list shows no rows.
		if (profileId == null || selectedDate == null) {
			return 0;
		}
		// Alerts and strip icons load once per profile; later calls with the same profileId reuse
		// them.
		if (!profileId.equals(loadedProfileId)) {
			loadedProfileId = profileId;
			alerts.clear();
			alerts.addAll(activeAlerts(Integer.parseInt(profileId)));
			takenStates.clear();
			DateStripAdapter stripAdapter = (DateStripAdapter) strip.getAdapter();
			for (int i = 0; i < stripAdapter.getCount(); i++) {
				String date = DATE_FORMAT.format(stripAdapter.dates.get(i));
				takenStates.put(date, takenIcon(alerts, date));
			}
		}
		// Rebuilt on every call, which the list makes after each notifyDataSetChanged.
		dayAlerts.clear();
		Calendar day = Calendar.getInstance();
		try {
			day.setTime(DATE_FORMAT.parse(selectedDate));
		} catch (ParseException e) {
			return 0;
		}
		// Sunday is DAY_OF_WEEK 1: (1+5)%7+1 = 7. Monday, 2, gives 1.
		String weekDay = String.valueOf((day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
		for (Alert alert : alerts) {
			// An alert with a record on this date is listed even if it is deleted or not due, so a
			// dose already taken stays visible.
			if ((!alert.isDeleted() && alert.getWeekDay().contains(weekDay))
					|| dataManager.getResultByAlertAndDate(alert.getId(), selectedDate) != null) {
				dayAlerts.add(alert);
			}
		}
		return dayAlerts.size();
	}

	@Override
	public Object getItem(int position) {
		return dayAlerts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.profile_calendar_schedule_cell, null);
		Alert alert = dayAlerts.get(position);
		Medicine medicine = dataManager.getMedicineByTreatmentId(alert.getTreatmentId());
		Result result = dataManager.getResultByAlertAndDate(alert.getId(), selectedDate);
		// Prefers the time recorded in the result when it is non-empty, else the alert's current
		// time.
		String alertTime = result != null && result.getAlertTime() != null && result.getAlertTime().length() > 0
				? result.getAlertTime() : alert.getAlertTime();
		((TextView) view.findViewById(R.id.schedule_up_content)).setText(AppUtils.formatTimeWithPeriod(alertTime, context));
		((TextView) view.findViewById(R.id.txt_medicine_name)).setText(medicine.getName());
		((TextView) view.findViewById(R.id.txt_medicine_dosage)).setText(alert.getDosage());
		((ImageView) view.findViewById(R.id.img_type)).setImageResource(medicine.getType() == 0 ? R.drawable.tablets : R.drawable.insulin);
		((ImageView) view.findViewById(R.id.img_status)).setImageResource(result != null
				? R.drawable.treatment_calendar_all_medicine_taken : R.drawable.treatment_calendar_medicine_not_taken);
		// The tag carries the alert to onClick.
		view.setTag(alert);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		// Future days cannot be marked.
		if (selectedDate.compareTo(DATE_FORMAT.format(new Date())) > 0) {
			return;
		}
		Alert alert = (Alert) view.getTag();
		// An existing record is deleted and a missing one is created, so each tap flips the row.
		if (dataManager.getResultByAlertAndDate(alert.getId(), selectedDate) != null) {
			dataManager.deleteResultByAlertAndDate(alert.getId(), selectedDate);
		} else {
			Result result = new Result();
			result.setAlertId(alert.getId());
			result.setDate(selectedDate);
			// Copies the alert's time and dosage, so the day's row keeps them after the alert is
			// edited.
			result.setAlertTime(alert.getAlertTime());
			result.setDosage(alert.getDosage());
			dataManager.insertResult(result);
		}
		// Only the selected day's icon is recomputed; other dates keep their stored icons.
		takenStates.put(selectedDate, takenIcon(alerts, selectedDate));
		TakenDialog.refresh = true;
		notifyDataSetChanged();
		strip.refreshTakenStateOnExistView();
	}
}
