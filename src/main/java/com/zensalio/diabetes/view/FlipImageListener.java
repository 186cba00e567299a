package com.zensalio.diabetes.view;

/**
 * Hears a FlipImageView: a tap asks for a flip (the listener decides whether to call flip()), and
 * the flip animation's start and end.
 */
public interface FlipImageListener {
    void onFlipRequested(FlipImageView view);

    void onFlipStart(FlipImageView view);

    void onFlipEnd(FlipImageView view);
}
