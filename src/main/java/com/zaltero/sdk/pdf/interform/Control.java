/*
 * Wraps a native form control that yields its Field and Widget. It reads and changes the control's
 * alignment, default appearance, export value and checked states through InterFormModuleJNI.
 * getField, getWidget and getDefaultAppearance return owning wrappers, whereas getWidgetDict hands
 * back a non-owning dictionary or null.
 */
package com.zaltero.sdk.pdf.interform;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.annots.DefaultAppearance;
import com.zaltero.sdk.pdf.annots.Widget;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

public class Control extends Base {
	/**
	 * Native address as a Control; the Base superclass keeps the upcast address from
	 * Control_SWIGUpcast.
	 */
	private transient long swigCPtr;

	public Control(long cPtr, boolean cMemoryOwn) {
		super(InterFormModuleJNI.Control_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}


	public static long getCPtr(Control obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Frees the native control only if owned and zeroes the pointer so that finalize() repeats
	 * nothing. It then lets Base release its own state.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				InterFormModuleJNI.delete_Control(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	/**
	 * Compares the native controls rather than Java identity; a null other is passed as pointer 0.
	 */
	public boolean equal(Control other) {
		return InterFormModuleJNI.Control_equal(swigCPtr, this, Control.getCPtr(other), other);
	}

	protected void finalize() {
		this.delete();
	}

	public int getAlignment() throws PDFException {
		return InterFormModuleJNI.Control_getAlignment(swigCPtr, this);
	}

	public DefaultAppearance getDefaultAppearance() throws PDFException {
		return new DefaultAppearance(InterFormModuleJNI.Control_getDefaultAppearance(swigCPtr, this), true);
	}

	public String getExportValue() throws PDFException {
		return InterFormModuleJNI.Control_getExportValue(swigCPtr, this);
	}

	public Field getField() throws PDFException {
		return new Field(InterFormModuleJNI.Control_getField(swigCPtr, this), true);
	}

	public int getIndex() throws PDFException {
		return InterFormModuleJNI.Control_getIndex(swigCPtr, this);
	}

	public Widget getWidget() throws PDFException {
		return new Widget(InterFormModuleJNI.Control_getWidget(swigCPtr, this), true);
	}

	public PDFDictionary getWidgetDict() throws PDFException {
		// A zero pointer means there is no widget dictionary and yields null; otherwise the
		// dictionary wrapper is built non-owning.
		long cPtr=InterFormModuleJNI.Control_getWidgetDict(swigCPtr, this);
		return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
	}

	public boolean isChecked() throws PDFException {
		return InterFormModuleJNI.Control_isChecked(swigCPtr, this);
	}

	public boolean isDefaultChecked() throws PDFException {
		return InterFormModuleJNI.Control_isDefaultChecked(swigCPtr, this);
	}

	/**
	 * Declared without throws PDFException, unlike the other queries here.
	 */
	public boolean isEmpty() {
		return InterFormModuleJNI.Control_isEmpty(swigCPtr, this);
	}

	public void setAlignment(int alignment) throws PDFException {
		InterFormModuleJNI.Control_setAlignment(swigCPtr, this, alignment);
	}

	public void setChecked(boolean is_checked) throws PDFException {
		InterFormModuleJNI.Control_setChecked(swigCPtr, this, is_checked);
	}

	public void setDefaultAppearance(DefaultAppearance daAnalysis) throws PDFException {
		InterFormModuleJNI.Control_setDefaultAppearance(swigCPtr, this, DefaultAppearance.getCPtr(daAnalysis), daAnalysis);
	}

	public void setDefaultChecked(boolean is_default_checked) throws PDFException {
		InterFormModuleJNI.Control_setDefaultChecked(swigCPtr, this, is_default_checked);
	}

	public void setExportValue(String export_value) throws PDFException {
		InterFormModuleJNI.Control_setExportValue(swigCPtr, this, export_value);
	}

	public Control(Control control) {
		// Builds an owning native control from another control's native pointer.
		this(InterFormModuleJNI.new_Control(Control.getCPtr(control), control), true);
	}

}
