/*
 * Lays adapter views side by side in a horizontally scrolling strip and reports which item ends up
 * centered. Touches go through a GestureDetector into mNextX or the Scroller. Each onLayout moves
 * from mCurrentX to mNextX by removing children that leave the view, adding those that enter on
 * either side and shifting the rest. After a drag or fling the offset snaps to a multiple of
 * itemWidth, and the state flags make onLayout post tasks that call notifySelection; those tasks
 * read and write the package-private fields directly.
 */
package com.zensalio.diabetes.activity.profile.calendar;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zensalio.diabetes.R;

public class HorizontalListView extends AdapterView<ListAdapter> {

	protected ListAdapter adapter;
	private int mRightViewIndex = 0;
	/**
	 * Offset the children are currently laid out for; mNextX is the offset the next layout moves
	 * to.
	 */
	public int mCurrentX;
	protected int mNextX;
	private int maxX = Integer.MAX_VALUE;
	protected Scroller scroller;
	private GestureDetector gesture;
	OnItemSelectedListener itemSelectedListener;
	OnItemClickListener itemClickListener;
	/**
	 * Set by ListDataObserver; the next onLayout rebuilds the children but keeps the scroll
	 * offset.
	 */
	boolean dataChanged = false;
	public IndexSelectCallback selectDateListener;
	/**
	 * Added by the fill methods instead of an adapter view when the edge lies more than
	 * visibleItems - 1 view widths out.
	 */
	View placeholderView;
	int itemWidth;
	int flingVelocity;
	/**
	 * isFlinging is cleared by SnapTask, isScrolling by ScrollEndTask, isSnapping by the next
	 * touch down and isAnimating by InstantScrollTask.
	 */
	boolean isFlinging = false;
	boolean isScrolling = false;
	boolean isSnapping = false;
	boolean isAnimating = false;
	boolean isInstantScroll = false;
	/**
	 * Position just before the first child, -1 when the first child is position 0, so child i is
	 * position firstIndex + 1 + i.
	 */
	int firstIndex = -1;
	private int visibleItems = 7;

	Context context;


	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	boolean isTapPending = false;

	/**
	 * Resets offsets and indices, recreates the scroller and gesture detector, and sizes the
	 * placeholder to itemWidth.
	 */
	private synchronized void init() {
		firstIndex = -1;
		mRightViewIndex = 0;
		leftOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gesture = new GestureDetector(getContext(), gestureListener);
		gesture.setIsLongpressEnabled(false);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		placeholderView = inflater.inflate(R.layout.placeholder_view, null);
		View calendarDetailCell = placeholderView.findViewById(R.id.placeholderCell);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point screenDimension = new Point();
		wm.getDefaultDisplay().getSize(screenDimension);

		itemWidth = screenDimension.x / visibleItems;
		// The leftover pixels become side margins: 1080 px at 7 items gives 154 px each with
		// remainder 2, so margins 1 and 2; at 5 items the remainder is 0, giving 0 and 1.
		int padding = (screenDimension.x % visibleItems) / 2;

		ViewGroup.LayoutParams params = calendarDetailCell.getLayoutParams();
		params.width = itemWidth;
		calendarDetailCell.setLayoutParams(params);

		RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(-1, -1);
		pParams.setMargins(padding, 0, padding + 1, 0);
		findViewById(this.getId()).setLayoutParams(pParams);
	}

	private int leftOffset = 0;

