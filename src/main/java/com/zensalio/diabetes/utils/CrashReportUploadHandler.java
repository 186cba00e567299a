/*
 * Marks the stored crash reports uploaded once the server answers with any non-empty body. The
 * body is not parsed, so its content does not matter: "ok" counts.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.data.DiabetesRepository;

import org.apache.http.Header;

final class CrashReportUploadHandler extends DiabetesBaseHandler {

    final DiabetesRepository store;

    CrashReportUploadHandler(final Context c, final DiabetesRepository store, final IntCallback actionListener, DiabetesRepository store2) {
        super(c, store, actionListener);
        this.store = store2;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final String rawJsonResponse) {
        // A null or empty body leaves the reports unmarked, and so does a failure, since onFailure
        // makes no repository call.
        if(rawJsonResponse != null && !rawJsonResponse.equals("")) {
            try {
                this.store.markCrashReportsUploaded();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

    }
}
