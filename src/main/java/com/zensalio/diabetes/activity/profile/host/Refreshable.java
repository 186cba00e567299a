/*
 * Single-method contract for anything that can be told to refresh.
 */
package com.zensalio.diabetes.activity.profile.host;

public interface Refreshable {
    void refresh();
}
