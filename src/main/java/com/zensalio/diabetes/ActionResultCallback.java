/*
 * Reacts to the integer outcome of an action run for MainActivity. It always calls
 * onActionFinished first. It then calls onActionSucceeded on success, or on failure fills the
 * activity's message dialog with an error text and a cancel button and shows it. A result matching
 * neither constant gets only the finished call.
 */
package com.zensalio.diabetes;

import com.zensalio.diabetes.utils.ApiClient;
import com.zensalio.diabetes.utils.DiabetesBaseHandler;
import com.zensalio.diabetes.utils.IntCallback;

class ActionResultCallback implements IntCallback {

    final MainActivity activity;

    ActionResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        activity.onActionFinished();
        if (result == DiabetesBaseHandler.ACTION_SUCCESS) {
            activity.onActionSucceeded();
        } else if (result == DiabetesBaseHandler.ACTION_FAIL) {
            // Connectivity is checked only after a failure: no network gives the cannot-connect
            // message, while an available network means the failure is reported as a connection
            // error.
            if (!ApiClient
                    .isNetworkAvailable(activity)) {
                activity.messageDialog.setMessage(activity
                        .getString(R.string.message_can_not_connect_network));
                activity.messageDialog.setButtonText(activity.getString(R.string.cancel));
                activity.messageDialog.show();
            } else {
                activity.messageDialog.setMessage(activity
                        .getString(R.string.message_connection_error));
                activity.messageDialog.setButtonText(activity.getString(R.string.cancel));
                activity.messageDialog.show();
            }
        }
    }
}
