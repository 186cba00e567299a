/*
 * Loads one process from the GetProcess path for a profile. onCreate takes the process id from the
 * launching intent: a processId extra when the parent is SelfOrAnother, or the profile extra when
 * the parent is the profile list. It requests that process at once behind a blocking progress
 * dialog. The confirm button starts disabled.
 */
package com.zensalio.diabetes.pen.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.adapter.TwoLineListAdapter;
import com.zensalio.diabetes.pen.model.ProfileEntity;
import com.zensalio.diabetes.pen.pinyin.ApiClient;

public class WeChatActivity extends Activity 
{
	Button confirmButton;
	TwoLineListAdapter historyAdapter;
	ListView listView;
	SharedPreferences.Editor editor;
	String parent = null;
	ProfileEntity profile;
	
	private ProgressDialog progressDialog;
	String processId;
	
	private void requestProcess()
	{
		// The dialog cannot be cancelled by back or an outside touch, so the screen stays blocked
		// until dismissProgress runs.
		progressDialog = new ProgressDialog(WeChatActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getResources().getString(
				R.string.label_loading_information));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		try {
			String path = "freepen/app/GetProcess?processId=" + processId;
			ApiClient.getInstance().get(WeChatActivity.this, path, new WeChatHistoryResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
			
			// Closes the dialog when the request cannot even be started.
			dismissProgress();
		}
	}
	
	
	final void dismissProgress(){
		// The guard makes a repeated call, or a call before requestProcess created the dialog, do
		// nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wechat);
		
		String parentName = getIntent().getStringExtra("parent");
		if (parentName.equals("SelfOrAnother")) {
			processId = getIntent().getStringExtra("processId");
		}
			
		TextView titleView = (TextView)findViewById(R.id.tv_title);
		Button btnBack = (Button) findViewById(R.id.btn_back);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		// The two parent checks cannot both match. This one also sets the title and confirm text
		// from the profile.
		if (parentName.equals(DiabetesPenProfileListActivity.class.getSimpleName())){
			profile = (ProfileEntity) getIntent().getSerializableExtra("profile");
			titleView.setText(profile.getName());	
			confirmButton.setText(getString(R.string.label_immediately_upload));
			processId = profile.getProcessId();
		}
		
		requestProcess();
		
		
		// This is the same update_list_time preferences file that TipsUploadResponseHandler writes
		// uuid into.
		editor = this.getSharedPreferences("update_list_time", Context.MODE_PRIVATE).edit();
		
		btnBack.setOnClickListener(new WeChatButtonListener(this, parentName));
		
		confirmButton.setOnClickListener(new WeChatOrderListener(this));
		
		// Nothing in onCreate enables the button again.
		confirmButton.setEnabled(false);
		
	}
	
}
