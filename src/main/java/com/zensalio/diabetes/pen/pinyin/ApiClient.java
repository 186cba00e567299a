/*
 * Wraps one shared AsyncHttpClient for the free-pen service: every call puts URLConst.URL_BASE
 * before the path, and post turns the JSON body into a UTF-8 string entity sent with the JSON
 * content type; the given handler receives the response.
 */
package com.zensalio.diabetes.pen.pinyin;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zensalio.diabetes.pen.constant.Const;
import com.zensalio.diabetes.pen.constant.URLConst;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Client of the free-pen service: paths are relative to URLConst.URL_BASE, bodies are JSON in
 * UTF-8, and requests time out after Const.TIME_OUT.
 */
public class ApiClient {

    /**
     * Created lazily under the class lock in getInstance, so all callers share one client and its
     * timeout.
     */
    private static ApiClient instance;
    private final AsyncHttpClient client = new AsyncHttpClient();

    private ApiClient() {
        client.setTimeout(Const.TIME_OUT);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void get(String path, AsyncHttpResponseHandler handler) {
        client.get(URLConst.URL_BASE + path, handler);
    }

    public void get(Context context, String path, AsyncHttpResponseHandler handler) {
        client.get(context, URLConst.URL_BASE + path, handler);
    }

    public void post(Context context, JSONObject body, String path, AsyncHttpResponseHandler handler)
            throws UnsupportedEncodingException {
        // StringEntity throws UnsupportedEncodingException for an unsupported charset; post passes
        // it on to its caller.
        StringEntity entity = new StringEntity(body.toString(), Const.CHAR_SET_UTF8);
        client.post(context, URLConst.URL_BASE + path, entity, Const.CONTENT_TYPE_JSON, handler);
    }

    /**
     * The registration goes out the same way as any other JSON post.
     */
    public void postRegistration(Context context, JSONObject body, String path, AsyncHttpResponseHandler handler)
            throws UnsupportedEncodingException {
        // Same body, path and handler as post, with nothing added.
        post(context, body, path, handler);
    }
}
