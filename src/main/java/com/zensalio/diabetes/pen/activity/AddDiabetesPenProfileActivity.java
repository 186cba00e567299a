/*
 * Collects the data for a new pen profile: name, phone, birthday, delivery choice, address,
 * province, city and hospital. All of it goes into one ProfileEntity. bindViews, called from
 * onCreate after the "who" extra is read, wires each row to a listener class. Those listeners open
 * the pickers, and every picker reports back through onSelect, which dispatches on the id of the
 * view it is handed. Province and city choices reset the dependent city and hospital state.
 * loadHospitals requests the hospital list from the server. validateInput checks the form in a
 * fixed order before copying its text into the profile.
 */
package com.zensalio.diabetes.pen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.repository.AreaRepository;
import com.zensalio.diabetes.pen.model.DeliveryInfo;
import com.zensalio.diabetes.pen.model.ProfileEntity;
import com.zensalio.diabetes.pen.pinyin.ApiClient;
import com.zensalio.diabetes.utils.CalendarUtils;
import com.zensalio.diabetes.utils.FeatureToggle;
import com.zensalio.diabetes.view.MediumTextView;
import com.zensalio.diabetes.widget.ArrayWheelTextAdapter;
import com.zensalio.diabetes.widget.DateWheelDialog;
import com.zensalio.diabetes.widget.OnSelectListener;
import com.zensalio.diabetes.widget.SingleWheelDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the OnSelectListener for every wheel dialog it creates, so all picker results land in
 * onSelect.
 */
public class AddDiabetesPenProfileActivity extends Activity implements OnSelectListener {

	private EditText nameInput;
	private EditText phoneInput;
	private TextView birthdayText;
	private TextView deliveryText;
	private EditText addressInput;
	private TextView provinceText;
	private TextView cityText;
	private TextView hospitalText;
	/**
	 * Set to this activity in onCreate before bindViews runs.
	 */
	Context context;

	private AreaRepository provinceRepository;

	private ProgressDialog progressDialog;
	Button buttonOne;
	Button buttonTwo;
	Button buttonThree;
	Button buttonFour;
	Button buttonFive;
	Button buttonSix;
	LinearLayout sectionOne;
	LinearLayout sectionTwo;

	private MediumTextView titleText;

	/**
	 * Starts empty and is replaced in bindViews by the title text as laid out, before any span is
	 * applied.
	 */
	private String originalTitle;

	/**
	 * Shared form state: the pickers read stored choices back from it to preselect wheel rows, and
	 * onSelect and validateInput write into it.
	 */
	ProfileEntity profile = new ProfileEntity();

	/**
	 * The delivery and birthday dialogs are created lazily on first use and then reused; the city
	 * and hospital dialogs are rebuilt on every call.
	 */
	SingleWheelDialog deliveryPopup = null;
	DateWheelDialog birthdayPopup = null;

	SingleWheelDialog provincePopup = null;
	SingleWheelDialog cityPopup = null;
	SingleWheelDialog hospitalPopup = null;
	/**
	 * Empty means nothing chosen yet; the city and hospital pickers refuse to open while these are
	 * empty.
	 */
	String provinceName = "";
	String cityName = "";

	/**
	 * Overlay made visible whenever a picker opens and hidden again at the start of onSelect.
	 */
	private View maskView = null;

	private String profileType;

	/**
	 * Numeric birthday parts set only by onSelect, with a 1-based month, and read by the age check
	 * in validateInput.
	 */
	private int birthYear;
	private int birthMonth;
	private int birthDay;

	public AddDiabetesPenProfileActivity() {
		originalTitle = "";
	}

	/**
	 * Delay in milliseconds before each picker's follow-up task runs on a daemon Timer.
	 */
	final static private int retryDelay = 200;

