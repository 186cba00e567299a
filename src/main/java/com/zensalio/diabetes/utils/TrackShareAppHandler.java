/*
 * Response handler for a share-the-app tracking request: it passes the context and listener to
 * DiabetesBaseHandler and ignores every success and failure response.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import org.apache.http.Header;

@SuppressWarnings("deprecation")
final class TrackShareAppHandler extends DiabetesBaseHandler {

    TrackShareAppHandler(final Context c, final IntCallback actionListener) {
        super(c, actionListener);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {

    }
}
