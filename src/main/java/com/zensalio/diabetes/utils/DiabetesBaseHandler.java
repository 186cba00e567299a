/*
 * Turns the async HTTP client's byte callbacks into String callbacks and then reports an outcome
 * code. Bytes are decoded in the handler's charset with a leading byte-order mark dropped, then
 * passed to the subclass's abstract overload. After that the IntCallback gets ACTION_SUCCESS or
 * ACTION_FAIL. A 202 success instead opens LoginActivity with logout extras and reports
 * ACTION_LOGOUT, without calling the subclass's onSuccess.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zensalio.diabetes.activity.login.LoginActivity;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

import org.apache.http.Header;

public abstract class DiabetesBaseHandler extends AsyncHttpResponseHandler {

	public static int ACTION_LOGOUT = 1;
	public static int ACTION_SUCCESS = 2;
	public static int ACTION_FAIL = 3;
	private IntCallback actionListener;
	private DiabetesRepository dataStore;
	private Context context;

	/**
	 * The no-argument and charset constructors leave context and actionListener null. Both byte
	 * callbacks need actionListener, and a 202 response also needs context.
	 */
	public DiabetesBaseHandler() {
		this("UTF-8");
	}
	
	public DiabetesBaseHandler(Context context, DiabetesRepository dataStore, IntCallback actionListener) {
		this("UTF-8");
		
		this.context = context;
		this.dataStore = dataStore;
		this.actionListener = actionListener;
	}

	public DiabetesBaseHandler(Context context, IntCallback actionListener) {
		this("UTF-8");
		this.context = context;
		this.actionListener = actionListener;
	}

	public DiabetesBaseHandler(String encoding) {
		this.setCharset(encoding);
	}

	/**
	 * Null bytes give null, and an unsupported charset is logged and also gives null, so
	 * subclasses must handle a null string.
	 */
	public static String getResponseString(byte[] stringBytes, String charset) {
		try {
			String toReturn = (stringBytes == null) ? null : new String(
					stringBytes, charset);
			if (toReturn != null && toReturn.startsWith("\uFEFF")) {
				return toReturn.substring(1);
			} else {
				return toReturn;
			}
		} catch (UnsupportedEncodingException e) {
			Log.e("DiabetesBaseHandler", "Encoding response into string failed", e);
			return null;
		}

	}

	public abstract void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable e);

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBytes, Throwable error) {
		onFailure(statusCode, headers, getResponseString(responseBytes,
				getCharset()), error);
		actionListener.onResult(ACTION_FAIL);
	}

	public abstract void onSuccess(int statusCode, Header[] headers,
			String responseString);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		if (statusCode == HttpURLConnection.HTTP_ACCEPTED) {
			Intent intent = new Intent(context, LoginActivity.class);
			// NEW_TASK allows starting an activity from a non-activity context, and CLEAR_TASK
			// drops the existing back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("logout", "logout");
			intent.putExtra("logoutType", 1);
			context.startActivity(intent);
			actionListener.onResult(ACTION_LOGOUT);
		}else{
			onSuccess(statusCode, headers, getResponseString(responseBytes,	getCharset()));
			actionListener.onResult(ACTION_SUCCESS);
		}
	}
}
