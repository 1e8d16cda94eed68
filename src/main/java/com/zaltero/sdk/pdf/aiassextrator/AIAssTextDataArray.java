/*
 * Wraps a native list of AIAssTextData records behind a long handle. Adding, inserting, removing
 * and reading elements each forward the handle to one JNI call. Elements are passed in as their
 * own handles, and getAt returns owning wrappers. The array is freed once, by delete or finalize,
 * whichever runs first.
 */
package com.zaltero.sdk.pdf.aiassextrator;

public class AIAssTextDataArray {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public AIAssTextDataArray(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(AIAssTextDataArray obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public AIAssTextDataArray() {
		this(AIAssExtratorModuleJNI.new_AIAssTextDataArray__SWIG_0(), true);
	}

	public AIAssTextDataArray(AIAssTextDataArray other) {
		this(AIAssExtratorModuleJNI.new_AIAssTextDataArray__SWIG_1(AIAssTextDataArray.getCPtr(other), other),
				true);
	}

	/**
	 * The element is passed both as its handle and as the object, which keeps it reachable for the
	 * duration of the call.
	 */
	public void add(AIAssTextData ele) {
		AIAssExtratorModuleJNI.AIAssTextDataArray_add(swigCPtr, this, AIAssTextData.getCPtr(ele), ele);
	}

	/**
	 * Synchronized, and it clears ownership before freeing, so the native array is released at
	 * most once.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AIAssExtratorModuleJNI.delete_AIAssTextDataArray(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * The wrapper is created with ownership true, so deleting it frees the native element it
	 * points to.
	 */
	public AIAssTextData getAt(long index) {
		return new AIAssTextData(AIAssExtratorModuleJNI.AIAssTextDataArray_getAt(swigCPtr, this, index), true);
	}

	public long getSize() {
		return AIAssExtratorModuleJNI.AIAssTextDataArray_getSize(swigCPtr, this);
	}

	public void insertAt(long index, AIAssTextData ele) {
		AIAssExtratorModuleJNI.AIAssTextDataArray_insertAt(swigCPtr, this, index, AIAssTextData.getCPtr(ele),
				ele);
	}

	public void removeAll() {
		AIAssExtratorModuleJNI.AIAssTextDataArray_removeAll(swigCPtr, this);
	}

	public void removeAt(long index) {
		AIAssExtratorModuleJNI.AIAssTextDataArray_removeAt(swigCPtr, this, index);
	}

	@Override
	protected void finalize() {
		delete();
	}
}
