/*
 * XListView makes the header grow while the list is pulled by calling setVisiableHeight on the
 * inflated container, whose height starts at 0. The header changes the hint, arrow and progress
 * views through setState as the pull passes its thresholds. The current state is kept so that
 * repeated calls do nothing.
 */
package com.zensalio.diabetes.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensalio.diabetes.R;

/**
 * Pull-down header of XListView. Its content sits in a container whose height is the pulled
 * height; setState shows the hint for 0 (pull), 1 (release) or 2 (refreshing).
 */
public class XListViewHeader extends LinearLayout {
    private final View container;
    private final View arrow;
    private final View progressBar;
    private final TextView hint;
    private int state = 0;

    public XListViewHeader(Context context) {
        super(context);
        container = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // A height of 0 keeps the header collapsed until it is pulled.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        arrow = findViewById(R.id.xlistview_header_arrow);
        progressBar = findViewById(R.id.xlistview_header_progressbar);
        hint = (TextView) findViewById(R.id.xlistview_header_hint_textview);
    }

    public void setState(int state) {
        // Repeated states are ignored, so views are only changed on a real transition.
        if (state == this.state) {
            return;
        }
        arrow.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
        // The arrow turns over in the release state and points back in the other states.
        arrow.setRotation(state == 1 ? 180f : 0f);
        hint.setText(state == 0 ? R.string.xlistview_header_hint_normal
                : state == 1 ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_loading);
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // Negative heights from an upward drag are clamped to 0.
        params.height = Math.max(0, height);
        container.setLayoutParams(params);
    }

    public int getVisiableHeight() {
        // Reads the layout parameter height, not the measured height.
        return container.getLayoutParams().height;
    }
}
