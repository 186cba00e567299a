/*
 * Shows one hospital, passed as the serializable "hospital" intent extra, on a Baidu map with its
 * address and phone, and tracks the device location. onCreate centers the map on the hospital
 * coordinates at zoom 14, starts a reverse geocode whose result places the hospital marker, and
 * starts a LocationClient that feeds HospitalDetailLocationListener. Listener classes in this
 * package share state through package-visible fields: the map objects, the hospital, coordinates
 * and callDialog. MapView lifecycle calls are forwarded from onPause, onResume and onDestroy,
 * where location updates and the geocoder are also shut down.
 */
package com.zensalio.diabetes.activity.hospital;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.HospitalRepository;
import com.zensalio.diabetes.model.Hospital;
import com.zensalio.diabetes.view.DinLightButton;
import com.zensalio.diabetes.view.MediumTextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HospitalDetailActivity extends Activity implements
		OnGetGeoCoderResultListener {
	MapView mapView;
	BaiduMap baiduMap;
	LocationClient locationClient;
	GeoCoder coder;
	private RelativeLayout infoLayout;
	private HospitalRepository repository = HospitalRepository.getInstance();
	TextView addressText;

	Hospital hospital;

	private HospitalDetailLocationListener locationListener = new HospitalDetailLocationListener(this);
	boolean firstLocation = true;
	/**
	 * latitude and longitude are copied from the hospital in onCreate; lastLatitude, lastLongitude
	 * and firstLocation are not changed inside this class.
	 */
	double latitude = 0;
	double longitude = 0;
	double lastLatitude = 0;
	double lastLongitude = 0;

	AlertDialog callDialog = null;
	
	/**
	 * Location.distanceBetween writes the distance in meters into result[0] as a float, widened
	 * here to double; for example, two points 0.01 degrees of latitude apart give about 1110
	 * meters.
	 */
	final double  distanceMeters(double lat1, double lon1, double lat2, double lon2){
		float[] result = new float[1];
		Location.distanceBetween(lat1, lon1, lat2, lon2, result);
		return result[0];
	}
	/**
	 * Builds callDialog and stores it in the field without showing it, so callDialog stays null
	 * until this runs; both button listeners receive this activity.
	 */
	final void showCallDialog(){
		LayoutInflater li = LayoutInflater.from(HospitalDetailActivity.this);

		LinearLayout layout = (LinearLayout)li.inflate(R.layout.call_detail_dialog_layout,null);
		MediumTextView phoneTextView = (MediumTextView) layout.findViewById(R.id.hostipal_text_phone);
		DinLightButton cancelButton = (DinLightButton) layout.findViewById(R.id.hospital_dialog_ok);
		cancelButton.setText(getString(R.string.button_navi_hospital));
		AlertDialog.Builder builder = new AlertDialog.Builder(HospitalDetailActivity.this);
		builder.setView(layout);
		callDialog = builder.create();
		phoneTextView.setText(getString(R.string.dialog_hospital_phone_text));
		cancelButton.setOnClickListener(new NavigationClickListener(this));
		layout.findViewById(R.id.hospital_dialog_cancel).setOnClickListener(new DismissDialogClickListener(this));
	}
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_detail_layout);

		// 关闭按钮
		Button btnClose = (Button) findViewById(R.id.hospital_actionbar_close);
		btnClose.setOnClickListener(new DetailCloseListener(this));

		Intent intent = this.getIntent();
		intent.getStringExtra("hospitalId");
		// The extra must be present, because the next line reads the hospital's coordinates.
		hospital = (Hospital) intent.getSerializableExtra("hospital");
		latitude = hospital.getLatitude();
		longitude = hospital.getLongitude();

		TextView hospital_location_text = (TextView) findViewById(R.id.hospital_location_text);// 医院地址
		TextView hospital_call_text = (TextView) findViewById(R.id.hospital_call_text);// 电话按钮
		addressText = (TextView) findViewById(R.id.hospital_address_text);
		hospital_call_text.setOnClickListener(new CallClickListener(this));
		// 导航面板
		infoLayout = (RelativeLayout) findViewById(R.id.map_info);
		infoLayout.setOnClickListener(new ShowDialogClickListener(this));

		hospital_location_text.setText(hospital.getLocation());
		hospital_call_text.setText(hospital.getPhone());
		mapView = (MapView) findViewById(R.id.bmapView);

		// The child at index 1 of the MapView is hidden only when it is an ImageView or
		// ZoomControls.
		View child = mapView.getChildAt(1);
		if (child != null
				&& (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}

		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
		baiduMap = mapView.getMap();

		// The option has no effect until setLocOption applies it to the client further down.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开GPS
		option.setCoorType("bd09ll"); // 坐标类型
		option.setScanSpan(1000); // 请求定位时间

		LatLng end = new LatLng(hospital.getLatitude(),
				hospital.getLongitude());

		coder = GeoCoder.newInstance();
		coder.setOnGetGeoCodeResultListener(this);
		// Reverse geocoding of the hospital point runs asynchronously, and
		// onGetReverseGeoCodeResult receives the answer.
		coder.reverseGeoCode(new ReverseGeoCodeOption().location(end));

		MapStatusUpdate update = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().target(end).zoom(14)
						.build());

		LocationMode mode = LocationMode.NORMAL;// 默认 .NORMAL 普通态 .FOLLOWING 跟随态
												// .COMPASS 罗盘态
		BitmapDescriptor descriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.btn_loc);
		// NORMAL mode with direction enabled, using btn_loc as the my-location icon.
		MyLocationConfiguration configeration = new MyLocationConfiguration(
				mode, true, descriptor);

		baiduMap.setMyLocationConfigeration(configeration);
		// Centers on the hospital right away, before the geocode result arrives.
		baiduMap.setMapStatus(update);

		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		locationClient.setLocOption(option);
		// Location updates go to locationListener at the 1000 ms scan span set above.
		locationClient.start();

		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Teardown order: the listener is removed and the client stopped, the geocoder destroyed,
		// then the map view, all before super.onDestroy.
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
		coder.destroy();
		mapView.onDestroy();
		// The field is nulled after onDestroy so this activity no longer references the map view.
		mapView = null;
		super.onDestroy();
	}

	/**
	 * Left empty because only reverse geocoding is requested here.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	// 获取经纬度的回调函数
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code shows a long failure toast and adds no marker.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, getResources().getString(R.string.message_address_find_fail) , Toast.LENGTH_LONG)
					.show();
		} else {
			try {
				OverlayOptions overlayOptions = new MarkerOptions()
						.position(result.getLocation())
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.marker_hospital));

				baiduMap.addOverlay(overlayOptions);
				// The marker goes at the location returned by the geocoder and the map recenters
				// there; any exception from this is only logged.
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
						.getLocation()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		// Map lifecycle calls are forwarded before the superclass call.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

}
