/*
 * Shows a Baidu map centred on the user and lists the repository's hospitals that lie within a
 * radius of that position. onCreate wires the map, a popup of radius choices and a location
 * client. MapLocationListener writes each fix into latitude and longitude, stops the client after
 * the first non-zero fix and calls showNearbyHospitals once. That method filters hospitals by
 * straight-line distance, starts one reverse geocode per match (each result adds a marker) and
 * fills the list sorted by distance. Listeners in this package read and write the activity's
 * package-private fields directly.
 */
package com.zensalio.diabetes.activity.hospital;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.hospital.adapter.HospitalListAdapter;
import com.zensalio.diabetes.data.HospitalRepository;
import com.zensalio.diabetes.model.Hospital;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HospitalMapActivity extends Activity implements
		OnGetGeoCoderResultListener {

	private TextView menuItemFirst;
	private TextView menuItemSecond;
	private TextView menuItemThird;
	/**
	 * Holds the three menu items inflated from hospital_popup; it is built once in initPopup and
	 * displayed by showPopup.
	 */
	PopupWindow popupWindow;
	
	/**
	 * Started in onCreate, stopped by MapLocationListener after the first non-zero fix, and
	 * stopped again in onDestroy.
	 */
	LocationClient locClient;
	private MapLocationListener locListener = new MapLocationListener(this);
	/**
	 * Set to null in onDestroy; MapLocationListener checks for null so fixes arriving after
	 * destruction are ignored.
	 */
	MapView mMapView;
	BaiduMap mBaiduMap;
	InfoWindow infoWindow;
	private GeoCoder mSearch = null; // 搜索模块
	/**
	 * One GeoCoder per nearby hospital, kept so each can be destroyed when the list is rebuilt or
	 * the activity ends.
	 */
	private ArrayList<GeoCoder> geoCoders = new ArrayList<GeoCoder>();
	/**
	 * MapLocationListener reads this and clears it, so only the first fix moves the camera
	 * automatically.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	/**
	 * Last fix in degrees, written by MapLocationListener and 0 until then. It is the origin for
	 * distance filtering and the camera target after each reverse geocode.
	 */
	double latitude = 0;
	double longitude = 0;
	private ArrayList<Hospital> hospitals = new ArrayList<Hospital>();

	/**
	 * Set after nearby hospitals are first shown, so later fixes do not rebuild the list.
	 */
	Boolean centered = false;
	/**
	 * When true, the next fix re-centres the map and then resets this flag to false.
	 */
	boolean needCenter = false;

	Button backButton;
	/**
	 * Hospitals within the chosen radius; replaced by a sorted copy in showNearbyHospitals and
	 * handed to the list adapter.
	 */
	ArrayList<Hospital> list = new ArrayList<Hospital>();
	/**
	 * Locale.US symbols force a dot as the decimal separator, so 1.5 formats as "1.500" whatever
	 * the device locale.
	 */
	DecimalFormat distanceFormat = new DecimalFormat("#####0.000", new DecimalFormatSymbols(Locale.US));

	private Button listButton;
	private ListView hospitalList;
	private TextView hintText;
	private TextView countText;

	private HospitalRepository repository = HospitalRepository.getInstance();
	private int radius = 5;
	private Context context = null;

	@Override
	protected void attachBaseContext(Context base) {
		// Wraps the base context with Calligraphy so its font handling applies to views this
		// activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_map_layout);
		
		Button button = (Button) findViewById(R.id.common_back_button);
		button.setOnClickListener(new HospitalMapBackListener(this));
		
		// context must be set before initPopup, which inflates the popup layout from it.
		context = this;
		initPopup();
		moreLayout = (RelativeLayout) findViewById(R.id.common_more_wrapper);
		titleText = (TextView)findViewById(R.id.common_title_text);
		moreLayout.setOnClickListener(new HospitalMapButtonListener(this));

				mMapView = (MapView) findViewById(R.id.bmapView);
		//去掉地图缩小的按钮
				View child = mMapView.getChildAt(1);
		    	if (child != null && (child instanceof ImageView || child instanceof ZoomControls)){
		    	    child.setVisibility(View.INVISIBLE);
		    	}
		    	//去掉地图比例尺
		    	mMapView.showZoomControls(false);
		    	mMapView.showScaleControl(false);
				
		mBaiduMap = mMapView.getMap();
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// 设置定位图层
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true,
				BitmapDescriptorFactory.fromResource(R.drawable.location)));
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		locClient = new LocationClient(this.getApplicationContext());
		locClient.registerLocationListener(locListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms until MapLocationListener stops the client.
		option.setScanSpan(1000);
		locClient.setLocOption(option);
		locClient.start();
		// 读取商品信息
		countText = (TextView) findViewById(R.id.hospital_count_text);
		hintText = (TextView) findViewById(R.id.hospital_hint_text);
		hospitalList = (ListView) findViewById(R.id.hospital_list);

		// The cast expects the repository to return an ArrayList. The full list is read once here
		// and filtered later per radius.
		hospitals = (ArrayList<Hospital>) repository.getAllHospitals();

		mBaiduMap.setOnMarkerClickListener(new HospitalMarkerClickListener(
				this));

		

		listButton = (Button) findViewById(R.id.create_route_button);
		listButton.setOnClickListener(new HospitalLocateClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// The client is stopped first; mMapView is then nulled, which MapLocationListener checks
		// to ignore any late fix.
		locClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		mSearch.destroy();
		// Releases the per-hospital reverse geocoders, including any whose result has not arrived
		// yet.
		destroyGeoCoders();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null or failed reverse geocode only shows a toast; no marker is added for that
		// hospital.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(
					HospitalMapActivity.this,
					getResources().getString(
							R.string.geolocation_code_geography_error),
					Toast.LENGTH_LONG).show();
		} else {
			//定义Maker坐标点
			OverlayOptions option = new MarkerOptions()    
		    .position(result.getLocation())
		    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));  
		    //在地图上添加Marker，并显示
			mBaiduMap.addOverlay(option);
			// Every successful result re-centres the camera on the user at zoom 14, so with
			// several hospitals this runs once per result.
			LatLng cenpt = new LatLng(latitude, longitude);
			MapStatusUpdate u4 = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(cenpt).zoom(14)
					.build());
			mBaiduMap.setMapStatus(u4);
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	private void destroyGeoCoders() {
		for (GeoCoder geoCoder : geoCoders) {
			geoCoder.destroy();
		}
		// Emptying the list keeps already destroyed coders from being destroyed again on the next
		// call.
		geoCoders.clear();
	}

	private double distanceMeters(double latitude1, double longitude1, double latitude2,
			double longitude2) {
		// Location.distanceBetween writes the ellipsoidal distance in metres into results[0]; a
		// one-element array receives only that value.
		float[] results = new float[1];
		Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
		return results[0];
	}

	/**
	 * Shared by all three popup items. Field initialisation runs at construction, before onCreate
	 * calls initPopup, so it is never null there.
	 */
	View.OnClickListener clickListener = new HospitalRadiusSelectListener(this);
	
	private RelativeLayout moreLayout;
	TextView titleText;

	private void initPopup() {

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.hospital_popup, null);
		menuItemFirst = (TextView) contentView.findViewById(R.id.menu_first);
		menuItemSecond = (TextView) contentView.findViewById(R.id.menu_second);
		menuItemThird = (TextView) contentView.findViewById(R.id.menu_third);
		menuItemFirst.setOnClickListener(clickListener);
		menuItemSecond.setOnClickListener(clickListener);
		menuItemThird.setOnClickListener(clickListener);

		// Focusable popup sized to its content; focus lets it receive the Back key.
		popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new HospitalMapTouchListener(this));
		// A non-null background lets the popup react to outside touches and Back on older platform
		// versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

	}
	
	void showPopup(View click) {
		// Drops the menu below the clicked view, shifted 20 pixels to the left.
		popupWindow.showAsDropDown(click, -20, 0);
	}
	
	/**
	 * radius is in metres, so MapLocationListener's 5000 keeps hospitals within 5 km of the
	 * current latitude and longitude.
	 */
	void showNearbyHospitals(int radius) {
		mMapView.setVisibility(View.VISIBLE);
		// 清空附近商店列表的原有数据
		list.clear();
		// Removes markers from an earlier call and releases that call's geocoders before new ones
		// are created.
		mBaiduMap.clear();
		destroyGeoCoders();
		// 循环遍历所有商店
		for (int i = 0; i < hospitals.size(); i++) {
			// 获取单个商店信息
			Hospital hospital = hospitals.get(i);
			// 计算商店和用户当前位置距离
			double distance = distanceMeters(latitude, longitude,
					hospital.getLatitude(), hospital.getLongitude());
			// 若商店距离小于当前设置的范围，则展示出来
			if (distance <= radius) {
				// The distance is stored on the shared Hospital object, overwriting any value from
				// an earlier call.
				hospital.setDistance(distance);
				list.add(hospital);
			}
		}
		// With no matches the hint is hidden and the count text shows the "no hospital" string.
		// The list adapter is left as it was.
		if (list.size() == 0) {
			hintText.setVisibility(View.GONE);
			countText.setText(getString(R.string.hospital_map_no_hospital));
		} else {
			hintText.setVisibility(View.VISIBLE);
			countText.setText(getString(R.string.hospital_map_has_count)
					+ String.valueOf(list.size())); 
		}
		// 若附近有商店，则在地图上展示出来
		if (list.size() > 0) {
			for(int i = 0; i < list.size(); i++){
				Hospital hospital = list.get(i);
				LatLng resultPoint = new LatLng(hospital.getLatitude(), hospital.getLongitude());
				// A separate GeoCoder is created for each hospital. Each result arrives in
				// onGetReverseGeoCodeResult and adds its own marker.
				GeoCoder geoCoder = GeoCoder.newInstance();
				geoCoders.add(geoCoder);
				geoCoder.setOnGetGeoCodeResultListener(this);
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(resultPoint));        
			
			}
			// 按距离递增排序
			ArrayList<Hospital> tempList = new ArrayList<Hospital>();
			// Insertion sort into tempList: each hospital goes before the first entry with a
			// larger distance, so ties keep their input order. For example, distances 300, 100,
			// 300 give 100, 300, 300, with the two 300s in their original order.
			for(int i = 0; i < list.size(); i++){
				int position = tempList.size();
				for(int j = 0; j < tempList.size(); j++){
					if(tempList.get(j).getDistance() > list.get(i).getDistance()){
						position = j;
						break;
					}
				}
				tempList.add(position, list.get(i));
			}
			// list now refers to the sorted copy, which the adapter and HospitalItemClickListener
			// both use.
			list = tempList;
			HospitalListAdapter adapter = new HospitalListAdapter(this,
					R.layout.hospital_catalog, list, true);
			hospitalList.setAdapter(adapter);
			hospitalList.setOnItemClickListener(new HospitalItemClickListener(
					this));
		}
	}
}
