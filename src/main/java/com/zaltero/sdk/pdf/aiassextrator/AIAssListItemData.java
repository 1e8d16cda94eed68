/*
 * Wraps one native list-item record behind a long handle. The record holds a bounding rectangle,
 * an AIAssTextDataArray of text and a nested AIAssListElement sublist, so lists can nest. Every
 * accessor passes the handle to AIAssExtratorModuleJNI and keeps nothing in Java. The public
 * constructors ask the native side for a new record and own it, while the (cPtr, cMemoryOwn)
 * constructor adopts an existing handle with the ownership given. Getters return non-owning
 * wrappers.
 */
package com.zaltero.sdk.pdf.aiassextrator;

import com.zaltero.sdk.common.fxcrt.RectF;

public class AIAssListItemData {
  /**
   * True only when this wrapper must free the native record; delete() clears it before freeing so
   * a repeated call cannot free twice.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public AIAssListItemData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AIAssListItemData obj) {
    // A null object maps to handle 0, which is how the nullable arguments below reach the native
    // calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Zeroing the handle afterwards makes any later delete() or finalize() call do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AIAssExtratorModuleJNI.delete_AIAssListItemData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRect(RectF value) {
    AIAssExtratorModuleJNI.AIAssListItemData_rect_set(swigCPtr, this, RectF.getCPtr(value), value);
  }

  public RectF getRect() {
    long cPtr = AIAssExtratorModuleJNI.AIAssListItemData_rect_get(swigCPtr, this);
    // A 0 handle means there is no rectangle and gives null; otherwise the wrapper has ownership
    // off, so its delete() only clears its own handle.
    return (cPtr == 0) ? null : new RectF(cPtr, false);
  }

  public void setSublist(AIAssListElement value) {
    AIAssExtratorModuleJNI.AIAssListItemData_sublist_set(swigCPtr, this, AIAssListElement.getCPtr(value), value);
  }

  public AIAssListElement getSublist() {
    long cPtr = AIAssExtratorModuleJNI.AIAssListItemData_sublist_get(swigCPtr, this);
    return (cPtr == 0) ? null : new AIAssListElement(cPtr, false);
  }

  public void setText_array(AIAssTextDataArray value) {
    AIAssExtratorModuleJNI.AIAssListItemData_text_array_set(swigCPtr, this, AIAssTextDataArray.getCPtr(value), value);
  }

  public AIAssTextDataArray getText_array() {
    long cPtr = AIAssExtratorModuleJNI.AIAssListItemData_text_array_get(swigCPtr, this);
    return (cPtr == 0) ? null : new AIAssTextDataArray(cPtr, false);
  }

  public AIAssListItemData() {
    this(AIAssExtratorModuleJNI.new_AIAssListItemData__SWIG_0(), true);
  }

  public AIAssListItemData(RectF rect, AIAssTextDataArray text_array, AIAssListElement sublist) {
    this(AIAssExtratorModuleJNI.new_AIAssListItemData__SWIG_1(RectF.getCPtr(rect), rect, AIAssTextDataArray.getCPtr(text_array), text_array, AIAssListElement.getCPtr(sublist), sublist), true);
  }

  public AIAssListItemData(AIAssListItemData src) {
    this(AIAssExtratorModuleJNI.new_AIAssListItemData__SWIG_2(AIAssListItemData.getCPtr(src), src), true);
  }

  /**
   * Replaces all three fields in one native call, each object going as its handle (0 for null)
   * plus the Java object.
   */
  public void set(RectF rect, AIAssTextDataArray text_array, AIAssListElement sublist) {
    AIAssExtratorModuleJNI.AIAssListItemData_set(swigCPtr, this, RectF.getCPtr(rect), rect, AIAssTextDataArray.getCPtr(text_array), text_array, AIAssListElement.getCPtr(sublist), sublist);
  }

}
