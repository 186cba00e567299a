/*
 * Lets the user view and edit one profile's target ranges for blood sugar, HbA1c, BMI and blood
 * pressure, then save them through DiabetesRepository. onCreate loads the Range for the profileId
 * extra, or starts a new one, and fills the labels, treating -1 as "not set". Tapping a row opens
 * a wheel picker at the bottom of the screen. The picker calls back into onSelect, which writes
 * the chosen value into the shared range field and its label. saveRange checks that the values are
 * complete and correctly ordered before storing; close, back and a successful save all finish with
 * result code 5.
 */
package com.zensalio.diabetes.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.widget.StyledDialog;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.widget.ArrayWheelTextAdapter;
import com.zensalio.diabetes.widget.DoubleWheelDialog;
import com.zensalio.diabetes.widget.OnSelectListener;
import com.zensalio.diabetes.widget.SingleWheelDialog;
import com.zensalio.diabetes.widget.TwoColumnPickerDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Timer;

public class RangeActivity extends Activity implements View.OnClickListener, OnSelectListener {

    /**
     * Singleton repository, used to load the range in onCreate and to store it in saveRange.
     */
    private DiabetesRepository dataStore = DiabetesRepository.getInstance();
    /**
     * Working copy edited by onSelect and resetRange; it is never null after onCreate, because a
     * fresh Range is created when none is found.
     */
    private Range range;
    private int profileId;
    private TextView beforeMealView;
    private TextView afterMealView;
    private TextView lowestView;
    private TextView hba1cView;
    private TextView bmiView;
    private TextView bmiMaxView;
    private TextView bmiMinView;
    private TextView systolicView;
    private TextView diastolicView;
    /**
     * Made visible whenever a picker opens and hidden again in onSelect, so its visibility follows
     * whether a picker is active.
     */
    private View contentView = null;
    /**
     * Single-value pickers are built lazily on the first tap and then reused, so their value lists
     * are filled only once.
     */
    SingleWheelDialog beforeMealPicker = null;
    SingleWheelDialog afterMealPicker = null;
    SingleWheelDialog lowestPicker = null;
    SingleWheelDialog hba1cPicker = null;
    SingleWheelDialog bmiPicker = null;
    SingleWheelDialog bmiMaxPicker = null;
    SingleWheelDialog bmiMinPicker = null;
    /**
     * Each array's length matches the loop that fills it in the matching show method, e.g. 101
     * entries for indices 0 to 100.
     */
    private String[] beforeMealValues = new String[101];
    private String[] afterMealValues = new String[101];
    private String[] lowestValues = new String[18];
    private String[] hba1cValues = new String[200];
    private String[] bmiValues = new String[501];
    private String[] bmiMaxValues = new String[501];
    private String[] bmiMinValues = new String[501];

