/*
 * Receives the reply to DeleteRequest's post and passes a non-empty body, parsed as a JSON array,
 * to importDeleteInfos on the same repository that was given to the base class. Failures are
 * ignored, so nothing leaves the queue on an error.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.data.DiabetesRepository;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * Removes from the DeleteInfo queue the deletions the server confirmed (a JSON array of
 * DeletionInfo.info.uuid).
 */
final class DeleteResponseHandler extends DiabetesBaseHandler {

    final DiabetesRepository store;

    DeleteResponseHandler(Context c, DiabetesRepository store, IntCallback actionListener) {
        super(c, store, actionListener);
        this.store = store;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse) {
        if (rawJsonResponse != null && !rawJsonResponse.equals("")) {
            try {
                // A malformed body or a failing import throws here, and the error is printed and
                // swallowed.
                this.store.importDeleteInfos(new JSONArray(rawJsonResponse));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
    }
}
