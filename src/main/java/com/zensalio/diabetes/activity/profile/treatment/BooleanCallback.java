/*
 * Single-method callback that delivers one boolean result to its implementer.
 */
package com.zensalio.diabetes.activity.profile.treatment;

public interface BooleanCallback
{
    public void onResult(boolean result);
}
