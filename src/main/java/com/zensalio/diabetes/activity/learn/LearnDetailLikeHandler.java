/*
 * Handles the server's JSON reply to a like request for one Learn item. On success it writes the
 * returned like count into the stored Learn and, if that item is the one on screen, into the
 * activity's current Learn as well. Both failure callbacks leave all state unchanged.
 */
package com.zensalio.diabetes.activity.learn;

import com.zensalio.diabetes.model.Learn;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class LearnDetailLikeHandler extends JsonHttpResponseHandler {

    final LearnDetailActivity activity;
    final int learnId;

    LearnDetailLikeHandler(LearnDetailActivity learndetailactivity, int i) {
		super();
    	activity = learndetailactivity;
		learnId = i;
    }

    @Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A missing "Likes" key, or a null result from the lookup, throws here; the exception is
        // printed and neither copy is changed.
        try {
            Learn learn = activity.database.getLearnById(learnId);
            learn.setLikeCount(response.getInt("Likes"));
            activity.database.updateLearn(learn);
            // The screen may have moved on to another item by the time the reply arrives, so the
            // shown Learn is only synced when its id still matches.
            if (learnId == activity.learn.getId())
                activity.learn.setLikeCount(learn.getLikeCount());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    @Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
    
    @Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }
}
