/*
 * Screen for sharing a profile by QR code. It shows the profile's photo, name and a share
 * agreement; pressing share hides that panel, syncs the push tags and requests a QR image, which
 * the two response handlers save and display. Push tags are built from each profile's server id
 * plus a group tag per diabetes type, and are sent only when they differ from the last set the
 * push service confirmed. groupFlag tracks whether a sync is still pending and is saved in the
 * "systemInfo" preferences on destroy, so the next visit knows whether the stored tags can be
 * trusted.
 */
package com.zensalio.diabetes.activity.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.utils.DataSyncUtils;
import com.zensalio.diabetes.utils.ImageUtils;
import com.zensalio.diabetes.utils.PlistUtils;
import com.zensalio.diabetes.utils.PrefsHelper;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WechatShareActivity extends Activity implements View.OnClickListener, TagAliasCallback {

	private LinearLayout shareLayout;
	private Button generateButton;
	private TextView nameText;
	private TextView caredPeopleLink;
	private TextView agreementText;
	private Profile profile;
	/**
	 * -1 when the intent carries no "profileId"; in that case profile and profileServerId are not
	 * loaded.
	 */
	int profileId;
	private String profileServerId;
	private ImageView backButton;
	private ImageView closeButton;
	/**
	 * Read by WechatQrImageHandler, which sets the downloaded QR image on it.
	 */
	ImageView qrImage;
	private ProgressDialog progressDialog;
	Context context = this;
	private DiabetesRepository dataStore = DiabetesRepository.getInstance();
	/**
	 * Last tag set known to be applied; null until built from saved state or confirmed by
	 * gotResult.
	 */
	private Set<String> tags = null;
	/**
	 * true means the tags still need syncing; it is read from and saved back to "systemInfo"
	 * preferences.
	 */
	private boolean groupFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_share);
		bindViews();
		loadIntentData();
	}

	private void bindViews() {
		shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
		generateButton = (Button) findViewById(R.id.shareButton);
		agreementText = (TextView) findViewById(R.id.agreementText);
		nameText = (TextView) findViewById(R.id.wechatShareUserName);
		caredPeopleLink = (TextView) findViewById(R.id.careShareLink);
		qrImage = (ImageView) findViewById(R.id.qrImage);
		generateButton.setOnClickListener(this);
		caredPeopleLink.setOnClickListener(this);

		agreementText.setMovementMethod(new ScrollingMovementMethod());
		backButton = (ImageView) findViewById(R.id.header_height_Return);
		closeButton = (ImageView) findViewById(R.id.header_height_Close);
		backButton.setOnClickListener(this);
		// The back button stays inactive until share is pressed.
		backButton.setClickable(false);
		closeButton.setOnClickListener(this);
	}

	private void loadProfilePhoto(Profile profile) {
		Resources res = getResources();
		File dir = getFilesDir();
		// The image is loaded even when the profile has no photo, in which case a fixed drawable
		// is shown instead.
		Bitmap icon = ImageUtils.loadImageOrDefault(res, dir, profile.getId());
		ImageView profilePhoto = (ImageView) findViewById(R.id.wechatShareUserPhoto);
		if (profile.isHavePhoto()) {
			profilePhoto.setImageBitmap(icon);
		} else {
			Drawable d = getResources().getDrawable(R.drawable.summary_ponit_blue);
			profilePhoto.setImageDrawable(d);
		}
	}

	private void loadIntentData() {
		// When no id is given, the photo and name are skipped and profileServerId stays null.
		profileId = getIntent().getIntExtra("profileId", -1);
		if (profileId != -1) {
			profile = this.dataStore.getProfile(profileId);
			profileServerId = profile.getServerId();
			loadProfilePhoto(profile);
			nameText.setText(profile.getName());
		}
		agreementText.setText(PlistUtils.loadAgreement(this, "ShareAgreement.plist"));
		SharedPreferences pref = getSharedPreferences("systemInfo", Context.MODE_PRIVATE);
		groupFlag = pref.getBoolean("JPUSH_GROUP_FLAG", true);
		List<Profile> profileList = dataStore.getAllProfiles();
		// When saved state says the last sync succeeded, the expected tags are rebuilt so
		// syncJpushTags can skip an identical resend.
		if (!groupFlag) {
			tags = new HashSet<String>();
			for (int i = 0; i < profileList.size(); i++) {
				Profile pro = profileList.get(i);
				int type = pro.getDiabetesType();
				tags.add(pro.getServerId());
				if (type > 0) {
					// Diabetes types start at 1, so type 2 maps to JPUSH_GROUP_TAGS[1]; type 0 or
					// less adds no group tag.
					tags.add(Consts.JPUSH_GROUP_TAGS[type - 1]);
				}
			}
		}
	}

	private void syncJpushTags() {
		Set<String> syncTags = new HashSet<String>();
		List<Profile> profileList = dataStore.getAllProfiles();
		for (int i = 0; i < profileList.size(); i++) {
			Profile pro = profileList.get(i);
			syncTags.add(pro.getServerId());
			int type = pro.getDiabetesType();
			if (type > 0) {
				syncTags.add(Consts.JPUSH_GROUP_TAGS[type - 1]);
			}
		}
		// An identical set needs no call; otherwise setTags is sent and gotResult records whether
		// it took effect.
		if ((tags != null) && tags.equals(syncTags)) {
			groupFlag = false;
		} else {
			groupFlag = true;
			JPushInterface.setTags(this.getApplicationContext(), syncTags, this);
		}
	}

	private void requestQrCode() {
		// The dialog shown here is closed by the response handlers, so dismissProgress relies on
		// this call having run first.
		showProgress();
		DataSyncUtils.postForm(context, "/diabetes/api/getqrcode", profileServerId,
				new WechatQrResponseHandler(this));
	}

	private void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.string_loading));
		progressDialog.show();
	}

	/**
	 * Called by both response handlers once the request chain ends.
	 */
	final void dismissProgress() {
		progressDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.shareButton:
			shareLayout.setVisibility(View.GONE);
			// Order matters: tags are synced before the QR request starts.
			PrefsHelper.sendSimpleTrackingEvent(this, "1100033130&rt=2&o=&ViewPage=ShareQRcodes");
			backButton.setClickable(true);
			syncJpushTags();
			requestQrCode();
			break;
		case R.id.careShareLink:
			intent = new Intent();
			intent.setClass(this, CaredPeopleActivity.class);
			intent.putExtra("profileId", profileId);
			intent.putExtra("profileServerId", profileServerId);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.header_height_Return:
			finish();
			break;
		case R.id.header_height_Close:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog still showing if the screen is destroyed mid-request.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		SharedPreferences pref = getSharedPreferences("systemInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Saves the sync state so the next visit knows whether the stored tag set can be reused.
		editor.putBoolean("JPUSH_GROUP_FLAG", groupFlag);
		editor.commit();
	}

	@Override
	public void gotResult(int code, String msg, Set<String> tagSet) {
		// Code 0 means the push service applied tagSet, which becomes the reference set for the
		// next comparison.
		if (code == 0) {
			tags = tagSet;
			groupFlag = false;
		} else {
			groupFlag = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PrefsHelper.sendSimpleTrackingEvent(this, "100033129&rt=2&o=&ViewPage=Shareterms");
	}
}
