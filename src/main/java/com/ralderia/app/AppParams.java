/*
 * Stores arbitrary values under int keys in a SparseArray. setValue replaces any earlier value for
 * the same key, and getValue returns null for an unset key.
 */
package com.ralderia.app;

import android.util.SparseArray;

public class AppParams {

    SparseArray<Object> mParams;

    public AppParams() {
        mParams = new SparseArray<Object>();
    }

    public void clear() {
        mParams.clear();
    }

    public Object getValue(int key) {
        return mParams.get(key);
    }

    public void setValue(int key, Object value) {
        mParams.put(key, value);
    }
}
