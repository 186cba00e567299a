/*
 * Keeps one express-delivery form per delivery screen in a static fragment whose ProfileEntity
 * outlives its views: newInstance seeds the entity once, onCreateView copies it into the fields,
 * and getExpress, also run from onDestroyView, copies the fields back. The province and city rows
 * open a SingleWheelDialog over the area data, with the activity's mask shown until onSelect
 * answers.
 */
package com.zensalio.diabetes.pen.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.activity.DeliveryStyleActivity;
import com.zensalio.diabetes.pen.model.ProfileEntity;
import com.zensalio.diabetes.pen.repository.AreaRepository;
import com.zensalio.diabetes.pen.util.ActivityHelper;
import com.zensalio.diabetes.widget.ArrayWheelTextAdapter;
import com.zensalio.diabetes.widget.OnSelectListener;
import com.zensalio.diabetes.widget.SingleWheelDialog;

/**
 * Express delivery: receiver, phone, province and city (pickers over the area database),
 * street address, postcode and the delivery agreement (mAgreeFlag). The form starts from the
 * applicant's own details. getExpress hands it back in the profile fields the order carries:
 * remark = name, reserved1 = phone, cardColor = province, hasPen = city, noCardAnswer = address,
 * receiverTel = postcode; empty fields are "".
 */
public class ExpressFragment extends Fragment implements View.OnClickListener, OnSelectListener {

	/**
	 * Must be set to the hosting Activity before a picker opens, since onClick casts it to
	 * Activity.
	 */
	public static Context mContext;
	public static ExpressFragment fragment;
	/**
	 * Agreement flag, 0 or 1; it is static and reset only when newInstance builds the form.
	 */
	public static int mAgreeFlag = 0;

	private final ProfileEntity express = new ProfileEntity();
	private EditText nameInput;
	private EditText phoneInput;
	private EditText addressInput;
	private EditText postcodeInput;
	private TextView provinceText;
	private TextView cityText;
	private Button agreeButton;
	private SingleWheelDialog popup;

	/**
	 * One express form is kept per delivery screen, so what was typed survives a tab switch.
	 */
	public static ExpressFragment newInstance(ProfileEntity profile) {
		// Only the first call builds and seeds the form; later calls return it unchanged and
		// ignore the profile passed in.
		if (fragment == null) {
			fragment = new ExpressFragment();
			mAgreeFlag = 0;
			fragment.express.setRemark(profile.getName());
			fragment.express.setReserved1(profile.getGender());
			fragment.express.setCardColor(profile.getCardColor());
			fragment.express.setHasPen(profile.getHasPen());
			fragment.express.setNoCardAnswer(profile.getCity());
			// No field on the form shows hospitalName, so getExpress leaves the seeded value in
			// place.
			fragment.express.setHospitalName(profile.getHospitalName());
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_diabetes_pen_express, container, false);
		nameInput = (EditText) view.findViewById(R.id.edit_name);
		phoneInput = (EditText) view.findViewById(R.id.edit_phone);
		provinceText = (TextView) view.findViewById(R.id.txt_province);
		cityText = (TextView) view.findViewById(R.id.txt_city);
		addressInput = (EditText) view.findViewById(R.id.edit_address);
		postcodeInput = (EditText) view.findViewById(R.id.edit_postcode);
		agreeButton = (Button) view.findViewById(R.id.agree_btn);

		nameInput.setText(express.getRemark());
		phoneInput.setText(express.getReserved1());
		provinceText.setText(express.getCardColor());
		cityText.setText(express.getHasPen());
		addressInput.setText(express.getNoCardAnswer());
		// newInstance does not seed receiverTel, so the postcode starts unset.
		postcodeInput.setText(express.getReceiverTel());
		showAgreement();

		view.findViewById(R.id.ll_province).setOnClickListener(this);
		view.findViewById(R.id.ll_city).setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Saves the typed text before the views go, so the next onCreateView after a tab switch
		// shows it again.
		getExpress();
		super.onDestroyView();
	}

	/**
	 * Reads the views, so it needs onCreateView to have run; before that the view fields are null.
	 */
	public ProfileEntity getExpress() {
		express.setRemark(nameInput.getText().toString());
		express.setReserved1(phoneInput.getText().toString());
		express.setCardColor(provinceText.getText().toString());
		express.setHasPen(cityText.getText().toString());
		express.setNoCardAnswer(addressInput.getText().toString());
		express.setReceiverTel(postcodeInput.getText().toString());
		return express;
	}

	private void showAgreement() {
		agreeButton.setBackgroundResource(mAgreeFlag == 1 ? R.drawable.btn_agree_pink : R.drawable.btn_disagree);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.agree_btn) {
			// Turns 0 into 1 and any other value into 0.
			mAgreeFlag = mAgreeFlag == 0 ? 1 : 0;
			showAgreement();
			return;
		}
		String[] items;
		String title;
		if (v.getId() == R.id.ll_province) {
			items = new AreaRepository(mContext).getProvinces();
			title = getString(R.string.pen_profile_select_province);
		} else {
			// Cities are listed by the province text, so the city picker waits until a province is
			// chosen.
			if ("".equals(provinceText.getText().toString())) {
				ActivityHelper.showMessage(mContext, getString(R.string.prompt_province));
				return;
			}
			items = new AreaRepository(mContext).getCities(provinceText.getText().toString());
			title = getString(R.string.pen_profile_select_city);
		}
		// popup is kept so that onSelect can dismiss it.
		popup = new SingleWheelDialog((Activity) mContext, v, this, new ArrayWheelTextAdapter<String>(mContext, items), title);
		// The mask shows before the dialog and is hidden again in onSelect.
		DeliveryStyleActivity.layoutMask.setVisibility(View.VISIBLE);
		popup.showAtLocation(v.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onSelect(View view, String[] selectText) {
		DeliveryStyleActivity.layoutMask.setVisibility(View.GONE);
		// The mask is already hidden above; a null selection returns here without dismissing
		// popup.
		if (selectText == null) {
			return;
		}
		// Picking a province clears the city, so no city of another province remains.
		if (view.getId() == R.id.ll_province) {
			provinceText.setText(selectText[0]);
			cityText.setText("");
		} else {
			cityText.setText(selectText[0]);
		}
		popup.dismiss();
	}
}
