/*
 * Shows a bundled tips page and makes sure this installation has a persistent id. onCreate picks
 * the HTML page by FeatureToggle, wires the buttons to listener classes and then runs initUuid.
 * initUuid reads or creates a random UUID under "uuid" in the update_list_time preferences. When
 * "updateUuid" is still empty, registerUuid shows a progress dialog and posts message 1001 with
 * the dash-free id to TipsMessageHandler. checkAppId sends the stored push token to the server; if
 * that call throws, it closes the progress dialog and shows the alert built by showAlertMessage.
 */
package com.zensalio.diabetes.pen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.model.ProfileEntity;
import com.zensalio.diabetes.pen.pinyin.UuidValidator;
import com.zensalio.diabetes.pen.pinyin.ApiClient;
import com.zensalio.diabetes.utils.FeatureToggle;
import com.zensalio.diabetes.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.UUID;

public class DiabetesPenTipsActivity extends Activity {

    /**
     * Static list shared by every instance; onDestroy clears it so its entries do not outlive this
     * screen.
     */
    public static ArrayList<ProfileEntity> mProfileList = new ArrayList<ProfileEntity>();

    final cn.jpush.android.api.TagAliasCallback pushCallback = new TipsPushResultListener(this);
    final Handler handler = new TipsMessageHandler(this);


    private String uuid = "";
    private ProgressDialog progressDialog;


    private void initUuid() {
        SharedPreferences accountPreferences = getSharedPreferences("update_list_time", MODE_PRIVATE);
        String uuidStr = accountPreferences.getString("uuid", "");
        SharedPreferences.Editor accountPreferencesEditor = accountPreferences.edit();
        // First launch: a new random UUID is saved. The field is set directly, so later steps do
        // not wait for the asynchronous apply() to finish.
        if (uuidStr.equals("")) {
            String guid = UUID.randomUUID().toString();
            accountPreferencesEditor.putString("uuid", guid);
            accountPreferencesEditor.apply();
            uuid = guid;
        } else {
            uuid = uuidStr;
        }

        String updateUuid = accountPreferences.getString("updateUuid", "");
        // This class never writes "updateUuid", so registration runs again on every creation until
        // some other code stores a non-empty value.
        if (updateUuid.equals("")) {
            registerUuid();
        }
    }

    private void registerUuid() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getResources().getString(2131559222));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Dashes are stripped, so a 36-character UUID such as 123e4567-e89b-12d3-a456-426614174000
        // becomes the 32 characters 123e4567e89b12d3a456426614174000. If UuidValidator rejects the
        // result, no message is posted, and the progress dialog shown above stays open until
        // dismissProgress is called.
        String safeUuid = uuid.replace("-", "");
        if (!TextUtils.isEmpty(safeUuid) && UuidValidator.isValid(safeUuid)) {
            handler.sendMessage(handler.obtainMessage(1001, safeUuid));
        }
    }

    final void checkAppId() {
        // The token is an empty string if none has been stored. It is appended to the query
        // unencoded.
        String jpushToken = getSharedPreferences("update_list_time", MODE_PRIVATE).getString("JPushToken", "");
        try {
            ApiClient.getInstance().get("freepen/app/CheckAppID?JpushToken=" + jpushToken, new TipsUploadResponseHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
            showAlertMessage();
        }
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130903086);

        WebView webView = (WebView) findViewById(R.id.wv_tips);
        webView.setBackgroundColor(getResources().getColor(2131427403));
        // The enabled case loads FreePenTip.html; otherwise the English page is loaded.
        if (FeatureToggle.isEnabled()) {
            webView.loadUrl("file:///android_asset/FreePenTip.html");
        } else {
            webView.loadUrl("file:///android_asset/FreePenTipEnglish.html");
        }

        Button btnClose = (Button) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new TipsCloseListener(this));

        Button btnSure = (Button) findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new TipsSelfOrAnotherListener(this));

        // Runs last, after the layout is set, because it may show a progress dialog over this
        // screen.
        initUuid();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mProfileList.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception from the tracking call is swallowed, so onResume always completes.
        try {
            String targetUrl = "TRACKING_ID&rt=2&o=";
            PrefsHelper.sendTrackingEventWithType(this,targetUrl);
        } catch (Exception e) {

        }
    }

    public void showAlertMessage() {
        // Closes any pending progress dialog first, so the alert is not shown alongside it.
        dismissProgress();
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(2130903150, null);

        // 提示内容
        TextView textView = (TextView) linearLayout.findViewById(R.id.txt_alert_message);
        textView.setText(getResources().getString(2131558877));

        // 对话框
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(linearLayout).create();
        // TipsExitDialogListener receives the dialog itself so that the OK button can act on it.
        linearLayout.findViewById(R.id.alert_btn_ok).setOnClickListener(new TipsExitDialogListener(this, dialog));

        dialog.show();
    }
}
