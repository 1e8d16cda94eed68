/*
 * Wraps a native element record that pairs an LRElementType tag with one slot each for section,
 * text, figure, list and table data. Every accessor passes the stored native handle to
 * AIAssExtratorModuleJNI. Element arguments cross as handles taken from their getCPtr, with the
 * Java object passed alongside. The ownership flag tracks who frees the record: allocating
 * constructors set it, delete frees only when it is set, and getters return wrappers that never
 * free what they point to.
 */
package com.zaltero.sdk.pdf.aiassextrator;

public class AIAssElementData {
	/**
	 * Native address of the wrapped record; becomes 0 once delete has run.
	 */
	private transient long swigCPtr;
	/**
	 * True when this wrapper must free the native record; cleared before the native free so that a
	 * second delete cannot free it again.
	 */
	protected transient boolean swigCMemOwn;

	/**
	 * Adopts an existing native handle; the getters below pass false here because the parent
	 * record keeps ownership.
	 */
	public AIAssElementData(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Returns 0 for null, so a null element passed to set or a constructor reaches the native side
	 * as a 0 handle.
	 */
	public static long getCPtr(AIAssElementData obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Overwrites the tag and all five slots in one native call; each slot argument travels as a
	 * handle plus its Java object.
	 */
	public void set(LRElementType type, AIAssSectionElement stSectionElement, AIAssTextElement stTextElement, AIAssFigureElement stFigureElement, AIAssListElement stListElement, AIAssTableElement stTableElement) {
		AIAssExtratorModuleJNI.AIAssElementData_set(swigCPtr, this, type.swigValue(), AIAssSectionElement.getCPtr(stSectionElement), stSectionElement, AIAssTextElement.getCPtr(stTextElement), stTextElement, AIAssFigureElement.getCPtr(stFigureElement), stFigureElement, AIAssListElement.getCPtr(stListElement), stListElement, AIAssTableElement.getCPtr(stTableElement), stTableElement);
	}

	public AIAssElementData() {
		this(AIAssExtratorModuleJNI.new_AIAssElementData__SWIG_0(), true);
	}

	/**
	 * Builds a new native record from the handle of data and owns it; a null data sends handle 0
	 * to the native copy.
	 */
	public AIAssElementData(AIAssElementData data) {
		this(AIAssExtratorModuleJNI.new_AIAssElementData__SWIG_2(AIAssElementData.getCPtr(data), data), true);
	}

	public AIAssElementData(LRElementType type, AIAssSectionElement stSectionElement, AIAssTextElement stTextElement, AIAssFigureElement stFigureElement, AIAssListElement stListElement, AIAssTableElement stTableElement) {
		this(AIAssExtratorModuleJNI.new_AIAssElementData__SWIG_1(type.swigValue(), AIAssSectionElement.getCPtr(stSectionElement), stSectionElement, AIAssTextElement.getCPtr(stTextElement), stTextElement, AIAssFigureElement.getCPtr(stFigureElement), stFigureElement, AIAssListElement.getCPtr(stListElement), stListElement, AIAssTableElement.getCPtr(stTableElement), stTableElement), true);
	}

	/**
	 * Frees an owned record only when the garbage collector runs; call delete for timely release.
	 */
	protected void finalize() {
		delete();
	}

	/**
	 * Synchronized and repeatable: after the first call swigCPtr is 0, so later calls do nothing.
	 * A non-owning wrapper only drops its handle.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AIAssExtratorModuleJNI.delete_AIAssElementData(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setType(LRElementType value) {
		AIAssExtratorModuleJNI.AIAssElementData_type_set(swigCPtr, this, value.swigValue());
	}

	public LRElementType getType() {
		// Converts the native integer back to the enum through swigToEnum.
		return LRElementType.swigToEnum(AIAssExtratorModuleJNI.AIAssElementData_type_get(swigCPtr, this));
	}

	public void setStSectionElement(AIAssSectionElement value) {
		AIAssExtratorModuleJNI.AIAssElementData_stSectionElement_set(swigCPtr, this, AIAssSectionElement.getCPtr(value), value);
	}

	public AIAssSectionElement getStSectionElement() {
		// A 0 handle becomes null; otherwise the wrapper is non-owning, so deleting it leaves this
		// record's member in place.
		long cPtr = AIAssExtratorModuleJNI.AIAssElementData_stSectionElement_get(swigCPtr, this);
		return (cPtr == 0) ? null : new AIAssSectionElement(cPtr, false);
	}

	public void setStTextElement(AIAssTextElement value) {
		AIAssExtratorModuleJNI.AIAssElementData_stTextElement_set(swigCPtr, this, AIAssTextElement.getCPtr(value), value);
	}

	public AIAssTextElement getStTextElement() {
		long cPtr = AIAssExtratorModuleJNI.AIAssElementData_stTextElement_get(swigCPtr, this);
		return (cPtr == 0) ? null : new AIAssTextElement(cPtr, false);
	}

	public void setStFigureElement(AIAssFigureElement value) {
		AIAssExtratorModuleJNI.AIAssElementData_stFigureElement_set(swigCPtr, this, AIAssFigureElement.getCPtr(value), value);
	}

	public AIAssFigureElement getStFigureElement() {
		long cPtr = AIAssExtratorModuleJNI.AIAssElementData_stFigureElement_get(swigCPtr, this);
		return (cPtr == 0) ? null : new AIAssFigureElement(cPtr, false);
	}

	public void setStListElement(AIAssListElement value) {
		AIAssExtratorModuleJNI.AIAssElementData_stListElement_set(swigCPtr, this, AIAssListElement.getCPtr(value), value);
	}

	public AIAssListElement getStListElement() {
		long cPtr = AIAssExtratorModuleJNI.AIAssElementData_stListElement_get(swigCPtr, this);
		return (cPtr == 0) ? null : new AIAssListElement(cPtr, false);
	}

	public void setStTableElement(AIAssTableElement value) {
		AIAssExtratorModuleJNI.AIAssElementData_stTableElement_set(swigCPtr, this, AIAssTableElement.getCPtr(value), value);
	}

	public AIAssTableElement getStTableElement() {
		long cPtr = AIAssExtratorModuleJNI.AIAssElementData_stTableElement_get(swigCPtr, this);
		return (cPtr == 0) ? null : new AIAssTableElement(cPtr, false);
	}
}
