/*
 * Shows a bundled local HTML page in a WebView, with a back button that closes the screen. It also
 * reports a page-view tracking event each time the screen returns to the foreground.
 */
package com.zensalio.diabetes.activity.lilly;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.utils.PrefsHelper;

/**
 * About Lilly
 */
public class AboutLillyActivity extends Activity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_lilly);
        WebView wv = (WebView) findViewById(R.id.about_lilly_webview);
        wv.loadUrl("file:///android_asset/html/AboutLilly/AboutLilly.html");
        // Touches on the page go to AboutLillyTouchListener, which is given this activity.
        wv.setScrollContainer(false);
        wv.setOnTouchListener(new AboutLillyTouchListener(this));
        findViewById(R.id.about_lilly_button_back).setOnClickListener(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // This runs in onResume rather than onCreate, so the event is sent again every time the
        // user comes back to this screen.
        try {
            PrefsHelper.sendTrackingEventWithType(this, "100029714&rt=2&o=&ViewPage=Interactive_AboutLilly");
        } catch (Exception e1) {
            // tracking failures are ignored
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The back button is the only view registered with this listener; clicks on any other id
        // fall through and do nothing.
        case R.id.about_lilly_button_back:
            finish();
            break;
        }
    }
}
