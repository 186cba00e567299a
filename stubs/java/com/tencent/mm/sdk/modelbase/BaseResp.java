// Stand-in for the WeChat SDK's BaseResp: WeChat's answer, carried in an intent's extras (toBundle/fromBundle).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
	public static final String TYPE_KEY = "wx.resp.type";
	private static final String ERR_CODE_KEY = "wx.resp.errCode";

	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(TYPE_KEY, getType());
		bundle.putInt(ERR_CODE_KEY, errCode);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(ERR_CODE_KEY);
	}
}
