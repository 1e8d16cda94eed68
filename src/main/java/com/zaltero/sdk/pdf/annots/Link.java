/*
 * Wraps a native link annotation in a Java object. Each method passes the stored native pointer to
 * the AnnotsModuleJNI layer and wraps any pointer that comes back in a new Java object. The
 * constructor hands an upcast pointer to Annot and keeps the link's own pointer here, so delete()
 * must release this side before the superclass side.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.actions.Action;
import com.zaltero.sdk.pdf.actions.JavaScriptAction;

public class Link extends Annot {
	/**
	 * Native link address used for every Link_ JNI call; Annot holds the upcast address
	 * separately, and this one becomes 0 after delete().
	 */
	private transient long swigCPtr;

	public Link(long cPtr, boolean cMemoryOwn) {
		super(AnnotsModuleJNI.Link_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static long getCPtr(Link obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * The ownership flag is cleared before the native delete, so a repeated delete() or a later
	 * finalize() frees nothing twice. The pointer is zeroed even when the object was not owned.
	 * super.delete() then runs on every call to release the Annot side.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AnnotsModuleJNI.delete_Link(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public boolean executeJavaScriptAction(JavaScriptAction js_action) {
		// Passing this and js_action beside their raw pointers keeps both wrappers reachable, so
		// neither can be finalized during the native call.
		return AnnotsModuleJNI.Link_executeJavaScriptAction(swigCPtr, this, JavaScriptAction.getCPtr(js_action),
				js_action);
	}

	public Action getAction() throws PDFException {
		// The Action wrapper is created as owner of its native object, so deleting or collecting
		// it frees that object.
		return new Action(AnnotsModuleJNI.Link_getAction(swigCPtr, this), true);
	}

	public int getHighlightingMode() throws PDFException {
		return AnnotsModuleJNI.Link_getHighlightingMode(swigCPtr, this);
	}

	public QuadPointsArray getQuadPoints() throws PDFException {
		return new QuadPointsArray(AnnotsModuleJNI.Link_getQuadPoints(swigCPtr, this), true);
	}

	public boolean removeAction() throws PDFException {
		return AnnotsModuleJNI.Link_removeAction(swigCPtr, this);
	}

	public void setAction(Action action) throws PDFException {
		AnnotsModuleJNI.Link_setAction(swigCPtr, this, Action.getCPtr(action), action);
	}

	public void setHighlightingMode(int high_mode) throws PDFException {
		AnnotsModuleJNI.Link_setHighlightingMode(swigCPtr, this, high_mode);
	}

	public void setQuadPoints(QuadPointsArray quad_points) throws PDFException {
		AnnotsModuleJNI.Link_setQuadPoints(swigCPtr, this, QuadPointsArray.getCPtr(quad_points), quad_points);
	}

	public Link() {
		this(AnnotsModuleJNI.new_Link__SWIG_0(), true);
	}

	public Link(Annot other) {
		this(AnnotsModuleJNI.new_Link__SWIG_1(Annot.getCPtr(other), other), true);
	}

}
