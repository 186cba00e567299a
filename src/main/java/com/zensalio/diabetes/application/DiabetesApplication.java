/*
 * Sets up process-wide services when the app starts. It initialises the Baidu map SDK and
 * registers a SessionTracker for every activity's lifecycle. It then starts ACRA crash reporting
 * and routes reports through a CrashReportSender. The annotation lists the fields ACRA puts in
 * each report.
 */
package com.zensalio.diabetes.application;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.zensalio.diabetes.crash.CrashReportSender;

import org.acra.ACRA;
import org.acra.ReportField;

@org.acra.annotation.ReportsCrashes(customReportContent={
	ReportField.APP_VERSION_CODE,
	ReportField.APP_VERSION_NAME,
	ReportField.ANDROID_VERSION,
	ReportField.PHONE_MODEL,
	ReportField.CUSTOM_DATA,
	ReportField.STACK_TRACE,
	ReportField.LOGCAT
	},
	formKey="",
    formUri="")
public class DiabetesApplication extends Application {
	@SuppressWarnings("static-access")
	@Override
	public void onCreate() {
		SDKInitializer.initialize(this);

        registerActivityLifecycleCallbacks(new SessionTracker());
		ACRA.init(this);
		// The sender is attached to the reporter created by ACRA.init just above, so it must come
		// after init.
		CrashReportSender sender = new CrashReportSender(this);
		ACRA.getErrorReporter().setReportSender(sender);
		super.onCreate();
	}
}
