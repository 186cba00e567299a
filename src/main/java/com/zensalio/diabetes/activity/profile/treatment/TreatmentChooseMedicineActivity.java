/*
 * Lets the user pick one medicine from a list backed by MedicineInfoAdapter, which starts on
 * injection medicines, with tabs switching the type. Tapping a normal row highlights it and stores
 * its name in medicineName and its view in preSelectedView. Tapping the row without an icon opens
 * DefineMedicineActivity to add a medicine (request 0), and long-pressing a custom medicine opens
 * it for editing (request 1). onActivityResult reloads the adapter after either flow and keeps
 * medicineName in step with renames and deletes. Search, confirm and tab handling live in separate
 * listener classes that are given this activity.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.treatment.adapter.MedicineInfoAdapter;
import com.zensalio.diabetes.activity.widget.ConfirmDialog;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.MedicineType;

/**
 * 选择事件
 * 
 */
public class TreatmentChooseMedicineActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	
	/**
	 * From the "profileId" extra, defaulting to 0; used to reject medicines this profile already
	 * has an active treatment for.
	 */
	private int profileId;
	/**
	 * Seeded from the "medicineName" extra and then updated by taps and by results from
	 * DefineMedicineActivity.
	 */
	public String medicineName;			// 保存选中事件
	
	ListView medicineListView;
	
	/**
	 * Row currently highlighted as selected, un-highlighted when another row is picked; null until
	 * the first pick.
	 */
	public View preSelectedView;
	
	private void initListView(){
		
		/* 初始化注射剂事件类型列表 */
		medicineListView = (ListView) findViewById(R.id.lvChooseMedicine);
		MedicineInfoAdapter adapter = new MedicineInfoAdapter(this, MedicineType.INJECTION);
		// The adapter gets a back reference to this activity through its public parentActivity
		// field.
		adapter.parentActivity = this;
		medicineListView.setAdapter(adapter);
		
		medicineListView.setOnItemClickListener(this);
		medicineListView.setOnItemLongClickListener(this);
	}
	
	private void bindButtons(){
		
		ImageButton btnSearch = (ImageButton) findViewById(R.id.btnSearch);
		// Search and confirm listeners receive this activity, which exposes medicineName and
		// preSelectedView as public fields.
		btnSearch.setOnClickListener( new ChooseMedicineSearchClickListener(this) );
		
		TextView tvOK = (TextView) findViewById(R.id.textBtn);
		tvOK.setOnClickListener( new ConfirmMedicineClickListener(this) );
		
		Button btnInjection = (Button) findViewById(R.id.btnInject);
		Button btnOral = (Button) findViewById(R.id.btnOral);
		// Each tab listener gets both buttons, with its own button passed first.
		btnInjection.setOnClickListener( new InjectionTabListener(this, btnInjection, btnOral) );
		btnOral.setOnClickListener( new OralTabListener(this, btnOral, btnInjection) );
	}
	
	private void refreshState(){
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		/* 跳转事件修改或者新增界面 */
		
		refreshState();
		
		if(requestCode == 0){
			if(resultCode == RESULT_OK){
				/* 新增事件，然后更新当前列表 */
				
				medicineName = data.getStringExtra("medicineName");
				
				// Request 0 is the add flow. The adapter reloads its data and the list scrolls to
				// the new name's row, falling back to row 0 if the name is not found.
				MedicineInfoAdapter medicineAdapter = (MedicineInfoAdapter) medicineListView.getAdapter();
				medicineAdapter.initDataList();
				medicineAdapter.notifyDataSetChanged();
				
				int selectedPos = 0;
				for(int i=0; i<medicineAdapter.medicineList.size(); i++){
					if( medicineAdapter.medicineList.get(i).getName().equals(medicineName) ){
						selectedPos = i;
						break;
					}
				}
				medicineListView.setSelection(selectedPos);
			}
		}else if(requestCode == 1){
			if(resultCode == RESULT_OK){
				/* 修改事件 */
				
				String oldMedicineName = data.getStringExtra("oldMedicineName");
				String newMedicineName = data.getStringExtra("medicineName");
				
				// Request 1 is the edit flow, and the current pick follows a rename. After a
				// delete, which returns no "medicineName", a pick matching the old name becomes
				// null.
				if( medicineName!=null && medicineName.equals(oldMedicineName) ){
					medicineName = newMedicineName;
				}
				
				MedicineInfoAdapter medicineAdapter = (MedicineInfoAdapter) medicineListView.getAdapter();
				medicineAdapter.initDataList();
				medicineAdapter.notifyDataSetChanged();
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.activity_choose_medicine, null);
		setContentView(rootView);
		
		profileId = getIntent().getIntExtra("profileId", 0);
		// Pre-selects a name passed in by the caller; without that extra, medicineName stays null.
		String oldMedicineName = getIntent().getStringExtra("medicineName");
		if(oldMedicineName != null){
			medicineName = oldMedicineName;
		}
		
		initListView();
		bindButtons();
		
		refreshState();
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		ImageView ivIcon = (ImageView) view.findViewById(R.id.iconImg);
		// A row whose layout has no iconImg view is the add-new entry. It opens
		// DefineMedicineActivity in add mode for the adapter's current medicine type, with request
		// code 0.
		if(ivIcon == null){
			Intent intent = new Intent(this, DefineMedicineActivity.class);
			intent.putExtra("addFunction", true);
			MedicineInfoAdapter adapter = (MedicineInfoAdapter) medicineListView.getAdapter();
			intent.putExtra("medicineType", adapter.medicineType.ordinal());
			this.startActivityForResult(intent, 0);
			this.overridePendingTransition(R.anim.anim_brush_in_0, R.anim.anim_brush_out_0);
		}else{
			TextView name = (TextView) view.findViewById(R.id.tvMedicineItemName);
			String medicineName = (String) name.getText();
			
			DiabetesRepository db = DiabetesRepository.getInstance();
			Medicine medicine = db.getMedicineByName(medicineName);
			
			// A medicine this profile already has an active treatment for cannot be picked again;
			// a warning is shown and the current selection stays.
			if( db.hasActiveTreatment( String.valueOf(profileId), medicine.getCode() ) ){
				String title = getString(R.string.common_warning);
				String content = getString(R.string.medicine_duplicate);
				
				new ConfirmDialog(this, title, content, null).show();
			}else{
				// Only one row is highlighted at a time: the previous row's icon is hidden and its
				// texts are recoloured before this row gets the icon and black text.
				if(preSelectedView != null){
					((ImageView) preSelectedView.findViewById(R.id.iconImg)).setVisibility(View.INVISIBLE);;
					((TextView) preSelectedView.findViewById(R.id.tvMedicineItemName)).setTextColor(-5592406);
					((TextView) preSelectedView.findViewById(R.id.tvMedicineItemDescription)).setTextColor(-5592406);
				}
				((ImageView) view.findViewById(R.id.iconImg)).setVisibility(View.VISIBLE);
				name.setTextColor(Color.BLACK);
				((TextView) view.findViewById(R.id.tvMedicineItemDescription)).setTextColor(Color.BLACK);
				this.medicineName = (String) name.getText();
				
				preSelectedView = view;
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		boolean returnVal = false;
		
		MedicineInfoAdapter adapter = (MedicineInfoAdapter) medicineListView.getAdapter();
		// Positions below customerMedicineList.size() are read as indexes into that list, and only
		// those rows open the editor. For example, with 3 custom entries, positions 0 to 2 open it
		// and position 3 does nothing.
		if(position < adapter.customerMedicineList.size()){
			Intent intent = new Intent(this, DefineMedicineActivity.class);
			intent.putExtra("addFunction", false);
			intent.putExtra("medicineName", adapter.customerMedicineList.get(position).getName());
			this.startActivityForResult(intent, 1);
			this.overridePendingTransition(R.anim.anim_brush_in_0, R.anim.anim_brush_out_0);
			
			returnVal = true;
		}
		
		// False for other rows leaves the long press unconsumed.
		return returnVal;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen with the reverse slide animation and sets no result.
			this.finish();
			this.overridePendingTransition(R.anim.anim_brush_off, R.anim.anim_brush_in_1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
