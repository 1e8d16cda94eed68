/*
 * Wraps a native viewer-preferences object reached through PDFModuleJNI: every getter and setter
 * passes the stored native pointer and this object to a static native method and returns its
 * result unchanged. The constructors either adopt a pointer they are given, copy another instance
 * natively, or build a new native object from a PDFDoc and a PDFDictionary. The last two always
 * take ownership. delete frees the native object at most once, zeroes the pointer and then lets
 * Base release its part. Once delete has run, later calls pass 0 as the pointer.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

public class DocViewerPrefs extends Base {
	/**
	 * The print-scale values and the element values below both count from 0, so an integer such as
	 * 1 means app-default scaling or the menubar depending only on which method receives it.
	 */
	public final static int e_PrintScaleNone = 0;
	public final static int e_PrintScaleAppDefault = 1;
	public final static int e_HideToolbar = 0;
	public final static int e_HideMenubar = 1;
	public final static int e_HideWindowUI = 2;
	public final static int e_FitWindow = 3;
	public final static int e_CenterWindow = 4;
	public final static int e_DisplayDocTitle = 5;
	/**
	 * Native address of this object, or 0 after delete. It is transient, so serialization never
	 * carries a raw address. It is kept apart from the pointer handed to Base, which is the upcast
	 * address.
	 */
	private transient long swigCPtr;

	/**
	 * Adopts cPtr without copying. cMemoryOwn decides whether delete frees the native object. Base
	 * receives the upcast address because the base-class view of the object may sit at a different
	 * address.
	 */
	public DocViewerPrefs(long cPtr, boolean cMemoryOwn) {
		super(PDFModuleJNI.DocViewerPrefs_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	/**
	 * Makes a native copy of src that this wrapper owns. A null src reaches native code as pointer
	 * 0.
	 */
	public DocViewerPrefs(DocViewerPrefs src) {
		this(PDFModuleJNI.new_DocViewerPrefs__SWIG_1(getCPtr(src), src), true);
	}

	public DocViewerPrefs(PDFDoc doc, PDFDictionary dict) throws PDFException {
		this(PDFModuleJNI.new_DocViewerPrefs__SWIG_0(PDFDoc.getCPtr(doc), doc,
				PDFDictionary.getCPtr(dict), dict), true);
	}

	/**
	 * Static, so it also works on a null reference and returns 0 for it.
	 */
	public static long getCPtr(DocViewerPrefs obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * synchronized, and the owner flag is cleared before the native free, so a second call from
	 * another thread or from finalize cannot free twice.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PDFModuleJNI.delete_DocViewerPrefs(swigCPtr);
			}
			// Zeroed even when not owned, so this wrapper stops pointing at memory it never
			// managed.
			swigCPtr = 0;
		}
		super.delete();
	}

	@Override
	protected void finalize() {
		delete();
	}

	public boolean isEmpty() {
		return PDFModuleJNI.DocViewerPrefs_isEmpty(swigCPtr, this);
	}
	
	public boolean getReadingDirection() throws PDFException {
		return PDFModuleJNI.DocViewerPrefs_getReadingDirection(swigCPtr, this);
	}

	public int getNonFullScreenPageMode() throws PDFException {
		return PDFModuleJNI.DocViewerPrefs_getNonFullScreenPageMode(swigCPtr,
				this);
	}

	public PDFDictionary getDict() throws PDFException {
		long cPtr = PDFModuleJNI.DocViewerPrefs_getDict(swigCPtr, this);
		// A native result of 0 becomes null. The wrapper is built with ownership false, so
		// deleting the returned dictionary never frees the native one.
		return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
	}

	public boolean getUIDisplayStatus(int element_type) throws PDFException {
		return PDFModuleJNI.DocViewerPrefs_getUIDisplayStatus(swigCPtr, this,
				element_type);
	}

	public int getViewArea() throws PDFException {
		return PDFModuleJNI.DocViewerPrefs_getViewArea(swigCPtr, this);
	}

	public int getViewClip() throws PDFException {
		return PDFModuleJNI.DocViewerPrefs_getViewClip(swigCPtr, this);
	}

	public int getPrintArea() throws PDFException {
		return PDFModuleJNI.DocViewerPrefs_getPrintArea(swigCPtr, this);
	}

	public int getPrintClip() throws PDFException {
		return PDFModuleJNI.DocViewerPrefs_getPrintClip(swigCPtr, this);
	}

	public int getPrintScale() throws PDFException {
		return PDFModuleJNI.DocViewerPrefs_getPrintScale(swigCPtr, this);
	}

	public int getPrintCopies() throws PDFException {
		return PDFModuleJNI.DocViewerPrefs_getPrintCopies(swigCPtr, this);
	}

	/**
	 * The Range is created as owner of the returned native object, so deleting that Range frees
	 * it.
	 */
	public Range getPrintRange() throws PDFException {
		return new Range(PDFModuleJNI.DocViewerPrefs_getPrintRange(swigCPtr,
				this), true);
	}

	public void setReadingDirection(boolean directionLtr) throws PDFException {
		PDFModuleJNI.DocViewerPrefs_setReadingDirection(swigCPtr, this,
				directionLtr);
	}

	public void setNonFullScreenPageMode(int nonFullScreenPageMode)
			throws PDFException {
		PDFModuleJNI.DocViewerPrefs_setNonFullScreenPageMode(swigCPtr, this,
				nonFullScreenPageMode);
	}

	public void setUIDisplayStatus(int element_type, boolean displayDocTitle)
			throws PDFException {
		// The boolean is passed with whatever element_type is given, not only for
		// e_DisplayDocTitle.
		PDFModuleJNI.DocViewerPrefs_setUIDisplayStatus(swigCPtr, this,
				element_type, displayDocTitle);
	}

	public void setViewArea(int viewArea) throws PDFException {
		PDFModuleJNI.DocViewerPrefs_setViewArea(swigCPtr, this, viewArea);
	}

	public void setViewClip(int viewClip) throws PDFException {
		PDFModuleJNI.DocViewerPrefs_setViewClip(swigCPtr, this, viewClip);
	}

	public void setPrintArea(int printArea) throws PDFException {
		PDFModuleJNI.DocViewerPrefs_setPrintArea(swigCPtr, this, printArea);
	}

	public void setPrintClip(int printClip) throws PDFException {
		PDFModuleJNI.DocViewerPrefs_setPrintClip(swigCPtr, this, printClip);
	}

	public void setPrintScale(int printScale) throws PDFException {
		PDFModuleJNI.DocViewerPrefs_setPrintScale(swigCPtr, this, printScale);
	}

	public void setPrintCopies(int copies) throws PDFException {
		PDFModuleJNI.DocViewerPrefs_setPrintCopies(swigCPtr, this, copies);
	}

	public void setPrintRange(Range range) throws PDFException {
		// Both the pointer and the Range object are passed, which keeps range reachable while
		// native code reads it.
		PDFModuleJNI.DocViewerPrefs_setPrintRange(swigCPtr, this, Range
				.getCPtr(range), range);
	}

}
