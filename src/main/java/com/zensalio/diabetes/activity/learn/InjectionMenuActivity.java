/*
 * Lists three injection items and an exit button. Tapping any item stores that view in
 * selectedView and shows one confirmation dialog, built on the first tap and reused for every
 * later one. The dialog's yes and no buttons get YesConfirmListener and NoCancelListener instances
 * built with this activity. A Webtrends screen view is sent on each resume.
 */
package com.zensalio.diabetes.activity.learn;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zensalio.diabetes.AppConstants;
import com.zensalio.diabetes.R;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

/**
 * 注射子菜单
 */
public class InjectionMenuActivity extends Activity implements OnClickListener
{
  private RelativeLayout item1;
  private RelativeLayout item2;
  private RelativeLayout item3;
  private View exitButton;
  private WebtrendsDataCollector analytics = WebtrendsDataCollector.getInstance();
  /**
   * Null until the first item tap; createConfirmDialog fills it and later taps reuse the same
   * dialog.
   */
  AlertDialog confirmDialog = null;
  /**
   * Holds the last item tapped; it is set before the dialog shows and kept after onClick returns.
   */
  View selectedView;

  /**
   * 创建确认弹出框
   */
  private void createConfirmDialog() {
    // Inflated with a null parent because the view goes into the dialog, not this activity's
    // layout.
    LinearLayout confirmPopupView = (LinearLayout) LayoutInflater.from(this)
        .inflate(R.layout.learn_pen_user_confirm_popup, null);
    confirmDialog = new AlertDialog.Builder(this).setView(confirmPopupView).create();
    // 设置确定按钮的监听器
    confirmPopupView.findViewById(R.id.learn_pen_confirm_btn_yes)
        .setOnClickListener(new YesConfirmListener(this, this));
    // 设置取消按钮的监听器
    confirmPopupView.findViewById(R.id.learn_pen_confirm_btn_no)
        .setOnClickListener(new NoCancelListener(this));
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.injection_menu_1) {
      // The three item branches run the same steps and differ only in which view is stored.
      selectedView = v;
      if (confirmDialog == null) {
        // 如果弹框还没创建
        createConfirmDialog();
      }
      confirmDialog.show();
    } else if (id == R.id.injection_menu_2) {
      selectedView = v;
      if (confirmDialog == null) {
        createConfirmDialog();
      }
      confirmDialog.show();
    } else if (id == R.id.injection_menu_3) {
      selectedView = v;
      if (confirmDialog == null) {
        // 如果弹框还没创建
        createConfirmDialog();
      }
      confirmDialog.show();
    } else if (id == R.id.learn_injection_menu_btn_exit) {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.learn_injection_menu);
    item1 = (RelativeLayout) findViewById(R.id.injection_menu_1);
    item1.setOnClickListener(this);
    item2 = (RelativeLayout) findViewById(R.id.injection_menu_2);
    item2.setOnClickListener(this);
    item3 = (RelativeLayout) findViewById(R.id.injection_menu_3);
    item3.setOnClickListener(this);
    exitButton = findViewById(R.id.learn_injection_menu_btn_exit);
    exitButton.setOnClickListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Analytics errors are dropped so resuming the screen never fails on tracking.
    try {
      analytics.onScreenView(
          AppConstants.INJECTION_MENU_PRIMARY,
          AppConstants.INJECTION_MENU_SECONDARY,
          AppConstants.SITE_NAME,
          null,
          AppConstants.LEARN_SECTION
        );
    } catch (Exception e) {
    }    
  }
}
