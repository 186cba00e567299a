/*
 * Runnable run on the UI thread that sets the chart page's language and then passes one week's
 * report to its viewReport.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import java.util.Locale;

class WeeklyReportRunnable implements Runnable
{
    final WeeklyReportFragment fragment;
    final long start;
    final long end;

    WeeklyReportRunnable(WeeklyReportFragment fragment, long start, long end)
    {
        this.fragment = fragment;
        this.start = start;
        this.end = end;
    }

    public void run()
    {
        int diastolicMin = 0;
        int diastolicMax = 0;
        int systolicMin = 0;
        int systolicMax = 0;
        // Each of the four limits from the host's range is used only when it is above 0, otherwise
        // 0 is sent; for example, a systolicMax of 0 stays 0.
        if (fragment.host.getRange().getDiastolicMin() > 0) diastolicMin = fragment.host.getRange().getDiastolicMin();
        if (fragment.host.getRange().getDiastolicMax() > 0) diastolicMax = fragment.host.getRange().getDiastolicMax();
        if (fragment.host.getRange().getSystolicMin() > 0) systolicMin = fragment.host.getRange().getSystolicMin();
        if (fragment.host.getRange().getSystolicMax() > 0) systolicMax = fragment.host.getRange().getSystolicMax();
        // The language is set again before every report, so each redraw uses the current default
        // locale.
        fragment.chartView.loadUrl("javascript:setLanguage('" + Locale.getDefault().getLanguage() + "')");
        fragment.chartView.loadUrl("javascript:viewReport(" +
                fragment.host.formatRange(start, end) + "," +
                diastolicMin + ", " + diastolicMax + ", " + systolicMin + ", " +
                systolicMax + ")");
    }
}
