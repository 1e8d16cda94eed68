/*
 * Keeps int values under string keys in an in-memory HashMap, and returns 0 for any key that was
 * never stored.
 */
package com.fx.module.cooperation;

import java.util.HashMap;
import java.util.Map;

public class StringIntStore {
    private Map values = new HashMap();

    /**
     * A missing key returns 0, so it cannot be told apart from a stored 0.
     */
    public int getInt(String key) {
        Integer value = (Integer)values.get(key);
        if (value != null)
            return value;
        else
            return 0;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }
}
