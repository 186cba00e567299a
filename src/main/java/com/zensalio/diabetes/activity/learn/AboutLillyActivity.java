/*
 * Shows a static HTML page bundled in the app assets inside a WebView and closes when the back
 * button is tapped. onCreate wires the views once, while onResume sends a Webtrends screen view,
 * so each return to the screen is counted again.
 */
package com.zensalio.diabetes.activity.learn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.zensalio.diabetes.AppConstants;
import com.zensalio.diabetes.R;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

/**
 * 关于页面
 */
public class AboutLillyActivity extends Activity implements OnClickListener
{
    private WebtrendsDataCollector analytics = WebtrendsDataCollector.getInstance();

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Only the back button is registered with this listener in onCreate, so no other id
        // reaches here.
        if (id == R.id.learn_about_lilly_btn_back)
        {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_about_lilly);
        WebView lillyWebview = (WebView) findViewById(R.id.learn_about_lilly_content);
        lillyWebview.loadUrl("file:///android_asset/html/AboutLilly/AboutLilly.html");
        lillyWebview.setScrollContainer(false);
        // Touches on the page are handed to an AnalyticsConstants instance built with this
        // activity, not handled here.
        lillyWebview.setOnTouchListener(new AnalyticsConstants(AboutLillyActivity.this));
        findViewById(R.id.learn_about_lilly_btn_back).setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Any analytics exception is dropped so a failing collector never stops the screen from
        // showing.
        try
        {
            analytics.onScreenView(AppConstants.ABOUT_LILLY_SECTION, AppConstants.ABOUT_LILLY_PAGE, AppConstants.SITE_NAME, null, AppConstants.ABOUT_LILLY_TITLE);
        }
        catch (Exception e)
        {
        }
    }
}
