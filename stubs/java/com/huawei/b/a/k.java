package com.huawei.b.a;

import java.util.concurrent.Callable;

/**
 * Stand-in for Huawei HMS's Tasks helper (the HMS core service can't run here): runs the callable at once and returns its completed task.
 */
public final class k {
    private k() {
    }

    public static <T> g<T> a(Callable<T> callable) {
        h<T> source = new h<>();
        try {
            source.a(callable.call());
        } catch (Exception ex) {
            source.a(ex);
        }
        return source.a();
    }
}
