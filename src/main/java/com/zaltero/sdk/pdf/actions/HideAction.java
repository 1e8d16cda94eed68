/*
 * Wraps a native action subtype, built from an Action handle, that holds a list of field names as
 * a WStringArray and a boolean hide state, each with a getter and setter that forward to
 * ActionsModuleJNI.
 */
package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.WStringArray;

public class HideAction extends Action {
	private transient long swigCPtr;

	public HideAction(long cPtr, boolean cMemoryOwn) {
		super(ActionsModuleJNI.HideAction_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public HideAction(Action action) {
		this(ActionsModuleJNI.new_HideAction(Action.getCPtr(action), action),
				true);
	}

	public static long getCPtr(HideAction obj) {
		return obj == null ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				// Ownership is cleared before the free, so a second delete or finalize cannot free
				// the object again.
				swigCMemOwn = false;
				ActionsModuleJNI.delete_HideAction(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public WStringArray getFieldNames() throws PDFException {
		// The returned WStringArray owns the native handle it is given, so it must be deleted or
		// left to finalize.
		return new WStringArray(ActionsModuleJNI.HideAction_getFieldNames(
				swigCPtr, this), true);
	}

	public boolean getHideState() throws PDFException {
		return ActionsModuleJNI.HideAction_getHideState(swigCPtr, this);
	}

	public void setFieldNames(WStringArray field_names) throws PDFException {
		// A null field_names is passed as the handle 0.
		ActionsModuleJNI.HideAction_setFieldNames(swigCPtr, this,
				WStringArray.getCPtr(field_names), field_names);
	}

	public void setHideState(boolean flag) throws PDFException {
		ActionsModuleJNI.HideAction_setHideState(swigCPtr, this, flag);
	}
}
