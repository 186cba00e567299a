/*
 * Marks diet info uploaded one row at a time, from the AppProfileID of each object in the server's
 * JSON array reply.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.data.DiabetesRepository;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class DietInfoUploadHandler extends DiabetesBaseHandler {

    final DiabetesRepository store;

    DietInfoUploadHandler(final Context c, final DiabetesRepository store, final IntCallback actionListener, DiabetesRepository store2) {
        super(c, store, actionListener);
        this.store = store2;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        if(content != null && !content.equals("")) {
            try {
                JSONArray rawJsonArray = new JSONArray(content);
                // getJSONObject and getString throw when an element is not an object or lacks
                // AppProfileID, which ends the loop. For [{"AppProfileID":"a"},{}] only "a" is
                // marked, and the elements after the bad one are not reached.
                for(int i = 0; i < rawJsonArray.length(); i ++) {
                    JSONObject jo = rawJsonArray.getJSONObject(i);
                    String id = jo.getString("AppProfileID");
                    this.store.markDietInfoUploaded(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

    }
}
