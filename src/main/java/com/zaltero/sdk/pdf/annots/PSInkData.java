/*
 * Java accessor for a native struct holding an ink stroke's color, diameter, opacity and point
 * list. Each getter and setter reads or writes one native field through AnnotsModuleJNI. Nothing
 * is stored in Java apart from the pointer and the ownership flag.
 */
package com.zaltero.sdk.pdf.annots;

public class PSInkData {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public PSInkData(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(PSInkData obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AnnotsModuleJNI.delete_PSInkData(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setColor(int color) {
		AnnotsModuleJNI.PSInkData_color_set(swigCPtr, this, color);
	}

	public int getColor() {
		return AnnotsModuleJNI.PSInkData_color_get(swigCPtr, this);
	}

	public void setDiameter(int diameter) {
		AnnotsModuleJNI.PSInkData_diameter_set(swigCPtr, this, diameter);
	}

	public int getDiameter() {
		return AnnotsModuleJNI.PSInkData_diameter_get(swigCPtr, this);
	}

	public void setOpacity(float opacity) {
		AnnotsModuleJNI.PSInkData_opacity_set(swigCPtr, this, opacity);
	}

	public float getOpacity() {
		return AnnotsModuleJNI.PSInkData_opacity_get(swigCPtr, this);
	}

	/**
	 * Receives the array's pointer together with the array object, so the wrapper stays reachable
	 * during the native write.
	 */
	public void setPsink_point_data_array(PSInkPointDataArray psink_point_data_array) {
		AnnotsModuleJNI.PSInkData_psink_point_data_array_set(swigCPtr, this, PSInkPointDataArray.getCPtr(psink_point_data_array), psink_point_data_array);
	}

	/**
	 * A native 0 yields null. The array is wrapped without ownership, so deleting or collecting
	 * the returned object never frees the native point list.
	 */
	public PSInkPointDataArray getPsink_point_data_array() {
		long cPtr = AnnotsModuleJNI.PSInkData_psink_point_data_array_get(swigCPtr, this);
		return (cPtr == 0) ? null : new PSInkPointDataArray(cPtr, false);
	}

	/**
	 * A struct created here is owned by this wrapper and freed by delete() or finalization.
	 */
	public PSInkData() {
		this(AnnotsModuleJNI.new_PSInkData(), true);
	}

}
