/*
 * When run, fades the held image view out while growing it to 1.5 times its size around its centre
 * over one second. HideAfterAnimationListener then leaves the view invisible. The alpha and scale
 * animations play together in one AnimationSet.
 */
package com.zensalio.diabetes;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

class ImageFadeRunnable implements Runnable {
    final MainActivity activity;
    final ImageView imageView;

    ImageFadeRunnable(MainActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        AlphaAnimation an = new AlphaAnimation(1.0f, 0.0f);
        an.setDuration(1000);
        // The hide listener is on the alpha animation, which has the same one-second duration as
        // the scale, so hiding happens once both have finished.
        an.setAnimationListener(new HideAfterAnimationListener(this));

        ScaleAnimation am = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        am.setDuration(1000);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(an);
        animationSet.addAnimation(am);
        imageView.startAnimation(animationSet);
    }
}
