/*
 * Session environment event. b writes "ut" from e_2 when present, the JSONObject given to the
 * constructor as "cfg" if non-null, and "ncts" as 1 when l.u is true, then passes json to
 * a.a(json, null).
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.b.l;
import com.tencent.wxop.stat.w;

import org.json.JSONException;
import org.json.JSONObject;

public final class h extends d {
	private com.tencent.wxop.stat.b.d a = null;
	private JSONObject m = null;

	public h(Context ctx, int cfgid, JSONObject config, w cfg) {
		super(ctx, cfgid, cfg);
		a = new com.tencent.wxop.stat.b.d(ctx);
		this.m = config;
	}

	@Override
	public final e ac() {
		return e.SESSION_ENV;
	}

	@Override
	public final boolean b(JSONObject json) throws JSONException {
		if (e_2 != null) {
			json.put("ut", e_2.d());
		}
		if (this.m != null) {
			json.put("cfg", this.m);
		}

		if (l.u(l_2)) {
			json.put("ncts", 1);
		}

		a.a(json, null);
		
		return true;
	}
}
