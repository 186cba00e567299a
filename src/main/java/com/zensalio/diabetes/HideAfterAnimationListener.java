/*
 * Animation listener used by ImageFadeRunnable. When the animation ends, it makes the runnable's
 * image view invisible, so the faded image does not return to full opacity; start and repeat are
 * ignored.
 */
package com.zensalio.diabetes;

import android.view.View;
import android.view.animation.Animation;

class HideAfterAnimationListener implements Animation.AnimationListener {

    final ImageFadeRunnable parent;

    HideAfterAnimationListener(ImageFadeRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
