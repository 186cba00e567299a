/*
 * Stage picker: each of three stage buttons opens the stage detail screen with that stage's
 * constant as the "stage" extra, and the exit button closes this screen.
 */
package com.zensalio.diabetes.activity.learn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zensalio.diabetes.AppConstants;
import com.zensalio.diabetes.R;

public class InsulinPenStageActivity extends Activity implements View.OnClickListener {

	private View stage1Button;
	private View stage2Button;
	private View stage3Button;
	private View exitButton;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {

		super.onCreate( savedInstanceState );
		setContentView( R.layout.learn_insulin_pen_stage );
		exitButton = findViewById( R.id.learn_insulin_pen_stage_btn_exit );
		exitButton.setOnClickListener( this );
		stage1Button = findViewById( R.id.learn_lilly_insulin_pen_stage1 );
		stage1Button.setOnClickListener( this );
		stage2Button = findViewById( R.id.learn_lilly_insulin_pen_stage2 );
		stage2Button.setOnClickListener( this );
		stage3Button = findViewById( R.id.learn_lilly_insulin_pen_stage3 );
		stage3Button.setOnClickListener( this );
	}

	/**
	 * The stage constant becomes the row index into the detail screen's card table and title
	 * array, so it must be 0, 1 or 2.
	 */
	@Override
	public void onClick( View v ) {

		if ( v.getId() == R.id.learn_insulin_pen_stage_btn_exit ) {
			finish();
		}else if ( v.getId() == R.id.learn_lilly_insulin_pen_stage1 ) {
			Intent intent = new Intent(this, InsulinPenStageDetailActivity.class);
			intent.putExtra("stage", AppConstants.PEN_STAGE_ONE );
			startActivity(intent);
		}else if ( v.getId() == R.id.learn_lilly_insulin_pen_stage2 ) {
			Intent intent = new Intent(this, InsulinPenStageDetailActivity.class);
			intent.putExtra("stage", AppConstants.PEN_STAGE_TWO );
			startActivity(intent);
		}else if ( v.getId() == R.id.learn_lilly_insulin_pen_stage3 ) {
			Intent intent = new Intent(this, InsulinPenStageDetailActivity.class);
			intent.putExtra("stage", AppConstants.PEN_STAGE_THREE );
			startActivity(intent);
		}
	}
}
