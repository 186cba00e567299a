/*
 * Click listener that only dismisses the dialog it was built with; the add-BMI exit dialog uses it
 * for its continue button.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DialogDismissListener  implements OnClickListener{
	final AddBMIActivity activity;
    final Dialog dialog;
	
    DialogDismissListener(AddBMIActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
	

}
