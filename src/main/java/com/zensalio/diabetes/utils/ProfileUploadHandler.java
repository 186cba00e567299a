/*
 * Handles a profile upload response by parsing a non-empty body as a JSON array and passing it to
 * importProfiles; an empty body or a failure changes nothing.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.data.DiabetesRepository;

import org.apache.http.Header;
import org.json.JSONArray;

final class ProfileUploadHandler extends DiabetesBaseHandler {

    final DiabetesRepository store;

    /**
     * The first repository goes to DiabetesBaseHandler, while store2 becomes the field that
     * onSuccess imports into.
     */
    ProfileUploadHandler(final Context c, final DiabetesRepository store, final IntCallback actionListener, DiabetesRepository store2) {
        super(c, store, actionListener);
        this.store = store2;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        if(content != null && !content.equals("")) {
            try {
                JSONArray rawJsonArray = new JSONArray(content);
                this.store.importProfiles(rawJsonArray);

            } catch (Exception e) {
                // Parse and import errors are only printed and are not reported back.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {

    }
}
