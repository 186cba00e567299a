// Stand-in for the SlidingMenu library's SlidingMenu: a layout with a menu (behind) under the content (above);
// showMenu slides the content aside to uncover the menu, leaving the behind offset of it in view, and
// showContent slides it back. A tap on the uncovered content closes the menu. No swipe gestures (callers only
// use TOUCHMODE_NONE).
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int touchModeAbove;
	private int behindOffset;
	private Drawable shadow;
	private int shadowWidth;
	private float fadeDegree;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		behind = new FrameLayout(context);
		behind.setVisibility(GONE);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
	}

	/**
	 * Only RIGHT is handled specially; any other value, including the library's LEFT_RIGHT, is
	 * laid out as LEFT here.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		layoutBehind();
	}

	/**
	 * The mode is stored but never read. In the library, TOUCHMODE_MARGIN and TOUCHMODE_FULLSCREEN
	 * let a swipe open the menu.
	 */
	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowDrawable(int resId) {
		shadow = getContext().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		layoutBehind();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setMenu(int layoutId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, behind, true);
	}

	public void setContent(View content) {
		above.removeAllViews();
		above.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		if (menuShowing)
			return;
		menuShowing = true;
		behind.setVisibility(VISIBLE);
		slide(openOffset());
	}

	public void showContent() {
		if (!menuShowing)
			return;
		menuShowing = false;
		slide(0);
	}

	private void layoutBehind() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (mode == RIGHT)
			lp.leftMargin = behindOffset;
		else
			lp.rightMargin = behindOffset;
		behind.setLayoutParams(lp);
	}

	private float openOffset() {
		int distance = Math.max(0, getWidth() - behindOffset);
		return mode == RIGHT ? -distance : distance;
	}

	private void slide(float target) {
		above.animate().cancel();
		above.animate().translationX(target).setDuration(250).setUpdateListener(animation -> fade())
				.withEndAction(() -> {
					if (!menuShowing)
						behind.setVisibility(GONE);
					fade();
				}).start();
	}

	private void fade() {
		float open = openOffset();
		float fraction = open == 0 ? (menuShowing ? 1 : 0) : above.getTranslationX() / open;
		behind.setAlpha(1 - fadeDegree * (1 - fraction));
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (menuShowing) {
			above.animate().cancel();
			above.setTranslationX(openOffset());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow == null || shadowWidth <= 0 || behind.getVisibility() != VISIBLE)
			return;
		int edge = (int) above.getTranslationX() + (mode == RIGHT ? getWidth() : 0);
		if (mode == RIGHT)
			shadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
		else
			shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
		shadow.draw(canvas);
	}

	private boolean onContent(MotionEvent event) {
		float x = event.getX() - above.getTranslationX();
		return x >= above.getLeft() && x < above.getRight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return menuShowing && onContent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!menuShowing || !onContent(event))
			return super.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP)
			showContent();
		return true;
	}
}
