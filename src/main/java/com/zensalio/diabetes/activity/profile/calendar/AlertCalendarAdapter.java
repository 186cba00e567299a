/*
 * Shows the medication alerts that apply to one day, held as a "yyyy-MM-dd" string in date.
 * getCount filters alerts into visibleAlerts and tells emptyListener whether any remain. getView
 * then builds each row from that filtered list, so getCount must run before getView for the
 * positions to match. Each row is styled by whether the repository holds a result for its alert on
 * that date, and a DayClickListener on the row toggles that result. BackgroundCallback calls are
 * passed on to the callback given at construction, so the adapter itself can be handed out as that
 * callback.
 */
package com.zensalio.diabetes.activity.profile.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.treatment.BooleanCallback;
import com.zensalio.diabetes.activity.profile.treatment.BackgroundCallback;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Result;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlertCalendarAdapter extends BaseAdapter implements BackgroundCallback {
	/**
	 * Package-private, like callback, dataManager and date, because DayClickListener reads them;
	 * DayClickListener also casts it to Activity.
	 */
	Context context;
	private LayoutInflater inflater;

	/**
	 * Every alert passed in, kept by reference and filtered again on each getCount.
	 */
	private List<Alert> alerts;

	BackgroundCallback callback;

	/**
	 * Told true when at least one alert is visible and false otherwise.
	 */
	private BooleanCallback emptyListener;

	/**
	 * Refilled by each getCount; getView indexes into it.
	 */
	private List<Alert> visibleAlerts = new ArrayList<Alert>();

	DiabetesRepository dataManager = DiabetesRepository.getInstance();

	/**
	 * Key for the result lookups, and the day parsed for the weekday and future-date checks; the
	 * constructor sets it to today.
	 */
	String date;

	private String language;

	/**
	 * Only stores the value; rows change when the list next calls getCount and getView, such as
	 * after notifyDataSetChanged.
	 */
	public void setDate(String date) {
		this.date = date;
	}

	public AlertCalendarAdapter(Context context, BackgroundCallback callback, BooleanCallback emptyListener, List<Alert> alerts) {
		date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		this.callback = callback;
		this.emptyListener = emptyListener;
		this.alerts = alerts;
		this.context = context;
		inflater = LayoutInflater.from(this.context);

		this.language = Locale.getDefault().getLanguage();
	}

	/**
	 * Used for rows that already have a result on this date: orange background, time and name,
	 * with dark gray dosage.
	 */
	private void applyPendingStyle(View rowView) {
		rowView.findViewById(R.id.layout).setBackgroundColor(context.getResources().getColor(R.color.orange));

		rowView.findViewById(R.id.divider2).setBackgroundResource(R.drawable.line_orange);

		ImageView editIcon = (ImageView) rowView.findViewById(R.id.editIcon);
		editIcon.setImageResource(R.drawable.editsimple);

		TextView minuteTextView = (TextView) rowView.findViewById(R.id.minuteTextView);
		minuteTextView.setTextColor(context.getResources().getColor(R.color.orange));

		TextView hourTextView = (TextView) rowView.findViewById(R.id.hourTextView);
		hourTextView.setTextColor(context.getResources().getColor(R.color.orange));

		TextView medicineNameTextView = (TextView) rowView.findViewById(R.id.medicineNameTextView);
		medicineNameTextView.setTextColor(context.getResources().getColor(R.color.orange));

		TextView dosageTextView = (TextView) rowView.findViewById(R.id.dosageTextView);
		dosageTextView.setTextColor(context.getResources().getColor(R.color.dark_gray));
	}

	/**
	 * Used for rows with no result on this date: green background, time and name, with gray
	 * dosage.
	 */
	private void applyCompletedStyle(View rowView) {
		rowView.findViewById(R.id.layout).setBackgroundColor(context.getResources().getColor(R.color.green));

		rowView.findViewById(R.id.divider2).setBackgroundResource(R.drawable.line_default);

		ImageView editIcon = (ImageView) rowView.findViewById(R.id.editIcon);
		editIcon.setImageResource(R.drawable.edit);

		TextView minuteTextView = (TextView) rowView.findViewById(R.id.minuteTextView);
		minuteTextView.setTextColor(context.getResources().getColor(R.color.green));

		TextView hourTextView = (TextView) rowView.findViewById(R.id.hourTextView);
		hourTextView.setTextColor(context.getResources().getColor(R.color.green));

		TextView medicineNameTextView = (TextView) rowView.findViewById(R.id.medicineNameTextView);
		medicineNameTextView.setTextColor(context.getResources().getColor(R.color.green));

		TextView dosageTextView = (TextView) rowView.findViewById(R.id.dosageTextView);
		dosageTextView.setTextColor(context.getResources().getColor(R.color.gray));
	}

	/**
	 * DayClickListener calls this after adding or removing a result; notifyDataSetChanged reruns
	 * getCount, so the filter and row styles catch up before the outer callback is told.
	 */
	@Override
	public void changeIcon() {
		notifyDataSetChanged();
		callback.changeIcon();
	}

	@Override
	public int getCount() {

		visibleAlerts.clear();

		// An alert stays visible if a result exists for it on this day, even when deleted or not
		// scheduled then, so recorded doses keep showing. Otherwise it must not be deleted, and
		// getWeekDay() must contain the weekday number as text, e.g. "3" on a Wednesday.
		for (Alert alert : alerts) {
			Date caDate = null;
			try {
				caDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			Calendar cal = Calendar.getInstance();

			cal.setTime(caDate);

			// DAY_OF_WEEK runs Sunday=1 to Saturday=7 in every locale. The formula maps this to
			// Monday=1 to Sunday=7, so Monday 2 gives (2+5)%7+1 = 1 and Sunday 1 gives 7.
			int weekDay = cal.get(Calendar.DAY_OF_WEEK);
			weekDay = (weekDay + 5) % 7 + 1;

			Result result = this.dataManager.getResultByAlertAndDate(alert.getId(), date);

			if (result != null || (!alert.isDeleted() && alert.getWeekDay().contains(String.valueOf(weekDay)))) {
				visibleAlerts.add(alert);
			}
		}

		// Fires on every getCount call, not only when the answer changes.
		this.emptyListener.onResult(visibleAlerts.size() != 0);

		return visibleAlerts.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// position must be below the size from the latest getCount.
		Alert alert = visibleAlerts.get(position);
		final int treatmentId = alert.getTreatmentId();

		// A new row is inflated on every call.
		ViewGroup calendarCell = (ViewGroup) inflater.inflate(R.layout.alert_cell, null);

		View layout = calendarCell.findViewById(R.id.mainLayout);

		Date caDate = null;
		try {
			caDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(this.date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Each row gets its own Calendar at the start of the parsed day, which DayClickListener
		// compares against the end of today.
		Calendar cal = Calendar.getInstance();

		cal.setTime(caDate);

		layout.setLongClickable(true);

		layout.setOnClickListener(new DayClickListener(this, cal, alert));

		TextView minuteTextView = (TextView) calendarCell.findViewById(R.id.minuteTextView);
		TextView hourTextView = (TextView) calendarCell.findViewById(R.id.hourTextView);
		TextView medicineNameTextView = (TextView) calendarCell.findViewById(R.id.medicineNameTextView);
		TextView dosageTextView = (TextView) calendarCell.findViewById(R.id.dosageTextView);
		ImageView medicineImageView = (ImageView) calendarCell.findViewById(R.id.medicineImageView);

		// Medicine type 0 (injection) shows the insulin image. Every other type shows tablets.
		Medicine medicine = dataManager.getMedicineByTreatmentId(treatmentId);

		medicineNameTextView.setText(medicine.getName());

		if (medicine.getType() == 0) {
			medicineImageView.setImageResource(R.drawable.insulin);
		} else {
			medicineImageView.setImageResource(R.drawable.tablets);
		}

		String dosage = alert.getDosage();

		// A stored result's non-empty time and dosage replace the alert's own values.
		Result result = dataManager.getResultByAlertAndDate(alert.getId(), date);
		
		String alertTime = alert.getAlertTime();

		if (result != null) {
			
			if (result.getAlertTime() != null && result.getAlertTime().length() > 0) {
				alertTime = result.getAlertTime();
			}

			if (result.getDosage() != null && result.getDosage().length() > 0) {
				dosage = result.getDosage();
			}

			applyPendingStyle(calendarCell);

			// For type 0 with a position above 0, the string-array entry at that index is appended
			// after three spaces; position 0 appends nothing.
			if (medicine.getType() == 0 && result.getPosition() > 0) {
				String measureBeforeMeal = context.getResources().getStringArray(R.array.measureBeforeMeal)[result.getPosition()];
				dosage = dosage + "   " + measureBeforeMeal;
			}

			dosageTextView.setText(dosage);
		} else {
			applyCompletedStyle(calendarCell);
			dosageTextView.setText(dosage);
		}

		// The first two characters go to the hour view and the rest, separator included, to the
		// minute view, so the formatted text must start with a two-character hour.
		String time = AppUtils.formatTimeWithPeriod(alertTime, context);

		minuteTextView.setText(time.substring(2));
		hourTextView.setText(time.substring(0, 2));

		// The last row is wrapped in a vertical layout with an empty image view 10 dp tall below
		// it, leaving a gap at the bottom of the list.
		if (position == visibleAlerts.size() - 1) {
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(context, 10.0F));
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(params);
			ll.addView(calendarCell);
			ll.addView(iv);

			return ll;
		} else {
			return calendarCell;
		}
	}

	/**
	 * This method and the next two pass the call straight on to callback.
	 */
	@Override
	public void hideBackground() {
		this.callback.hideBackground();
	}

	@Override
	public void showBackground() {
		this.callback.showBackground();
	}

	@Override
	public void showWebViewDialog() {
		this.callback.showWebViewDialog();
	}
}
