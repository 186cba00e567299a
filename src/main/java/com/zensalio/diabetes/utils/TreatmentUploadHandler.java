package com.zensalio.diabetes.utils;

import com.zensalio.diabetes.data.DiabetesRepository;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * Imports the server ids of taken-dose results from a JSON array response. It has no context or
 * listener, so it is a plain text handler rather than a DiabetesBaseHandler.
 */
final class TreatmentUploadHandler extends TextHttpResponseHandler {

    final DiabetesRepository store;

    TreatmentUploadHandler(DiabetesRepository store) {
        this.store = store;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        // Null or empty bodies are skipped. Parse or import errors are printed and swallowed.
        if(responseBody != null && !responseBody.equals("")) {
            try {
                JSONArray rawJsonArray = new JSONArray(responseBody);
                this.store.importResults(rawJsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

    }
}
