/*
 * Six-page HTML guide: pages are loaded from app assets into a zoomable WebView. Back and next
 * buttons, a page picker in a right-side sliding menu, and an exit button control it. An
 * "awareness" intent flag swaps the footer image and the analytics labels sent on each page load.
 */
package com.zensalio.diabetes.activity.learn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.zensalio.diabetes.AppConstants;
import com.zensalio.diabetes.R;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

public class SelfMonitorActivity extends SlidingFragmentActivity implements View.OnClickListener, StageSelectListener {

	// Instance of the WebtrendsDataCollector
	private WebtrendsDataCollector analytics = WebtrendsDataCollector.getInstance();

	/**
	 * Page number from 1 to 6. The back, next and menu paths keep it in that range.
	 */
	private int currentPage = 1;
	private WebView webView;
	private Button backButton;
	private Button nextButton;
	private ImageView exitButton;
	private ImageView menuButton;
	private boolean awarenessMode;

	private void setupSlidingMenu() {

		setBehindContentView( R.layout.menu_frame );
		SlidingMenu sm = this.getSlidingMenu();
		sm.setMode( SlidingMenu.RIGHT );
		sm.setShadowDrawable( R.drawable.shadowright );
		// With TOUCHMODE_NONE a swipe on the content cannot open the menu, so the menu button is
		// the way in.
		sm.setTouchModeAbove( SlidingMenu.TOUCHMODE_NONE );
		sm.setShadowWidthRes( R.dimen.shadow_width );
		sm.setShadowDrawable( R.drawable.shadow );
		sm.setBehindOffsetRes( R.dimen.slidingmenu_offset );
		sm.setFadeDegree( 0.35f );
		sm.setMenu( R.layout.menu_frame );
		// The menu fragment receives this activity, which implements StageSelectListener and
		// receives page picks in onSelect.
		getSupportFragmentManager().beginTransaction().replace( R.id.menu_frame, new MenuFragment( this ) ).commit();
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {

		super.onCreate( savedInstanceState );
		setupSlidingMenu();
		setContentView( R.layout.learn_self_monitor );
		webView = (WebView) findViewById( R.id.web_view_self_monitor );
		webView.getSettings().setBuiltInZoomControls( true );
		webView.getSettings().setDisplayZoomControls( false );
		backButton = (Button) findViewById( R.id.learn_self_monitor_button_back );
		backButton.setOnClickListener( this );
		nextButton = (Button) findViewById( R.id.learn_self_monitor_button_next );
		nextButton.setOnClickListener( this );
		exitButton = (ImageView) findViewById( R.id.learn_self_monitor_btn_exit );
		exitButton.setOnClickListener( this );
		menuButton = (ImageView) findViewById( R.id.learn_self_monitor_button_menu );
		menuButton.setOnClickListener( this );

		Intent intent = getIntent();
		// Defaults to false, the regular learn mode.
		awarenessMode = intent.getBooleanExtra( "awareness", false );
		if ( awarenessMode ) {
			ImageView footer = (ImageView) findViewById( R.id.learn_self_monitor_footer_image );
			footer.setImageResource( R.drawable.bm_down_2_v1 );
		}

		loadPage();
	}

	private void loadPage() {

		// Track the current view
		try {
			// A screen view is logged on every page change, not just when the screen opens.
			if ( !awarenessMode ) {
				analytics.onScreenView( AppConstants.WT_PATH_SELF_MONITOR, AppConstants.WT_DESC_SELF_MONITOR, AppConstants.WT_EVENT_TYPE, null, AppConstants.WT_GROUP_LEARN );
			}else{
				analytics.onScreenView( AppConstants.WT_PATH_AWARENESS_SELF_MONITOR, AppConstants.WT_DESC_AWARENESS_SELF_MONITOR, AppConstants.WT_EVENT_TYPE, null, AppConstants.WT_GROUP_AWARENESS );
			}
		}catch ( Exception e ) {
			// ignore
		}

		// Example: page 3 loads html/SelfMonitor/SelfMonitor3.html from assets.
		webView.loadUrl( "file:///android_asset/html/SelfMonitor/SelfMonitor" + currentPage + ".html" );
		// At each end, the button that cannot move further gets the learn_button_n background. The
		// click handler also refuses to move past pages 1 and 6.
		if ( currentPage == 1 ) {
			backButton.setBackgroundResource( R.drawable.learn_button_n );
			nextButton.setBackgroundResource( R.drawable.learn_button_next );
		}else if ( currentPage == 6 ) {
			backButton.setBackgroundResource( R.drawable.learn_button_back );
			nextButton.setBackgroundResource( R.drawable.learn_button_n );
		}else {
			backButton.setBackgroundResource( R.drawable.learn_button_back );
			nextButton.setBackgroundResource( R.drawable.learn_button_next );
		}
	}

	@Override
	public void onSelect( int page ) {

		// A pick of 0 is ignored, and any other page loads and the menu slides closed.
		if ( page != 0 ) {
			currentPage = page;
			loadPage();
			showContent();
		}
	}

	@Override
	public void onClick( View v ) {

		if ( v.getId() == R.id.learn_self_monitor_button_next ) {
			if ( currentPage<6 ) {
				currentPage++;
				loadPage();
			}
		}else if ( v.getId() == R.id.learn_self_monitor_button_back ) {
			if ( currentPage>1 ) {
				currentPage--;
				loadPage();
			}
		}else if ( v.getId() == R.id.learn_self_monitor_button_menu ) {
			// Opens the sliding page menu, the only way to reach it given the touch mode set
			// above.
			showMenu();
		}else if ( v.getId() == R.id.learn_self_monitor_btn_exit ) {
			finish();
		}
	}

}
