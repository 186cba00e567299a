/*
 * Answers a glucose share request without any repository, taking only a context and a callback,
 * and neither success nor failure changes local data here.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import org.apache.http.Header;

final class BloodGlucoseShareHandler extends DiabetesBaseHandler {


    BloodGlucoseShareHandler(final Context c, final IntCallback actionListener) {
        super(c, actionListener);
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final String rawJsonResponse) {
        if(rawJsonResponse != null && !rawJsonResponse.equals(""))
        {
        }
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

    }
}
