/*
 * Hosts the treatment summary with two tabs, a daily calendar fragment and a monthly report
 * fragment. Tabs are switched by hiding both fragments and then adding or showing one in a single
 * transaction. The activity also supplies the monthly fragment's date range: refresh reloads the
 * result range from the repository and then either reloads the report page or just re-runs its
 * query, depending on firstLoad. Each resume starts uploads of treatments and customer medicines,
 * and back from the header or the key sets result code 16.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.host.DateRangeProvider;
import com.zensalio.diabetes.activity.profile.host.RangeActionListener;
import com.zensalio.diabetes.activity.profile.host.Refreshable;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.UploadUtil;
import com.zensalio.diabetes.widget.OnPopupActionListener;
import com.zensalio.diabetes.widget.OptionPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TreatmentSummaryActivity extends Activity implements View.OnClickListener, Refreshable, RangeActionListener, DateRangeProvider, OnPopupActionListener
{

    // DB
    private DiabetesRepository database;

    // Components
    private Button dailyButton, monthlyButton;
    private ImageView helpImage;
    private FragmentManager fragmentManager;
    private TreatmentCalendarFragment dailyFragment;
    private TreatmentReportFragment monthlyFragment;
    private int profileId;
    /**
     * Both start as the current time until loadDateRange finds stored results; the report page
     * reads them through getStartDate and getEndDate.
     */
    private Calendar startDate, endDate;
    private View dimView;

    /**
     * True when the report page must be reloaded because the range's months changed; it starts
     * true so the first refresh loads the page.
     */
    private boolean firstLoad;

    public TreatmentSummaryActivity()
    {
        database = DiabetesRepository.getInstance();
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        firstLoad = true;
    }

    /**
     * Hides whichever tab fragments exist so selectTab can then show just one; a null fragment was
     * never added and is skipped.
     */
    private void hideFragments(FragmentTransaction transaction)
    {
        if (dailyFragment != null)
        {
            transaction.hide(dailyFragment);
        }
        if (monthlyFragment != null)
        {
            transaction.hide(monthlyFragment);
        }
    }

    /**
     * Resets both buttons and hides both fragments, then highlights and shows the chosen one,
     * creating it and adding it under its tag on first use. Any index other than 0 or 1 leaves
     * both fragments hidden and both buttons unhighlighted.
     */
    private void selectTab(int index)
    {
        resetTabs();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);

        switch (index)
        {
            case 0: // Daily
                dailyButton.setBackgroundResource(R.drawable.pro_left_tab_selected);
                dailyButton.setTextColor(getResources().getColor(R.color.pro_summary_title_bg));
                if (dailyFragment == null)
                {
                    dailyFragment = TreatmentCalendarFragment.newInstance(profileId);
                    // The tag lets onCreate find this fragment again after the activity is
                    // re-created, so selectTab does not add a duplicate.
                    transaction.add(R.id.pro_summary_fragment, dailyFragment, "daily");
                }
                else
                {
                    transaction.show(dailyFragment);
                }
                openTabPage(1);
                break;
            case 1: // Monthly
                monthlyButton.setBackgroundResource(R.drawable.pro_right_tab_selected);
                monthlyButton.setTextColor(getResources().getColor(R.color.pro_summary_title_bg));
                if (monthlyFragment == null)
                {
                    monthlyFragment = TreatmentReportFragment.newInstance(profileId);
                    transaction.add(R.id.pro_summary_fragment, monthlyFragment, "monthly");
                }
                else
                {
                    transaction.show(monthlyFragment);
                }
                openTabPage(3);
                break;
            default:
                break;
        }

        // One commit applies the hide and the show together.
        transaction.commit();
    }
    
    /**
     * Sends one tracking event naming the opened page: 1 is daily and 3 is monthly, and other
     * values send nothing. Failures are printed and ignored so tracking does not stop the tab
     * switch.
     */
    private void openTabPage(int tabIndex)
    {        
        String tabName = "";
              
        switch(tabIndex)
        {
            case 1:
                tabName = "TreatmentDaily";
                try{
                    PrefsHelper.sendTrackingEventWithType(this,"100029687&rt=2&o=&ViewPage=" + tabName);
                }catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 3:
                tabName = "TreatmentMonthly";
                try{
                    PrefsHelper.sendTrackingEventWithType(this,"100029688&rt=2&o=&ViewPage=" + tabName);
                }catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
        }  
    }


    /**
     * Must run after setContentView and before selectTab or the popup use the buttons and the dim
     * view.
     */
    private void bindViews()
    {
        dailyButton = (Button) findViewById(R.id.pro_summary_daily_btn);
        monthlyButton = (Button) findViewById(R.id.pro_summary_monthly_btn);
        findViewById(R.id.pro_summary_header_back_imageview).setOnClickListener(this);
        dailyButton.setOnClickListener(this);
        monthlyButton.setOnClickListener(this);
        dimView = findViewById(R.id.pro_summary_dim_view);
        helpImage = (ImageView)findViewById(R.id.pro_summary_help_image);
        helpImage.setOnClickListener(this);
    }

    private void resetTabs()
    {
        dailyButton.setBackgroundResource(R.drawable.pro_left_tab_not_selected);
        monthlyButton.setBackgroundResource(R.drawable.pro_right_tab_not_selected);
        dailyButton.setTextColor(getResources().getColor(R.color.pro_report_btn_text_color));
        monthlyButton.setTextColor(getResources().getColor(R.color.pro_report_btn_text_color));
    }

    /**
     * Reads the earliest and latest result dates as yyyy-MM-dd strings. A null array or a null
     * first entry keeps the old range, and a parse failure is printed and also keeps it.
     */
    private void loadDateRange()
    {
        String[] range = database.getResultDateRange(profileId);
        
        if(range != null)
        {
            if(range[0] != null)
            {
                try
                {
                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    start.setTime(df.parse(range[0]));
                    end.setTime(df.parse(range[1]));
                    
                    // firstLoad is set again unless the old start and end fell in the same
                    // months and years as the new start and end.
                    if(!(startDate.get(Calendar.MONTH) == start.get(Calendar.MONTH) && endDate.get(Calendar.MONTH) == end.get(Calendar.MONTH)
                            && startDate.get(Calendar.YEAR) == start.get(Calendar.YEAR) && endDate.get(Calendar.YEAR) == end.get(Calendar.YEAR)))
                    {
                        // For example, an old range of January to March against a new one of
                        // January to April differs in end month, so the page is reloaded; a change
                        // within the same months only re-runs the query.
                        firstLoad = true;
                    }
                    
                    // Assigned only after both strings parse, so a bad end date leaves both old
                    // values in place.
                    startDate = start;
                    endDate = end;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Dims the background first, then shows the option popup 60 px narrower than the display,
     * centered at the bottom and 40 px above it; onDismissed and onConfirm undo the dim.
     */
    private void showHelpPopup()
    {
        dimBackground();
        
        OptionPopupWindow popup = new OptionPopupWindow(this, this);
        popup.setWidth(getWindowManager().getDefaultDisplay().getWidth() - 60);
        popup.showAtLocation((View) findViewById(2131493303), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
    }
    
    private void dimBackground()
    {
        dimView.setAlpha(0.5f);
    }

    /**
     * One handler for the four clickable views, told apart by view id.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // back
            case R.id.pro_summary_header_back_imageview:
                // Code 16 is also set on the back key, so the caller sees the same result either
                // way.
                setResult(16);
                finish();
                break;
            case R.id.pro_summary_daily_btn:
                selectTab(0);
                break;
            case R.id.pro_summary_monthly_btn:
                selectTab(1);
                break;
            case R.id.pro_summary_help_image:
                showHelpPopup();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pro_summary_main);
        
        // get profile Id
        profileId = getIntent().getIntExtra("profileId", 0);

        bindViews();

        // init fragment manager
        fragmentManager = getFragmentManager();
        // After re-creation the fragment manager may still hold fragments added under these tags;
        // reusing them keeps selectTab from adding second copies.
        dailyFragment = (TreatmentCalendarFragment) fragmentManager.findFragmentByTag("daily");
        monthlyFragment = (TreatmentReportFragment) fragmentManager.findFragmentByTag("monthly");
        // Opens on the daily tab, which also sends the daily tracking event.
        selectTab(0);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Only sets the result; super still handles the key, so the default back behavior runs as
        // usual.
        if(keyCode == KeyEvent.KEYCODE_BACK) 
        {
            setResult(16);
        } 
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public String formatRange(long startDate, long endDate)
	{
		// This screen formats no ranges itself, so every call returns null.
		return null;
	}

	/**
	 * When the monthly fragment exists, a changed month span reloads the whole report page, and
	 * ReportWebViewClient then pushes the new range into it; an unchanged span only re-runs
	 * showReport for the current month. Without the fragment, firstLoad is simply cleared.
	 */
	@Override
	public void refresh()
	{
	    
	    loadDateRange();
	    
	    if(monthlyFragment != null)
	    {
	        if(firstLoad)
	        {
	            monthlyFragment.setCalendar();
	            firstLoad = false;
	        }
	        else
	        {
	            monthlyFragment.showReport();
	        }
	    }
	    else
	    {
	        firstLoad = false;
	    }
	}

    /**
     * Wraps the base context so Calligraphy can apply its fonts to this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

	@Override
	public Calendar getStartDate()
	{
		return startDate;
	}

	@Override
	public Calendar getEndDate()
	{
		return endDate;
	}

	@Override
	public Range getRange()
	{
		return null;
	}

	@Override
	public void onDismissed()
	{
	    dimView.setAlpha(0.0f);
	}

	@Override
	public void onCancel()
	{
	    // Cancel keeps the background dimmed, while dismiss and confirm clear it.
	    dimView.setAlpha(0.5f);
	}

	@Override
	public void onConfirm()
	{
	    dimView.setAlpha(0.0f);
	}

	@Override
	public void onReset()
	{
	    Intent i = new Intent();
	    // Opens the injection content screen without finishing this one.
	    i.setClass(this, InjectionContentActivity.class);
	    startActivity(i);
	}

	@Override
	public void onOptionSelected(int type)
	{
		
	}
	
	@Override
	protected void onResume()
	{
		// Uploads run on every resume, the first one after onCreate included; SummaryCallback
		// receives the customer-medicine upload result.
		super.onResume();
		UploadUtil.uploadTreatment(this,database);
		UploadUtil.uploadCustomerMedicine(this, database, new SummaryCallback(this));
	}
}
