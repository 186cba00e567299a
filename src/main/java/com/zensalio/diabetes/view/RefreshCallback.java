package com.zensalio.diabetes.view;

/**
 * Called when the XListView header is released past its threshold, or startRefresh() is called.
 */
public interface RefreshCallback {
    void onRefresh();
}
