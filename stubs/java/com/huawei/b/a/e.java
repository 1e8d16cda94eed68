package com.huawei.b.a;

/**
 * Stand-in for Huawei HMS's task failure listener (the HMS core service can't run here): called with the exception a task failed with.
 */
public interface e {
    void onFailure(Exception exc);
}
