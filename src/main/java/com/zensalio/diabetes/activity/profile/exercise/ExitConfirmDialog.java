/*
 * Confirmation shown when leaving AddExerciseActivity with unsaved edits; it offers to save and
 * exit or to exit only.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensalio.diabetes.R;

public class ExitConfirmDialog extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(DialogFragment.STYLE_NO_TITLE,
				android.R.style.Theme_Holo_Dialog_MinWidth);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.exercise_exit, container, false);
		
		// The host must be AddExerciseActivity, whose onClick handles both buttons: exit dismisses
		// and finishes, and save_and_exit dismisses and saves.
		AddExerciseActivity exerciseActivity = (AddExerciseActivity) getActivity();
		View button = view.findViewById(R.id.save_and_exit);
		button.setOnClickListener(exerciseActivity);
		button = view.findViewById(R.id.exit);
		button.setOnClickListener(exerciseActivity);
		return view;
	}
}
