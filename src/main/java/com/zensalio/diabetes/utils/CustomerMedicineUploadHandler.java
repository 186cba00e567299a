/*
 * Passes the whole array to importMedicines in one call. Null or empty bodies skip it, and a
 * malformed body or an import exception is printed and dropped.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.data.DiabetesRepository;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * Imports the server ids of user-defined medicines from a JSON array response.
 */
final class CustomerMedicineUploadHandler extends DiabetesBaseHandler {

    final DiabetesRepository store;

    /**
     * store2 is the repository the import writes to; store goes to the base handler only.
     */
    CustomerMedicineUploadHandler(final Context c, final DiabetesRepository store, final IntCallback actionListener, DiabetesRepository store2) {
        super(c, store, actionListener);
        this.store = store2;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        if(responseBody != null && !responseBody.equals("")) {
            try {
                JSONArray rawJsonArray = new JSONArray(responseBody);
                this.store.importMedicines(rawJsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failure makes no repository call, so no medicine ids are imported.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

    }
}
