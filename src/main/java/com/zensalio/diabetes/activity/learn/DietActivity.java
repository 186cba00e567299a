/*
 * Pages through six bundled HTML pages, Diet1.html to Diet6.html, in a WebView with back, next,
 * menu and exit buttons. The page field is the shared state: onClick and onSelect change it and
 * then call loadPage, which reports a Webtrends screen view, loads the matching asset and restyles
 * the two buttons to mark the first and last page. An "awareness" intent extra switches the
 * analytics tags and the footer image. onCreate configures the sliding menu before inflating the
 * content layout.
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
 * 饮食习惯
 * 
 */
public class DietActivity extends SlidingFragmentActivity implements OnClickListener,StageSelectListener
{
  /**
   * Set once in onCreate from the "awareness" intent extra, defaulting to false, which selects the
   * learn-section tags.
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
   * Puts the menu frame behind the content and places a DietMenuFragment there, given this
   * activity as its StageSelectListener-implementing host.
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
        .replace(R.id.menu_frame, new DietMenuFragment(this))
        .commit();
  }   

  /**
   * 加载本页本页面
   */
  private void loadPage() {
    // Tracking failures are swallowed here so the WebView load below always runs.
    try {
      // Awareness mode reports under the awareness section with its own tags; otherwise the learn
      // section is used.
      if(!awareness) {
        analytics.onScreenView(
              AppConstants.DIET_PRIMARY,
              AppConstants.DIET_SECONDARY,
              AppConstants.SITE_NAME,
              null,
              AppConstants.LEARN_SECTION
            );
    } else {
        analytics.onScreenView(
              AppConstants.DIET_AWARENESS_PRIMARY,
              AppConstants.DIET_AWARENESS_SECONDARY,
              AppConstants.SITE_NAME,
              null,
              AppConstants.AWARENESS_SECTION
            );              
    }
    } catch (Exception e) {
    }    
    webView.loadUrl("file:///android_asset/html/Diet/Diet" + page
        + ".html");
 
    // Page 1 shows the plain background on back and page 6 shows it on next; pages 2 to 5 show
    // both arrows.
    if (page == 1) {
      backButton.setBackgroundResource(R.drawable.learn_button_n);
      nextButton.setBackgroundResource(R.drawable.learn_button_next);
    } else if (page == 6) {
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
    if (id == R.id.learn_diet_button_next) {
      // Next is capped at 6 and back at 1, so button clicks keep the page within 1 to 6 and a
      // click at an end reloads nothing.
      if (page < 6) {
        ++page;
        loadPage();
      }
    } else if (id == R.id.learn_diet_button_back) {
      if (page > 1) {
        --page;
        loadPage();
      }
    } else if (id == R.id.learn_diet_button_menu) {
      // Opens the sliding menu configured in configureSlidingMenu.
      showMenu();
    } else if (id == R.id.learn_diet_btn_exit) {
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    configureSlidingMenu();
    setContentView(R.layout.learn_diet);
    webView = (WebView) findViewById(R.id.web_view_diet);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setDisplayZoomControls(false);
    backButton = (Button) findViewById(R.id.learn_diet_button_back);
    backButton.setOnClickListener(this);
    nextButton = (Button) findViewById(R.id.learn_diet_button_next);
    nextButton.setOnClickListener(this);
    exitButton = (ImageView) findViewById(R.id.learn_diet_btn_exit);
    exitButton.setOnClickListener(this);
    menuButton = (ImageView) findViewById(R.id.learn_diet_button_menu);
    menuButton.setOnClickListener(this);
    // Read after the views are bound because the footer image swap below depends on it.
    awareness = getIntent().getBooleanExtra("awareness", false);
    if (awareness) {
      ImageView imageView = (ImageView) findViewById(R.id.learn_diet_footer_image);
      imageView.setImageResource(R.drawable.bm_down_2_v1);  
    }    
    // Loads page 1 and sends the first screen view.
    loadPage();
  }

  @Override
  public void onSelect(int stage) {
    // Stage 0 is ignored; any other stage is taken as the page as given, loaded, and showContent
    // brings the content back over the menu.
    if (stage != 0) {
      this.page = stage;
      loadPage();
      showContent();
    }
  }
}
