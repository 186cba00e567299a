/*
 * Base for every statistics event. The constructor records the context, the time in seconds, cfgid
 * and values read through c and l; a non-null w overrides b, h_2 and i where l.c of its value is
 * true, and sets k. af builds the JSON: the private a writes the common fields, then the
 * subclass's b. Because a catches any throwable and af ignores its result, a failure part-way
 * still yields the fields written so far.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.ai;
import com.tencent.wxop.stat.b.l;
import com.tencent.wxop.stat.b.r;
import com.tencent.wxop.stat.w;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class d {
	protected static String j = null;
	protected String b = null;

	protected com.tencent.wxop.stat.b.c e_2 = null;

	protected String g = null;

	protected String h_2 = null;

	protected String i = null;

	protected long c_3;
	protected int d;
	protected boolean k = false;

	protected Context l_2 = null;

	private w a = null;

	protected int f = 0;

	d(Context ctx, int cfgid, w cfg) {
		l_2 = ctx;
		c_3 = System.currentTimeMillis() / 1000; // convert MS to second
		d = cfgid;

		h_2 = com.tencent.wxop.stat.c.e(ctx);
		i = l.i(ctx);
		b = com.tencent.wxop.stat.c.d(ctx);
		if(cfg != null) {
			a = cfg;
			if (l.c(cfg.c())) {
				b = cfg.c();
			}
			if (l.c(cfg.d())) {
				h_2 = cfg.d();
			}

			if (l.c(cfg.b())) {
				i = cfg.b();
			}
			k = cfg.e();
			
		}
		g = com.tencent.wxop.stat.c.g(ctx);

		e_2 = ai.a(ctx).b(ctx);

		// network detector events use a fixed negative index
		if(this.ac() != e.NETWORK_DETECTOR) {
			// ac() runs here, during construction and before subclass fields are set, so overrides
			// must return a constant.
			f = l.p(ctx);
		} else {
			f = -e.NETWORK_DETECTOR.r();
		}

		// j is static, so all events share it; when h.b(j) is false it is reloaded from c.h, and
		// set to "0" if l.c rejects that value.
		if (!com.tencent.a.a.a.a.h.b(j)) {
			if (l.c(j = com.tencent.wxop.stat.c.h(ctx))) {
			} else {
				j = "0";
			}
		}
	}
	
	public final Context J() {
		return l_2;
	}

	public abstract e ac();

	public final long ad() {
		return c_3;
	}

	public final boolean X() {
		return k;
	}
	
	public final w ae() {
		return a;
	}
	
	/**
	 * fill the common fields into the JSON object
	 * 
	 * @param json
	 */
	private boolean a(JSONObject json) {
		boolean ret = false;
		try {
			r.a(json, "ky", b);
			json.put("et", this.ac().r());
			if (e_2 != null) {
				json.put("ui", e_2.a());
				r.a(json, "mc", e_2.b());
				int ut = e_2.d();
				json.put("ut", ut);
				if (ut == 0 && l.s(l_2) == 1) {
					json.put("ia", 1);
				}
			}

			r.a(json, "cui", g);

			if (this.ac() != e.SESSION_ENV) {
				r.a(json, "av", i);
				r.a(json, "ch", h_2);
			}
			if (this.k) {
				json.put("impt", 1);
			}

			r.a(json, "mid", j);

			json.put("idx", f);
			json.put("si", d);
			json.put("ts", c_3);
			json.put("dts", l.a(l_2, false));

			// The subclass's b runs last, so any key it writes replaces a common one; h rewrites
			// "ut" this way.
			ret = this.b(json);
		} catch (Throwable t) {
			ret = false;

		}
		return ret;
	}

	/**
	 * fill detail fields for JSONObject.
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public abstract boolean b(JSONObject json) throws JSONException;

	/**
	 * create Json string.
	 * 
	 * @return
	 */
	public final String af() {
		JSONObject json;
		String ret = "";
		try {
			json = new JSONObject();

			a(json);

			ret = json.toString();

		} catch (Throwable t) {
		}
		return ret;
	}
}
