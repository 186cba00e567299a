/*
 * Feeds the server's JSON array answer to an exercise upload into importExercises as one array.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.data.DiabetesRepository;

import org.apache.http.Header;
import org.json.JSONArray;

final class ExerciseUploadHandler extends DiabetesBaseHandler {

    final DiabetesRepository store;

    /**
     * The field the import uses comes from store2; store is handed only to super.
     */
    ExerciseUploadHandler(final Context c, final DiabetesRepository store, final IntCallback actionListener, DiabetesRepository store2) {
        super(c, store, actionListener);
        this.store = store2;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        // A null or empty body means no import. A parse or import error is printed and swallowed.
        if(responseBody != null && !responseBody.equals("")) {
            try {
                JSONArray rawJsonArray = new JSONArray(responseBody);
                this.store.importExercises(rawJsonArray);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

    }
}
