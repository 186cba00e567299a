/*
 * Shows a bundled registration HTML page in a WebView with no title bar, plus a back button that
 * finishes the screen. Long presses on the page go to RegistrationLongClickListener, and
 * copyToClipboard puts text on the system clipboard and confirms it with a toast.
 */
package com.zensalio.diabetes.activity.lilly;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.zensalio.diabetes.R;

/**
 * Patient registration page
 */
public class PatientRegistrationWebViewActivity extends Activity implements OnClickListener {

	private  WebView mWebView;
	Context context = this;
	String pageTitle = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Window features must be requested before setContentView, or Android throws.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_reg);
	
	findViewById(R.id.button_back).setOnClickListener(this);
	
	mWebView = (WebView) findViewById(R.id.reg_webView);
	
	mWebView.loadUrl("file:///android_asset/html/DiabetesAccount/DiabetesAccount_chs.html");
	pageTitle = getString(R.string.activity_register_title);
	
	mWebView.setOnLongClickListener(new RegistrationLongClickListener(this));
	}
	
	// copies the trimmed text to the clipboard and confirms with a toast
	final void copyToClipboard(String text, Context context) {
		// The clipboard service comes from the passed context, but the toast uses this activity's
		// context field. The toast shows the text read back from the clipboard, so it is the
		// trimmed text.
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(text.trim());
		Toast.makeText(this.context, "\"" + cmb.getText().toString()+ "\"已经复制到剪切板。", Toast.LENGTH_SHORT).show();
	}
	
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_back) {
			finish();
		}
	}

}
