package com.ralderia.app.common;

/**
 * Answer of an asynchronous document call: whether it succeeded and up to three values.
 */
public interface ResultCallback2<T1, T2, T3> {
    void onResult(boolean success, T1 value1, T2 value2, T3 value3);
}
