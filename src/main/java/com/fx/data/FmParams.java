/*
 * Holds untyped values keyed by int id; setting an id again replaces its value, and unknown ids
 * read as null.
 */
package com.fx.data;

import android.util.SparseArray;

public class FmParams {
	public FmParams() {
	}	
	SparseArray<Object> mParams = new SparseArray<Object>();
	public void clear() {
		mParams.clear();
	}
	public Object getValue(int id) {
		return mParams.get(id);
	}
	public void setValue(int id, Object value) {
		mParams.put(id, value);
	}
}
