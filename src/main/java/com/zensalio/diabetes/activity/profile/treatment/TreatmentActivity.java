/*
 * Lists a profile's active treatments in two tabs, one by medicine and one by alert. Both list
 * adapters read one shared list of wrappers, which loadTreatments rebuilds from the repository on
 * every resume and after each dialog action. A tap on a row in either list opens
 * AddTreatmentActivity for that treatment. A long press opens an ActionDialog tagged with action
 * type 0 for medicines or 1 for alerts, and the user's choice comes back through onItemSelected.
 * That choice either deactivates the treatment or deletes the alert, and both lists are then
 * refreshed.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.treatment.adapter.TreatmentAlertListAdapter;
import com.zensalio.diabetes.activity.profile.treatment.adapter.TreatmentMedicineListAdapter;
import com.zensalio.diabetes.activity.widget.ActionDialog;
import com.zensalio.diabetes.activity.widget.ItemSelectedListener;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Treatment;
import com.zensalio.diabetes.model.middle.TreatmentWrapper;
import com.zensalio.diabetes.utils.AlertTimeComparator;
import com.zensalio.diabetes.utils.MedicineNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreatmentActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemSelectedListener{
	
	/**
	 * Repository singleton, fetched once when the activity is constructed.
	 */
	private DiabetesRepository database = DiabetesRepository.getInstance();
	private View rootView;
	private ListView medicineListView;
	private ListView alertListView;
	private TreatmentMedicineListAdapter medicineAdapter;
	private TreatmentAlertListAdapter alertAdapter;
	/**
	 * Single list handed to both adapters. loadTreatments clears and refills it in place, sorted
	 * by medicine name, and the adapters are then notified.
	 */
	private ArrayList<TreatmentWrapper> treatmentWrappers;
	/**
	 * Kept as a string built from the int "profileId" extra, and parsed back to int whenever it is
	 * passed on to AddTreatmentActivity.
	 */
	protected String profileId;

	/**
	 * 1 means the medicine tab and 2 means the alert tab; onResume uses it to restore the visible
	 * list.
	 */
	private int currentTab;
	/**
	 * Set on a long press of an alert row and read back in onItemSelected to pick the alert to
	 * delete.
	 */
	private int selectedAlertPosition;
	private boolean firstResume = true;
	
	/**
	 * Resolves a displayed name to the medicine's code and returns the first wrapper with that
	 * medicine id, or null if no loaded treatment uses it.
	 */
	private TreatmentWrapper findWrapperByMedicineName(String medicineName){
		Medicine med = database.getMedicineByName(medicineName);
		String medicineId = med.getCode();
		
		for(int i=0;i<treatmentWrappers.size();i++){
			TreatmentWrapper tmpWrapper = treatmentWrappers.get(i);
			if(tmpWrapper.getMedicineId().equals(medicineId)){
				return tmpWrapper;
			}
		}
		
		return null;
	}
	
	/**
	 * 绑定血糖/提醒/新增文本/取消文本按钮监听器
	 */
	private void bindTabButtons(){
		Button btnMedicine = (Button) findViewById(R.id.btnMedicine);
		btnMedicine.setOnClickListener(this);
		
		Button btnAlert = (Button) findViewById(R.id.btnWarning);
		btnAlert.setOnClickListener(this);
		
		findViewById(R.id.btnTreatmentBack).setOnClickListener(this);
		findViewById(R.id.btnRightTitle).setOnClickListener(this);
	}
	
	private void onTabSelected(int num){
	}
	
	private void updateTabBackgrounds(){
		Button btnMedicine = (Button) findViewById(R.id.btnMedicine);
		// Resets both tabs to their unselected backgrounds; callers then paint the chosen tab with
		// its selected drawable.
		btnMedicine.setBackgroundResource(R.drawable.bg_two_container_selector_l);
		
		Button btnAlert = (Button) findViewById(R.id.btnWarning);
		btnAlert.setBackgroundResource(R.drawable.bg_two_container_selector_r);
	}
	
	/** 初始化血糖/常用提醒两类治疗事件信息 */
	private void initListViews(){
		medicineListView = (ListView) findViewById(R.id.lvMedicine);
		// Both adapters get the same treatmentWrappers instance. This activity is the click and
		// long-click listener for both lists and tells them apart by list id.
		medicineAdapter = new TreatmentMedicineListAdapter(this, treatmentWrappers );
		medicineListView.setAdapter(medicineAdapter);
		medicineListView.setOnItemClickListener(this);
		medicineListView.setOnItemLongClickListener(this);
		
		alertListView = (ListView) findViewById(R.id.lvAlert);
		alertAdapter = new TreatmentAlertListAdapter(this, treatmentWrappers );
		alertListView.setAdapter(alertAdapter);
		alertListView.setOnItemClickListener(this);
		alertListView.setOnItemLongClickListener(this);
	}
	
	private void loadTreatments(){
		/* 加载用户已经订阅的血糖/常用提醒两类治疗事件信息，包括是否与提醒信息 */
		
		treatmentWrappers.clear();
		List<Treatment> treatments = database.getActiveTreatments( Integer.valueOf(profileId).intValue() );
		for(int i=0;i<treatments.size();i++){
			Treatment treatment = treatments.get(i);
			
			TreatmentWrapper wrapper = new TreatmentWrapper();
			wrapper.setProfileId(profileId);
			wrapper.setColor( treatment.getColor() );
			wrapper.setMedicineId( treatment.getMedicineId() );
			
			List<Alert> alerts = database.getActiveAlertsByTreatment( treatment.getId() );
			// Alerts are sorted by time so the first one is the earliest, and its switch state
			// stands for the whole treatment.
			Collections.sort(alerts, new AlertTimeComparator());
			wrapper.setAlertList(alerts);
			// With no alerts the treatment counts as switched on. For example, alerts at 08:00
			// (off) and 20:00 (on) make the wrapper off, because 08:00 sorts first.
			boolean alertOn = true;
			if(alerts.size() > 0){
				alertOn = alerts.get(0).isAlertOn();
			}
			wrapper.setAlertOn(alertOn);
			
			treatmentWrappers.add(wrapper);
		}
		
		MedicineNameComparator mnc = new MedicineNameComparator();
		// onItemClick indexes treatmentWrappers by the medicine list's row position, so this name
		// order is the order that lookup uses.
		Collections.sort(treatmentWrappers, mnc);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.btnMedicine ){
			onTabSelected(1);
			// currentTab is remembered so onResume can show the same tab again after returning
			// from another screen.
			currentTab = 1;
			updateTabBackgrounds();
			v.setBackgroundResource(R.drawable.tl_blood_normal);
			medicineListView.setVisibility(View.VISIBLE);
			alertListView.setVisibility(View.INVISIBLE);
		}else if( v.getId() == R.id.btnWarning ){
			onTabSelected(2);
			currentTab = 2;
			updateTabBackgrounds();
			v.setBackgroundResource(R.drawable.tl_warning_normal);
			medicineListView.setVisibility(View.INVISIBLE);
			alertListView.setVisibility(View.VISIBLE);
		}else if( v.getId() == R.id.btnRightTitle ){
			Intent intent = new Intent(this, AddTreatmentActivity.class);
			// Unlike the row clicks, only the profile id is sent here, with no treatmentId.
			intent.putExtra("profileId", Integer.parseInt(profileId));
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.anim_brush_in_0, R.anim.anim_brush_out_0);
		}else if( v.getId() == R.id.btnTreatmentBack ){
			this.finish();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.activity_treatment, null);
		
		setContentView(rootView);
		
		treatmentWrappers = new ArrayList<TreatmentWrapper>();
		profileId = String.valueOf( getIntent().getIntExtra("profileId", 0) ); 
		
		bindTabButtons();
		initListViews();
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if( parent.getId() == R.id.lvMedicine ){
			
			// The row position indexes treatmentWrappers directly, the list the medicine adapter
			// was built from.
			TreatmentWrapper wrapper = treatmentWrappers.get(position);
			Intent intent = new Intent(this, AddTreatmentActivity.class);
			intent.putExtra("treatmentId", database.getTreatmentId(profileId, wrapper.getMedicineId()));
			intent.putExtra("profileId", Integer.parseInt(profileId));
			this.startActivity(intent);
			
		}else if( parent.getId() == R.id.lvAlert ){
			
			// Alert rows are not matched by position. Instead, the medicine name shown in the row
			// is resolved back to its wrapper, and the treatment id is then looked up by profile
			// and medicine code.
			TextView tvMedicineName = (TextView) view.findViewById(R.id.medicine_name_text);
			String medicineName = (String) tvMedicineName.getText();
			TreatmentWrapper wrapper = findWrapperByMedicineName(medicineName);
			
			Intent intent = new Intent(this, AddTreatmentActivity.class);
			intent.putExtra("treatmentId", database.getTreatmentId(profileId, wrapper.getMedicineId()));
			intent.putExtra("profileId", Integer.parseInt(profileId));
			this.startActivity(intent);
			
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if( parent.getId() == R.id.lvMedicine ){
			ViewGroup clickedView = (ViewGroup) view;
			TextView tvMedicineName = (TextView) clickedView.findViewById(R.id.text_drug_name);
			String medicineName = tvMedicineName.getText().toString();
			
			// Action type 0 marks a medicine action; the dialog gets the medicine name as its item
			// info and reports the chosen action through onItemSelected.
			new ActionDialog
			(
				this,
				this,
				medicineName,
				0
			).show();
			
			// Returning true consumes the long press, so onItemClick does not also fire.
			return true;
		}else if( parent.getId() == R.id.lvAlert ){
			
			selectedAlertPosition = position;
			
			ViewGroup clickedView = (ViewGroup) view;
			TextView tvAlertName = (TextView) clickedView.findViewById(R.id.medicine_name_text);
			TextView tvAlertTime = (TextView) clickedView.findViewById(R.id.treatment_alert_time_text);
			
			// The alert's item info joins the row's name and time text with "@", in the form
			// name@time.
			String alertInfo = tvAlertName.getText().toString() + "@" + tvAlertTime.getText().toString();
			
			new ActionDialog
			(
				this,
				this,
				alertInfo,
				1
			).show();
			
			return true;
		}
		// Long presses on other lists are left unconsumed.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.zensalio.diabetes.activity.widget.ItemSelectedListener#onItemSelected(int, int, java.lang.String)
	 */
	@Override
	public void onItemSelected(int actionType, int position, String itemInfo) {
		
		if(actionType == 0){
			// Position 0 is the only dialog choice acted on. For a medicine it deactivates this
			// profile's treatment of that medicine rather than deleting rows.
			if(position == 0){
				Medicine med = database.getMedicineByName(itemInfo);
				database.deactivateTreatment(profileId, med.getCode());
				loadTreatments();
				medicineAdapter.notifyDataSetChanged();
				alertAdapter.notifyDataSetChanged();
			}
		}else if( actionType == 1 ){
			if(position == 0){
				// Uses the position saved on the long press to index the alert adapter's own
				// alertList, not treatmentWrappers.
				Alert selectedAlert = alertAdapter.alertList.get( selectedAlertPosition );
				
				// The alert is soft-deleted and its recorded results are removed; both lists are
				// then rebuilt from the repository.
				database.softDeleteAlert( selectedAlert.getId() );
				database.deleteResultsByAlert( selectedAlert.getId() );
				
				loadTreatments();
				medicineAdapter.notifyDataSetChanged();
				alertAdapter.notifyDataSetChanged();
			}
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		updateTabBackgrounds();
		// On the first resume the medicine tab is forced and recorded in currentTab; on later
		// resumes the last chosen tab is restored.
		if( firstResume || currentTab==1 ){
			medicineListView.setVisibility(View.VISIBLE);
			alertListView.setVisibility(View.INVISIBLE);
			Button btnMedicine = (Button) findViewById(R.id.btnMedicine);
			btnMedicine.setBackgroundResource(R.drawable.tl_blood_normal);
			if(firstResume){
				currentTab = 1;
				firstResume = false;
			}
			onTabSelected(1);
		}else if( currentTab == 2 ){
			medicineListView.setVisibility(View.INVISIBLE);
			alertListView.setVisibility(View.VISIBLE);
			
			Button btnWarning = (Button) findViewById(R.id.btnWarning);
			btnWarning.setBackgroundResource(R.drawable.tl_warning_normal);
			onTabSelected(2);
		}
		
		// Data is reloaded on every resume, so treatments added or changed in AddTreatmentActivity
		// appear on return.
		loadTreatments();
		medicineAdapter.notifyDataSetChanged();
		alertAdapter.notifyDataSetChanged();
	}

	

	
}
