/*
 * Closes the hospital name bubble when the user taps it, reaching the map through the marker
 * listener that created this listener.
 */
package com.zensalio.diabetes.activity.hospital;

import com.baidu.mapapi.map.InfoWindow;

class HospitalInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
	final HospitalMarkerClickListener markerClickListener;

	HospitalInfoWindowClickListener(HospitalMarkerClickListener markerClickListener) {
		this.markerClickListener = markerClickListener;
	}

	@Override
	public void onInfoWindowClick() {
		markerClickListener.activity.mBaiduMap.hideInfoWindow();
	}
}
