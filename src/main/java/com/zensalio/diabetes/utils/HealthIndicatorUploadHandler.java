/*
 * Marks profile ranges uploaded from the server's JSON array reply. Each element's AppProfileID is
 * a profile guid, looked up with getProfileByGuid, and the found profile's local id goes to
 * markRangeUploaded.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Profile;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class HealthIndicatorUploadHandler extends DiabetesBaseHandler {

    final DiabetesRepository store;

    HealthIndicatorUploadHandler(final Context c, final DiabetesRepository store, final IntCallback actionListener, DiabetesRepository store2) {
        super(c, store, actionListener);
        this.store = store2;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final String rawJsonResponse) {
        if(rawJsonResponse != null && !rawJsonResponse.equals("")) {
            try {
                JSONArray rawJsonArray = new JSONArray(rawJsonResponse);
                for(int i = 0; i < rawJsonArray.length(); i ++) {
                    // An element that is not an object or lacks AppProfileID throws and ends the
                    // loop; the ranges marked before it stay marked.
                    JSONObject jo = rawJsonArray.getJSONObject(i);
                    String guid = jo.getString("AppProfileID");
                    Profile p  = this.store.getProfileByGuid(guid);
                    // A guid with no local profile is skipped and the loop goes on:
                    // [{"AppProfileID":"x"}] with no profile x marks nothing.
                    if (p != null) {
                        this.store.markRangeUploaded(p.getId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

    }
}
