/*
 * Lets the user create or edit one blood pressure reading: a date, a time, and high and low values
 * in mmHg. initViews either loads a serialized record from the intent or starts a new one dated
 * now. Wheel and time pickers report back through onSelect, which updates the shared calendar and
 * the two pressure values and sets the changed flag. validateAndSave checks the fields, saves
 * through the repository and then either shows a tooltip judged against the profile's range or
 * finishes. Back goes through exitOrConfirm, which asks before leaving only when changed is set.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.widget.StyledDialog;
import com.zensalio.diabetes.activity.widget.TimePickerPopup;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.BloodPressure;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.utils.DateHelper;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.widget.DateWheelDialog;
import com.zensalio.diabetes.widget.NumericWheelAdapter;
import com.zensalio.diabetes.widget.OnSelectListener;
import com.zensalio.diabetes.widget.SingleWheelDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class AddBloodPressureActivity extends Activity 
	implements View.OnClickListener, OnSelectListener{

	private TextView dateView, timeView;
	private TextView highPressureView, lowPressureView;
	private TextView expandView;
	private Button deleteButton;
	/**
	 * Last picked values. They stay 0 for a new record until picked, and 0 also makes the matching
	 * picker be rebuilt on open.
	 */
	private int highPressure, lowPressure;
	/**
	 * Set by every handled pick in onSelect and never cleared, so after any pick Back opens the
	 * discard dialog instead of finishing.
	 */
	private boolean changed = false;
	private int profileId;
	BloodPressure bloodPressure;
	DiabetesRepository database = DiabetesRepository.getInstance();
	/**
	 * Holds the record's date and time together. Date picks set year, month and day, time picks
	 * set hour, minute and AM/PM, and saveRecord stores its milliseconds.
	 */
	Calendar calendar = Calendar.getInstance();
	private SimpleDateFormat timeFormat, dateFormat;
	SingleWheelDialog highPicker = null, lowPicker = null;
	DateWheelDialog datePicker = null;
	private View overlay = null;
	/**
	 * Daemon timer (true), so it does not keep the process alive. It runs the delayed tasks
	 * scheduled after each picker is shown and is cancelled in onDestroy.
	 */
	private final Timer timer = new Timer(true);
	WindowManager windowManager;

	public AddBloodPressureActivity() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Twelve-hour format such as "07:05 PM". onCreate passes it to DateHelper.setAmPmLabels
		// before any time is shown.
		timeFormat = new SimpleDateFormat("hh:mm a");
	}

	private void initViews() {
		windowManager = this.getWindowManager();
		overlay = findViewById(R.id.overlay);
		timeView = (TextView) findViewById(R.id.time);
		dateView = (TextView) findViewById(R.id.date);
		highPressureView = (TextView) findViewById(R.id.high_pressure);
		lowPressureView = (TextView) findViewById(R.id.low_pressure);
		this.findViewById(R.id.bp_ok).setOnClickListener(this);
		this.findViewById(R.id.back).setOnClickListener(this);
		this.findViewById(R.id.date_layout).setOnClickListener(this);
		this.findViewById(R.id.time_layout).setOnClickListener(this);
		this.findViewById(R.id.high_pressure_layout).setOnClickListener(this);
		this.findViewById(R.id.low_pressure_layout).setOnClickListener(this);
		this.findViewById(R.id.more).setOnClickListener(this);
		expandView = (TextView) findViewById(R.id.expand_panel);
		deleteButton = (Button) findViewById(R.id.bg_delete);
		deleteButton.setOnClickListener(this);
		Intent intent = getIntent();
		// -1 when the caller sent no profile.
		profileId = intent.getIntExtra("profileId", -1);

		bloodPressure = (BloodPressure) intent
				.getSerializableExtra("bloodPressure");
		// A record in the intent means edit mode; otherwise a new record is built.
		if (bloodPressure != null)
			loadRecord();
		else {
			// A new record has nothing to delete. The time field is left empty, so validateAndSave
			// refuses to save until a time is picked.
			deleteButton.setEnabled(false);
			deleteButton.setTextColor(getResources().getColor(R.color.medium_gray));
			bloodPressure = new BloodPressure();
			// Dated now, from the calendar created with the activity; only the date text is filled
			// in.
			bloodPressure.setDate(calendar.getTimeInMillis());
			dateView.setText(dateFormat.format(new Date(bloodPressure.getDate())));
		}
	}

	private void showRangeDialog(float systolicValue, float diastolicValue) {
		View view = getLayoutInflater().inflate(R.layout.dialog_bg_tooltip,
				null);
		TextView titleTextView = (TextView) view
				.findViewById(R.id.alert_text_high);
		ImageView icon = (ImageView) view.findViewById(R.id.alert_icon);
		TextView messageTextView = (TextView) view.findViewById(R.id.alert_message);
		Button closeButton = (Button) view.findViewById(R.id.got_it_button);

		// The profile's limits are read again at dialog time, not cached.
		Range range = database.getRangeById(profileId);
		// Systolic counts as high at or above its max, diastolic only strictly above. With a max
		// of 140/90, a reading of 140/85 is high, while 139/90 falls through to the other checks.
		if (systolicValue >= range.getSystolicMax() || diastolicValue > range.getDiastolicMax()) { 
			titleTextView.setTextColor(getResources()
					.getColor(R.color.red_alert));
			titleTextView.setText(getResources().getText(
					R.string.bp_tooltip_high_title));
			messageTextView.setText(getResources().getText(
					R.string.bp_tooltip_high_message));
			icon.setImageResource(R.drawable.alert_warning);
		}
		else if (systolicValue < range.getSystolicMin() || diastolicValue < range.getDiastolicMin()) { 
			titleTextView.setTextColor(getResources().getColor(
					R.color.red_alert));
			titleTextView.setText(getResources().getText(
					R.string.bp_tooltip_low_title));
			messageTextView.setText(getResources().getText(
					R.string.bp_tooltip_low_message));
			icon.setImageResource(R.drawable.alert_down);
		}
		else {
			titleTextView
					.setTextColor(getResources().getColor(R.color.ok_state));
			titleTextView.setText(getResources().getText(
					R.string.bp_tooltip_ok_title));
			messageTextView.setText(getResources().getText(
					R.string.bp_tooltip_ok_message));
			icon.setImageResource(R.drawable.alert_up);
		}
		// Touching outside does not close it; only the button does, through
		// DismissAndFinishListener.
		StyledDialog dialog = new StyledDialog(this,
				R.style.TransparentDialogTheme);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		closeButton.setOnClickListener(new DismissAndFinishListener(this,
				dialog));
	}

	private void showDatePicker(View parent) {
		// Built once and seeded from the calendar. Calendar months start at 0, so MONTH 2 goes in
		// as 3. Later opens reuse the same picker as it was left.
		if (datePicker == null) {
			datePicker = new DateWheelDialog(this, parent, this,
					getString(R.string.btn_set));
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);
			datePicker.setDate(year, month, day);
		}
		datePicker.showAtLocation((View) this.findViewById(R.id.add_bp_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Scheduled to run 200 ms later on the timer's thread.
		TimerTask task = new AutoSaveTask(this);
		timer.schedule(task, 200);
	}

	private void loadRecord() {
		// The calendar takes the stored date, so an edited record keeps its time unless a new time
		// is picked.
		calendar.setTimeInMillis(bloodPressure.getDate());
		highPressure = bloodPressure.getHighPressure();
		lowPressure = bloodPressure.getLowPressure();
		dateView.setText(dateFormat.format(calendar.getTime()));
		timeView.setText(timeFormat.format(calendar.getTime()));
		highPressureView.setText(bloodPressure.getHighPressure() + "\t"
				+ getResources().getString(R.string.unit_mmhg));
		lowPressureView.setText(bloodPressure.getLowPressure() + "\t"
				+ getResources().getString(R.string.unit_mmhg));
	}

	private void showHighPicker(View parent) {
		// Rebuilt while no high value is picked yet, so it opens at the default again.
		if (highPicker == null || highPressure == 0) {
			NumericWheelAdapter adapter = new NumericWheelAdapter(this, 20, 250);
			highPicker = new SingleWheelDialog(this, parent, this, adapter,
					getString(R.string.bp_high_pressure),
					getString(R.string.unit_mmhg));
			// Index is value minus 20, so index 100 selects 120 mmHg, the default.
			highPicker.selectItem(120 - 20);
		}
		highPicker.showAtLocation((View) this.findViewById(R.id.add_bp_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// A picked value is shown again, e.g. 135 selects index 115.
		if (highPressure > 0) {
			int highTemp = highPressure;
			highPicker.selectItem(highTemp - 20);
		}

		TimerTask task = new DismissTask(this);
		timer.schedule(task, 200);
	}

	private void showLowPicker(View view) {
		// Same rebuild rule as the high picker, keyed on lowPressure.
		if (lowPicker == null || lowPressure == 0) {
			NumericWheelAdapter adapter = new NumericWheelAdapter(this, 20, 250);
			lowPicker = new SingleWheelDialog(this, view, this, adapter,
					getString(R.string.bp_low_pressure),
					getString(R.string.unit_mmhg));
			// Under the same value-minus-20 indexing, index 60 is 80 mmHg.
			lowPicker.selectItem(60);
		}
		lowPicker.showAtLocation((View) this.findViewById(R.id.add_bp_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		if (lowPressure > 0) {
			int lowTemp = lowPressure;
			lowPicker.selectItem(lowTemp - 20);
		}

		TimerTask task = new RefreshTask(this);
		timer.schedule(task, 200);
	}

	private void showTimePicker(View parent) {
		// A new popup is made on each open; it starts from its own state, not from the calendar.
		TimePickerPopup timePicker = new TimePickerPopup(this, this, parent,
				1);
		timePicker.showAtLocation((View) this.findViewById(R.id.add_bp_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		TimerTask task = new DatePickTask(this, timePicker);
		// A longer 300 ms delay than the other pickers; the task is given this popup.
		timer.schedule(task, 300);
	}

	/**
	 * Checks run in order and the first failure shows its toast and stops. Time, high and low must
	 * each show text before the values are compared.
	 */
	final void validateAndSave() {
		if ("".equals(timeView.getText().toString())) {
			Toast.makeText(this, getResources().getText(R.string.bp_no_time),
					Toast.LENGTH_LONG).show();
		} else if ("".equals(highPressureView.getText().toString())) {
			Toast.makeText(this, getResources().getText(R.string.bp_no_high_pressure),
					Toast.LENGTH_LONG).show();
		} else if ("".equals(lowPressureView.getText().toString())) {
			Toast.makeText(this, getResources().getText(R.string.bp_no_low_pressure),
					Toast.LENGTH_LONG).show();
		} else if (highPressure > lowPressure) {
			saveRecord();
			Range range = database.getRangeById(profileId);
			// The range dialog needs all four limits positive. If any is 0 or less, the record is
			// still saved and the activity finishes with result -2.
			if (range.getSystolicMax() > 0 && range.getSystolicMin() > 0
					&& range.getDiastolicMax() > 0 && range.getDiastolicMin() > 0)
				showRangeDialog(highPressure, lowPressure);
			else {
				setResult(-2);
				this.finish();
			}
		} else {
			Toast.makeText(this, getResources().getText(R.string.bp_pressure_error),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Copies the calendar and the picked values into the record and saves it. The uploaded flag
	 * goes back to 0 on every save, edits included. An existing guid is kept; a null or empty one
	 * gets a new random UUID.
	 */
	private void saveRecord() {
		bloodPressure.setProfileId(profileId);
		bloodPressure.setDate(calendar.getTimeInMillis());
		bloodPressure.setLowPressure(lowPressure);
		bloodPressure.setHighPressure(highPressure);
		bloodPressure.setUploaded(0);
		if(bloodPressure.getGuid()==null||bloodPressure.getGuid().equals(""))
		{
			bloodPressure.setGuid(UUID.randomUUID().toString());
		}
		database.saveBloodPressure(bloodPressure);
	}

	private void showDiscardDialog() {
		// Its save button goes to ExitSaveListener and its other button to ExitDiscardListener;
		// both are given this dialog.
		View layout = getLayoutInflater().inflate(R.layout.dialog_exit, null);
		Button saveButton = (Button) layout
				.findViewById(R.id.service_dialog_button);
		Button exitButton = (Button) layout.findViewById(R.id.layout_dialog_exit_no);
		Dialog dialog = new Dialog(this, R.style.TransparentDialogTheme);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		saveButton.setOnClickListener(new ExitSaveListener(this, dialog));

		exitButton.setOnClickListener(new ExitDiscardListener(this, dialog));
	}

	private void showDeleteDialog() {
		View layout = getLayoutInflater().inflate(R.layout.dialog_delete, null);
		// This local button shadows the deleteButton field; the confirm button's listener is not
		// given the dialog.
		Button deleteButton = (Button) layout
				.findViewById(R.id.bt_confirm);
		Button cancelButton = (Button) layout.findViewById(R.id.bt_cancel);
		Dialog dialog = new Dialog(this, R.style.TransparentDialogTheme);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		deleteButton.setOnClickListener(new DeleteBloodPressureListener(this));

		cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
	}

	private void exitOrConfirm() {
		// Without a pick there is nothing to lose, so the activity finishes at once.
		if (changed) {
			showDiscardDialog();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		// The overlay shown for each picker is hidden again in onSelect.
		switch (view.getId()) {
		case R.id.bp_ok:
			validateAndSave();
			break;
		case R.id.date_layout:
			overlay.setVisibility(View.VISIBLE);
			showDatePicker(view);
			break;
		case R.id.time_layout:
			overlay.setVisibility(View.VISIBLE);
			showTimePicker(view);
			break;
		case R.id.high_pressure_layout:
			showHighPicker(view);
			overlay.setVisibility(View.VISIBLE);
			break;
		case R.id.low_pressure_layout:
			overlay.setVisibility(View.VISIBLE);
			showLowPicker(view);
			break;
		case R.id.more:
			// The more button toggles the extra panel between visible and gone.
			if (expandView.getVisibility() == View.VISIBLE) {
				expandView.setVisibility(View.GONE);
			} else {
				expandView.setVisibility(View.VISIBLE);
				final ScrollView scrollView = (ScrollView) findViewById(R.id.bp_scroll_parent);
				// Posted to the view's queue, so the scroll runs after this click handler returns.
				scrollView.post(new ScrollHalfTask(this, scrollView));
			}
			break;
		case R.id.back:
			exitOrConfirm();
			break;
		case R.id.bg_delete:
			showDeleteDialog();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_add_bp);
		DateHelper.setAmPmLabels(this, timeFormat);
		this.initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is the Back key. Back is reported as handled; other keys fall through to default
		// Activity handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitOrConfirm();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Any tracking failure is ignored so it cannot stop the screen from resuming.
		try {
			PrefsHelper.sendTrackingEventWithType(this,
					"100029677&rt=2&o=&ViewPage=BloodPressureAdd");
		} catch (Exception e) {
		}
	}

	@Override
	public void onSelect(View view, String[] values) {
		// Hidden for every callback, a null result included; null values change nothing else.
		overlay.setVisibility(View.GONE);
		if (values != null) {
			if (view.getId() == R.id.time_layout) {
				// Calendar.HOUR runs 0 to 11, so the wheel's "12" becomes 0; "12", "05", "PM"
				// gives 12:05 noon, and "12", "05", "AM" gives 00:05.
				if(values[0].equals("12"))
				{
					calendar.set(Calendar.HOUR, 0);					
				}
				else
				{
					calendar.set(Calendar.HOUR, Integer.valueOf(values[0]));
				}
					
				calendar.set(Calendar.MINUTE, Integer.valueOf(values[1]));
				// Any value other than exactly "AM" is taken as PM.
				if(values[2].equals("AM"))
				{
					calendar.set(Calendar.AM_PM, Calendar.AM);
				}
				else
				{
					calendar.set(Calendar.AM_PM, Calendar.PM);
				}
				timeView.setText(timeFormat.format(calendar.getTime()));
				changed = true;
			} else if (view.getId() == R.id.high_pressure_layout) {
				highPressure = Integer.parseInt(values[0]);
				highPressureView.setText(values[0] + "\t"
						+ getResources().getString(R.string.unit_mmhg));
				// The wheel dialogs are closed here after the value is stored; the time and date
				// pickers are not dismissed in this method.
				highPicker.dismiss();
				changed = true;
			} else if (view.getId() == R.id.low_pressure_layout) {
				lowPressure = Integer.parseInt(values[0]);
				lowPressureView.setText(values[0] + "\t"
						+ getResources().getString(R.string.unit_mmhg));
				lowPicker.dismiss();
				changed = true;
			} else if (view.getId() == R.id.date_layout) {
				// The picker gives a 1-based month, so "2024", "3", "15" sets Calendar month 2
				// (March); the hour and minute stay as they were.
				calendar.set(Integer.valueOf(values[0]),
						Integer.valueOf(values[1]) - 1,
						Integer.valueOf(values[2]));
				dateView.setText(dateFormat.format(calendar.getTime()));
				changed = true;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling drops any picker task still waiting, so none runs after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}
}
