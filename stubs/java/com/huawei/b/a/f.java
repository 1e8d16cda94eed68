package com.huawei.b.a;

/**
 * Stand-in for Huawei HMS's task success listener (the HMS core service can't run here): called with a task's result.
 */
public interface f<T> {
    void onSuccess(T result);
}
