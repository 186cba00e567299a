/*
 * End-of-round dialog for the insulin pen game. A resultType of 1 shows a win. The elapsed time is
 * 60 minus the activity's remaining seconds, it is saved as the best time when it beats the stored
 * one, and it earns up to two full stars. Any other type shows a retry message with the time 00:00
 * and no stars. Cancelling the dialog finishes the activity, and its three buttons send clicks to
 * the activity.
 */
package com.zensalio.diabetes.activity.lilly;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.diabetes.R;

@SuppressLint("ValidFragment")
public class GameResultDialogFragment extends DialogFragment {
	InsulinPenGameActivity activity;
	/**
	 * 1 selects the win layout and any other value selects the retry layout; it is set only by the
	 * two-argument constructor, so on the no-argument path it stays 0.
	 */
	private int resultType;
	
	public GameResultDialogFragment() {
	}
	
	public GameResultDialogFragment(InsulinPenGameActivity activity, int resultType) {
		this.activity = activity;
		this.resultType = resultType;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		((InsulinPenGameActivity) getActivity()).finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (InsulinPenGameActivity) getActivity();
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_MinWidth);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity.backButton.setVisibility(View.INVISIBLE);
		activity.menuButton.setVisibility(View.INVISIBLE);
		View result = inflater.inflate(R.layout.lilly_game_result, container, false);
		InsulinPenGameActivity activity = (InsulinPenGameActivity) getActivity();
		
		final TextView turnsText = (TextView) result.findViewById(R.id.turns_text);
		final ImageView star1 = (ImageView) result.findViewById(R.id.star_1);
		final ImageView star2 = (ImageView) result.findViewById(R.id.star_2);
		if (resultType == 1) {
			SharedPreferences sharedResult = getActivity().getSharedPreferences("systemInfo", Context.MODE_PRIVATE);
			// -1 means no best time has been saved yet.
			int bestTime = sharedResult.getInt("GAME_BEST_TIME", -1);
			// Elapsed seconds, e.g. 23 seconds left gives 60 - 23 = 37.
			int currentTime = 60 - this.activity.seconds;
			// A lower time is better, so the value is stored on the first win or when the new time
			// is strictly faster; a tie keeps the old value.
			if (bestTime == -1 || bestTime > currentTime) {
				int timer2 = 60 - this.activity.seconds;
				SharedPreferences.Editor authEditor = sharedResult.edit();
				authEditor.putInt("GAME_BEST_TIME", timer2);
				authEditor.commit();
			}

			turnsText.setText(this.activity.formatTime(currentTime));
			// Star 1 turns full under 40 elapsed seconds and star 2 under 20; at 40 or more
			// neither changes.
			if (currentTime < 40) {
				star1.setImageResource(R.drawable.lilly_game_result_star_full);
			}
			if (currentTime < 20) {
				star2.setImageResource(R.drawable.lilly_game_result_star_full);
			}
		} else {
			final TextView title = (TextView) result.findViewById(R.id.title);
			// Non-winning results reuse the same layout, retitled in orange with the retry text,
			// and the turns image and both stars are removed from the layout.
			title.setText(this.getResources().getString(R.string.game_dialog_result_title_retry));
			title.setTextColor(this.getResources().getColor(R.color.orange));
			
			final TextView timerText = (TextView) result.findViewById(R.id.timer_text);
			timerText.setText(this.getResources().getString(R.string.game_dialog_result_description_retry));
			
			turnsText.setText("00:00");
			
			final ImageView turnsImage = (ImageView) result.findViewById(R.id.turns_img);
			turnsImage.setVisibility(View.GONE);
			star1.setVisibility(View.GONE);
			star2.setVisibility(View.GONE);
		}
		
		// All three buttons use the host activity as listener, which distinguishes them by id.
		result.findViewById(R.id.game_result_play_next).setOnClickListener(activity);
		result.findViewById(R.id.game_result_exit).setOnClickListener(activity);
		result.findViewById(R.id.game_result_back_stage).setOnClickListener(activity);
		
		return result;
	}
}
