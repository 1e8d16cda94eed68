/*
 * Wraps a native list element made of a bounding RectF and an array of list item data.
 * Constructors and set pass each part's handle from getCPtr, plus its Java object, to
 * AIAssExtratorModuleJNI. Allocating constructors own the record and free it on delete. Getters
 * return non-owning wrappers, or null when the native side gives handle 0.
 */
package com.zaltero.sdk.pdf.aiassextrator;

import com.zaltero.sdk.common.fxcrt.RectF;

public class AIAssListElement {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public AIAssListElement(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(AIAssListElement obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Replaces the rectangle and item array in one native call; null arguments reach it as handle
	 * 0.
	 */
	public void set(RectF rect, AIAssListItemDataArray itemArray) {
		AIAssExtratorModuleJNI.AIAssListElement_set(swigCPtr, this, RectF.getCPtr(rect), rect, AIAssListItemDataArray.getCPtr(itemArray), itemArray);
	}

	public AIAssListElement() {
		this(AIAssExtratorModuleJNI.new_AIAssListElement__SWIG_0(), true);
	}

	public AIAssListElement(AIAssListElement element) {
		this(AIAssExtratorModuleJNI.new_AIAssListElement__SWIG_2(getCPtr(element), element), true);
	}

	/**
	 * Allocates a new owned record from the given parts; the copy constructor above does the same
	 * from another element's handle.
	 */
	public AIAssListElement(RectF rect, AIAssListItemDataArray itemArray) {
		this(AIAssExtratorModuleJNI.new_AIAssListElement__SWIG_1(RectF.getCPtr(rect), rect, AIAssListItemDataArray.getCPtr(itemArray), itemArray), true);
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Synchronized and repeatable: ownership is cleared before the native free and the handle
	 * zeroed, so a second call does nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AIAssExtratorModuleJNI.delete_AIAssListElement(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setItem_array(AIAssListItemDataArray value) {
		AIAssExtratorModuleJNI.AIAssListElement_item_array_set(swigCPtr, this, AIAssListItemDataArray.getCPtr(value), value);
	}

	public AIAssListItemDataArray getItem_array() {
		// The item array wrapper does not own its handle, so deleting it leaves this element's
		// items in place; a 0 handle yields null.
		long cPtr = AIAssExtratorModuleJNI.AIAssListElement_item_array_get(swigCPtr, this);
		return (cPtr == 0) ? null : new AIAssListItemDataArray(cPtr, false);
	}

	public void setRect(RectF value) {
		AIAssExtratorModuleJNI.AIAssListElement_rect_set(swigCPtr, this, RectF.getCPtr(value), value);
	}

	public RectF getRect() {
		// Returns a non-owning RectF over the element's rectangle, or null for a 0 handle.
		long cPtr = AIAssExtratorModuleJNI.AIAssListElement_rect_get(swigCPtr, this);
		return (cPtr == 0) ? null : new RectF(cPtr, false);
	}
}
