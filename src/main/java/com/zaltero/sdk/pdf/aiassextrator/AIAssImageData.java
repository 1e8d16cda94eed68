/*
 * Wraps a native image record made of a RectF, an integer dictionary id and string content,
 * written field by field or all at once with set. Each call passes the handle to
 * AIAssExtratorModuleJNI, with ints and strings passed by value. getRect returns a non-owning
 * RectF, or null for a 0 handle.
 */
package com.zaltero.sdk.pdf.aiassextrator;

import com.zaltero.sdk.common.fxcrt.RectF;

public class AIAssImageData {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public AIAssImageData(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(AIAssImageData obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Replaces the rectangle, id and content in one native call; a null rect is sent as handle 0.
	 */
	public void set(RectF rect, int dictId, String content) {
		AIAssExtratorModuleJNI.AIAssImageData_set(swigCPtr, this, RectF.getCPtr(rect), rect, dictId, content);
	}

	public AIAssImageData() {
		this(AIAssExtratorModuleJNI.new_AIAssImageData__SWIG_0(), true);
	}

	public AIAssImageData(AIAssImageData data) {
		this(AIAssExtratorModuleJNI.new_AIAssImageData__SWIG_2(getCPtr(data), data), true);
	}

	public AIAssImageData(RectF rect, int dictId, String content) {
		this(AIAssExtratorModuleJNI.new_AIAssImageData__SWIG_1(RectF.getCPtr(rect), rect, dictId, content), true);
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Frees the native record only if this wrapper owns it, then zeroes the handle so that repeat
	 * calls do nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AIAssExtratorModuleJNI.delete_AIAssImageData(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setRect(RectF value) {
		AIAssExtratorModuleJNI.AIAssImageData_rect_set(swigCPtr, this, RectF.getCPtr(value), value);
	}

	public RectF getRect() {
		// The RectF does not own its handle, so deleting it never frees this image's rectangle.
		long cPtr = AIAssExtratorModuleJNI.AIAssImageData_rect_get(swigCPtr, this);
		return (cPtr == 0) ? null : new RectF(cPtr, false);
	}

	public void setDict_id(int value) {
		AIAssExtratorModuleJNI.AIAssImageData_dict_id_set(swigCPtr, this, value);
	}

	public int getDict_id() {
		return AIAssExtratorModuleJNI.AIAssImageData_dict_id_get(swigCPtr, this);
	}

	public void setContent(String value) {
		AIAssExtratorModuleJNI.AIAssImageData_content_set(swigCPtr, this, value);
	}

	public String getContent() {
		return AIAssExtratorModuleJNI.AIAssImageData_content_get(swigCPtr, this);
	}
}
