/*
 * Imports the BMI rows of a server reply: the body, parsed as a JSON array, goes to importBmi.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.data.DiabetesRepository;

import org.apache.http.Header;
import org.json.JSONArray;

final class BmiUploadHandler extends DiabetesBaseHandler {

    final DiabetesRepository store;

    /**
     * The import writes through store2, the last argument; store is passed to super only.
     */
    BmiUploadHandler(final Context c, final DiabetesRepository store, final IntCallback actionListener, DiabetesRepository store2) {
        super(c, store, actionListener);
        this.store = store2;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final String rawJsonResponse) {
        // An empty reply imports nothing, and a parse or import exception is caught here, so it
        // never reaches the caller of onSuccess.
        if(rawJsonResponse != null && !rawJsonResponse.equals("")) {
            try {
                JSONArray rawJsonArray = new JSONArray(rawJsonResponse);

                this.store.importBmi(rawJsonArray);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

    }
}
