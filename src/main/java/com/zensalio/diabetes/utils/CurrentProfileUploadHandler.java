/*
 * Sets the current-profile-uploaded preference on any successful reply, whatever its body holds. A
 * failed request leaves the preference as it was.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.data.DiabetesRepository;

import org.apache.http.Header;

final class CurrentProfileUploadHandler extends DiabetesBaseHandler {
    final Context appContext;
    /**
     * The preference is written through appContext, the last argument, not through c.
     */
    CurrentProfileUploadHandler(final Context c, final DiabetesRepository store, final IntCallback actionListener, Context appContext) {
        super(c, store, actionListener);
        this.appContext = appContext;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        PrefsHelper.saveCurProUploaded(appContext, true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

    }
}
