/*
 * Wraps an AlertDialog, inflated from the add_exercise_dialog layout, that asks the add-treatment
 * screen whether to keep the current treatment. Confirm and cancel share one click handler.
 * Confirm writes the treatment to the database and only closes the dialog, leaving the activity
 * open. Cancel closes the dialog and finishes the activity.
 */
package com.zensalio.diabetes.activity.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.treatment.AddTreatmentActivity;

public class AddTreatmentDialog implements View.OnClickListener {
	
	private AlertDialog dialog;
	private AddTreatmentActivity activity;
	
	public AddTreatmentDialog(AddTreatmentActivity _activity) {
		
		activity = _activity;
        
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.add_exercise_dialog, null);
		
		dialog = new AlertDialog.Builder(activity).setView(v).create();
		((Button) v.findViewById(R.id.confirm)).setOnClickListener(this);
		((Button) v.findViewById(R.id.cancel)).setOnClickListener(this);
	}

	public void showDialog() {
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		// Unlike cancel, confirm does not finish the activity, so the user stays on the screen
		// after the save.
		if(view.getId() == R.id.confirm){
			activity.saveCurrentTreatmentWrapperIntoDB();
			dialog.dismiss();
		}else{
			dialog.dismiss();
			activity.finish();
		}
	}
	
	

}
