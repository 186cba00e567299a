/*
 * Hands the JSON array that answers a blood pressure upload to importBloodPressure, the whole
 * array at once.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.data.DiabetesRepository;

import org.apache.http.Header;
import org.json.JSONArray;

final class BloodPressureUploadHandler extends DiabetesBaseHandler {

    final DiabetesRepository store;

    /**
     * onSuccess uses the field set from store2; the store argument is given only to super.
     */
    BloodPressureUploadHandler(final Context c, final DiabetesRepository store, final IntCallback actionListener, DiabetesRepository store2) {
        super(c, store, actionListener);
        this.store = store2;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final String rawJsonResponse) {
        // Null or empty bodies are skipped. A body that is not a JSON array, or an import that
        // throws, is printed and ignored, so onSuccess still returns normally.
        if(rawJsonResponse != null && !rawJsonResponse.equals("")) {
            try {
                JSONArray rawJsonArray = new JSONArray(rawJsonResponse);
                this.store.importBloodPressure(rawJsonArray);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

    }
}
