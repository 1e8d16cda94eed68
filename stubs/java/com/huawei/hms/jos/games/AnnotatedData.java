package com.huawei.hms.jos.games;

/**
 * Stand-in for Huawei HMS's AnnotatedData (the HMS core service can't run here): a loaded value and whether it came from a stale cache.
 */
public class AnnotatedData<T> {
    private final T value;
    private final boolean isStale;

    public AnnotatedData(T value, boolean isStale) {
        this.value = value;
        this.isStale = isStale;
    }
}
