/*
 * Shows an order or profile received as the intent extra "profile" and lets the user submit it.
 * onCreate fills the labels and then, depending on whether the "parent" extra equals
 * "SelfOrAnother", sets up either a review form with back, reload and close buttons or a read-only
 * status view. The read-only view shows a masked phone number, a coloured delivery status and
 * hides the personal rows. submitProfile builds the body with buildRequestJson and posts it to
 * SendProfile, with OrderInformationResponseHandler receiving the reply. showSubmittedState
 * switches the layout to its submitted form. The hardware back key is consumed, so the screen is
 * left only through its own buttons.
 */
package com.zensalio.diabetes.pen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.model.ProfileEntity;
import com.zensalio.diabetes.pen.pinyin.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInformationActivity extends Activity {

    private ProfileEntity profile;
    private ProgressDialog progressDialog;
    private LinearLayout selfGetLayout;
    private TextView deliveryText;
    private TextView statusView;
    private LinearLayout statusLayout;
    Button actionButton;
    private Button backButton;
    /**
     * Set to true only by showSubmittedState; nothing in this class sets it back.
     */
    Boolean submitted = false;
    private TextView titleText;
    AlertDialog dialog = null;


    /**
     * Builds the request from the given profile, not the field, in these sections: patientinfo,
     * verifycode, Agreed, AppInfo and deliveryinfo. The getters are mapped to keys exactly as
     * shown, so a changed mapping must also be checked against onCreate, which fills the labels
     * from the same getters.
     */
    private JSONObject buildRequestJson(ProfileEntity profile) throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject patientinfo = new JSONObject();

        patientinfo.put("Name", profile.getName());
        patientinfo.put("PhoneNum", profile.getGender());
        patientinfo.put("Birthday", new SimpleDateFormat("yyyy/MM/dd").format(new Date(profile.getProcessTimeMs())));
        patientinfo.put("HospitalId", profile.getAddress());

        // Code 1 selects the first resource string; every other value, including 0, selects the
        // second. onCreate instead leaves the label unchanged for values other than 1 and 2.
        String patientGender = 1 == profile.getHeight() ? getResources().getString(2131559189) : getResources().getString(2131559187);
        patientinfo.put("Gender", patientGender);

        patientinfo.put("Address", profile.getNoCardAnswer());

        // A pharmacy name of "0" selects one card colour and sends the noCardAnswer text. Any
        // other value selects the other colour with an empty noCardAnswer.
        if ("0".equals(profile.getPharmacyName())) {
            patientinfo.put("cardColor", getResources().getString(2131558906));
            patientinfo.put("noCardAnswer", profile.getProcessTime());
        } else {
            patientinfo.put("cardColor", getResources().getString(2131558490));
            patientinfo.put("noCardAnswer", "");
        }
        patientinfo.put("hasPen", getResources().getString(2131558911));
        json.put("patientinfo", patientinfo);

        json.put("verifycode", profile.getCity());

        // A fixed value meaning "agree" is always sent; nothing on this screen changes it.
        String option = "同意";

        json.put("Agreed", option);

        // Reads the id that DiabetesPenTipsActivity creates and the stored push token. Each is an
        // empty string if it has not been saved yet.
        SharedPreferences accountPreferences = getSharedPreferences("update_list_time", MODE_PRIVATE);
        String uuid = accountPreferences.getString("uuid", "");
        String jpushToken = accountPreferences.getString("JPushToken", "");

        JSONObject appinfo = new JSONObject();
        appinfo.put("jpushToken", jpushToken);
        appinfo.put("AppId", uuid);
        json.put("AppInfo", appinfo);

        // The delivery type text comes from getTel and its code from getHospitalId.
        JSONObject deliveryinfo = new JSONObject();
        deliveryinfo.put("DeliveryType", profile.getTel());
        deliveryinfo.put("DeliveryTypeCode", profile.getHospitalId());

        JSONObject express = new JSONObject();
        express.put("Name", profile.getRemark());
        express.put("Phonenum", profile.getReserved1());
        express.put("Province", profile.getCardColor());
        express.put("City", profile.getHasPen());
        express.put("Address", profile.getNoCardAnswer());

        JSONObject selfget = new JSONObject();
        selfget.put("Pharmacy", profile.getVerifyCode());
        selfget.put("Pharmacyinfo", "");

        // An exact match with the literal "快递" (express) attaches only the Express block, with the
        // address taken from the card colour, hasPen and noCardAnswer getters. Any other value
        // attaches Selfget plus a second Express block built from other getters. onCreate tests
        // getTel against a string resource instead of this literal, so changing either text
        // affects only one of the two places.
        if ("快递".equals(profile.getTel())) {
            deliveryinfo.put("Express", express);
        } else {
            deliveryinfo.put("Selfget", selfget);

            JSONObject pharmacyExpress = new JSONObject();
            pharmacyExpress.put("Name", profile.getRemark());
            pharmacyExpress.put("Phonenum", profile.getReserved1());
            pharmacyExpress.put("Province", profile.getWeight());
            pharmacyExpress.put("City", profile.getOrderNo());
            pharmacyExpress.put("Address", profile.getDeliveryTime());
            deliveryinfo.put("Express", pharmacyExpress);
        }

        json.put("deliveryinfo", deliveryinfo);

        return json;
    }

    /**
     * The progress dialog cannot be cancelled. If building the JSON throws, the dialog is closed
     * and no request is sent.
     */
    final void submitProfile() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getResources().getString(2131558605));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        try {
            JSONObject json = buildRequestJson(profile);
            ApiClient.getInstance().post(this, json, "freepen/app/SendProfile", new OrderInformationResponseHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
        }
    }


    /**
     * Puts the screen into its submitted form: the form, back button and status rows are hidden,
     * and the action button and delivery text are shown with new labels.
     */
    final void showSubmittedState() {
        submitted = true;

        selfGetLayout.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        deliveryText.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        titleText.setText(getString(2131559105));
        actionButton.setText(getString(2131558515));
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    final void showConfirmDialog(){
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout linearLayout = (LinearLayout)inflater.inflate(2130903200, null);

        dialog = new AlertDialog.Builder(this).setView(linearLayout).create();
        Button closeButton = (Button) linearLayout.findViewById(R.id.close_button);
        Button checkButton = (Button) linearLayout.findViewById(R.id.check_button);
        TextView confirmDialogTitleText = (TextView) linearLayout.findViewById(R.id.confirm_dialog_title_text);
        closeButton.setText(getResources().getString(2131558609));
        checkButton.setText(getResources().getString(2131558603));
        confirmDialogTitleText.setText(getResources().getString(2131558608));
        linearLayout.findViewById(R.id.close_button).setOnClickListener(new OrderInformationTipsListener(this));
        linearLayout.findViewById(R.id.check_button).setOnClickListener(new OrderInformationDialogDismissListener(this));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130903083);

        // A missing extra makes profile null, and the getter calls below then throw
        // NullPointerException.
        profile = (ProfileEntity) getIntent().getSerializableExtra("profile");

        TextView patientName = (TextView) findViewById(R.id.patient_name);
        TextView patientGender = (TextView) findViewById(R.id.patient_gender);
        TextView patientPhone = (TextView) findViewById(R.id.patient_phone);
        TextView patientBirthday = (TextView) findViewById(R.id.patient_birthday);
        TextView patientCity = (TextView) findViewById(R.id.patient_city);
        TextView code = (TextView) findViewById(R.id.code);
        TextView patientPhoneMask = (TextView) findViewById(R.id.patient_phone_mask);
        TextView patientAddress = (TextView) findViewById(R.id.patient_address);
        TextView orderTime = (TextView) findViewById(R.id.order_time);
        TextView orderHospitalName = (TextView) findViewById(R.id.order_hospital_name);
        statusView = (TextView) findViewById(R.id.status_text);
        TextView patientProvince = (TextView) findViewById(R.id.patient_province);

        Button closeButton = (Button) findViewById(R.id.btn_back);
        closeButton.setOnClickListener(new OrderInformationCloseListener(this));

        Button reloadButton = (Button) findViewById(R.id.btn_submit);
        reloadButton.setOnClickListener(new OrderInformationReloadListener(this));

        LinearLayout cityLayout = (LinearLayout) findViewById(R.id.city_layout);
        LinearLayout codeLayout = (LinearLayout) findViewById(R.id.code_layout);
        LinearLayout selfDeliveryLayout = (LinearLayout) findViewById(R.id.self_delivery_layout);
        LinearLayout nameLayout = (LinearLayout) findViewById(R.id.name_layout);
        LinearLayout sexLayout = (LinearLayout) findViewById(R.id.sex_layout);
        LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        LinearLayout addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        LinearLayout provinceLayout = (LinearLayout) findViewById(R.id.province_layout);
        View selfDeliveryLine = findViewById(R.id.self_delivery_line);
        View cityDeliveryLine = findViewById(R.id.city_delivery_line);
        View nameLine = findViewById(R.id.name_line);
        View sexLine = findViewById(R.id.sex_line);
        View phoneLine = findViewById(R.id.phone_line);
        View addressLine = findViewById(R.id.address_line);
        View provinceLine = findViewById(R.id.province_line);
        selfGetLayout = (LinearLayout) findViewById(R.id.self_get_layout);
        statusLayout = (LinearLayout) findViewById(R.id.status_layout);
        titleText = (TextView) findViewById(R.id.title_text);
        deliveryText = (TextView) findViewById(R.id.delivery_text);
        deliveryText.setVisibility(View.GONE);

        patientName.setText(profile.getName());
        if (1 == profile.getHeight()) {
            patientGender.setText(getString(2131559189));
        } else if (2 == profile.getHeight()) {
            patientGender.setText(getString(2131559187));
        }
        patientPhone.setText(profile.getGender());
        patientBirthday.setText(profile.getBirthday());
        patientCity.setText(profile.getCity());
        // The pattern comes from resources. In the non-SelfOrAnother branch, this text is later
        // replaced by getOrderTime.
        SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(2131558400));
        // java.sql.Date extends java.util.Date, so the formatter accepts it and treats it as a
        // plain millisecond timestamp.
        java.sql.Date orderTimeDate = new java.sql.Date(profile.getOrderTimeMs());
        orderTime.setText(sdf.format(orderTimeDate));
        orderHospitalName.setText(profile.getHospitalName());
        // Testing the literal first keeps equals from ever running on null. A null or empty
        // province hides both the row and its divider.
        if (!"".equals(profile.getProvince()) && profile.getProvince() != null) {
            patientProvince.setText(profile.getProvince());
        } else {
            provinceLayout.setVisibility(View.GONE);
            provinceLine.setVisibility(View.GONE);
        }

        // Taken when the delivery type differs from the resource string and the hospital id is not
        // "0": the address is filled in and the city and code rows are hidden. Otherwise the code
        // and phone rows are filled.
        if (!getString(2131558543).equals(profile.getTel()) && !"0".equals(profile.getHospitalId())) {
            // The literal text "null" counts as missing, just like null and an empty string.
            if (!"".equals(profile.getStatusName()) && !"null".equals(profile.getStatusName()) && profile.getStatusName() != null) {
                // Produces the status name, a newline, then three getters joined with no
                // separators.
                patientAddress.setText(profile.getStatusName() + "\n" + profile.getWeight() + profile.getOrderNo() + profile.getDeliveryTime());
            } else {
                patientAddress.setText(profile.getCardColor() + profile.getHasPen() + profile.getNoCardAnswer());
            }
            cityLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            View selfNameLine = findViewById(R.id.self_name_line);
            View cityLine = findViewById(R.id.city_line);
            selfNameLine.setVisibility(View.GONE);
            cityLine.setVisibility(View.GONE);
        } else {
            code.setText(profile.getRemark());
            String statueorhospital = profile.getReserved1();

            // 非本人入口时隐藏部分号码
            if (!"SelfOrAnother".equals(getIntent().getStringExtra("parent"))) {
                // Masking by length: more than 10 characters keeps the first 3 and last 4, so
                // 12345678901 becomes 123****8901. Fewer than 5 adds the prefix to the whole
                // value, so 123 becomes ****123. Lengths from 5 to 10 keep the last 4, so 1234567
                // becomes ****4567. A null value throws at length().
                if (10 < statueorhospital.length()) {
                    patientPhoneMask.setText(statueorhospital.substring(0, 3) + "****" + statueorhospital.substring(statueorhospital.length() - 4, statueorhospital.length()));
                } else if (5 > statueorhospital.length()) {
                    patientPhoneMask.setText("****" + statueorhospital);
                } else {
                    patientPhoneMask.setText("****" + statueorhospital.substring(statueorhospital.length() - 4, statueorhospital.length()));
                }
            } else {
                patientPhoneMask.setText(statueorhospital);
            }

            String patientAddressDetail = profile.getCardColor() + profile.getHasPen() + profile.getNoCardAnswer();

            // The receiver phone is appended in parentheses only when it is not null, not the text
            // "null" and not empty.
            if (profile.getReceiverTel() != null && !"null".equals(profile.getReceiverTel()) && !"".equals(profile.getReceiverTel())) {
                patientAddressDetail = patientAddressDetail + "(" + profile.getReceiverTel() + ")";
            }
            patientAddress.setText(patientAddressDetail);
        }

        backButton = (Button) findViewById(R.id.btn_close);
        actionButton = (Button) findViewById(R.id.btn_action);

        // Hidden (INVISIBLE) in both branches below. Within this class, only showSubmittedState
        // makes it visible.
        actionButton.setText(getString(2131558525));

        actionButton.setOnClickListener(new OrderInformationTipsToggleListener(this));
        backButton.setOnClickListener(new OrderInformationRefreshListener(this));

        String caller = getIntent().getStringExtra("parent");
        // Review mode: the back button is shown and the self-delivery rows and their dividers are
        // hidden.
        if ("SelfOrAnother".equals(caller)) {
            backButton.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.INVISIBLE);
            selfDeliveryLayout.setVisibility(View.GONE);
            selfDeliveryLine.setVisibility(View.GONE);
            cityDeliveryLine.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.INVISIBLE);
            selfGetLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);

            // Must follow the statusView lookup above, because updateStatusColor colours that view
            // by the same delivery type.
            statusView.setText(profile.getDeliveryType());
            updateStatusColor();

            // Replaces the order time formatted earlier with the raw getOrderTime text.
            orderTime.setText(profile.getOrderTime());
            orderHospitalName.setText(profile.getHospitalName());
            titleText.setText(getString(2131559105));
            // The top buttons are hidden and a bottom back button is shown instead, so it is the
            // only way back in this mode.
            closeButton.setVisibility(View.GONE);
            reloadButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            Button bottom_back_button = (Button) findViewById(R.id.bottom_back_button);
            bottom_back_button.setVisibility(View.VISIBLE);
            bottom_back_button.setOnClickListener(new OrderInformationBackListener(this));

            // The read-only view hides the personal detail rows and their dividers.
            nameLayout.setVisibility(View.GONE);
            sexLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            provinceLayout.setVisibility(View.GONE);
            nameLine.setVisibility(View.GONE);
            sexLine.setVisibility(View.GONE);
            phoneLine.setVisibility(View.GONE);
            addressLine.setVisibility(View.GONE);
            provinceLine.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the system does not close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Compares the delivery type with seven resource strings in order, and the first match sets
     * the colour. Several strings share a colour. When none match, the layout's colour is kept.
     */
    private void updateStatusColor() {
        if (getResources().getString(2131558549).equals(profile.getDeliveryType())) {
            statusView.setTextColor(getResources().getColor(2131427414));
        } else if (getResources().getString(2131558550).equals(profile.getDeliveryType())) {
            statusView.setTextColor(getResources().getColor(2131427409));
        } else if (getResources().getString(2131558551).equals(profile.getDeliveryType())) {
            statusView.setTextColor(getResources().getColor(2131427409));
        } else if (getResources().getString(2131558552).equals(profile.getDeliveryType())) {
            statusView.setTextColor(getResources().getColor(2131427409));
        } else if (getResources().getString(2131558553).equals(profile.getDeliveryType())) {
            statusView.setTextColor(getResources().getColor(2131427412));
        } else if (getResources().getString(2131558554).equals(profile.getDeliveryType())) {
            statusView.setTextColor(getResources().getColor(2131427412));
        } else if (getResources().getString(2131558555).equals(profile.getDeliveryType())) {
            statusView.setTextColor(getResources().getColor(2131427407));
        }
    }


}
