/*
 * Calls the chart page's viewReport with the host's formatted range and the BMI limits; WebView
 * calls need the UI thread, so drawChart posts this there.
 */
package com.zensalio.diabetes.activity.profile.bmi;

class MonthlyReportViewRunnable implements Runnable {

    final MonthlyReportFragment fragment;
    final long startMillis, endMillis;

    MonthlyReportViewRunnable(final MonthlyReportFragment fragment, final long startMillis, final long endMillis) {
        this.fragment = fragment;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public void run() {
        // A limit of 0 or below counts as unset and its default is used instead, so a max of 0
        // with a default of 30 gives 30.
        float bmiMax = fragment.reportCallback.getRange().getBmiMax() > 0 ? fragment.reportCallback.getRange().getBmiMax() : fragment
                .reportCallback.getRange().getBmiMaxDefault();
        float bmiMin = fragment.reportCallback.getRange().getBmiMin() > 0 ? fragment.reportCallback.getRange().getBmiMin() : fragment
                .reportCallback.getRange().getBmiMinDefault();
        // formatRange's text goes into the call unquoted, so it must already be valid JavaScript
        // arguments.
        fragment.chartWebView.loadUrl("javascript:viewReport("
                + fragment.reportCallback.formatRange(startMillis, endMillis) + ", "
                + String.valueOf(bmiMin) + ", "
                + String.valueOf(bmiMax) + ")");
    }
}
