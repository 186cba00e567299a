package com.zensalio.diabetes.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zensalio.diabetes.utils.ApiClient;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.RsaAesUtils;
import com.zensalio.regkeygenerator.RegKeyGenerator;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The rules the server stand-in holds for the app, driven through the app's own ApiClient and RsaAesUtils. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInServerTest {
    private static final String SMS = "/diabetes/snsverifycodeapi/getverifycode";
    private StandInServer server;
    private Context context;

    interface Call {
        void send(AsyncHttpResponseHandler handler) throws Exception;
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startForApp();
        context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends through ApiClient; returns the status and body the handler got. */
    private String[] send(Call call) throws Exception {
        final String[] got = new String[2];
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String body) {
                got[0] = String.valueOf(status);
                got[1] = body;
            }

            @Override
            public void onFailure(int status, Header[] headers, String body, Throwable e) {
                onSuccess(status, headers, body);
            }
        };
        call.send(handler);
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(); // loopj hands the answer to the main looper
        }
        assertTrue("no answer", got[0] != null);
        return got;
    }

    @Test
    public void opensTheFormTheAppSealed() throws Exception {
        String[] got = send(h -> ApiClient.getInstance().postMobileNumber(context, SMS, "13800138000", h));
        assertEquals("200", got[0]);
        assertEquals("13800138000", server.received.get(SMS).get("MobileNumber"));
        assertEquals(server.verifyCodes.get("13800138000"), new JSONObject(got[1]).getString("VerifyCode"));
    }

    @Test
    public void refusesAWrongClientKey() throws Exception {
        long now = System.currentTimeMillis();
        String key = RegKeyGenerator.getInstance().generateKey("ABC123456789", new Date(now), "1234");
        assertEquals(403, postSealed(now, key.substring(1) + "0"));
        assertTrue(server.verifyCodes.isEmpty());
        assertEquals(200, postSealed(now, key));
    }

    private int postSealed(long time, String clientKey) throws Exception {
        MultipartEntity form = new MultipartEntity();
        String[] parts = {"MobileNumber", "13800138000", "DeviceId", "ABC123456789", "ClientDate", "\\/Date(" + time + ")\\/",
                "PhoneNumber", "1234", "ClientKey", clientKey};
        for (int i = 0; i < parts.length; i += 2) form.addPart(parts[i], new StringBody(parts[i + 1], Charset.forName("UTF-8")));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        form.writeTo(bytes);
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + SMS).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data");
        try (OutputStream out = c.getOutputStream()) {
            out.write(RsaAesUtils.encryptProfileData(context, bytes.toByteArray()));
        }
        return c.getResponseCode();
    }

    @Test
    public void servesAnUploadBackInTheDownload() throws Exception {
        JSONObject account = new JSONObject().put("AccountNumber", "13800138000").put("WechatNumber", "").put("LoginToken", "");
        String[] login = send(h -> ApiClient.getInstance().postAccount(context, "/diabetes/api/login", account, h));
        PrefsHelper.saveAccountInfo(context, "13800138000", "", 0, new JSONObject(login[1]).getString("LoginToken"), 1);
        JSONArray profile = new JSONArray().put(new JSONObject().put("AppProfileID", "p-1").put("Name", "Li"));
        String[] saved = send(h -> ApiClient.getInstance().postNamedArray(context, "/diabetes/api/uploadprofile", "Profile", profile, h));
        String id = new JSONArray(saved[1]).getJSONObject(0).getJSONObject("Profile").getString("id");
        JSONArray glucose = new JSONArray().put(new JSONObject().put("AppItemGuid", "bg-1").put("ProfileId", id)
                .put("Value", "6.1").put("Id", "0").put("Level", 3).put("Time", "2015-03-01 08:00:00"));
        send(h -> ApiClient.getInstance().postNamedArray(context, "/diabetes/api/uploadbloodglucose", "BloodGlucose", glucose, h));

        String[] all = send(h -> ApiClient.getInstance().postCommon(context, "/diabetes/api/downloadalldata", h));
        JSONObject p = new JSONObject(all[1]).getJSONArray("ProfileData").getJSONObject(0);
        assertEquals("p-1", p.getString("AppProfileID"));
        JSONObject bg = p.getJSONArray("BloodGlucose").getJSONObject(0);
        assertEquals("bg-1", bg.getString("AppItemGuid"));
        assertEquals(6.1, bg.getDouble("Value"), 0.001);
        assertEquals(id, bg.getString("ProfileId"));
    }
}
