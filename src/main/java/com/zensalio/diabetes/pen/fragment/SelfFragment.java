package com.zensalio.diabetes.pen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensalio.diabetes.R;

/**
 * The "for myself" tab of SelfOrAnother: what applying for oneself involves. The agreement row
 * below it belongs to the activity.
 */
public class SelfFragment extends Fragment {

	public static Fragment newInstance() {
		return new SelfFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_diabetes_pen_self, container, false);
	}
}
