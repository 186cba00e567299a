/*
 * Handles each Baidu location fix for HospitalMapActivity. It draws the fix on the map's location
 * layer, centres the camera on the first fix or when needCenter is set, and copies the coordinates
 * onto the activity. On the first fix with non-zero coordinates it stops updates and shows
 * hospitals within 5000 m, once.
 */
package com.zensalio.diabetes.activity.hospital;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public class MapLocationListener implements BDLocationListener {
	
	final HospitalMapActivity mActivity;
	
	public MapLocationListener(HospitalMapActivity activity){
		mActivity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// map view 销毁后不在处理新接收的位置
		if (location == null || mActivity.mMapView == null)
			return;
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		mActivity.mBaiduMap.setMyLocationData(locData);
		if (mActivity.isFirstLoc) {
			mActivity.isFirstLoc = false;
			LatLng latlng = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
			mActivity.mBaiduMap.setMapStatus(u);
		}else{
			if(mActivity.needCenter){
				mActivity.isFirstLoc = false;
				LatLng latlng = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
				mActivity.mBaiduMap.setMapStatus(u);
				mActivity.needCenter = false;
			}
		}
		
		mActivity.latitude = location.getLatitude();
		mActivity.longitude = location.getLongitude();
		// A zero latitude or longitude counts as no usable fix, so the client keeps running.
		if (mActivity.latitude != 0 && mActivity.longitude != 0) {
			mActivity.latitude = location.getLatitude();
			mActivity.longitude = location.getLongitude();
			mActivity.locClient.stop();
			// centered keeps the nearby list from being rebuilt if another fix is delivered after
			// stop.
			if (!mActivity.centered) {
				mActivity.showNearbyHospitals(5000);

				mActivity.centered = true;
			}
		}
	}
}
