package com.zensalio.diabetes.utils;

/**
 * Receives a result code, e.g. DiabetesBaseHandler.ACTION_SUCCESS, ACTION_FAIL or ACTION_LOGOUT.
 */
public interface IntCallback {
    void onResult(int result);
}
