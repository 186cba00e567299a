/*
 * Shows the detail screen's hospital name in a bubble above a clicked marker on its map. The
 * bubble is a styled Button rendered to a bitmap, and tapping it hides it through
 * InfoWindowClickListener.
 */
package com.zensalio.diabetes.activity.hospital;

import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TableRow;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;

class MarkerClickListener implements OnMarkerClickListener {

	final HospitalDetailActivity mActivity;

	MarkerClickListener(HospitalDetailActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returns true only after the bubble is shown; when AppUtils.isDebounceElapsed() is false
		// it returns false and shows nothing.
		if (AppUtils.isDebounceElapsed()) {
			Button button = new Button(mActivity.getApplicationContext());
			button.setBackgroundResource(R.drawable.popup);
			button.setTextColor(mActivity.getResources().getColor(
					R.color.black_text));
			button.setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// Zero minimum sizes let the button shrink to fit its text.
			button.setMinHeight(0);
			button.setMinWidth(0);
			LatLng ll = marker.getPosition();
			// The text comes from the activity's hospital, not from the marker, so every marker
			// shows the same name.
			button.setText(mActivity.hospital.getName());
			InfoWindow.OnInfoWindowClickListener listener = new InfoWindowClickListener(
					this);
			// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
			InfoWindow mInfoWindow = new InfoWindow(
					BitmapDescriptorFactory.fromView(button), ll, 150,
					listener);
			// 显示InfoWindow
			mActivity.baiduMap.showInfoWindow(mInfoWindow);
			return true;
		}
		return false;
	}

}
