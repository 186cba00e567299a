// Stand-in for the Baidu Location SDK's LocationClient: no device positioning; start() delivers, on the main
// thread, one fix read from the system properties baidu.location.latitude and baidu.location.longitude
// (decimal degrees), or nothing when either is unset or not a number.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	public static final String LATITUDE_PROPERTY = "baidu.location.latitude";
	public static final String LONGITUDE_PROPERTY = "baidu.location.longitude";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		final BDLocation fix;
		try {
			fix = new BDLocation(Double.parseDouble(System.getProperty(LATITUDE_PROPERTY)),
					Double.parseDouble(System.getProperty(LONGITUDE_PROPERTY)), 0f);
		} catch (RuntimeException e) {
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
					listener.onReceiveLocation(fix);
			}
		});
	}

	/** Asks for a fix now: the same one start() delivers. */
	public void requestLocation() {
		start();
	}

	/** A fix not yet delivered is dropped. */
	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}
}
