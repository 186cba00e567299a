/*
 * Shows a menu list built by AccountMenuAdapter, where a click can open a detail dialog holding a
 * message and a button that closes it. One view closes the screen, and each resume sends a
 * tracking event.
 */
package com.zensalio.diabetes.activity.setting;

import android.view.Window;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zensalio.diabetes.activity.setting.adapter.AccountMenuAdapter;
import com.zensalio.diabetes.utils.PrefsHelper;

public class MoreIntroductionActivity extends Activity implements View.OnClickListener {
   private void setupList() {
      ListView listView = (ListView)this.findViewById(2131493242);
      AccountMenuAdapter menuAdapter = new AccountMenuAdapter(this);
      listView.setAdapter(menuAdapter);
      listView.setOnItemClickListener(new MoreIntroductionItemClickListener(this));
   }

   final void showDetailDialog(String message) {
      LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(2130903150, (ViewGroup)null);
      TextView messageText = (TextView)layout.findViewById(2131493563);
      messageText.setText(message);
      android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
      // The dialog has to exist before the button's listener is made, because
      // AlertDialogDismissListener holds that dialog in order to dismiss it.
      AlertDialog dialog = builder.setView(layout).create();
      Button button = (Button)layout.findViewById(2131493564);
      button.setText(this.getString(2131559040));
      button.setOnClickListener(new AlertDialogDismissListener(this, dialog));
      dialog.show();
   }

   private void setupListeners() {
      this.findViewById(2131492916).setOnClickListener(this);
   }

   public void onClick(View view) {
      switch(view.getId()) {
      default:
         break;
      case 2131492916:
         this.finish();
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // requestWindowFeature has to run before setContentView, as Android rejects it afterwards.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(2130903095);
      this.setupListeners();
      // setupList wires item clicks to MoreIntroductionItemClickListener, which calls back into
      // showDetailDialog.
      this.setupList();
   }

   protected void onResume() {
      super.onResume();

      try {
         PrefsHelper.sendTrackingEventWithType(this, "100029715&rt=2&o=&ViewPage=Settings_AboutApp");
      } catch (Exception e) {
      }

   }
}
