/*
 * Screen for creating or editing one exercise record. The user picks a date, an intensity level on
 * a seek bar and a duration in minutes, then saves the record through DiabetesRepository or, when
 * editing, deletes it. onCreate reads profileId and exerciseId from the intent: an exerciseId of
 * -1 starts a blank entry, and any other value loads the stored Exercise into the fields. Clicks
 * from this screen and from its dialogs arrive at onClick, picker results arrive at onSelect, and
 * seek bar moves map to one of four levels in onProgressChanged. Edits set dirty, so back opens
 * ExitConfirmDialog instead of closing.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.widget.DosagePair;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Exercise;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.widget.DateWheelDialog;
import com.zensalio.diabetes.widget.OnSelectListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.UUID;

/**
 * Acts as the click listener for its own views and for ExitConfirmDialog's buttons, the seek bar
 * listener for the level bar, and the select listener for both the date wheel and the duration
 * picker.
 */
public class AddExerciseActivity extends FragmentActivity implements
		OnClickListener, OnSeekBarChangeListener, OnSelectListener {

	/**
	 * Created on the first date click and reused after that, so its starting date is set only
	 * once; left package-private because DatePickerTask reads it.
	 */
	DateWheelDialog datePicker = null;
	/**
	 * Seek bar positions where each level begins: 0, a third of the max, two thirds of the max,
	 * and the max. With a max of 90 they are 0, 30, 60 and 90.
	 */
	private int[] progressLevels = new int[4];

	/**
	 * Set by the step buttons, the end of a seek drag and either picker; once true, back asks
	 * before leaving.
	 */
	private boolean dirty = false;

	private ExitConfirmDialog exitDialog = null;
	private ExerciseDialogFragment noDataDialog = null;
	private TextView dateView;
	private Button submitButton;
	private TextView notesView;
	private TextView durationView;
	SeekBar durationSeekBar;
	private TextView titleView;
	private TextView subtitleView;
	private TextView hintView;
	/**
	 * Daemon timer used only to delay picker refreshes by 200 ms; its tasks run on the timer's own
	 * thread.
	 */
	private final Timer timer = new Timer(true);
	private ImageView levelIcon1, levelIcon2, levelIcon3, levelIcon4;
	/**
	 * Level index 0 to 3, used as the index into progressLevels and the three string arrays, and
	 * stored as the exercise type.
	 */
	private int exerciseType;
	private String[] titles;
	private String[] subtitles;
	private String[] descriptions;
	private boolean isChinese;

	/**
	 * Total minutes. It must be above zero for saveExercise to store anything.
	 */
	private int duration;
	private Date selectedDate;
	private Calendar calendar = Calendar.getInstance();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat displayDateFormat = new SimpleDateFormat(
			"dd/MM/yyyy");
	/**
	 * Package-private so that DeleteClickListener can record and perform the delete.
	 */
	DiabetesRepository dataManager = DiabetesRepository.getInstance();
	private int profileId;
	private int exerciseId;
	/**
	 * Null for a new entry until the first save; loaded in onCreate when editing.
	 */
	Exercise exercise = null;

	private void requestDelete() {
		showDeleteConfirm();
	}

	/**
	 * The month is shifted to 1-based for the wheel, and onSelect subtracts 1 again when a choice
	 * comes back.
	 */
	private void showDatePicker(View v) {
		if (datePicker == null) {
			datePicker = new DateWheelDialog(this, v, this,
					this.getString(R.string.choose_time));
			calendar.setTime(selectedDate);
			int date = calendar.get(Calendar.DATE);
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);
			datePicker.setDate(year, month, date);
		}
		datePicker.showAtLocation((View) findViewById(R.id.top),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// The wheels are refreshed 200 ms after the popup is shown, on the timer thread.
		timer.schedule(new DatePickerTask(this), 200);
	}

	/**
	 * Half-darkens the overlay view behind a popup; onSelect undoes this through clearDim.
	 */
	private void dimBackground() {
		View dim = findViewById(R.id.dim);
		dim.setAlpha(0.5f);
	}

	private void clearDim() {
		View dim = findViewById(R.id.dim);
		dim.setAlpha(0);
	}

	/**
	 * Each select method sets exerciseType, shows two of the four level icons and copies the
	 * matching entries of titles, subtitles and descriptions, so each array needs at least four
	 * items.
	 */
	private void selectLowLevel() {
		exerciseType = 0;
		levelIcon1.setVisibility(View.VISIBLE);
		levelIcon2.setVisibility(View.VISIBLE);
		levelIcon3.setVisibility(View.INVISIBLE);
		levelIcon4.setVisibility(View.INVISIBLE);

		titleView.setText(titles[0]);
		subtitleView.setText(subtitles[0]);
		hintView.setText(descriptions[0]);
	}

	private void selectMediumLevel() {
		exerciseType = 1;
		levelIcon1.setVisibility(View.INVISIBLE);
		levelIcon2.setVisibility(View.VISIBLE);
		levelIcon3.setVisibility(View.VISIBLE);
		levelIcon4.setVisibility(View.INVISIBLE);

		titleView.setText(titles[1]);
		subtitleView.setText(subtitles[1]);
		hintView.setText(descriptions[1]);
	}

	private void selectHighLevel() {
		exerciseType = 2;
		levelIcon1.setVisibility(View.INVISIBLE);
		levelIcon2.setVisibility(View.INVISIBLE);
		levelIcon3.setVisibility(View.VISIBLE);
		levelIcon4.setVisibility(View.VISIBLE);

		titleView.setText(titles[2]);
		subtitleView.setText(subtitles[2]);
		hintView.setText(descriptions[2]);
	}

	private void selectMaxLevel() {
		exerciseType = 3;
		levelIcon1.setVisibility(View.INVISIBLE);
		levelIcon2.setVisibility(View.INVISIBLE);
		levelIcon3.setVisibility(View.VISIBLE);
		levelIcon4.setVisibility(View.VISIBLE);

		titleView.setText(titles[3]);
		subtitleView.setText(subtitles[3]);
		hintView.setText(descriptions[3]);
	}

	/**
	 * Refuses to save when no duration is set and shows noDataDialog instead. Otherwise it reuses
	 * the loaded Exercise or makes a new one, overwrites every edited field, and marks the record
	 * as not uploaded.
	 */
	private void saveExercise() {
		if (duration > 0) {
			if (exercise == null) {
				exercise = new Exercise();
			}
			exercise.setProfileId(profileId);
			exercise.setDate(dateFormat.format(selectedDate));
			exercise.setType(exerciseType);
			exercise.setDuration(duration);
			exercise.setUploaded(0);
			
			// Keeps an existing GUID so the edited row stays the same record; only a missing or
			// empty GUID gets a fresh random one.
			if(exercise.getGuid() == null || exercise.getGuid().equals("")){
				exercise.setGuid(UUID.randomUUID().toString());
			}
			
			dataManager.saveExercise(exercise);

			// Shown after every successful save with a 1500 ms interval.
			CountdownDialog dialog = new CountdownDialog(this, this);
			dialog.setInterval(1500);
			dialog.show();
		} else {
			// Nothing to save without a duration
			if (noDataDialog == null) {
				noDataDialog = new ExerciseDialogFragment();
			}
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction xFragmentTransaction = fm.beginTransaction();
			noDataDialog.show(xFragmentTransaction, "ndf");
		}
	}

	/**
	 * Builds the delete confirmation from R.layout.delete. Confirming runs DeleteClickListener and
	 * cancelling runs DismissClickListener. A touch outside the dialog does not close it.
	 */
	private void showDeleteConfirm() {
		LayoutInflater flater = getLayoutInflater();
		View xView = flater.inflate(R.layout.delete, null);

		Button buttonOK = (Button) xView.findViewById(R.id.bt_save);
		Button buttonCanel = (Button) xView.findViewById(R.id.bt_cancel);

		Dialog deleteDialog = new Dialog(this,R.style.Theme_Holo_Dialog_MinWidth);
		deleteDialog.setContentView(xView);
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();

		buttonOK.setOnClickListener(new DeleteClickListener(this));

		buttonCanel.setOnClickListener(new DismissClickListener(this,
				deleteDialog));
	}

	@Override
	public void onClick(View v) {
		// The back button follows the same rule as the hardware back key in onKeyDown.
		if (v.getId() == R.id.bt_back) {
			if (dirty) {
				if (exitDialog == null) {
					exitDialog = new ExitConfirmDialog();
				}
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction xFragmentTransaction = fm
						.beginTransaction();

				exitDialog.show(xFragmentTransaction, "cdf");
			} else {
				finish();
			}
		} else if (v.getId() == R.id.save) { 
			saveExercise();
		} else if (v.getId() == R.id.exit) {
			// The exit and save_and_exit ids belong to ExitConfirmDialog's layout, so these
			// branches are reached only after that dialog has been shown.
			exitDialog.dismiss();
			finish();
		} else if(v.getId() == R.id.save_and_exit){
			exitDialog.dismiss();
			saveExercise();
		} else if (v.getId() == R.id.exercise_ok) {
			noDataDialog.dismiss();
		} else if (v.getId() == R.id.date) {
			showDatePicker(v);
			dimBackground();
		} else if (v.getId() == R.id.l) {
			// The step buttons move the bar one unit, bounded by 0 and getMax(). onProgressChanged
			// then updates the level label.
			int nextValue = durationSeekBar.getProgress() - 1;
			if (nextValue >= 0) {
				durationSeekBar.setProgress(nextValue);
				dirty = true;
			}
		} else if (v.getId() == R.id.r) {
			int nextValue = durationSeekBar.getProgress() + 1;
			if (nextValue <= durationSeekBar.getMax()) {
				durationSeekBar.setProgress(nextValue);
				dirty = true;
			}
		} else if(v.getId() == R.id.duration_panel){
			// Resets the picker to 0:00 and, when a duration exists, splits it into hours and
			// minutes: 95 minutes becomes 1 and 35.
			DosagePair durationPicker = new DosagePair(this, this, v);
			durationPicker.showAtLocation((View) findViewById(R.id.top),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			dimBackground();
			durationPicker.setHours(0);
			durationPicker.setMinutes(0);
			if(duration > 0){
				int hours = duration / 60;
				int minutes = duration % 60;
				durationPicker.setHours(hours);
				durationPicker.setMinutes(minutes);
			}

			timer.schedule(new DurationPickerTask(this,
					durationPicker), 200);
		} else if(v.getId() == R.id.bt_remove){
			requestDelete();
		} else if(v.getId() == R.id.btn_remarks){
			// Toggles the notes field; when it is shown, the scroll is posted so that it runs
			// after the new layout pass.
			if (notesView.getVisibility() == View.VISIBLE) {
				notesView.setVisibility(View.GONE);
			} else {
				notesView.setVisibility(View.VISIBLE);
				ScrollView scrollView = (ScrollView) findViewById(R.id.main_panel);
				scrollView.post(new ScrollToMiddleRunnable(this,
						scrollView));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_add);

		// A missing extra leaves -1; for exerciseId, -1 means a new entry.
		profileId = getIntent().getIntExtra("profileId", -1);
		exerciseId = getIntent().getIntExtra("exerciseId", -1);
		
		isChinese = "zh".equals(getResources().getConfiguration().locale
				.getLanguage());

		windowManager = getWindowManager();

		findViewById(R.id.bt_back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.bt_remove);
		submitButton.setOnClickListener(this);
		notesView = (TextView) findViewById(R.id.remarks);
		findViewById(R.id.btn_remarks).setOnClickListener(this);
		findViewById(R.id.date).setOnClickListener(this);
		dateView = (TextView) findViewById(R.id.date_text);
		selectedDate = new Date();
		findViewById(R.id.l).setOnClickListener(this);
		findViewById(R.id.r).setOnClickListener(this);
		durationSeekBar = (SeekBar) findViewById(R.id.day_long);
		durationSeekBar.setOnSeekBarChangeListener(this);
		// The thresholds are derived from the bar's max in the layout, so changing that max moves
		// every level boundary.
		progressLevels[3] = durationSeekBar.getMax();
		progressLevels[0] = 0;
		progressLevels[1] = progressLevels[3] / 3;
		progressLevels[2] = progressLevels[3] * 2 / 3;
		titleView = (TextView) findViewById(R.id.exerciseLevel);
		subtitleView = (TextView) findViewById(R.id.exerciseLevelRange);
		hintView = (TextView) findViewById(R.id.exerciseLevelDescription);
		levelIcon1 = (ImageView) findViewById(R.id.exercise_level_1);
		levelIcon2 = (ImageView) findViewById(R.id.exercise_level_2);
		levelIcon3 = (ImageView) findViewById(R.id.exercise_level_3);
		levelIcon4 = (ImageView) findViewById(R.id.exercise_level_4);
		Resources r = getResources();
		titles = r.getStringArray(R.array.exercise_level);
		subtitles = r.getStringArray(R.array.exercise_level_range);
		descriptions = r.getStringArray(R.array.exercise_level_description);

		findViewById(R.id.duration_panel).setOnClickListener(this);
		durationView = (TextView) findViewById(R.id.day_duration);

		if (exerciseId != -1) {
			// Editing path. If the stored date fails to parse, selectedDate stays at today while
			// the label still shows the stored string.
			exercise = dataManager.getExerciseById(exerciseId);
			String date = exercise.getDate();
			try {
				selectedDate = dateFormat.parse(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			dateView.setText(date);
			int type = exercise.getType();
			if (type == 0) {
				selectLowLevel();
			}
			// The stored type, expected to be 0 to 3, indexes progressLevels to place the bar at
			// the start of that level.
			durationSeekBar.setSecondaryProgress(progressLevels[type]);
			durationSeekBar.setProgress(progressLevels[type]);
			duration = exercise.getDuration();
			// Formats the minutes as two-digit hours and minutes: 95 gives "01:35".
			String str = "";
			int minute = duration / 60;
			if (minute < 10) {
				str += "0" + String.valueOf(minute) + ":";
			} else {
				str += String.valueOf(minute) + ":";
			}
			minute = duration % 60;
			if (minute < 10) {
				str += "0" + String.valueOf(minute);
			} else {
				str += String.valueOf(minute);
			}
			durationView.setText(str);
		} else {
			dateView.setText(dateFormat.format(selectedDate));
			
			// New entry. The bar first jumps to the medium threshold; 10 ms later ProgressRunnable
			// sets both progress values back to 0, and through onProgressChanged that restores the
			// low level.
			int startProgress = progressLevels[0];
			selectLowLevel();
			durationSeekBar.setSecondaryProgress(progressLevels[1]);
			durationSeekBar.setProgress(progressLevels[1]);
			durationSeekBar.postDelayed(
					new ProgressRunnable(this, startProgress), 10);
			duration = 0;
			
			// Deleting makes no sense before a record exists, so the remove button is disabled and
			// grayed.
			submitButton.setEnabled(false);
			submitButton.setTextColor(getResources().getColor(R.color.gray_text_bg));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dirty) {
				if (exitDialog == null) {
					exitDialog = new ExitConfirmDialog();
				}
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction xFragmentTransaction = fm
						.beginTransaction();

				exitDialog.show(xFragmentTransaction, "cdf");
			} else {
				finish();
			}
			// The back key is always consumed here, whether the screen finishes or the confirm
			// dialog opens.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Maps the position to a level by the thresholds and calls a select method only when the
		// level changes. With thresholds 0, 30, 60 and 90, position 45 gives medium and 90 gives
		// max.
		if (progress < progressLevels[1]) {
			if (exerciseType != 0) {
				selectLowLevel();
			}
		} else if (progress < progressLevels[2]) {
			if (exerciseType != 1) {
				selectMediumLevel();
			}
		} else if (progress < progressLevels[3]) {
			if (exerciseType != 2) {
				selectHighLevel();
			}
		} else if (exerciseType != 3) {
			selectMaxLevel();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Snap the bar to the start of the selected level
		seekBar.setProgress(progressLevels[exerciseType]);
		dirty = true;
	}

	WindowManager windowManager;


	@Override
	public void onSelect(View target, String[] result) {
		// The dim is cleared even when the picker returns null, which ends without changes.
		clearDim();
		if (result == null) {
			return;
		}
		if (target.getId() == R.id.duration_panel) {
			// result holds hours and minutes as strings: "1" and "35" store 95 minutes and show
			// "1:35".
			String tmpStr = result[0] + ":" + result[1];
			duration = Integer.parseInt(result[0]) * 60
					+ Integer.parseInt(result[1]);
			durationView.setText(tmpStr);
			dirty = true;
		} else if (target.getId() == R.id.date) {
			// result holds year, 1-based month and day; the month is moved back to Calendar's
			// 0-based form.
			calendar.set(Integer.valueOf(result[0]), Integer.valueOf(result[1])
					- 1, Integer.valueOf(result[2]));
			dateView.setText(dateFormat.format(calendar.getTime()));
			selectedDate = calendar.getTime();
			dirty = true;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Only a new-entry visit is tracked, and any tracking failure is ignored.
		if (exerciseId == -1) {
			try {
				PrefsHelper
						.sendTrackingEventWithType(this,
								"100029684&rt=2&o=&ViewPage=ExerciseAdd");
			} catch (Exception e) {
				
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops pending picker refresh tasks from running after the screen is gone.
		timer.cancel();
		super.onDestroy();
	}
}
