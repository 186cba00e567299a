/*
 * Callback that starts the SMS flow; the single alert screen implements it.
 */
package com.zensalio.diabetes.activity.profile.treatment.alarm;

public interface SendSmsListener {

	void onSendSms();

}
