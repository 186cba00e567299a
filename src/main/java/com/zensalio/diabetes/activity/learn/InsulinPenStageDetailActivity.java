/*
 * Stage detail screen: it shows the stage title and card images for the stage index passed in, can
 * open a preview of any card, and starts the game for that stage. An instruction dialog opens on
 * entry unless the caller passes false for "instruction" or the user has chosen to hide it. The
 * dialog's buttons report back to this activity's onClick.
 */
package com.zensalio.diabetes.activity.learn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.diabetes.AppConstants;
import com.zensalio.diabetes.R;

public class InsulinPenStageDetailActivity extends FragmentActivity implements View.OnClickListener {

	private View exitButton;
	private View startButton;
	private TextView titleText;
	private String[] stageTitles;
	/**
	 * Same per-stage rows as the game screen, so both show the same cards for one stage index.
	 */
	private int[][] cardImages = { { R.drawable.card_1a_v3, R.drawable.card_1b_v3, R.drawable.card_1c_v3, R.drawable.card_1d_v3, R.drawable.card_1e_v3, R.drawable.card_1f_v3 },
			{ R.drawable.card_2a_v3, R.drawable.card_2b_v3, R.drawable.card_2c_v3, R.drawable.card_2d_v3 }, { R.drawable.card_3a_v3, R.drawable.card_3b_v3, R.drawable.card_3c_v3, R.drawable.card_3d_v3, R.drawable.card_3e_v3 } };

	int stageIndex;
	/**
	 * Index 0–5 of the last card tapped. It keeps its old value if a click matches no card id.
	 */
	int selectedCard;
	private ImageView[] cardViews = new ImageView[6];

	private DetailInstructionDialog instructionDialog = null;
	private CardPreviewDialog previewDialog = null;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {

		super.onCreate( savedInstanceState );
		setContentView( R.layout.learn_insulin_pen_stage_detail );
		Intent intent = getIntent();
		// Defaults to stage 0 when no extra is given.
		stageIndex = intent.getIntExtra( "stage", 0 );
		stageTitles = getResources().getStringArray( R.array.learn_lilly_insulin_pen_stage );
		titleText = (TextView) findViewById( R.id.learn_insulin_pen_stage_detail_title );
		// The title array must have an entry for every stage index, or this lookup fails.
		titleText.setText( stageTitles[stageIndex] );
		exitButton = findViewById( R.id.learn_insulin_pen_stage_detail_btn_exit );
		exitButton.setOnClickListener( this );
		cardViews[0] = (ImageView) findViewById( R.id.learn_insulin_pen_stage_detail_card1 );

		cardViews[1] = (ImageView) findViewById( R.id.learn_insulin_pen_stage_detail_card2 );

		cardViews[2] = (ImageView) findViewById( R.id.learn_insulin_pen_stage_detail_card3 );

		cardViews[3] = (ImageView) findViewById( R.id.learn_insulin_pen_stage_detail_card4 );

		cardViews[4] = (ImageView) findViewById( R.id.learn_insulin_pen_stage_detail_card5 );

		cardViews[5] = (ImageView) findViewById( R.id.learn_insulin_pen_stage_detail_card6 );

		int cardCount = cardImages[stageIndex].length;
		// Only the stage's cards get an image and listener. Extra views keep their layout state.
		for ( int i = 0; i < cardCount; i++ ) {
			cardViews[i].setImageResource( cardImages[stageIndex][i] );
			cardViews[i].setOnClickListener( this );
		}

		startButton = findViewById( R.id.learn_insulin_pen_stage_detail_start );
		startButton.setOnClickListener( this );

		// The extra defaults to true, so only callers such as the game's forward button skip the
		// dialog.
		boolean needShow = intent.getBooleanExtra( "instruction", true );
		SharedPreferences prefs = getSharedPreferences( "systemInfo", MODE_PRIVATE );
		boolean notShow = prefs.getBoolean( AppConstants.PREF_PEN_GAME_INSTRUCTION_HIDDEN, false );
		// Shown only when the caller allows it and the stored hide flag is unset.
		if ( needShow && !notShow ) {
			if ( instructionDialog == null ) {
				instructionDialog = new DetailInstructionDialog( this );
			}
			FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
			instructionDialog.show( fm, "gidf" );
		}
	}

	@Override
	public void onClick( View v ) {

		if ( v.getId() == R.id.learn_pen_game_instruction_btn_yes || v.getId() == R.id.learn_pen_game_instruction_btn_nosee ) {
			instructionDialog.dismiss();
			if ( v.getId() == R.id.learn_pen_game_instruction_btn_nosee ) {
				SharedPreferences prefs = getSharedPreferences( "systemInfo", MODE_PRIVATE );
				SharedPreferences.Editor editor = prefs.edit();
				// Same flag the game's instruction dialog sets, so hiding it in either place hides
				// it in both.
				editor.putBoolean( AppConstants.PREF_PEN_GAME_INSTRUCTION_HIDDEN, true );
				editor.commit();
			}
		}else if ( v.getId() == R.id.learn_insulin_pen_stage_detail_btn_exit ) {
			finish();
		}else if ( v.getId() == R.id.learn_insulin_pen_stage_detail_start ) {
			Intent intent = new Intent( this, InsulinPenGameActivity.class );
			intent.putExtra( "stage", stageIndex );
			// Request code 0 is passed, and the game returns here by finishing.
			startActivityForResult( intent, 0 );
		}else {
			if ( v.getId() == R.id.learn_insulin_pen_stage_detail_card1 ) {
				selectedCard = 0;
			}else if ( v.getId() == R.id.learn_insulin_pen_stage_detail_card2 ) {
				selectedCard = 1;
			}else if ( v.getId() == R.id.learn_insulin_pen_stage_detail_card3 ) {
				selectedCard = 2;
			}else if ( v.getId() == R.id.learn_insulin_pen_stage_detail_card4 ) {
				selectedCard = 3;
			}else if ( v.getId() == R.id.learn_insulin_pen_stage_detail_card5 ) {
				selectedCard = 4;
			}else if ( v.getId() == R.id.learn_insulin_pen_stage_detail_card6 ) {
				selectedCard = 5;
			}

			// One preview dialog is created and reused for every card tap.
			if ( previewDialog == null ) {
				previewDialog = new CardPreviewDialog( this );
			}
			FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
			previewDialog.show( fm, "pidf" );
		}
	}

}
