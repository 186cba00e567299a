/*
 * Lets the user enter or edit one blood glucose reading for a profile: a date, a measurement type
 * and a value, each picked from a wheel dialog anchored to its row. The activity reads the profile
 * id and, optionally, an existing reading from its intent, and fills the form from them. Picker
 * choices come back through onSelect, which also marks the form as changed. Saving validates the
 * form and stores the reading through the repository singleton, first deleting another reading of
 * the same type found on the same day. It then either finishes or shows a verdict dialog judged
 * against the profile's Range. Leaving with changes goes through a save-or-discard dialog.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.BloodGlucose;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.utils.CalendarUtils;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.widget.ArrayWheelTextAdapter;
import com.zensalio.diabetes.widget.DateWheelDialog;
import com.zensalio.diabetes.widget.OnSelectListener;
import com.zensalio.diabetes.widget.SingleWheelDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.UUID;

public class AddBloodGlucoseActivity extends Activity implements
        View.OnClickListener, OnSelectListener {
    DiabetesRepository database = DiabetesRepository.getInstance();
    /**
     * The reading being edited. A fresh one has id 0 and type -1 until it is saved, and saveRecord
     * writes the form's values into this same object.
     */
    BloodGlucose bloodGlucose;
    WindowManager windowManager;
    DateWheelDialog datePicker = null;
    /**
     * Day of the reading. It is passed through CalendarUtils.clearTime at start, and saveRecord
     * uses it as the start of a 24 hour search window.
     */
    private Calendar calendar = Calendar.getInstance();
    private TextView typeText, dateText, valueText, hintView;
    /**
     * type is the index into R.array.edit_glucose_type_entries and stays at its default 0 until a
     * type is loaded or picked. profileId is -1 when the intent carries none.
     */
    private int type, profileId;
    /**
     * Chosen reading value. 0 means none has been chosen yet, which both the value picker and save
     * test.
     */
    private float value;
    /**
     * Set only in onSelect, so changes that arrive through onActivityResult do not count. It
     * decides whether leaving asks before discarding.
     */
    private boolean changed = false;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private View maskView = null;
    SingleWheelDialog valuePicker = null;
    SingleWheelDialog typePicker = null;
    private Button deleteButton;
    /**
     * Daemon timer that runs the picker tasks 200 ms after a wheel is shown. It is cancelled in
     * onDestroy.
     */
    private final Timer timer = new Timer(true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_bloodglucose);
        initViews();
    }

    private void initViews() {
        windowManager = getWindowManager();

        maskView = findViewById(R.id.add_blood_glucose_layout_mask);
        typeText = (TextView) findViewById(R.id.add_bloodglucose_type);
        dateText = (TextView) findViewById(R.id.add_bloodglucose_date);
        valueText = (TextView) findViewById(R.id.add_bloodglucose_value);
        findViewById(R.id.add_blood_glucose_cancel).setOnClickListener(this);
        findViewById(R.id.add_blood_glucose_save).setOnClickListener(this);
        findViewById(R.id.add_bloodglucose_date_container).setOnClickListener(
                this);
        findViewById(R.id.add_bloodglucose_type_container)
                .setOnClickListener(this);
        findViewById(R.id.add_bloodglucose_value_container)
                .setOnClickListener(this);
        findViewById(R.id.add_bloodglucose_hint_container)
                .setOnClickListener(this);
        hintView = (TextView) findViewById(R.id.add_bloodglucose_hint);
        deleteButton = (Button) findViewById(R.id.add_blood_glucose_delete);
        deleteButton.setOnClickListener(this);
        // This runs before the intent is read, so a new reading takes the current day passed
        // through CalendarUtils.clearTime. For an existing reading the calendar is overwritten
        // below with the stored date.
        CalendarUtils.clearTime(calendar);

        Intent intent = getIntent();
        profileId = intent.getIntExtra("profileId", -1);

        bloodGlucose = (BloodGlucose) intent
                .getSerializableExtra("bloodGlucose");

        // With no reading in the intent a new one is built. Type -1 marks that no type has been
        // chosen, which fillViews, showTypePicker and saveRecord all test.
        if (bloodGlucose == null) {
            bloodGlucose = new BloodGlucose();
            bloodGlucose.setDate(calendar.getTimeInMillis());
            bloodGlucose.setType(-1);
            bloodGlucose.setProfileId(profileId);
        } else {
            // Keeping the calendar on the stored date means a save that never touches the date
            // writes the same date back.
            calendar.setTimeInMillis(bloodGlucose.getDate());
        }

        fillViews();
    }

    /**
     * The verdict compares data with the profile's Range: above the meal limit is high, at or
     * below lowest is low, and anything else is normal. Example: with beforeMeal 6.1 and lowest
     * 3.9, type 1 with 7.0 is high, 3.9 is low and 5.0 is normal.
     */
    private void showResultDialog(float data, int type) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_successed, null);

        TextView tv = (TextView) layout.findViewById(R.id.dialog_successed_title);
        ImageView iv = (ImageView) layout.findViewById(R.id.dialog_successed_icon);
        TextView tv2 = (TextView) layout.findViewById(R.id.dialog_successed_date);

        Button button = (Button) layout.findViewById(R.id.dialog_successed_button);

        Range range = database.getRangeById(profileId);

        if (type == 1 || type == 3 || type == 5 || type == 0) {// these types are checked against the before-meal limit
            if (data > range.getBeforeMeal()) {
                tv.setText(getResources().getText(R.string.glucose_result_high));
                tv.setTextColor(getResources().getColor(R.color.red_trans));
                iv.setImageResource(R.drawable.bloodresult_high);
                tv2.setText(getResources().getText(R.string.blood_glucose_before_meal_high));
            } else if (data <= range.getLowest()) {
                tv.setText(getResources().getText(R.string.glucose_result_low));
                tv.setTextColor(getResources().getColor(R.color.orange_trans));
                iv.setImageResource(R.drawable.bloodresult_low);
                tv2.setText(getResources().getText(R.string.blood_glucose_before_meal_low));
            } else {
                tv.setText(getResources().getText(R.string.glucose_result_normal));
                tv.setTextColor(getResources().getColor(R.color.result_text_border));
                iv.setImageResource(R.drawable.bloodresult_normal);
                tv2.setText(getResources().getText(R.string.blood_glucose_before_meal_normal));
            }
        } else if (type == 7) {
            tv.setText(getResources().getText(R.string.glucoase_not_determine));
            tv.setTextColor(getResources().getColor(R.color.result_text_border));
            iv.setVisibility(View.GONE);
            tv2.setText(getResources().getText(R.string.blood_glucose_result_normal));
        } else {
            if (data > range.getAfterMeal()) {
                tv.setText(getResources().getText(R.string.glucose_result_high));
                tv.setTextColor(getResources().getColor(R.color.red_trans));
                iv.setImageResource(R.drawable.bloodresult_high);
                tv2.setText(getResources().getText(R.string.blood_glucose_after_meal_high));
            } else if (data <= range.getLowest()) {
                tv.setText(getResources().getText(R.string.glucose_result_low));
                tv.setTextColor(getResources().getColor(R.color.orange_trans));
                iv.setImageResource(R.drawable.bloodresult_low);
                tv2.setText(getResources().getText(R.string.blood_glucose_after_meal_low));
            } else {
                tv.setText(getResources().getText(R.string.glucose_result_normal));
                tv.setTextColor(getResources().getColor(R.color.result_text_border));
                iv.setImageResource(R.drawable.bloodresult_normal);
                tv2.setText(getResources().getText(R.string.blood_glucose_after_meal_normal));
            }
        }

        // Touching outside cannot dismiss it, so the button, whose listener receives the dialog,
        // is the only way out.
        final StyledDialog dialog = new StyledDialog(this, R.style.MyDialog);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        button.setOnClickListener(new ResultDialogListener(this, dialog));
    }

    /**
     * The wheel lists 324 values from 1.0 to 33.3 in steps of 0.1: entry i is 1 + i / 10, so index
     * 60 is 7.0. The wheel is rebuilt and reset to 7.0 on every opening while no value has been
     * chosen.
     */
    private void showValuePicker(View anchor) {
        maskView.setVisibility(View.VISIBLE);
        if (valuePicker == null || value == 0) {
            String[] mv = new String[324];
            for (int i = 0; i <= 323; i++) {
                mv[i] = String.valueOf((1f + Float.valueOf(i) / 10f));
            }
            ArrayWheelTextAdapter adapter = new ArrayWheelTextAdapter(this, mv);
            valuePicker = new SingleWheelDialog(this, anchor, this, adapter,
                    getString(R.string.diabetes_blood_glucose), getString(R.string.glucose_unit));
            valuePicker.selectItem(60);
        }
        valuePicker.showAtLocation((View) findViewById(R.id.add_blood_glucose_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Maps the value back to its wheel index through its text. For example, 7.5 splits into 7
        // and 5, giving (7 - 1) * 10 + 5 = 65. This expects a value of at least 1 with one decimal
        // digit, as the wheel produces.
        if (value > 0) {
            String[] s = String.valueOf(value).split("\\.");
            int firstIndex = (Integer.valueOf(s[0]) - 1) * 10;
            int lastIndex = Integer.valueOf(s[1]);
            int index = firstIndex + lastIndex;
            valuePicker.selectItem(index);
        }

        // ValuePickerTask runs 200 ms later on the timer's background thread, not on the UI
        // thread.
        timer.schedule(new ValuePickerTask(this), 200);
    }

    /**
     * A non-zero id means the reading already exists. Its value is shown and copied into value so
     * save accepts it without a new pick. A new reading has nothing to delete, so the delete
     * button is disabled and greyed.
     */
    private void fillViews() {
        if (bloodGlucose.getId() != 0) {
            value = bloodGlucose.getValue();
            valueText.setText(String.valueOf(bloodGlucose.getValue())
                    +
                    getString(R.string.glucose_unit)
            );
        } else {
            deleteButton.setEnabled(false);
            deleteButton.setTextColor(getResources().getColor(R.color.text_all_gray));
        }
        // Type -1 leaves the type row empty, which save reports as a missing type. Otherwise the
        // stored type indexes the entries array.
        if (-1 != bloodGlucose.getType()) {
            type = bloodGlucose.getType();
            CharSequence[] typeName = getResources().getStringArray(
                    R.array.edit_glucose_type_entries);
            typeText.setText(typeName[type]);
        }
        dateText.setText(dateFormat.format(new Date(bloodGlucose.getDate())));
    }

    /**
     * The wheel is rebuilt while type is 0, which covers both no type picked and the first entry
     * picked. When the reading has a stored type the wheel opens on it; only a new reading with
     * type -1 opens on the type field.
     */
    private void showTypePicker(View anchor) {
        maskView.setVisibility(View.VISIBLE);
        if (typePicker == null || type == 0) {
            String[] mv = new String[8];
            for (int i = 0; i < 8; i++) {
                mv[i] = getResources().getStringArray(
                        R.array.edit_glucose_type_entries)[i];
            }
            ArrayWheelTextAdapter adapter = new ArrayWheelTextAdapter(this, mv);
            typePicker = new SingleWheelDialog(this, anchor, this, adapter,
                    getString(R.string.measurement_type));
            typePicker.selectItem(0);
        }
        typePicker.showAtLocation((View) findViewById(R.id.add_blood_glucose_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        if (bloodGlucose.getType() >= 0) {
            typePicker.selectItem(bloodGlucose.getType());
        } else if (type >= 0) {
            typePicker.selectItem(type);
        }

        timer.schedule(new TypePickerTask(this), 200);
    }

    /**
     * Result code 1 carries a type index in typeNum, 0 if absent. Code 2 carries a time in
     * milliseconds in time, defaulting to the current calendar value. Other codes are ignored, and
     * neither path sets changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (1 == resultCode) {
            type = intent.getIntExtra("typeNum", 0);
            CharSequence[] typeName = getResources().getStringArray(
                    R.array.edit_glucose_type_entries);
            typeText.setText(typeName[type]);
        } else if (2 == resultCode) {
            long time;
            time = intent.getLongExtra("time", calendar.getTimeInMillis());
            calendar.setTimeInMillis(time);
            dateText.setText(dateFormat.format(calendar.getTime()));
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.add_blood_glucose_cancel:
                confirmExit();
                break;
            // The date and value rows show the mask here, while showTypePicker shows it itself.
            case R.id.add_bloodglucose_date_container:
                maskView.setVisibility(View.VISIBLE);
                showDatePicker(view);
                break;
            case R.id.add_bloodglucose_type_container:
                showTypePicker(view);
                break;
            case R.id.add_bloodglucose_value_container:
                maskView.setVisibility(View.VISIBLE);
                showValuePicker(view);
                break;
            // Toggles the hint. When it appears, the scroll is posted to the scroll view's queue
            // so it runs after the visibility change is handled.
            case R.id.add_bloodglucose_hint_container:
                if (hintView.getVisibility() == View.VISIBLE) {
                    hintView.setVisibility(View.GONE);
                } else {
                    hintView.setVisibility(View.VISIBLE);
                    final ScrollView scrollView = (ScrollView) findViewById(R.id.add_bloodglucose_scrollview);
                    scrollView.post(new ScrollToThirdRunnable(this, scrollView));
                }
                break;
            case R.id.add_blood_glucose_save:
                save();
                break;
            case R.id.add_blood_glucose_delete:
                showDeleteDialog();
                break;
        }
    }

    /**
     * Back is consumed, so it never reaches the default finish and leaving always goes through
     * confirmExit. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Without changes the activity finishes without setting a result.
     */
    private void confirmExit() {
        if (changed) {
            showDiscardDialog();
        } else {
            finish();
        }
    }

    /**
     * The dialog and its starting date are set only on first use, so later openings keep the
     * wheel's last position. Calendar.MONTH is zero-based, hence the + 1 before handing it to the
     * wheel.
     */
    private void showDatePicker(View anchor) {
        if (datePicker == null) {
            datePicker = new DateWheelDialog(this, anchor, this, getString(R.string.date));
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);
            datePicker.setDate(year, month, day);
        }
        datePicker.showAtLocation((View) findViewById(R.id.add_blood_glucose_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        timer.schedule(new BloodGlucoseDatePickerTask(this), 200);
    }

    /**
     * Checks run in order: the type row must be filled, then the value row, then value must lie
     * strictly between 0 and 40. A value outside that range does nothing and shows no message.
     */
    final void save() {
        if ("".equals(typeText.getText().toString())) {
            Toast.makeText(this, getResources().getText(R.string.error_NotNull_type_toast), Toast.LENGTH_LONG).show();
        } else if ("".equals(valueText.getText().toString())) {
            Toast.makeText(this, getResources().getText(R.string.error_NotNull_value_toast), Toast.LENGTH_LONG).show();
        } else if (0 < value && value < 40) {
            saveRecord();
            // If any of the three Range limits is 0 or less, no verdict can be judged, so the
            // activity returns RESULT_OK and finishes. Otherwise the result dialog takes over.
            Range range = database.getRangeById(profileId);
            if (!(range.getBeforeMeal() > 0
                    && range.getAfterMeal() > 0
                    && range.getLowest() > 0)) {
                setResult(RESULT_OK);
                finish();
            } else {
                showResultDialog(value, type);
            }
        }
    }

    /**
     * Looks up a reading of the chosen type in the calendar's day, deletes it if it is not this
     * reading, and then saves this one, possibly under the deleted reading's guid.
     */
    private void saveRecord() {
        String guid = "";
        BloodGlucose record;
        // The window runs from the calendar's time to that time plus 86,400,000 ms (1000 * 60 * 60
        // * 24), a product that fits in an int.
        record = database.getBloodGlucoseByType(profileId,
                calendar.getTimeInMillis(),
                calendar.getTimeInMillis() + 1000 * 60 * 60 * 24,
                type);

        // Guid choice: a new reading (type -1), or one whose type is unchanged, takes over the
        // deleted reading's guid. An edited reading whose type changed keeps its own guid.
        if (record != null && record.getId() != bloodGlucose.getId()) {
            if (bloodGlucose.getType() == -1) {
                guid = record.getGuid();
            } else if (bloodGlucose.getType() != type) {
                guid = bloodGlucose.getGuid();
            } else {
                guid = record.getGuid();
            }
            database.deleteBloodGlucose(record);
        }

        bloodGlucose.setDate(calendar.getTimeInMillis());
        bloodGlucose.setType(type);
        bloodGlucose.setValue(value);
        // The uploaded flag is reset to 0 on every save, whether new or edited.
        bloodGlucose.setUploaded(0);
        // A carried-over guid wins. Otherwise a null or empty guid is replaced with a random UUID,
        // and an existing guid is kept.
        if (guid != null && !guid.equals("")) {
            bloodGlucose.setGuid(guid);
        } else if (bloodGlucose.getGuid() == null || bloodGlucose.getGuid().equals("")){
                bloodGlucose.setGuid(UUID.randomUUID().toString());
        }
        database.saveBloodGlucose(bloodGlucose);
    }

    /**
     * Save is routed to SaveDialogListener and discard to FinishDialogListener, both given this
     * dialog.
     */
    private void showDiscardDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_save_or_discard, null);
        Button saveBtn = (Button) layout.findViewById(R.id.dialog_save_or_discard_save);
        Button discardBtn = (Button) layout.findViewById(R.id.dialog_save_or_discard_discard);

        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        saveBtn.setOnClickListener(new SaveDialogListener(this, dialog));
        discardBtn.setOnClickListener(new FinishDialogListener(this, dialog));
    }

    /**
     * Confirm goes to DeleteClickListener, which is not given the dialog. Cancel goes to
     * DismissDialogListener, which is.
     */
    private void showDeleteDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_confirm_or_cancel, null);
        Button confirmBtn = (Button) layout.findViewById(R.id.dialog_confirm_or_cancel_ok);
        Button cancelBtn = (Button) layout.findViewById(R.id.dialog_confirm_or_cancel_cancel);

        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        confirmBtn.setOnClickListener(new DeleteClickListener(this));
        cancelBtn.setOnClickListener(new DismissDialogListener(this, dialog));
    }

    /**
     * Called by all three wheels, and the anchor id tells which one answered. The mask is hidden
     * first, even when selection is null.
     */
    @Override
    public void onSelect(View anchor, String[] selection) {
        maskView.setVisibility(View.GONE);
        if (null != selection) {
            if (anchor.getId() == R.id.add_bloodglucose_date_container) {
                // The wheel gives year, 1-based month and day as strings, while Calendar wants a
                // zero-based month. For example, a month of "3" with day "15" sets month index 2,
                // day 15.
                calendar.set(Integer.valueOf(selection[0]), Integer.valueOf(selection[1]) - 1, Integer.valueOf(selection[2]));
                dateText.setText(dateFormat.format(calendar.getTime()));
                changed = true;
            } else if (anchor.getId() == R.id.add_bloodglucose_value_container) {
                value = Float.valueOf(selection[0]);
                valueText.setText(selection[0]
                        +
                        getString(R.string.glucose_unit));
                valuePicker.dismiss();
                changed = true;
            } else if (anchor.getId() == R.id.add_bloodglucose_type_container) {
                changed = true;
                // The index is recovered by matching the chosen text against the entries array.
                // With no match, type keeps its previous value.
                for (int i = 0; i < 8; i++) {
                    if (selection[0].equals(getResources().getTextArray(
                            R.array.edit_glucose_type_entries)[i])) {
                        type = i;
                    }
                }
                typePicker.dismiss();
                typeText.setText(selection[0]);
            }
        }
    }

    /**
     * Sends a page-view tracking event on every resume. Any exception from it is caught and
     * ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            PrefsHelper.sendTrackingEventWithType(this, "100029673&rt=2&o=&ViewPage=GlucoseAdd");
        } catch (Exception e) {
        }
    }

    /**
     * Cancelling the timer drops picker tasks still queued on it.
     */
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