	/**
	 * Looks up the views and attaches a dedicated listener object to each button and row. It also
	 * seeds fixed strings into the profile and colours the title marker. It depends on
	 * profileType, so onCreate must set that first.
	 */
	private void bindViews() {
		this.maskView = this.findViewById(R.id.activity_add_profile_layer_mask);
		this.provinceRepository = new AreaRepository(this);
		TextView title = (TextView) this.findViewById(R.id.pen_profile_title);

		// Only the exact value "other" picks the alternative title and express string; null or any
		// other value takes the else branch.
		if ("other".equals(profileType)) {
			title.setText(getResources().getString(R.string.pen_profile_title_replace));
			profile.setExpressNo(getString(R.string.pen_apply_free_service_title));
		} else {
			profile.setExpressNo(getString(R.string.tab_profile));
		}

		((Button) findViewById(R.id.add_profile_return)).setOnClickListener(new AddProfileSelectListener(this));

		Button info = (Button) this.findViewById(R.id.add_profile_information);
		info.setTextColor(getResources().getColor(R.color.green_color));
		info.setEnabled(true);
		info.setOnClickListener(new AddPenProfileInformationListener(this));

		((Button) findViewById(R.id.add_profile_next_step)).setOnClickListener(new NextStepListener(this));

		((LinearLayout) findViewById(R.id.pen_profile_toggle_btn)).setOnClickListener(new SaveProfileListener(this));

		((LinearLayout) findViewById(R.id.pen_profile_item_1)).setOnClickListener(new BirthdayPickerClickListener(this));

		((LinearLayout) findViewById(R.id.pen_profile_item_2)).setOnClickListener(new ProvincePickerClickListener(this));

		((LinearLayout) findViewById(R.id.pen_profile_item_3)).setOnClickListener(new CityPickerClickListener(this));

		((LinearLayout) findViewById(R.id.pen_profile_item_4)).setOnClickListener(new ProfileValidationClickListener(this));

		nameInput = (EditText) this.findViewById(R.id.pen_profile_name_input);
		phoneInput = (EditText) this.findViewById(R.id.pen_profile_phone_input);
		birthdayText = (TextView) this.findViewById(R.id.pen_profile_birthday_value);
		deliveryText = (TextView) this.findViewById(R.id.pen_profile_height_value);
		addressInput = (EditText) this.findViewById(R.id.pen_profile_express_address_input);

		// With the toggle off, the address hint is rebuilt at 15 density-independent pixels, since
		// the boolean true makes AbsoluteSizeSpan use dip.
		if (!FeatureToggle.isEnabled()) {
			SpannableString ss = new SpannableString(getResources().getString(R.string.penprofileexpressaddresshint));
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
			ss.setSpan(ass, 0, ss.length(), 33);

			addressInput.setHint(new SpannedString(ss));
		}

		provinceText = (TextView) this.findViewById(R.id.pen_profile_card_color_value);
		cityText = (TextView) this.findViewById(R.id.pen_profile_has_pen_value);
		hospitalText = (TextView) this.findViewById(R.id.pen_profile_hospital_name_value);
		Button save = (Button) this.findViewById(R.id.pen_profile_save_button);
		this.buttonOne = (Button) this.findViewById(R.id.pen_profile_add_button);
		this.buttonTwo = (Button) this.findViewById(R.id.pen_profile_me_button);
		this.buttonThree = (Button) this.findViewById(R.id.pen_profile_someone_button);
		this.buttonFour = (Button) this.findViewById(R.id.pen_profile_sq_button);
		this.buttonFive = (Button) this.findViewById(R.id.pen_profile_zdz_button);
		this.buttonSix = (Button) this.findViewById(R.id.pen_profile_other_button);
		this.sectionOne = (LinearLayout) this.findViewById(R.id.pen_profile_section_1);
		this.sectionTwo = (LinearLayout) this.findViewById(R.id.pen_profile_section_2);
		save.setOnClickListener(new AddProfileSaveListener(this));
		this.buttonOne.setOnClickListener(new AddPenProfileToggleListener(this));
		this.buttonTwo.setOnClickListener(new AddPenProfileOption1Listener(this));
		this.buttonThree.setOnClickListener(new AddPenProfileOption2Listener(this));
		this.buttonFour.setOnClickListener(new AddPenProfileOption3Listener(this));
		this.buttonFive.setOnClickListener(new AddPenProfileOption4Listener(this));
		this.buttonSix.setOnClickListener(new AddPenProfileOption5Listener(this));
		profile.setPharmacyAddress(getResources().getString(R.string.penprofileexpressaddresshelp));
		Button notifyOnOffBtn = (Button) this.findViewById(R.id.pen_profile_notify_auth);
		LinearLayout toggleDotLayer = (LinearLayout) this.findViewById(R.id.pen_profile_item_5);
		toggleDotLayer.setOnClickListener(new AddPenProfileNotifyToggleListener(this, notifyOnOffBtn));

		Button on = (Button) findViewById(R.id.pen_profile_on_button);
		Button off = (Button) findViewById(R.id.pen_profile_off_button);
		on.setOnClickListener(new AddPenProfileNotifyOnListener(this, on, off));
		off.setOnClickListener(new AddPenProfileNotifyOffListener(this, off, on));

		titleText = (MediumTextView) this.findViewById(R.id.pen_add_profile_title_text);
		originalTitle = titleText.getText().toString();

		// colour the last "*" of the title as the required-field marker
		int requiredHintBegin = originalTitle.lastIndexOf("*");
		Spannable contentText = new SpannableString(titleText.getText().toString());
		contentText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_title_color)),
				requiredHintBegin, requiredHintBegin + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		titleText.setText(contentText);

	}

	AlertDialog dialog = null;

	/**
	 * Builds a fresh confirm dialog on each call and keeps it in the dialog field, where listeners
	 * can reach it. Mode 0 and mode 1 choose between two abandon messages; any other value leaves
	 * the layout's own text.
	 */
	final void showConfirmDialog(int isIncrementalMode) {

		LinearLayout messageLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.app_common_confirm_dialog, null);

		dialog = new AlertDialog.Builder(this).setView(messageLayout).create();

		Button cancelBtn = (Button) messageLayout.findViewById(R.id.app_common_confirm_dialog_cancel_btn);
		cancelBtn.setText(getResources().getString(R.string.dialog_cancel));

		Button okBtn = (Button) messageLayout.findViewById(R.id.app_common_confirm_dialog_ok_btn);
		okBtn.setText(getResources().getString(R.string.dialog_ok));

		TextView messageText = (TextView) messageLayout.findViewById(R.id.app_common_confirm_dialog_msg_text);

		if (isIncrementalMode == 0) {
			messageText.setText(getResources().getString(R.string.dialog_abandon_pen_profile));
		} else if (1 == isIncrementalMode) {
			messageText.setText(getResources().getString(R.string.dialog_abandon_add_pen_profile));
		}

		cancelBtn.setOnClickListener(new SelfOrAnotherDialogListener(this));
		okBtn.setOnClickListener(new DialogDismissListener(this));

		dialog.show();
	}

	/**
	 * Hides the soft keyboard so it does not cover the wheel. It shows the delivery wheel with two
	 * fixed entries and preselects row 0 or 1 to match the stored height code 1 or 2. Any other
	 * code leaves the wheel's default row.
	 */
	final void showDeliveryPicker(View view) {
		maskView.setVisibility(View.VISIBLE);

		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		if (deliveryPopup == null) {
			String[] highs = new String[] { this.getString(R.string.pen_profile_height_male),
					this.getString(R.string.pen_profile_height_female), };
			ArrayWheelTextAdapter<String> menuAdapter = new ArrayWheelTextAdapter<String>(this, highs);
			deliveryPopup = new SingleWheelDialog(this, view, this, menuAdapter, this
					.getString(R.string.pen_profile_select_delivery));
		}

		// The dialog is anchored at the bottom centre of the R.id.main view, not the
		// activity_add_profile_main view used by the other pickers.
		deliveryPopup.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		if (profile.getHeight() == 1) {
			deliveryPopup.selectItem(0);
		}
		if (profile.getHeight() == 2) {
			deliveryPopup.selectItem(1);
		}

		// A fresh daemon Timer is created per call, so each opening schedules its own one-shot
		// task after retryDelay.
		AddPenProfileHintTask task = new AddPenProfileHintTask(this);
		new java.util.Timer(true).schedule(task, retryDelay);
	}

	/**
	 * Creates a new dialog each time; the OK listener receives that dialog instance so it can
	 * close exactly that one.
	 */
	final void showMessageDialog(String msg) {
		LinearLayout messageLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.app_common_msg_dialog,
				null);
		TextView messageText = (TextView) messageLayout.findViewById(R.id.app_common_msg_dialog_msg_text);
		messageText.setText(msg);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(messageLayout).create();

		Button okBtn = (Button) messageLayout.findViewById(R.id.app_common_msg_dialog_ok_btn);
		okBtn.setOnClickListener(new AddPenProfileDialogDismissListener(this, dialog));
		dialog.show();
	}

	/**
	 * deliveryType 0 makes the address mandatory. deliveryType 1 with storeIndex 0 fails
	 * validation. genderIndex -1 means no gender chosen yet.
	 */
	int deliveryType = 1;
	int storeIndex = 0;
	int genderIndex = -1;
	String cityCode = "";

	/**
	 * Checks run in order and stop at the first failure, which shows its prompt and returns false.
	 * The order is: name, delivery, phone, birthday, address (only for deliveryType 0), hospital,
	 * gender, store, minimum age, then the character rules for name and address. Only when all
	 * pass is the form text copied into the profile.
	 */
	final Boolean validateInput() {
		try {
			if ("".equals(nameInput.getText().toString())) {
				showMessageDialog(getResources().getString(R.string.prompt_name));
				return false;
			}

			if ("".equals(deliveryText.getText().toString())) {
				showMessageDialog(getResources().getString(R.string.prompt_pen_model));
				return false;
			}

			if ("".equals(phoneInput.getText().toString())) {
				showMessageDialog(getResources().getString(R.string.prompt_pen_phone));
				return false;
			}
			if ("".equals((birthdayText.getText().toString()))) {
				showMessageDialog(getResources().getString(R.string.prompt_birthday));
				return false;
			}

			if ("".equals((addressInput.getText().toString())) && deliveryType == 0) {
				showMessageDialog(getResources().getString(R.string.prompt_address));
				return false;
			}

			if ("".equals((hospitalText.getText().toString()))) {
				showMessageDialog(getResources().getString(R.string.prompt_hospital));
				return false;
			}

			if (-1 == genderIndex) {
				showMessageDialog(getResources().getString(R.string.prompt_gender));
				return false;
			}
			if ((1 == deliveryType) && (storeIndex == 0)) {
				showMessageDialog(getResources().getString(R.string.prompt_drugstore));
				return false;
			}
			// the birthday must lie more than 18 years back
			Calendar today = Calendar.getInstance();
			// Age check, step by step. Take the current year as Y and today as month 5, day 10. A
			// birth year above Y-18 fails. In year Y-18, birth month 6 fails. Birth month 5 fails
			// for day 10 or later, so turning 18 today is still rejected. Day 9 passes. These
			// checks rely on birthYear, birthMonth and birthDay having been set by onSelect.
			if (today.get(Calendar.YEAR) - 18 < birthYear) {
				showMessageDialog(getResources().getString(R.string.prompt_birthday_error));
				return false;
			}
			if (today.get(Calendar.YEAR) - 18 == birthYear) {
				if (today.get(Calendar.MONTH) + 1 < birthMonth) {
					showMessageDialog(getResources().getString(R.string.prompt_birthday_error));
					return false;
				}

			}
			if (today.get(Calendar.YEAR) - 18 == birthYear && (today.get(Calendar.MONTH) + 1 == birthMonth)) {
				if (today.get(Calendar.DAY_OF_MONTH) <= birthDay) {
					showMessageDialog(getResources().getString(R.string.prompt_birthday_error));
					return false;
				}

			}
			// Matches zero or more characters, none of which is in the excluded punctuation set;
			// the empty string therefore matches.
			String msg = "^(([^\\^\\.<>%&',;#@!=?$\"':~\\]\\[{}\\\\/`\\|])*)$";
			Pattern p = Pattern.compile(msg);
			Matcher m = p.matcher(nameInput.getText());
			// The name must also have at least two characters. An empty address passes the
			// pattern, which is why the address rule depends on deliveryType above.
			if (!m.matches()
					|| nameInput.getText().toString().length() < 2) {

				showMessageDialog(getString(R.string.pen_profile_name_validate));
				return false;
			}

			Matcher m2 = p.matcher(addressInput.getText());
			if (!m2.matches()) {

				showMessageDialog(getString(R.string.pen_profile_address_validate));
				return false;
			}

			profile.setName(nameInput.getText().toString());
			profile.setGender(phoneInput.getText().toString());
			profile.setBirthday(birthdayText.getText().toString());
			profile.setCity(addressInput.getText().toString());
			profile.setProcessTime(cityCode);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;

	}

	/**
	 * The dialog is created once and starts at today's date, with Calendar's zero-based month
	 * converted to 1 through 12. On later openings, if a birthday was already chosen, it is moved
	 * to that stored date after being shown.
	 */
	final void showBirthdayPicker(View view) {

		maskView.setVisibility(View.VISIBLE);

		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		Calendar calendar = Calendar.getInstance();

		if (birthdayPopup == null) {

			birthdayPopup = new DateWheelDialog(this, view, this, this.getString(R.string.pen_profile_select_birthday),
					1900);

			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);

			birthdayPopup.setDate(year, month, day);

		}

		birthdayPopup.showAtLocation((View) this.findViewById(R.id.activity_add_profile_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		if (this.profile.getCreateTime() != null) {

			calendar.setTime(this.profile.getCreateTime());

			int day2 = calendar.get(Calendar.DAY_OF_MONTH);
			int month2 = calendar.get(Calendar.MONTH) + 1;
			int year2 = calendar.get(Calendar.YEAR);

			birthdayPopup.setDate(year2, month2, day2);
		}
		AddPenProfileStatusTask task = new AddPenProfileStatusTask(this);
		new java.util.Timer(true).schedule(task, retryDelay);
	}

	final void showTipDialog() {
		LinearLayout messageLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.pen_profile_tip_custom_dialog, null);

		new AlertDialog.Builder(this).setView(messageLayout).create().show();
	}

	/**
	 * The province list is read on every call, but the adapter only uses it when the dialog is
	 * first created. The loop preselects the row whose text equals the stored province name, which
	 * is kept in the profile's card colour field. If there is no stored value or no match, row 0
	 * is used.
	 */
	final void showProvincePicker(View view) {
		maskView.setVisibility(View.VISIBLE);

		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		String[] provinces = provinceRepository.getProvinces();

		if (provincePopup == null) {
			ArrayWheelTextAdapter<String> menuAdapter = new ArrayWheelTextAdapter<String>(this, provinces);
			provincePopup = new SingleWheelDialog(this, view, this, menuAdapter, this
					.getString(R.string.pen_profile_select_province));
		}

		provincePopup.showAtLocation((View) this.findViewById(R.id.activity_add_profile_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		if (this.profile.getCardColor() != null && !"".equals(this.profile.getCardColor())) {

			int selectedProvinceIndex = 0;
			for (int i = 0; i < provinces.length; i++) {
				if (provinces[i].equals(this.profile.getCardColor())) {
					selectedProvinceIndex = i;
					break;
				}
			}

			provincePopup.selectItem(selectedProvinceIndex);
		} else {
			provincePopup.selectItem(0);
		}
		AddPenProfileSyncTask task = new AddPenProfileSyncTask(this);
		new java.util.Timer(true).schedule(task, retryDelay);
	}

	/**
	 * Builds the GetHospital request body. Province is cut to its first two characters in two
	 * cases: when the city name equals the province name, or when the province equals the one
	 * literal name tested here. Otherwise the province is sent whole. For example, a province and
	 * city both named "ABC" send "AB". SearchKey is always sent empty.
	 */
	private JSONObject buildHospitalRequest() throws JSONException {

		JSONObject postParams = new JSONObject();

		postParams.put("Province", (cityName.equals(this.provinceName)) ? provinceName.substring(0, 2) : (provinceName
				.equals("重庆市") ? provinceName.substring(0, 2) : provinceName));
		postParams.put("City", cityName);
		postParams.put("SearchKey", "");
		return postParams;

	}

	/**
	 * The city dialog is rebuilt on every call, because its list depends on the current province.
	 * The row matching the stored city name, kept in the profile's hasPen field, is preselected;
	 * otherwise row 0 is used.
	 */
	final void showCityPicker(View view) {
		if ("".equals(this.provinceName)) {
			showMessageDialog(this.getResources().getString(R.string.prompt_province));

			return;
		}

		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		maskView.setVisibility(View.VISIBLE);

		String[] cities = provinceRepository.getCities(provinceName);
		ArrayWheelTextAdapter<String> menuAdapter = new ArrayWheelTextAdapter<String>(this, cities);
		cityPopup = new SingleWheelDialog(this, view, this, menuAdapter, this.getString(R.string.pen_profile_select_city));

		cityPopup.showAtLocation((View) this.findViewById(R.id.activity_add_profile_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		if (this.profile.getHasPen() != null && !"".equals(this.profile.getHasPen())) {

			int selectedCityIndex = 0;
			for (int i = 0; i < cities.length; i++) {
				if (cities[i].equals(this.profile.getHasPen())) {
					selectedCityIndex = i;
					break;
				}
			}

			cityPopup.selectItem(selectedCityIndex);
		} else {

			cityPopup.selectItem(0);

		}

		AddPenProfileRefreshTask task = new AddPenProfileRefreshTask(this);
		new java.util.Timer(true).schedule(task, retryDelay);

	}

	/**
	 * Hospital entries from the last lookup. onSelect matches a chosen name against each entry's
	 * receiverTel and copies the matching entry's receiverName into the profile address.
	 */
	ArrayList<DeliveryInfo> hospitals = new ArrayList<DeliveryInfo>();

	/**
	 * Cancels the progress dialog only when one exists and is showing, so a call with no dialog
	 * open does nothing.
	 */
	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			return;
		}

	}

	/**
	 * Null means no list for the current province and city. onSelect resets it to null whenever
	 * either changes, and the hospital picker refuses to open while it is null.
	 */
	String[] hospitalNames;

	/**
	 * Requires a province, a city and a loaded name list, checked in that order. It rebuilds the
	 * dialog each time and preselects the row equal to the stored hospital name, kept in the
	 * profile's province field, falling back to row 0.
	 */
	final void showHospitalPicker(View view) {

		if ("".equals(this.provinceName)) {
			showMessageDialog(this.getResources().getString(R.string.prompt_province));
			return;
		}
		if ("".equals(this.cityName)) {

			showMessageDialog(this.getResources().getString(R.string.prompt_city));
			return;
		}

		if (hospitalNames == null) {
			showMessageDialog(this.getResources().getString(R.string.prompt_hospital_refresh));
			return;
		}

		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		maskView.setVisibility(View.VISIBLE);

		ArrayWheelTextAdapter<String> menuAdapter = new ArrayWheelTextAdapter<String>(this, hospitalNames);
		hospitalPopup = new SingleWheelDialog(this, view, this, menuAdapter, this
				.getString(R.string.pen_profile_select_hospital));

		hospitalPopup.showAtLocation((View) this.findViewById(R.id.activity_add_profile_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		if (this.profile.getProvince() != null && !"".equals(this.profile.getProvince())) {

			int selectedHospitalIndex = 0;
			for (int i = 0; i < hospitalNames.length; i++) {
				if (hospitalNames[i].equals(this.profile.getProvince())) {
					selectedHospitalIndex = i;
					break;
				}
			}

			hospitalPopup.selectItem(selectedHospitalIndex);
		} else {

			hospitalPopup.selectItem(0);

		}

		AddPenProfilePollTask task = new AddPenProfilePollTask(this);
		new java.util.Timer(true).schedule(task, retryDelay);

	}

	/**
	 * Shows a modal progress dialog that cannot be cancelled by the user, then posts the request
	 * body to GetHospital. The response goes to HospitalListResponseHandler with the originating
	 * view. If building or sending throws, the progress dialog is closed here.
	 */
	final void loadHospitals(View view) {
		progressDialog = new ProgressDialog(this, 3);
		progressDialog.setMessage(this.getResources().getString(R.string.loading_hospital));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		JSONObject searchBody;
		try {
			searchBody = buildHospitalRequest();

			ApiClient.getInstance().post(this, searchBody, "freepen/app/GetHospital",
					new HospitalListResponseHandler(this, view));
		} catch (Exception e) {

			e.printStackTrace();

			dismissProgress();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_profile);

		profileType = this.getIntent().getStringExtra("who");
		context = this;
		bindViews();

	}

	/**
	 * Back is consumed and turned into the mode 1 abandon confirmation, so the activity is not
	 * closed directly.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			showConfirmDialog(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSelect(View view, String[] selectText) {
		maskView.setVisibility(View.GONE);

		if (selectText == null) {
			return;
		}

		if (R.id.pen_profile_toggle_btn == view.getId()) {

			// Any text other than the first delivery string is stored as height code 2.
			deliveryText.setText(selectText[0]);
			if (selectText[0].equals(this.getString(R.string.pen_profile_height_male))) {
				profile.setHeight(1);
			} else {
				profile.setHeight(2);
			}

			deliveryPopup.dismiss();

		} else if (R.id.pen_profile_item_1 == view.getId()) {

			Calendar c = Calendar.getInstance();
			// The month is shifted back to Calendar's zero-based form. The time of day is left at
			// the current time, which ends up in the stored milliseconds and creation time.
			c.set(Integer.valueOf(selectText[0]), Integer.valueOf(selectText[1]) - 1, Integer.valueOf(selectText[2]));

			this.birthYear = Integer.valueOf(selectText[0]);
			this.birthMonth = Integer.valueOf(selectText[1]);
			this.birthDay = Integer.valueOf(selectText[2]);

			profile.setBirthday(CalendarUtils.formatDate(c.getTime()));
			profile.setProcessTimeMs(c.getTimeInMillis());
			// Storing the creation time lets showBirthdayPicker reopen on this date next time.
			profile.setCreateTime(c.getTime());

			birthdayText.setText(profile.getBirthday());

		}

		else if (R.id.pen_profile_item_2 == view.getId()) {

			// a new province resets the city and hospital choices
			cityText.setText("");
			hospitalText.setText("");
			hospitals.clear();

			this.profile.setProvince("");
			profile.setCardColor(selectText[0]);
			profile.setHasPen("");
			cityName = "";
			provinceText.setText(selectText[0]);
			provinceName = selectText[0];
			this.hospitalNames = null;

			provincePopup.dismiss();

		} else if (R.id.pen_profile_item_3 == view.getId()) {

			cityText.setText(selectText[0]);
			hospitalText.setText("");

			hospitals.clear();

			// A new city invalidates the hospital name, the hospital list and the fetched names,
			// while the province is kept.
			this.profile.setProvince("");

			profile.setHasPen(selectText[0]);
			cityName = selectText[0];
			this.hospitalNames = null;
			cityPopup.dismiss();

		} else if (R.id.pen_profile_item_4 == view.getId()) {

			hospitalText.setText(selectText[0]);
			this.profile.setProvince(selectText[0]);

			// Stops at the first entry whose receiverTel equals the chosen name. If none matches,
			// the profile address keeps its previous value.
			for (int index = 0; index < hospitals.size(); index++) {
				if (selectText[0].equals(this.hospitals.get(index).getReceiverTel())) {
					profile.setAddress(this.hospitals.get(index).getReceiverName());
					break;
				}
			}

			hospitalPopup.dismiss();

		}

	}

}
