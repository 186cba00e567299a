package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.data.DiabetesRepository;

import org.apache.http.Header;

/**
 * Records that the whole local data set was uploaded. The rows themselves stay unuploaded; the
 * per-type uploads send them again and take their server ids.
 */
final class AllDataUploadHandler extends DiabetesBaseHandler {

    final Context context;
    final DiabetesRepository repository;

    AllDataUploadHandler(Context context, DiabetesRepository repository, IntCallback callback, Context context1, DiabetesRepository repository1) {
        super(context, repository, callback);
        this.context = context1;
        this.repository = repository1;
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s) {
        // Any success sets the flag, whatever the body holds, so MainActivity.syncOnLaunch stops
        // uploading.
        PrefsHelper.saveUploaded(context, true);
    }

    /**
     * A failed request leaves the uploaded flag unchanged, so the next launch uploads again.
     */
    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

    }
}
