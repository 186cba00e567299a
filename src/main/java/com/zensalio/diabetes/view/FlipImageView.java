/*
 * An ImageView that shows a front face (a drawable, or a bitmap when no front drawable is set) and
 * a back drawable, and switches between them with or without a FlipAnimation. An animated flip
 * runs in two halves. The first half runs FlipAnimation from 0 to 90; when it ends, onAnimationEnd
 * swaps the image, sets isReturning and posts a ResetFlipRunnable. When the returning half ends,
 * isFlipped toggles and the listener hears onFlipEnd. Taps do not flip the view; they only call
 * onFlipRequested. The face setters redraw only when their face is the one showing.
 */
package com.zensalio.diabetes.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

// 基于View的翻转图片视图
public class FlipImageView extends ImageView implements View.OnClickListener, Animation.AnimationListener {

    private int imageIndex;
    private float depth;
    private int animDuration;

    private boolean isAnimated;
    private boolean isFlipped;
    private boolean isReturning;
    private FlipImageListener    flipListener;
    private Drawable frontDrawable;
    private Drawable backDrawable;
    private Bitmap   frontBitmap;

    public FlipImageView(Context context) {
        super(context);
        initFlip(context, null, 0);
    }

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFlip(context, attrs, 0);
    }

    public FlipImageView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initFlip(context, attrs, defaultStyle);
    }

    void startFlipAnimation(float start, float end, boolean curves) {
        FlipAnimation anim = new FlipAnimation(this, start, end, depth, curves);
        // Each half lasts animDuration (250 ms by default). The first half accelerates and the
        // returning half decelerates. fillAfter keeps the end transform once the animation stops.
        anim.setDuration(this.animDuration);
        anim.setFillAfter(true);
        if (!this.isReturning) {
            anim.setInterpolator(new AccelerateInterpolator());
        } else {
            anim.setInterpolator(new DecelerateInterpolator());
        }
        anim.setAnimationListener(this);
        startAnimation(anim);
    }

    private void initFlip(Context contex, AttributeSet attrs, int defaultStyle) {
        this.isAnimated = true;
        this.isFlipped = false;
        this.animDuration = 250;
        this.depth = 310.0f;
        // Takes whatever image is already set, such as one from XML, as the front face.
        this.frontDrawable = getDrawable();
        setImageDrawable(frontDrawable);
        this.setOnClickListener(this);
    }

    public void flip() {
        flip(this.isAnimated);
    }

    public void flip(boolean animated) {
        if (animated) {
            this.isReturning = false;
            startFlipAnimation(0.0f, 90.0f, true);
        } else {
            // Without animation the faces swap at once: the view shows the face opposite to
            // isFlipped, then the flag toggles. With no front drawable, the bitmap serves as the
            // front face.
            if (this.frontDrawable != null) {
                setImageDrawable(this.isFlipped ? this.frontDrawable : this.backDrawable);
            } else if (this.isFlipped) {
                this.setImageBitmap(frontBitmap);
            } else {
                this.setImageDrawable(backDrawable);
            }
            this.isFlipped = !this.isFlipped;
        }
    }

    public int getImageIndex() {
        return this.imageIndex;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // On the animated path, isFlipped toggles only at the end of the return half.
        if (this.isReturning) {
            this.isFlipped = !this.isFlipped;
            if (this.flipListener != null) {
                this.flipListener.onFlipEnd(this);
            }
        }
        // Runs only at the end of the first half, because the branch above leaves isReturning
        // true. isFlipped has not toggled yet, so this shows the opposite face while the view is
        // edge-on.
        if (!this.isReturning) {
            this.isReturning = true;
            if (this.frontDrawable != null) {
                setImageDrawable(this.isFlipped ? this.frontDrawable : this.backDrawable);
            } else if (this.isFlipped) {
                this.setImageBitmap(frontBitmap);
            } else {
                this.setImageDrawable(backDrawable);
            }
            // 翻转后回到原位
            this.post(new ResetFlipRunnable(this));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Only the first half is reported; the start of the returning half is not announced.
        if (this.flipListener != null && !this.isReturning) {
            this.flipListener.onFlipStart(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (this.flipListener != null) {
            this.flipListener.onFlipRequested(this);
        }
    }


    public void setAnimated(boolean animated) {
        this.isAnimated = animated;
    }

    public void setBitmap(Bitmap bitmap) {
        this.frontBitmap = bitmap;
        // Shows the bitmap only while the front face is up; otherwise it is kept for the next
        // flip.
        if (!this.isFlipped) {
            this.setImageBitmap(bitmap);
        }
    }

    public void setDrawable(Drawable drawable) {
        this.frontDrawable = drawable;
        if (!this.isFlipped) {
            setImageDrawable(this.frontDrawable);
        }
    }

    public void setFlippedDrawable(Drawable d) {
        this.backDrawable = d;
        if (this.isFlipped) {
            this.setImageDrawable(d);
        }
    }

    public void setImageIndex(int i) {
        this.imageIndex = i;
    }

    public void setOnFlipListener(FlipImageListener listener) {
        this.flipListener = listener;
    }
}
