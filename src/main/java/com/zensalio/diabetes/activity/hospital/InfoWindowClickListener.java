/*
 * Hides the detail map's info window when it is tapped, reaching the activity through the
 * MarkerClickListener that created this listener.
 */
package com.zensalio.diabetes.activity.hospital;

import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;

class InfoWindowClickListener implements OnInfoWindowClickListener {
	final MarkerClickListener mListener;

	InfoWindowClickListener(MarkerClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onInfoWindowClick() {
		mListener.mActivity.baiduMap.hideInfoWindow();
	}

}
