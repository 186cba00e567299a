/*
 * Handles the tips screen's upload response. Failures dismiss the progress dialog and show the
 * alert message. A success stores the returned Data string under uuid in the update_list_time
 * preferences and sets updateUuid to done. Both writes are skipped when Data is empty or the text
 * null.
 */
package com.zensalio.diabetes.pen.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class TipsUploadResponseHandler extends JsonHttpResponseHandler {

    final DiabetesPenTipsActivity activity;

    TipsUploadResponseHandler(DiabetesPenTipsActivity diabetespentipsactivity) {
        activity = diabetespentipsactivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        activity.dismissProgress();
        activity.showAlertMessage();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonobject) {
        super.onFailure(statusCode, headers, throwable, jsonobject);
        activity.dismissProgress();
        activity.showAlertMessage();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonobject) {
        super.onSuccess(statusCode, headers, jsonobject);
        SharedPreferences.Editor listTime;
        try {
            String path = jsonobject.getString("Data");
            // Example: Data equal to the text null writes nothing, but the progress dialog is
            // still dismissed and no alert is shown.
            if (!"".equals(path) && !"null".equals(path) && path != null) {
                listTime = activity.getSharedPreferences(
                        "update_list_time", Context.MODE_PRIVATE).edit();
                // apply is called after each put, so uuid is queued before updateUuid is set to
                // done.
                listTime.putString("uuid", path);
                listTime.apply();
                listTime.putString("updateUuid", "done");
                listTime.apply();
            }
        } catch (Exception e) {
            // A missing Data key ends up here and shows the alert. dismissProgress then runs again
            // below.
            e.printStackTrace();
            activity.dismissProgress();
            activity.showAlertMessage();
        }
        activity.dismissProgress();
    }
}
