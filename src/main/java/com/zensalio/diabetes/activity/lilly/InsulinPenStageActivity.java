/*
 * Stage picker: three cards open the stage detail screen for stages 0, 1 and 2 and wait for its
 * result. A result code of 100 coming back is passed upward, and this screen finishes too.
 */
package com.zensalio.diabetes.activity.lilly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.zensalio.diabetes.R;

/**
 * Insulin pen practice main
 */
public class InsulinPenStageActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insulin_pen_stage);
		findViewById(R.id.pen_stage_button_back).setOnClickListener(this);
		findViewById(R.id.pen_stage_card_1).setOnClickListener(this);
		findViewById(R.id.pen_stage_card_2).setOnClickListener(this);
		findViewById(R.id.pen_stage_card_3).setOnClickListener(this);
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
	public void onClick(View view) {
		// Exceptions while starting a screen are printed instead of crashing the picker.
		try {
			if (view.getId() == R.id.pen_stage_button_back) {
				finish();
			} else if (view.getId() == R.id.pen_stage_card_1) {
				Intent intent = new Intent(InsulinPenStageActivity.this,
						InsulinPenStageDetailActivity.class);
				intent.putExtra("stage", 0);
				// Every stage uses request code 0; onActivityResult checks only the result code.
				startActivityForResult(intent, 0);
			} else if (view.getId() == R.id.pen_stage_card_2) {
				Intent intent = new Intent(InsulinPenStageActivity.this,
						InsulinPenStageDetailActivity.class);
				intent.putExtra("stage", 1);
				startActivityForResult(intent, 0);
			} else if (view.getId() == R.id.pen_stage_card_3) {
				Intent intent = new Intent(InsulinPenStageActivity.this,
						InsulinPenStageDetailActivity.class);
				intent.putExtra("stage", 2);
				startActivityForResult(intent, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
