/*
 * Turns touch gestures into DatePickerWheelView motion. A press during a scroll stops the scroller
 * and drops pending messages so the finger takes over. Drags move the wheel directly by the
 * negated vertical distance. A fling starts the scroller from the wheel's absolute pixel position
 * and leaves the animation to DatePickerScrollHandler.
 */
package com.zensalio.diabetes.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final DatePickerWheelView view;

    FlingGestureListener(DatePickerWheelView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (view.isScrollingPerformed) {
            view.scroller.forceFinished(true);
            view.clearMessages();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        view.startScrolling();
        view.doScroll((int) -distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Absolute position in pixels: item 3 with a height of 50 and an offset of 10 gives 160.
        // The scroller and lastScrollY therefore share one origin, which the handler's delta math
        // relies on.
        view.lastScrollY = view.currentItem * view.getItemHeight() + view.scrollingOffset;

        // A non-cyclic wheel is bounded to 0 through count × height. A cyclic wheel is bounded
        // only by the int range.
        int maxY = (view.isCyclic ? Integer.MAX_VALUE : view.adapter.getItemsCount()
                * view.getItemHeight());
        int minY = (view.isCyclic ? -maxY : 0);
        // Velocity is negated to match the scroll direction and halved, so flings travel less far.
        view.scroller.fling(0, view.lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        // Message 0 makes DatePickerScrollHandler justify the wheel once the fling stops.
        view.setNextMessage(0);

        return true;
    }
}
