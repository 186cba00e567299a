package com.zensalio.diabetes.activity.profile;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Response handler whose success and failure callbacks both have empty bodies, so the status,
 * headers and body of the reply are all discarded.
 */
class NoOpResponseHandler extends TextHttpResponseHandler {
    final CaredPeopleActivity activity;

    NoOpResponseHandler(CaredPeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  String responseString) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  String responseString, Throwable throwable) {

    }
}
