/*
 * Runs one stage of a card game: the stage index from the launching intent picks a row of card
 * images, and each stage has 6, 4 or 5 cards. Cards must be flipped in image-index order. Taps
 * arrive through onClick(FlipImageView), and a correct tap starts a flip. onFlipStart and
 * onFlipEnd lock and unlock the remaining cards, and matchedCount counts finished flips until it
 * equals cardCount and the end dialog opens. The same onClick(View) also handles the buttons of
 * the pause, instruction and end dialogs, which stop, resume or leave the game and its timer.
 */
package com.zensalio.diabetes.activity.learn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zensalio.diabetes.AppConstants;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.view.CardFlipListener;
import com.zensalio.diabetes.view.FlipImageView;
import com.zensalio.diabetes.view.GifImageView;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class InsulinPenGameActivity extends FragmentActivity implements View.OnClickListener, CardFlipListener {

	// Instance of the WebtrendsDataCollector
	private WebtrendsDataCollector analytics = WebtrendsDataCollector.getInstance();

	/**
	 * Row index is the stage index from the intent. Rows hold 6, 4 and 5 images, and the row
	 * length sets cardCount.
	 */
	int[][] cardImages = { {R.drawable.card_1a_v3, R.drawable.card_1b_v3, R.drawable.card_1c_v3, R.drawable.card_1d_v3, R.drawable.card_1e_v3, R.drawable.card_1f_v3 }, { R.drawable.card_2a_v3, R.drawable.card_2b_v3, R.drawable.card_2c_v3, R.drawable.card_2d_v3 },
			{ R.drawable.card_3a_v3, R.drawable.card_3b_v3, R.drawable.card_3c_v3, R.drawable.card_3d_v3, R.drawable.card_3e_v3 } };

	int[][] cardFaceImages = { { R.drawable.card_1_1, R.drawable.card_1_2, R.drawable.card_1_3, R.drawable.card_1_4, R.drawable.card_1_5, R.drawable.card_1_6 }, { R.drawable.card_2_1, R.drawable.card_2_2, R.drawable.card_2_3, R.drawable.card_2_4 },
			{ R.drawable.card_3_1, R.drawable.card_3_2, R.drawable.card_3_3, R.drawable.card_3_4, R.drawable.card_3_5 } };

	/**
	 * Card from the latest FlipImageView tap, read by handleCardTap right after it is set.
	 */
	private FlipImageView clickedCard;

	/**
	 * Six slots cover the largest stage. Slots at or past cardCount get no flip listener.
	 */
	FlipImageView[] cardViews = new FlipImageView[6];
	/**
	 * Starts at -1, and each onFlipEnd adds one. While it is still negative, pause and replay taps
	 * are ignored. It is also the image index of the next card that may be flipped.
	 */
	int matchedCount = -1;
	int stageIndex;
	int cardCount;

	/**
	 * Random permutation of 0..cardCount-1, rebuilt by each shuffleCards call.
	 */
	int[] shuffleOrder;

	private Random random;
	private Animation shakeAnimation;
	private Vibrator vibrator;

	View replayButton;
	View pauseButton;
	GifImageView shuffleGif = null;
	TextView timerText;
	Handler handler;

	SharedPreferences prefs;

	private Timer timer;
	private TimerTask timerTask;
	int elapsedSeconds;

	/**
	 * Dialogs are created on first use and reused for the rest of the activity's life.
	 */
	private PauseMenuDialog pauseDialog = null;
	private GameInstructionDialog instructionDialog = null;
	private EndGameDialog endDialog = null;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {

		super.onCreate( savedInstanceState );
		setContentView( R.layout.learn_insulin_pen_game );

		Intent intent = getIntent();
		stageIndex = intent.getIntExtra( "stage", 0 );
		cardCount = cardImages[stageIndex].length;

		replayButton = findViewById( R.id.learn_insulin_pen_game_replay );
		replayButton.setOnClickListener( this );
		replayButton.setClickable( false );

		pauseButton = findViewById( R.id.learn_insulin_pen_game_pause );
		pauseButton.setOnClickListener( this );
		pauseButton.setClickable( false );

		cardViews[0] = (FlipImageView) findViewById( R.id.learn_insulin_pen_game_card1 );

		cardViews[1] = (FlipImageView) findViewById( R.id.learn_insulin_pen_game_card2 );

		cardViews[2] = (FlipImageView) findViewById( R.id.learn_insulin_pen_game_card3 );

		cardViews[3] = (FlipImageView) findViewById( R.id.learn_insulin_pen_game_card4 );

		cardViews[4] = (FlipImageView) findViewById( R.id.learn_insulin_pen_game_card5 );

		cardViews[5] = (FlipImageView) findViewById( R.id.learn_insulin_pen_game_card6 );

		// Only the first cardCount views get flip animation and callbacks. For a 4-card stage,
		// views 4 and 5 stay untouched.
		for ( int i = 0; i < cardCount; i++ ) {
			cardViews[i].setAnimated( true );
			cardViews[i].setOnFlipListener( this );
		}

		random = new Random();
		vibrator = (Vibrator) getSystemService( VIBRATOR_SERVICE );
		shakeAnimation = AnimationUtils.loadAnimation( this, R.anim.image_shake );
		shakeAnimation.setAnimationListener( new ShakeAnimationListener( this ) );

		timerText = (TextView) findViewById( R.id.learn_insulin_pen_game_timer );
		// The handler must exist before showShuffleAnimation, because that method passes it to the
		// GIF view.
		handler = new GameHandler( this );

		// Same preferences file the stage detail screen reads to decide whether to show
		// instructions.
		prefs = getSharedPreferences( "systemInfo", MODE_PRIVATE );
		showShuffleAnimation();
	}

	@Override
	public void onFlipStart( FlipImageView view ) {

		// Locks the not-yet-matched cards so no second tap starts while a flip animates.
		disableCards();
	}

	@Override
	public void onFlipEnd( FlipImageView view ) {

		// Example: in the 4-card stage, the flip that takes matchedCount from 3 to 4 ends the
		// game. Every other flip re-enables the cards.
		matchedCount++;
		if ( matchedCount == cardCount ) {
			showEndDialog( AppConstants.PEN_GAME_RESULT_COMPLETE );
		} else {
			enableCards();
		}
	}

	@Override
	public void onClick( FlipImageView flipImageView ) {

		clickedCard = flipImageView;
		handleCardTap();
	}

	@Override
	public void onClick( View view ) {

		if ( view.getId() == R.id.learn_insulin_pen_game_pause ) {
			// The timer task is cancelled so no seconds are counted while the pause menu is open.
			// The task is rebuilt by the menu's play button.
			if ( matchedCount>=0 ) {
				cancelTimerTask();
				if ( pauseDialog == null ) {
					pauseDialog = new PauseMenuDialog( this );
					// Not cancelable, so only the menu's own buttons close it.
					pauseDialog.setCancelable( false );
				}
				FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
				pauseDialog.show( fm, "mdf" );
			}
		}else if ( view.getId() == R.id.learn_insulin_pen_game_replay ) {
			if ( matchedCount>=0 ) {
				// Closes the game, returning to whatever screen launched it.
				finish();
			}
		}else if ( view.getId() == R.id.learn_pen_game_menu_play ) {
			pauseDialog.dismiss();
			scheduleTimerTask();
		}else if ( view.getId() == R.id.learn_pen_game_menu_restart ) {
			pauseDialog.dismiss();
			finish();
		}else if ( view.getId() == R.id.learn_pen_game_menu_level ) {
			pauseDialog.dismiss();
			openStageList();
		}else if ( view.getId() == R.id.learn_pen_game_menu_how ) {
			pauseDialog.dismiss();
			showInstructions();
		}else if ( view.getId() == R.id.learn_pen_game_instruction_btn_yes || view.getId() == R.id.learn_pen_game_instruction_btn_nosee ) {
			instructionDialog.dismiss();
			if ( view.getId() == R.id.learn_pen_game_instruction_btn_nosee ) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean( AppConstants.PREF_PEN_GAME_INSTRUCTION_HIDDEN, true );
				// commit writes the flag synchronously, so a stage detail screen opened next
				// already sees it.
				editor.commit();
			}
		}else if ( view.getId() == R.id.learn_pen_game_menu_quit ) {
			pauseDialog.dismiss();
			Intent intent = new Intent( this, InjectionMenuActivity.class );
			// CLEAR_TOP removes activities stacked above an existing InjectionMenuActivity in the
			// task.
			intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivity( intent );
		}else if ( view.getId() == R.id.learn_insulin_pen_game_complete_replay ) {
			endDialog.dismiss();
			finish();
		}else if ( view.getId() == R.id.learn_insulin_pen_game_complete_level ) {
			endDialog.dismiss();
			openStageList();
		}else if ( view.getId() == R.id.learn_insulin_pen_game_complete_forward ) {
			endDialog.dismiss();
			Intent intent = new Intent( this, InsulinPenStageDetailActivity.class );
			intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			// Next stage wraps around: from index 2 the result is (2+1)%3 = 0. The false
			// instruction extra keeps the detail screen from showing its instruction dialog.
			intent.putExtra( "stage", (stageIndex + 1) % 3 );
			intent.putExtra( "instruction", false );
			startActivity( intent );
		}
	}

	/**
	 * The GIF bytes are loaded only on the first call, and later calls just restart the animation
	 * and reshuffle.
	 */
	private void showShuffleAnimation() {

		if ( shuffleGif == null ) {
			shuffleGif = (GifImageView) findViewById( R.id.learn_pen_game_shuffling_gif );
			int id = getResources().getIdentifier( "shuffle_v3", "raw", getPackageName() );
			InputStream is = getResources().openRawResource( id );
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			try {
				// Copies the raw resource one byte at a time into memory until read returns -1 at
				// end of stream.
				int i = is.read();
				while ( i != -1 ) {
					byteStream.write( i );
					i = is.read();
				}
				byte[] bytes = byteStream.toByteArray();
				byteStream.close();
				is.close();
				shuffleGif.setBytes( bytes );
				shuffleGif.setHandler( handler );
			}catch ( IOException e ) {
			}
		}
		shuffleGif.startAnimation();
		shuffleCards();
	}

	private void shuffleCards() {

		shuffleOrder = new int[cardCount];
		for ( int i = 0; i < cardCount; i++ ) {
			shuffleOrder[i] = i;
		}

		// Fisher-Yates shuffle
		for ( int i = cardCount - 1; i >= 1; i-- ) {
			// j lies in 0..i inclusive. For 4 cards, i runs 3, 2, 1, and each position swaps with
			// a random position at or below it.
			int j = random.nextInt( i + 1 );
			if ( i != j ) {
				int temp = shuffleOrder[j];
				shuffleOrder[j] = shuffleOrder[i];
				shuffleOrder[i] = temp;
			}
		}
	}

	final void showEndDialog( int type ) {

		cancelTimerTask();
		if ( endDialog == null ) {
			// type is used only when the dialog is first built, and later calls reuse that
			// instance.
			endDialog = new EndGameDialog( this, type );
			endDialog.setCancelable( false );
		}

		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		endDialog.show( fm, "egf" );
	}

	private void handleCardTap() {

		// A tap counts only on the card whose image index equals matchedCount. Any other card
		// shakes and vibrates for 250 ms.
		if ( clickedCard.getImageIndex() == matchedCount ) {
			clickedCard.toggleFlip();
		}else {
			clickedCard.startAnimation( shakeAnimation );
			vibrator.vibrate( 250 );
		}
	}

	private void disableCards() {

		for ( int i = 0; i < cardCount; i++ ) {
			// Cards below matchedCount are skipped by both this and enableCards, so their
			// clickable state is left as it was.
			if ( cardViews[i].getImageIndex() >= matchedCount ) {
				cardViews[i].setClickable( false );
			}
		}

	}

	final void enableCards() {

		for ( int i = 0; i < cardCount; i++ ) {
			if ( cardViews[i].getImageIndex() >= matchedCount ) {
				cardViews[i].setClickable( true );
			}
		}
	}

	final void startGame() {

		// The clock restarts from the constant each time. The Timer itself is created once and
		// kept.
		elapsedSeconds = AppConstants.PEN_GAME_START_SECONDS;
		if ( timer == null ) {
			timer = new Timer();
		}
		scheduleTimerTask();
	}

	private void cancelTimerTask() {

		if ( timerTask != null ) {
			timerTask.cancel();
			// Clearing the field makes a second cancel a no-op.
			timerTask = null;
		}
	}

	final void scheduleTimerTask() {

		// A fresh task is made on every call because a cancelled java.util.TimerTask cannot be
		// scheduled again. Without a Timer, the task is built but never runs.
		timerTask = new GameTimerTask( this );
		if ( timer != null ) {
			// First tick after one second, then one every second.
			timer.schedule( timerTask, 1000, 1000 ); // 1000 ms.
		}
	}

	final String formatTime( int secs ) {

		// Example: 125 gives min 2 and secs 5, formatted as "02:05". At 100 minutes or more, three
		// digits show.
		int min = secs / 60;
		secs = secs % 60;
		String timeStr = min < 10 ? "0" + String.valueOf( min ) : String.valueOf( min );
		timeStr += ":";
		timeStr += secs < 10 ? "0" + String.valueOf( secs ) : String.valueOf( secs );
		return timeStr;
	}

	private void openStageList() {

		Intent intent = new Intent( this, InsulinPenStageActivity.class );
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		startActivity( intent );
	}

	private void showInstructions() {

		if ( instructionDialog == null ) {
			instructionDialog = new GameInstructionDialog( this );
		}
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		instructionDialog.show( fm, "gidf" );
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if ( timerTask != null ) {
			timerTask.cancel();
			timerTask = null;
		}
		if ( timer != null ) {
			// Cancelling the Timer also ends its background thread.
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Track the current view
		try {
			// Analytics failures are swallowed so they cannot break resuming the screen.
			analytics.onScreenView( AppConstants.WT_PATH_PEN_GAME, AppConstants.WT_DESC_PEN_GAME, AppConstants.WT_EVENT_TYPE, null, AppConstants.WT_GROUP_LEARN );
		}catch ( Exception e ) {
			// ignore
		}
	}

}
