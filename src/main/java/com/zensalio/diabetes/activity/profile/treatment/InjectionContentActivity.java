/*
 * Shows a bundled HTML page about insulin injection from the app's assets in a WebView with
 * JavaScript and zoom enabled, and the title bar's left button closes the activity.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zensalio.diabetes.R;

public class InjectionContentActivity extends Activity implements View.OnClickListener{

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeftTitle:
			finish();
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_injection_content);
		WebView wv = (WebView) this.findViewById(R.id.webView1);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl("file:///android_asset/html/InsulinInjection/InsulinInjection11.html");
		wv.getSettings().setBuiltInZoomControls(true);
		// Built-in zoom stays active while the on-screen zoom buttons are hidden, so pinch
		// gestures are the only way to zoom.
		wv.getSettings().setDisplayZoomControls(false);
		findViewById(R.id.btnLeftTitle).setOnClickListener(this);
		
	}

	

	
}
