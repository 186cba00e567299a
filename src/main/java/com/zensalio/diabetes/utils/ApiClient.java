/*
 * Sends the app's requests to one server through a single shared asynchronous HTTP client. Most
 * post methods build a multipart form from their own fields and then append the device, time, key
 * and stored account fields. They then serialise the whole form, encrypt the bytes and post them.
 * postJson instead adds the same fields to a JSON object and posts it unencrypted. Results reach
 * the caller only through the given response handler, and getInstance must run before any request
 * because it is what creates the shared client.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zensalio.regkeygenerator.RegKeyGenerator;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Date;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Base address that buildUrl prepends. A JVM system property overrides the built-in default,
     * and it is read once, when the class loads.
     */
    private static final String BASE_URL = System.getProperty("diabetes.api.base", "https://api.example");

    /**
     * Every request method uses this client. It is created only inside getInstance, so it stays
     * null until getInstance has been called.
     */
    private static AsyncHttpClient httpClient;
    private static ApiClient instance;
    /**
     * Creates the single instance and configures the client on the first call. Redirects that
     * revisit a URL are allowed, and the timeout is 60000 ms, i.e. 60 seconds. Later calls return
     * the same object without touching the client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
            httpClient = new AsyncHttpClient();
            httpClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
            httpClient.setTimeout(60000);

        }
        return instance;
    }

    /**
     * Plain concatenation with no separator handling, so a path such as "/x" yields BASE_URL
     * followed directly by "/x".
     */
    private String buildUrl(String path) {
        return BASE_URL + path;
    }

    /**
     * Appends the seven fields that ordinary requests carry. One Date feeds both ClientDate and
     * the key, so the two always agree. For a Date at 1000 ms, ClientDate is sent as
     * \/Date(1000)\/, since each \\ in the literal is one backslash. When getDeviceId returns
     * null, a fixed literal is sent as DeviceId and also fed into the key. The last three values
     * come from PrefsHelper.
     */
    private void addCommonFormFields(Context context, MultipartEntity formEntity) throws UnsupportedEncodingException {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telManager.getDeviceId();
        if (deviceId == null) {
            deviceId = "ABC123456789";
        }
        Date clientDate = new Date();
        String clientDateStr = "\\/Date(" + clientDate.getTime() + ")\\/";
        String clientKey = RegKeyGenerator.getInstance().generateKey(deviceId, clientDate, "1234");
        formEntity.addPart("DeviceId", new StringBody(deviceId, Charset.forName("UTF-8")));
        formEntity.addPart("ClientDate", new StringBody(clientDateStr, Charset.forName("UTF-8")));
        formEntity.addPart("PhoneNumber", new StringBody("1234", Charset.forName("UTF-8")));
        formEntity.addPart("ClientKey", new StringBody(clientKey, Charset.forName("UTF-8")));
        formEntity.addPart("AccountNumber", new StringBody(PrefsHelper.getAccountNumber(context), Charset.forName("UTF-8")));
        formEntity.addPart("WechatNumber", new StringBody(PrefsHelper.getWechatNumber(context), Charset.forName("UTF-8")));
        formEntity.addPart("LoginToken", new StringBody(PrefsHelper.getLoginToken(context), Charset.forName("UTF-8")));
    }

    /**
     * The form must be complete before this call, because the whole body is serialised to bytes,
     * encrypted by RsaAesUtils, and the resulting bytes are posted under the multipart content
     * type.
     */
    private void sendMultipart(Context context, MultipartEntity formEntity, String url, AsyncHttpResponseHandler handler) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            formEntity.writeTo(outputStream);
        } catch (IOException thrown) {
            // rethrow passes the IOException on unchanged as an unchecked throw, so callers need
            // no IOException clause for it.
            throw rethrow(thrown);
        }

        byte[] encryptData = RsaAesUtils.encryptProfileData(context, outputStream.toByteArray());
        ByteArrayEntity entity = new ByteArrayEntity(encryptData);

        httpClient.post(context, buildUrl(url), entity, "multipart/form-data", handler);
    }

    /**
     * Posts only the common fields, with no request-specific part.
     */
    public void postCommon(Context context, String url, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {

        MultipartEntity mp = new MultipartEntity();

        addCommonFormFields(context, mp);

        sendMultipart(context, mp, url, handler);
    }

    public void postMultipartForm(Context context, String url, MultipartEntity mp,  AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {

        // The common fields are added to the caller's own form. Passing the same form to a second
        // call would therefore append a second copy of each common part.
        addCommonFormFields(context, mp);

        sendMultipart(context, mp, url, handler);
    }

    public void postIds(Context context, String url, JSONArray jsonArray, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        // An absent or empty array sends nothing, and the handler is never called.
        if (jsonArray == null || jsonArray.length() == 0) return;

        MultipartEntity mp = new MultipartEntity();

        mp.addPart("Ids", new StringBody(jsonArray.toString(), Charset.forName("UTF-8")));

        addCommonFormFields(context, mp);

        sendMultipart(context, mp, url, handler);
    }

    public void postProfileId(Context context, String url, String profileId, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        // A null or empty id sends nothing, and the handler is never called.
        if (profileId == null || profileId.equals("")) return;

        MultipartEntity mp = new MultipartEntity();

        mp.addPart("ProfileId", new StringBody(profileId, Charset.forName("UTF-8")));

        addCommonFormFields(context, mp);

        sendMultipart(context, mp, url, handler);
    }

    public void postNamedArray(Context context, String url, String name, JSONArray jsonArray, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {

        MultipartEntity mp = new MultipartEntity();

        // There is no null check, so a null array throws NullPointerException at toString before
        // anything is sent. The caller chooses the part name.
        mp.addPart(name, new StringBody(jsonArray.toString(), Charset.forName("UTF-8")));

        addCommonFormFields(context, mp);

        sendMultipart(context, mp, url, handler);

    }

    public void postMobileNumber(Context _context, String url, String mobileNumber, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {

        MultipartEntity mp = new MultipartEntity();

        mp.addPart("MobileNumber", new StringBody(mobileNumber, Charset.forName("UTF-8")));

        addCommonFormFields(_context, mp);

        sendMultipart(_context, mp, url, handler);

    }

    /**
     * Sends only the object's "Time" string. A null object sends nothing, and a missing "Time" key
     * makes getString throw JSONException before any request.
     */
    public void postTime(Context context, String url, JSONObject jsonObject, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException, JSONException {

        if (jsonObject == null) return;

        MultipartEntity mp = new MultipartEntity();

        mp.addPart("Time", new StringBody(jsonObject.getString("Time"), Charset.forName("UTF-8")));

        addCommonFormFields(context, mp);

        sendMultipart(context, mp, url, handler);
    }

    public void postProfileData(Context context, String url, JSONObject jsonObject, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException, JSONException {

        // A null object counts as nothing to upload: the uploaded flag is saved as true and no
        // request is made, so the handler is not called.
        if (jsonObject == null) {
            PrefsHelper.saveUploaded(context, true);
            return;
        }

        MultipartEntity mp = new MultipartEntity();

        // All three arrays and CurrentProfileGuid are required. Any missing key throws
        // JSONException here, before any part is added or sent.
        JSONArray profileData = jsonObject.getJSONArray("ProfileData");
        JSONArray customerMedicine = jsonObject.getJSONArray("CustomerMedicine");
        JSONArray myFavourite = jsonObject.getJSONArray("MyFavourite");

        mp.addPart("CurrentProfileGuid", new StringBody(jsonObject.getString("CurrentProfileGuid"), Charset.forName("UTF-8")));
        mp.addPart("CustomerMedicine", new StringBody(customerMedicine.toString(), Charset.forName("UTF-8")));
        mp.addPart("MyFavourite", new StringBody(myFavourite.toString(), Charset.forName("UTF-8")));
        mp.addPart("ProfileData", new StringBody(profileData.toString(), Charset.forName("UTF-8")));

        addCommonFormFields(context, mp);

        sendMultipart(context, mp, url, handler);
    }

    public void postNamedArrayByField(Context _context, String url, String fieldName, JSONArray jsonArray, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {

        MultipartEntity mp = new MultipartEntity();

        // Same shape as postNamedArray: a null array throws NullPointerException before sending.
        mp.addPart(fieldName, new StringBody(jsonArray.toString(), Charset.forName("UTF-8")));

        addCommonFormFields(_context, mp);

        sendMultipart(_context, mp, url, handler);
    }

    public void postMessage(Context context, String url, JSONObject jsonObject, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException, JSONException {

        if (jsonObject == null) return;

        MultipartEntity mp = new MultipartEntity();

        mp.addPart("Message", new StringBody(jsonObject.getString("Message"), Charset.forName("UTF-8")));
        // Category, Type and ProfileId are read as ints and sent as decimal strings, so a value of
        // 3 goes out as "3". A non-numeric value throws JSONException.
        mp.addPart("Category", new StringBody(String.valueOf(jsonObject.getInt("Category")), Charset.forName("UTF-8")));
        mp.addPart("Type", new StringBody(String.valueOf(jsonObject.getInt("Type")), Charset.forName("UTF-8")));
        mp.addPart("ProfileId", new StringBody(String.valueOf(jsonObject.getInt("ProfileId")), Charset.forName("UTF-8")));

        addCommonFormFields(context, mp);

        sendMultipart(context, mp, url, handler);
    }

    /**
     * Unlike the multipart methods, this body is plain JSON and is not passed through RsaAesUtils.
     * A null object is replaced with an empty one; otherwise the caller's object gains the common
     * fields in place.
     */
    public void postJson(Context context, String url, JSONObject jsonObject, AsyncHttpResponseHandler handler) {

        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        addCommonJsonFields(context, jsonObject);

        // 创建 StringEntity
        StringEntity entity;
        try {
            entity = new StringEntity(jsonObject.toString(), "UTF-8");
        } catch (UnsupportedEncodingException thrown) {
            throw rethrow(thrown);
        }
        entity.setContentType("application/json");

        httpClient.post(context, buildUrl(url), entity, "application/json", handler);
    }

    // JSON 版的 addCommonFormFields，从 MultipartEntity 换成 JSONObject
    private void addCommonJsonFields(Context context, JSONObject jsonObject) {
        // put overwrites any caller members that share these names. Any failure, JSONException
        // included, is rethrown as the same object without a checked declaration.
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telManager.getDeviceId();
            if (deviceId == null) {
                deviceId = "ABC123456789";
            }
            Date clientDate = new Date();
            String clientDateStr = "\\/Date(" + clientDate.getTime() + ")\\/";
            String clientKey = RegKeyGenerator.getInstance().generateKey(deviceId, clientDate, "1234");
            jsonObject.put("DeviceId", deviceId);
            jsonObject.put("ClientDate", clientDateStr);
            jsonObject.put("PhoneNumber", "1234");
            jsonObject.put("ClientKey", clientKey);
            jsonObject.put("AccountNumber", PrefsHelper.getAccountNumber(context));
            jsonObject.put("WechatNumber", PrefsHelper.getWechatNumber(context));
            jsonObject.put("LoginToken", PrefsHelper.getLoginToken(context));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Takes AccountNumber, WechatNumber and LoginToken from the given object rather than from
     * PrefsHelper. It then adds only the device fields, since the common-field helper would append
     * second parts with these three names taken from stored preferences.
     */
    public void postAccount(Context context, String url, JSONObject jsonObject, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException, JSONException {

        if (jsonObject == null) return;

        MultipartEntity mp = new MultipartEntity();

        mp.addPart("AccountNumber", new StringBody(jsonObject.getString("AccountNumber"), Charset.forName("UTF-8")));
        mp.addPart("WechatNumber", new StringBody(jsonObject.getString("WechatNumber"), Charset.forName("UTF-8")));
        mp.addPart("LoginToken", new StringBody(jsonObject.getString("LoginToken"), Charset.forName("UTF-8")));

        addDeviceFormFields(context, mp);

        sendMultipart(context, mp, url, handler);
    }

    /**
     * Same device, date and key fields as addCommonFormFields, without the three stored account
     * fields.
     */
    private void addDeviceFormFields(Context _context, MultipartEntity formEntity) throws UnsupportedEncodingException {
        TelephonyManager telManager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telManager.getDeviceId();
        if (deviceId == null) {
            deviceId = "ABC123456789";
        }
        Date clientDate = new Date();
        String clientDateStr = "\\/Date(" + clientDate.getTime() + ")\\/";
        String clientKey = RegKeyGenerator.getInstance().generateKey(deviceId, clientDate, "1234");
        formEntity.addPart("DeviceId", new StringBody(deviceId, Charset.forName("UTF-8")));
        formEntity.addPart("ClientDate", new StringBody(clientDateStr, Charset.forName("UTF-8")));
        formEntity.addPart("PhoneNumber", new StringBody("1234", Charset.forName("UTF-8")));
        formEntity.addPart("ClientKey", new StringBody(clientKey, Charset.forName("UTF-8")));
    }

    public void postWithType(Context _context, final String url, int type, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {

        MultipartEntity mp = new MultipartEntity();

        // type goes out as its decimal string, e.g. 2 becomes "2".
        mp.addPart("Type", new StringBody(String.valueOf(type), Charset.forName("UTF-8")));

        addCommonFormFields(_context, mp);

        sendMultipart(_context, mp, url, handler);
    }

    public void postAppItem(Context context, String url, JSONObject jsonObject, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException, JSONException {
        // A null object sends nothing. A missing "AppItemGuid" key throws JSONException before
        // sending.
        if (jsonObject == null) return;
        MultipartEntity mp = new MultipartEntity();
        mp.addPart("AppItemGuid", new StringBody(jsonObject.getString("AppItemGuid"), Charset.forName("UTF-8")));
        addCommonFormFields(context, mp);
        sendMultipart(context, mp, url, handler);
    }

    /**
     * url is used exactly as given, without BASE_URL, so it takes a full address. No common fields
     * or encryption are added.
     */
    public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        httpClient.get(url, params, handler);
    }

    /**
     * Like get, but prefixes BASE_URL to path.
     */
    public void getWithParams(String path, RequestParams params, AsyncHttpResponseHandler handler) {
        httpClient.get(buildUrl(path), params, handler);
    }

    /**
     * Returns true as soon as any reported network is CONNECTED. A missing manager or network list
     * yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo[] info = conn.getAllNetworkInfo();

            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    // 不声明受检异常，原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so the compiler accepts throwing
        // any Throwable without a throws clause, and the original object is what gets thrown. The
        // RuntimeException return type lets callers write throw rethrow(x), so flow analysis sees
        // the branch end, yet the method never actually returns.
        throw (T) thrown;
    }

}
