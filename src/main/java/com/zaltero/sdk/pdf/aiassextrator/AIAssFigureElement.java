/*
 * Wraps a native figure element holding a bounding RectF, an image data array and a text data
 * array. Constructors and set pass each part's native handle, taken through getCPtr, to
 * AIAssExtratorModuleJNI along with the Java object. Allocating constructors own their record and
 * free it on delete. Getters return non-owning views and turn a 0 handle into null.
 */
package com.zaltero.sdk.pdf.aiassextrator;

import com.zaltero.sdk.common.fxcrt.RectF;

public class AIAssFigureElement {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	/**
	 * Adopts a native handle as is; with cMemoryOwn false, delete only clears the handle and frees
	 * nothing.
	 */
	public AIAssFigureElement(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(AIAssFigureElement obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public void set(RectF rect, AIAssImageDataArray imageArray, AIAssTextDataArray textArray) {
		AIAssExtratorModuleJNI.AIAssFigureElement_set(swigCPtr, this, RectF.getCPtr(rect), rect, AIAssImageDataArray.getCPtr(imageArray), imageArray, AIAssTextDataArray.getCPtr(textArray), textArray);
	}

	public AIAssFigureElement() {
		this(AIAssExtratorModuleJNI.new_AIAssFigureElement__SWIG_0(), true);
	}

	public AIAssFigureElement(AIAssFigureElement element) {
		// Copies from the handle of element into a new owned record; a null element yields handle
		// 0.
		this(AIAssExtratorModuleJNI.new_AIAssFigureElement__SWIG_2(getCPtr(element), element), true);
	}

	public AIAssFigureElement(RectF rect, AIAssImageDataArray imageArray, AIAssTextDataArray textArray) {
		this(AIAssExtratorModuleJNI.new_AIAssFigureElement__SWIG_1(RectF.getCPtr(rect), rect, AIAssImageDataArray.getCPtr(imageArray), imageArray, AIAssTextDataArray.getCPtr(textArray), textArray), true);
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Synchronized and repeatable: ownership is cleared before the native free, and the handle is
	 * zeroed, so a second call does nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AIAssExtratorModuleJNI.delete_AIAssFigureElement(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setImage_array(AIAssImageDataArray value) {
		AIAssExtratorModuleJNI.AIAssFigureElement_image_array_set(swigCPtr, this, AIAssImageDataArray.getCPtr(value), value);
	}

	public AIAssImageDataArray getImage_array() {
		// Wraps the returned handle without ownership, so deleting the array view does not free
		// the figure's member; a 0 handle yields null.
		long cPtr = AIAssExtratorModuleJNI.AIAssFigureElement_image_array_get(swigCPtr, this);
		return (cPtr == 0) ? null : new AIAssImageDataArray(cPtr, false);
	}

	public void setRect(RectF value) {
		AIAssExtratorModuleJNI.AIAssFigureElement_rect_set(swigCPtr, this, RectF.getCPtr(value), value);
	}

	public RectF getRect() {
		long cPtr = AIAssExtratorModuleJNI.AIAssFigureElement_rect_get(swigCPtr, this);
		// Same non-owning pattern as the array getters: the RectF points into the figure's native
		// data, or is null for a 0 handle.
		return (cPtr == 0) ? null : new RectF(cPtr, false);
	}

	public void setText_array(AIAssTextDataArray value) {
		AIAssExtratorModuleJNI.AIAssFigureElement_text_array_set(swigCPtr, this, AIAssTextDataArray.getCPtr(value), value);
	}

	public AIAssTextDataArray getText_array() {
		long cPtr = AIAssExtratorModuleJNI.AIAssFigureElement_text_array_get(swigCPtr, this);
		return (cPtr == 0) ? null : new AIAssTextDataArray(cPtr, false);
	}
}
