/*
 * Callback carrying a success flag and up to three typed results.
 */
package com.zaltero.sdk.rms;

interface TaskResult<T1, T2, T3> {
    void onResult(boolean success, T1 first, T2 second, T3 third);
}
