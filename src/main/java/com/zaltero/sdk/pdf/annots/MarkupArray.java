/*
 * Java view of a native list of markup annotations. The list is grown, read and trimmed by long
 * indices through AnnotsModuleJNI, and Java keeps only the native pointer and an ownership flag.
 * delete() frees the native list once, and only when this wrapper owns it.
 */
package com.zaltero.sdk.pdf.annots;

public class MarkupArray {
	private transient long swigCPtr;
	/**
	 * True only for arrays this wrapper created or received as owned; delete() clears it so the
	 * native list is freed at most once.
	 */
	protected transient boolean swigCMemOwn;

	public MarkupArray(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(MarkupArray obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AnnotsModuleJNI.delete_MarkupArray(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * The Markup's pointer and the Markup object are both passed, keeping it reachable during the
	 * call.
	 */
	public void add(Markup mark) {
		AnnotsModuleJNI.MarkupArray_add(swigCPtr, this, Markup.getCPtr(mark), mark);
	}

	public Markup getAt(long index) {
		// Each call creates a new owning Markup wrapper. Calling getAt twice for the same index
		// therefore gives two independent Java objects.
		return new Markup(AnnotsModuleJNI.MarkupArray_getAt(swigCPtr, this, index), true);
	}

	public long getSize() {
		return AnnotsModuleJNI.MarkupArray_getSize(swigCPtr, this);
	}

	public void insertAt(long index, Markup mark) {
		AnnotsModuleJNI.MarkupArray_insertAt(swigCPtr, this, index, Markup.getCPtr(mark), mark);
	}

	public void removeAll() {
		AnnotsModuleJNI.MarkupArray_removeAll(swigCPtr, this);
	}

	public void removeAt(long index) {
		AnnotsModuleJNI.MarkupArray_removeAt(swigCPtr, this, index);
	}

	public MarkupArray() {
		this(AnnotsModuleJNI.new_MarkupArray__SWIG_0(), true);
	}

	public MarkupArray(MarkupArray other) {
		this(AnnotsModuleJNI.new_MarkupArray__SWIG_1(MarkupArray.getCPtr(other), other), true);
	}

}
