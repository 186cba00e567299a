/*
 * Lets the user create a custom medicine, or rename or delete an existing one, and reports the
 * outcome to the calling activity. onCreate reads the mode from the "addFunction" extra, and the
 * header, name field and buttons are then set up for that mode. Confirming, which the back key
 * also triggers, checks the typed name against the repository and then inserts or renames.
 * Deleting records delete info, requests a remote delete and removes the dependent treatments and
 * alerts. A successful save or delete returns RESULT_OK; a save carries "medicineName", and an
 * edit or delete carries "oldMedicineName".
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.widget.ConfirmDialog;
import com.zensalio.diabetes.activity.widget.DeleteConfirmDialog;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.DeleteInfo;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Treatment;
import com.zensalio.diabetes.utils.DeleteRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DefineMedicineActivity extends Activity implements View.OnClickListener{

	private ViewGroup rootView;
	private boolean isAddMode;		// 新增事件方式为自定义事件新增还是常用事件修改
	
	private int medicineType;		// 当为自定义事件新增时，保存事件类型信息
	/**
	 * Null in add mode, so setupNameInput leaves the field empty there.
	 */
	private String originalMedicineName;   // 当为常用事件修改时，保存原事件名称
	
	private void refreshHeader(){
		TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
		EditText etName = (EditText) rootView.findViewById(R.id.etName);
		if(isAddMode){
			tvTitle.setText( getString(R.string.medicine_add) );
			etName.setHint( getString(R.string.medicine_input_name_hint) );
		}else{
			tvTitle.setText( getString(R.string.medicine_change) );
			// In edit mode the hint shows the original name, so it stays visible if the field is
			// cleared.
			etName.setHint( originalMedicineName );
		}
	}
	
	private void setupButtons(){
		Button btnClear = (Button) findViewById(R.id.btnClear);
		btnClear.setOnClickListener(this);
		// The clear button starts hidden even though its click handler is already attached.
		btnClear.setVisibility(View.INVISIBLE);
		
		Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		
		Button btnDelete = (Button) rootView.findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(this);
		if(isAddMode){
			// In add mode there is no stored medicine to delete, so the button is removed from the
			// layout with GONE.
			btnDelete.setVisibility(View.GONE);
		}
	}
	
	private void setupNameInput(){
		EditText etName = (EditText) findViewById(R.id.etName);
		if(originalMedicineName != null){
			etName.setText(originalMedicineName);
		}
		etName.addTextChangedListener( new MedicineNameWatcher(this, etName) );
	}
	
	/**
	 * 删除事件
	 */
	public void deleteMedicine(){
		String name = originalMedicineName;
		
		DiabetesRepository db = DiabetesRepository.getInstance();
		Medicine medicine = db.getMedicineByName(name);
		DeleteInfo deleteInfo = new DeleteInfo();
		
		// A medicine without a guid gets a fresh random one, saved before the delete record is
		// built, so the delete info carries a non-empty guid.
		if(medicine.getGuid()==null || medicine.getGuid().equals("")){
			String guid = UUID.randomUUID().toString();
			medicine.setGuid(guid);
			db.updateMedicine(medicine);
		}
		deleteInfo.setGuid(medicine.getGuid());
		deleteInfo.setType(Consts.DELETE_TYPE_MEDICINE);
		db.insertDeleteInfo(deleteInfo);
		
		// The remote delete request is issued before any local rows are removed, with
		// MedicineCallback passed in as its callback.
		DeleteRequest.requestDelete(this, db, Consts.DELETE_TYPE_MEDICINE,
									new MedicineCallback(this));
		
		// Treatments reference the medicine by its code, so their ids are collected first. Alerts
		// and treatments are removed by those ids before the medicine row itself is deleted by
		// name.
		List<Treatment> treatments = db.getTreatmentsByMedicine(medicine.getCode());
		List<Integer> treatmentIds = new ArrayList<Integer>();
		for(int i=0;i<treatments.size();i++){
			treatmentIds.add(treatments.get(i).getId());
		}
		db.deleteAlertsByIds(treatmentIds);
		db.deleteTreatmentsByIds(treatmentIds);
		db.deleteMedicineByName(name);
		
		Intent intent = new Intent();
		// Only the old name is returned, with no "medicineName" extra. A caller that reads both
		// extras therefore gets null as the new name.
		intent.putExtra("oldMedicineName", originalMedicineName);
		setResult(Activity.RESULT_OK, intent);
		this.finish();
		this.overridePendingTransition(R.anim.anim_brush_off, R.anim.anim_brush_in_1);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnConfirm){
			
			EditText etName = (EditText) findViewById(R.id.etName);
			String name = etName.getText().toString();
			
			// 创建事件名称已经存在
			DiabetesRepository db = DiabetesRepository.getInstance(); 
			// The lookup doubles as the duplicate check, where null means no medicine has this
			// name yet. In edit mode a non-null result, including an unchanged name, just closes
			// the screen without setting a result.
			if(db.getMedicineByName( name ) == null){

				Intent intent = new Intent();
				// An empty name closes the screen without calling setResult, so the caller
				// receives RESULT_CANCELED.
				if(!etName.getText().toString().equals("")){
					if(isAddMode){
						Medicine medicine = new Medicine();
						List medicines = db.getAllMedicines();
						// The new code is "c" followed by the id of the last medicine returned by
						// getAllMedicines; for example, a last id of 42 gives "c42".
						medicine.setCode("c" + ((Medicine) medicines.get(medicines.size() - 1)).getId());
						medicine.setDetail("");
						medicine.setName(name);
						medicine.setUploaded(0);
						medicine.setType(medicineType);
						medicine.setGuid(UUID.randomUUID().toString());
						db.insertMedicine(medicine);
					}else{
						db.renameMedicine(originalMedicineName, name);
						intent.putExtra("oldMedicineName", originalMedicineName);
					}
					intent.putExtra("medicineName", name);
					setResult(Activity.RESULT_OK, intent);
				}
				this.finish();
				this.overridePendingTransition(R.anim.anim_brush_off, R.anim.anim_brush_in_1);
			
			}else{
				if(isAddMode){
					String title = getString(R.string.common_warning);
					String content = getString(R.string.medicine_name_duplicate);
					
					// In add mode a duplicate name keeps the screen open behind a warning, so
					// another name can be entered.
					new ConfirmDialog(this, title, content, null).show();
				}else{
					this.finish();
					this.overridePendingTransition(R.anim.anim_brush_off, R.anim.anim_brush_in_1);
				}
			}

		}else if(v.getId() == R.id.btnDelete){
			
			new DeleteConfirmDialog(this, getString(R.string.medicine_delete_confirm)).show();
		}else if(v.getId() == R.id.btnClear){
			
			EditText etName = (EditText) findViewById(R.id.etName);
			etName.setText("");
		}
		
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = (ViewGroup) ( (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE) ).inflate(R.layout.activity_set_medicine_name, null);
		this.setContentView(rootView);

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		Intent intent = getIntent();
		// A missing extra means add mode, and medicineType defaults to 0 when not supplied.
		isAddMode = intent.getBooleanExtra("addFunction", true);
		if( isAddMode ){
			// 事件新增才有该参数信息
			medicineType = intent.getIntExtra("medicineType", 0);
		}else{
			// 事件修改才有该参数信息
			originalMedicineName = intent.getStringExtra("medicineName");
		}
		
		// The mode must be read before these calls, since each one branches on isAddMode or
		// originalMedicineName.
		refreshHeader();
		setupNameInput();
		setupButtons();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
			// Back is routed through the confirm handler, so leaving the screen saves a valid
			// typed name the same way as tapping confirm.
			btnConfirm.callOnClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
