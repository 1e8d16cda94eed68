/*
 * Wraps a native action subtype, built from an Action handle, whose only data here is one
 * Destination read by getDestination and written by setDestination.
 */
package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.PDFException;

public class GotoAction extends Action {
	private transient long swigCPtr;

	public GotoAction(long cPtr, boolean cMemoryOwn) {
		super(ActionsModuleJNI.GotoAction_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public GotoAction(Action action) {
		this(ActionsModuleJNI.new_GotoAction(Action.getCPtr(action), action),
				true);
	}

	public static long getCPtr(GotoAction obj) {
		return obj == null ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				// Ownership is cleared before the native free, so repeated delete calls, including
				// the one from finalize, free once.
				swigCMemOwn = false;
				ActionsModuleJNI.delete_GotoAction(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public Destination getDestination() throws PDFException {
		// The returned Destination owns its native object apart from this action.
		return new Destination(ActionsModuleJNI.GotoAction_getDestination(
				swigCPtr, this), true);
	}

	public void setDestination(Destination dest) throws PDFException {
		ActionsModuleJNI.GotoAction_setDestination(swigCPtr, this,
				Destination.getCPtr(dest), dest);
	}
}
