package com.zensalio.diabetes.activity.profile;

import android.os.Looper;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.utils.AesKeyPair;
import com.zensalio.diabetes.utils.IntCallback;
import com.zensalio.diabetes.utils.UploadUtil;

/**
 * Uploads the profiles not yet uploaded, with phone, province and city encrypted by keys, as
 * TrackingHomeActivity does on resume. ProfileActivity starts it on a new thread on every resume; the
 * result changes nothing on screen. The context is MainActivity's, which hosts ProfileActivity.
 * profileDao is the activity's; the upload reads the same table through the repository.
 */
class ProfileSyncTask implements Runnable, IntCallback {
	final RuntimeExceptionDao profileDao;
	final String deviceUuid;
	final AesKeyPair keys;

	ProfileSyncTask(RuntimeExceptionDao profileDao, String deviceUuid, AesKeyPair keys) {
		this.profileDao = profileDao;
		this.deviceUuid = deviceUuid;
		this.keys = keys;
	}

	@Override
	public void run() {
		MainActivity context = MainActivity.getSingleBean();
		if (context == null || !AppUtils.hasAccountLogin(context)) {
			return;
		}
		if (Looper.myLooper() == null) {
			// The HTTP client takes requests only from a looper thread, so the upload moves to the UI thread.
			context.runOnUiThread(this);
		} else {
			UploadUtil.uploadProfile(context, DiabetesRepository.getInstance(), deviceUuid, keys, this);
		}
	}

	@Override
	public void onResult(int cmd) {
	}
}
