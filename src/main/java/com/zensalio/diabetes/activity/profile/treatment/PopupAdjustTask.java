/*
 * Timer task that asks a dosage popup to adjust its list view when the timer fires; it runs on the
 * timer's thread, not on the UI thread.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import com.zensalio.diabetes.activity.widget.DosagePopupWindow;

import java.util.TimerTask;

class PopupAdjustTask extends TimerTask
{

    private final DosagePopupWindow popup;
    private final AddTreatmentAlertActivity activity;
    
    PopupAdjustTask(AddTreatmentAlertActivity activity, DosagePopupWindow popup)
    {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void run()
    {
        popup.adjustListView();
    }

}
