/*
 * Edits one reminder alert's time and dosage and returns it to the calling screen. An existing
 * Alert arrives in the alert extra; otherwise a new one gets the current time and a default dosage
 * chosen by medicineType. The time and dosage popups report back through onSelect. Back returns
 * RESULT_CANCELED, delete returns RESULT_OK, and save returns result 1 with the alert, which are
 * the codes AddTreatmentActivity's alert branch expects.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.widget.DosagePopupWindow;
import com.zensalio.diabetes.activity.widget.TimePickerPopup;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.widget.OnSelectListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

public class AddTreatmentAlertActivity extends Activity implements View.OnClickListener, OnSelectListener
{
   private int medicineType;
   private TextView timeText;
   private TextView dosageText;
   private Button saveButton;
   private final Timer timer = new Timer(true);

   /**
    * Reads medicineType, so onCreate must set it before calling this.
    */
   private void initViews()
   {
      this.timeText = (TextView) this.findViewById(R.id.alert_time);
      this.dosageText = (TextView) this.findViewById(R.id.alert_dosage);
      final View backButton = this.findViewById(R.id.button_back);
      final View setTimeButton = this.findViewById(R.id.set_time);
      final View setDosageButton = this.findViewById(R.id.set_dosage);
      this.saveButton = (Button) this.findViewById(R.id.delete);
      final View confirmButton = this.findViewById(R.id.save);

      backButton.setOnClickListener(this);
      confirmButton.setOnClickListener(this);
      setTimeButton.setOnClickListener(this);
      setDosageButton.setOnClickListener(this);
      this.saveButton.setOnClickListener(this);

      this.alert = (Alert) this.getIntent().getSerializableExtra("alert");
      final TextView titleText = (TextView) this.findViewById(R.id.text_title);

      if (this.alert == null)
      {
         final Calendar calendar = Calendar.getInstance();
         // A new alert has nothing to delete, so the delete button is greyed out and disabled.
         this.saveButton.setEnabled(false);
         this.saveButton.setTextColor(this.getResources().getColor(R.color.gray));
         this.alert = new Alert();
         // Formats the current time as, for example, 02:05PM for 14:05.
         this.alert.setAlertTime(this.timeFormat.format(calendar.getTime()));
         String dosage;
         final int defaultDosage = 20;
         final int defaultDosageForTab = 1;
         // Type 0 gets 20 plus the unit-U string; any other type gets 1 plus the tablet unit
         // string.
         if (this.medicineType == 0)
            dosage = defaultDosage + "";
         else
            dosage = defaultDosageForTab + "";
         if (this.medicineType == 0)
            dosage = dosage + this.getString(R.string.dosage_unit_u);
         else
            dosage = dosage + this.getString(R.string.dosage_unit_tab);
         this.alert.setDosage(dosage);
         titleText.setText(this.getString(R.string.add) + this.getString(R.string.dosage));
      }
      else
      {
         titleText.setText(this.getString(R.string.edit) + this.getString(R.string.dosage));
      }
      this.dosageText.setText(this.alert.getDosage());
      this.updateTimeText();
   }

   private void showTimePicker(View view)
   {
      final TimePickerPopup popup = new TimePickerPopup(this, this, view, 0);
      popup.showAtLocation((View) this.findViewById(R.id.alert_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
      // Timer(true) uses a daemon thread, so a pending task does not keep the process alive. The
      // task hands the picker update to the UI thread.
      timer.schedule(new AlertTimeTask(this, popup), 300L);
   }

   private void showDosagePicker()
   {
      final DosagePopupWindow popup = new DosagePopupWindow(this, this, this.alert.getDosage(),
            this.medicineType);
      popup.showAtLocation((View) this.findViewById(R.id.alert_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
      // Dims the screen behind the popup; onSelect clears the dim.
      this.showOverlay();

      timer.schedule(new PopupAdjustTask(this, popup), 200L);
   }

   private void showOverlay()
   {
      final View overlay = this.findViewById(R.id.overlay);
      overlay.setAlpha(0.5f);
   }

   private void hideOverlay()
   {
      final View overlay = this.findViewById(R.id.overlay);
      overlay.setAlpha(0f);
   }

   /**
    * Keeps the part that AppUtils.extractTime returns and treats what follows it in the stored
    * time as the marker. am in any letter case shows the am string, and anything else shows pm.
    */
   private void updateTimeText()
   {
      final String originalTime = this.alert.getAlertTime();
      final String time = AppUtils.extractTime(originalTime);
      String ampmStr = "";
      final String ampmSrc = originalTime.substring(time.length(), originalTime.length());
      if (ampmSrc.equalsIgnoreCase("am"))
         ampmStr = this.getString(R.string.am_marker);
      else
         ampmStr = this.getString(R.string.pm_marker);
      this.timeText.setText(time + " " + ampmStr);
   }

   @Override
   public void onClick(View v)
   {
      switch (v.getId())
      {
      case R.id.button_back:
         this.setResult(RESULT_CANCELED);
         this.finish();
         break;
      case R.id.set_time:
         this.showTimePicker(v);
         break;
      case R.id.set_dosage:
         this.showDosagePicker();
         break;
      // Delete and save both close the screen; the caller tells them apart by RESULT_OK versus
      // result 1.
      case R.id.delete:
         this.setResult(RESULT_OK);
         this.finish();
         break;
      case R.id.save:
         final Intent i = new Intent();
         i.putExtra("alert", this.alert);
         this.setResult(1, i);
         this.finish();
         break;
      default:
         break;
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // Window features must be requested before setContentView, or Android throws.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(R.layout.activity_add_treatment_alert);
      this.medicineType = this.getIntent().getIntExtra("medicineType", 0);
      this.initViews();
   }

   @Override
   protected void onResume()
   {
      super.onResume();
   }

   /**
    * Any selection clears the dim first, and null values change nothing else. The time popup sends
    * hour, minute and marker: 00, 30, AM becomes 12:30AM, because hour 00 is shown as 12. The
    * dosage popup sends amount and unit, which are joined with no space.
    */
   @Override
   public void onSelect(View view, String[] values)
   {
      this.hideOverlay();

      if (values != null)
         if (view.getId() == R.id.set_time)
         {
            final String hour = values[0];
            final String minute = values[1];
            final String ampm = values[2];
            String hourValue = hour;
            if (hour.equals("00"))
               hourValue = "12";
            final String time = hourValue + ":" + minute + ampm;
            this.alert.setAlertTime(time);
            this.updateTimeText();
         }
         else if (view.getId() == R.id.dosage_picker)
         {
            final String dosage = values[0] + values[1];
            this.alert.setDosage(dosage);
            this.dosageText.setText(dosage);
         }
   }

   Alert alert;

   /**
    * The English locale keeps the AM or PM suffix in English whatever the device language, which
    * the am check in updateTimeText relies on.
    */
   SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mma", Locale.ENGLISH);

   @Override
   protected void onDestroy()
   {
      // Cancelling the timer drops pending popup tasks, so none of them runs after the activity is
      // gone.
      timer.cancel();
      super.onDestroy();
   }
}
