// Stand-in for the WeChat SDK's IWXAPI implementation: no WeChat app here. It counts as installed, records each
// request it is sent (lastRequest) and hands a response carried in an intent (BaseResp.toBundle) to the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class StandInWXAPI implements IWXAPI {
	/** The last request sent through any instance. */
	public static volatile BaseReq lastRequest;

	StandInWXAPI() {
	}

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean isWXAppInstalled() {
		return true;
	}

	public boolean sendReq(BaseReq req) {
		lastRequest = req;
		return true;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		Bundle extras = intent == null ? null : intent.getExtras();
		int type = extras == null ? 0 : extras.getInt(BaseResp.TYPE_KEY);
		BaseResp resp = type == 1 ? new SendAuth.Resp() : type == 2 ? new SendMessageToWX.Resp() : null;
		if (resp == null)
			return false;
		resp.fromBundle(extras);
		handler.onResp(resp);
		return true;
	}
}
