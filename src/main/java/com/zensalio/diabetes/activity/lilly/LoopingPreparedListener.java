/*
 * Once the media player for a stage video is prepared, turns on looping so the clip replays until
 * playback is stopped.
 */
package com.zensalio.diabetes.activity.lilly;

import android.media.MediaPlayer;

class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {
	final StageDetailVideoDialogFragment dialog;
	
	LoopingPreparedListener(StageDetailVideoDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
    }
}
