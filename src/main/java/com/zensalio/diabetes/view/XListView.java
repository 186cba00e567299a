/*
 * A ListView with a pull-to-refresh header. Dragging down at the top of the list grows the header
 * by the drag distance divided by 1.8. Releasing it taller than refreshThreshold (60dp) marks the
 * list as refreshing and calls the RefreshCallback. resetHeader starts a Scroller animation, and
 * computeScroll copies it into the header height frame by frame. The view listens to its own
 * scroll events and forwards them to the listener stored by setOnScrollListener.
 */
package com.zensalio.diabetes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * A value of -1 means no gesture is in progress; it is set on release and cancel.
     */
    private float lastY = -1;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private XListViewHeader header;
    private TextView refreshTimeView;
    private boolean refreshing = false;
    private RefreshCallback refreshListener;

    /**
     * Only ever set to 0, and computeScroll drives the header only while it is 0.
     */
    private int scrollState;
    private int refreshThreshold;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void updateHeaderHeight(float deltaY) {
        // For example, a 90px drag adds 90 / 1.8 = 50px. With a threshold of 60dp, which is 120px
        // at density 2, the header passes state 0 to state 1 once it is over 120px.
        header.setVisiableHeight((int) deltaY + header.getVisiableHeight());
        if (!refreshing) {
            if (header.getVisiableHeight() > refreshThreshold) {
                header.setState(1);
            } else {
                header.setState(0);
            }
        }
        // This keeps the list pinned to its first row while the header grows.
        setSelection(0);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // super is called because this class's own setOnScrollListener only stores the listener.
        super.setOnScrollListener(this);

        header = new XListViewHeader(context);

        refreshTimeView = (TextView) header.findViewById(R.id.xlistview_header_time);

        addHeaderView(header);

        refreshThreshold = AppUtils.dpToPx(context, 60.0F);
    }

    private void notifyScrollCallback() {
        if (scrollListener instanceof ScrollCallback) {
            ((ScrollCallback) scrollListener).onListScrolled(this);
        }
    }

    /**
     * There are four cases. At height 0, nothing happens. While refreshing at or below the
     * threshold, the header stays. While refreshing above it, the header shrinks to the threshold:
     * height 200 and threshold 120 give startScroll(0, 200, 0, -80, 400). Otherwise it collapses
     * to 0.
     */
    private void resetHeader() {
        int height = header.getVisiableHeight();
        if (height == 0)
            return;

        if (refreshing && height <= refreshThreshold)
            return;

        int finalHeight = 0;
        if (refreshing && height > refreshThreshold) {
            finalHeight = refreshThreshold;
        }

        scrollState = 0;
        scroller.startScroll(0, height, 0, finalHeight - height, 400);

        invalidate();
    }

    public void startRefresh() {
        // A zero-duration scroll from 0 to the threshold, which computeScroll then writes into the
        // header height.
        scroller.startScroll(0, 0, 0, refreshThreshold, 0);

        invalidate();

        refreshing = true;

        header.setState(2);

        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void stopRefresh() {
        // This only acts while refreshing, so calling it again has no effect.
        if (refreshing == true) {
            refreshing = false;
            resetHeader();
        }
    }

    @Override
    public void computeScroll() {
        // This returns true while an animation runs. postInvalidate asks for another frame, so
        // computeScroll keeps being called until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            // header is scrolling back
            if (scrollState == 0) {
                header.setVisiableHeight(scroller.getCurrY());
            }

            postInvalidate();
            notifyScrollCallback();
        }

        super.computeScroll();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lastY == -1) {
            lastY = event.getRawY();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = event.getRawY() - lastY;
                lastY = event.getRawY();
                // The header moves only at the top of the list, and only when it is already open
                // or the finger moves down. Otherwise the list scrolls normally.
                if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / 1.8f);
                    notifyScrollCallback();
                }
                break;
            // Covers UP, CANCEL and any other action, treated as a release. The refresh starts
            // here without startRefresh's jump, then resetHeader shrinks the header to the
            // threshold.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (!refreshing && header.getVisiableHeight() > refreshThreshold) {
                        refreshing = true;

                        header.setState(2);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }

                    resetHeader();
                }

                break;
        }
        // The event is always passed on, so the ListView still scrolls and handles clicks.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void setRefreshTime(String time) {
        refreshTimeView.setText(time);
    }

    public void setXListViewListener(RefreshCallback l) {
        refreshListener = l;
    }
}
