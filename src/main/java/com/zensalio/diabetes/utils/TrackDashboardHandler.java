/*
 * Response handler for a dashboard tracking request: it hands the context and listener to
 * DiabetesBaseHandler and does nothing with either a success or a failure response.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import org.apache.http.Header;

@SuppressWarnings("deprecation")
final class TrackDashboardHandler extends DiabetesBaseHandler {
    TrackDashboardHandler(final Context c, final IntCallback actionListener) {
        super(c, actionListener);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final String rawJsonResponse) {
        // Do nothing
    }

}
