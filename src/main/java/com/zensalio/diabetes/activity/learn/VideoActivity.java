/*
 * Plays bundled raw video clips grouped into four types, with six, four, five and three sections,
 * and tracks the clip being played in the 1-based pair currentType and currentSection. Every
 * change to that pair goes through refreshUi, which redraws the title, tabs and alert button and
 * then loads and starts the matching clip. Tab clicks set the pair directly, and the end of a clip
 * moves to the next section, then to the next type, and after type 4 back to type 1. In some
 * sections an alert button opens a dialog that pauses the clip until OK resumes it. onCreate must
 * fill the id arrays and find the views before its first refreshUi, because refreshUi reads all of
 * them.
 */
package com.zensalio.diabetes.activity.learn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zensalio.diabetes.AppConstants;
import com.zensalio.diabetes.R;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.io.File;

public class VideoActivity extends Activity implements
		MediaPlayer.OnCompletionListener, View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Receives a screen-view event on every refreshUi, so one event is sent per clip loaded.
	 */
	private WebtrendsDataCollector analytics = WebtrendsDataCollector
			.getInstance();

	/**
	 * Number of sections per type, indexed by currentType - 1; the largest value, 6, matches the
	 * six section tabs that the hide loop in refreshUi walks through.
	 */
	private static final int[] sectionCounts = { 6, 4, 5, 3 };

	/**
	 * 1-based type, from 1 to 4, used as currentType - 1 to index every per-type array.
	 */
	private int currentType;

	/**
	 * 1-based section within the current type, from 1 to sectionCounts[currentType - 1].
	 */
	private int currentSection;

	private TextView titleView;

	private VideoView videoView;

	private View exitButton;

	/**
	 * Type tab image ids; index i stands for type i + 1, in the same order as typeIds, both type
	 * drawable arrays and titleStringIds.
	 */
	private int[] typeImageIds;

	private int[] sectionImageIds;

	private int[] typeIds;

	/**
	 * Section tab ids; index i stands for section i + 1, and onClick maps a clicked id back to
	 * that index with indexOf.
	 */
	private int[] sectionIds;

	private int[] typeSelectedDrawables;

	private int[] typeUnselectedDrawables;

	private int[] titleStringIds;

	private int[] sectionLineIds;

	/**
	 * The alert text button on the screen, not a dialog; it is only visible in alert sections.
	 */
	private TextView alertView;

	/**
	 * One dialog per alert section, built on first use and reused afterwards; the OK handler
	 * dismisses whichever one matches the current type and section.
	 */
	private AlertDialog alertDialog1_6 = null, alertDialog2_4 = null,
			alertDialog3_2 = null, alertDialog3_4 = null;

	/**
	 * Linear search that returns the first index holding value, or -1 when none does, which is how
	 * a clicked view id becomes a tab index.
	 */
	private int indexOf(int[] array, int value) {
		int index = -1;
		for (int i = 0; i < array.length; ++i) {
			if (array[i] == value) {
				index = i;
				break;
			}
		}

		return index;
	}

	private AlertDialog createAlertDialog(String info) {
		View alertView = LayoutInflater.from(this).inflate(
				R.layout.learn_alert_popup, null);
		((TextView) alertView.findViewById(R.id.learn_alert_msg))
				.setText(info);
		// The OK button comes back to this activity's onClick, where id learn_alert_btn_ok
		// dismisses the dialog and restarts the video.
		alertView.findViewById(R.id.learn_alert_btn_ok).setOnClickListener(this);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(alertView)
				.create();

		return dialog;
	}

	private void adjustVideoHeight() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenWidth = size.x;

		// Keep a 4:3 aspect ratio for the video.
		ViewGroup.LayoutParams lp = videoView.getLayoutParams();
		// Multiplying before dividing keeps integer precision, since 480 / 640 alone would be 0; a
		// 1080-pixel-wide screen gives 1080 * 480 / 640 = 810.
		lp.height = screenWidth * 480 / 640;
		videoView.setLayoutParams(lp);
		videoView.invalidate();
	}

	/**
	 * Rebuilds the whole screen from currentType and currentSection, so every caller only has to
	 * change that pair; any call restarts playback from the start of the selected clip.
	 */
	private void refreshUi() {
		// Analytics failures are swallowed so that they cannot stop the screen from being
		// refreshed.
		try {

			analytics.onScreenView(AppConstants.VIDEO_SCREEN_PATH,
					AppConstants.VIDEO_SCREEN_DESC, AppConstants.SCREEN_VIEW_TYPE,
					null, AppConstants.VIDEO_CONTENT_GROUP);

		} catch (Exception e) {

		}
		titleView.setText(getString(titleStringIds[currentType - 1]));

		// Set proper images for type tabs.
		for (int i = 0; i < typeImageIds.length; ++i) {
			ImageView imgView = (ImageView) findViewById(typeImageIds[i]);
			if (currentType == i + 1) {
				imgView.setImageResource(typeSelectedDrawables[i]);
			} else {
				imgView.setImageResource(typeUnselectedDrawables[i]);
			}
		}

		// Set proper images for section tabs.
		for (int i = 0; i < sectionImageIds.length; ++i) {
			ImageView imgView = (ImageView) findViewById(sectionImageIds[i]);
			if (currentSection == i + 1) {
				imgView.setImageResource(R.drawable.sub_select);
			} else {
				imgView.setImageResource(R.drawable.sub_non_select);
			}
		}
		
		// Layout section tabs.
		int sectionCount = sectionCounts[currentType - 1];

		// Show useful section tabs.
		for (int i = 0; i < sectionCount; ++i) {
			View view = findViewById(sectionIds[i]);
			view.setVisibility(View.VISIBLE);
		}
		
		// Layout lines.
		for (int i = 1; i < sectionCount - 1; ++i) {
			ImageView imageView = (ImageView) findViewById(sectionLineIds[i]);
			imageView.setImageResource(R.drawable.line);
		}
		
		ImageView imageView = (ImageView) findViewById(sectionLineIds[sectionCount - 1]);
		imageView.setImageResource(R.drawable.line_left);
		
		// Hide useless section tabs.
		for (int i = sectionCount; i < 6; ++i) {
			View view = findViewById(sectionIds[i]);
			view.setVisibility(View.GONE);
		}

		// Hide or show alert button.
		if (isAlertSection()) {
			alertView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
			// between sections.
			alertView.setVisibility(View.INVISIBLE);
		}

		// Load video.
		if (videoView.isPlaying()) {
			videoView.pause();
		}
		// The clip is found by name through buildVideoUri, so a clip must exist for every type and
		// section pair that can be reached.
		videoView.setVideoURI(buildVideoUri());
		videoView.start();
	}

	/**
	 * The alert sections are type 1 section 6, type 2 section 4, and type 3 sections 2 and 4;
	 * showAlert and the OK handler in onClick must list the same pairs.
	 */
	private boolean isAlertSection() {
		boolean result;
		if (currentType == 1) {
			result = currentSection == 6;
		} else if (currentType == 2) {
			result = currentSection == 4;
		} else if (currentType == 3) {
			result = currentSection == 2 || currentSection == 4;
		} else {
			result = false;
		}

		return result;
	}

	private Uri buildVideoUri() {
		// Type 3 section 2 gives the name video_3_2, which is looked up as a raw resource of this
		// package and turned into an android.resource URI built from its numeric id.
		String identifier = "video_" + String.valueOf(currentType) + "_"
				+ String.valueOf(currentSection);
		int resId = getResources().getIdentifier(identifier, "raw",
				getPackageName());

		Uri uri = Uri.parse("android.resource://" + getPackageName()
				+ File.separator + resId);

		return uri;
	}

	/**
	 * Does nothing outside the four alert pairs; each dialog is created with its matching message
	 * only the first time it is needed.
	 */
	private void showAlert() {
		if (currentType == 1) {
			if (currentSection == 6) {
				if (alertDialog1_6 == null) {
					alertDialog1_6 = createAlertDialog(getString(R.string.learn_alert_1_6));
				}
				alertDialog1_6.show();
			}
		} else if (currentType == 2) {
			if (currentSection == 4) {
				if (alertDialog2_4 == null) {
					alertDialog2_4 = createAlertDialog(getString(R.string.learn_alert_2_4));
				}
				alertDialog2_4.show();
			}
		} else if (currentType == 3) {
			if (currentSection == 2) {
				if (alertDialog3_2 == null) {
					alertDialog3_2 = createAlertDialog(getString(R.string.learn_alert_3_2));
				}
				alertDialog3_2.show();
			} else if (currentSection == 4) {
				if (alertDialog3_4 == null) {
					alertDialog3_4 = createAlertDialog(getString(R.string.learn_alert_3_4));
				}
				alertDialog3_4.show();
			}
		}
	}

	/**
	 * Fills the parallel id arrays; onCreate calls this before registering listeners and before
	 * the first refreshUi, which both index these arrays.
	 */
	private void initResourceArrays() {
		typeImageIds = new int[] { R.id.video_type_img_1,
				R.id.video_type_img_2, R.id.video_type_img_3,
				R.id.video_type_img_4 };

		sectionImageIds = new int[] {

		R.id.video_section_img_1, R.id.video_section_img_2,
				R.id.video_section_img_3, R.id.video_section_img_4,
				R.id.video_section_img_5, R.id.video_section_img_6 };

		typeSelectedDrawables = new int[] { R.drawable.lv_s_1,
				R.drawable.lv_s_2, R.drawable.lv_s_3, R.drawable.lv_s_4 };

		typeUnselectedDrawables = new int[] { R.drawable.lv_ns_1,
				R.drawable.lv_ns_2, R.drawable.lv_ns_3, R.drawable.lv_ns_4 };

		typeIds = new int[] { R.id.video_type_1, R.id.video_type_2,
				R.id.video_type_3, R.id.video_type_4 };
		
		sectionIds = new int[] { R.id.video_section_1, R.id.video_section_2,
				R.id.video_section_3, R.id.video_section_4,
				R.id.video_section_5, R.id.video_section_6 };

		sectionLineIds = new int[] { R.id.video_section_line_1, R.id.video_section_line_2,
				R.id.video_section_line_3, R.id.video_section_line_4,
				R.id.video_section_line_5, R.id.video_section_line_6 };

		titleStringIds = new int[] { R.string.learn_video_title_1,
				R.string.learn_video_title_2, R.string.learn_video_title_3,
				R.string.learn_video_title_4 };
	}

	@Override
	public void onClick(View v) {
		// The fixed ids are checked first, and any other id is then treated as a possible type tab
		// or section tab.
		int id = v.getId();
		if (id == R.id.learn_line_daily_care) {
			Intent intent = new Intent();
			intent.setClass(this, DailyCareActivity.class);
			startActivityForResult(intent, 0);
		} else if (id == R.id.learn_video_txt_alert) {
			// Pausing first means the clip waits while the dialog is open.
			videoView.pause();
			showAlert();
		} else if (id == R.id.learn_alert_btn_ok) {
			if (currentType == 1 && currentSection == 6) {
				alertDialog1_6.dismiss();
			} else if (currentType == 2 && currentSection == 4) {
				alertDialog2_4.dismiss();
			} else if (currentType == 3 && currentSection == 2) {
				alertDialog3_2.dismiss();
			} else if (currentType == 3 && currentSection == 4) {
				alertDialog3_4.dismiss();
			}

			// Playback resumes after OK even if no dialog matched the current pair.
			videoView.start();
		} else if (id == R.id.learn_video_btn_exit) {
			finish();
		} else {
			int typeIndex = indexOf(typeIds, id);
			// Switching type always restarts at section 1; clicking the type tab that is already
			// selected falls through to the section lookup instead.
			if (typeIndex >= 0 && currentType != typeIndex + 1) {
				currentType = typeIndex + 1;
				currentSection = 1;
				refreshUi();
			} else {
				int sectionIndex = indexOf(sectionIds, id);
				// Clicking the section that is already selected does nothing, so the clip is not
				// restarted.
				if (sectionIndex >= 0 && currentSection != sectionIndex + 1) {
					currentSection = sectionIndex + 1;
					refreshUi();
				}
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Moves one section forward, or wraps to section 1 of the next type; for example type 1
		// section 6 goes to type 2 section 1, and type 4 section 3 goes to type 1 section 1.
		if (currentSection < sectionCounts[currentType - 1]) {
			++currentSection;
		} else {
			if (currentType == 4) {
				currentType = 1;
			} else {
				++currentType;
			}

			currentSection = 1;
		}

		refreshUi();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_video);

		currentType = 1;
		currentSection = 1;

		initResourceArrays();
		titleView = (TextView) findViewById(R.id.video_title);
		videoView = (VideoView) findViewById(R.id.video_view);
		// This activity handles clip completion and touches on the video itself.
		videoView.setOnCompletionListener(this);
		videoView.setOnTouchListener(this);
		adjustVideoHeight();
		exitButton = findViewById(R.id.learn_video_btn_exit);
		exitButton.setOnClickListener(this);

		// Set click listeners on tabs.
		for (int i = 0; i < typeIds.length; ++i) {
			View view = findViewById(typeIds[i]);
			view.setOnClickListener(this);
		}

		for (int i = 0; i < sectionIds.length; ++i) {
			View view = findViewById(sectionIds[i]);
			view.setOnClickListener(this);
		}

		alertView = (TextView) findViewById(R.id.learn_video_txt_alert);
		alertView.setCompoundDrawablesRelativeWithIntrinsicBounds(
				R.drawable.alert_icon, 0, 0, 0);
		alertView.setOnClickListener(this);

		// The first refresh loads and starts the clip for type 1 section 1.
		refreshUi();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;
		// Only a finger going down toggles between play and pause and consumes the event; every
		// other action returns false and is left to the view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (videoView.isPlaying()) {
				videoView.pause();
			} else {
				videoView.start();
			}

			consumed = true;
		}

		return consumed;
	}
}
