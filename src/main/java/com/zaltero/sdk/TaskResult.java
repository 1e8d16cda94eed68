/*
 * Callback receiving a success flag plus generically typed result, error code and user object.
 */
package com.zaltero.sdk;

public interface TaskResult<T1, T2, T3> {
    void onResult(boolean success, T1 result, T2 errCode, T3 userObj);
}
