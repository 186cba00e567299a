/*
 * Pages through eleven bundled HTML pages, DailyCare1.html to DailyCare11.html, in a WebView with
 * back, next, menu and exit buttons. The current page number is the shared state: onClick and
 * onSelect change it, then call loadPage, which sends a Webtrends screen view, loads the matching
 * asset and restyles the two buttons to mark the first and last page. An "awareness" intent extra
 * picks a second set of analytics tags and a different footer image. onCreate sets up the sliding
 * menu before it inflates the content layout.
 */
package com.zensalio.diabetes.activity.learn;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.zensalio.diabetes.AppConstants;
import com.zensalio.diabetes.R;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

/**
 * 日常护理
 * 
 */
public class DailyCareActivity extends SlidingFragmentActivity implements OnClickListener,StageSelectListener
{
  /**
   * Read once from the "awareness" intent extra in onCreate; false when the extra is absent, which
   * selects the learn-section tags.
   */
  private boolean awareness;   

  /** 上一页按钮，在首页变为正常的背景 */
  private Button backButton;
  /** 下一页按钮，在末页变为正常的背景 */
  private Button nextButton;
  /** 显示内容的WebView */
  private WebView webView;
  /** 退出按钮 */
  private ImageView exitButton;
  /** 打开菜单按钮 */
  private ImageView menuButton;
  /**
   * WebtrendsDataCollector
   * 是用来收集用户使用APP时的访问信息，Analytics
   */
  private WebtrendsDataCollector analytics = WebtrendsDataCollector.getInstance();
  /** 当前页码 */
  private int page = 1;

  /**
   * Puts the menu frame behind the content and fills it with a DailyCareMenuFragment given this
   * activity, which implements StageSelectListener for page picks.
   */
  @SuppressWarnings("deprecation")
  private void configureSlidingMenu() {
    setBehindContentView(R.layout.menu_frame);
    SlidingMenu menu = getSlidingMenu();
    menu.setMode(1);
    menu.setShadowDrawable(R.drawable.shadowright);
    menu.setTouchModeAbove(2);
    menu.setShadowWidthRes(R.dimen.shadow_width);
    menu.setShadowDrawable(R.drawable.shadow);
    menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
    menu.setFadeDegree(0.35f);
    menu.setMenu(R.layout.menu_frame);
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.menu_frame, new DailyCareMenuFragment(this))
        .commit();
  }   

  /**
   * 加载本页本页面
   */
  private void loadPage() {
    // Both tracking calls share one try block; any exception is dropped and the page below still
    // loads.
    try {
      // The awareness flag chooses between the learn-section and awareness-section tag sets; the
      // fourth argument is always null.
      if(!awareness) {
        analytics.onScreenView(
              AppConstants.DAILY_CARE_PRIMARY,
              AppConstants.DAILY_CARE_SECONDARY,
              AppConstants.SITE_NAME,
              null,
              AppConstants.LEARN_SECTION
            );
    } else {
        analytics.onScreenView(
              AppConstants.DAILY_CARE_AWARENESS_PRIMARY,
              AppConstants.DAILY_CARE_AWARENESS_SECONDARY,
              AppConstants.SITE_NAME,
              null,
              AppConstants.AWARENESS_SECTION
            );              
    }
    } catch (Exception e) {
    }
    
    // The page number is appended to the asset name, e.g. page 3 loads
    // html/DailyCare/DailyCare3.html.
    webView.loadUrl("file:///android_asset/html/DailyCare/DailyCare"
        + page + ".html");
 
    // Page 1 gives back the plain learn_button_n background and page 11 does the same for next,
    // marking the ends; a middle page such as 5 shows both arrow drawables.
    if (page == 1) {
      backButton.setBackgroundResource(R.drawable.learn_button_n);
      nextButton.setBackgroundResource(R.drawable.learn_button_next);
    } else if (page == 11) {
      backButton.setBackgroundResource(R.drawable.learn_button_back);
      nextButton.setBackgroundResource(R.drawable.learn_button_n);      
    } else {
      backButton.setBackgroundResource(R.drawable.learn_button_back);
      nextButton.setBackgroundResource(R.drawable.learn_button_next);
    }
  }

  @Override
  public void onClick(View art) {
    int id = art.getId();
    if (id == R.id.learn_daily_care_button_next) {
      // Next stops at 11 and back at 1, so a click at either end does nothing and button
      // navigation keeps the page within 1 to 11.
      if (page < 11) {
        ++page;
        loadPage();
      }
    } else if (id == R.id.learn_daily_care_button_back) {
      if (page > 1) {
        --page;
        loadPage();
      }
    } else if (id == R.id.learn_daily_care_button_menu) {
      // showMenu comes from SlidingFragmentActivity and slides the menu into view.
      showMenu();
    } else if (id == R.id.learn_daily_care_btn_exit) {
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    configureSlidingMenu();
    setContentView(R.layout.learn_daily_care);
    webView = (WebView) findViewById(R.id.web_view_daily_care);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setDisplayZoomControls(false);
    backButton = (Button) findViewById(R.id.learn_daily_care_button_back);
    backButton.setOnClickListener(this);
    nextButton = (Button) findViewById(R.id.learn_daily_care_button_next);
    nextButton.setOnClickListener(this);
    exitButton = (ImageView) findViewById(R.id.learn_daily_care_btn_exit);
    exitButton.setOnClickListener(this);
    menuButton = (ImageView) findViewById(R.id.learn_daily_care_button_menu);
    menuButton.setOnClickListener(this);
    // The footer image changes only in awareness mode; otherwise the layout's own image stays.
    awareness = getIntent().getBooleanExtra("awareness", false);
    if (awareness) {
      ImageView imageView = (ImageView) findViewById(R.id.learn_daily_care_footer_image);
      imageView.setImageResource(R.drawable.bm_down_2_v1);  
    }    
    // The first load uses page 1, the field's starting value.
    loadPage();
  }

  @Override
  public void onSelect(int stage) {
    // A stage of 0 is ignored; any other value becomes the page as given, then showContent brings
    // the content back in front of the menu.
    if (stage != 0) {
      this.page = stage;
      loadPage();
      showContent();
    }
  }
}
