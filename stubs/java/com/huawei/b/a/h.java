package com.huawei.b.a;

/**
 * Stand-in for Huawei HMS's task completion source (the HMS core service can't run here): completes its task with a result or an exception.
 */
public class h<T> {
    private final g<T> task = new g<>();

    public void a(T result) {
        task.complete(result, null);
    }

    public void a(Exception exception) {
        task.complete(null, exception);
    }

    public g<T> a() {
        return task;
    }
}
