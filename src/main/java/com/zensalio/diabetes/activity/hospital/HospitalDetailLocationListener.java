/*
 * Receives location fixes for the hospital detail screen and pushes each fix to the activity's
 * Baidu map as the user's position. On the first fix it also drops a pointer marker there. Once a
 * fix has nonzero coordinates, it shows the straight-line distance from the user to the hospital
 * in kilometres. All state lives on the wrapped HospitalDetailActivity: its map objects, the
 * firstLocation flag, the last coordinates and the location client, which is stopped once a
 * distance has been shown.
 */
package com.zensalio.diabetes.activity.hospital;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zensalio.diabetes.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class HospitalDetailLocationListener implements BDLocationListener {
    final HospitalDetailActivity activity;

    public HospitalDetailLocationListener(HospitalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Fixes that arrive after the map view is gone are dropped.
        if (bdLocation == null || activity.mapView == null)
            return;
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100)
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        activity.baiduMap.setMyLocationData(locData);

        // firstLocation is cleared before the marker is added, so later fixes do not add more
        // pointer markers.
        if (activity.firstLocation) {
            activity.firstLocation = false;
            LatLng ll = new LatLng(bdLocation.getLatitude(),
                    bdLocation.getLongitude());

            activity.baiduMap.addOverlay(new MarkerOptions()
                    .position(ll)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.location_pointer)));
        }
        activity.lastLatitude = bdLocation.getLatitude();
        activity.lastLongitude = bdLocation.getLongitude();
        // A coordinate of exactly 0.0 counts as no fix, and the client keeps running until both
        // coordinates are nonzero.
        if (activity.lastLatitude != 0.0
                && activity.lastLongitude != 0.0) {
            activity.lastLatitude = bdLocation.getLatitude();
            activity.lastLongitude = bdLocation.getLongitude();
            double distance = activity.distanceMeters(bdLocation.getLatitude(),
                    bdLocation.getLongitude(), activity.latitude, activity.longitude);
            // Example: 12345 m becomes 12.345 km and is formatted as "12.3". The Locale.US symbols
            // keep a dot as the decimal separator, so parseDouble accepts the text.
            DecimalFormat df = new DecimalFormat("#####0.0", new DecimalFormatSymbols(Locale.US));
            activity.addressText.setText(String.valueOf(Double.parseDouble(df.format(distance / 1000))) +
                    "公里");
            // Stopping the client ends updates, so the distance is computed only once.
            activity.locationClient.stop();
        }
    }
}
