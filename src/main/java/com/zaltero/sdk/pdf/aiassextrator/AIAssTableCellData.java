/*
 * Wraps a native table-cell record holding a rectangle, a header flag, column and row span counts,
 * a content string and a GraphicsObjectArray. Every getter and setter forwards the long handle and
 * the value to AIAssExtratorModuleJNI, so no field is cached in Java and each read goes back to
 * the native record. The public constructors create and own a record, and the handle constructor
 * adopts one with the ownership given. delete() frees an owned record once, and finalize() calls
 * it if the caller has not.
 */
package com.zaltero.sdk.pdf.aiassextrator;

import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.graphics.GraphicsObjectArray;

public class AIAssTableCellData {
  protected transient boolean swigCMemOwn;
  /**
   * The native record handle; it becomes 0 after delete().
   */
  private transient long swigCPtr;

  public AIAssTableCellData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AIAssTableCellData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native delete and the handle is zeroed after it, so a
   * second call finds 0 and returns.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AIAssExtratorModuleJNI.delete_AIAssTableCellData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRect(RectF value) {
    AIAssExtratorModuleJNI.AIAssTableCellData_rect_set(swigCPtr, this, RectF.getCPtr(value), value);
  }

  public RectF getRect() {
    long cPtr = AIAssExtratorModuleJNI.AIAssTableCellData_rect_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RectF(cPtr, false);
  }

  public void setIsHeader(boolean value) {
    AIAssExtratorModuleJNI.AIAssTableCellData_isHeader_set(swigCPtr, this, value);
  }

  public boolean getIsHeader() {
    // Primitive fields come back by value, so unlike rect and graphicsobject_array there is no
    // wrapper to build and no 0 check.
    return AIAssExtratorModuleJNI.AIAssTableCellData_isHeader_get(swigCPtr, this);
  }

  public void setNColSpan(int value) {
    // No range check happens in this class, so a 0 or negative span is passed to the native record
    // exactly as given.
    AIAssExtratorModuleJNI.AIAssTableCellData_nColSpan_set(swigCPtr, this, value);
  }

  public int getNColSpan() {
    return AIAssExtratorModuleJNI.AIAssTableCellData_nColSpan_get(swigCPtr, this);
  }

  public void setNRowSpan(int value) {
    AIAssExtratorModuleJNI.AIAssTableCellData_nRowSpan_set(swigCPtr, this, value);
  }

  public int getNRowSpan() {
    return AIAssExtratorModuleJNI.AIAssTableCellData_nRowSpan_get(swigCPtr, this);
  }

  public void setContent(String value) {
    // The Java String goes straight to the JNI call, which decides how a null value is handled.
    AIAssExtratorModuleJNI.AIAssTableCellData_content_set(swigCPtr, this, value);
  }

  public String getContent() {
    return AIAssExtratorModuleJNI.AIAssTableCellData_content_get(swigCPtr, this);
  }

  public void setGraphicsobject_array(GraphicsObjectArray value) {
    AIAssExtratorModuleJNI.AIAssTableCellData_graphicsobject_array_set(swigCPtr, this, GraphicsObjectArray.getCPtr(value), value);
  }

  public GraphicsObjectArray getGraphicsobject_array() {
    long cPtr = AIAssExtratorModuleJNI.AIAssTableCellData_graphicsobject_array_get(swigCPtr, this);
    // A 0 handle gives null; otherwise the result is a non-owning wrapper whose delete() only
    // clears its own handle.
    return (cPtr == 0) ? null : new GraphicsObjectArray(cPtr, false);
  }

  public AIAssTableCellData() {
    this(AIAssExtratorModuleJNI.new_AIAssTableCellData__SWIG_0(), true);
  }

  public AIAssTableCellData(RectF rect, boolean isHeader, int nColSpan, int nRowSpan, String content, GraphicsObjectArray graphicsobject_array) {
    this(AIAssExtratorModuleJNI.new_AIAssTableCellData__SWIG_1(RectF.getCPtr(rect), rect, isHeader, nColSpan, nRowSpan, content, GraphicsObjectArray.getCPtr(graphicsobject_array), graphicsobject_array), true);
  }

  public AIAssTableCellData(AIAssTableCellData src) {
    this(AIAssExtratorModuleJNI.new_AIAssTableCellData__SWIG_2(AIAssTableCellData.getCPtr(src), src), true);
  }

  /**
   * Overwrites all six fields in one native call, sending object arguments as their handle (0 for
   * null) plus the object.
   */
  public void set(RectF rect, boolean isHeader, int nColSpan, int nRowSpan, String content, GraphicsObjectArray graphicsobject_array) {
    AIAssExtratorModuleJNI.AIAssTableCellData_set(swigCPtr, this, RectF.getCPtr(rect), rect, isHeader, nColSpan, nRowSpan, content, GraphicsObjectArray.getCPtr(graphicsobject_array), graphicsobject_array);
  }

}
