/*
 * On a successful favourites upload it logs the body and sets the fav-uploaded preference,
 * whatever the body holds. On failure it only logs the status code and body, so the preference
 * stays unchanged.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;
import android.util.Log;

import com.zensalio.diabetes.data.DiabetesRepository;

import org.apache.http.Header;

final class FavouriteUploadHandler extends DiabetesBaseHandler {
    final Context appContext;
    /**
     * The preference is saved through appContext, not through the c given to super.
     */
    FavouriteUploadHandler(final Context c, final DiabetesRepository store, final IntCallback actionListener, Context appContext) {
        super(c, store, actionListener);
        this.appContext = appContext;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Log.i("LoginActivity", "uploadFav onSuccess : " + responseString);
        PrefsHelper.saveFavUploaded(appContext, true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.i("LoginActivity", "uploadFav onFailure : " + statusCode + "," + responseString);
    }
}
