/*
 * Dialog built with a caller-chosen theme; its dismiss override only calls the platform dismiss.
 */
package com.zensalio.diabetes.activity.widget;

import android.app.Dialog;
import android.content.Context;

public class StyledDialog extends Dialog {

	public StyledDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
