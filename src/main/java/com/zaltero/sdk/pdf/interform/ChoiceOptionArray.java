/*
 * Native list of ChoiceOption values addressed by long positions. The add, insert and remove calls
 * are forwarded to InterFormModuleJNI along with each option's native pointer. Owning instances
 * release the list in delete() or finalize().
 */
package com.zaltero.sdk.pdf.interform;

public class ChoiceOptionArray {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public ChoiceOptionArray(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}


	public static long getCPtr(ChoiceOptionArray obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public void add(ChoiceOption new_element) {
		InterFormModuleJNI.ChoiceOptionArray_add(swigCPtr, this, ChoiceOption.getCPtr(new_element), new_element);
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				InterFormModuleJNI.delete_ChoiceOptionArray(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	protected void finalize() {
		this.delete();
	}

	/**
	 * Unlike getAt in TextObjectArray, the result wraps its native pointer as owning, so deleting
	 * or finalizing the returned option frees that native object.
	 */
	public ChoiceOption getAt(long position) {
		return new ChoiceOption(InterFormModuleJNI.ChoiceOptionArray_getAt(swigCPtr, this, position), true);
	}

	public long getSize() {
		return InterFormModuleJNI.ChoiceOptionArray_getSize(swigCPtr, this);
	}

	public void insertAt(long position, ChoiceOption new_element) {
		InterFormModuleJNI.ChoiceOptionArray_insertAt(swigCPtr, this, position, ChoiceOption.getCPtr(new_element), new_element);
	}

	public void removeAll() {
		InterFormModuleJNI.ChoiceOptionArray_removeAll(swigCPtr, this);
	}

	public void removeAt(long position) {
		InterFormModuleJNI.ChoiceOptionArray_removeAt(swigCPtr, this, position);
	}

	public ChoiceOptionArray() {
		this(InterFormModuleJNI.new_ChoiceOptionArray__SWIG_0(), true);
	}

	public ChoiceOptionArray(ChoiceOptionArray choiceoptionarray) {
		// Creates a new owning native list from another list's pointer; a null argument is passed
		// as 0.
		this(InterFormModuleJNI.new_ChoiceOptionArray__SWIG_1(ChoiceOptionArray.getCPtr(choiceoptionarray), choiceoptionarray), true);
	}

}
