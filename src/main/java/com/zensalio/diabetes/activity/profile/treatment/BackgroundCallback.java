/*
 * Callback contract with four no-argument UI hooks that an implementing screen provides.
 */
package com.zensalio.diabetes.activity.profile.treatment;

public interface BackgroundCallback
{
    public void showBackground();
    public void hideBackground();
    public void changeIcon();
    public void showWebViewDialog();
}
