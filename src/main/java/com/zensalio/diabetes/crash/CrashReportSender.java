/*
 * Each non-null report is copied field by field into a new CrashReport: app version, phone model,
 * stack trace and Android version from the ACRA data, plus the current time, uploaded set to 0 and
 * device type "Android". The record is then saved through DiabetesRepository, and a null report is
 * skipped without any action.
 */
package com.zensalio.diabetes.crash;

import android.content.Context;

import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.CrashReport;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

// Stores ACRA crash data in the local database as a CrashReport
public class CrashReportSender implements ReportSender
{

    private Context context;
    
    public CrashReportSender(Context context){
        this.context=context;
    }
    
    @Override
    public void send(CrashReportData crashReportData)
    {
        if(crashReportData!=null){
            try{
                // The crash time is taken when send runs, not read from the report.
                Date now = new Date();
                java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                CrashReport crashReport = new CrashReport();
                crashReport.setApplicationVersion(crashReportData.getProperty(ReportField.APP_VERSION_NAME));
                crashReport.setCrashTime(dateFormat.format(now));
                crashReport.setDeviceModel(crashReportData.getProperty(ReportField.PHONE_MODEL));
                crashReport.setErrorMessage(crashReportData.getProperty(ReportField.STACK_TRACE));
                crashReport.setOsVersion(crashReportData.getProperty(ReportField.ANDROID_VERSION));
                crashReport.setUploaded(0);
                crashReport.setDeviceType("Android");
                // The repository is initialized with the stored context on every send, before
                // getInstance is used to save.
                DiabetesRepository.initialize(context);
                DiabetesRepository.getInstance().saveCrashReport(crashReport);
            }catch(Exception e){
                // Any failure while building or saving is only printed, so send itself does not
                // throw.
                e.printStackTrace();
            }
        }
    }

}
