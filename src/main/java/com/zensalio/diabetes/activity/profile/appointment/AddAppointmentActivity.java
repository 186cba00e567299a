/*
 * Lets the user create or edit one appointment record holding a date and time, an HbA1c value, a
 * note, and up to three attached photo files named in a comma-separated string. onCreate builds
 * the form through initViews from the intent's profileId and optional appointment. Every tap goes
 * through onClick, and the date, time and HbA1c pickers report back through onSelect, which
 * updates calendar or hbA1c and marks the form changed. Saving copies the form into the
 * appointment, stores it in DiabetesRepository and deletes photo files dropped since opening;
 * leaving with changes shows a discard dialog. A daemon Timer runs delayed tasks after popups open
 * and is cancelled in onDestroy.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.widget.StyledDialog;
import com.zensalio.diabetes.activity.widget.TimePickerPopup;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Appointment;
import com.zensalio.diabetes.utils.DateHelper;
import com.zensalio.diabetes.utils.ImageUtils;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.widget.ArrayWheelTextAdapter;
import com.zensalio.diabetes.widget.DateWheelDialog;
import com.zensalio.diabetes.widget.OnSelectListener;
import com.zensalio.diabetes.widget.SingleWheelDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.UUID;

public class AddAppointmentActivity extends Activity implements View.OnClickListener, OnSelectListener {

	/**
	 * Photo names the appointment had when the screen opened; they are compared with the current
	 * photo string to decide which files to delete on save or discard.
	 */
	private ArrayList<String> originalPhotos = new ArrayList<String>();
	private TextView dateView, timeView, hbA1cView, detailPanel;	
    private EditText noteInput;
    WindowManager windowManager;
    /**
     * Holds the date and time being edited; the pickers change its fields and saving stores its
     * milliseconds.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Chosen HbA1c value; 0 means none has been chosen yet, which also makes the picker be
     * rebuilt.
     */
    private float hbA1c;
    
    SingleWheelDialog hbA1cPicker = null;

    DateWheelDialog datePickerPopup = null;
	
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Twelve-hour time with a day-half marker; onCreate sets its am/pm labels before any time is
	 * formatted.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
	
	/**
	 * Set by picker choices, a photo result or an edited note; when true, leaving asks whether to
	 * save or discard.
	 */
	private boolean changed = false;
	private View overlay = null;
	/**
	 * A daemon timer, so its thread does not keep the process alive; it is shared by all the
	 * picker delays.
	 */
	private final Timer timer = new Timer(true);

	/**
	 * -1 when the intent carries no profileId.
	 */
	private int profileId;
	Appointment appointment;
	DiabetesRepository database = DiabetesRepository.getInstance();
	
    private void initViews()
    {    	
    	windowManager = getWindowManager();
    	overlay = findViewById(R.id.appointment_add_overlay);
    	dateView = (TextView) findViewById(R.id.date_view);
    	timeView = (TextView) findViewById(R.id.time_view);
    	hbA1cView = (TextView) findViewById(R.id.hbA1c_view);
    	noteInput = (EditText) findViewById(R.id.note_content);
    	detailPanel = (TextView) findViewById(R.id.prompt);
    	
    	findViewById(R.id.btn_save).setOnClickListener(this);
    	findViewById(R.id.btn_refresh).setOnClickListener(this);
    	findViewById(R.id.date_layout).setOnClickListener(this);
    	findViewById(R.id.time_layout).setOnClickListener(this);
    	findViewById(R.id.hbA1c_layout).setOnClickListener(this);
    	findViewById(R.id.prompt_toggle).setOnClickListener(this);
    	findViewById(R.id.note_photo_layout).setOnClickListener(this);
    	noteInput.setOnTouchListener(new NoteTouchListener(this));
    	
    	Button delete = (Button) findViewById(R.id.btn_delete);
    	delete.setOnClickListener(this);
    	
    	// Reset to now so a new appointment defaults to the current moment; populateFields
    	// overwrites it for an edit.
    	calendar = Calendar.getInstance();
    	profileId = getIntent().getIntExtra("profileId", -1);
    	
    	// editing
        appointment = (Appointment) getIntent().getSerializableExtra("appointment");
        if (appointment != null) {
        	
        	populateFields();
        }
        else{
        	
        	appointment = new Appointment(); 
        	// Nothing is stored yet, so deleting is disabled and its button text is recolored.
        	delete.setEnabled(false);
        	delete.setTextColor(getResources().getColor(R.color.dialog_cancel_color));
        	
        	appointment.setTxt("");
        	appointment.setDate(calendar.getTimeInMillis());
    		appointment.setPhoto("");
    		
    		// Only the date is filled for a new appointment; the time label stays empty, so saving
    		// requires a time choice first.
    		dateView.setText(dateFormat.format(new Date(appointment.getDate())));
        }
        
    	// Splits the comma list, trimming each name and skipping empty pieces; e.g. "a.jpg, b.jpg"
    	// gives a.jpg and b.jpg, and an empty string gives no entries.
    	for (String photo : appointment.getPhoto().split(",")) {
    		if (photo.length() > 0) 
    			originalPhotos.add(photo.trim());
		}
    	refreshPhotos();
    }
    
    private void showHbA1cWarning(float hbA1c){

	    View v = (View) getLayoutInflater().inflate(R.layout.hba1c_warning, null);
	    TextView title = (TextView) v.findViewById(R.id.wrong_range_title);
	    ImageView picture = (ImageView) v.findViewById(R.id.wrong_range_pic);
	    TextView warning = (TextView) v.findViewById(R.id.wrong_range_des);
		Button done = (Button) v.findViewById(R.id.wrong_range_done);
		
		// A value at or above the profile's HbA1c limit shows the red warning, and a value below
		// it shows the green one; e.g. a limit of 7.0 with a value of 7.0 is red.
		if(hbA1c >= database.getRangeById(profileId).getHba1c()){

			title.setTextColor(getResources().getColor(R.color.bad_input_title_color));
			title.setText(getResources().getText(R.string.warning_red_exclammation));
			warning.setText(getResources().getText(R.string.warning_red_description));
			picture.setImageResource(R.drawable.warning_red);
		}else{
			
			title.setTextColor(getResources().getColor(R.color.nice_input_title_color));
			title.setText(getResources().getText(R.string.warning_green_excellent));
			warning.setText(getResources().getText(R.string.warning_green_description));
			picture.setImageResource(R.drawable.warning_green);
		}
		
		StyledDialog dialog = new StyledDialog(this, R.style.MyDialog);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		done.setOnClickListener(new DoneClickListener(this, dialog));
    }

    private void showDatePicker(View v) {

	    // Created once and seeded from calendar, adding 1 because Calendar months start at 0;
	    // later opens reuse it at its last position.
	    if (datePickerPopup == null) {
	    	
        	datePickerPopup = new DateWheelDialog(this, v, this, getString(R.string.date_picker_title));
        	
			int date = calendar.get(Calendar.DATE);
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);
			
			datePickerPopup.setDate(year, month, date);
    	}
	    
		datePickerPopup.showAtLocation((View) findViewById(R.id.appointment_add_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
        // ProfileRefreshTask runs 200 ms after the popup is shown.
        timer.schedule(new ProfileRefreshTask(this), 200);
    }
    
   private void populateFields() {
		
		// Copied into the field so that the picker and the save use the stored value, not 0.
		hbA1c = appointment.getHbA1C();
		hbA1cView.setText(String.valueOf(appointment.getHbA1C())+"%");
		
		noteInput.setText(appointment.getTxt());
		
		// Loads the stored moment into calendar so that later picker edits change only the chosen
		// fields.
		calendar.setTimeInMillis(appointment.getDate());
		Date d = new Date(calendar.getTimeInMillis());
		dateView.setText(dateFormat.format(d));
		timeView.setText(timeFormat.format(d));
	}
        
    private void showTimePicker(View v) {
    	
        TimePickerPopup timePickerPopup;

        // Built anew on every open, unlike the date and HbA1c pickers.
        timePickerPopup = new TimePickerPopup(this, this, v, 1);
        timePickerPopup.showAtLocation((View) findViewById(R.id.appointment_add_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);      
		
        timer.schedule(new DateUpdateTask(this, timePickerPopup), 300);
    }
    
    private void refreshPhotos() {		
		
		ImageView pic1 = (ImageView) findViewById(R.id.note_photo_1);
		// Reset to crop here because the empty branch switches pic1 to the centered placeholder
		// mode.
		pic1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageView pic2 = (ImageView) findViewById(R.id.note_photo_2);
		ImageView pic3 = (ImageView) findViewById(R.id.note_photo_3);
		
		View addNewPhoto = findViewById(R.id.note_photo);
		View detailNewPhoto = findViewById(R.id.first_photo_detail);
		View delNewPhoto = findViewById(R.id.first_photo_del);
				
		if (appointment.getPhoto().length() > 0) {
			
			// Only the first three names are shown; files are read from the app's internal files
			// directory.
			String[] photoSet = appointment.getPhoto().split(",");
			pic1.setImageBitmap(ImageUtils.loadRotatedBitmap(new File(getFilesDir().getAbsolutePath() + "/" + photoSet[0])));

			addNewPhoto.setVisibility(View.GONE);
			detailNewPhoto.setVisibility(View.VISIBLE);
			delNewPhoto.setVisibility(View.VISIBLE);
			pic2.setVisibility(View.GONE);
			pic3.setVisibility(View.GONE);

			if (photoSet.length > 1) {
				pic2.setImageBitmap(ImageUtils.loadRotatedBitmap(new File(getFilesDir().getAbsolutePath() + "/" + photoSet[1])));
				pic2.setVisibility(View.VISIBLE);
			}
			
			if (photoSet.length > 2) {
				pic3.setImageBitmap(ImageUtils.loadRotatedBitmap(new File(getFilesDir().getAbsolutePath() + "/" + photoSet[2])));
				pic3.setVisibility(View.VISIBLE);
			}
		} 
		else {
			
			// With no photos, pic1 becomes the camera placeholder and the detail and delete
			// controls are hidden.
			pic1.setImageResource(R.drawable.anno_camera_add);
			pic1.setScaleType(ImageView.ScaleType.CENTER);
			
			addNewPhoto.setVisibility(View.VISIBLE);
			pic2.setVisibility(View.GONE);
			pic3.setVisibility(View.GONE);
			detailNewPhoto.setVisibility(View.GONE);
			delNewPhoto.setVisibility(View.GONE);
		}
	}
    
    private void showHbA1cPicker(View v) {
	    overlay.setVisibility(View.VISIBLE);
	    
	    // Rebuilt when it was never made or no value is chosen, so it reopens at the default
	    // instead of the last spin.
	    if(hbA1cPicker == null || hbA1c==0){
		    
	    	// 200 entries from 1.0 upward in steps of 0.1: entry i is 1 + i/10, so entry 60,
	    	// selected by default, is 7.0.
	    	String[] wheel = new String[200];
	    	
	    	for (int i = 0; i <= 199; i++) {
	    		wheel[i] = String.valueOf((1+ (float)i/10));
			}
	    	
	    	ArrayWheelTextAdapter adapter = new ArrayWheelTextAdapter<String>(this, wheel);
	    	hbA1cPicker = new SingleWheelDialog(this, v, this, adapter, getString(R.string.a1c), getString(R.string.cancel));
	    	hbA1cPicker.selectItem(60);
	    }
	    	
		hbA1cPicker.showAtLocation((View) findViewById(R.id.appointment_add_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		if(hbA1c > 0){
			
			// Turns the value back into a wheel index: "6.5" gives whole 6 and tenth 5, an offset
			// of (6-1)*10 = 50 and index 55, and entry 55 is 6.5.
			String[] hbA1cSet = String.valueOf(hbA1c).split("\\.");
			int offset = (Integer.valueOf(hbA1cSet[0]) - 1)*10;
			int index = Integer.valueOf(hbA1cSet[1]) + offset;
			
			hbA1cPicker.selectItem(index);
		}
		
        timer.schedule(new ListRefreshTask(this), 200);
    }
    
    private void launchPhotoAttach() {

		Intent intent = new Intent();
		intent.setClass(this, AttachPhotoActivity.class);
		intent.putExtra("photo", appointment.getPhoto());
		// Request code 1 is the one onActivityResult checks for.
		startActivityForResult(intent, 1);	
	}
    
    private void handleBack(){
		
		if (changed) {
			showDiscardDialog();
		}
		else
			finish();
	}

    final void validateAndSave(){
		
		// The time and HbA1c labels stay empty until a value is picked or an appointment is
		// loaded; each missing field gets its own warning toast.
		if("".equals(timeView.getText().toString())){
			
			Toast.makeText(this, getResources().getText(R.string.afternoon_warning), Toast.LENGTH_LONG).show();
		}else if("".equals(hbA1cView.getText().toString())){
			
			Toast.makeText(this, getResources().getText(R.string.summarize_warning), Toast.LENGTH_LONG).show();
		}else{

			applyFormToAppointment();
			
			// With an HbA1c limit above 0, the range dialog is shown and this method does not
			// finish; otherwise it returns result code -5 and closes.
			if(database.getRangeById(profileId).getHba1c() > 0)
				showHbA1cWarning(hbA1c);
			else{
				
				setResult(-5);
	            finish();
			}
		}
	}
	
    private void applyFormToAppointment(){
		
    	appointment.setProfileId(profileId);
    	appointment.setDate(calendar.getTimeInMillis());
    	appointment.setTxt(noteInput.getText().toString());
    	appointment.setHbA1C(hbA1c);
		// Every save marks the record as not uploaded, and a GUID is made only when one is
		// missing, so an edited record keeps its identity.
		appointment.setUploaded(0);
		
		if(appointment.getGuid() == null || appointment.getGuid().equals(""))
			appointment.setGuid(UUID.randomUUID().toString());
		
		database.saveAppointment(appointment);    	  
		
		// Runs after the save, so files are removed only once the new photo list is stored.
		deleteRemovedPhotos();
    }
    
	/**
	 * Deletes only photos added on this screen and keeps those the stored appointment already had;
	 * errors are printed and swallowed.
	 */
	final void deleteNewUnsavedPhotos() {

		try {
			for (String photo : appointment.getPhoto().split(",")) {
				if (photo.trim().length() > 0
						&& !originalPhotos.contains(photo.trim()))
					ImageUtils.deleteFile(getFilesDir(), photo.trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void deleteRemovedPhotos() {
		
		// on done, check to see if there are any removed photos
		try {
			
			// Deletes each original photo that is absent from the current list; e.g. original a
			// and b with current "b,c" deletes only a.
			String[] disk = appointment.getPhoto().split(",");
			
			for (String photo : originalPhotos) {
				
				boolean willDelete = true;
				for(String photoD : disk){
					
					if(photoD.length() > 0 && photo.length() > 0 && 
							photo.trim().equals(photoD.trim())){
						
						willDelete = false;
						break;
					}
				}
				if (willDelete)
					ImageUtils.deleteFile(getFilesDir(), photo.trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Removes every photo file named in either the current list or the original list.
     */
    final void deleteAllPhotos(){
		
		try {
			
			for (String photo : appointment.getPhoto().split(",")) {
				if (photo.trim().length() > 0)
					ImageUtils.deleteFile(getFilesDir(), photo.trim());
			}
			
			for (String originalPhoto : originalPhotos) {
				if (originalPhoto.trim().length() > 0)
					ImageUtils.deleteFile(getFilesDir(), originalPhoto.trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Outside taps cannot dismiss it; the save and dismiss buttons get their own listeners.
     */
    private void showDiscardDialog(){
		
	    View v = (View) getLayoutInflater().inflate(R.layout.appointment_save, null);
		
		Button save = (Button) v.findViewById(R.id.save);
		Button clear = (Button) v.findViewById(R.id.dismiss);
		
		Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		save.setOnClickListener(new SaveClickListener(this, dialog));
		clear.setOnClickListener(new ClearClickListener(this, dialog));
	}
    
    private void showExitDialog(){
		
	    View v = (View) getLayoutInflater().inflate(R.layout.appointment_warning, null);
	    
		Button ok = (Button) v.findViewById(R.id.ok);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		
		Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		ok.setOnClickListener(new DeleteClickListener(this));
		cancel.setOnClickListener(new DismissClickListener(this, dialog));
	}
  
    private void hideKeyboard() {
		
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard only when the input method is active and a focused view has a
		// window token.
		if (inputMethodManager.isActive()) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		if (1 == requestCode && 1 == resultCode) {
			// Only request 1 with result 1 is accepted; the returned comma list replaces the photo
			// string and the previews are redrawn.
			appointment.setPhoto(arg2.getStringExtra("photo"));
			changed = true;
			refreshPhotos();
		}
	}
	    
	@Override
	public void onClick(View v) {

		switch(v.getId()){
		
	  		case R.id.btn_delete:

				showExitDialog();
			break;

	  		case R.id.btn_refresh:
	  			
	  			// Typing does not set changed, so the note is compared with the stored text first.
	  			if(!appointment.getTxt().equals(noteInput.getText().toString()))
	  				changed = true;
	  			
	  			handleBack();
	  		break;
	  		
	  		case R.id.date_layout:
				
	  			// The overlay stays up until onSelect hides it.
	  			overlay.setVisibility(View.VISIBLE);
	  			showDatePicker(v);
	  			hideKeyboard();

	  		break;

	  		case R.id.time_layout:
				
	  			overlay.setVisibility(View.VISIBLE);
				showTimePicker(v);
				hideKeyboard();

			break;
	    	
	  		case R.id.hbA1c_layout:
			    
		    	overlay.setVisibility(View.VISIBLE);
		    	showHbA1cPicker(v);
		    	hideKeyboard();
		    	
			break;
			
			case R.id.note_photo_layout:

	  			launchPhotoAttach();
			break;
			
			case R.id.prompt_toggle:

	    		if( detailPanel.getVisibility() == View.VISIBLE){
					
					detailPanel.setVisibility(View.GONE);
				}else{
				
					detailPanel.setVisibility(View.VISIBLE);
					ScrollView sc = (ScrollView) findViewById(R.id.prompt_scroll);
					// Posting the scroll defers it until the UI thread has processed the panel
					// becoming visible.
					sc.post(new ScrollRunnable(this, sc));
				}
	    	break;
	    	
			case R.id.btn_save:

				validateAndSave();
			break;
			
	    	default:
    	    break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appointment_add);
		
		// Must run before initViews, which formats times with this format.
		DateHelper.setAmPmLabels(this, timeFormat);
		
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Same note check as the on-screen back button.
				if(!appointment.getTxt().equals(noteInput.getText().toString()))
					changed = true;
				
				handleBack();
			return true;
		}
		// Only back is consumed; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		try {
			// Tracking failures are ignored so they do not stop the screen from resuming.
			PrefsHelper.sendTrackingEventWithType(this, "SITE_ID&rt=2&o=&ViewPage=HbA1cAdd");
		} catch (Exception e) {
		}
	}
	    
	@Override
	public void onSelect(View v, String[] data) {

		// The overlay is hidden for every result, including null data.
		overlay.setVisibility(View.GONE);
		
		if (data != null) {
			
			if(v.getId() == R.id.time_layout){

				// Calendar.HOUR runs from 0 to 11, so "12" maps to 0; e.g. "12", "05", "AM" gives
				// 00:05.
				if(data[0].equals("12"))
		            calendar.set(Calendar.HOUR, 0);
				else
		            calendar.set(Calendar.HOUR, Integer.valueOf(data[0]));
				
	            calendar.set(Calendar.MINUTE, Integer.valueOf(data[1]));
	            changed = true;
	            
	            if(data[2].equals("AM"))
	            	calendar.set(Calendar.AM_PM, Calendar.AM);
	            else
	            	calendar.set(Calendar.AM_PM, Calendar.PM);
	            
	            timeView.setText(timeFormat.format(calendar.getTimeInMillis()));
				
			}else if(v.getId() ==  R.id.hbA1c_layout){
				
				// The chosen wheel text is parsed and shown with a percent sign; this picker is
				// dismissed here.
				hbA1c = Float.valueOf(data[0]);
				
				hbA1cView.setText(data[0]+"%");
				hbA1cPicker.dismiss();
				changed = true;
					
			}else if(v.getId() == R.id.date_layout){
			
   				// Picker months start at 1 and Calendar months at 0, hence the minus 1; the time
   				// fields are kept.
   				calendar.set(Integer.valueOf(data[0]), Integer.valueOf(data[1])-1, Integer.valueOf(data[2]));
           		dateView.setText(dateFormat.format(calendar.getTime()));
        		changed = true;
       		}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending delayed tasks from running after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}
}
