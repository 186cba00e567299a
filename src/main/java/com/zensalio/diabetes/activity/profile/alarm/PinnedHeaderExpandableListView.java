/*
 * ExpandableListView that draws a floating copy of the current group's header over its top edge.
 * On each layout and scroll, it maps the first visible flat position to a group and child and asks
 * the HeaderAdapter for a state. updateHeader then places and fades the header view, and
 * dispatchDraw draws it over the rows. The adapter must implement HeaderAdapter because setAdapter
 * casts it, and nothing shows until setHeaderView is called. By default, group clicks toggle
 * expansion using a per-group status stored in the adapter.
 */
package com.zensalio.diabetes.activity.profile.alarm;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
		ExpandableListView.OnGroupClickListener {
	private View headerView;
	private boolean headerVisible;
	private HeaderAdapter headerAdapter;
	private int headerWidth;
	private int headerHeight;
	/**
	 * Starts at -1, which matches no state, so the first layout always places the header at the
	 * top.
	 */
	private int lastHeaderState = -1;

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();

	}

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		initHeader();
	}

	private void initHeader() {
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	public void updateHeader(int group, int child) {
		// Returns without effect when the header view or adapter is missing or the adapter has no
		// groups.
		if (headerView != null && headerAdapter != null) {
			if (((ExpandableListAdapter) headerAdapter).getGroupCount() == 0) {
				return;
			}
		} else {
			return;
		}
		int state = headerAdapter.getHeaderState(group, child);
		switch (state) {
		case HeaderAdapter.PINNED_HEADER_GONE:
			headerVisible = false;
			break;

		case HeaderAdapter.PINNED_HEADER_VISIBLE:
			// Fully opaque; the header is laid out again only if something moved it off the top.
			headerAdapter.configureHeader(headerView, group, child, 255);
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}

			headerVisible = true;
			break;

		case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
			// the next group's header pushes the pinned one up and fades it out
			View firstView = getChildAt(0);
			int bottom = firstView.getBottom();
			int boeightHeader = headerView.getHeight();
			int top;
			int alpha;
			// While the first row's bottom is above the header's height, the header slides up by
			// the overlap and fades. For example, height 60 and bottom 45 give top -15 and alpha
			// 255*45/60 = 191; a bottom at or below 60 keeps it in place and opaque.
			if (bottom < boeightHeader) {
				top = (bottom - boeightHeader);
				alpha = (255 * (top + boeightHeader)) / boeightHeader;
			} else {
				top = 0;
				alpha = 255;
			}
			headerAdapter.configureHeader(headerView, group, child, alpha);
			if (headerView.getTop() != top) {
				headerView.layout(0, top, headerWidth, headerHeight + top);
			}
			headerVisible = true;
			break;
		}
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Throws ClassCastException for an adapter that does not implement HeaderAdapter.
		headerAdapter = (HeaderAdapter) adapter;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after super puts the header above the rows; it is drawn directly and never added
		// as a child view.
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	public int getHeaderViewHeight() {
		return headerHeight;
	}

	public void setHeaderView(View view) {
		headerView = view;
		// Match-parent width and wrap-content height let onMeasure size the header with the list's
		// own specs.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(params);
		if (headerView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			// Cached for the layout calls in updateHeader.
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		long flatPosition = getExpandableListPosition(getFirstVisiblePosition());
		// The child index is -1 when the first visible row is a group header.
		int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
		int childPosition = ExpandableListView.getPackedPositionChild(flatPosition);
		int state = headerAdapter.getHeaderState(groupPosition, childPosition);
		// The header is reset to the top only when the state changes, and updateHeader then
		// fine-tunes it.
		if (headerView != null && headerAdapter != null && state != lastHeaderState) {
			lastHeaderState = state;
			headerView.layout(0, 0, headerWidth, headerHeight);
		}
		updateHeader(groupPosition, childPosition);
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		long flatPosition = getExpandableListPosition(firstVisibleItem);
		int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
		int childPosition = ExpandableListView.getPackedPositionChild(flatPosition);
		updateHeader(groupPosition, childPosition);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Status 0 expands the group and stores 1, and status 1 collapses it and stores 0. Any
		// other value changes nothing, and the click is always consumed.
		if (headerAdapter.getGroupClickStatus(groupPosition) == 0) {
			headerAdapter.setGroupClickStatus(groupPosition, 1);
			parent.expandGroup(groupPosition);
		} else if (headerAdapter.getGroupClickStatus(groupPosition) == 1) {
			headerAdapter.setGroupClickStatus(groupPosition, 0);
			parent.collapseGroup(groupPosition);
		}

		return true;
	}

	/**
	 * Contract for adapters of this list: getHeaderState returns one of the three constants, and
	 * configureHeader binds the header view to a group with alpha from 0 to 255. The click status
	 * records each group's toggle state.
	 */
	public interface HeaderAdapter {
		public static final int PINNED_HEADER_GONE = 0;
		public static final int PINNED_HEADER_VISIBLE = 1;
		public static final int PINNED_HEADER_PUSHED_UP = 2;

		int getHeaderState(int groupPosition, int childPosition);

		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}
}
