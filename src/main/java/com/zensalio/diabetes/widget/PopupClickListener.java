/*
 * Click handler for OptionPopupWindow's buttons. OK sends option 0, the settings button sends
 * option 1, and any other button sends no option. Every click then dismisses the popup, whose
 * dismiss callback reports onDismissed.
 */
package com.zensalio.diabetes.widget;

import android.view.View;

import com.zensalio.diabetes.R;

class PopupClickListener implements android.view.View.OnClickListener {
	final OptionPopupWindow popup;

	PopupClickListener(OptionPopupWindow optionpopupwindow) {
		super();
		popup = optionpopupwindow;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.alertOkBtn) {
			popup.listener.onOptionSelected(0);
		} else if (view.getId() == R.id.gotoSettingBtn) {
			popup.listener.onOptionSelected(1);
		}
		popup.dismiss();
	}
}
