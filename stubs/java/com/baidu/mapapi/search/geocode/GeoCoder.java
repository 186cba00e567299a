// Stand-in for the Baidu Map SDK's GeoCoder: answers a reverse lookup on the main thread with the point itself
// and a "lat,lng" address (no place database here).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng point = option.location;
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(point, point == null ? null : point.toString());
		if (point == null)
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		return handler.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
	}

	/** Results not yet delivered are dropped. */
	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
