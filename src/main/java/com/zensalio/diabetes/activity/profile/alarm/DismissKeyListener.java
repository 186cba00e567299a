/*
 * Key listener on CountdownDialog's inner dialog. A back-key press dismisses through
 * CountdownDialog.dismiss, which saves only on the first call. It returns false, so the event is
 * not consumed.
 */
package com.zensalio.diabetes.activity.profile.alarm;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener implements DialogInterface.OnKeyListener {

	final CountdownDialog dialog;

	DismissKeyListener(CountdownDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				
				this.dialog.dismiss();
				
				break;

			default:
				break;
			}
		}
		return false;
	}
}
