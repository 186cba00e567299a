/*
 * Monthly report screen for one profile: a WebView page chooses the month and category, and a list
 * below it shows the matching treatment results. The page loads from assets; ReportWebViewClient
 * then pushes the language and date range into it, and the page calls back through the js bridge
 * into setYearMonth or setPosition. Both call showReport, which works out the first day of the
 * month and of the next month and posts a ReportUpdateTask to the UI thread to refill the list and
 * title.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.host.DateRangeProvider;
import com.zensalio.diabetes.data.DiabetesRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TreatmentReportFragment extends Fragment 
{

    DiabetesRepository database;
    
    int profileId;
    
    private Calendar calendar;
    
    WebView webView;
    TextView titleView;
    DateRangeProvider host;
    ListView listView;
    private SimpleDateFormat dateFormat;
    

    
    /**
     * Set from page script; month goes straight into Calendar.MONTH, so it is zero-based, and
     * position indexes the report title array.
     */
    int year, month, position;
    

    /**
     * The profile id travels in the arguments bundle, so it is still there when the fragment is
     * re-created; onCreateView reads it back.
     */
    public static TreatmentReportFragment newInstance(int profileId)
    {
        TreatmentReportFragment calendar = new TreatmentReportFragment();
        Bundle args = new Bundle();
        args.putInt("profileId", profileId);
        calendar.setArguments(args);
        return calendar;
    }
    
    public TreatmentReportFragment()
    {
        calendar = Calendar.getInstance();
        database = DiabetesRepository.getInstance();
        position = 0;
    }
   
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host activity must implement DateRangeProvider or this cast throws
        // ClassCastException; ReportWebViewClient reads the date range from it.
        host = (DateRangeProvider)activity;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.pro_treatment_report, container, false);

        profileId = getArguments().getInt("profileId");

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        

        titleView = (TextView) view.findViewById(R.id.pro_treatment_report_title_textview);
        listView = (ListView) view.findViewById(R.id.pro_treatment_report_listview);

        webView = (WebView) view.findViewById(R.id.pro_treatment_report_calendar);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches setPosition and setYearMonth through this bridge under the name js.
        webView.addJavascriptInterface(this, "js");
        // Set before the page loads, so onPageFinished can push the parameters.
        webView.setWebViewClient(new ReportWebViewClient(this));
        setCalendar();

        return view;
    }
    
    public void setCalendar()
    {
        webView.loadUrl("file:///android_asset/html/Report/Body.html");
    }

    public void setListViewHeightBasedOnChildren(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++)
        {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes unspecified measure specs, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three 50 px rows with 2 px dividers give 150 + 2 * 2 =
        // 154.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
    
    /**
     * Page script calls this on a bridge thread, not on the UI thread; the method is not
     * synchronized, but showReport is.
     */
    @JavascriptInterface
    public void setPosition(int position)
    {
        this.position = position;
        
        showReport();
    }
    
    @JavascriptInterface
    public synchronized void setYearMonth(int year, int month)
    {
        this.year = year;
        this.month = month;
        showReport();
    }

    public synchronized void showReport()
    {
        // The shared calendar is changed in place, which is why showReport is synchronized.
        // Setting DATE to 1 makes dateFrom the first of the month, and adding one month gives the
        // first of the next month; for month 11 the add rolls over into January of the next year.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, 1);

        String dateFrom, dateTo;
        dateFrom = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.MONTH, 1);
        dateTo = dateFormat.format(calendar.getTime());

        try
        {
            // getActivity returns null once the fragment is detached; the catch then swallows the
            // resulting exception and this update is dropped.
            getActivity().runOnUiThread(new ReportUpdateTask(this, dateFrom, dateTo));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
