/*
 * Click handler that ignores the clicked view and asks the owning adapter's alarm helper to start
 * sending an SMS.
 */
package com.zensalio.diabetes.activity.profile.treatment.adapter;

import android.view.View;

class SendSmsClickListener implements android.view.View.OnClickListener {

    final AlertListAdapter adapter;

    SendSmsClickListener(AlertListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View arg0) {
        adapter.alarmHelper.onSendSms();
    }

}
