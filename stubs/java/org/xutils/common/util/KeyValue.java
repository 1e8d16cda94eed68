package org.xutils.common.util;

/**
 * Stand-in for xUtils3's KeyValue: one named part of a multipart request body.
 */
public class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
