/*
 * Serves as the response handler of a logout request. Its context and listener go only to the base
 * class, and neither callback reads the status or the body.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import org.apache.http.Header;

/**
 * Ignores success and failure alike, and takes no repository.
 */
final class LogoutHandler extends DiabetesBaseHandler {
    LogoutHandler(final Context c, final IntCallback actionListener) {
        super(c, actionListener);
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final String rawJsonResponse) {
        // Do nothing
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

    }

}
