/*
 * Handles the server reply to a like toggle sent by the update detail screen. It stores the
 * returned like count on the update at a fixed list index and saves that update.
 */
package com.zensalio.diabetes.activity.update;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class LikeResponseHandler extends JsonHttpResponseHandler {
    final UpdateDetailActivity activity;
    final int position;

    LikeResponseHandler(UpdateDetailActivity activity, int position) {
        super();
        this.activity = activity;
        // The index is captured when the request is sent, so the count lands on that update even
        // if the reader has paged on since.
        this.position = position;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // A reply without an integer "Likes" throws here and is caught below, leaving the
            // stored update unchanged.
            activity.updates.get(position).setLikeCount(response.getInt("Likes"));
            activity.dataStore.updateUpdate(activity.updates.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are ignored, so the like flag set locally before sending stays as it is.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }
}
