/*
 * Wraps a native table record made of a bounding rectangle and an AIAssTableRowDataArray. Each row
 * holds an AIAssTableCellDataArray, giving the path table, then rows, then cells. Accessors
 * forward the long handle to AIAssExtratorModuleJNI. Public constructors create and own the
 * record, released once by delete() or by finalize(), and the row getter returns a non-owning
 * wrapper.
 */
package com.zaltero.sdk.pdf.aiassextrator;

import com.zaltero.sdk.common.fxcrt.RectF;

public class AIAssTableElement {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public AIAssTableElement(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AIAssTableElement obj) {
    // Null maps to 0, the handle the copy constructor sends when src is null.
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
        AIAssExtratorModuleJNI.delete_AIAssTableElement(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRect(RectF value) {
    AIAssExtratorModuleJNI.AIAssTableElement_rect_set(swigCPtr, this, RectF.getCPtr(value), value);
  }

  public RectF getRect() {
    long cPtr = AIAssExtratorModuleJNI.AIAssTableElement_rect_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RectF(cPtr, false);
  }

  public void setRow_array(AIAssTableRowDataArray value) {
    AIAssExtratorModuleJNI.AIAssTableElement_row_array_set(swigCPtr, this, AIAssTableRowDataArray.getCPtr(value), value);
  }

  public AIAssTableRowDataArray getRow_array() {
    long cPtr = AIAssExtratorModuleJNI.AIAssTableElement_row_array_get(swigCPtr, this);
    // A 0 handle gives null; any other gives a wrapper with ownership off, so deleting it never
    // frees the native row array.
    return (cPtr == 0) ? null : new AIAssTableRowDataArray(cPtr, false);
  }

  public AIAssTableElement() {
    this(AIAssExtratorModuleJNI.new_AIAssTableElement__SWIG_0(), true);
  }

  public AIAssTableElement(RectF rect, AIAssTableRowDataArray row_array) {
    this(AIAssExtratorModuleJNI.new_AIAssTableElement__SWIG_1(RectF.getCPtr(rect), rect, AIAssTableRowDataArray.getCPtr(row_array), row_array), true);
  }

  public AIAssTableElement(AIAssTableElement src) {
    // Builds a native copy from src's handle and owns the result.
    this(AIAssExtratorModuleJNI.new_AIAssTableElement__SWIG_2(AIAssTableElement.getCPtr(src), src), true);
  }

  /**
   * Replaces the rectangle and the rows in one native call.
   */
  public void set(RectF rect, AIAssTableRowDataArray row_array) {
    AIAssExtratorModuleJNI.AIAssTableElement_set(swigCPtr, this, RectF.getCPtr(rect), rect, AIAssTableRowDataArray.getCPtr(row_array), row_array);
  }

}
