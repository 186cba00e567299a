/*
 * Hides the login screen's mask view whenever a dialog built by LoginActivity.createDialog is
 * dismissed, however it closes.
 */
package com.zensalio.diabetes.activity.login;

import android.content.DialogInterface;
import android.view.View;

class DialogDismissListener implements DialogInterface.OnDismissListener{
	final LoginActivity activity;
	
	DialogDismissListener(LoginActivity a){
		this.activity = a;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.maskView.setVisibility(View.INVISIBLE);
	}
	
}
