package com.zensalio.diabetes.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * A scroll listener that XListView also tells about header pulls and header animation frames.
 */
interface ScrollCallback extends AbsListView.OnScrollListener {
    void onListScrolled(View view);
}
