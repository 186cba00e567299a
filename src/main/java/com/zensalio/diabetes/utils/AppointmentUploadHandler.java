/*
 * Takes the server's JSON array reply to an appointment upload and hands it whole to the
 * repository's importAppointments. A null or empty body, or one that is not a JSON array, imports
 * nothing.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.data.DiabetesRepository;

import org.apache.http.Header;
import org.json.JSONArray;

final class AppointmentUploadHandler extends DiabetesBaseHandler {

    final DiabetesRepository store;

    /**
     * The repository that onSuccess writes to is store2, the last argument; store goes only to the
     * base handler.
     */
    AppointmentUploadHandler(final Context c, final DiabetesRepository store, final IntCallback actionListener, DiabetesRepository store2) {
        super(c, store, actionListener);
        this.store = store2;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        if(responseBody != null && !responseBody.equals("")) {
            try {
                JSONArray rawJsonArray = new JSONArray(responseBody);
                this.store.importAppointments(rawJsonArray);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

    }
}
