/*
 * Handles the reply to UpdateActivity's like sync request by importing a JSON array reply into the
 * shared repository.
 */
package com.zensalio.diabetes.activity.update;

import com.zensalio.diabetes.data.DiabetesRepository;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class UpdateListHandler extends JsonHttpResponseHandler {
    final UpdateActivity activity;

    UpdateListHandler(UpdateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        try {
            // Import errors are only printed, and the failure callbacks below do nothing, so the
            // stored data stays unchanged on any error.
            DiabetesRepository.getInstance().importUpdates(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}
