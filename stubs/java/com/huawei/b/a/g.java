package com.huawei.b.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Huawei HMS's task (the HMS core service can't run here): an in-process result holder: listeners added before or after completion are told the result or the failure once.
 */
public class g<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<f<T>> successListeners = new ArrayList<>();
    private final List<e> failureListeners = new ArrayList<>();

    public synchronized g<T> a(f<T> listener) {
        if (!complete) {
            successListeners.add(listener);
        } else if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public synchronized g<T> a(e listener) {
        if (!complete) {
            failureListeners.add(listener);
        } else if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    synchronized void complete(T value, Exception error) {
        if (complete) {
            return;
        }
        complete = true;
        result = value;
        exception = error;
        if (error == null) {
            for (f<T> l : successListeners) {
                l.onSuccess(value);
            }
        } else {
            for (e l : failureListeners) {
                l.onFailure(error);
            }
        }
        successListeners.clear();
        failureListeners.clear();
    }
}
