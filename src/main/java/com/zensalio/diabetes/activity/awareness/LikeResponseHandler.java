/*
 * Handles the server reply to a like request for one Learn. On success it reads the "Likes" count,
 * stores it on the saved record found by learnId, and copies it to the activity's current learn
 * only when that is still the same item. Both failure callbacks do nothing, and a missing count or
 * other error during success is printed.
 */
package com.zensalio.diabetes.activity.awareness;

import com.zensalio.diabetes.model.Learn;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class LikeResponseHandler extends JsonHttpResponseHandler {
    final AwarenessContentActivity activity;
    final int learnId;

    LikeResponseHandler(AwarenessContentActivity activity, int learnId) {
        this.activity = activity;
        this.learnId = learnId;
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            Learn learn = this.activity.dataManager.getLearnById(this.learnId);
            learn.setLikeCount(response.getInt("Likes"));
            this.activity.dataManager.updateLearn(learn);
            if (this.learnId == this.activity.learn.getId()) {
                this.activity.learn.setLikeCount(learn.getLikeCount());
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
