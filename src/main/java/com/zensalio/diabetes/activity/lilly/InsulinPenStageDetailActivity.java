/*
 * Detail screen for one practice stage. It shows the stage title and the stage's step images, and
 * can show a first-time instruction dialog. Tapping an image records its position and opens a
 * picker dialog, and the play button starts the game for a result. A result code of 100 from the
 * game is passed upward, and this screen finishes. Instruction buttons store a flag in the
 * "systemInfo" preferences that later suppresses the dialog.
 */
package com.zensalio.diabetes.activity.lilly;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.utils.PrefsHelper;

/**
 * Insulin pen practice detail
 */
public class InsulinPenStageDetailActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Same images as the game's front cards; each row's length sets how many thumbnails are
	 * filled.
	 */
	private int[][] imageIds = { 
			{ R.drawable.practice_air_1, R.drawable.practice_air_2, R.drawable.practice_air_3,
					R.drawable.practice_air_4, R.drawable.practice_air_5, R.drawable.practice_air_6}, 
			{ R.drawable.practice_dose_1, R.drawable.practice_dose_2,
					R.drawable.practice_dose_3, R.drawable.practice_dose_4 }, 
			{ R.drawable.practice_achieve_1, R.drawable.practice_achieve_2,
					R.drawable.practice_achieve_3, R.drawable.practice_achieve_4,
					R.drawable.practice_achieve_5 } };

	/**
	 * Six slots to match the layout; views beyond a stage's image count keep their layout defaults
	 * and get no listener.
	 */
	private ImageView[] imageViews = new ImageView[6];

	/**
	 * Must be 0-2, since it indexes both pen_stage_names and imageIds.
	 */
	int stage;
	/**
	 * Position (0-5) of the last thumbnail tapped, set before the picker dialog is shown.
	 */
	int selectedIndex;

	private StageDetailInstructionDialogFragment instructionDialog = null;
	private StageDetailVideoDialogFragment pickerDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insulin_pen_stage_detail);
		stage = getIntent().getIntExtra("stage", 0);

		String[] names = getResources().getStringArray(R.array.pen_stage_names);
		TextView titleView = (TextView) findViewById(R.id.pen_stage_title);
		titleView.setText(names[stage]);

		findViewById(R.id.pen_stage_back).setOnClickListener(this);

		imageViews[0] = (ImageView) findViewById(R.id.pen_stage_video_1);
		imageViews[1] = (ImageView) findViewById(R.id.pen_stage_video_2);
		imageViews[2] = (ImageView) findViewById(R.id.pen_stage_video_3);
		imageViews[3] = (ImageView) findViewById(R.id.pen_stage_video_4);
		imageViews[4] = (ImageView) findViewById(R.id.pen_stage_video_5);
		imageViews[5] = (ImageView) findViewById(R.id.pen_stage_video_6);

		for (int i = 0, count = imageIds[stage].length; i < count; i++) {
			imageViews[i].setImageResource(imageIds[stage][i]);
			imageViews[i].setOnClickListener(this);
		}

		findViewById(R.id.pen_stage_play).setOnClickListener(this);
		
		boolean showInstruction = getIntent().getBooleanExtra("instruction", true);
		boolean checked = getSharedPreferences("systemInfo", MODE_PRIVATE)
				.getBoolean("GAME_INSTRUCTION_FLAG", false);
		
		// A dialog the framework restored is the one its buttons close; it is not shown twice.
		instructionDialog = (StageDetailInstructionDialogFragment) getSupportFragmentManager().findFragmentByTag("gidf");
		// The instruction dialog shows only if the caller did not pass instruction=false, the user
		// never checked the box, and this is a fresh creation. Coming from the game's "play next"
		// button it never shows.
		if (showInstruction && !checked && savedInstanceState == null) {
			if (instructionDialog == null) {
				instructionDialog = new StageDetailInstructionDialogFragment(this);
			}
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			instructionDialog.show(transaction, "gidf");
		}

		// Sent from onCreate, so it fires once per creation, including when the activity is
		// recreated.
		PrefsHelper.sendTrackingEventWithType(this, "100029711&rt=2&o=&Click=Interactive_Game_" + names[stage]);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// result 100 closes the whole game flow
		if (100 == resultCode) {
			setResult(100);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// instructionDialog is set only when onCreate showed or the framework restored it, and only
		// its buttons send these ids.
		if (v.getId() == R.id.game_instruction_close || v.getId() == R.id.game_instructions_close_check) {
			instructionDialog.dismiss();
			if (v.getId() == R.id.game_instructions_close_check) {
				SharedPreferences.Editor editor = getSharedPreferences(
						"systemInfo", MODE_PRIVATE).edit();
				editor.putBoolean("GAME_INSTRUCTION_FLAG", true);
				editor.commit();
			}
		} else if (v.getId() == R.id.pen_stage_back) {
			finish();
		} else if (v.getId() == R.id.pen_stage_play) {
			Intent intent = new Intent(InsulinPenStageDetailActivity.this, 
				InsulinPenGameActivity.class);
			intent.putExtra("stage", stage);
			startActivityForResult(intent, 0);
		} else {
			if (v.getId() == R.id.pen_stage_video_1) {
				selectedIndex = 0;
			} else if (v.getId() == R.id.pen_stage_video_2) {
				selectedIndex = 1;
			} else if (v.getId() == R.id.pen_stage_video_3) {
				selectedIndex = 2;
			} else if (v.getId() == R.id.pen_stage_video_4) {
				selectedIndex = 3;
			} else if (v.getId() == R.id.pen_stage_video_5) {
				selectedIndex = 4;
			} else if (v.getId() ==	R.id.pen_stage_video_6) {
				selectedIndex = 5;
			}
			
			// The picker fragment is created once and reused for later taps under the tag "pidf".
			if (pickerDialog == null) {
				pickerDialog = new StageDetailVideoDialogFragment(this);
			}
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			pickerDialog.show(transaction, "pidf");
		} 
	}
}
