/*
 * Serializes a custom event. After the base class writes its common fields, b adds the event id as
 * "ei", m as "du" when it is positive, then either bl as "ar" or bm as "kv". When bl is null,
 * properties looked up by the event id are merged into bm before it is written.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.v;
import com.tencent.wxop.stat.w;

import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class a extends d {
	protected b a = null;

	private long m = -1L;
	
	public a(Context ctx, int cfgid, String eventId, w cfg) {
		super(ctx, cfgid, cfg);
		this.a = new b();
		this.a.a = eventId;
	}
	
	public final b a() {
		return this.a;
	}

	@Override
	public final e ac() {
		return e.CUSTOM;
	}

	@Override
	public final boolean b(JSONObject json) throws JSONException {
		json.put("ei", this.a.a);
		if (this.m > 0) {
			json.put("du", m);
		}

		if (this.a.bl == null) {
			if (this.a.a != null) {
				Properties properties = v.a(this.a.a);
				if (properties != null && properties.size() > 0) {
				
					// A missing or empty bm is replaced outright; otherwise each property key
					// overwrites the matching bm key and leaves the other entries in place.
					if (a.bm == null || a.bm.length() == 0) {
						a.bm = new JSONObject(properties);
					} else {
						Set<Object> keys = (Set<Object>) properties.keySet();
						for(Object key: keys) {
							try {
								Object val = properties.get(key);
								a.bm.put(key.toString(), val);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			json.put("kv", this.a.bm);

		} else {
			json.put("ar", this.a.bl);
		}
		
		return true;
	}
}
