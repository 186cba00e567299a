package com.zensalio.diabetes.pen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.activity.SelfOrAnother;

/**
 * The "for another person" tab of SelfOrAnother. Ordering for someone else needs a second
 * agreement: its button toggles mAgreeFlag (0 or 1), and the add button of SelfOrAnother is enabled
 * only while both agreements are given, as in SelfOrAnother.updateAgreeState.
 */
public class AnotherFragment extends Fragment implements View.OnClickListener {

	public static int mAgreeFlag = 0;

	private Button agreeButton;

	public static Fragment newInstance() {
		return new AnotherFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_diabetes_pen_another, container, false);
		agreeButton = (Button) view.findViewById(R.id.agree_btn);
		agreeButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		mAgreeFlag = mAgreeFlag == 0 ? 1 : 0;
		agreeButton.setBackgroundResource(mAgreeFlag == 1 ? R.drawable.btn_agree_pink : R.drawable.btn_disagree);

		boolean agreed = 1 == SelfOrAnother.selfAgreeFlag && 1 == mAgreeFlag;
		SelfOrAnother.btnAgree.setEnabled(agreed);
		SelfOrAnother.btnAgree.setTextColor(getResources().getColor(agreed ? R.color.pink : R.color.pink_light));
	}
}
