/*
 * Java handle for a native list of Note annotations, as returned by Markup.getStateAnnots. Adds,
 * lookups, inserts and removals go straight to AnnotsModuleJNI using long indices. Nothing is
 * cached in Java, so getSize always reflects the native list.
 */
package com.zaltero.sdk.pdf.annots;

public class NoteArray {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public NoteArray(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(NoteArray obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Unlike the annotation wrappers, there is no superclass to release, so the method ends after
	 * zeroing the pointer.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AnnotsModuleJNI.delete_NoteArray(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void add(Note note) {
		AnnotsModuleJNI.NoteArray_add(swigCPtr, this, Note.getCPtr(note), note);
	}

	/**
	 * The returned Note owns its native object, so it can be deleted without touching this array's
	 * own pointer.
	 */
	public Note getAt(long index) {
		return new Note(AnnotsModuleJNI.NoteArray_getAt(swigCPtr, this, index), true);
	}

	public long getSize() {
		return AnnotsModuleJNI.NoteArray_getSize(swigCPtr, this);
	}

	public void insertAt(long index, Note note) {
		AnnotsModuleJNI.NoteArray_insertAt(swigCPtr, this, index, Note.getCPtr(note), note);
	}

	public void removeAll() {
		AnnotsModuleJNI.NoteArray_removeAll(swigCPtr, this);
	}

	public void removeAt(long index) {
		AnnotsModuleJNI.NoteArray_removeAt(swigCPtr, this, index);
	}

	public NoteArray() {
		this(AnnotsModuleJNI.new_NoteArray__SWIG_0(), true);
	}

	/**
	 * Builds a separate native array from other's pointer, owned by the new wrapper.
	 */
	public NoteArray(NoteArray other) {
		this(AnnotsModuleJNI.new_NoteArray__SWIG_1(NoteArray.getCPtr(other), other), true);
	}

}