	/**
	 * Runs before filling: each child fully off the left adds its width to leftOffset and advances
	 * firstIndex, and each child off the right lowers mRightViewIndex.
	 */
	private void trimOffscreen(int delta) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + delta <= 0) {
			leftOffset += child.getMeasuredWidth();

			try {
				this.removeViewInLayout(child);
			} catch (Exception e) {
				e.printStackTrace();
			}

			firstIndex += 1;
			child = getChildAt(0);
		}

		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + delta >= getWidth()) {

			this.removeViewInLayout(child);

			mRightViewIndex -= 1;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private DataSetObserver dataObserver = new ListDataObserver(this);

	private GestureDetector.OnGestureListener gestureListener = new ListGestureListener(this);

	private void fillRight(int rightEdge, int delta) {
		View child = null;

		while (rightEdge + delta < getWidth() && mRightViewIndex < this.adapter.getCount()) {

			if (rightEdge + delta > -((visibleItems - 1) * getWidth())) {
				child = this.adapter.getView(mRightViewIndex, null, this);
			} else {
				child = placeholderView;
			}

			addAndMeasure(child, -1);


			rightEdge += child.getMeasuredWidth();

			// When the last item is added, maxX is the offset at which its right edge meets the
			// view's right edge: ten 154 px items from offset 0 in a 1078 px view give 1540 - 1078
			// = 462.
			if (mRightViewIndex == this.adapter.getCount() - 1) {
				maxX = mCurrentX + rightEdge - getWidth();
			}

			if (maxX < 0) {
				maxX = 0;
			}

			mRightViewIndex += 1;
		}
	}

	private void addAndMeasure(View child, int index) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(-1, -1);
		}
		this.addViewInLayout(child, index, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.AT_MOST));
	}

	final synchronized void rebuild() {
		init();
		this.removeAllViewsInLayout();
		requestLayout();
	}

	private void fillBoth(int delta) {
		View rightChild = getChildAt(getChildCount() - 1);
		fillRight(rightChild != null ? rightChild.getRight() : 0, delta);

		View leftChild = getChildAt(0);
		fillLeft(leftChild != null ? leftChild.getLeft() : 0, delta);
	}

	/**
	 * Prepends earlier positions while the shifted left edge is still inside the view, lowering
	 * leftOffset by each width so shiftChildren places the new first child.
	 */
	private void fillLeft(int leftEdge, int delta) {

		while (leftEdge + delta > 0 && firstIndex >= 0) {
			View child;

			if (leftEdge + delta < (visibleItems - 1) * getWidth()) {
				child = this.adapter.getView(firstIndex, null, this);
			} else {
				child = placeholderView;
			}

			addAndMeasure(child, 0);


			leftEdge -= child.getMeasuredWidth();

			firstIndex -= 1;

			leftOffset -= child.getMeasuredWidth();
		}
	}

	/**
	 * index counts whole items scrolled past the left edge, and adding visibleItems / 2 picks the
	 * middle one: offset 462 with 154 px items gives 3, plus 3 is position 6. At index 0 nothing
	 * is reported.
	 */
	final void notifySelection() {
		CalendarHorizontalAdapter adapter = (CalendarHorizontalAdapter) getAdapter();

		int index = scroller.getCurrX() / itemWidth;
		
		if (index != 0) {
			adapter.mSelectedIndex = index + visibleItems/2;
			adapter.notifyDataSetChanged();
			selectDateListener.mySelectIndex(index + visibleItems/2);
		}

	}

	private void shiftChildren(int delta) {
		if (getChildCount() > 0) {
			leftOffset += delta;

			int left = leftOffset;
			for (int index = 0; index < getChildCount(); index++) {
				View child = getChildAt(index);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	/**
	 * Re-binds the children on screen in place, so their taken icons and highlight follow the
	 * adapter without a rebuild (which would reset the scroll).
	 */
	public void refreshTakenStateOnExistView() {
		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);
			if (child != placeholderView) {
				adapter.getView(firstIndex + 1 + index, child, this);
			}
		}
	}

	@Override
	public View getSelectedView() {
		View selectedView = null;

		return selectedView;
	}

	/**
	 * Each pass handles a data change, advances the scroller, clamps mNextX to 0 through maxX
	 * (stopping the scroller at either end), then trims, fills and shifts by one delta before
	 * mCurrentX catches up.
	 */
	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {

		super.onLayout(changed, left, top, right, bottom);

		if (adapter == null) {
			return;
		}

		if (dataChanged) {
			int oldCurrentX = mCurrentX;

			init();

			removeAllViewsInLayout();

			mNextX = oldCurrentX;

			dataChanged = false;
		}

		if (scroller.computeScrollOffset()) {
			mNextX = scroller.getCurrX();
		}

		if (mNextX <= 0) {
			mNextX = 0;
			scroller.forceFinished(true);
		}

		if (mNextX >= maxX) {
			mNextX = maxX;
			scroller.forceFinished(true);
		}

		// Scrolling forward gives a negative delta: going from 0 to 154 gives -154, moving each
		// child one item left.
		int delta = mCurrentX - mNextX;

		trimOffscreen(delta);
		fillBoth(delta);
		shiftChildren(delta);

		mCurrentX = mNextX;

		if (!scroller.isFinished()) {
			post(new RequestLayoutTask(this));
		}

		if (this.isFlinging) {
			if (scroller.isFinished()) {
				post(new SnapTask(this));
			}
		} else if (this.isScrolling && this.isSnapping) {
			post(new ScrollEndTask(this));
		} else if (this.isAnimating) {
			post(new InstantScrollTask(this));
		} else if (this.isTapPending) {
			this.isTapPending = false;
			if (!scroller.isFinished()) {
				this.postDelayed(new FlingCheckTask(this), 260);
			}
		}
	}


	protected boolean handleDown(MotionEvent e) {
		scroller.forceFinished(true);
		isSnapping = false;
		return true;
	}

	protected boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (HorizontalListView.this) {
			// The velocity is negated because a leftward swipe, with negative velocityX, should
			// raise the offset; the fling stays within 0 through maxX.
			scroller.fling(mNextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
			flingVelocity = (int) velocityX;
			isFlinging = true;
		}
		requestLayout();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = gesture.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			if (isScrolling && !isFlinging) {

				// The int division happens before Math.ceil, so count is rounded down: offset 250
				// with 100 px items snaps back to 200.
				int count = (int) Math.ceil(mCurrentX / this.itemWidth);
				scroller.startScroll(mCurrentX, 0, count * this.itemWidth - mCurrentX, 0);

				isSnapping = true;
				requestLayout();
			}
			break;

		default:
			handled = super.onTouchEvent(ev);
			break;
		}
		return handled;
	}

	public synchronized void scrollTo(int x) {
		scroller.startScroll(mNextX, 0, x - mNextX, 0);
		requestLayout();
	}

	public synchronized void scrollToWithoutAnimation(int x) {
		this.isAnimating = true;
		this.isInstantScroll = true;
		scroller.setFinalY(0);
		scroller.setFinalX(x);
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			((ListAdapter) this.adapter).unregisterDataSetObserver(this.dataObserver);
		}
		this.adapter = adapter;
		((ListAdapter) this.adapter).registerDataSetObserver(this.dataObserver);
		// CalendarActivity's strip shows five days a screen, TreatmentCalendarFragment's seven.
		visibleItems = adapter instanceof DateStripAdapter ? 5 : 7;
		// itemWidth depends on visibleItems, so init must run again through rebuild.
		rebuild();
	}

	@Override
	public void setSelection(int position) {
		return;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}

}
