/*
 * Touch handling runs in two stages. dispatchTouchEvent records the pressed cell and schedules
 * longPressRunnable, and cancels it when the finger slides or lifts. Once dragging is true,
 * onTouchEvent moves the floating image, reports cell changes and posts mScrollRunnable. That flag
 * is set outside this class; here it is only cleared. The runnables share the package-private
 * fields with this class, so those fields must stay valid for the whole drag.
 */
package com.zensalio.diabetes.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Grid whose cells can be reordered: a long press lifts the cell into a floating image that
 * follows the finger, the grid scrolls near its edges, and every cell passed over is reported to
 * the OnItemMoveListener as a move from the dragged position to that cell.
 */
public class DragGridView extends GridView {

	/**
	 * Delay, in milliseconds, between the press and the posted longPressRunnable.
	 */
	private static final long LONG_PRESS_MS = 800;

	boolean dragging;
	Vibrator vibrator;
	View draggedView;
	int startPosition;
	int touchX;
	int touchY;
	int dragY;
	int topThreshold;
	int bottomThreshold;
	int dragPosition;
	Handler handler = new Handler();
	Runnable mScrollRunnable = new DragScrollRunnable(this);

	private Runnable longPressRunnable = new DragStartRunnable(this);
	private OnItemMoveListener onChangeListener;
	private WindowManager windowManager;
	private ImageView dragImage;
	private WindowManager.LayoutParams dragParams;
	/** Screen position of the pressed cell. */
	private int offsetX;
	private int offsetY;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void setOnChangeListener(OnItemMoveListener listener) {
		onChangeListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = (int) ev.getX();
			touchY = (int) ev.getY();
			startPosition = pointToPosition(touchX, touchY);
			// dragPosition starts at the pressed cell, so the first reported move is from that
			// cell.
			dragPosition = startPosition;
			if (startPosition != INVALID_POSITION) {
				// getChildAt counts only visible children, e.g. position 14 with first visible 12
				// is child 2.
				draggedView = getChildAt(startPosition - getFirstVisiblePosition());
				// rawX - x is the grid's screen left, and adding the cell's left gives the cell's
				// screen left, e.g. raw 300, x 250, left 200 gives 250.
				offsetX = (int) ev.getRawX() - touchX + draggedView.getLeft();
				offsetY = (int) ev.getRawY() - touchY + draggedView.getTop();
				// For a height of 1000 px, topThreshold is 800 and bottomThreshold is 200.
				topThreshold = getHeight() * 4 / 5;
				bottomThreshold = getHeight() / 5;
				handler.postDelayed(longPressRunnable, LONG_PRESS_MS);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !dragging
				&& (Math.abs(ev.getX() - touchX) > 20 || Math.abs(ev.getY() - touchY) > 20)) {
			handler.removeCallbacks(longPressRunnable);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			handler.removeCallbacks(longPressRunnable);
		}
		// Events are always passed on, so the grid's own click and scroll handling keeps working
		// until a drag begins.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragY = y;
			// The image keeps its offset from the finger: it moves by the same distance the finger
			// has moved since the press.
			dragParams.x = offsetX + x - touchX;
			dragParams.y = offsetY + y - touchY;
			windowManager.updateViewLayout(dragImage, dragParams);
			int position = pointToPosition(x, y);
			// Each newly entered cell becomes the next source, e.g. dragging from 3 over 4 then 5
			// reports (3, 4) and then (4, 5).
			if (position != INVALID_POSITION && position != dragPosition) {
				onChangeListener.onItemMove(dragPosition, position);
				dragPosition = position;
			}
			handler.post(mScrollRunnable);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(mScrollRunnable);
			removeDragImage();
			draggedView.setVisibility(View.VISIBLE);
			dragging = false;
			break;
		}
		// While dragging, every event is consumed, so the grid neither scrolls nor clicks on its
		// own.
		return true;
	}

	/**
	 * Lifts the cell at position into a floating image over it; x, y is the touch point.
	 */
	void createDragImage(int position, int x, int y) {
		View cell = getChildAt(position - getFirstVisiblePosition());
		// Snapshot of the cell at its current size; ARGB_8888 keeps its transparent pixels.
		Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(bitmap));
		dragParams = new WindowManager.LayoutParams();
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.gravity = Gravity.TOP | Gravity.LEFT;
		dragParams.x = offsetX;
		dragParams.y = offsetY;
		dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.alpha = 0.6f;
		// FLAG_NOT_TOUCHABLE lets the touches pass through the image to the grid beneath.
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		dragImage = new ImageView(getContext());
		dragImage.setImageBitmap(bitmap);
		windowManager.addView(dragImage, dragParams);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this cleanup a pending runnable could run after the grid left its window, and
		// the floating image would stay in the window manager.
		handler.removeCallbacks(longPressRunnable);
		handler.removeCallbacks(mScrollRunnable);
		removeDragImage();
		if (dragging) {
			draggedView.setVisibility(View.VISIBLE);
			dragging = false;
		}
		super.onDetachedFromWindow();
	}

	public void removeDragImage() {
		// The null check lets both the release and the detach call it without removing the view
		// twice.
		if (dragImage != null) {
			windowManager.removeView(dragImage);
			dragImage = null;
		}
	}
}
