/*
 * Receives WeChat SDK callbacks. onCreate creates the IWXAPI for APP_ID and passes the launching
 * intent to handleIntent, which calls back onReq or onResp here. A response of type 1 is read as
 * SendAuth.Resp, and its code is forwarded to LoginActivity in a fresh task. Other responses
 * simply finish, and requests are ignored.
 */
package com.zensalio.diabetes.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.login.LoginActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	// 微信开发平台应用id
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI wxApi;

	/**
	 * Stays empty unless the response is ERR_OK, so a denied or cancelled login sends
	 * LoginActivity an empty "code".
	 */
	private String code = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		wxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);

		wxApi.handleIntent(getIntent(), this);

		super.onCreate(savedInstanceState);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (resp.getType() == 1) {
				code = ((SendAuth.Resp) resp).code;
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			break;
		default:
			break;
		}

		if (resp.getType() == 1) {
			Intent intent = new Intent(WXEntryActivity.this, LoginActivity.class);
			intent.putExtra("code", code);
			// NEW_TASK with CLEAR_TASK clears the existing task, so LoginActivity becomes its only
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			overridePendingTransition(R.anim.bottom_pop_in, R.anim.bottom_pop_out);
			startActivity(intent);
			WXEntryActivity.this.finish();
		} else {
			WXEntryActivity.this.finish();
		}
	}

}
