/*
 * Java accessor for one native ink point, holding a path type, a PointF position and a pressure
 * value. Each getter and setter reaches its field through AnnotsModuleJNI, and Java stores only
 * the pointer and the ownership flag. PSInkPointDataArray is the list type that PSInkData holds
 * these points in.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.common.fxcrt.PointF;

public class PSInkPointData {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public PSInkPointData(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(PSInkPointData obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AnnotsModuleJNI.delete_PSInkPointData(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setPath_type(int path_type) {
		AnnotsModuleJNI.PSInkPointData_path_type_set(swigCPtr, this, path_type);
	}

	public int getPath_type() {
		return AnnotsModuleJNI.PSInkPointData_path_type_get(swigCPtr, this);
	}

	/**
	 * The PointF object is passed beside its pointer, so it cannot be finalized while the native
	 * field is written.
	 */
	public void setPointf(PointF pointf) {
		AnnotsModuleJNI.PSInkPointData_pointf_set(swigCPtr, this, PointF.getCPtr(pointf), pointf);
	}

	/**
	 * Returns null for a native 0. Otherwise the PointF is wrapped without ownership, so deleting
	 * or collecting it never frees the point it addresses.
	 */
	public PointF getPointf() {
		long cPtr = AnnotsModuleJNI.PSInkPointData_pointf_get(swigCPtr, this);
		return (cPtr == 0) ? null : new PointF(cPtr, false);
	}

	public void setPressure(float pressure) {
		AnnotsModuleJNI.PSInkPointData_pressure_set(swigCPtr, this, pressure);
	}

	public float getPressure() {
		return AnnotsModuleJNI.PSInkPointData_pressure_get(swigCPtr, this);
	}

	/**
	 * A point created here is owned by this wrapper, so delete() or finalization frees it once.
	 */
	public PSInkPointData() {
		this(AnnotsModuleJNI.new_PSInkPointData(), true);
	}

}
