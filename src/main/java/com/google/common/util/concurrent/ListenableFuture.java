/*
 * Extends Future with one method that takes a Runnable listener and an Executor.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<T> extends Future<T> {
    void addListener(Runnable listener, Executor executor);
}
