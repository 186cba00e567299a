/*
 * Passes the server's JSON array reply to a blood glucose upload to importBloodGlucose in one
 * call.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.data.DiabetesRepository;

import org.apache.http.Header;
import org.json.JSONArray;

final class BloodGlucoseUploadHandler extends DiabetesBaseHandler {

    final DiabetesRepository store;

    /**
     * store2, not store, is the repository kept for the import; store only reaches the base
     * handler.
     */
    BloodGlucoseUploadHandler(final Context c, final DiabetesRepository store, final IntCallback actionListener, DiabetesRepository store2) {
        super(c, store, actionListener);
        this.store = store2;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final String rawJsonResponse) {
        if(rawJsonResponse != null && !rawJsonResponse.equals("")) {
            // A body such as "{}" fails the JSONArray parse. The exception is printed and
            // swallowed, so nothing is imported and onSuccess returns normally.
            try {
                JSONArray rawJsonArray = new JSONArray(rawJsonResponse);
                this.store.importBloodGlucose(rawJsonArray);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

    }
}
