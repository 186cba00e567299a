/*
 * Handles the download-all response: a non-empty body is imported, then the downloaded flag is set
 * and the first-login flag is written as -1. Failure responses do nothing.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.data.DiabetesRepository;

import org.apache.http.Header;

final class DownloadAllDataHandler extends DiabetesBaseHandler {

    final Context context;
    final DiabetesRepository repository;

    DownloadAllDataHandler(Context context, DiabetesRepository repository, IntCallback callback, Context context1, DiabetesRepository repository1) {
        super(context, repository, callback);
        this.context = context1;
        this.repository = repository1;
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s) {
        // The flags are set even when the import stopped part way, because importDownloadedData
        // catches its own exceptions.
        if(s!=null&&!s.equals("")){
            DataSyncUtils.importDownloadedData(context, s, repository);
            PrefsHelper.saveDownloaded(context, true);
            PrefsHelper.saveFirstLoginFlag(context, -1);
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
    }
}
