/*
 * Wraps a native text element that pairs a bounding rectangle with an AIAssTextDataArray of text
 * records. Both fields can be read or replaced separately or together through set, and every call
 * forwards this object's handle. The rect and text_array getters return non-owning views, while
 * the constructors produce owning wrappers freed by delete or finalize.
 */
package com.zaltero.sdk.pdf.aiassextrator;

import com.zaltero.sdk.common.fxcrt.RectF;

public class AIAssTextElement {
	/**
	 * Native address of the element; it is 0 after delete.
	 */
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public AIAssTextElement(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(AIAssTextElement obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public AIAssTextElement() {
		this(AIAssExtratorModuleJNI.new_AIAssTextElement__SWIG_0(), true);
	}

	/**
	 * Null arguments are passed as handle 0, because getCPtr returns 0 for null.
	 */
	public AIAssTextElement(RectF rect, AIAssTextDataArray text_array) {
		this(AIAssExtratorModuleJNI.new_AIAssTextElement__SWIG_1(RectF.getCPtr(rect), rect, AIAssTextDataArray.getCPtr(text_array), text_array), true);
	}

	public AIAssTextElement(AIAssTextElement element) {
		this(AIAssExtratorModuleJNI.new_AIAssTextElement__SWIG_2(AIAssTextElement.getCPtr(element), element), true);
	}

	/**
	 * A non-owning wrapper only has its handle zeroed, while an owning one frees the native
	 * element exactly once.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AIAssExtratorModuleJNI.delete_AIAssTextElement(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public RectF getRect() {
		long cPtr = AIAssExtratorModuleJNI.AIAssTextElement_rect_get(swigCPtr, this);
		return (cPtr == 0) ? null : new RectF(cPtr, false);
	}

	/**
	 * Returned with ownership false, so deleting the view never frees the array; it returns null
	 * when native code returns 0.
	 */
	public AIAssTextDataArray getText_array() {
		long cPtr = AIAssExtratorModuleJNI.AIAssTextElement_text_array_get(swigCPtr, this);
		return (cPtr == 0) ? null : new AIAssTextDataArray(cPtr, false);
	}

	/**
	 * Replaces both fields in a single native call.
	 */
	public void set(RectF rect, AIAssTextDataArray text_array) {
		AIAssExtratorModuleJNI.AIAssTextElement_set(swigCPtr, this, RectF.getCPtr(rect), rect, AIAssTextDataArray.getCPtr(text_array), text_array);
	}

	public void setRect(RectF val) {
		AIAssExtratorModuleJNI.AIAssTextElement_rect_set(swigCPtr, this, RectF.getCPtr(val), val);
	}

	public void setText_array(AIAssTextDataArray val) {
		AIAssExtratorModuleJNI.AIAssTextElement_text_array_set(swigCPtr, this, AIAssTextDataArray.getCPtr(val), val);
	}

	@Override
	protected void finalize() {
		delete();
	}

}
