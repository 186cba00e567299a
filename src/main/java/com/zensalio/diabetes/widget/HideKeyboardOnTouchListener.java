/*
 * Touch listener that hides the SearchPanel's soft keyboard while a finger moves over the view,
 * such as when dragging the result list, without consuming the touch.
 */
package com.zensalio.diabetes.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnTouchListener implements View.OnTouchListener {
    final SearchPanel panel;

    HideKeyboardOnTouchListener(SearchPanel searchpanel) {
        super();
        panel = searchpanel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Action 2 is MotionEvent.ACTION_MOVE, so a plain tap leaves the keyboard up.
        if (e.getAction() == 2)
            ((InputMethodManager) panel.getContext().getSystemService(
                    "input_method")).hideSoftInputFromWindow(
                    panel.searchView.getWindowToken(), 0);
        // Returning false leaves the touch to the view's own handling.
        return false;
    }
}
