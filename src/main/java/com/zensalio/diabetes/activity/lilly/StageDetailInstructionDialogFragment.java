/*
 * Shows the game's tutorial layout as an untitled dialog over the stage detail screen. Both close
 * controls send clicks to the host activity taken from getActivity. The dialog leaves preferences,
 * buttons and timers untouched.
 */
package com.zensalio.diabetes.activity.lilly;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensalio.diabetes.R;

public class StageDetailInstructionDialogFragment extends DialogFragment {
	final InsulinPenStageDetailActivity activity;
	
	public StageDetailInstructionDialogFragment() {
		this.activity = null;
	}
	
	StageDetailInstructionDialogFragment(InsulinPenStageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_MinWidth);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lilly_game_tutorial, container, false);
		// The field is null when the no-argument constructor was used, so the host is fetched here
		// instead.
		InsulinPenStageDetailActivity activity = (InsulinPenStageDetailActivity) getActivity();
		
		view.findViewById(R.id.game_instructions_close_check).setOnClickListener(activity);
		view.findViewById(R.id.game_instruction_close).setOnClickListener(activity);
		
		return view;
	}
}
