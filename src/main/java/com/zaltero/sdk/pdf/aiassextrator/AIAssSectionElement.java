/*
 * Wraps a native section record made of a bounding rectangle and an AIAssElementDataArray of
 * contained elements. The record is reached through a long handle that every accessor forwards to
 * AIAssExtratorModuleJNI. Objects built by the public constructors own their record and free it
 * through delete(), with finalize() as a fallback. The handle constructor lets the caller choose
 * ownership, and field getters hand back non-owning wrappers.
 */
package com.zaltero.sdk.pdf.aiassextrator;

import com.zaltero.sdk.common.fxcrt.RectF;

public class AIAssSectionElement {
  /**
   * Protected, so subclasses can see or change whether delete() frees the record.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public AIAssSectionElement(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AIAssSectionElement obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AIAssExtratorModuleJNI.delete_AIAssSectionElement(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRect(RectF value) {
    AIAssExtratorModuleJNI.AIAssSectionElement_rect_set(swigCPtr, this, RectF.getCPtr(value), value);
  }

  public RectF getRect() {
    long cPtr = AIAssExtratorModuleJNI.AIAssSectionElement_rect_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RectF(cPtr, false);
  }

  public void setElement_array(AIAssElementDataArray value) {
    AIAssExtratorModuleJNI.AIAssSectionElement_element_array_set(swigCPtr, this, AIAssElementDataArray.getCPtr(value), value);
  }

  public AIAssElementDataArray getElement_array() {
    long cPtr = AIAssExtratorModuleJNI.AIAssSectionElement_element_array_get(swigCPtr, this);
    // A 0 handle from the native getter becomes null; any other handle becomes a wrapper with
    // ownership off, whose delete() never calls a native free.
    return (cPtr == 0) ? null : new AIAssElementDataArray(cPtr, false);
  }

  public AIAssSectionElement() {
    this(AIAssExtratorModuleJNI.new_AIAssSectionElement__SWIG_0(), true);
  }

  public AIAssSectionElement(RectF rect, AIAssElementDataArray element_array) {
    this(AIAssExtratorModuleJNI.new_AIAssSectionElement__SWIG_1(RectF.getCPtr(rect), rect, AIAssElementDataArray.getCPtr(element_array), element_array), true);
  }

  public AIAssSectionElement(AIAssSectionElement src) {
    // The copy is made natively from src's handle; a null src sends 0.
    this(AIAssExtratorModuleJNI.new_AIAssSectionElement__SWIG_2(AIAssSectionElement.getCPtr(src), src), true);
  }

  /**
   * Sets the rectangle and the element array together in one native call.
   */
  public void set(RectF rect, AIAssElementDataArray element_array) {
    AIAssExtratorModuleJNI.AIAssSectionElement_set(swigCPtr, this, RectF.getCPtr(rect), rect, AIAssElementDataArray.getCPtr(element_array), element_array);
  }

}
