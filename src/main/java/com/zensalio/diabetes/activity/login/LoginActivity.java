/*
 * Runs the login screen, which signs a user in either with a phone number plus SMS verification
 * code or with WeChat authorization, and wipes local data when opened with a logout request. The
 * helper classes in this package work through the screen's package-private fields: the text
 * watchers write accountNumber and toggle the match icon, the click listener validates input and
 * calls login, and the HTTP handlers write verifyCode, wechatNumber and loginToken back before
 * acting. onCreate must run initViews before initData, because initData checks the remember box
 * and may show the alert dialog. showProgress and hideProgress bracket each server login.
 */
package com.zensalio.diabetes.activity.login;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.hospital.adapter.StringListAdapter;
import com.zensalio.diabetes.activity.widget.EditableMessageDialog;
import com.zensalio.diabetes.activity.widget.ItemSelectedListener;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Reminder;
import com.zensalio.diabetes.pen.pinyin.HospitalNameComparator;
import com.zensalio.diabetes.utils.ApiClient;
import com.zensalio.diabetes.utils.DataSyncUtils;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.UploadUtil;
import com.zensalio.diabetes.utils.WeChatShare;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class LoginActivity extends Activity implements TagAliasCallback, ItemSelectedListener{
	
	private DiabetesRepository dataManager; 
	
	private ProgressDialog progressDialog;
	
	/**
	 * Read from the "logoutType" extra; it is 0 when the extra is absent, and it picks the message
	 * in showAlertDialog.
	 */
	private int logoutType;
	private EditableMessageDialog alertHelper;
	/**
	 * Time of the last back press that showed the toast; starting at 0 makes the first press
	 * always just show the toast.
	 */
	private long lastBackPressTime = 0;
	/** 登录页面视图*/
	private RelativeLayout hospitalLayout;
	TextView hospitalText;
	EditText phoneInput;
	Button sendCodeButton;
	EditText codeInput;
	ImageView codeMatchIcon;
	Button loginButton;
	private ImageView wechatIcon;
	/**
	 * Dimming overlay made visible by showHospitalPicker and hidden by DialogDismissListener.
	 */
	View maskView;
	CheckBox rememberCheckBox;
	private TextView tipText;
	/**
	 * Taken from the "code" intent extra; a non-empty value starts the WeChat token exchange.
	 */
	private String wechatCode;
	/** 登录用的变量　*/
	String accountNumber = "" ;
	String wechatNumber = "";
	/**
	 * Filled from each login reply and sent with the next login call, including the retry after a
	 * 202 reply.
	 */
	String loginToken = "";
	private String logoutAction = "";
	/** 最新发送验证码的电话号*/
	String codeSentPhone = "";
	/** 是否记住我*/
	private boolean rememberMe = false;
	/** 微信相关*/
	IWXAPI wxApi;
	/** 监听器对象*/
	public TextWatcher watcher = new PhoneInputWatcher(this);
	public TextWatcher watcher2 = new VerifyCodeWatcher(this);
	public View.OnClickListener onclick = new LoginClickListener(this);
	/** 验证码倒计时对象*/
	CountDownTimer countDownTimer = new VerifyCountDownTimer(this,60000L,1000);
	/**
	 * Set by VerifyCodeHandler from the send-code reply; it stays 0 until a reply arrives and is
	 * compared as an integer with the typed code.
	 */
	int verifyCode;	
	
	private Dialog firstDialog,secondDialog;

	/**
	 * Every dialog built here clears the mask on dismiss, so any caller that shows the mask must
	 * build its dialog here.
	 */
	private Dialog createDialog(int id) {
		final Dialog dialog = new Dialog(this,id);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setOnDismissListener(new DialogDismissListener(this));
		return dialog;
	}
	
	/**
	 * Also creates the progress and alert dialogs, so it must run before anything that shows them.
	 */
	private void initViews(){
		hospitalText = (TextView) findViewById(R.id.hospital_text);
		tipText = (TextView)findViewById(R.id.tip_text);
		phoneInput = (EditText)findViewById(R.id.et_login_phoneInput);
		codeInput = (EditText)findViewById(R.id.et_login_verifyCode);
		sendCodeButton = (Button)findViewById(R.id.btn_login_sendVerifyCode);
		loginButton = (Button)findViewById(R.id.btn_login);
		codeMatchIcon = (ImageView)findViewById(R.id.imv_login_isCodeMatch);
		wechatIcon = (ImageView)findViewById(R.id.login_wechat_icon);
		maskView = findViewById(R.id.login_mask);
		hospitalLayout = (RelativeLayout)findViewById(R.id.rl_login_hospital);
		wechatIcon.setOnClickListener(onclick);
		phoneInput.addTextChangedListener(watcher);
		codeInput.addTextChangedListener(watcher2);
		sendCodeButton.setOnClickListener(onclick);
		loginButton.setOnClickListener(onclick);
		hospitalLayout.setOnClickListener(onclick);
		progressDialog = new ProgressDialog(this);
		rememberCheckBox = (CheckBox) findViewById(R.id.cb_login_remember);
		alertHelper = new EditableMessageDialog(this, this, "", "");
	}

	/**
	 * 取消提醒对应的闹钟
	 * 
	 * @param reminder
	 */
	private void cancelReminderAlarm(Reminder reminder) {
		// AlarmManager.cancel removes alarms whose PendingIntent matches this one, so the action
		// and the request code, here the reminder id, must equal those used when the alarm was
		// set; an id of 0 is skipped.
		if (reminder.getId() != 0) {

			Intent intent = new Intent("com.zensalio.notificationOtherReminder");

			PendingIntent sender = PendingIntent.getBroadcast(this,
					reminder.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager am = (AlarmManager) this
					.getSystemService(Context.ALARM_SERVICE);

			am.cancel(sender);

		}
	}
	
	/**
	 * 验证码是否在有效期内
	 * @param sentTime
	 * @return
	 */
	boolean isRecentlySent(Long sentTime){
		// With sentTime T, a check at T + 180000 ms passes and one at T + 180001 ms fails;
		// sentTime is unboxed, so it must not be null.
		return (System.currentTimeMillis() - sentTime) <= 180000L;
	}
	
	/**
	 * 电话号码是否有效
	 * @param phone
	 * @return
	 */
	boolean isValidPhone(String phone){
		// Only the length is checked, on the number with spaces already removed by
		// PhoneInputWatcher, so 11 or more characters pass and 10 fail.
		return phone != null && phone.length() >= 11;
	}
	
	private void initData() {
		dataManager = DiabetesRepository.getInstance();
		Intent intent = getIntent();
		//如果是微信登录
		wechatCode = intent.getStringExtra("code");
		// WechatTokenHandler stores the returned openid and then calls login.
		if(wechatCode != null && !wechatCode.equals("")){
			getWechatToken();
		}
		//安全退出或凭证过期退出
		logoutAction = intent.getStringExtra("logout");
		// 1安全退出 2token过期
		logoutType = intent.getIntExtra("logoutType", 0);
		// 如果是退出登录，消除所有本地数据
		if (logoutAction != null && logoutAction.equals("logout")) {
			// Reminders are read and their alarms cancelled before clearAllTables, because the
			// reminders live in the tables being cleared.
			List<Reminder> list = dataManager.getAllReminders();
			//取消闹钟
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					cancelReminderAlarm(list.get(i));
				}
			}
			//清除本地数据
			PrefsHelper.clearAllPreferences(this);
			dataManager.clearAllTables();
			PrefsHelper.saveAllDeleted(this, true);
			// 退出登录清除tag
			Set<String> sets = new HashSet<String>();
			// An empty tag set replaces the device's push tags with none; gotResult ignores the
			// outcome.
			JPushInterface.setTags(getApplicationContext(), sets, this);
			//显示提示窗
			showAlertDialog(logoutType);
		}
		//读取是否记住我
		rememberMe = PrefsHelper.isPeriodicLogin(this);
		// The value is read after any logout wipe above, so on logout it reflects the preferences
		// as clearAllPreferences left them.
		rememberCheckBox.setChecked(rememberMe);
	}
	
	final void initWxApi(){
		wxApi = WeChatShare.createApi(this);
	}
	
	/**
	 * wxApi must already be set by initWxApi, which LoginClickListener calls just before this.
	 */
	final void sendWechatAuth(){
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "diabetes_care";
		wxApi.sendReq(req);
	}
	/**
	 * 保存账号信息，延时后关闭页面
	 */
	public void dummyLogin(){
		showProgress();
		// Stores the account with an empty token and a first-login flag of 1 without contacting
		// the server; DelayedExitThread then closes the screen after five seconds.
		PrefsHelper.saveAccountInfo(this, accountNumber, wechatNumber, verifyCode, "", 1);
		new DelayedExitThread(this).start();
	}
	
	private void showProgress(){
		// Non-cancelable, so the dialog stays up until hideProgress runs after a reply.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.common_logining));
		// The isShowing check keeps the re-login after a 202 reply from showing the dialog a
		// second time.
		if (!progressDialog.isShowing())
			progressDialog.show();		
	}
	
	final void hideProgress(){
		// Undoes the click listener's step of making the login button unclickable after it calls
		// login.
		progressDialog.dismiss();
		//重置登录按钮
		loginButton.setClickable(true);
	}
	
	final void showHospitalPicker(){
		maskView.setVisibility(View.VISIBLE);
		final Dialog popupDialog = createDialog(R.style.NoAnimationPopupDialog);
		WindowManager.LayoutParams wmLayoutParams = popupDialog.getWindow().getAttributes();
		//医院列表
		List<String> dataList = new ArrayList<String>();
		// The list holds a single entry, so the sort leaves it unchanged.
		dataList.add(this.getString(R.string.hospital_name_demo));
		popupDialog.setContentView(R.layout.layout_common_listview_popup);
		// Clears any vertical offset before the attributes are written back to the window.
		wmLayoutParams.y =0;
		popupDialog.getWindow().setAttributes(wmLayoutParams);
		//排序
		Collections.sort(dataList, new HospitalNameComparator());
		StringListAdapter dataAdapter = new StringListAdapter(this, R.layout.item_listview_string, dataList);
		ListView mListView = (ListView) popupDialog.findViewById(R.id.common_listview_popup_mylistview);
		mListView.setAdapter(dataAdapter);
		mListView.setOnItemClickListener(new HospitalItemClickListener(this, popupDialog));
		popupDialog.show();		
	}
	
	/**
	 * 微信登录从微信获取Token
	 */
	public void getWechatToken(){
		// Uses wechatCode as last set by initData or onNewIntent.
		DataSyncUtils.getWeChatAccessToken(wechatCode, new WechatTokenHandler(this));
	}
	@Override
	public void gotResult(int arg0, String arg1, Set<String> arg2) {
	}


	/**
	 * 登录前先发送验证码，记录收到的验证码
	 */
	public void sendIdentifyingCode(){
		// Records the number the code went to, so the login click can reject a number edited after
		// sending.
		codeSentPhone = accountNumber;
		UploadUtil.getSNSCode(this, accountNumber, new VerifyCodeHandler(this));
	}
	/**
	 * 登录到服务器
	 */
	public void login(){
		showProgress();
		// The body carries whatever the fields hold: after a phone login wechatNumber may be
		// empty, and after a WeChat exchange accountNumber is whatever is typed.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("AccountNumber",accountNumber);
			jObject.put("WechatNumber",wechatNumber);
			jObject.put("LoginToken", loginToken);
			ApiClient.getInstance().postAccount(this,"/diabetes/api/login", jObject, new LoginResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Used before the retry on a 202 reply; unlike the logout path it clears only profile and
	 * system-info preferences and leaves push tags as they are.
	 */
	final void clearLoginData(){ 
		List<Reminder> list = dataManager.getAllReminders();
		// 取消闹钟
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				cancelReminderAlarm(list.get(i));
			}
		}
		// 清除本地数据
		PrefsHelper.clearProfilePreferences(this);
		PrefsHelper.clearSystemInfo(this);
		dataManager.clearAllTables();
		PrefsHelper.saveAllDeleted(this, true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// initViews must come first, because initData uses rememberCheckBox and alertHelper, which
		// initViews creates.
		initViews();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this progressDialog is null, which is why DelayedExitThread checks isFinishing
		// before it calls hideProgress.
		if (firstDialog != null) {
			firstDialog.dismiss();
			firstDialog = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (secondDialog != null) {
			secondDialog.dismiss();
			secondDialog = null;
		}
	}
	
	@Override
	public void onItemSelected(int type, int position, String item) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back needs two presses within 2000 ms: a press at 10000 shows the toast, and one at
		// 11500 opens the home screen instead of closing this one; the key is consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long curTime = System.currentTimeMillis();
			if (curTime - lastBackPressTime >= 2000) {
				Toast.makeText(this, getString(R.string.toast_press_back_agian),
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = curTime;
			} else {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
			}
			return true;
		}
		return false;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//如果是微信登录
		wechatCode = intent.getStringExtra("code");
		if(wechatCode != null && !wechatCode.equals("")){
			getWechatToken();
		}
		//安全退出或凭证过期退出
		logoutAction = intent.getStringExtra("logout");
		// 1安全退出 2token过期
		logoutType = intent.getIntExtra("logoutType", 0);
		// 如果是退出登录，消除所有本地数据
		if (logoutAction != null && logoutAction.equals("logout")) {
			List<Reminder> list = dataManager.getAllReminders();
			//取消闹钟
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					cancelReminderAlarm(list.get(i));
				}
			}
			//清除本地数据
			PrefsHelper.clearAllPreferences(this);
			dataManager.clearAllTables();
			PrefsHelper.saveAllDeleted(this, true);
			// 退出登录清除tag
			Set<String> sets = new HashSet<String>();
			JPushInterface.setTags(getApplicationContext(), sets, this);
			//显示提示窗
			showAlertDialog(logoutType);
		}
		//读取是否记住我
		rememberMe = PrefsHelper.isPeriodicLogin(this);
		rememberCheckBox.setChecked(rememberMe);
	}
	
	@Override
	protected void onResume() {
		// Sends a page-view tracking event on every resume, not only on first display.
		super.onResume();
		//页面统计
		PrefsHelper.sendSimpleTrackingEvent(this, "SITE_ID_PLACEHOLDER&rt=2&o=&ViewPage=Login");
	}
	 
	public void showAlertDialog(int logoutType){
		// Type 1 gets the first message and every other type the session message, but type 2 is
		// never shown; the default 0 from a missing extra shows the session message.
		if(logoutType == 1){
			alertHelper.setMessage(getString(R.string.dialog_erweima_expire));
		}else {
			alertHelper.setMessage(getString(R.string.dialog_session_expire));
		}
		alertHelper.setButtonText(getString(R.string.dialog_confirm));
		if(logoutType != 2){
			alertHelper.show();			
		}
	}
	
}
