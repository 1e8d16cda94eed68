/*
 * Single-method callback that reports only whether some operation succeeded.
 */
package com.zaltero.uiextensions.modules.panel;

public interface ResultCallback {
    void onResult(boolean isSuccess);
}
