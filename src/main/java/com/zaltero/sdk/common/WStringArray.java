/*
 * Holds a native string array through the handle in swigCPtr and forwards each method to the
 * matching BasicTypesModuleJNI entry point. The copy constructor builds a new owned native array
 * from rhs's handle. Cleanup depends on the ownership flag, and finalize falls back to the same
 * delete logic.
 */
package com.zaltero.sdk.common;

public class WStringArray {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public WStringArray() {
		this(BasicTypesModuleJNI.new_WStringArray__SWIG_0(), true);
	}

	/**
	 * When cMemoryOwn is false, delete never frees the array, because its lifetime is managed by
	 * whoever created it.
	 */
	public WStringArray(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	public WStringArray(WStringArray rhs) {
		this(BasicTypesModuleJNI.new_WStringArray__SWIG_1(getCPtr(rhs), rhs), true);
	}

	/**
	 * Returns 0 for null.
	 */
	public static long getCPtr(WStringArray obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	@SuppressWarnings("deprecation")
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				// The flag resets before the native delete and swigCPtr is set to 0, so repeated
				// delete calls become no-ops.
				swigCMemOwn = false;
				BasicTypesModuleJNI.delete_WStringArray(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void add(String str) {
		BasicTypesModuleJNI.WStringArray_add(swigCPtr, this, str);
	}

	public long getSize() {
		return BasicTypesModuleJNI.WStringArray_getSize(swigCPtr, this);
	}

	public String getAt(long index) {
		return BasicTypesModuleJNI.WStringArray_getAt(swigCPtr, this, index);
	}

	public void insertAt(long index, String str) {
		BasicTypesModuleJNI.WStringArray_insertAt(swigCPtr, this, index, str);
	}

	public void removeAll() {
		BasicTypesModuleJNI.WStringArray_removeAll(swigCPtr, this);
	}

	public void removeAt(long index) {
		BasicTypesModuleJNI.WStringArray_removeAt(swigCPtr, this, index);
	}

}
