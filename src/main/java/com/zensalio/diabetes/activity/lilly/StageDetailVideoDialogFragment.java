/*
 * Plays the video for the stage detail activity's selected stage and step inside a dialog. The
 * clip is found by name among the raw resources, starts as soon as the view is built and loops
 * once prepared. Dismissing the dialog stops playback before the dialog closes.
 */
package com.zensalio.diabetes.activity.lilly;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.zensalio.diabetes.R;

import java.io.File;

public class StageDetailVideoDialogFragment extends DialogFragment {
	InsulinPenStageDetailActivity activity;
	private VideoView videoView;
	
	public StageDetailVideoDialogFragment() {
	}
	
	StageDetailVideoDialogFragment(InsulinPenStageDetailActivity activity) {
		this.activity = activity;
	}
	
	private Uri buildVideoUri() {
		// Stage and index are zero-based on the activity, but resource names are one-based, e.g.
		// stage 0 and index 2 give video_1_3.
		String videoName = "video_" + String.valueOf(activity.stage + 1) + "_" + String.valueOf(activity.selectedIndex + 1);
		// getIdentifier returns 0 when no raw resource has that name.
		int resIdentifier = getResources().getIdentifier(videoName, "raw", activity.getPackageName());
		return Uri.parse("android.resource://" + activity.getPackageName() + File.separator + resIdentifier);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (InsulinPenStageDetailActivity) getActivity();
		
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lilly_insulin_pen_stage_detail_video, container, false);
		
		videoView = (VideoView) view.findViewById(R.id.stage_detail_video);
		// Places the video surface on top of its window, so the dialog does not cover it.
		videoView.setZOrderOnTop(true);
		videoView.setVideoURI(buildVideoUri());		
        videoView.setOnPreparedListener(new LoopingPreparedListener(this));
		videoView.requestFocus();
		videoView.start();
		
		return view;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		videoView.stopPlayback();
		super.onDismiss(dialog);
	}
}
