/*
 * Plays an animated image on a background thread. setBytes parses the bytes into a decoder, and
 * play sets the playing flag; whichever of the two comes last, with no thread running yet, starts
 * the thread. run steps once through every frame, stores each in currentFrame, posts a task to the
 * main looper and sleeps for the decoder's delay. It then sends a what = -1 message to the handler
 * given by setHandler, so that handler must be set before playback ends. stop clears the flag and
 * interrupts the thread.
 */
package com.zensalio.diabetes.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class GifImageView extends ImageView implements Runnable {

    private boolean playing;

    Thread playThread;

    Bitmap currentFrame;

    GifDecoder decoder;

    boolean singleFrame;

    private Handler handler;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Runnable updateFrameTask = new FrameUpdateTask(this);

    private final Runnable finishTask = new FinishTask(this);

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All three must hold, so calling play before or after setBytes still starts a single thread.
     */
    private boolean canPlay() {
        return (playing && (decoder != null) && (playThread == null));
    }

    public void play() {
        playing = true;
        if (canPlay()) {
            playThread = new Thread(this);
            playThread.start();
        }
    }

    public void stop() {
        playing = false;
        if (playThread != null) {
            // The interrupt cuts a pending sleep short, and the loop then sees playing as false.
            playThread.interrupt();
            playThread = null;
        }
    }

    @Override
    public void run() {
        // There is one pass over the frames with no repeat. A frame that throws while decoding is
        // logged and skipped, but the decoder still advances.
        if (!singleFrame) {
            int n = decoder.getFrameCount();
            for (int i = 0; i < n; i++) {
                if (!playing) break;
                try {
                    currentFrame = decoder.getNextFrame();
                    // This check is made again after decoding, so a stop during a slow decode
                    // posts no stale frame.
                    if (!playing) break;
                    mainHandler.post(updateFrameTask);
                } catch (ArrayIndexOutOfBoundsException e) {
                    Log.w("GifDecoderView", e);
                } catch (IllegalArgumentException e) {
                    Log.w("GifDecoderView", e);
                }
                if (!playing) {
                    break;
                }
                decoder.advance();
                try {
                    // An interrupt from stop lands here and is ignored; the playing check ends the
                    // loop.
                    Thread.sleep(decoder.getNextDelay());
                } catch (Exception e) {
                }
            }
            // The end message is sent even when the loop stopped early.
            Message message = new Message();
            message.what = -1;
            handler.sendMessage(message);
            stop();
        } else {
            // The single-frame path decodes nothing and only posts finishTask.
            mainHandler.post(finishTask);
        }
    }

    public void setBytes(byte[] bytes) {
        decoder = new GifDecoder();
        try {
            decoder.read(bytes);
        } catch (OutOfMemoryError e) {
            decoder = null;
            Log.e("GifDecoderView", e.getMessage(), e);
            return;
        }
        if (canPlay()) {
            playThread = new Thread(this);
            playThread.start();
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
