/*
 * Plays a video from a fixed http address in a VideoView with a media controller. A progress bar
 * shows until playback is prepared, and the screen closes when the video ends or one view is
 * clicked. onCreate wires the view and listeners, then starts playback; onPause pauses it. A
 * configuration change that the activity handles itself switches the screen between two layouts by
 * orientation. A tracking event goes out on each resume.
 */
package com.zensalio.diabetes.activity.setting;

import android.view.WindowManager;
import android.view.Window;
import android.app.Activity;
import android.content.res.Configuration;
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

public class IntroductionVideoActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener {
   private VideoView videoView;
   private ProgressBar progressBar;

   private void initVideoView() {
      this.videoView = (VideoView)this.findViewById(2131493216);
      this.progressBar = (ProgressBar)this.findViewById(2131493217);
      MediaController mediaController = new MediaController(this);
      this.videoView.setOnCompletionListener(this);
      this.videoView.setOnPreparedListener(this);
      this.videoView.setMediaController(mediaController);
      this.videoView.requestFocus();
      // This must run after videoView is found, since it edits that view's layout params.
      this.adjustVideoSize();
   }

   private void setupListeners() {
      this.findViewById(2131492916).setOnClickListener(this);
   }

   private void adjustVideoSize()
   {
      Display display = getWindowManager().getDefaultDisplay();
      Point point = new Point();
      display.getSize(point);

      // The video height follows the screen width
      ViewGroup.LayoutParams params = videoView.getLayoutParams();
      // On a 1080 × 1920 screen the view becomes 1080 pixels high, and its width stays as the
      // layout sets it.
      params.height = point.x;

      videoView.setLayoutParams(params);
      videoView.invalidate();
   }

   private void playVideo() {
      // Pausing first lets a call during playback restart with the URI set afresh. start() may run
      // before the media is prepared, and onPrepared calls it again once it is.
      if(this.videoView.isPlaying()) {
         this.videoView.pause();
         this.videoView.setVideoURI(this.getVideoUri());
      }

      this.videoView.setVideoURI(this.getVideoUri());
      this.videoView.start();
   }

   private Uri getVideoUri() {
      return Uri.parse("http://media.example/assets/video/MarketingVideo.mp4");
   }

   public void onClick(View view) {
      if(view.getId() == 2131492916) {
         this.finish();
      }

   }

   public void onCompletion(MediaPlayer player) {
      this.finish();
   }

   public void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      // Runs only for changes the activity declares it handles; otherwise Android recreates the
      // activity and onCreate runs instead. Orientation value 1 shows view 2131493070 and value 2
      // hides it, and each branch also sets a background colour and a window flag. Any other value
      // changes nothing.
      if(configuration.orientation == 1) {
         this.findViewById(2131493070).setVisibility(View.VISIBLE);
         this.findViewById(2131493215).setBackgroundColor(-1);
         this.getWindow().clearFlags(1024);
      }

      if(configuration.orientation == 2) {
         this.findViewById(2131493070).setVisibility(View.GONE);
         this.findViewById(2131493215).setBackgroundColor(-16777216);
         this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must come before setContentView, since Android rejects window features requested after the
      // content is set.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(2130903092);
      this.initVideoView();
      this.setupListeners();
      // playVideo uses the videoView that initVideoView assigns, so these calls must stay in this
      // order.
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
         PrefsHelper.sendTrackingEventWithType(this, "100029717&rt=2&o=");
      } catch (Exception e) {
      }

   }
}
