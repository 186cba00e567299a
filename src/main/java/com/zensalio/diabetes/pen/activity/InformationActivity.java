/*
 * Shows one profile, received as the serializable intent extra "profile", and can send it to the
 * server as a registration. bindProfile fills the labels and connects the back, submit and action
 * buttons to listener classes. sendRegister builds a JSON body with patientinfo and AppInfo
 * sections and posts it through ApiClient.postRegistration to InformationResponseHandler.
 * showAlert and showConfirmDialog build dialogs from custom layouts whose buttons delegate to
 * listener classes. The screen and the request read the entity through the same getters: getHeight
 * gives a 1/2 code that picks the gender label, and getGender supplies the phone number.
 */
package com.zensalio.diabetes.pen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.model.ProfileEntity;
import com.zensalio.diabetes.pen.pinyin.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public class InformationActivity extends Activity {

    private ProfileEntity profile;
    private ProgressDialog progressDialog;
    /**
     * Holds the dialog from showConfirmDialog so that its listeners can reach it; showAlert uses a
     * local dialog instead.
     */
    AlertDialog dialog = null;
    Context context;

    private void bindProfile() {

        Intent intent = getIntent();
        // If the extra is missing, the cast yields null and the getter calls below throw
        // NullPointerException.
        profile = (ProfileEntity) intent.getSerializableExtra("profile");

        //初始化界面控件
        context = InformationActivity.this;
        TextView patientName = (TextView) findViewById(R.id.patient_name);
        TextView patientGender = (TextView) findViewById(R.id.patient_gender);
        TextView patientPhone = (TextView) findViewById(R.id.patient_phone);
        TextView patientBirthday = (TextView) findViewById(R.id.patient_birthday);
        TextView patientProvince = (TextView) findViewById(R.id.patient_province);
        TextView patientAddress = (TextView) findViewById(R.id.patient_delivery_type);
        TextView patientSubmitTime = (TextView) findViewById(R.id.patient_submit_time);

        patientName.setText(profile.getName());
        // A code of 1 or 2 picks one of two label resources. Any other value leaves the label's
        // layout text unchanged.
        if (1 == profile.getHeight()) {
            patientGender.setText(getString(2131559189));
        } else if (2 == profile.getHeight()) {
            patientGender.setText(getString(2131559187));
        }
        // The phone label comes from getGender, and sendRegister sends the same getter as
        // PhoneNum, so the screen and the request stay consistent.
        patientPhone.setText(profile.getGender());
        patientBirthday.setText(profile.getBirthday());
        patientProvince.setText(profile.getProvince());
        patientAddress.setText(profile.getPharmacyAddress());
        patientSubmitTime.setText(profile.getProcessTime());

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new InformationBackListener(this));

        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new InformationSubmitListener(this));

        Button btnAction = (Button) findViewById(R.id.btn_close);
        btnAction.setOnClickListener(new InformationActionListener(this));
    }

    /**
     * The dialog cannot be cancelled, so its OK button is the only way out. type is passed through
     * so that InformationDialogListener can act differently for each caller.
     */
    final void showAlert(String message, final int type) {
        LayoutInflater inflater = LayoutInflater.from(InformationActivity.this);
        LinearLayout linearLayout = (LinearLayout)inflater.inflate(2130903150, null);

        //提示内容
        TextView textView = (TextView)linearLayout.findViewById(R.id.txt_alert_message);
        textView.setText(message);

        //对话框
        final AlertDialog dialog = new AlertDialog.Builder(InformationActivity.this).setView(linearLayout).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        linearLayout.findViewById(R.id.alert_btn_ok).setOnClickListener(new InformationDialogListener(this, dialog, type));

        dialog.show();
    }

    final void sendRegister() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getResources().getString(2131558558));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        try {
            JSONObject patientinfo = new JSONObject();
            patientinfo.put("Name", profile.getName());
            patientinfo.put("PhoneNum", profile.getGender());
            // The birthday is derived from the millisecond value getProcessTimeMs and formatted as
            // yyyy/MM/dd in the device's default time zone.
            patientinfo.put("Birthday", new SimpleDateFormat("yyyy/MM/dd").format(new Date(profile.getProcessTimeMs())));
            patientinfo.put("HospitalId", profile.getAddress());
            patientinfo.put("cardColor", getResources().getString(2131558906));
            patientinfo.put("hasPen", getResources().getString(2131558911));
            patientinfo.put("noCardAnswer", profile.getProcessTime());
            String gender = getResources().getString(2131558883);
            // Unlike bindProfile, only code 2 is checked here. Code 1 and any other value keep the
            // default resource string.
            if (2 == profile.getHeight()) {
                gender = getResources().getString(2131558657);
            }
            String reserved2 = getString(2131559161);
            // reserved2 takes one of two resource strings, depending on whether the pharmacy
            // address equals a third resource string.
            if (getString(2131559193).equals(profile.getPharmacyAddress())) {
                reserved2 = getString(2131559162);
            }
            patientinfo.put("Gender", gender);
            // These keys are sent as empty strings rather than left out, so every key is present
            // in the body.
            patientinfo.put("Height", "");
            patientinfo.put("Weight", "");
            patientinfo.put("Address","");
            patientinfo.put("reserved1", profile.getExpressNo());
            patientinfo.put("reserved2", reserved2);
            patientinfo.put("reserved3","");
            patientinfo.put("reserved4","");

            JSONObject appinfo = new JSONObject();
            // The app id comes from the "accountInfo" preferences, key "AccountNumber", not from
            // the "uuid" value the other screens use. It is an empty string when that key is
            // absent.
            SharedPreferences accountPreferences = getSharedPreferences("accountInfo", MODE_PRIVATE);
            String appId = accountPreferences.getString("AccountNumber", "");

            // A fresh random UUID is sent as the push token on each call, so repeated submissions
            // carry different values.
            appinfo.put("jpushToken", UUID.randomUUID().toString());
            appinfo.put("AppId", appId);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("patientinfo", patientinfo);
            jsonObject.put("AppInfo", appinfo);

            ApiClient.getInstance().postRegistration(this, jsonObject, "freepen/app/SendRegister", new InformationResponseHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
        }
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    final void showConfirmDialog(){
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout linearLayout = (LinearLayout)inflater.inflate(2130903200, null);

        // Stored in the field rather than a local so that the close and check listeners can
        // dismiss it later.
        dialog = new AlertDialog.Builder(this).setView(linearLayout).create();
        Button closeButton = (Button) linearLayout.findViewById(R.id.close_button);
        Button checkButton = (Button) linearLayout.findViewById(R.id.check_button);
        TextView confirmDialogTitleText = (TextView) linearLayout.findViewById(R.id.confirm_dialog_title_text);
        closeButton.setText(getResources().getString(2131558609));
        checkButton.setText(getResources().getString(2131558603));
        confirmDialogTitleText.setText(getResources().getString(2131558608));
        linearLayout.findViewById(R.id.close_button).setOnClickListener(new InformationCloseListener(this));
        linearLayout.findViewById(R.id.check_button).setOnClickListener(new InformationDismissListener(this));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130903082);

        // bindProfile must run after setContentView, because its findViewById calls need the
        // inflated layout.
        bindProfile();
    }
}
