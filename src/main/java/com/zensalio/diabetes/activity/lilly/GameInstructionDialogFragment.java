/*
 * Shows the game's tutorial as an untitled dialog over the insulin pen game. While it is visible,
 * the activity's back and menu buttons are hidden. Dismissing the dialog shows them again and
 * calls scheduleTimer, so the countdown starts only after the instructions close. Building the
 * view also clears the stored instruction flag in the activity's preferences.
 */
package com.zensalio.diabetes.activity.lilly;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensalio.diabetes.R;

public class GameInstructionDialogFragment extends DialogFragment {
	InsulinPenGameActivity activity;
	
	public GameInstructionDialogFragment() {
	}
	
	GameInstructionDialogFragment(InsulinPenGameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-reads the host activity so the field is set even when the no-argument constructor was
		// used, as happens when the fragment is recreated.
		activity = (InsulinPenGameActivity) getActivity();
    	setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_MinWidth);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity.backButton.setVisibility(View.INVISIBLE);
		activity.menuButton.setVisibility(View.INVISIBLE);
		
		View view = inflater.inflate(R.layout.lilly_game_tutorial, container, false);
		InsulinPenGameActivity activity = (InsulinPenGameActivity) getActivity();
		
		// Both close controls send their clicks to the activity's own click handler, which is
		// taken from getActivity.
		view.findViewById(R.id.game_instructions_close_check).setOnClickListener(activity);
		view.findViewById(R.id.game_instruction_close).setOnClickListener(activity);
		
		SharedPreferences.Editor dialogShownEditor = this.activity.preferences.edit();
		// Stores false under GAME_INSTRUCTION_FLAG each time the view is built, and commit writes
		// it synchronously.
		dialogShownEditor.putBoolean("GAME_INSTRUCTION_FLAG", false);
		dialogShownEditor.commit();
		
		return view;
	}
	
	@Override 
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		activity.backButton.setVisibility(View.VISIBLE);
		activity.menuButton.setVisibility(View.VISIBLE);
		activity.scheduleTimer();
	}
}
