/*
 * Wraps an AlertDialog built from the add_exercise_dialog layout for the add-alarm screen, with
 * both the confirm and the cancel button routed to one click handler. Confirm calls the activity's
 * save first. Either button then dismisses the dialog and finishes the activity, so the screen
 * closes on any choice.
 */
package com.zensalio.diabetes.activity.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.alarm.AddAlarmActivity;

public class AddAlarmDialog implements View.OnClickListener {
	
	private AlertDialog dialog;
	private AddAlarmActivity activity;
	
	public AddAlarmDialog(AddAlarmActivity _activity) {
		
		activity = _activity;
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.add_exercise_dialog, null);
		
		// The buttons are looked up in the inflated view v rather than in the dialog, so they can
		// be wired before the dialog is ever shown.
		dialog = new AlertDialog.Builder(activity).setView(v).create();
		((Button) v.findViewById(R.id.confirm)).setOnClickListener(this);
		((Button) v.findViewById(R.id.cancel)).setOnClickListener(this);
	}

	public void showDialog() {
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		// Only confirm saves; cancel falls straight through to the dismiss and finish below.
		if(view.getId() == R.id.confirm){
			activity.save();
		}
		dialog.dismiss();
		activity.finish();
	}
	
	

}
