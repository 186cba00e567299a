package com.zensalio.diabetes.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel of item views from a WheelViewAdapter. The current item sits in the centre band;
 * dragging or flinging moves the items and the wheel settles on the nearest one, telling its
 * changing listeners every time the current item changes.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private int currentItem;

	private int itemHeight;

	private boolean cyclic;

	WheelScroller scroller;

	boolean scrollingPerformed;

	int scrollingOffset;

	/** Holds the item views in view; firstItem is the index of its first child. */
	private LinearLayout itemsLayout;

	private int firstItem;

	private WheelViewAdapter viewAdapter;

	private WheelRecycler recycle = new WheelRecycler(this);

	private DataSetObserver dataObserver = new WheelDataObserver(this);

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	private Paint bandPaint = new Paint();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new WheelScroller(context, new WheelScrollCallback(this));
		bandPaint.setColor(0x22000000);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateWheel(true);
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** Nothing listens for the start or end of a scroll: the pickers follow the changing listeners. */
	void notifyScrollStarted() {
	}

	void notifyScrollFinished() {
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects an item at once and tells the changing listeners. An index outside the adapter is
	 * ignored.
	 */
	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (index < 0 || index >= count || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		scrollingOffset = 0;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onWheelChanged(this, old, currentItem);
		}
		invalidate();
	}

	/**
	 * Scrolls by a number of items over time ms. The animation runs on the main thread, so this may
	 * be called from a timer thread; scroll(0, 1) just settles the wheel on its current item.
	 */
	public void scroll(int itemsToScroll, int time) {
		scroller.scroll(itemsToScroll * getItemHeight() - scrollingOffset, time);
	}

	/** Scrolls from the current item to index. */
	public void scrollToItem(int index, int time) {
		scroll(index - currentItem, time);
	}

	/**
	 * Moves the items by delta pixels; the current item changes once the offset passes half an
	 * item, and stops at the ends of a non-cyclic wheel.
	 */
	void doScroll(int delta) {
		scrollingOffset += delta;
		int height = getItemHeight();
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (height == 0 || count == 0) {
			return;
		}
		int passed = scrollingOffset / height;
		int rest = scrollingOffset % height;
		if (Math.abs(rest) > height / 2) {
			passed += rest > 0 ? 1 : -1;
		}
		int pos = currentItem - passed;
		if (cyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			passed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			passed = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		scrollingOffset = offset - passed * height;
	}

	void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			recycle.clearViews();
			if (itemsLayout != null) {
				itemsLayout.removeAllViews();
			}
			itemHeight = 0;
			scrollingOffset = 0;
		} else if (itemsLayout != null) {
			recycle.recycleItems(itemsLayout, firstItem, new VisibilityChecker(0, 0));
		}
		requestLayout();
		invalidate();
	}

	private int getItemHeight() {
		if (itemHeight == 0 && itemsLayout != null && itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
		return itemHeight;
	}

	/** The items around the current one that fill the wheel, with one spare on each side. */
	private VisibilityChecker getItemsRange() {
		int height = getItemHeight();
		int half = (height > 0 && getHeight() > 0 ? getHeight() / height : VISIBLE_ITEMS) / 2 + 1;
		int shift = height > 0 ? scrollingOffset / height : 0;
		int first = currentItem - half - Math.max(shift, 0) - (scrollingOffset > 0 ? 1 : 0);
		int last = currentItem + half - Math.min(shift, 0) + (scrollingOffset < 0 ? 1 : 0);
		return new VisibilityChecker(first, last - first + 1);
	}

	/**
	 * Recycles the item views that left the range and adds the missing ones. Indexes outside a
	 * non-cyclic adapter get no view. Returns whether the children changed.
	 */
	private boolean rebuildItems() {
		VisibilityChecker range = getItemsRange();
		boolean updated;
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
			updated = true;
		} else {
			int first = recycle.recycleItems(itemsLayout, firstItem, range);
			updated = first != firstItem;
			firstItem = first;
		}
		if (!updated) {
			updated = firstItem != range.getFirst() || itemsLayout.getChildCount() != range.getCount();
		}
		if (itemsLayout.getChildCount() > 0 && firstItem > range.getFirst()
				&& firstItem < range.getFirst() + range.getCount()) {
			for (int i = firstItem - 1; i >= range.getFirst() && addItemView(i, true); i--) {
				firstItem = i;
			}
		} else {
			firstItem = range.getFirst();
		}
		int first = firstItem;
		for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
			if (!addItemView(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
				first++;
			}
		}
		firstItem = first;
		return updated;
	}

	private boolean addItemView(int index, boolean atStart) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return false;
		}
		View view;
		if (cyclic || (index >= 0 && index < count)) {
			view = viewAdapter.getItem((index % count + count) % count, recycle.getCachedView(), itemsLayout);
		} else {
			view = viewAdapter.getEmptyItem(recycle.getOverflowView(), itemsLayout);
		}
		if (view == null) {
			return false;
		}
		if (atStart) {
			itemsLayout.addView(view, 0);
		} else {
			itemsLayout.addView(view);
		}
		return true;
	}

	private void measureItems(int width) {
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		rebuildItems();
		boolean exact = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
		measureItems(exact ? MeasureSpec.getSize(widthMeasureSpec) : 0);
		int width = exact ? MeasureSpec.getSize(widthMeasureSpec)
				: resolveSize(Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth()), widthMeasureSpec);
		if (width != itemsLayout.getMeasuredWidth()) {
			measureItems(width);
		}
		setMeasuredDimension(width, resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		itemsLayout.layout(0, 0, r - l, itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (rebuildItems()) {
			measureItems(getWidth());
			itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
		}
		int height = getItemHeight();
		int bandTop = (getHeight() - height) / 2;
		canvas.save();
		canvas.translate(0, bandTop - (currentItem - firstItem) * height + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		canvas.drawRect(0, bandTop, getWidth(), bandTop + height, bandPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scroller.onTouchEvent(event);
	}
}
