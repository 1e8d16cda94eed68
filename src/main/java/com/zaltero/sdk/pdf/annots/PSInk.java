/*
 * Wraps a native pressure-sensitive ink annotation. getPSInkData and setPSInkData move its stroke
 * settings and points in and out as PSInkData objects. Cleanup follows the owned-pointer pattern,
 * releasing this side before Annot's.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;

public class PSInk extends Annot {
	private transient long swigCPtr;

	public PSInk(long cPtr, boolean cMemoryOwn) {
		super(AnnotsModuleJNI.PSInk_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static long getCPtr(PSInk obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AnnotsModuleJNI.delete_PSInk(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	/**
	 * The returned PSInkData owns its native struct. Edits to it reach the annotation only after
	 * it is passed back to setPSInkData.
	 */
	public PSInkData getPSInkData() throws PDFException {
		return new PSInkData(AnnotsModuleJNI.PSInk_getPSInkData(swigCPtr, this), true);
	}

	public void setPSInkData(PSInkData ps_ink_struct) throws PDFException {
		AnnotsModuleJNI.PSInk_setPSInkData(swigCPtr, this, PSInkData.getCPtr(ps_ink_struct), ps_ink_struct);
	}

	public PSInk() {
		this(AnnotsModuleJNI.new_PSInk__SWIG_0(), true);
	}

	public PSInk(Annot other) {
		this(AnnotsModuleJNI.new_PSInk__SWIG_1(Annot.getCPtr(other), other), true);
	}

}
