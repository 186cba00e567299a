/*
 * Lets the user add or edit one BMI entry for a profile by picking date, time, height and weight,
 * then derives the BMI and colours it against the profile's range. initViews reads the profile id
 * and an optional existing record from the launching intent. Each picker reports back through
 * onSelect, which updates the shared calendar, height, weight and changed flag. validateAndSave
 * requires time, height and weight text, then saveRecord copies that state into the record and
 * stores it through the repository. Afterwards a result dialog is shown, or the activity finishes
 * with result -3. Back asks for confirmation only once something has been picked.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zensalio.diabetes.model.BMI;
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
import java.util.UUID;

public class AddBMIActivity extends Activity implements OnClickListener,OnSelectListener{
	/**
	 * Filled by initViews; for a new record timeText stays empty until a time is picked.
	 */
	private TextView timeText,  dateText,bmiValueText, heightText,weightText,bmiStatusText,tipText;
	/**
	 * Holds the delete button (R.id.delete_bmi_button), which is disabled and greyed for a new
	 * record.
	 */
	private Button saveButton;
	private ImageView tipIcon;
	/**
	 * The record being edited: the one passed in the intent, or a new one; saveRecord writes the
	 * current state into it.
	 */
	BMI bmiRecord;

	private float bmi;
	/**
	 * Height in cm and weight in kg; 0 means not chosen yet, which decides whether pickers are
	 * rebuilt and whether BMI can be computed.
	 */
	private int height, weight,profileId;
	WindowManager windowManager;
	DateWheelDialog datePicker = null;
	SingleWheelDialog heightPicker = null;
	SingleWheelDialog weightPicker = null;
	DiabetesRepository dataManager = DiabetesRepository.getInstance();
	/**
	 * Holds the chosen date and time; date picks and time picks each change only their own fields,
	 * and saveRecord stores its millis.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * Set by any pick in onSelect; handleBack asks before leaving only when it is true.
	 */
	private boolean changed = false;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * 12-hour format; its AM/PM labels are set in onCreate before any time is shown.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
	private View pickerOverlay = null;
	/**
	 * Daemon timer for the delayed picker tasks; cancelled in onDestroy.
	 */
	private final Timer timer = new Timer(true);

	// Rounds to one decimal place
	private double roundBmi(double value) {
		// Adds half a unit in the first decimal, then floors: 22.49 gives floor(225.4)/10 = 22.5,
		// while 22.44 gives floor(224.9)/10 = 22.4.
		return Math.floor((value + 0.05f) * 10) / 10;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.delete_bmi_button:
			showExitDialog();
			break;
		case R.id.save_bmi_button:
			validateAndSave();
			break;

		case R.id.date_select:
			// The overlay is shown before each picker and hidden again in onSelect.
			pickerOverlay.setVisibility(View.VISIBLE);
			showDatePicker(view);
			break;
		case R.id.time_select:
			pickerOverlay.setVisibility(View.VISIBLE);
			showTimePicker(view);
			break;
		case R.id.return_button:
			handleBack();
			break;
		case R.id.weight_select:
			/*
			 * 显示体重
			 */
			pickerOverlay.setVisibility(View.VISIBLE);
			showWeightPicker(view);
			break;
		case R.id.height_select:
			/*
			 * 显示高度
			 */
			pickerOverlay.setVisibility(View.VISIBLE);
			showHeightPicker(view);
			break;
		case R.id.hyperlink_tip:
			/*
			 * 收缩提示
			 */
			if (tipText.getVisibility() == View.VISIBLE) {
				tipText.setVisibility(View.GONE);
				tipIcon.setVisibility(View.GONE);
			} else {
				tipText.setVisibility(View.VISIBLE);
				tipIcon.setVisibility(View.VISIBLE);
				final ScrollView scrollView = (ScrollView) findViewById(R.id.bmir_scroll);
				scrollView.post(new ScrollToTwoThirdsRunnable(this,scrollView));
			}
			break;
		default:
			break;
		}
	}
	
	
    private void initViews( ){
    	windowManager = this.getWindowManager();
    	pickerOverlay =  findViewById(R.id.picker_overlay);
		timeText = (TextView) findViewById(R.id.time_text);
		dateText = (TextView) findViewById(R.id.date_text);
		heightText = (TextView) findViewById(R.id.height_text);
		weightText = (TextView) findViewById(R.id.weight_text);
	    bmiValueText = (TextView) findViewById(R.id.bmi_value);
	    bmiStatusText = (TextView) findViewById(R.id.bmi_status);

		findViewById(R.id.save_bmi_button).setOnClickListener(this);
		findViewById(R.id.return_button).setOnClickListener(this);

		findViewById(R.id.date_select).setOnClickListener(this);
		findViewById(R.id.time_select).setOnClickListener(this);
		findViewById(R.id.height_select).setOnClickListener(this);
		findViewById(R.id.weight_select).setOnClickListener(this);
		findViewById(R.id.hyperlink_tip).setOnClickListener(this);

		tipText = (TextView) findViewById(R.id.bmir_content);
		tipIcon = (ImageView) findViewById(R.id.bmir_arrow);

		saveButton = (Button) findViewById(R.id.delete_bmi_button);
		saveButton.setOnClickListener(this);

		calendar = Calendar.getInstance();

 		
		Intent intent = getIntent();
		// -1 when the caller passes no profile id.
		profileId = intent.getIntExtra("profileId",-1);
		bmiRecord = (BMI) intent.getSerializableExtra("BMI");
		// An incoming record means edit mode and its values fill the views; otherwise a new record
		// dated now is used with no time text, so a time must be picked before saving.
		if (bmiRecord != null) {
			showRecord();
		} else {
			bmiRecord = new BMI();
			bmiRecord.setDate(calendar.getTimeInMillis());
			dateText.setText(dateFormat.format(new Date(bmiRecord.getDate())));
			// A new record has nothing stored to delete.
			saveButton.setEnabled(false);
			saveButton.setTextColor(getResources().getColor(R.color.button_hint));
		}
    }

    /**
     * Result dialog shown after saving. It compares against the same bounds that the status line
     * uses: the profile's own when both are positive, otherwise the defaults.
     */
    private void showBmiDialog(float bmi){
		View dialogContent = getLayoutInflater().inflate(R.layout.dialog_bmi_note, null);
  	   TextView bmiTitle= (TextView) dialogContent.findViewById(R.id.bmi_note_title);
  	   ImageView bmiIcon=(ImageView) dialogContent.findViewById(R.id.bmi_note_icon);
       TextView bmiContent=(TextView) dialogContent.findViewById(R.id.bmi_note_content);
       
       // This local shadows the field of the same name; here it is the dialog's OK button.
       Button saveButton=(Button) dialogContent.findViewById(R.id.save_dialog_ok);
       Range range = dataManager.getRangeById(this.profileId);
       boolean ownBounds = range.getBmiMax()>0&&range.getBmiMin()>0;
       double bmiMin = ownBounds ? range.getBmiMin() : range.getBmiMinDefault();
       double bmiMax = ownBounds ? range.getBmiMax() : range.getBmiMaxDefault();
		// Below min is low, at or above max is high, the rest normal; e.g. with bounds 18.5 and
		// 24, a BMI of 24.0 counts as high and 18.5 as normal.
		if (bmi < bmiMin) {
			   bmiTitle.setTextColor(getResources().getColor(R.color.blue_important));
			   bmiTitle.setText(getResources().getText(R.string.bmi_n_title_lessnormal));
			   bmiContent.setText(getResources().getText(R.string.bmi_n_content_lessnormal));
			   bmiIcon.setImageResource(R.drawable.bmi_lessnormal );
			   
		} else if (bmi >= bmiMax) {
			   bmiTitle.setTextColor(getResources().getColor(R.color.red_feedback));
			   bmiTitle.setText(getResources().getText(R.string.bmi_n_title_overnormal));
			   bmiContent.setText(getResources().getText(R.string.bmi_n_content_overnormal));
			   bmiIcon.setImageResource(R.drawable.bmi_overnormal);
		} else  {
			   bmiTitle.setTextColor(getResources().getColor(R.color.green_feedback));
			   bmiTitle.setText(getResources().getText(R.string.bmi_n_title_normal));
			   bmiContent.setText(getResources().getText(R.string.bmi_n_content_normal));
			   bmiIcon.setImageResource(R.drawable.bmi_normal);
		}

		final StyledDialog dialog = new StyledDialog(this,R.style.dialog);
		dialog.setContentView(dialogContent);
		// Touching outside does not close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		saveButton.setOnClickListener(new AddBMIDismissClickListener(this, dialog));
	}

     private void computeBmi(int weight, int heightCm){
		// Integer arithmetic: 1000000*weight/(cm*cm) is BMI times 100, truncated; 65 kg and 170 cm
		// give 65000000/28900 = 2249, so 22.49 before rounding to 22.5. Within picker limits
		// (weight up to 250) the product fits in an int, and callers pass only positive heights.
		double height = 1000000*weight/(heightCm*heightCm);
		bmi=(float) roundBmi(height/100);
		Range range = dataManager.getRangeById(profileId);
    	// The profile's own bounds apply only when both are positive; otherwise the defaults are
    	// used, the same rule as in showBmiDialog and showRecord.
    	if(range.getBmiMax()>0&&range.getBmiMin()>0){
		if (bmi >= range.getBmiMax()) {
			   bmiStatusText.setTextColor(getResources().getColor(R.color.red_feedback));
			   bmiStatusText.setText(getResources().getText(R.string.bmi_status_overnormal));
			   bmiValueText.setTextColor(this.getResources().getColor(R.color.red_feedback));
	
		} else  if (bmi < range.getBmiMin()) {
			   bmiStatusText.setTextColor(getResources().getColor(R.color.blue_important));
			   bmiStatusText.setText(getResources().getText(R.string.bmi_status_lessnormal));
			   bmiValueText.setTextColor(this.getResources().getColor(R.color.blue_important));
		}else {
			   bmiStatusText.setTextColor(getResources().getColor(R.color.green_feedback));
			   bmiStatusText.setText(getResources().getText(R.string.bmi_status_normal));
			   bmiValueText.setTextColor(this.getResources().getColor(R.color.green_feedback));
		}
    	}else{
    		if (bmi >= range.getBmiMaxDefault()) {
  			   bmiStatusText.setTextColor(getResources().getColor(R.color.red_feedback));
  			   bmiStatusText.setText(getResources().getText(R.string.bmi_status_overnormal));
  			   bmiValueText.setTextColor(this.getResources().getColor(R.color.red_feedback));
  	
  		} else  if (bmi < range.getBmiMinDefault()) {
  			   bmiStatusText.setTextColor(getResources().getColor(R.color.blue_important));
  			   bmiStatusText.setText(getResources().getText(R.string.bmi_status_lessnormal));
  			   bmiValueText.setTextColor(this.getResources().getColor(R.color.blue_important));
  		}else {
  			   bmiStatusText.setTextColor(getResources().getColor(R.color.green_feedback));
  			   bmiStatusText.setText(getResources().getText(R.string.bmi_status_normal));
  			   bmiValueText.setTextColor(this.getResources().getColor(R.color.green_feedback));
  		}
    	}

		bmiValueText.setText(String.valueOf(bmi)+"\t"
				+getResources().getString(R.string.kgm2));

}	
     
    private void showDatePicker(View v) {
		// Built once, starting at the calendar's date; Calendar months are 0-based, hence +1,
		// which onSelect undoes.
		if (datePicker == null) {
			datePicker = new DateWheelDialog(this, v, this, getString(R.string.select));
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);
			
			datePicker.setDate(year, month, day);
		}
		datePicker.showAtLocation((View) findViewById(R.id.picker_panel), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		timer.schedule(new AddBMIDatePickerTimerTask(this), 200);

    }
    
    private void showRecord(){
    	// Loads the record into the shared state, so saving unchanged values writes the same date,
    	// height and weight; bmi is taken as stored, not recomputed.
    	calendar.setTimeInMillis(bmiRecord.getDate());
    	height=bmiRecord.getHeight();
    	weight=bmiRecord.getWeight();
    	bmi=bmiRecord.getBmi();
  		heightText.setText(String
				.valueOf(height) + " "
				+ getResources().getString(R.string.cm));
		weightText.setText(String
				.valueOf(weight) + " "
				+ getResources().getString(R.string.kg));
		Range range = dataManager.getRangeById(profileId);
    	if(range.getBmiMax()>0&&range.getBmiMin()>0){
		if (bmiRecord.getBmi() >= range.getBmiMax()) {
			   bmiStatusText.setTextColor(getResources().getColor(R.color.red_feedback));
			   bmiStatusText.setText(getResources().getText(R.string.bmi_status_overnormal));
			   bmiValueText.setTextColor(this.getResources().getColor(R.color.red_feedback));
	
		} else  if (bmiRecord.getBmi() < range.getBmiMin()) {
			   bmiStatusText.setTextColor(getResources().getColor(R.color.blue_important));
			   bmiStatusText.setText(getResources().getText(R.string.bmi_status_lessnormal));
			   bmiValueText.setTextColor(this.getResources().getColor(R.color.blue_important));
		}else {
			   bmiStatusText.setTextColor(getResources().getColor(R.color.green_feedback));
			   bmiStatusText.setText(getResources().getText(R.string.bmi_status_normal));
			   bmiValueText.setTextColor(this.getResources().getColor(R.color.green_feedback));
		}
    	}else{
    		if (bmiRecord.getBmi() >= range.getBmiMaxDefault()) {
  			   bmiStatusText.setTextColor(getResources().getColor(R.color.red_feedback));
  			   bmiStatusText.setText(getResources().getText(R.string.bmi_status_overnormal));
  			   bmiValueText.setTextColor(this.getResources().getColor(R.color.red_feedback));
  	
  		} else  if (bmiRecord.getBmi() < range.getBmiMinDefault()) {
  			   bmiStatusText.setTextColor(getResources().getColor(R.color.blue_important));
  			   bmiStatusText.setText(getResources().getText(R.string.bmi_status_lessnormal));
  			   bmiValueText.setTextColor(this.getResources().getColor(R.color.blue_important));
  		}else {
  			   bmiStatusText.setTextColor(getResources().getColor(R.color.green_feedback));
  			   bmiStatusText.setText(getResources().getText(R.string.bmi_status_normal));
  			   bmiValueText.setTextColor(this.getResources().getColor(R.color.green_feedback));
  		}
    	}		
		bmiValueText.setText(String.valueOf(bmiRecord.getBmi())+"  "+getResources().getString(R.string.kgm2));
		dateText.setText(dateFormat.format(new Date(calendar.getTimeInMillis())));
		// Filling the time text lets validateAndSave pass without a new time pick.
		timeText.setText(timeFormat.format(new Date(calendar.getTimeInMillis())));
	}

	private void showHeightPicker(View v) {
		// Rebuilt while no height is set, so it reopens at its default; in the 30..250 adapter,
		// index i is i + 30 cm.
		if (heightPicker == null||height==0) {

			NumericWheelAdapter heightAdapter = new NumericWheelAdapter(this,
					30, 250);

			heightPicker = new SingleWheelDialog(
					this,
					v,
					this,
					heightAdapter,
					getString(R.string.sleep_text_range),  
					getString(R.string.cm));
			// 默认高度为170cm
			heightPicker.selectItem(140);
		}
		heightPicker.showAtLocation((View) findViewById(R.id.picker_panel), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Moves the wheel to the current height: 175 cm is index 145.
		if(height>0){
			heightPicker.selectItem(height-30);
		}
		timer.schedule(new AddBMIHeightPickerTimerTask(this), 200);

	}
     
	private void handleBack() {

		// changed is set only by onSelect, so leaving without picking anything finishes at once.
		if (changed) {
			showDiscardDialog();
		} else {
			finish();
		}
	}
	
	private void showWeightPicker(View v) {
		// Rebuilt while no weight is set; the adapter starts at 1, so index 64 is 65 kg and a
		// weight w is index w - 1.
		if (weightPicker == null||weight==0) {
			NumericWheelAdapter weightAdapter = new NumericWheelAdapter(this, 1,
					250);
			weightPicker = new SingleWheelDialog(
					this,
					v,
					this,
					weightAdapter,
					getString(R.string.weight_text_range),  
					getString(R.string.kg));
			// 默设置置体重为65KG
			weightPicker.selectItem(64);
		}
		weightPicker.showAtLocation((View) findViewById(R.id.picker_panel), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		if(weight>0){
			weightPicker.selectItem(weight-1);
		}
		timer.schedule(new AddBMIWeightPickerTimerTask(this), 200);
	}

	private void showTimePicker(View v) {
		// A new time picker is built on every call, unlike the cached date, height and weight
		// pickers.
		TimePickerPopup timePicker = new TimePickerPopup(this, this, v, 1);
		timePicker.showAtLocation((View) findViewById(R.id.picker_panel), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		timer.schedule(new AddBMITimePickerTimerTask(this, timePicker), 300);
	}

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_bmi);
		// Must run before initViews, which formats times with timeFormat.
		DateHelper.setAmPmLabels(this, timeFormat);
		initViews();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		// Only back is consumed; other keys go on to the system.
		return super.onKeyDown(keyCode, event);
	}



	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Any tracking failure is ignored so it does not stop the screen from resuming.
			PrefsHelper.sendTrackingEventWithType(AddBMIActivity.this, "100029681&rt=2&o=&ViewPage=BMIAdd");
		} catch (Exception e) {
		}
	}

	final void validateAndSave() {
		// Checks run in the order time, height, weight; the first empty one shows its message and
		// nothing is saved.
		if ("".equals(timeText.getText().toString())) {
			Toast.makeText(this, getResources().getText(R.string.empty_time),
					Toast.LENGTH_LONG).show();
			return;
		}
		if ("".equals(heightText.getText().toString())) {
			Toast.makeText(this, getResources().getText(R.string.empty_height),
					Toast.LENGTH_LONG).show();
			return;
		}
		if ("".equals(weightText.getText().toString())) {
			Toast.makeText(this, getResources().getText(R.string.empty_weight),
					Toast.LENGTH_LONG).show();
			return;
		}
		// The record is stored before either branch below runs.
		saveRecord();
		
		Range range = dataManager.getRangeById(profileId);
		   // A positive BMI setting in the range shows the result dialog; otherwise the activity
		   // ends at once with result -3.
		   if(range.getBmi() > 0){
			   showBmiDialog(bmi);
		   }else{
			   setResult(-3);
			   finish();
		   }
	}

	private void showDiscardDialog() {
		View dialogContent = getLayoutInflater().inflate(
				R.layout.clear_bmi_dialog, null);
		Button okbutton = (Button) dialogContent
				.findViewById(R.id.discard_dialog_discard);
		Button cancelbutton = (Button) dialogContent
				.findViewById(R.id.discard_dialog_cancel);
		// Neither confirmation dialog closes on an outside touch, so one of its buttons must be
		// used.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(dialogContent);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		okbutton.setOnClickListener(new AddBMISaveDialogClickListener(this, dialog));
		cancelbutton.setOnClickListener(new AddBMIExitDialogClickListener(this, dialog));
	}
	
	private void showExitDialog() {
		View dialogContent = getLayoutInflater().inflate(R.layout.exit_bmi_dialog, null);
		Button exitbutton = (Button) dialogContent.findViewById(R.id.exit_dialog_exit);
		Button continuebutton = (Button) dialogContent.findViewById(R.id.exit_dialog_continue);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(dialogContent);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		exitbutton.setOnClickListener(new AddBMIDeleteClickListener(this));
		// Continue only closes the dialog and keeps the activity open.
		continuebutton.setOnClickListener(new DialogDismissListener(this, dialog));
	}
    
    private void saveRecord() {
		// Uses the BMI last computed or loaded; computeBmi is not run here.
		float bmi = this.bmi;
		if (bmiRecord == null) {
			bmiRecord = new BMI();
		}
		bmiRecord.setProfileId(profileId);
		bmiRecord.setDate(calendar.getTimeInMillis());
		bmiRecord.setHeight(height);
		bmiRecord.setWeight(weight);
		bmiRecord.setBmi(bmi);
		// Every save marks the record as not uploaded, edits included.
		bmiRecord.setUploaded(0);
       // A GUID is created only when missing, so an edited record keeps its own.
       if(bmiRecord.getGuid() == null || bmiRecord.getGuid().equals("")){
    	   bmiRecord.setGuid(UUID.randomUUID().toString());
       }
		dataManager.saveBmi(bmiRecord);
	}

	@Override
	public void onSelect(View view, String[] value) {
		// Hidden on every callback, including a null value.
		pickerOverlay.setVisibility(View.GONE);
		if (value != null) {
			if (view.getId() == R.id.time_select) {

				// Calendar.HOUR runs from 0 to 11, so a picked 12 is stored as 0: 12:30 AM becomes
				// 00:30 and 12:30 PM becomes 12:30.
				if (value[0].equals("12")) {
					calendar.set(Calendar.HOUR, 0);
				} else {
					calendar.set(Calendar.HOUR, Integer
							.valueOf(value[0]));

				}
				calendar.set(Calendar.MINUTE, Integer.valueOf(value[1]));
				// Any value other than "AM" is taken as PM.
				if (value[2].equals("AM")) {
					calendar.set(Calendar.AM_PM, Calendar.AM);
				} else {
					calendar.set(Calendar.AM_PM, Calendar.PM);
				}
				timeText.setText(timeFormat.format(new Date(calendar.getTimeInMillis())));
				changed = true;
				
			} else if (view.getId() == R.id.date_select) { 
				// Picker months are 1-based and Calendar's are 0-based, so a picked 3 becomes
				// index 2, March; the time of day is left unchanged.
				calendar.set(Integer.valueOf(value[0]), Integer.valueOf(value[1])-1,
						Integer.valueOf(value[2]));
				dateText.setText(dateFormat.format(calendar.getTime()));
				changed = true;
			}else if(view.getId() == R.id.height_select){
				
				// BMI is recomputed only once both height and weight are known, whichever is
				// picked second.
				height = Integer.parseInt(value[0]);
				changed = true;
				heightText.setText(value[0]+" "+getString(R.string.cm));
				if(weight>0)computeBmi(weight, height);
				heightPicker.dismiss();
				
			}else if(view.getId() == R.id.weight_select){
				weight = Integer.parseInt(value[0]);
				changed = true;
				weightText.setText(value[0]+" "+getString(R.string.kg));
				if(height>0)computeBmi(weight, height);
				weightPicker.dismiss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling discards picker tasks still scheduled, so none run after the activity is
		// gone.
		timer.cancel();
		super.onDestroy();
	}
}
