/*
 * Wraps a native list of AIAssTextElement values through a long handle. Each list operation is a
 * single JNI call that carries the handle and, where needed, an index or element handle. Each
 * element from getAt owns its native object and should be deleted or left to finalize. The list is
 * freed once by delete or finalize.
 */
package com.zaltero.sdk.pdf.aiassextrator;

public class AIAssTextElementArray {
	/**
	 * Native address of the list; 0 marks it as released.
	 */
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public AIAssTextElementArray(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(AIAssTextElementArray obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public AIAssTextElementArray() {
		this(AIAssExtratorModuleJNI.new_AIAssTextElementArray__SWIG_0(), true);
	}

	public AIAssTextElementArray(AIAssTextElementArray other) {
		this(AIAssExtratorModuleJNI.new_AIAssTextElementArray__SWIG_1(AIAssTextElementArray.getCPtr(other), other), true);
	}

	public void add(AIAssTextElement ele) {
		AIAssExtratorModuleJNI.AIAssTextElementArray_add(swigCPtr, this, AIAssTextElement.getCPtr(ele), ele);
	}

	/**
	 * Ownership is cleared before the native delete, and the method is synchronized, so a race
	 * with finalize cannot free the list twice.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AIAssExtratorModuleJNI.delete_AIAssTextElementArray(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Wraps the returned pointer with ownership true, so each call gives an object that frees that
	 * pointer when deleted.
	 */
	public AIAssTextElement getAt(long index) {
		return new AIAssTextElement(AIAssExtratorModuleJNI.AIAssTextElementArray_getAt(swigCPtr, this, index), true);
	}

	public long getSize() {
		return AIAssExtratorModuleJNI.AIAssTextElementArray_getSize(swigCPtr, this);
	}

	/**
	 * The index is passed to native code unchanged.
	 */
	public void insertAt(long index, AIAssTextElement ele) {
		AIAssExtratorModuleJNI.AIAssTextElementArray_insertAt(swigCPtr, this, index, AIAssTextElement.getCPtr(ele), ele);
	}

	public void removeAll() {
		AIAssExtratorModuleJNI.AIAssTextElementArray_removeAll(swigCPtr, this);
	}

	public void removeAt(long index) {
		AIAssExtratorModuleJNI.AIAssTextElementArray_removeAt(swigCPtr, this, index);
	}

	@Override
	protected void finalize() {
		delete();
	}
}
