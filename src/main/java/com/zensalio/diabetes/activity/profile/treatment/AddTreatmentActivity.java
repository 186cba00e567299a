/*
 * Creates or edits a medicine reminder for one profile, made of a chosen medicine, a set of week
 * days and a list of timed alerts. Child screens for the medicine, the week days and each alert
 * report back through onActivityResult, which picks a branch by request code and updates
 * treatment, weekDays and alerts. needSave records unsaved edits, so Back goes through
 * confirmExit. Saving inserts a new treatment first, looks up its id, saves every alert with that
 * id and broadcasts the list.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.treatment.adapter.AddTreatmentAlertAdapter;
import com.zensalio.diabetes.activity.widget.AddTreatmentDialog;
import com.zensalio.diabetes.activity.widget.ConfirmDialog;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Treatment;
import com.zensalio.diabetes.utils.AlertTimeComparator;
import com.zensalio.diabetes.utils.DeleteRequest;
import com.zensalio.diabetes.utils.PrefsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddTreatmentActivity extends Activity
{
   private AddTreatmentAlertAdapter alertAdapter;
   private Button saveButton;
   private View rootView;
   private TextView weekDayText;

   /**
    * A stored treatment (id not 0) shows its medicine name and hides the help image, with no
    * picker bound; a new one makes the medicine row open the picker.
    */
   private void setupMedicineSection()
   {
      if (this.treatment.getId() != 0)
      {
         this.loadMedicineName();
         this.findViewById(R.id.image_medicine_help).setVisibility(View.GONE);
      }
      else
      {
         this.findViewById(R.id.choose_medicine).setOnClickListener(new ChooseMedicineClickListener(this));
      }
   }

   /**
    * Sends a page-view tracking event; any exception is printed and swallowed, so tracking cannot
    * break the screen.
    */
   private void openMedicineHelp(int showHelp)
   {
      try
      {
         PrefsHelper.sendTrackingEventWithType(this, "SITE_ID&rt=2&o=&ViewPage=ReminderMedicine");
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   /**
    * weekDays is a comma list of day numbers starting at 1, and each number minus 1 indexes
    * week_short, so every entry must parse as an int. Seven entries show the every-day text.
    * Otherwise the first three names go to weekDayText and the rest to the second line:
    * "1,3,5,6,7" gives names 0, 2 and 4 first and names 5 and 6 on the second line.
    */
   private void showWeekDays(String weekDays)
   {
      final TextView weekDayMoreText = (TextView) this.findViewById(R.id.text_week_day_more);
      final String[] days = weekDays.split(",");

      if (days.length == 7)
      {
         this.weekDayText.setText(this.getString(R.string.every_day));
         weekDayMoreText.setVisibility(View.GONE);
      }
      else
      {
         final String[] weekStrings = this.getResources().getStringArray(R.array.week_short);
         String weekDayList = "";
         String weekDayMoreList = "";
         int size = 0;
         for (String day : days)
         {
            size++;

            if (size < 4)
            {
               weekDayList += weekStrings[Integer.valueOf(day) - 1];
               weekDayList += ",";
            }
            else
            {
               weekDayMoreList += weekStrings[Integer.valueOf(day) - 1] + ",";
            }
         }

         weekDayList = weekDayList.substring(0, weekDayList.length() - 1);

         if (weekDayMoreList.length() > 0)
         {
            weekDayMoreList = weekDayMoreList.substring(0, weekDayMoreList.length() - 1);
            weekDayMoreText.setVisibility(View.VISIBLE);
            weekDayMoreText.setText(weekDayMoreList);
         }
         else
            weekDayMoreText.setVisibility(View.GONE);

         this.weekDayText.setText(weekDayList);
      }
   }

   /**
    * Compares time strings exactly against every alert except the one at selectedAlertIndex, so
    * saving an edited alert at its own time is not a duplicate.
    */
   private boolean isDuplicateAlert(Alert alert)
   {
      boolean duplicate = false;
      for (int i = 0; i < this.alerts.size(); i++)
      {
         final Alert a = this.alerts.get(i);
         if (this.selectedAlertIndex == i)
            continue;
         if (a.getAlertTime().equals(alert.getAlertTime()))
         {
            duplicate = true;
            break;
         }
      }
      return duplicate;
   }

   private void bindButtons()
   {
      // The save listener is bound to R.id.save, while the saveButton field holds the R.id.delete
      // button, which onCreate greys out and disables for a new treatment.
      this.findViewById(R.id.treatment_back).setOnClickListener(new TreatmentSaveClickListener(this));
      this.findViewById(R.id.save).setOnClickListener(new SaveTreatmentClickListener(this));
      this.saveButton = (Button) this.findViewById(R.id.delete);
      this.saveButton.setOnClickListener(new DeleteTreatmentClickListener(this));
      this.findViewById(R.id.add_alert).setOnClickListener(new AlertClickListener(this));
      this.findViewById(R.id.week_day_container).setOnClickListener(new CheckWeekdayClickListener(this));
   }

   /**
    * With pending edits a confirmation dialog decides what happens; otherwise the screen closes
    * with RESULT_OK.
    */
   final void confirmExit()
   {
      if (this.needSave)
         new AddTreatmentDialog(this).showDialog();
      else
      {
         this.setResult(RESULT_OK);
         this.finish();
      }
   }

   /**
    * The adapter wraps this.alerts itself, so it must be built after onCreate has assigned the
    * final list; later changes appear after notifyDataSetChanged.
    */
   private void setupAlertList()
   {
      final ListView alertListView = (ListView) this.findViewById(R.id.list_alert);
      this.alertAdapter = new AddTreatmentAlertAdapter(this, this.alerts);
      alertListView.setAdapter(this.alertAdapter);

      this.updateEmptyState();

      alertListView.setOnItemClickListener(new AlertItemClickListener(this));
   }

   private void applyWeekDaysToAlerts()
   {
      for (Alert alert : this.alerts)
      {
         alert.setWeekDay(this.weekDays);
      }
   }

   /**
    * If the treatment's medicine code no longer resolves, the name is blanked and the medicine and
    * its alerts are cleared.
    */
   private void loadMedicineName()
   {
      final TextView medicineText = (TextView) this.findViewById(R.id.choose_medicine_text);
      this.medicine = this.dbHelper.getMedicineByCode(this.treatment.getMedicineId());

      if (null != this.medicine)
         medicineText.setText(this.medicine.getName());
      else
      {
         medicineText.setText("");
         this.clearMedicine();
      }
   }

   private void clearMedicine()
   {
      this.treatment.setMedicineId(null);
      this.needSave = false;

      this.alerts.clear();
      // onCreate reaches here through setupMedicineSection before setupAlertList creates the
      // adapter, so the adapter may still be null.
      if (this.alertAdapter != null)
         this.alertAdapter.notifyDataSetChanged();
   }

   private void updateEmptyState()
   {
      if (this.alerts.size() == 0)
         this.findViewById(R.id.empty_reminder).setVisibility(View.VISIBLE);
      else
         this.findViewById(R.id.empty_reminder).setVisibility(View.GONE);
   }

   /**
    * Set by edits and read by confirmExit; clearMedicine resets it.
    */
   public boolean needSave = false;
   private DiabetesRepository dbHelper = DiabetesRepository.getInstance();
   Medicine medicine;
   /**
    * Comma list of day numbers; the default names all seven days.
    */
   String weekDays = "1,2,3,4,5,6,7";
   int profileId;
   Treatment treatment = new Treatment();
   List<Alert> alerts = new ArrayList<Alert>();
   /**
    * Index in alerts of the alert being edited, or -1 for a new one; onActivityResult resets it
    * after each alert result.
    */
   int selectedAlertIndex = -1;

   /**
    * Deactivates the profile's treatment for this medicine when one is active, then closes with
    * result 0, the value of RESULT_CANCELED.
    */
   public void deleteTreatment()
   {
      if (this.dbHelper.hasActiveTreatment(String.valueOf(this.profileId),
            this.treatment.getMedicineId()))
      {
         this.dbHelper.deactivateTreatment(String.valueOf(this.profileId),
            this.treatment.getMedicineId());
      }
      this.setResult(0);
      this.finish();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);

      // Sends the tracking event on every returning result, whatever the request.
      this.openMedicineHelp(1);
      if (AddTreatmentActivity.RESULT_CODE_RETURN_FROM_SEARCH_MEDICINE == requestCode)
      {
         // A new medicine empties the alert list before its name loads, because the alerts were
         // set for the previous medicine; a cancelled pick reloads the existing name when there is
         // one.
         if (resultCode == RESULT_OK)
         {
            final String medicineCode = data.getStringExtra("medicineCode");
            this.treatment.setMedicineId(medicineCode);

            this.alerts.clear();
            this.alertAdapter.notifyDataSetChanged();

            this.loadMedicineName();
         }
         else if (this.treatment.getMedicineId() != null
               && !this.treatment.getMedicineId().equals(""))
         {
            this.loadMedicineName();
         }

         this.updateEmptyState();
      }
      else if (RESULT_CODE_RETURN_FROM_CHECK_WEEKDAY == requestCode)
      {
         // This branch ignores resultCode and relies on the weekday extra, so a missing intent or
         // extra leaves the days unchanged. Only a stored treatment marks the change as unsaved.
         final String weekday = data == null ? null : data.getStringExtra("weekday");
         if (weekday != null)
         {
            this.weekDays = weekday;
            this.showWeekDays(weekday);

            if (this.treatment.getId() != 0)
               this.needSave = true;
         }
      }
      else if (AddTreatmentActivity.RESULT_CODE_RETURN_FROM_ADD_ALERT == requestCode)
      {
         // RESULT_OK comes from the alert screen's delete button and removes the edited alert;
         // result 1 comes from its save button and carries the alert.
         if (resultCode == RESULT_OK)
         {
            this.needSave = true;
            if (-1 != this.selectedAlertIndex)
               this.alerts.remove(this.selectedAlertIndex);
            this.alertAdapter.notifyDataSetChanged();
         }
         else if (resultCode == 1)
         {
            final Alert alert = (Alert) data.getSerializableExtra("alert");
            // A duplicate time shows a message and leaves the list unchanged.
            if (this.isDuplicateAlert(alert))
            {
               new ConfirmDialog(this, this.getString(R.string.delete_confirm_title),
                     this.getString(R.string.duplicate_reminder_message), null).show();
            }
            else
            {
               this.needSave = true;
               if (-1 != this.selectedAlertIndex)
                  this.alerts.remove(this.selectedAlertIndex);
               this.alerts.add(alert);
               // An edited alert is replaced by a remove followed by an add, so the list is sorted
               // by time again.
               Collections.sort(this.alerts, new AlertTimeComparator());
               this.alertAdapter.notifyDataSetChanged();
            }
         }

         this.updateEmptyState();
         // Reset after every alert result, including cancel and duplicate, so the next alert
         // starts as a new one.
         this.selectedAlertIndex = -1;
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.rootView = inflater.inflate(R.layout.activity_add_treatment, null);
      this.setContentView(this.rootView);

      final TextView titleText = (TextView) this.findViewById(R.id.treatment_title);
      this.weekDayText = (TextView) findViewById(R.id.text_week_day);

      // treatmentId 0 means a new treatment; any other value loads the stored treatment with its
      // active alerts.
      final int treatmentId = this.getIntent().getIntExtra("treatmentId", 0);
      this.profileId = this.getIntent().getIntExtra("profileId", 0);

      this.bindButtons();
      if (0 == treatmentId)
      {
         this.treatment = new Treatment();
         this.treatment.setProfileId(String.valueOf(this.profileId));
         titleText.setText(this.getString(R.string.add) + this.getString(R.string.reminder));

         this.saveButton.setEnabled(false);
         this.saveButton.setTextColor(this.getResources().getColor(R.color.gray));
         this.openMedicineHelp(1);
      }
      else
      {
         this.treatment = this.dbHelper.getTreatmentById(treatmentId);
         this.alerts = this.dbHelper.getActiveAlertsByTreatment(this.treatment.getId());
         Collections.sort(this.alerts, new AlertTimeComparator());
         // Week days come from the first alert after sorting, so a stored treatment needs at least
         // one active alert, or get(0) throws IndexOutOfBoundsException.
         this.weekDays = this.alerts.get(0).getWeekDay();

         titleText.setText(this.getString(R.string.edit) + this.getString(R.string.reminder));
         this.openMedicineHelp(2);
      }
      // Order matters: week days are shown and copied onto the alerts before setupMedicineSection,
      // which may clear alerts, and setupAlertList runs last so its adapter wraps the final list.
      this.showWeekDays(this.weekDays);
      this.applyWeekDaysToAlerts();

      this.setupMedicineSection();
      this.setupAlertList();
   }

   @Override
   public void onDestroy()
   {
      this.rootView = null;

      super.onDestroy();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      // Back is consumed and routed through confirmExit, so pending edits get a confirmation
      // first.
      if (keyCode == KeyEvent.KEYCODE_BACK)
      {
         this.confirmExit();
         return true;
      }
      else
         return super.onKeyDown(keyCode, event);
   }

   @Override
   protected void onResume()
   {
      super.onResume();
      // Runs a medicine delete request with this screen's callback on every resume.
      DeleteRequest.requestDelete(this, this.dbHelper, Consts.DELETE_TYPE_MEDICINE, new AddTreatmentCallback(this));
   }

   public void saveCurrentTreatmentWrapperIntoDB()
   {
      // An empty alert list saves nothing and only shows a message.
      if (this.alerts.size() == 0)
      {
         new ConfirmDialog(this, this
               .getString(R.string.delete_confirm_title), this
               .getString(R.string.reminder_nothing), null).show();
      }
      else
      {
         // A new treatment is inserted first so that getTreatmentId can find its id by profile and
         // medicine.
         if (this.treatment.getId() == 0)
         {
            this.dbHelper.insertTreatment(this.treatment);
         }
         if (this.alerts.size() == 0)
         {
            this.dbHelper.deactivateTreatment(String.valueOf(this.profileId),
                  this.treatment.getMedicineId());
         }
         else
         {
            /**
             * Following steps:
             * 1.get the treatment Id from DB
             * 2.set the treatment Id into Alert
             * 3.Insert the alerts into DB.
             */
            final int treatmentId = this.dbHelper.getTreatmentId(String.valueOf(this.profileId),
                  this.treatment.getMedicineId());
            this.dbHelper.deleteMissingAlerts(treatmentId, this.alerts);
            // Each alert is switched on and stamped with the treatment id and the current week
            // days before it is saved.
            for (final Alert alert : this.alerts)
            {
               alert.setTreatmentId(treatmentId);
               alert.setAlertOn(true);
               alert.setWeekDay(this.weekDays);
               this.dbHelper.saveAlert(alert);
            }

            final Intent intent = new Intent("com.zensalio.setAlarm");
            // The cast requires the list implementation to be Serializable, as ArrayList is;
            // receivers get the saved alerts under the reminder extra.
            intent.putExtra("reminder", (Serializable) this.alerts);
            this.sendBroadcast(intent);

            final CountdownDialog saveTimer = new CountdownDialog(this, this);
            saveTimer.setDelay(1500);
            saveTimer.show();
         }
      }
   }

   /**
    * Request codes that onActivityResult matches to pick the branch for the returning screen.
    */
   private static final int RESULT_CODE_RETURN_FROM_CHECK_WEEKDAY = 0;
   private static final int RESULT_CODE_RETURN_FROM_ADD_ALERT = 1;

   private static final int RESULT_CODE_RETURN_FROM_SEARCH_MEDICINE = 10;
}
