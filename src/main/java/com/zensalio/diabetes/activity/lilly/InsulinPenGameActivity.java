/*
 * Card-ordering practice game for one of three stages, chosen by the "stage" extra. On creation it
 * plays a shuffle GIF and shuffles the card order. A tapped card flips only if its image index
 * equals matchedCount, so cards must be turned in order 0, 1, 2 and so on; a wrong card plays a
 * shake animation and vibrates. onFlipStart locks the cards and onFlipEnd advances matchedCount.
 * When every card is turned, the result dialog opens. A java.util.Timer runs a countdown task once
 * per second, and the buttons of the menu, instruction and result dialogs are all routed through
 * onClick.
 */
package com.zensalio.diabetes.activity.lilly;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.view.FlipImageListener;
import com.zensalio.diabetes.view.FlipImageView;
import com.zensalio.diabetes.view.GifImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Insulin pen game
 */
public class InsulinPenGameActivity extends FragmentActivity implements
        FlipImageListener, OnClickListener {

    /**
     * Index 0-2 into both image tables; it also picks the next stage for "play next".
     */
    int stage;
    /**
     * Row length for the stage: 6, 4 or 5 cards.
     */
    int cardCount;

    /**
     * One row per stage; a card's position in its row is its required flip order.
     */
    int[][] frontImageIds = {
            { R.drawable.practice_air_1, R.drawable.practice_air_2, R.drawable.practice_air_3, R.drawable.practice_air_4,
                    R.drawable.practice_air_5, R.drawable.practice_air_6 },
            { R.drawable.practice_dose_1, R.drawable.practice_dose_2,
                    R.drawable.practice_dose_3, R.drawable.practice_dose_4 },
            { R.drawable.practice_achieve_1, R.drawable.practice_achieve_2,
                    R.drawable.practice_achieve_3, R.drawable.practice_achieve_4,
                    R.drawable.practice_achieve_5 } };

    /**
     * Backs for the same cards, parallel to frontImageIds row by row and position by position.
     */
    int[][] backImageIds = {
            { R.drawable.practice_air_bg_1, R.drawable.practice_air_bg_2,
                    R.drawable.practice_air_bg_3, R.drawable.practice_air_bg_4,
                    R.drawable.practice_air_bg_5, R.drawable.practice_air_bg_6 },
            { R.drawable.practice_dose_bg_1, R.drawable.practice_dose_bg_2,
                    R.drawable.practice_dose_bg_3, R.drawable.practice_dose_bg_4 },
            { R.drawable.practice_achieve_bg_1,
                    R.drawable.practice_achieve_bg_2,
                    R.drawable.practice_achieve_bg_3,
                    R.drawable.practice_achieve_bg_4,
                    R.drawable.practice_achieve_bg_5 } };

    private Random random;

    private Animation flipAnimation;

    /**
     * The layout always has six card views; only the first cardCount get a flip listener.
     */
    FlipImageView[] flipViews = new FlipImageView[6];

    private FlipImageView currentFlipView;

    private Vibrator vibrator;

    View backButton;
    View menuButton;
    TextView timerText;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left on the countdown; resetTimer starts it at 60.
     */
    int seconds;

    GifImageView gifView = null;

    SharedPreferences preferences;

    int[] shuffledOrder;

    /**
     * Number of cards turned so far. It starts at -1, and while it is below 0 the back and menu
     * buttons are ignored.
     */
    int matchedCount = -1;

    private GameOptionsDialogFragment menuDialog = null;

    private GameInstructionDialogFragment instructionDialog = null;

    private GameResultDialogFragment resultDialog = null;

    Handler timerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the framework restored is the one its buttons close.
        instructionDialog = (GameInstructionDialogFragment) getSupportFragmentManager().findFragmentByTag("gidf");
        menuDialog = (GameOptionsDialogFragment) getSupportFragmentManager().findFragmentByTag("mdf");
        resultDialog = (GameResultDialogFragment) getSupportFragmentManager().findFragmentByTag("egf");
        setContentView(R.layout.activity_insulin_pen_game);
        stage = getIntent().getIntExtra("stage", 0);

        // stage must be 0-2, or this lookup throws.
        cardCount = frontImageIds[stage].length;

        backButton = findViewById(R.id.pen_game_button_back);
        backButton.setOnClickListener(this);
        // Both buttons start non-clickable; onClick also requires matchedCount >= 0 before acting
        // on them.
        backButton.setClickable(false);
        menuButton = findViewById(R.id.pen_game_button_menu);
        menuButton.setOnClickListener(this);
        menuButton.setClickable(false);

        flipViews[0] = (FlipImageView) findViewById(R.id.pen_game_card_1);
        flipViews[1] = (FlipImageView) findViewById(R.id.pen_game_card_2);
        flipViews[2] = (FlipImageView) findViewById(R.id.pen_game_card_3);
        flipViews[3] = (FlipImageView) findViewById(R.id.pen_game_card_4);
        flipViews[4] = (FlipImageView) findViewById(R.id.pen_game_card_5);
        flipViews[5] = (FlipImageView) findViewById(R.id.pen_game_card_6);

        // Only the cards used by this stage get animation and the flip callback, so spare views
        // never call back into the game.
        for (int i = 0; i < cardCount; i++) {
            flipViews[i].setAnimated(true);
            flipViews[i].setOnFlipListener(InsulinPenGameActivity.this);
        }
        random = new Random();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        flipAnimation = AnimationUtils.loadAnimation(this, R.anim.game_anim);
        flipAnimation.setAnimationListener(new GameAnimationListener(this));

        timerText = (TextView) findViewById(R.id.pen_game_timer);

        timerHandler = new GameMessageHandler(this);
        // Same preference file and GAME_INSTRUCTION_FLAG key that the stage detail screen reads.
        preferences = getSharedPreferences("systemInfo",
                Context.MODE_PRIVATE);
        loadShuffleAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the task and the Timer are cancelled, so the Timer's background thread stops with
        // the activity.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The GIF is decoded only on the first call, while gifView is null; later calls just replay it
     * and reshuffle. The raw resource is looked up by name at run time and copied byte by byte
     * into memory before being handed to the view along with timerHandler. If reading fails, the
     * trace is printed and play() is still called.
     */
    private void loadShuffleAnimation() {
        if (gifView == null) {
            gifView = (GifImageView) findViewById(R.id.pen_game_pop_effect);
            int gifSrcId = getResources().getIdentifier("shuffle_v3", "raw",
                    getPackageName());
            InputStream gifSrc = getResources().openRawResource(gifSrcId);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int index;
            try {
                while ((index = gifSrc.read()) != -1) {
                    outputStream.write(index);
                }
                byte[] gifBytes = outputStream.toByteArray();
                outputStream.close();
                gifSrc.close();
                gifView.setBytes(gifBytes);
                gifView.setHandler(timerHandler);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        gifView.play();
        shuffleCards();
    }

    // Fisher-Yates shuffle of the card order
    private void shuffleCards() {
        // Starts from the identity order 0..cardCount-1; for 4 cards, {0,1,2,3}.
        shuffledOrder = new int[cardCount];
        for (int i = 0; i < cardCount; i++) {
            shuffledOrder[i] = i;
        }

        // Each step swaps position i with a uniform random position in 0..i, giving every order
        // the same chance; an equal pair is simply skipped.
        for (int i = cardCount - 1; i >= 1; i--) {
            int source = random.nextInt(i + 1);
            if (i != source) {
                int temp = shuffledOrder[source];
                shuffledOrder[source] = shuffledOrder[i];
                shuffledOrder[i] = temp;
            }
        }
    }

    /**
     * The Timer is created lazily and then reused; only the task is replaced on each schedule.
     */
    final void resetTimer() {
        seconds = 60;
        if (timer == null) {
            timer = new Timer();
        }
        scheduleTimer();
    }

    /**
     * Only the task is cancelled; the Timer stays alive so scheduleTimer can reuse it without
     * resetting seconds.
     */
    private void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    final void scheduleTimer() {
        // A new task is needed each time because java.util.Timer refuses a task that was cancelled
        // or already scheduled. The first tick comes after one second, then one per second.
        timerTask = new GameCountdownTask(this);
        if (timer != null) {
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    /**
     * Splits the value into minutes and seconds, each padded to two digits: 75 gives "01:15", 60
     * gives "01:00" and 5 gives "00:05". Minutes of 10 or more print as they are.
     */
    String formatTime(int seconds) {
        int minutes = seconds / 60;
        seconds = seconds % 60;

        StringBuilder sb = new StringBuilder();
        sb.append(minutes >= 10 ? String.valueOf(minutes) : "0"
                + String.valueOf(minutes));
        sb.append(":");
        sb.append(seconds >= 10 ? String.valueOf(seconds) : "0"
                + String.valueOf(seconds));
        return sb.toString();
    }

    private void onCardFlipped() {
        // The card is correct only if it is the next one in order; for example, with matchedCount
        // 2, only the card with image index 2 flips.
        if (currentFlipView.getImageIndex() == matchedCount) {
            currentFlipView.flip();
        } else {
            currentFlipView.startAnimation(flipAnimation);
            vibrator.vibrate(250);
        }
    }

    @Override
    public void onFlipRequested(FlipImageView view) {
        currentFlipView = view;
        onCardFlipped();
    }

    @Override
    public void onFlipStart(FlipImageView view) {
        // The card being flipped has index == matchedCount at this point, so it is locked along
        // with all later cards. Cards already turned have lower indexes and are left alone.
        disableCards();
    }

    @Override
    public void onFlipEnd(FlipImageView view) {
        // Example for stage 1 (4 cards): after the card with index 3 ends its flip, the count
        // becomes 4, which equals cardCount, and the result dialog opens.
        matchedCount++;
        if (matchedCount == cardCount) {
            showResultDialog(1);
        } else {
            // Re-enables only indexes at or above the new count, so the card just turned stays
            // unclickable.
            enableCards();
        }
    }

    void showResultDialog(int code) {
        // Stops the countdown before the dialog appears, so no tick runs while it is open.
        cancelTimer();
        if (resultDialog == null) {
            // The fragment is built once and then reused, so a reused dialog keeps the code it was
            // created with. Because it is not cancellable, only its buttons close it.
            resultDialog = new GameResultDialogFragment(this, code);
            resultDialog.setCancelable(false);
        }
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        resultDialog.show(transaction, "egf");
    }

    private void disableCards() {
        for (int i = 0; i < cardCount; i++) {
            if (flipViews[i].getImageIndex() >= matchedCount) {
                flipViews[i].setClickable(false);
            }
        }
    }

    final void enableCards() {
        for (int i = 0; i < cardCount; i++) {
            if (flipViews[i].getImageIndex() >= matchedCount) {
                flipViews[i].setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The menu pauses the countdown by cancelling the task; game_options_back resumes it from
        // the remaining seconds.
        if (v.getId() == R.id.pen_game_button_menu && matchedCount >= 0) {
            cancelTimer();
            if (menuDialog == null) {
                menuDialog = new GameOptionsDialogFragment(this);
                menuDialog.setCancelable(false);
            }
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            menuDialog.show(transaction, "mdf");
        } else if (v.getId() == R.id.pen_game_button_back && matchedCount >= 0) {
            finish();
        } else if (v.getId() == R.id.game_options_back) {
            menuDialog.dismiss();
            scheduleTimer();
        } else if (v.getId() == R.id.game_options_exit_app) {
            menuDialog.dismiss();
            finish();
        } else if (v.getId() == R.id.game_options_back_stage) {
            menuDialog.dismiss();
            goToStageActivity();
        } else if (v.getId() == R.id.game_options_instruction) {
            menuDialog.dismiss();
            showInstructionDialog();
        } else if (v.getId() == R.id.game_instruction_close
                || v.getId() == R.id.game_instructions_close_check) {
            instructionDialog.dismiss();
            if (v.getId() == R.id.game_instructions_close_check) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("GAME_INSTRUCTION_FLAG", true);
                // commit() writes synchronously, so the flag is on disk before any following
                // screen reads it.
                editor.commit();
            }
        } else if (v.getId() == R.id.game_options_emr) {
            menuDialog.dismiss();
            // Result 100 is forwarded by the stage detail and stage screens, each of which
            // finishes in turn.
            setResult(100);
            finish();
        } else if (v.getId() == R.id.game_result_exit) {
            resultDialog.dismiss();
            finish();
        } else if (v.getId() == R.id.game_result_back_stage) {
            resultDialog.dismiss();
            goToStageActivity();
        } else if (v.getId() == R.id.game_result_play_next) {
            resultDialog.dismiss();
            Intent intent = new Intent(InsulinPenGameActivity.this,
                    InsulinPenStageDetailActivity.class);
            // CLEAR_TOP reuses the existing detail activity in the back stack and closes the
            // screens above it. "instruction" false keeps the detail screen from showing its
            // instruction dialog again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Wraps around the three stages: stage 2 goes to stage 0.
            intent.putExtra("stage", (stage + 1) % 3);
            intent.putExtra("instruction", false);
            startActivity(intent);
        }
    }

    private void goToStageActivity() {
        Intent intent = new Intent(InsulinPenGameActivity.this,
                InsulinPenStageActivity.class);
        // With CLEAR_TOP, any activities above an existing stage screen in the task are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void showInstructionDialog() {
        if (instructionDialog == null) {
            instructionDialog = new GameInstructionDialogFragment(this);
        }
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        instructionDialog.show(transaction, "gidf");
    }

}
