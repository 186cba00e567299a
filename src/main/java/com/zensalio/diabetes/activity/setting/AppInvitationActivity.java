/*
 * Offers three ways to share the app, two through WeChatShare and one by SMS, plus a view that
 * closes the screen. Each share is started and then reported through UploadUtil.trackShareApp with
 * a channel index. The report does not wait for the share to finish, and every callback ignores
 * its result. A tracking event is sent on every resume.
 */
package com.zensalio.diabetes.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zensalio.diabetes.utils.LearnUtils;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.UploadUtil;
import com.zensalio.diabetes.utils.WeChatShare;

public class AppInvitationActivity extends Activity implements View.OnClickListener {
   private void setupListeners() {
      this.findViewById(2131493293).setOnClickListener(this);
      this.findViewById(2131493294).setOnClickListener(this);
      this.findViewById(2131493295).setOnClickListener(this);
      this.findViewById(2131492916).setOnClickListener(this);
   }

   public void onClick(View view) {
      switch(view.getId()) {
      case 2131492916:
         this.finish();
         break;
      case 2131493293:
         // The two WeChat cases differ only in the last argument, 0 here and 1 below, which
         // matches the channel index passed to trackShareApp.
         WeChatShare.shareWebpage(this, "https://content.example/Media/Default/SharingPage/DiabetesCareApp/DiabetesCareApp.html", this.getString(2131558875) + this.getString(2131558445), "",2130837636, 0);
         UploadUtil.trackShareApp(this, 0, new WeChatSessionShareCallback(this));
         break;
      case 2131493294:
         WeChatShare.shareWebpage(this, "https://content.example/Media/Default/SharingPage/DiabetesCareApp/DiabetesCareApp.html", this.getString(2131558875) + this.getString(2131558445), "",2130837636, 1);
         UploadUtil.trackShareApp(this, 1, new WeChatTimelineShareCallback(this));
         break;
      case 2131493295:
         // The SMS text is the WeChat title's two strings with the sharing page's address appended
         // after a space, and it is reported as channel 2.
         LearnUtils.shareBySms(this, this.getString(2131558875) + this.getString(2131558445) + " https://content.example/Media/Default/SharingPage/DiabetesCareApp/DiabetesCareApp.html");
         UploadUtil.trackShareApp(this, 2, new SmsShareCallback(this));
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903101);
      this.setupListeners();
   }

   protected void onResume() {
      super.onResume();

      try {
         PrefsHelper.sendTrackingEventWithType(this, "100029721&rt=2&o=&ViewPage=Settings_ShareApp");
      } catch (Exception e) {
      }

   }
}
