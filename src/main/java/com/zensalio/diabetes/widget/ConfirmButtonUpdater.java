package com.zensalio.diabetes.widget;

import com.zensalio.diabetes.R;

/**
 * Runs on the UI thread to match the confirm button to the popup's selection: position 0 dims the
 * text and removes the click handler, and any other position restores the color and routes clicks
 * back to the popup.
 */
class ConfirmButtonUpdater implements Runnable {
    final ReportPopupWindow popup;

    ConfirmButtonUpdater(ReportPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
    	if(popup.selectedPosition == 0){
			popup.confirmButton.setTextColor(popup.activity.getResources().getColor(R.color.diabetes2_textcolor_black_o_25));
			popup.confirmButton.setOnClickListener(null);
		}else{
			popup.confirmButton.setTextColor(popup.activity.getResources().getColor(R.color.diabetes2_textcolor_thin_yellow));
			popup.confirmButton.setOnClickListener(popup);
		}
    }
}
