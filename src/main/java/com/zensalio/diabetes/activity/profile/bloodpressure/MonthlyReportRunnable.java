/*
 * Runnable run on the UI thread that passes one month's report to the chart page's viewReport.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

class MonthlyReportRunnable implements Runnable
{
    final MonthlyReportFragment fragment;
    final long start;
    final long end;

    MonthlyReportRunnable(MonthlyReportFragment fragment, long start, long end)
    {
        this.fragment = fragment;
        this.start = start;
        this.end = end;
    }

    public void run()
    {
        // Each of the four limits from the host's range is used only when it is above 0; zero or
        // negative values become 0, so a diastolicMin of -5 is sent as 0.
        int diastolicMin = 0;
        int diastolicMax = 0;
        int systolicMin = 0;
        int systolicMax = 0;
        if (this.fragment.host.getRange().getDiastolicMin() > 0) diastolicMin = this.fragment.host.getRange().getDiastolicMin();
        if (this.fragment.host.getRange().getDiastolicMax() > 0) diastolicMax = this.fragment.host.getRange().getDiastolicMax();
        if (this.fragment.host.getRange().getSystolicMin() > 0) systolicMin = this.fragment.host.getRange().getSystolicMin();
        if (this.fragment.host.getRange().getSystolicMax() > 0) systolicMax = this.fragment.host.getRange().getSystolicMax();
        // The host's formatRange output is placed unquoted as the first argument, followed by
        // diastolic min and max, then systolic min and max.
        this.fragment.chartView.loadUrl("javascript:viewReport(" + 
        		this.fragment.host.formatRange(this.start, this.end) + "," + diastolicMin + ", " + diastolicMax + ", " + systolicMin + ", " + systolicMax + ")");
    }
}
