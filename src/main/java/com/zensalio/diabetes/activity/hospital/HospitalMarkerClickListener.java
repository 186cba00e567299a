/*
 * Shows a bubble with the hospital's name above a tapped map marker. The name is found by matching
 * the marker's coordinates against the activity's hospital list. The bubble is a styled Button
 * rendered to a bitmap and stored as the activity's infoWindow. It is wired to a
 * HospitalInfoWindowClickListener that hides it again on tap.
 */
package com.zensalio.diabetes.activity.hospital;

import android.widget.Button;
import android.widget.TableRow;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.model.Hospital;

class HospitalMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final HospitalMapActivity activity;

    HospitalMarkerClickListener(HospitalMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // When the debounce check fails the method returns false, leaving the click unhandled.
        if (AppUtils.isDebounceElapsed()) {
            activity.backButton = new Button(activity.getApplicationContext());
            activity.backButton.setBackgroundResource(R.drawable.map_pop_bg);
            activity.backButton.setTextColor(activity.getResources().getColor(
                    R.color.white_ffffffff));
            android.widget.TableRow.LayoutParams layoutParams = new android.widget.TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            activity.backButton.setLayoutParams(layoutParams);
            activity.backButton.setMinHeight(0);
            activity.backButton.setMinWidth(0);
            LatLng ll = marker.getPosition();
            // Marker and list coordinates are both passed through the activity's distanceFormat
            // and parsed back. This lets values that differ only beyond the formatted precision
            // still compare equal.
            double latitude = Double.parseDouble(activity.distanceFormat.format(marker
                    .getPosition().latitude));
            double longitude = Double.parseDouble(activity.distanceFormat.format(marker
                    .getPosition().longitude));
            for (int i = 0; i < activity.list.size(); i++) {
                Hospital h = (Hospital) activity.list.get(i);

                if (latitude == Double.parseDouble(activity.distanceFormat.format(h
                        .getLatitude())) && longitude == Double.parseDouble(activity.distanceFormat.format(h.getLongitude()))) {
                    activity.backButton.setText(h.getName());
                    // The first matching hospital wins; with no match the bubble is shown without
                    // text.
                    break;
                }
            }
            InfoWindow.OnInfoWindowClickListener listener = new HospitalInfoWindowClickListener(this);
            // The button is drawn into a bitmap and placed with 150 as its y offset from the
            // marker position.
            activity.infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(activity.backButton), ll, 150,
                    listener);
            activity.mBaiduMap.showInfoWindow(activity.infoWindow);
            // Returning true marks the marker click as handled.
            return true;
        }
        return false;
    }

}
