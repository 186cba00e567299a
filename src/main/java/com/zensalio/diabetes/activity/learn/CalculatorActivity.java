/*
 * Diet calculator screen: it loads a DietInfo for the chosen profile, or the repository's default
 * one, fills its zero fields from the profile's latest metrics, and shows sex, age, weight,
 * height, activity strength and recipe. Each field is edited through a SingleWheelDialog built on
 * first use; onSelect writes the choice back into dietInfo, sets changed when it differs, and
 * reruns refreshCalculation. That method derives BMI, body figure, daily calories and the protein,
 * fat and carb values through PlistRuleCalculator. When calories fall within 1000 to 2200 the
 * accelerometer listener is registered, and a shake opens RecipeActivity for that calorie range.
 * Changed data is saved and uploaded when the user leaves by either back path.
 */
package com.zensalio.diabetes.activity.learn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.DietInfo;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.utils.DateHelper;
import com.zensalio.diabetes.utils.PlistRuleCalculator;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.RangeUtils;
import com.zensalio.diabetes.utils.StringUtils;
import com.zensalio.diabetes.utils.UploadUtil;
import com.zensalio.diabetes.widget.ArrayWheelTextAdapter;
import com.zensalio.diabetes.widget.NumericWheelAdapter;
import com.zensalio.diabetes.widget.OnSelectListener;
import com.zensalio.diabetes.widget.SingleWheelDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class CalculatorActivity extends Activity implements
		SensorEventListener, OnClickListener ,OnSelectListener{

	/**
	 * Shared repository instance; every profile and diet-info read and write on this screen goes
	 * through it.
	 */
	private DiabetesRepository dataStore = DiabetesRepository
			.getInstance();
	private TextView sexView = null;
	private TextView ageView = null;
	private TextView weightView = null;
	private TextView heightView = null;
	private TextView strengthView = null;
	private TextView recipeView = null;
	private TextView figureView = null;
	private TextView calorieView = null;
	private TextView proteinView = null;
	private TextView fatView = null;
	/**
	 * Daemon timer on which each picker schedules its follow-up task 200 ms after being shown;
	 * onDestroy cancels it.
	 */
	private final Timer timer = new Timer(true);
	private TextView carbView = null;

	private Vibrator vibrator;
	private TextView nameView;

	/**
	 * Covers the screen while a picker is open; onClick drops every click while it is visible, and
	 * onSelect hides it again.
	 */
	private View pickerMask = null;
	private View lowHintView = null;

	ImageView indicatorImage = null;

	SingleWheelDialog sexPicker = null;
	SingleWheelDialog agePicker = null;
	SingleWheelDialog weightPicker = null;
	SingleWheelDialog heightPicker = null;
	SingleWheelDialog strengthPicker = null;
	SingleWheelDialog recipePicker = null;
	SingleWheelDialog profilePicker = null;

	private Profile profile;

	private PlistRuleCalculator calorieCalculator = new PlistRuleCalculator(
			this);
	private SensorManager sensorManager;
	int dietMode = 1;

	private ArrayList<String> profileNames;
	private ArrayList<Integer> profileIds;

	/**
	 * Set when any picker selection differs from the stored value; both back paths read it to
	 * decide whether to save and upload dietInfo.
	 */
	private boolean changed = false;

	/**
	 * Posted on handler 150 ms after the indicator image first becomes visible.
	 */
	private Runnable blinkTask = new CalculatorBlinkTask(this);

	/**
	 * Comes from the launching intent's "profileId" extra, 0 when absent; the profile picker
	 * replaces it.
	 */
	private int profileId;

	Handler handler = new Handler();

	private DietInfo dietInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculator);

		// Both services are fetched once here; every later register and unregister call goes
		// through this sensor manager.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		profileId = getIntent().getIntExtra("profileId", 0);

		bindViews();

		// refreshInfo must run before refreshCalculation, because the calculation reads the
		// dietInfo that refreshInfo loads and fills.
		refreshInfo();
		refreshCalculation();

	}

	private void bindViews() {
		findViewById(R.id.button_back).setOnClickListener(this);
		findViewById(R.id.button_reference).setOnClickListener(this);
		sexView = (TextView) findViewById(R.id.text_sex);
		ageView = (TextView) findViewById(R.id.text_age);
		weightView = (TextView) findViewById(R.id.text_weight);
		heightView = (TextView) findViewById(R.id.text_height);
		strengthView = (TextView) findViewById(R.id.text_lazy);
		recipeView = (TextView) findViewById(R.id.text_recipe);
		figureView = (TextView) findViewById(R.id.text_figure);
		calorieView = (TextView) findViewById(R.id.text_calorie);
		proteinView = (TextView) findViewById(R.id.text_protein);
		fatView = (TextView) findViewById(R.id.text_fat);
		carbView = (TextView) findViewById(R.id.text_carb);
		nameView = (TextView) findViewById(R.id.button_switch_profile);
		findViewById(R.id.selectSex).setOnClickListener(this);
		findViewById(R.id.selectAge).setOnClickListener(this);
		findViewById(R.id.selectWeight).setOnClickListener(this);
		findViewById(R.id.selectHeight).setOnClickListener(this);
		findViewById(R.id.selectLazy).setOnClickListener(this);
		findViewById(R.id.selectRecipe).setOnClickListener(this);
		findViewById(R.id.button_switch_profile).setOnClickListener(this);
		pickerMask = findViewById(R.id.picker_mask);
		lowHintView = findViewById(R.id.text_low_hint);
		indicatorImage = (ImageView) findViewById(R.id.image_indicator);
	}

	/**
	 * Loads the profile's own DietInfo by guid and falls back to the repository's default DietInfo
	 * when there is no profile or it has none. It then fills empty fields from the profile and
	 * writes each field into its view, where 0 means unset and shows as empty text.
	 */
	private void refreshInfo() {
		profile = dataStore.getProfile(profileId);
		if (dietInfo != null) {
			dietInfo = null;
		}
		if (profile != null) {
			dietInfo = dataStore.getDietInfoByProfile(profile.getGuid());
		}
		if (dietInfo == null) {
			dietInfo = dataStore.getDietInfo();
		}
		// fillDefaultsFromProfile returns true only when no profile with a non-zero id was found;
		// the screen is then labelled as the user's own and the delete button is hidden.
		if (fillDefaultsFromProfile()){
			nameView.setText(R.string.string_profile_self);
			findViewById(R.id.button_delete_profile).setVisibility(View.GONE);
		}
		// sex
		if (dietInfo.getSex() == 1) {
			sexView.setText(getString(R.string.string_profile_sex_male));
		} else if (dietInfo.getSex() == 2) {
			sexView.setText(getString(R.string.string_profile_sex_female));
		} else {
			sexView.setText("");
		}
		// age
		if (dietInfo.getAge() > 0) {
			ageView.setText(String.valueOf(dietInfo.getAge()));
		} else {
			ageView.setText("");
		}
		// weight
		if (dietInfo.getWeight() > 0) {
			weightView.setText(String.valueOf(dietInfo.getWeight()));
		} else {
			weightView.setText("");
		}
		// height
		if (dietInfo.getHeight() > 0) {
			heightView.setText(String.valueOf(dietInfo.getHeight()));
		} else {
			heightView.setText("");
		}
		// strength
		if (dietInfo.getStrength() > 0) {
			// Strength values map through Consts.STRENGTH_MAP to a string resource id.
			strengthView.setText(getString(Consts.STRENGTH_MAP.get(dietInfo
					.getStrength())));
		} else {
			strengthView.setText("");
		}
		// recipe
		if (dietInfo.getRecipe() > 0) {
			recipeView.setText(this.getResources().getStringArray(
					R.array.array_recipes)[dietInfo.getRecipe() - 1]);
		} else {
			recipeView.setText((this.getResources().getStringArray(
					R.array.array_recipes)[0]));
		}
	}

	/**
	 * The profile list is read once, on first open, and later opens reuse the cached names and
	 * ids. With no profiles it returns before the mask is shown, so nothing opens.
	 */
	private void showProfilePicker(View v) {
		if (profilePicker == null) {
			List<Profile> profiles = dataStore.getAllProfiles();
			if (profiles.size() == 0) {
				return;
			}
			profileNames = new ArrayList<String>();
			profileIds = new ArrayList<Integer>();
			for (int i = 0; i < profiles.size(); i++) {
				profileNames.add(profiles.get(i).getName());
				profileIds.add(profiles.get(i).getId());
			}
			ArrayWheelTextAdapter numericWheelAdapter = new ArrayWheelTextAdapter(
					this, profileNames.toArray(new String[profileNames.size()]));
			profilePicker = new SingleWheelDialog(this, v, this,
					numericWheelAdapter, getString(R.string.label_profile));
		}
		pickerMask.setVisibility(View.VISIBLE);
		profilePicker.showAtLocation((View) findViewById(R.id.listPalce),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Preselects by matching the on-screen name label against the cached names, so the wheel
		// follows the profile currently shown.
		if (profileId != 0) {
			profilePicker.selectItem(profileNames.indexOf(nameView.getText()
					.toString()));
		}

		// The follow-up task runs on the timer's daemon thread, not the UI thread, 200 ms after
		// the picker appears.
		timer.schedule(new CalculatorRefreshTask(this), 200);
	}

	private void showStrengthPicker(View v) {
		pickerMask.setVisibility(View.VISIBLE);
		if (strengthPicker == null) {

			ArrayWheelTextAdapter numericWheelAdapter = new ArrayWheelTextAdapter(
					this, new String[] {
							getString(R.string.string_strength_heavy),
							getString(R.string.string_strength_middle),
							getString(R.string.string_strength_little),
							getString(R.string.string_strength_rest) });
			strengthPicker = new SingleWheelDialog(this, v, this,
					numericWheelAdapter, getString(R.string.label_lazy));
		}
		strengthPicker.showAtLocation((View) findViewById(R.id.listPalce),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		if (this.dietInfo.getStrength() > 0) {
			// Strength 4..1 (Consts.STRENGTH_MAP) maps to wheel index 0..3 in the order heavy,
			// middle, little, rest.
			strengthPicker.selectItem(4 - this.dietInfo.getStrength());
		} else {
			strengthPicker.selectItem(0);
		}

		timer.schedule(new CalculatorTickTask(this), 200);
	}

	/**
	 * Copies the latest profile metrics into each dietInfo field that is still 0, leaving values
	 * already set alone, then saves dietInfo. An age from the birthday outside 14 to 120 becomes 0
	 * (unset), matching the age wheel's range; for example, a computed age of 10 leaves an empty
	 * age unset. A profile recipe of 0 defaults to 1.
	 */
	private boolean fillDefaultsFromProfile() {
		boolean needArchieve = false;
		Profile prof = dataStore.getProfileWithLatestMetrics(profileId);
		if (prof != null && prof.getId() != 0) {
			int age = DateHelper.yearsSince(prof.getBirthday());
			if (age < 14 || age > 120) {
				age = 0;
			}

			nameView.setText(prof.getName());
			if (this.dietInfo.getAge() == 0) {
				this.dietInfo.setAge(age);
			}
			if (this.dietInfo.getHeight() == 0) {
				this.dietInfo.setHeight(prof.getHeight());
			}
			if (this.dietInfo.getSex() == 0) {
				this.dietInfo.setSex(prof.getSex());
			}
			if (this.dietInfo.getWeight() == 0) {
				this.dietInfo.setWeight(prof.getWeight());
			}
			if (this.dietInfo.getStrength() == 0) {
				this.dietInfo.setStrength(prof.getStrength());
			}
			if (this.dietInfo.getRecipe() == 0) {

				int recipe = prof.getRecipe();
				if (recipe == 0) {// not set
					this.dietInfo.setRecipe(1);
				} else {
					this.dietInfo.setRecipe(recipe);
				}
			}
			
			dataStore.updateDietInfo(dietInfo);
		} else {
			needArchieve = true;
		}
		return needArchieve;
	}

	/**
	 * Resets every result view to the nil placeholder first, so incomplete or zero-calorie input
	 * never leaves stale numbers. The values are computed as a chain: BMI from sex and height,
	 * figure from BMI and weight, calories from BMI, figure, sex, age and strength, and each
	 * macronutrient from the calorie total.
	 */
	private void refreshCalculation() {

		figureView.setText(R.string.string_default_nil);
		calorieView.setText(R.string.string_default_nil);
		proteinView.setText(R.string.string_default_nil);
		fatView.setText(R.string.string_default_nil);
		carbView.setText(R.string.string_default_nil);

		if (isInputComplete() == false) {// 输入不完整
			// Incomplete input hides the hint and indicator and stops shake detection.
			lowHintView.setVisibility(View.GONE);
			indicatorImage.setVisibility(View.GONE);
			sensorManager.unregisterListener(this);
		} else {

			float bmi = calorieCalculator.calculateBmi(dietInfo.getSex(),
					dietInfo.getHeight());
			int figure = calorieCalculator.calculateFigure(bmi, dietInfo.getWeight());
			// The figure result is an index that Consts.BODY_FIGURE_MAP turns into a string
			// resource id.
			figureView.setText(Consts.BODY_FIGURE_MAP.get(figure));
			int calorie = calorieCalculator.calculateCalorie(bmi, figure, dietInfo.getSex(),
					dietInfo.getAge(), dietInfo.getStrength());

			// A zero calorie switches off the shake listener and the indicator before returning.
			if (calorie == 0) {
				sensorManager.unregisterListener(this);
				indicatorImage.setVisibility(View.GONE);
				return;
			} else {
				calorieView.setText(String.valueOf(calorie) + "  "
						+ getString(R.string.string_unit_cal));

				proteinView.setText(String.valueOf(calorieCalculator
						.calculateProtein(calorie))
						+ "  " + getString(R.string.string_unit_cal));
				fatView.setText(String
						.valueOf(calorieCalculator.calculateFat(calorie))
						+ "  " + getString(R.string.string_unit_cal));
				carbView.setText(String.valueOf(calorieCalculator.calculateCarb(calorie))
						+ "  " + getString(R.string.string_unit_cal));

				// Only totals from 1000 to 2200 enable shake-to-recipe. For example, 1800
				// registers the accelerometer, while 2400 unregisters it and shows the low hint
				// instead.
				if (1000 <= calorie
						&& calorie <= 2200) {
					sensorManager.registerListener(this,
							sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
							SensorManager.SENSOR_DELAY_NORMAL);
					
					lowHintView.setVisibility(View.GONE);

					// The blink task is posted only on the change to visible, so refreshes that
					// keep the indicator shown don't post it again.
					if (indicatorImage.getVisibility() != View.VISIBLE) {
						indicatorImage.setVisibility(View.VISIBLE);

						handler.postDelayed(blinkTask, 150);

					}

				} else {
					sensorManager.unregisterListener(this);

					indicatorImage.setVisibility(View.GONE);

					lowHintView.setVisibility(View.VISIBLE);

				}

			}

		}

	}

	/**
	 * The recipe wheel lists array_recipes in order; wheel index is recipe - 1, with index 0 used
	 * when the recipe is unset.
	 */
	private void showRecipePicker(View v) {
		pickerMask.setVisibility(View.VISIBLE);
		if (recipePicker == null) {
			ArrayWheelTextAdapter numericWheelAdapter = new ArrayWheelTextAdapter(this, getResources().getStringArray(R.array.array_recipes));
			recipePicker = new SingleWheelDialog(this, v, this,numericWheelAdapter, getString(R.string.label_recipe));
		}
		recipePicker.showAtLocation((View) findViewById(R.id.listPalce),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		if (this.dietInfo.getRecipe() > 0) {
			recipePicker.selectItem(this.dietInfo.getRecipe() - 1);
		} else {
			recipePicker.selectItem(0);
		}
		timer.schedule(new CalculatorRecipePickerTask(this), 200);
	}

	/**
	 * Restores shake detection on resume without recalculating, by reading the calorie total back
	 * from calorieView with spaces and the calorie unit string stripped; "1800" followed by two
	 * spaces and the unit becomes "1800". Blank or "-" text unregisters the listener; otherwise
	 * the same 1000 to 2200 rule as refreshCalculation applies.
	 */
	private void updateSensorRegistration() {
		String calStr = calorieView.getText().toString();
		calStr = calStr.replace(" ", "").replace(getString(R.string.string_unit_cal), "");
		if (StringUtils.isBlank(calStr) || "-".equals(calStr)) {
			sensorManager.unregisterListener(this);

		} else {
			int calorie = Integer.parseInt(calStr);
			if (1000 <= calorie && calorie <= 2200) {
				sensorManager.registerListener(this,
						sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_NORMAL);
			} else {
				sensorManager.unregisterListener(this);
			}
		}
	}

	/**
	 * Sex wheel index 0 is male (sex 1) and index 1 is female (sex 2); with sex unset the wheel
	 * keeps whatever it last showed.
	 */
	private void showSexPicker(View v) {
		pickerMask.setVisibility(View.VISIBLE);
		if (sexPicker == null) {
			// 设置滚轮
			ArrayWheelTextAdapter numericWheelAdapter = new ArrayWheelTextAdapter(this,new String[] {getString(R.string.string_profile_sex_male),getString(R.string.string_profile_sex_female)});
			sexPicker = new SingleWheelDialog(this, v, this,numericWheelAdapter, getString(R.string.label_sex));
		}
		sexPicker.showAtLocation((View) findViewById(R.id.listPalce), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		if (this.dietInfo.getSex() == 1) {
			sexPicker.selectItem(0);
		}

		if (this.dietInfo.getSex() == 2) {
			sexPicker.selectItem(1);
		}

		timer.schedule(new CalculatorSexPickerTask(this), 200);
	}

	private void showAgePicker(View v) {
		pickerMask.setVisibility(View.VISIBLE);

		if (agePicker == null) {

			// 设置滚轮
			NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
					this, 14, 120);
			agePicker = new SingleWheelDialog(this, v, this,
					numericWheelAdapter, getString(R.string.label_age), getString(R.string.string_ageunit_word));
			agePicker.selectItem(26);
		}
		agePicker.showAtLocation((View) findViewById(R.id.listPalce), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);
		if (this.dietInfo.getAge() > 0) {
			agePicker.selectItem(this.dietInfo.getAge() - 14);
		}
		timer.schedule(new CalculatorAgePickerTask(this), 200);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The listener is unregistered in onPause, so it is re-registered here from the values on
		// screen.
		updateSensorRegistration();
		super.onResume();
		try {
			PrefsHelper.sendTrackingEventWithType(this,
					"YOUR_TRACKING_ID&rt=2&o=&ViewPage=Diet_Shake");
		} catch (Exception e) {

		}
	}

	@Override
	protected void onPause() {
		// Stops accelerometer delivery whenever the screen leaves the foreground.
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		sensorManager.unregisterListener(this);
		super.onStop();
	}

	@Override
	public void onClick(View c) {
		// An open picker owns input; clicks behind the mask are dropped until onSelect hides it.
		if (pickerMask.getVisibility() == View.VISIBLE) {
			return;
		}
		if (R.id.button_back == c.getId()) {
			// Pending edits are marked not uploaded and stored in the repository before UploadUtil
			// starts the upload.
			if (changed) {
				dietInfo.setUploaded(0);
				dataStore.updateDietInfo(dietInfo);
				UploadUtil.uploadDietInfo(this, dataStore, new CalculatorIntCallbackIdle(this));
			}
			finish();
		} else if (R.id.selectSex == c.getId()) {
			showSexPicker(c);
		} else if (R.id.selectAge == c.getId()) {
			showAgePicker(c);
		} else if (R.id.selectWeight == c.getId()) {
			showWeightPicker(c);
		} else if (R.id.selectHeight == c.getId()) {
			showHeightPicker(c);
		} else if (R.id.selectLazy == c.getId()) {
			showStrengthPicker(c);
		} else if (R.id.selectRecipe == c.getId()) {
			showRecipePicker(c);
		} else if (R.id.button_reference == c.getId()) {

			Intent intent = new Intent(this, ReferenceActivity.class);
			startActivityForResult(intent, 0);

		} else if (R.id.button_switch_profile == c.getId()) {
			showProfilePicker(c);
		}
	}

	private void showWeightPicker(View v) {
		pickerMask.setVisibility(View.VISIBLE);
		if (weightPicker == null) {
			// 设置滚轮
			NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
					this, 1, 150);
			weightPicker = new SingleWheelDialog(this, v, this,
					numericWheelAdapter, getString(R.string.label_weight), getString(R.string.string_weightunit_kg));
			weightPicker.selectItem(64);
		}
		weightPicker.showAtLocation((View) findViewById(R.id.listPalce),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		if (this.dietInfo.getWeight() > 0) {
			weightPicker.selectItem(this.dietInfo.getWeight() - 1);
		}

		timer.schedule(new CalculatorWeightPickerTask(this), 200);
	}

	private void showHeightPicker(View v) {
		pickerMask.setVisibility(View.VISIBLE);
		if (heightPicker == null) {
			// 设置滚轮
			NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
					this, 1, 250);
			heightPicker = new SingleWheelDialog(this, v, this,
					numericWheelAdapter, getString(R.string.label_height), getString(R.string.string_heightunit_cm));
			heightPicker.selectItem(169);
		}
		heightPicker.showAtLocation((View) findViewById(R.id.listPalce),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		if (this.dietInfo.getHeight() > 0) {
			heightPicker.selectItem(this.dietInfo.getHeight() - 1);
		}

		timer.schedule(new CalculatorHeightPickerTask(this), 200);
	}

	/**
	 * All six fields must be positive before any calculation runs; a single unset (0) field keeps
	 * the results at the placeholder.
	 */
	private boolean isInputComplete() {
		return this.dietInfo.getSex()>0 && this.dietInfo.getAge()>0 && this.dietInfo.getWeight()>0 && this.dietInfo.getHeight()>0 && this.dietInfo.getStrength()>0 && this.dietInfo.getRecipe()>0;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Time of the last accepted sensor event; events arriving within 300 ms of it are dropped.
	 */
	private long lastSensorTime = 0;

	@Override
	public void onSensorChanged(SensorEvent event) {

		long currentTime = System.currentTimeMillis();
		// Throttle: with events every 100 ms, those at 0, 300 and 600 ms are examined and the rest
		// are dropped.
		if (currentTime - lastSensorTime < 300) {
			return;
		}
		lastSensorTime = currentTime;

		// 传感器信息改变时执行该方法
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		// A shake is any axis whose magnitude exceeds 14 m/s², well above the roughly 9.8 of
		// gravity at rest.
		if (sensorType == Sensor.TYPE_ACCELEROMETER
				&& (Math.abs(values[0]) > 14.0 || Math.abs(values[1]) > 14.0 || Math
						.abs(values[2]) > 14)) {
			// 摇动手机后，添加震动提示
			vibrator.vibrate(200);

			// 跳转页面
			String key = RangeUtils.getYearRange(Integer.parseInt(calorieView
					.getText().toString().replace(" ", "")
					.replace(getString(R.string.string_unit_cal), "")));
			Intent intent = new Intent(this, RecipeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key", key);
			bundle.putInt("recipeType", dietInfo.getRecipe());
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onBackPressed() {
		// Same save-and-upload step as the back button, for the system back key.
		if (changed) {
			dietInfo.setUploaded(0);
			dataStore.updateDietInfo(dietInfo);
			UploadUtil.uploadDietInfo(this, dataStore, new CalculatorIntCallbackNoop(this));
		}
		super.onBackPressed();
	}

	/**
	 * Receives the chosen wheel values from every picker; the view passed in is the row that
	 * opened the picker, so its id selects the branch. Null values only hide the mask, while every
	 * non-null branch ends with refreshCalculation.
	 */
	@Override
	public void onSelect(View picker, String[] values) {
		pickerMask.setVisibility(View.GONE);

		if (values != null) {
			if (R.id.selectSex == picker.getId()) {
				sexView.setText(values[0]);
				// Any label other than the male string is stored as female (2).
				if (values[0].equals(getString(
						R.string.string_profile_sex_male))) {
					if (this.dietInfo.getSex() != 1) {
						changed = true;
					}
					this.dietInfo.setSex(1);

				} else {
					if (this.dietInfo.getSex() != 2) {
						changed = true;
					}
					this.dietInfo.setSex(2);
				}

				sexPicker.dismiss();
			} else if (R.id.selectAge == picker.getId()) {
				if (Integer.parseInt(values[0]) != this.dietInfo.getAge()) {
					changed = true;
				}
				ageView.setText(values[0]);
				this.dietInfo.setAge(Integer.parseInt(values[0]));
				agePicker.dismiss();
			} else if (R.id.selectWeight == picker.getId()) {
				if (Integer.parseInt(values[0]) != this.dietInfo.getWeight()) {
					changed = true;
				}
				weightView.setText(values[0]);
				this.dietInfo.setWeight(Integer.parseInt(values[0]));
				weightPicker.dismiss();
			} else if (R.id.selectHeight == picker.getId()) {

				if (Integer.parseInt(values[0]) != this.dietInfo.getHeight()) {
					changed = true;
				}

				heightView.setText(values[0]);
				this.dietInfo.setHeight(Integer.parseInt(values[0]));
				heightPicker.dismiss();
			} else if (R.id.selectLazy == picker.getId()) {
				strengthView.setText(values[0]);
				dataStore.getProfile(profileId);
				// Labels map to strength 4 (heavy) down to 1 (rest); an unmatched label leaves
				// strength unchanged.
				if (values[0]
						.equals(getString(R.string.string_strength_heavy))) {
					if (this.dietInfo.getStrength() != 4) {
						changed = true;
					}
					this.dietInfo.setStrength(4);
				} else if (values[0]
						.equals(getString(R.string.string_strength_middle))) {
					if (this.dietInfo.getStrength() != 3) {
						changed = true;
					}
					this.dietInfo.setStrength(3);
				} else if (values[0]
						.equals(getString(R.string.string_strength_little))) {
					if (this.dietInfo.getStrength() != 2) {
						changed = true;
					}
					this.dietInfo.setStrength(2);
				} else if (values[0]
						.equals(getString(R.string.string_strength_rest))) {
					if (this.dietInfo.getStrength() != 1) {
						changed = true;
					}
					this.dietInfo.setStrength(1);
				}

				strengthPicker.dismiss();
			} else if (R.id.selectRecipe == picker.getId()) {
				recipeView.setText(values[0]);
				dataStore.getProfile(profileId);
				// A matched recipe index 0 to 2 is stored plus one; an unmatched label gives -1
				// and stores 0, which makes the input incomplete.
				int recipe = -1;
				if (values[0].equals(this.getResources().getStringArray(
						R.array.array_recipes)[0])) {
					recipe = 0;
				} else if (values[0].equals(this.getResources()
						.getStringArray(R.array.array_recipes)[1])) {
					recipe = 1;
				} else if (values[0].equals(this.getResources()
						.getStringArray(R.array.array_recipes)[2])) {
					recipe = 2;
				}
				if (this.dietInfo.getRecipe() - 1 != recipe) {
					changed = true;
				}
				this.dietInfo.setRecipe(recipe + 1);

				recipePicker.dismiss();
			} else if (R.id.button_switch_profile == picker.getId()) {
				// Edits to the outgoing profile are stored as not uploaded before switching; no
				// upload starts here.
				if (changed) {
					dietInfo.setUploaded(0);
					dataStore.updateDietInfo(dietInfo);
				}

				// Lookup is by name, so with duplicate profile names the first matching id is
				// used.
				profileId = profileIds.get(profileNames.indexOf(values[0]));
				refreshInfo();
				profilePicker.dismiss();
			}
			refreshCalculation();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer so picker tasks still scheduled are discarded once the activity is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}
}
