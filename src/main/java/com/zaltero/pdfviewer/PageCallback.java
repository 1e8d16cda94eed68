package com.zaltero.pdfviewer;

/**
 * Answer of an asynchronous page call: whether it succeeded and up to three values.
 */
public interface PageCallback<T1, T2, T3> {
    void onResult(boolean success, T1 value1, T2 value2, T3 value3);
}
