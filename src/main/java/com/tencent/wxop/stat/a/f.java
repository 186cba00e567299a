/*
 * Network detector event built with cfgid 0 and a shared static w set up once in the static block;
 * b adds only "actky", read from c.d.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.b.r;
import com.tencent.wxop.stat.w;

import org.json.JSONObject;

public final class f extends d {
	public final static w bw = new w();
	static {
		bw.a("YOUR_SYS_APP_KEY");
	}

	public f(Context ctx) {
		super(ctx, 0, bw);
	}
	
	@Override
	public final e ac() {
		return e.NETWORK_DETECTOR;
	}

	@Override
	public final boolean b(JSONObject json) {
		r.a(json, "actky", com.tencent.wxop.stat.c.d(l_2));
		return true;
	}
}
