/*
 * Network monitor event. The constructor stores x.a(ctx).b() in m and fills the static a from l.h
 * once for all instances; b writes those as "op" and "cn", plus the string set through a(String)
 * as "sp".
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.b.l;
import com.tencent.wxop.stat.b.r;
import com.tencent.wxop.stat.w;
import com.tencent.wxop.stat.x;

import org.json.JSONException;
import org.json.JSONObject;

public final class g extends d {
	private String m = null;

	private String n = null;

	private static String a = null;

	public g(Context ctx, int cfgid, w cfg) {
		super(ctx, cfgid, cfg);

		x op = x.a(ctx);
		m = op.b();

		if (a == null) {
			a = l.h(ctx);
		}

	}

	public final void a(final String n) {
		this.n = n;
	}
	
	@Override
	public final e ac() {
		return e.NETWORK_MONITOR;
	}

	@Override
	public final boolean b(JSONObject json) throws JSONException {
		r.a(json, "op", a);
		r.a(json, "cn", m);
		json.put("sp", this.n);
		return true;
	}
}
