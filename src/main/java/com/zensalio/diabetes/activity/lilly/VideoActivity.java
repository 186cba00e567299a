/*
 * Video player that steps through clips grouped into four stages of 6, 4, 5 and 3 clips. Its
 * playback state is the one-based pair currentStage and currentClip. Stage and clip buttons change
 * the pair, and each finished clip advances it. After every change, refreshUi redraws the
 * indicators and loads the matching raw video. Some clips show a help button; its hint dialog
 * pauses the video until the continue button resumes it. Tapping the video itself toggles pause.
 */
package com.zensalio.diabetes.activity.lilly;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.utils.PrefsHelper;

import java.io.File;

public class VideoActivity extends Activity implements MediaPlayer.OnCompletionListener, View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Clip count per stage, indexed by stage minus one; no entry may exceed the six clip views and
	 * progress images.
	 */
	private static final int[] stageClipCounts = { 6, 4, 5, 3 };

	private int[] stageImageIds;
	private int[] clipImageIds;
	/**
	 * Indexed like stageImageIds: the selected drawable marks the current stage and the unselected
	 * one marks all others.
	 */
	private int[] selectedStageDrawables;
	private int[] unselectedStageDrawables;
	/**
	 * Clickable stage wrappers that onClick searches to find the chosen stage; their order must
	 * match stageImageIds and stageTitleIds.
	 */
	private int[] stageButtonIds;
	/**
	 * Clip selectors that onClick also searches; refreshUi shows the first stageClipCounts entries
	 * and hides the rest.
	 */
	private int[] clipViewIds;
	private int[] stageTitleIds;
	private int[] progressImageIds;

	private int currentStage;
	private int currentClip;

	/**
	 * One hint dialog each for stage 1 clip 6, stage 2 clip 4, stage 3 clip 2 and stage 3 clip 4;
	 * each is built on first request and then reused.
	 */
	private AlertDialog clip16Dialog = null;
	private AlertDialog clip24Dialog = null;
	private AlertDialog clip32Dialog = null;
	private AlertDialog clip34Dialog = null;

	private TextView helpButton;
	private TextView titleView;
	private VideoView videoView;

	/**
	 * Linear search that returns the first position of value, or -1 when it is absent.
	 */
	private int indexOf(int[] resIdArray, int value) {
		for (int i = 0; i < resIdArray.length; i++) {
			if (resIdArray[i] == value) return i;
		}

		return -1;
	}

	/**
	 * Routes the continue button to this activity, whose onClick dismisses the dialog for the
	 * current clip and restarts the video.
	 */
	private AlertDialog createHintDialog(String message) {
		View view = LayoutInflater.from(this).inflate(R.layout.lilly_video_hint_dialog, null);
		((TextView) view.findViewById(R.id.content)).setText(message);
		view.findViewById(R.id.lilly_continue_button).setOnClickListener(this);
		return new AlertDialog.Builder(this).setView(view).create();
	}

	// Keeps the video at a 640x480 aspect ratio across the screen width
	private void adjustVideoHeight() {
		Display display = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);

		int width = point.x;
		ViewGroup.LayoutParams params = videoView.getLayoutParams();
		// Height is width times 3/4, e.g. a 1080-pixel width gives 480 * 1080 / 640 = 810;
		// multiplying first keeps integer division from dropping the fraction.
		params.height = 480 * width / 640;
		videoView.setLayoutParams(params);
		videoView.invalidate();
	}

	private void initResourceIds() {
		stageImageIds = new int[] { R.id.lilly_video_button_review, R.id.lilly_video_button_take, R.id.lilly_video_button_recycle,
				R.id.lilly_video_button_other };
		clipImageIds = new int[] { R.id.lilly_stage_clip_1, R.id.lilly_stage_clip_2, R.id.lilly_stage_clip_3, R.id.lilly_stage_clip_4,
				R.id.lilly_stage_clip_5, R.id.lilly_stage_clip_6 };
		selectedStageDrawables = new int[] { R.drawable.lilly_stage_circle_a_select, R.drawable.lilly_stage_circle_b_select,
				R.drawable.lilly_stage_circle_c_select, R.drawable.lilly_stage_circle_d_select };
		unselectedStageDrawables = new int[] { R.drawable.lilly_stage_circle_a_unselect, R.drawable.lilly_stage_circle_b_unselect,
				R.drawable.lilly_stage_circle_c_unselect, R.drawable.lilly_stage_circle_d_unselect };
		stageButtonIds = new int[] { R.id.lilly_video_button_review_wrapper, R.id.lilly_video_button_take_wrapper,
				R.id.lilly_video_button_recycle_wrapper, R.id.lilly_video_button_other_wrapper };
		clipViewIds = new int[] { R.id.lilly_stage_1, R.id.lilly_stage_2, R.id.lilly_stage_3, R.id.lilly_stage_4, R.id.lilly_stage_5,
				R.id.lilly_stage_6 };
		progressImageIds = new int[] { R.id.lilly_video_progress_1, R.id.lilly_video_progress_2, R.id.lilly_video_progress_3, R.id.lilly_video_progress_4,
				R.id.lilly_video_progress_5, R.id.lilly_video_progress_6 };
		stageTitleIds = new int[] { R.string.lilly_video_stage_1, R.string.lilly_video_stage_2, R.string.lilly_video_stage_3, R.string.lilly_video_stage_4 };
	}

	private Uri buildVideoUri() {
		// Both parts are already one-based, e.g. stage 2 clip 3 loads the raw resource video_2_3.
		String videoName = "video_" + String.valueOf(currentStage) + "_" + String.valueOf(currentClip);
		int resIdentifier = getResources().getIdentifier(videoName, "raw", getPackageName());
		return Uri.parse("android.resource://" + getPackageName() + File.separator + resIdentifier);
	}

	/**
	 * Must name the same clips that showHintDialog and the continue branch of onClick handle, or
	 * the help button appears with no dialog behind it.
	 */
	private boolean shouldShowHelp() {
		if (currentStage == 1) {
			if (currentClip == 6) return true;
		} else if (currentStage == 2) {
			if (currentClip == 4) return true;
		} else if (currentStage == 3) {
			if (currentClip == 2 || currentClip == 4) return true;
		}

		return false;
	}

	private void refreshUi() {
		// Stage is one-based, so it is shifted down by one to index the title array.
		titleView.setText(getString(stageTitleIds[currentStage - 1]));

		for (int i = 0; i < stageImageIds.length; i++) {
			ImageView stageImage = (ImageView) findViewById(stageImageIds[i]);
			if (currentStage == i + 1) stageImage.setImageResource(selectedStageDrawables[i]);
			else stageImage.setImageResource(unselectedStageDrawables[i]);
		}

		for (int i = 0; i < clipImageIds.length; i++) {
			ImageView clipImage = (ImageView) findViewById(clipImageIds[i]);
			if (currentClip == i + 1) clipImage.setImageResource(R.drawable.lilly_video_circle_select);
			else clipImage.setImageResource(R.drawable.lilly_video_circle_unselect);
		}

		// e.g. stage 3 shows clip views 1 to 5, and the later loop hides view 6.
		int currentStageClipCount = stageClipCounts[currentStage - 1];
		for (int i = 0; i < currentStageClipCount; i++) {
			findViewById(clipViewIds[i]).setVisibility(View.VISIBLE);
		}

		// Resets progress images from the second up to the one before last to empty and leaves the
		// first as it is; with 6 clips, indexes 1 to 4 become empty and index 5 gets the last
		// marker below.
		for (int i = 1; i < currentStageClipCount - 1; i++) {
			ImageView progressImage = (ImageView) findViewById(progressImageIds[i]);
			progressImage.setImageResource(R.drawable.lilly_game_progress_empty);
		}

		ImageView progressImageLast = (ImageView) findViewById(progressImageIds[currentStageClipCount - 1]);
		progressImageLast.setImageResource(R.drawable.lilly_game_progress_last);

		for (int i = currentStageClipCount; i < clipViewIds.length; i++) {
			findViewById(clipViewIds[i]).setVisibility(View.GONE);
		}

		if (shouldShowHelp()) {
			helpButton.setVisibility(View.VISIBLE);
		} else {
			helpButton.setVisibility(View.INVISIBLE);
		}

		// Pauses any clip that is still running before the new URI replaces it; the new clip then
		// starts at once.
		if (videoView.isPlaying()) videoView.pause();

		videoView.setVideoURI(buildVideoUri());
		videoView.start();
	}

	/**
	 * Builds the dialog for the current clip with its own text on the first request and shows it;
	 * clips without help do nothing.
	 */
	private void showHintDialog() {
		if (currentStage == 1) {
			if (currentClip == 6) {
				if (clip16Dialog == null) clip16Dialog = createHintDialog(getString(R.string.lilly_video_hint_dialog_content_16));
				clip16Dialog.show();
			}
		} else if (currentStage == 2) {
			if (currentClip == 4) {
				if (clip24Dialog == null) clip24Dialog = createHintDialog(getString(R.string.lilly_video_hint_dialog_content_24));
				clip24Dialog.show();
			}
		} else if (currentStage == 3) {
			if (currentClip == 2) {
				if (clip32Dialog == null) clip32Dialog = createHintDialog(getString(R.string.lilly_video_hint_dialog_content_32));
				clip32Dialog.show();
			} else if (currentClip == 4) {
				if (clip34Dialog == null) clip34Dialog = createHintDialog(getString(R.string.lilly_video_hint_dialog_content_34));
				clip34Dialog.show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lilly_back_button) {
			finish();
			return;
		}

		if (v.getId() == R.id.lilly_help_button) {
			videoView.pause();
			showHintDialog();
			return;
		}

		// The dialog to close is picked from the current stage and clip, the same pair that picked
		// it in showHintDialog, and the video then resumes.
		if (v.getId() == R.id.lilly_continue_button) {
			if (currentStage == 1) {
				if (currentClip == 6) clip16Dialog.dismiss();
			} else if (currentStage == 2) {
				if (currentClip == 4) clip24Dialog.dismiss();
			} else if (currentStage == 3) {
				if (currentClip == 2) clip32Dialog.dismiss();
				else if (currentClip == 4) clip34Dialog.dismiss();
			}

			videoView.start();
			return;
		}

		int resourceId = v.getId();

		// A stage click jumps to that stage's first clip; clicking the current stage again changes
		// nothing, so the playing clip is not restarted.
		int stageIndex = indexOf(stageButtonIds, resourceId);
		if (stageIndex >= 0) {
			if (currentStage != stageIndex + 1) {
				currentStage = stageIndex + 1;
				currentClip = 1;
				refreshUi();
			}

			return;
		}

		// A clip click keeps the current stage, e.g. tapping the third clip view sets currentClip
		// to 3.
		int clipIndex = indexOf(clipViewIds, resourceId);
		if (clipIndex >= 0) {
			if (currentClip != clipIndex + 1) {
				currentClip = clipIndex + 1;
				refreshUi();
			}

			return;
		}
	}

	/**
	 * Advances to the next clip, or from a stage's last clip to clip 1 of the next stage, wrapping
	 * from stage 4 back to stage 1; e.g. stage 2 clip 4 of 4 moves to stage 3 clip 1.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		int currentStageClipCount = stageClipCounts[currentStage - 1];

		if (currentClip < currentStageClipCount) {
			currentClip++;
		} else {
			if (currentStage == 4) currentStage = 1;
			else currentStage++;
			currentClip = 1;
		}

		refreshUi();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lilly_video);

		// The state pair and the id arrays must be set before refreshUi runs at the end, because
		// it reads both.
		currentStage = 1;
		currentClip = 1;

		initResourceIds();

		titleView = (TextView) findViewById(R.id.lilly_title);
		videoView = (VideoView) findViewById(R.id.lilly_video);
		videoView.setOnCompletionListener(this);
		videoView.setOnTouchListener(this);
		// Runs after videoView is assigned, because it rewrites that view's layout params.
		adjustVideoHeight();

		findViewById(R.id.lilly_back_button).setOnClickListener(this);

		for (int i = 0; i < stageButtonIds.length; i++) {
			findViewById(stageButtonIds[i]).setOnClickListener(this);
		}

		for (int i = 0; i < clipViewIds.length; i++) {
			findViewById(clipViewIds[i]).setOnClickListener(this);
		}

		helpButton = (TextView) findViewById(R.id.lilly_help_button);
		// Puts the help icon on the start side of the text.
		helpButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.lilly_video_help_button, 0, 0, 0);
		helpButton.setOnClickListener(this);

		refreshUi();
		// Sends a tracking event through PrefsHelper each time the activity is created.
		PrefsHelper.sendTrackingEventWithType(this, "TRACKING_SITE_ID&rt=2&o=&ViewPage=Interactive_Pen");
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (videoView.isPlaying()) videoView.pause();
			else videoView.start();
			return true;
		}

		return false;
	}
}
