/*
 * Popup that shows a bundled HTML page in a WebView and saves the position picked on that page as
 * a Result. The constructor sizes the window, registers this object with the page as "js" and
 * loads the page. ReportWebViewClient calls bindViews once loading finishes, and the page reports
 * a choice through setPosition. setPosition posts ConfirmButtonUpdater to the UI thread to enable
 * or disable the confirm button. Confirm stores the result and notifies the callback, and every
 * dismissal asks the callback to hide the background.
 */
package com.zensalio.diabetes.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.treatment.BackgroundCallback;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Result;

public class ReportPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
	
	private WebView webView;
	private TextView titleView;
	Activity activity;
	private Result result;
	
	private DiabetesRepository dataStore = DiabetesRepository.getInstance();
	
	private BackgroundCallback callback;

	Button confirmButton;
	private View contentView;
	
	/**
	 * 0 means nothing is picked. At 0, ConfirmButtonUpdater dims the confirm button and removes
	 * its click handler.
	 */
	int selectedPosition = 0;
	
	public ReportPopupWindow(Activity context, BackgroundCallback callback, Result result){
		super(context);
		this.activity = context;
		this.callback = callback;
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.result = result;
		contentView = inflater.inflate(R.layout.diabetes2_report_results_select, null);
		
        setContentView(contentView);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        
        //窗口长宽
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        Point screenSize = new Point();  
        wm.getDefaultDisplay().getSize(screenSize);  
        
        //窗口背景透明
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        setFocusable(true); 
        // 90% of the display width, dividing first: 1080 / 10 * 9 = 972.
        setWidth(screenSize.x/10*9);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        
        setAnimationStyle(R.style.popwin_anim_up);
        
        setOnDismissListener(this);
        
        webView = (WebView)contentView.findViewById(R.id.diabetes2_report_results_popup_webview);
		webView.getSettings().setJavaScriptEnabled(true);
	    // The page reaches this object as js; on newer Android versions only methods marked
	    // @JavascriptInterface, here setPosition, can be called from it.
	    webView.addJavascriptInterface(this, "js");
	    webView.loadUrl("file:///android_asset/html/Report/Body.html");
	    webView.setWebViewClient(new ReportWebViewClient(this));
	}

	/**
	 * 绑定控件到界面
	 */
	final void bindViews() {
		// These views stay null until a page load finishes. The confirm button gets its click
		// handler only from ConfirmButtonUpdater.
		confirmButton = (Button)contentView.findViewById(R.id.diabetes2_popup_popup_select_confirm);
		titleView = (TextView)contentView.findViewById(R.id.diabetes2_popup_popup_title_text);
		titleView.setOnClickListener(this);
		contentView.findViewById(R.id.diabetes2_popup_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.diabetes2_popup_popup_title_image).setOnClickListener(this);
	}
	
	/**
	 * Bridge calls arrive off the UI thread, so the button change is posted to it.
	 */
	private void refreshConfirmButton() {
		activity.runOnUiThread(new ConfirmButtonUpdater(this));
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.diabetes2_popup_popup_select_confirm){
			// A result is inserted only when a position is picked and none is stored yet for the
			// same alert and date. Otherwise confirm just closes the popup.
			if(selectedPosition != 0 && dataStore.getResultByAlertAndDate(result.getAlertId(), result.getDate()) == null){
				result.setPosition(selectedPosition);
				dataStore.insertResult(result);
				
				callback.changeIcon();
			}
			this.dismiss();
		}else if(v.getId() == R.id.diabetes2_popup_cancel){
			this.dismiss();
		}else if(v.getId() == R.id.diabetes2_popup_popup_title_text){
			// Tells the page to switch its image and toggles the title between two strings. The
			// selection is then reset to 0, so confirm stays disabled until the page reports a new
			// position.
			webView.loadUrl("javascript:changeImg()");
			if(titleView.getText().toString().trim().equals(contentView.getResources().getString(R.string.diabetes2_report_show_total))){
				titleView.setText(R.string.diabetes2_report_check_sign_location);
			}else{
				titleView.setText(R.string.diabetes2_report_show_total);
			}
			selectedPosition = 0;
			refreshConfirmButton();
		}else if(v.getId() == R.id.diabetes2_popup_popup_title_image){
			callback.showWebViewDialog();
		}
	}
	
	
	@Override
	public void onDismiss() {
		// Runs for every dismissal, from the buttons or otherwise, so the callback's background is
		// always hidden.
		callback.hideBackground();
	}
	
	@JavascriptInterface
	public void setPosition(int p){
		selectedPosition = p;
		refreshConfirmButton();
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// The page's init() is called on each showAtLocation after the popup appears; other show
		// methods do not call it.
		webView.loadUrl("javascript:init()");
	}
	
}
