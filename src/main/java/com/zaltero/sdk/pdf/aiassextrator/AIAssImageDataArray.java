/*
 * Wraps a native list of image records, which add, insertAt, removeAt and removeAll edit and
 * getSize and getAt read. Each call passes the list handle, and where needed an element handle
 * from AIAssImageData.getCPtr, to AIAssExtratorModuleJNI.
 */
package com.zaltero.sdk.pdf.aiassextrator;

public class AIAssImageDataArray {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public AIAssImageDataArray(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(AIAssImageDataArray obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public AIAssImageDataArray() {
		this(AIAssExtratorModuleJNI.new_AIAssImageDataArray__SWIG_0(), true);
	}

	public AIAssImageDataArray(AIAssImageDataArray imageDataArray) {
		this(AIAssExtratorModuleJNI.new_AIAssImageDataArray__SWIG_1(AIAssImageDataArray.getCPtr(imageDataArray), imageDataArray), true);
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Clears ownership before the native free and zeroes the handle, so repeated or
	 * finalizer-driven calls free at most once.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AIAssExtratorModuleJNI.delete_AIAssImageDataArray(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void add(AIAssImageData data) {
		AIAssExtratorModuleJNI.AIAssImageDataArray_add(swigCPtr, this, AIAssImageData.getCPtr(data), data);
	}

	public void insertAt(long startIndex, AIAssImageData data) {
		AIAssExtratorModuleJNI.AIAssImageDataArray_insertAt(swigCPtr, this, startIndex, AIAssImageData.getCPtr(data), data);
	}

	public void removeAt(long index) {
		AIAssExtratorModuleJNI.AIAssImageDataArray_removeAt(swigCPtr, this, index);
	}

	public void removeAll() {
		AIAssExtratorModuleJNI.AIAssImageDataArray_removeAll(swigCPtr, this);
	}

	public long getSize() {
		return AIAssExtratorModuleJNI.AIAssImageDataArray_getSize(swigCPtr, this);
	}

	/**
	 * Unlike the element getters, the returned wrapper owns its handle, so its delete or
	 * finalization frees what the native getAt returned.
	 */
	public AIAssImageData getAt(long index) {
		return new AIAssImageData(AIAssExtratorModuleJNI.AIAssImageDataArray_getAt(swigCPtr, this, index), true);
	}
}
