/*
 * Contact screen with two call buttons and a back button. Each call button first reports its own
 * Webtrends screen view, then starts an ACTION_CALL intent to a tel: URI built from a string
 * resource, which on Android places the call directly and needs the CALL_PHONE permission.
 * onResume reports the screen itself each time it comes to the front.
 */
package com.zensalio.diabetes.activity.lilly;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.zensalio.diabetes.AppConstants;
import com.zensalio.diabetes.R;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

/**
 * 咨询页面
 */
public class AskLillyActivity extends Activity implements OnClickListener
{
    private WebtrendsDataCollector analytics = WebtrendsDataCollector.getInstance();

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.learn_ask_lilly_btn_back)
        {
            finish();
        }
        else if (id == R.id.learn_ask_lilly_call)
        {
            // The tracking hit goes out before the call starts; if it throws, the call still goes
            // ahead.
            try
            {
                analytics.onScreenView(AppConstants.ASK_LILLY_CALL_PRIMARY, AppConstants.ASK_LILLY_CALL_SECONDARY, AppConstants.SITE_NAME, null, AppConstants.ASK_LILLY_SECTION);
            }
            catch (Exception e)
            {
            }
            Intent i = new Intent("android.intent.action.CALL");
            // The number is read from resources on every tap and prefixed with "tel:" to form the
            // call URI.
            i.setData(Uri.parse("tel:" + getResources().getString(R.string.learn_contact_lilly_mobile_call)));
            startActivity(i);
        }
        else if (id == R.id.learn_ask_lilly_call_ph)
        {
            try
            {
                // Same flow as the mobile call above, but with the phone tags and the phone-call
                // string.
                analytics.onScreenView(AppConstants.ASK_LILLY_PHONE_PRIMARY, AppConstants.ASK_LILLY_PHONE_SECONDARY, AppConstants.SITE_NAME, null, AppConstants.ASK_LILLY_SECTION);
            }
            catch (Exception e)
            {
            }
            Intent i = new Intent("android.intent.action.CALL");
            i.setData(Uri.parse("tel:" + getResources().getString(R.string.learn_contact_lilly_phone_call)));
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_ask_lilly);
        findViewById(R.id.learn_ask_lilly_call).setOnClickListener(this);
        findViewById(R.id.learn_ask_lilly_call_ph).setOnClickListener(this);
        findViewById(R.id.learn_ask_lilly_btn_back).setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Any exception from the collector is ignored so the screen still resumes.
        try
        {
            analytics.onScreenView(AppConstants.ASK_LILLY_PRIMARY, AppConstants.ASK_LILLY_SECONDARY, AppConstants.SITE_NAME, null, AppConstants.ASK_LILLY_SECTION);
        }
        catch (Exception e)
        {
        }
    }
}