    private SharedPreferences profilePrefs;
    /**
     * Read from the "profile" preferences in onCreate; true means the first-run tip dialog has not
     * been shown yet.
     */
    private boolean showRangePopup = false;
    private String placeholderText = "";
    private String placeholderText2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.range);

        Intent intent = getIntent();
        // -1 marks a missing extra; no lookup is done then, and the new Range created below
        // carries that id.
        profileId = intent.getIntExtra("profileId", -1);
        bindViews();
        if (profileId != -1) {
            range = dataStore.getRangeById(profileId);
        }

        // In every stored field, -1 means unset and is shown as an empty label. Blood-pressure
        // labels need both ends set and show "min—max" followed by the unit.
        if (range != null) {
            if (range.getBeforeMeal() == -1) {
                beforeMealView.setText("");
            } else {
                beforeMealView.setText(range.getBeforeMeal() + getString(R.string.common_bloodsugar_unit));
            }
            if (range.getAfterMeal() == -1) {
                afterMealView.setText("");
            } else {
                afterMealView.setText(range.getAfterMeal() + getString(R.string.common_bloodsugar_unit));
            }
            if (range.getLowest() == -1) {
                lowestView.setText("");
            } else {
                lowestView.setText(range.getLowest() + getString(R.string.common_bloodsugar_unit));
            }
            if (range.getHba1c() == -1) {
                hba1cView.setText("");
            } else {
                hba1cView.setText(range.getHba1c() + getString(R.string.setrange_hba1c_unit));
            }
            if (range.getBmi() == -1) {
                bmiView.setText("");
            } else {
                bmiView.setText(range.getBmi() + getResources().getString(R.string.common_bmi_unit));
            }
            if (range.getBmiMax() == -1) {
                bmiMaxView.setText("");
            } else {
                bmiMaxView.setText(range.getBmiMax() + getResources().getString(R.string.common_bmi_unit));
            }
            if (range.getBmiMin() == -1) {
                bmiMinView.setText("");
            } else {
                bmiMinView.setText(range.getBmiMin() + getResources().getString(R.string.common_bmi_unit));
            }
            if (range.getSystolicMin() == -1 || range.getSystolicMax() == -1) {
                systolicView.setText("");
            } else {
                systolicView.setText(range.getSystolicMin() + "—" + range.getSystolicMax()
                        + getString(R.string.common_bloodpressure_unit));
            }
            if (range.getDiastolicMax() == -1 || range.getDiastolicMin() == -1) {
                diastolicView.setText("");
            } else {
                diastolicView.setText(range.getDiastolicMin() + "—" + range.getDiastolicMax()
                        + getString(R.string.common_bloodpressure_unit));
            }

        } else {
            // When nothing is stored, a new Range for this profile is edited instead, and
            // saveRange later stores it through the repository.
            range = new Range();
            range.setProfileId(profileId);
        }

        profilePrefs = getSharedPreferences("profile", Activity.MODE_PRIVATE);
        showRangePopup = profilePrefs.getBoolean("showRangePopup", true);

        // The intro image takes priority on the first run, and the tip dialog then waits until the
        // image is tapped (see the testcard_intro case in onClick). On later runs the tip is shown
        // once and the flag is committed as false so it is not repeated.
        if (AppUtils.consumeFirstRunFlag(this, "FIRST_RUN_SET_RANGE_V3")) {
            ImageView imageView = (ImageView) findViewById(R.id.testcard_intro);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(this);
        } else if (showRangePopup) {
            showFirstRunTip();

            SharedPreferences.Editor prefEditor = profilePrefs.edit();
            prefEditor.putBoolean("showRangePopup", false);
            prefEditor.commit();
        }

    }

    /**
     * Click listeners go on the row containers, while the value labels are separate TextViews
     * found by other ids. onClick and onSelect switch on the container ids.
     */
    private void bindViews() {
        findViewById(R.id.beforemeal_view).setOnClickListener(this);
        findViewById(R.id.aftermeal_view).setOnClickListener(this);
        findViewById(R.id.lowest_bloodsugar_view).setOnClickListener(this);
        findViewById(R.id.hba1c_view).setOnClickListener(this);
        findViewById(R.id.bloodpressure_view).setOnClickListener(this);
        findViewById(R.id.diastolicpressure_view).setOnClickListener(this);
        findViewById(R.id.bmi_view).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_switch_person).setOnClickListener(this);
        findViewById(R.id.range_bmi_max).setOnClickListener(this);
        findViewById(R.id.range_bmi_min).setOnClickListener(this);
        contentView = findViewById(R.id.content);
        beforeMealView = (TextView) findViewById(R.id.beforemeal);
        afterMealView = (TextView) findViewById(R.id.aftermeal);
        lowestView = (TextView) findViewById(R.id.lowest_bloodsugar);
        hba1cView = (TextView) findViewById(R.id.hba1c);
        systolicView = (TextView) findViewById(R.id.bloodpressure);
        diastolicView = (TextView) findViewById(R.id.diastolicpressure);
        bmiView = (TextView) findViewById(R.id.bmi);
        bmiMaxView = (TextView) findViewById(R.id.range_bmi_max_view);
        bmiMinView = (TextView) findViewById(R.id.range_bmi_min_view);
    }

    @Override
    public void onClick(View v) {
        // Every picker case first makes contentView visible; onSelect hides it again when a value
        // comes back.
        switch (v.getId()) {
            case R.id.beforemeal_view:
                contentView.setVisibility(View.VISIBLE);
                showBeforeMealPicker(v);
                break;
            case R.id.aftermeal_view:
                contentView.setVisibility(View.VISIBLE);
                showAfterMealPicker(v);
                break;
            case R.id.lowest_bloodsugar_view:
                contentView.setVisibility(View.VISIBLE);
                showLowestPicker(v);
                break;
            case R.id.hba1c_view:
                contentView.setVisibility(View.VISIBLE);
                showHba1cPicker(v);
                break;
            case R.id.bloodpressure_view: {
                contentView.setVisibility(View.VISIBLE);
                // The systolic pair uses a two-wheel dialog created fresh on each tap. It starts
                // at indices 70 and 120, and if both stored values are positive it moves to each
                // value minus 20; e.g. a stored 90–140 gives first index 70 and second index 120.
                final DoubleWheelDialog picker = new DoubleWheelDialog(this, this);
                picker.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
                picker.setFocusable(true);
                picker.setSecondItem(120);
                picker.setFirstItem(70);
                if (range.getSystolicMax() > 0 && range.getSystolicMin() > 0) {
                    int maxIndex = range.getSystolicMax() - 20;
                    int minIndex = range.getSystolicMin() - 20;
                    picker.setSecondItem(maxIndex);
                    picker.setFirstItem(minIndex);

                }

                // The task runs once, 200 ms later, on a new daemon Timer thread, after
                // showAtLocation has already been called.
                SystolicPickerTask popUpBloodPresure = new SystolicPickerTask(this, picker);
                new Timer(true).schedule(popUpBloodPresure, 200);

                break;
            }
            case R.id.diastolicpressure_view: {
                contentView.setVisibility(View.VISIBLE);
                // Same pattern for the diastolic pair: default indices 40 and 60, or each stored
                // value minus 20; e.g. a stored 60–90 gives 40 and 70.
                final TwoColumnPickerDialog twoColumnPickerDialog = new TwoColumnPickerDialog(this, this);
                twoColumnPickerDialog.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
                twoColumnPickerDialog.setSecondIndex(60);
                twoColumnPickerDialog.setFirstIndex(40);
                if (range.getDiastolicMax() > 0 && range.getDiastolicMin() > 0) {
                    int maxIndex = range.getDiastolicMax() - 20;
                    int minIndex = range.getDiastolicMin() - 20;
                    twoColumnPickerDialog.setSecondIndex(maxIndex);
                    twoColumnPickerDialog.setFirstIndex(minIndex);

                }

                DiastolicPickerTask pupUpDiastolic = new DiastolicPickerTask(this, twoColumnPickerDialog);
                new Timer(true).schedule(pupUpDiastolic, 200);

                break;
            }
            case R.id.bmi_view:
                contentView.setVisibility(View.VISIBLE);
                showBmiPicker(v);
                break;
            case R.id.btn_save:
                // The activity closes only when validation passes. On failure saveRange has
                // already shown a toast, and the screen stays open with the edits intact.
                if (saveRange()) {
                    setResult(5);
                    finish();
                }
                break;
            case R.id.btn_reset:
                resetRange();
                break;
            case R.id.btn_close:
                // Closing does not save, so any edits held in range are dropped.
                setResult(5);
                finish();
                break;
            case R.id.btn_switch_person:
                // Opens RangeDataActivity on top; this screen stays in the back stack with its
                // unsaved edits.
                Intent intent = new Intent();
                intent.setClass(this, RangeDataActivity.class);
                startActivity(intent);
                break;
            case R.id.range_bmi_min:
                contentView.setVisibility(View.VISIBLE);
                showBmiMinPicker(v);
                break;
            case R.id.range_bmi_max:
                contentView.setVisibility(View.VISIBLE);
                showBmiMaxPicker(v);
                break;
            // Dismissing the first-run intro image reveals the tip dialog once, then stores the
            // flag so that neither onCreate nor this case shows it again.
            case R.id.testcard_intro:
                v.setVisibility(View.GONE);
                if (showRangePopup) {
                    showFirstRunTip();

                    SharedPreferences.Editor prefEditor = profilePrefs.edit();
                    prefEditor.putBoolean("showRangePopup", false);
                    prefEditor.commit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

        // Back behaves like the close button: result 5 and no save. Other keys return false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(5);
            finish();
            return true;
        }

        return false;
    }

    private void showBeforeMealPicker(View view) {
        contentView.setVisibility(View.VISIBLE);
        if (beforeMealPicker == null) {
            // BigDecimal keeps each 0.1 step exact, so repeated additions do not drift the way a
            // float sum would.
            BigDecimal bg = new BigDecimal("3.8");
            // The add happens before each store, so index 0 is 3.9 and index 100 is 13.9. The
            // default index 31 is exactly 7.0.
            for (int i = 0; i <= 100; i++) {

                bg = bg.add(new BigDecimal("0.1"));
                beforeMealValues[i] = "" + bg.floatValue();
            }

            ArrayWheelTextAdapter<String> ad = new ArrayWheelTextAdapter<String>(this, beforeMealValues);
            beforeMealPicker = new SingleWheelDialog(this, view, this, ad, getString(R.string.range_select_max_title),
                    getString(R.string.common_bloodsugar_unit));
            beforeMealPicker.selectItem(31);
        }
        // The popup is anchored at the bottom centre of the main layout. Any stored value is
        // selected after showing, replacing the default chosen on first creation.
        beforeMealPicker.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER | Gravity.BOTTOM, 0, 0);

        // A stored value is matched by its string form against the list; e.g. 7.0 matches "7.0" at
        // index 31. A value not in the list gives index -1 from indexOf.
        if (range.getBeforeMeal() > 0) {
            beforeMealPicker.selectItem(Arrays.asList(beforeMealValues).indexOf(String.valueOf(range.getBeforeMeal())));
        }

        BeforeMealPickerTask task = new BeforeMealPickerTask(this);
        new Timer(true).schedule(task, 200);

    }

    /**
     * Uses the same 3.9–13.9 list as before-meal; the default index 61 selects 10.0.
     */
    private void showAfterMealPicker(View view) {
        contentView.setVisibility(View.VISIBLE);
        if (afterMealPicker == null) {

            BigDecimal bg = new BigDecimal("3.8");
            for (int i = 0; i <= 100; i++) {
                bg = bg.add(new BigDecimal("0.1"));
                afterMealValues[i] = "" + bg.floatValue();
            }

            ArrayWheelTextAdapter<String> ad = new ArrayWheelTextAdapter<String>(this, afterMealValues);
            afterMealPicker = new SingleWheelDialog(this, view, this, ad, getString(R.string.range_select_min_title),
                    getString(R.string.common_bloodsugar_unit));
            afterMealPicker.selectItem(61);
        }
        afterMealPicker.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER | Gravity.BOTTOM, 0, 0);

        if (range.getAfterMeal() > 0) {
            afterMealPicker.selectItem(Arrays.asList(afterMealValues).indexOf(String.valueOf(range.getAfterMeal())));
        }

        AfterMealPickerTask task = new AfterMealPickerTask(this);
        new Timer(true).schedule(task, 200);

    }

    /**
     * Only 18 entries, from 3.9 to 5.6; the default index 0 selects 3.9.
     */
    private void showLowestPicker(View view) {
        contentView.setVisibility(View.VISIBLE);

        if (lowestPicker == null) {

            BigDecimal bg = new BigDecimal("3.8");
            for (int i = 0; i <= 17; i++) {

                bg = bg.add(new BigDecimal("0.1"));
                lowestValues[i] = "" + bg.floatValue();
            }

            ArrayWheelTextAdapter<String> ad = new ArrayWheelTextAdapter<String>(this, lowestValues);
            lowestPicker = new SingleWheelDialog(this, view, this, ad, getString(R.string.range_lowest_title),
                    getString(R.string.common_bloodsugar_unit));
            lowestPicker.selectItem(0);
        }
        lowestPicker.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER | Gravity.BOTTOM, 0, 0);

        if (range.getLowest() > 0) {
            lowestPicker.selectItem(Arrays.asList(lowestValues).indexOf(String.valueOf(range.getLowest())));
        }

        LowestPickerTask task = new LowestPickerTask(this);
        new Timer(true).schedule(task, 200);
    }

    /**
     * A null results array leaves range untouched, but contentView is hidden in either case.
     * Single-value pickers are dismissed here; the two blood-pressure dialogs are not.
     */
    @Override
    public void onSelect(View view, String[] results) {
        contentView.setVisibility(View.GONE);
        if (results == null) {
            return;
        }
        // Float.valueOf parses the wheel text, e.g. "7.0" becomes 7.0f, and the label shows that
        // same text plus the unit.
        if (view.getId() == R.id.beforemeal_view) {
            range.setBeforeMeal(Float.valueOf(results[0]));
            beforeMealView.setText(results[0] + getResources().getString(R.string.common_bloodsugar_unit));
            beforeMealPicker.dismiss();
        } else if (view.getId() == R.id.aftermeal_view) {
            range.setAfterMeal(Float.valueOf(results[0]));
            afterMealView.setText(results[0] + getResources().getString(R.string.common_bloodsugar_unit));
            afterMealPicker.dismiss();
        } else if (view.getId() == R.id.lowest_bloodsugar_view) {
            range.setLowest(Float.valueOf(results[0]));
            lowestView.setText(results[0] + getResources().getString(R.string.common_bloodsugar_unit));
            lowestPicker.dismiss();
        } else if (view.getId() == R.id.hba1c_view) {
            range.setHba1c(Float.valueOf(results[0]));
            hba1cView.setText(results[0] + getResources().getString(R.string.setrange_hba1c_unit));
            hba1cPicker.dismiss();
        } else if (view.getId() == R.id.two_items_title_text) {
            String ite1 = results[0];
            String ite2 = results[1];
            if (Integer.parseInt(ite2) > Integer.parseInt(ite1)) {
                range.setDiastolicMax(Integer.parseInt(ite2));
                range.setDiastolicMin(Integer.parseInt(ite1));
                diastolicView.setText(results[0] + "—" + results[1] + getString(R.string.common_bloodpressure_unit));
            } else {
                Toast.makeText(this, getResources().getString(R.string.range_blood_pressure_tip), Toast.LENGTH_LONG)
                        .show();
            }

        } else if (view.getId() == R.id.range_blood_pressure_title_text) {
            String ite1 = results[0];
            String ite2 = results[1];
            if (Integer.parseInt(ite2) > Integer.parseInt(ite1)) {
                range.setSystolicMax(Integer.parseInt(ite2));
                range.setSystolicMin(Integer.parseInt(ite1));
                systolicView.setText(results[0] + "—" + results[1] + getResources().getString(R.string.common_bloodpressure_unit));
            } else {
                Toast.makeText(this, getResources().getString(R.string.range_blood_pressure_tip), Toast.LENGTH_LONG)
                        .show();
            }

        } else if (view.getId() == R.id.bmi_view) {
            range.setBmi(Float.valueOf(results[0]));
            bmiView.setText(results[0] + getResources().getString(R.string.common_bmi_unit));
            bmiPicker.dismiss();
        } else if (view.getId() == R.id.range_bmi_max) {
            range.setBmiMax(Float.valueOf(results[0]));
            bmiMaxView.setText(results[0] + getResources().getString(R.string.common_bmi_unit));
            bmiMaxPicker.dismiss();
        } else if (view.getId() == R.id.range_bmi_min) {
            range.setBmiMin(Float.valueOf(results[0]));
            bmiMinView.setText(results[0] + getResources().getString(R.string.common_bmi_unit));
            bmiMinPicker.dismiss();
        }

    }

    /**
     * The list runs from 1.0 to 20.9 in steps of 0.1 (200 entries); the default index 60 selects
     * 7.0.
     */
    private void showHba1cPicker(View view) {
        contentView.setVisibility(View.VISIBLE);
        if (hba1cPicker == null) {
            BigDecimal bg = new BigDecimal("0.9");
            for (int i = 0; i <= 199; i++) {
                bg = bg.add(new BigDecimal("0.1"));
                hba1cValues[i] = "" + bg.floatValue();
            }
            ArrayWheelTextAdapter<String> ad = new ArrayWheelTextAdapter<String>(this, hba1cValues);
            hba1cPicker = new SingleWheelDialog(this, view, this, ad, getString(R.string.range_hba1c_title),
                    getString(R.string.setrange_hba1c_unit));
            hba1cPicker.selectItem(60);
        }
        hba1cPicker.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER | Gravity.BOTTOM, 0, 0);

        if (range.getHba1c() > 0) {
            hba1cPicker.selectItem(Arrays.asList(hba1cValues).indexOf(String.valueOf(range.getHba1c())));
        }

        Hba1cPickerTask task = new Hba1cPickerTask(this);
        new Timer(true).schedule(task, 200);
    }

    /**
     * The BMI list runs from 10.0 to 60.0 (501 entries); the default index 140 selects 24.0.
     */
    private void showBmiPicker(View view) {
        contentView.setVisibility(View.VISIBLE);
        if (bmiPicker == null) {
            BigDecimal bg = new BigDecimal("9.9");
            for (int i = 0; i <= 500; i++) {
                bg = bg.add(new BigDecimal("0.1"));
                bmiValues[i] = "" + bg.floatValue();
            }
            ArrayWheelTextAdapter<String> ad = new ArrayWheelTextAdapter<String>(this, bmiValues);
            bmiPicker = new SingleWheelDialog(this, view, this, ad, getString(R.string.range_bmi_title),
                    getString(R.string.common_bmi_unit));
            bmiPicker.selectItem(140);
        }
        bmiPicker.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER | Gravity.BOTTOM, 0, 0);

        if (range.getBmi() > 0) {
            bmiPicker.selectItem(Arrays.asList(bmiValues).indexOf(String.valueOf(range.getBmi())));
        }

        BmiPickerTask task = new BmiPickerTask(this);
        new Timer(true).schedule(task, 200);
    }

    /**
     * Same 10.0–60.0 list and 24.0 default as the BMI picker, but kept in its own array and dialog
     * so its selection is independent.
     */
    private void showBmiMaxPicker(View view) {
        contentView.setVisibility(View.VISIBLE);
        if (bmiMaxPicker == null) {
            BigDecimal bg = new BigDecimal("9.9");
            for (int i = 0; i <= 500; i++) {
                bg = bg.add(new BigDecimal("0.1"));
                bmiMaxValues[i] = "" + bg.floatValue();
            }
            ArrayWheelTextAdapter<String> ad = new ArrayWheelTextAdapter<String>(this, bmiMaxValues);
            bmiMaxPicker = new SingleWheelDialog(this, view, this, ad, getString(R.string.range_bmi_title),
                    getString(R.string.common_bmi_unit));
            bmiMaxPicker.selectItem(140);
        }
        bmiMaxPicker.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER | Gravity.BOTTOM, 0, 0);

        if (range.getBmiMax() > 0) {
            bmiMaxPicker.selectItem(Arrays.asList(bmiMaxValues).indexOf(String.valueOf(range.getBmiMax())));
        }

        BmiMaxPickerTask task = new BmiMaxPickerTask(this);
        new Timer(true).schedule(task, 200);
    }

    /**
     * Same list and default as the other BMI pickers, used here for the lower BMI bound.
     */
    private void showBmiMinPicker(View view) {
        contentView.setVisibility(View.VISIBLE);
        if (bmiMinPicker == null) {
            BigDecimal bg = new BigDecimal("9.9");
            for (int i = 0; i <= 500; i++) {
                bg = bg.add(new BigDecimal("0.1"));
                bmiMinValues[i] = "" + bg.floatValue();
            }
            ArrayWheelTextAdapter<String> ad = new ArrayWheelTextAdapter<String>(this, bmiMinValues);
            bmiMinPicker = new SingleWheelDialog(this, view, this, ad, getString(R.string.range_bmi_title),
                    getString(R.string.common_bmi_unit));
            bmiMinPicker.selectItem(140);
        }
        bmiMinPicker.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER | Gravity.BOTTOM, 0, 0);

        if (range.getBmiMin() > 0) {
            bmiMinPicker.selectItem(Arrays.asList(bmiMinValues).indexOf(String.valueOf(range.getBmiMin())));
        }

        BmiMinPickerTask task = new BmiMinPickerTask(this);
        new Timer(true).schedule(task, 200);
    }

    /**
     * Returns true only after the range passes every check and has been stored; each failed check
     * shows one toast and returns false without saving. The checks run in order: sugar
     * completeness, pressure completeness, sugar ordering, BMI ordering, then systolic above
     * diastolic.
     */
    public boolean saveRange() {

        // Blood sugar limits must be either all unset or all set
        if ((range.getLowest() > 0 || range.getBeforeMeal() > 0 || range.getAfterMeal() > 0)
            && (range.getBeforeMeal() == -1 || range.getAfterMeal() == -1 || range.getLowest() == -1)) {

            Toast toast = Toast.makeText(this, getString(R.string.range_sugar_critical_tip), Toast.LENGTH_LONG);
            toast.show();
            return false;
        } else if (range.getSystolicMax() > 0 || range.getSystolicMin() > 0 || range.getDiastolicMax() > 0
                   || range.getDiastolicMin() > 0) {
            if (range.getSystolicMax() == -1 || range.getSystolicMin() == -1 || range.getDiastolicMax() == -1
                || range.getDiastolicMin() == -1) {
                Toast toast = Toast.makeText(this, getString(R.string.range_pressure_critical_tip), Toast.LENGTH_LONG);
                toast.show();
                return false;
            }
        }

        // These checks compare raw values, so with all three sugar values at -1 they pass, since
        // -1 > -1 is false. Example: lowest 4.5, before 7.0 and after 10.0 passes, while before
        // 11.0 with after 10.0 fails the third check.
        if (range.getLowest() > range.getBeforeMeal()) {
            Toast.makeText(this, getResources().getText(R.string.range_lowmeal_beforemeal_tip), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        if (range.getLowest() > range.getAfterMeal()) {
            Toast.makeText(this, getResources().getText(R.string.range_lowmeal_aftermeal_tip), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        if (range.getBeforeMeal() > range.getAfterMeal()) {
            Toast.makeText(this, getResources().getText(R.string.bloodsugar_range_tip), Toast.LENGTH_SHORT).show();
            return false;
        }
        // When both are set, the BMI minimum must be strictly below the maximum.
        if (range.getBmiMin() != -1 && range.getBmiMax() != -1 && range.getBmiMin() >= range.getBmiMax()) {
            Toast.makeText(this, getResources().getText(R.string.range_bmi_tip), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The systolic minimum must be strictly above the diastolic maximum: 90–140 over 60–90
        // fails because 90 <= 90, while 100–140 over 60–90 passes.
        if (range.getSystolicMin() != -1 && range.getSystolicMin() <= range.getDiastolicMax()) {
            Toast.makeText(this, getResources().getText(R.string.range_blood_pressure_tip2), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        // Uploaded is set to 0 on every successful save, just before the repository call.
        range.setUploaded(0);
        dataStore.saveRange(range);
        return true;
    }

    /**
     * Replaces every field with the Range's own default getters and rewrites all nine labels.
     * Unlike onCreate it does not blank values of -1, and nothing is stored until saveRange runs.
     */
    private void resetRange() {
        range.setBeforeMeal(range.getBeforeMealDefault());
        range.setAfterMeal(range.getAfterMealDefault());
        range.setLowest(range.getLowestDefault());
        range.setHba1c(range.getHba1cDefault());
        range.setBmi(range.getBmiDefault());
        range.setDiastolicMax(range.getDiastolicMaxDefault());
        range.setDiastolicMin(range.getDiastolicMinDefault());
        range.setSystolicMax(range.getSystolicMaxDefault());
        range.setSystolicMin(range.getSystolicMinDefault());
        range.setBmiMax(range.getBmiMaxDefault());
        range.setBmiMin(range.getBmiMinDefault());

        beforeMealView.setText(range.getBeforeMeal() + getString(R.string.common_bloodsugar_unit));
        afterMealView.setText(range.getAfterMeal() + getString(R.string.common_bloodsugar_unit));
        lowestView.setText(range.getLowest() + getString(R.string.common_bloodsugar_unit));
        hba1cView.setText(range.getHba1c() + "%");
        systolicView.setText(range.getSystolicMin() + "—" + range.getSystolicMax()
                + getString(R.string.common_bloodpressure_unit));
        diastolicView.setText(range.getDiastolicMin() + "—" + range.getDiastolicMax()
                + getString(R.string.common_bloodpressure_unit));
        bmiView.setText(range.getBmi() + getString(R.string.common_bmi_unit));
        bmiMaxView.setText(range.getBmiMax() + getString(R.string.common_bmi_unit));
        bmiMinView.setText(range.getBmiMin() + getString(R.string.common_bmi_unit));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            PrefsHelper.sendTrackingEventWithType(RangeActivity.this,
                    "TRACKING_ID&rt=2&o=&ViewPage=SetRange");
        } catch (Exception e) {
        }
    }

    /**
     * Builds a dialog from the dialogwithbutton layout with a green title and the warning icon
     * hidden. It ignores taps outside itself, and its confirm button is wired to
     * TipDialogClickListener with this dialog.
     */
    public void showFirstRunTip() {

        StyledDialog dialog = new StyledDialog(RangeActivity.this, R.style.commondialog);
        View view = getLayoutInflater().inflate(R.layout.dialogwithbutton, null);
        TextView titleText = (TextView) view.findViewById(R.id.title_text);
        ImageView warningView = (ImageView) view.findViewById(R.id.warning);
        TextView contentText = (TextView) view.findViewById(R.id.content_text);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_create);
        btnConfirm.setOnClickListener(new TipDialogClickListener(this, dialog));

        titleText.setText(getResources().getText(R.string.here_introduction));
        titleText.setTextColor(getResources().getColor(R.color.color_green));
        warningView.setVisibility(View.GONE);
        contentText.setText(getResources().getText(R.string.range_first_run_tip));
        contentText.setTextColor(getResources().getColor(R.color.dark));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

}
