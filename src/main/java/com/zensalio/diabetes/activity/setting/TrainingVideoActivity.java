/*
 * Plays a video from a fixed http address in a VideoView scaled to 80 percent of the screen, with
 * a media controller and a progress bar that hides once playback is prepared. onCreate finds and
 * sizes the view, then starts playback. The screen closes when the video ends or one view is
 * clicked, and onPause pauses playback. Each resume sends a tracking event.
 */
package com.zensalio.diabetes.activity.setting;

import android.app.Activity;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.zensalio.diabetes.utils.PrefsHelper;

public class TrainingVideoActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener {
   private VideoView videoView;
   private MediaController mediaController;
   private ProgressBar progressBar;

   private void initVideoView() {
      this.videoView = (VideoView)this.findViewById(2131493216);
      this.progressBar = (ProgressBar)this.findViewById(2131493217);
      this.videoView.setOnCompletionListener(this);
      this.videoView.setOnPreparedListener(this);
      this.mediaController = new MediaController(this);
      this.videoView.setMediaController(this.mediaController);
      this.adjustVideoSize();
   }

   private void setupListeners() {
      this.findViewById(2131492916).setOnClickListener(this);
   }

   private void adjustVideoSize() {
      Display display = this.getWindowManager().getDefaultDisplay();
      Point point = new Point();
      display.getSize(point);
      int displayWidth = point.x;
      int displayHeight = point.y;
      ViewGroup.LayoutParams params = this.videoView.getLayoutParams();
      // Multiplying before dividing keeps integer precision: a 1080 × 1920 screen gives 864 wide
      // and 1536 high, whereas 640/800 evaluated first would be 0.
      params.height = displayHeight * 640/800;
      params.width = displayWidth*640/ 800;
      this.videoView.setLayoutParams(params);
      this.videoView.invalidate();
   }

   private void playVideo() {
      // Pausing first stops any current playback before the URI is replaced. start() may run
      // before the media is prepared, and onPrepared starts it again.
      if(this.videoView.isPlaying()) {
         this.videoView.pause();
      }

      this.videoView.setVideoURI(this.getVideoUri());
      this.videoView.start();
   }

   private Uri getVideoUri() {
      return Uri.parse("http://media.example/assets/video/OperationVideoMobile.mp4");
   }

   public void onClick(View view) {
      if(view.getId() == 2131492916) {
         this.finish();
      }

   }

   public void onCompletion(MediaPlayer player) {
      this.finish();
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903104);
      this.initVideoView();
      this.setupListeners();
      // Requires initVideoView to run first, since playVideo uses videoView.
      this.playVideo();
   }

   protected void onPause() {
      super.onPause();
      this.videoView.pause();
   }

   public void onPrepared(MediaPlayer player) {
      this.videoView.start();
      this.videoView.requestFocus();
      this.progressBar.setVisibility(View.GONE);
   }

   protected void onResume() {
      super.onResume();

      try {
         PrefsHelper.sendTrackingEventWithType(this, "100029718&rt=2&o=");
      } catch (Exception e) {
      }

   }
}
