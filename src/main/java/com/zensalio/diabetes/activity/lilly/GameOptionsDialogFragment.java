/*
 * Untitled options dialog for the insulin pen game. While it is shown, the activity's back and
 * menu buttons are hidden, and dismissing the dialog shows them again. All five of its buttons
 * send clicks to the activity, which tells them apart by id.
 */
package com.zensalio.diabetes.activity.lilly;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensalio.diabetes.R;

public class GameOptionsDialogFragment extends DialogFragment {
	InsulinPenGameActivity activity;
	
	public GameOptionsDialogFragment() {
	}
	
	GameOptionsDialogFragment(InsulinPenGameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-reads the host activity so the field is valid even when the fragment was created
		// through the no-argument constructor.
		activity = (InsulinPenGameActivity) getActivity();
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_MinWidth);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity.backButton.setVisibility(View.INVISIBLE);
		activity.menuButton.setVisibility(View.INVISIBLE);
		View v = inflater.inflate(R.layout.lilly_game_options, container, false);
		InsulinPenGameActivity activity = (InsulinPenGameActivity) getActivity();

        // The listener here is the host from getActivity; it is the same object the field received
        // in onCreate.
        v.findViewById(R.id.game_options_back).setOnClickListener(activity);
        v.findViewById(R.id.game_options_instruction).setOnClickListener(activity);
        v.findViewById(R.id.game_options_exit_app).setOnClickListener(activity);
        v.findViewById(R.id.game_options_back_stage).setOnClickListener(activity);
        v.findViewById(R.id.game_options_emr).setOnClickListener(activity);
		return v;
	}
	
	@Override 
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Unlike the instruction dialog, closing the options dialog only restores the buttons and
		// does not schedule the timer.
		activity.backButton.setVisibility(View.VISIBLE);
		activity.menuButton.setVisibility(View.VISIBLE);
	}
}
