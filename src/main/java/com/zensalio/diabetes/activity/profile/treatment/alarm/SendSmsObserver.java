/*
 * Counts content changes in a static counter shared by every instance; other code resets it and
 * reads it.
 */
package com.zensalio.diabetes.activity.profile.treatment.alarm;

import android.database.ContentObserver;
import android.os.Handler;

public class SendSmsObserver extends ContentObserver {

	public static int smsContentChangedTime = 0;
	
	public SendSmsObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {

		super.onChange(selfChange);
		smsContentChangedTime++;

	}

}
