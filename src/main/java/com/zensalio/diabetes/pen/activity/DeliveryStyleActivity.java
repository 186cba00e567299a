/*
 * Second step of profile creation: it receives the profile through the "profile" intent extra and
 * lets the user pick express delivery or drugstore pickup. Each choice puts its own fragment in
 * detail_container. When the user submits, validateForm reads that fragment's entity, checks the
 * required fields and copies them into the profile. It also marks the profile with the delivery
 * label and a hospital id of "0" or "1". Static fields share the mask, the container and the
 * progress dialog with other classes, and onDestroy resets the fragments' static state.
 */
package com.zensalio.diabetes.pen.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.fragment.DrugStoreListFragment;
import com.zensalio.diabetes.pen.fragment.ExpressFragment;
import com.zensalio.diabetes.pen.model.ProfileEntity;
import com.zensalio.diabetes.pen.model.StoreInfo;
import com.zensalio.diabetes.pen.util.ActivityHelper;
import com.zensalio.diabetes.pen.pinyin.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeliveryStyleActivity extends FragmentActivity {

	private Button expressButton;
	private Button storeButton;
	private Button submitButton;

	List<StoreInfo> storeItems = new ArrayList<StoreInfo>();
	/**
	 * Static so that the static cancelDialog can close it without an activity instance.
	 */
	private static ProgressDialog progressDialog;

	/**
	 * Set in onCreate and read through the class by other code; each new instance overwrites the
	 * previous values.
	 */
	public static FrameLayout mFl;
	public static View layoutMask = null;

	public DeliveryStyleActivity() {
	}

	/**
	 * Dispatches on the class name of the fragment now in detail_container. The express branch
	 * checks, in order: name, phone, city and hospital together, hospital alone, birthday,
	 * address, the agreement flag, and finally the name characters and two-character minimum. The
	 * drugstore branch only requires a chosen store. If neither fragment is present, only the
	 * order time is stamped before returning true.
	 */
	final Boolean validateForm() {
		if (ExpressFragment.class.getName().equals(
				getSupportFragmentManager().findFragmentById(R.id.detail_container).getClass().getName())) {

			ProfileEntity profile = ((ExpressFragment) (getSupportFragmentManager()
					.findFragmentById(R.id.detail_container))).getExpress();

			if ("".equals(profile.getRemark())) {

				showMessageDialog(this.getResources().getString(R.string.prompt_express_name));
				return false;
			}
			if ("".equals(profile.getReserved1())) {

				showMessageDialog(this.getResources().getString(R.string.prompt_phone));
				return false;
			}
			// Both empty gives the combined prompt. If only the city is set, the next check
			// reports the missing hospital field.
			if ("".equals(profile.getCardColor()) && "".equals(profile.getHasPen())) {
				showMessageDialog(this.getResources().getString(R.string.prompt_city_hospital));
				return false;
			}
			if ("".equals(profile.getHasPen())) {
				showMessageDialog(this.getResources().getString(R.string.prompt_bank));
				return false;
			}

			if ("".equals(profile.getNoCardAnswer())) {
				showMessageDialog(this.getResources().getString(R.string.prompt_express_birthday));
				return false;
			}
			if ("".equals(profile.getReceiverTel())) {
				showMessageDialog(this.getResources().getString(R.string.prompt_express_address));
				return false;
			}
			if (ExpressFragment.mAgreeFlag == 0) {
				showMessageDialog(this.getResources().getString(R.string.prompt_agreement));
				return false;
			}

			String msg = "^(([^\\^\\.<>%&',;#@!=?$\"':~\\]\\[{}\\\\/`\\|])*)$";
			Pattern p = Pattern.compile(msg);
			Matcher m = p.matcher(profile.getRemark());
			if (!m.matches() || profile.getRemark().length() < 2) {

				showMessageDialog(getString(R.string.pen_profile_name_validate));
				return false;
			}

			this.profile.setRemark(profile.getRemark());
			this.profile.setReserved1(profile.getReserved1());
			this.profile.setCardColor(profile.getCardColor());
			this.profile.setHasPen(profile.getHasPen());
			this.profile.setNoCardAnswer(profile.getNoCardAnswer());
			this.profile.setHospitalName(profile.getHospitalName());
			this.profile.setTel("快递");
			this.profile.setHospitalId("0");
			this.profile.setReceiverTel(profile.getReceiverTel());

		} else if (DrugStoreListFragment.class.getName().equals(
				getSupportFragmentManager().findFragmentById(R.id.detail_container).getClass().getName())) {

			ProfileEntity profile = ((DrugStoreListFragment) (this.getSupportFragmentManager()
					.findFragmentById(R.id.detail_container))).getDrugStore();

			if (profile.getStatusName() == null) {
				showMessageDialog(this.getResources().getString(R.string.prompt_select_drugstore));
				return false;
			}

			// Pickup takes the contact name and phone from the incoming profile itself, using its
			// name and gender fields, rather than from the fragment.
			this.profile.setRemark(this.profile.getName());

			this.profile.setReserved1(this.profile.getGender());
			this.profile.setVerifyCode(profile.getVerifyCode());
			this.profile.setStatusName(profile.getStatusName());
			this.profile.setWeight(profile.getWeight());
			this.profile.setOrderNo(profile.getOrderNo());
			this.profile.setDeliveryTime(profile.getDeliveryTime());
			this.profile.setHospitalName(this.profile.getHospitalName());
			this.profile.setTel("门店自提");
			this.profile.setHospitalId("1");

		}

		// Stamped on every successful path, just before true is returned.
		profile.setOrderTimeMs(System.currentTimeMillis());

		return true;
	}

	ProfileEntity profile;

	/**
	 * Any mode switch enables the submit button. 0 highlights the express half and 1 the store
	 * half; other values change only the submit button.
	 */
	final void updateToggle(int highlight) {
		submitButton.setEnabled(true);
		submitButton.setTextColor(this.getResources().getColor(R.color.green_color));

		if (highlight == 0) {

			expressButton.setBackgroundResource(R.drawable.blue_left_round_border_btn);
			storeButton.setBackgroundResource(R.drawable.white_right_round_border_btn);

		} else if (1 == highlight) {
			expressButton.setBackgroundResource(R.drawable.white_left_round_border_btn);
			storeButton.setBackgroundResource(R.drawable.blue_right_round_border_btn);
		}
	}

	/**
	 * Replaces whatever is in detail_container and commits immediately, so validateForm sees the
	 * new fragment class afterwards.
	 */
	final void switchFragment(Fragment fragment) {

		FragmentManager fragmentManager = this.getSupportFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		fragmentTransaction.replace(R.id.detail_container, fragment);

		fragmentTransaction.commit();

	}

	
	private void showMessageDialog(String msg) {
		LinearLayout messageLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.app_common_msg_dialog,
				null);
		TextView messageText = (TextView) messageLayout.findViewById(R.id.app_common_msg_dialog_msg_text);
		messageText.setText(msg);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(messageLayout).create();

		Button okBtn = (Button) messageLayout.findViewById(R.id.app_common_msg_dialog_ok_btn);
		okBtn.setOnClickListener(new DeliveryDialogDismissListener(this,dialog));
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pen_delivery_style);

		// May be null if the extra is absent; validateForm writes into it without a check.
		profile = (ProfileEntity) this.getIntent().getSerializableExtra("profile");

		storeItems.clear();

		DeliveryStyleActivity.layoutMask = this.findViewById(R.id.activity_add_profile_layer_mask);

		DeliveryStyleActivity.mFl = (FrameLayout) this.findViewById(R.id.detail_container);
		// The container keeps its layout space while hidden.
		DeliveryStyleActivity.mFl.setVisibility(View.INVISIBLE);

		((Button) this.findViewById(R.id.add_profile_return)).setOnClickListener(new DeliveryModeZeroListener(this));
		((Button) this.findViewById(R.id.delivery_profile_information)).setOnClickListener(new DeliveryModeOneListener(this));

		submitButton = (Button) findViewById(R.id.delivery_profile_next_step);

		// Submit stays disabled until updateToggle runs after a mode is chosen.
		disableSubmit();

		submitButton.setOnClickListener(new DeliveryNextListener(this));

		expressButton = (Button) this.findViewById(R.id.delivery_toggle_btn_express);
		this.expressButton.setOnClickListener(new ExpressModeListener(this));

		storeButton = (Button) this.findViewById(R.id.delivery_toggle_btn_store);
		this.storeButton.setOnClickListener(new DrugStoreModeListener(this));

	}

	
	/**
	 * Clears the static drug list and both static fragment references, so a later visit starts
	 * without leftovers.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DrugStoreListFragment.mAllDrug.clear();
		ExpressFragment.fragment=null;
		DrugStoreListFragment.fragment=null;
		
	}

	/**
	 * The helper runs on back, but the event is not consumed, so the default back handling still
	 * follows.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			ActivityHelper.handleBackKey(this);

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows a modal progress dialog and sends a GET to GetStore, with DeliveryStoreResponseHandler
	 * receiving the result. The dialog is cancelled here only if the call throws.
	 */
	final void requestStores() {
		progressDialog = new ProgressDialog(this, 3);
		progressDialog.setMessage(this.getResources().getString(R.string.loading_drugstore));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		try {

			ApiClient.getInstance().get("freepen/app/GetStore", new DeliveryStoreResponseHandler(this));
		} catch (Exception e) {

			e.printStackTrace();

			cancelDialog();
		}

	}

	final void disableSubmit() {
		submitButton.setEnabled(false);
	}

	AlertDialog tipDialog = null;

	/**
	 * Mirrors the confirm dialog of the profile form. The mode picks the message and is also
	 * passed to the cancel button's listener; the dialog is kept in tipDialog.
	 */
	final void showConfirmDialog(int isIncrementalMode) {
		LinearLayout messageLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.app_common_confirm_dialog, null);

		tipDialog = new AlertDialog.Builder(this).setView(messageLayout).create();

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

		cancelBtn.setOnClickListener(new DeliveryDialogConfirmListener(this,isIncrementalMode));
		okBtn.setOnClickListener(new DeliveryDialogCancelListener(this));

		tipDialog.show();
	}

	/**
	 * Static, so it can be called without an activity reference. It does nothing if no dialog was
	 * ever created or the dialog is already closed.
	 */
	public static void cancelDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			return;
		}
	}

}
