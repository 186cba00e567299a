/*
 * Lets the user pick a province and then a city from full-screen list dialogs, then opens the
 * hospital list for that choice through the submit row. On creation it initializes
 * HospitalRepository, reads the stored region version and starts a remote version request whose
 * handler receives this activity; fetchHospitals issues the follow-up hospital-list request.
 * Fields are package-visible so the listener classes in this package can read and set dialogType,
 * the two text views and the loading view. The repository's database helper is released when the
 * activity is destroyed.
 */
package com.zensalio.diabetes.activity.hospital;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.hospital.adapter.StringListAdapter;
import com.zensalio.diabetes.data.HospitalRepository;
import com.zensalio.diabetes.utils.DataSyncUtils;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.pen.pinyin.HospitalNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HospitalActivity extends Activity {

	TextView cityText,hospitalText;
	HospitalRepository repository;
	private RelativeLayout submitButton;
	/**
	 * Set before showHospitalDialog is called; it picks which layout and which repository query
	 * the dialog uses.
	 */
	int dialogType = 0;             // 0=no, 1=province, 2=city
	int regionType = 0;
	View loadingView;
	/**
	 * Shows loadingView, then builds the dialog; when dialogType is neither 1 nor 2, the list
	 * stays empty and the dialog is shown with no content layout or adapter.
	 */
	final void showHospitalDialog(){
		loadingView.setVisibility(View.VISIBLE);
		Dialog dialog = createDialog(R.style.Material_Light_NoActionbar_Fullscreen);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		List<String> list = new ArrayList<String>();	
		if (dialogType == 1){
			dialog.setContentView(R.layout.region_dialog_province);
			list = repository.getProvinces();
			// A y offset of zero leaves the window at its gravity position with no vertical shift.
			lp.y = 0;
			dialog.getWindow().setAttributes(lp);
			
		}else if (dialogType == 2){
			dialog.setContentView(R.layout.region_dialog_city);
			// The city query uses whatever text cityText currently shows as the province name.
			list = repository.getCitiesByProvince(cityText.getText().toString());
			lp.y = 0;
			dialog.getWindow().setAttributes(lp);
		}
		// A null or empty result skips sorting and the adapter, leaving the dialog list blank.
		if (list != null && !list.isEmpty()){
			// The list is sorted in place before binding, so rows appear in HospitalNameComparator
			// order.
			Collections.sort(list,new HospitalNameComparator());		
			StringListAdapter adapter = new StringListAdapter(this,R.layout.hospital_list_line_item,list);
			ListView listView = (ListView) dialog.findViewById(R.id.region_dialog_list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new RegionItemClickListener(this,dialog));
		}
		dialog.show();			
	}
	
	private Dialog createDialog(int styleId) {
		Dialog dialog = new Dialog(HospitalActivity.this,styleId);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  //  no title for dialog
		dialog.setCanceledOnTouchOutside(true); 
		dialog.setCancelable(true); 
		// Every dismissal, whether by outside touch, by back or from code, goes through
		// PopupDismissListener.
		dialog.setOnDismissListener(new PopupDismissListener(this));
		return dialog;
	}
	/**
	 * Example: cityText "Beijing" with hospitalText "   " trims to empty, so the row gets the
	 * unclickable background and ignores taps; only two non-blank texts enable it.
	 */
	final void updateSubmitState() {
		// 是否有城市数据
		if ( "".equals(cityText.getText().toString().trim() ) || "".equals(hospitalText.getText().toString().trim() )  ) {
			submitButton.setBackgroundResource(R.drawable.submit_button_unclickable);
			submitButton.setClickable(false);
		} else {
			submitButton.setBackgroundResource(R.drawable.submit_button);
			submitButton.setClickable(true);
		}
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
		setContentView(R.layout.hospital_layout);

		// init must run before getInstance so the singleton is set up with this context.
		HospitalRepository.init(this);
		repository = HospitalRepository.getInstance();
		
		// 获取区域版本信息 
		regionType = PrefsHelper.getPharmacyVersion(this);
		// The version request goes out before the views below are looked up.
		fetchRemoteData();
		// 返回按钮
		Button btnClose = (Button) findViewById(R.id.hospital_actionbar_close);
		btnClose.setOnClickListener(new FinishClickListener(this));
		
		
		// 获取界面空间
		loadingView = findViewById(R.id.hostipal_loading_view);
		RelativeLayout provinceLayout = (RelativeLayout) findViewById(R.id.region_row_province);
		LinearLayout cityLayout = (LinearLayout) findViewById(R.id.region_row_city);
		RelativeLayout mapLayout = (RelativeLayout) findViewById(R.id.map_girl);
		cityText = (TextView) findViewById(R.id.cityText);
		hospitalText = (TextView)findViewById(R.id.hospitalText);
		submitButton = (RelativeLayout) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(new OpenHospitalListListener(this));
		// Starts disabled until updateSubmitState finds both texts filled.
		submitButton.setClickable(false);
		
		// 设置区域提交按钮事件
		provinceLayout.setOnClickListener(new ProvinceClickListener(this));
		cityLayout.setOnClickListener(new CityClickListener(this));
		mapLayout.setOnClickListener(new OpenMapClickListener(this));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the helper through the shared singleton rather than the field.
		HospitalRepository.getInstance().releaseDatabaseHelper();
	}

	final void fetchHospitals(){
		DataSyncUtils.getHospitalList( new HospitalListResponseHandler(this));
	}
	private void fetchRemoteData() {
		DataSyncUtils.getHospitalListVersion(new VersionResponseHandler(this));
	}
}
