/*
 * What is drawn depends on currentItem plus scrollingOffset, the pixel shift of the items from
 * their rest position. doScroll turns whole item heights of offset into item changes and keeps the
 * remainder. justify animates the remainder away with the Scroller, driven by
 * DatePickerScrollHandler messages: message 0 calls justify when the animation ends, and message 1
 * calls finishScrolling. Item height is twice textSize, so textSize must be set before layout for
 * measuring and scrolling to match.
 */
package com.zensalio.diabetes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * Text wheel of DatePickerWheelMain: draws the String items of a WheelAdapter with the current one
 * in the centre band (followed by the label), scrolls with the finger, flings, and settles on the
 * nearest item.
 */
public class DatePickerWheelView extends View {

	/**
	 * Measured height in rows. onDraw draws three rows on each side of the centre so that rows
	 * entering during a scroll are drawn too.
	 */
	private static final int VISIBLE_ITEMS = 5;

	WheelAdapter adapter;

	int currentItem;

	boolean isCyclic;

	int textSize = 24;

	String label;

	Scroller scroller;

	/**
	 * Scroller Y at the previous handler message; the handler scrolls by the difference.
	 */
	int lastScrollY;

	/**
	 * Positive values shift the items down, toward lower indexes.
	 */
	int scrollingOffset;

	boolean isScrollingPerformed;

	Handler animationHandler = new DatePickerScrollHandler(this);

	private GestureDetector gestureDetector;

	private List<OnWheelChangeListener> changingListeners = new LinkedList<OnWheelChangeListener>();

	private Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Paint bandPaint = new Paint();

	public DatePickerWheelView(Context context) {
		super(context);
		init(context);
	}

	public DatePickerWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DatePickerWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(0x22000000);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangeListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Selects an item, scrolling to it when animated. An index outside a non-cyclic adapter is
	 * ignored.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps both ways: with 12 items, -1 becomes 11 and 13 becomes 1.
			index = (index % count + count) % count;
		}
		if (index == currentItem) {
			return;
		}
		if (animated) {
			scroller.forceFinished(true);
			lastScrollY = 0;
			// currentItem is not changed here. The handler feeds the scroller's movement, negated,
			// into doScroll, which steps the item as each full height passes, then justifies.
			scroller.startScroll(0, 0, 0, (index - currentItem) * getItemHeight(), 400);
			setNextMessage(0);
			startScrolling();
			return;
		}
		int old = currentItem;
		currentItem = index;
		scrollingOffset = 0;
		for (OnWheelChangeListener listener : changingListeners) {
			listener.onWheelChanged(this, old, currentItem);
		}
		invalidate();
	}

	int getItemHeight() {
		return textSize * 2;
	}

	void doScroll(int delta) {
		scrollingOffset += delta;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		int height = getItemHeight();
		// Integer division truncates toward zero. With height 48, an offset of 100 moves back 2
		// items and leaves 4; an offset of -50 moves forward 1 and leaves -2.
		int passed = scrollingOffset / height;
		int pos = currentItem - passed;
		if (isCyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			passed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			passed = currentItem - count + 1;
			pos = count - 1;
		}
		// Saved because setCurrentItem resets scrollingOffset to 0.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos, false);
		} else {
			invalidate();
		}
		scrollingOffset = offset - passed * height;
		if (scrollingOffset > getHeight()) {
			scrollingOffset = scrollingOffset % getHeight() + getHeight();
		}
	}

	/** Scrolls to the nearest item once a drag or fling has stopped. */
	void justify() {
		if (adapter == null) {
			return;
		}
		lastScrollY = 0;
		int offset = scrollingOffset;
		int height = getItemHeight();
		// A positive offset leads to an earlier item, so it needs one to exist. Past half a
		// height, the target becomes the adjacent item: offset 30 with height 48 becomes -18, and
		// scrolling it away moves exactly one item.
		boolean canMove = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1;
		if ((isCyclic || canMove) && Math.abs(offset) > height / 2) {
			offset += offset < 0 ? height : -height;
		}
		// A remainder of 1 pixel or less is settled at once, without animation.
		if (Math.abs(offset) > 1) {
			scroller.startScroll(0, 0, 0, offset, 400);
			setNextMessage(1);
		} else {
			finishScrolling();
		}
	}

	void startScrolling() {
		isScrollingPerformed = true;
	}

	void finishScrolling() {
		isScrollingPerformed = false;
		scrollingOffset = 0;
		invalidate();
	}

	void clearMessages() {
		animationHandler.removeMessages(0);
		animationHandler.removeMessages(1);
	}

	/** 0: justify once the animation ends; 1: finish. */
	void setNextMessage(int message) {
		// Clears pending messages so only one animation chain runs.
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemPaint.setTextSize(textSize);
		// Width is the width of "0" times the longest item length plus two characters of margin.
		int width = adapter == null ? 0 : (int) itemPaint.measureText("0") * (adapter.getMaximumLength() + 2);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		int height = getItemHeight();
		int center = getHeight() / 2;
		// Translucent band behind the centre row.
		canvas.drawRect(0, center - height / 2, getWidth(), center + height / 2, bandPaint);
		itemPaint.setTextSize(textSize);
		int side = VISIBLE_ITEMS / 2 + 1;
		for (int i = -side; i <= side; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (i == 0 && label != null) {
				text += label;
			}
			itemPaint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
			// textSize / 3 lowers the baseline so the text sits roughly centred in its row.
			float y = center + i * height + scrollingOffset + textSize / 3f;
			canvas.drawText(text, getWidth() / 2f, y, itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// If the detector does not consume the release, the wheel snaps to the nearest item.
		// Returning true keeps the touch stream coming.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}
}
