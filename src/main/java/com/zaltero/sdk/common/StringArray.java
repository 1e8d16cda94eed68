/*
 * Wraps a native string array that is reached through the handle in swigCPtr, and every operation
 * passes that handle to BasicTypesModuleJNI. Ownership decides cleanup: delete frees the native
 * array only if this object owns it, and finalize routes garbage collection through the same path.
 */
package com.zaltero.sdk.common;

public class StringArray {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public StringArray() {
		this(BasicTypesModuleJNI.new_StringArray__SWIG_0(), true);
	}

	/**
	 * Pass cMemoryOwn false when the native array belongs elsewhere, so that delete only drops the
	 * handle.
	 */
	public StringArray(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	public StringArray(StringArray rhs) {
		this(BasicTypesModuleJNI.new_StringArray__SWIG_1(getCPtr(rhs), rhs), true);
	}

	/**
	 * A null wrapper maps to handle 0.
	 */
	public static long getCPtr(StringArray obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	@SuppressWarnings("deprecation")
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				// Ownership is cleared before the native free and the handle is zeroed after it,
				// so a second delete call, such as the finalizer after an explicit delete, does
				// nothing.
				swigCMemOwn = false;
				BasicTypesModuleJNI.delete_StringArray(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void add(String str) {
		BasicTypesModuleJNI.StringArray_add(swigCPtr, this, str);
	}

	public long getSize() {
		return BasicTypesModuleJNI.StringArray_getSize(swigCPtr, this);
	}

	public String getAt(long index) {
		return BasicTypesModuleJNI.StringArray_getAt(swigCPtr, this, index);
	}

	public void insertAt(long index, String str) {
		BasicTypesModuleJNI.StringArray_insertAt(swigCPtr, this, index, str);
	}

	public void removeAll() {
		BasicTypesModuleJNI.StringArray_removeAll(swigCPtr, this);
	}

	public void removeAt(long index) {
		BasicTypesModuleJNI.StringArray_removeAt(swigCPtr, this, index);
	}

}
