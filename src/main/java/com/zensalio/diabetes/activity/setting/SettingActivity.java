/*
 * Shows the settings menu, the app's version name and a logout entry. Clicks on the logout entry
 * go to showDialogListener; showDialog builds the confirmation into exitDialog, with
 * LogoutClickListener on its confirm button and DismissDialogListener on its cancel button. The
 * back key does not close this screen: the first press shows a hint, and a second press within two
 * seconds opens the home screen. A result with request code 4 asks the parent MainActivity to
 * refresh its update notice.
 */
package com.zensalio.diabetes.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.setting.adapter.SettingsMenuAdapter;
import com.zensalio.diabetes.view.DinLightButton;
import com.zensalio.diabetes.view.MediumTextView;

public class SettingActivity extends Activity {
   AlertDialog exitDialog = null;
   private MediumTextView logoutText;
   /**
    * Made in the field initialiser, so it exists before onCreate attaches it to the logout entry.
    */
   View.OnClickListener showDialogListener = new ShowDialogListener(this);
   /**
    * Because it starts at 0, the first back press always shows the hint.
    */
   private long lastBackPressTime = 0L;

   private void setupList() {
      ListView listView = (ListView)this.findViewById(2131493291);
      SettingsMenuAdapter menuAdapter = new SettingsMenuAdapter(this);
      listView.setAdapter(menuAdapter);
      listView.setOnItemClickListener(new SettingItemClickListener(this));
   }

   final void showDialog() {
      LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.exit_diabetes, (ViewGroup)null);
      MediumTextView messageText = (MediumTextView)layout.findViewById(R.id.dialog_message);
      DinLightButton sureButton = (DinLightButton)layout.findViewById(R.id.dialog_sure_btn);
      sureButton.setText(this.getString(R.string.logout));
      // The dialog is created and stored here but not shown.
      this.exitDialog = (new android.app.AlertDialog.Builder(this)).setView(layout).create();
      messageText.setText(this.getString(2131559033));
      sureButton.setOnClickListener(new LogoutClickListener(this));
      layout.findViewById(R.id.dialog_cancel_btn).setOnClickListener(new DismissDialogListener(this));
   }

   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Needs a parent that is a MainActivity; with no parent, getParent() returns null and this
      // call throws.
      if(4 == requestCode) {
         ((MainActivity)this.getParent()).setUpdateNotification();
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903099);
      this.setupList();
      TextView versionText = (TextView)this.findViewById(R.id.version_name);

      try {
         versionText.setText(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }

      this.logoutText = (MediumTextView)this.findViewById(R.id.btnlLogout);
      this.logoutText.setOnClickListener(this.showDialogListener);
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled;
      if(keyCode == KeyEvent.KEYCODE_BACK) {
         // Example: with lastBackPressTime at 10,000, a press at 11,500 comes 1,500 ms later,
         // under 2,000, so the home screen opens; a press at 12,500 instead shows the hint and
         // stores 12,500.
         long now = System.currentTimeMillis();
         // A second back press within two seconds goes to the home screen
         if(now - this.lastBackPressTime >= 2000L) {
            Toast.makeText(this, this.getString(2131558444), 0).show();
            this.lastBackPressTime = now;
         } else {
            Intent homeIntent = new Intent("android.intent.action.MAIN");
            homeIntent.addCategory("android.intent.category.HOME");
            this.startActivity(homeIntent);
         }

         // Back is always consumed, so the default handling never finishes this activity.
         handled = true;
      } else {
         handled = super.onKeyDown(keyCode, event);
      }

      return handled;
   }

   protected void onResume() {
      super.onResume();
   }
}
