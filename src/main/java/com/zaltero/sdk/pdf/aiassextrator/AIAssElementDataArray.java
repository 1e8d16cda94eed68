package com.zaltero.sdk.pdf.aiassextrator;

/**
 * Native array of AIAssElementData with the same ownership rules as its elements: delete() frees
 * native memory only when this wrapper owns it.
 */
public class AIAssElementDataArray {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public AIAssElementDataArray(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(AIAssElementDataArray obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public AIAssElementDataArray() {
		this(AIAssExtratorModuleJNI.new_AIAssElementDataArray__SWIG_0(), true);
	}

	public AIAssElementDataArray(AIAssElementDataArray dataArray) {
		this(AIAssExtratorModuleJNI.new_AIAssElementDataArray__SWIG_1(AIAssElementDataArray.getCPtr(dataArray), dataArray), true);
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Frees at most once, because the ownership flag is cleared first and the handle is zeroed
	 * afterwards.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AIAssExtratorModuleJNI.delete_AIAssElementDataArray(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * This function will add element data to the array.
	 * 
	 * @param data				[in] A AIAssElementData object represents AIAssElementData object to be added.
	 */
	public void add(AIAssElementData data) {
		AIAssExtratorModuleJNI.AIAssElementDataArray_add(swigCPtr, this, AIAssElementData.getCPtr(data), data);
	}

	/**
	 * The index is passed through unchecked. Any range handling happens natively.
	 */
	public void insertAt(long index, AIAssElementData data) {
		AIAssExtratorModuleJNI.AIAssElementDataArray_insertAt(swigCPtr, this, index, AIAssElementData.getCPtr(data), data);
	}

	public void removeAt(long index) {
		AIAssExtratorModuleJNI.AIAssElementDataArray_removeAt(swigCPtr, this, index);
	}

	public void removeAll() {
		AIAssExtratorModuleJNI.AIAssElementDataArray_removeAll(swigCPtr, this);
	}

	/**
	 * This function will return a size of array.
	 * 
	 * @return A long value represents size of array.
	 */
	public long getSize() {
		return AIAssExtratorModuleJNI.AIAssElementDataArray_getSize(swigCPtr, this);
	}

	/**
	 * This function will return a AIAssElementData object by index.
	 * 
	 * @param index				[in] A long value represents the index.
	 * @return A AIAssElementData object.
	 */
	public AIAssElementData getAt(long index) {
		// Unlike the field getters on the element classes, this wraps the result as owned.
		// Deleting or finalizing the returned object frees that native value, not the array's
		// slot.
		return new AIAssElementData(AIAssExtratorModuleJNI.AIAssElementDataArray_getAt(swigCPtr, this, index), true);
	}
}
