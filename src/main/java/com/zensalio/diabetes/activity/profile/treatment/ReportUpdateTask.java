/*
 * Fills the report fragment's list with treatment results for one date range and sets the title to
 * the category name and result count. It is posted to the UI thread because it touches views.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.adapter.TreatmentResultListAdapter;

import java.util.List;

class ReportUpdateTask implements Runnable
{
    private final TreatmentReportFragment fragment;
    private final String dateFrom;
    private final String dateTo;
    ReportUpdateTask(TreatmentReportFragment fragment, String dateFrom, String dateTo)
    {
        this.fragment = fragment;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }
    @Override
    public void run()
    {
        List data;
        
        // The fragment's current position selects the result category here and the title entry
        // below.
        data = fragment.database.getTreatmentResults(fragment.profileId, fragment.position, dateFrom, dateTo);
        
        TreatmentResultListAdapter adapter = new TreatmentResultListAdapter(fragment.getActivity(), R.layout.pro_treatment_report_item, data);
        
        fragment.listView.setAdapter(adapter);
        
        // Must follow setAdapter, because the height is measured from the adapter's rows.
        fragment.setListViewHeightBasedOnChildren(fragment.listView);
        
        String[] array = fragment.getResources().getStringArray(R.array.treatment_report_titles);
        
        // With position 2 and five results, the title is the third array entry followed by ": 5"
        // and the unit string.
        fragment.titleView.setText(array[fragment.position] + ": " + data.size() + fragment.getString(R.string.unit_time));
    }
    
}
