/*
 * Wraps a native table-row record holding a bounding rectangle and an AIAssTableCellDataArray of
 * cells. Every accessor forwards the long handle to AIAssExtratorModuleJNI and keeps nothing in
 * Java. Objects from the public constructors own their record and release it once through
 * delete(), with finalize() as a fallback. Getters return non-owning wrappers, and set() replaces
 * both fields at once.
 */
package com.zaltero.sdk.pdf.aiassextrator;

import com.zaltero.sdk.common.fxcrt.RectF;

public class AIAssTableRowData {
  /**
   * Decides whether delete() calls the native free; it is false for wrappers returned by the
   * getters of other records.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public AIAssTableRowData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AIAssTableRowData obj) {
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
        AIAssExtratorModuleJNI.delete_AIAssTableRowData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRect(RectF value) {
    AIAssExtratorModuleJNI.AIAssTableRowData_rect_set(swigCPtr, this, RectF.getCPtr(value), value);
  }

  public RectF getRect() {
    long cPtr = AIAssExtratorModuleJNI.AIAssTableRowData_rect_get(swigCPtr, this);
    // A 0 handle gives null; any other gives a wrapper whose delete() only clears its own handle.
    return (cPtr == 0) ? null : new RectF(cPtr, false);
  }

  public void setCell_array(AIAssTableCellDataArray value) {
    AIAssExtratorModuleJNI.AIAssTableRowData_cell_array_set(swigCPtr, this, AIAssTableCellDataArray.getCPtr(value), value);
  }

  public AIAssTableCellDataArray getCell_array() {
    long cPtr = AIAssExtratorModuleJNI.AIAssTableRowData_cell_array_get(swigCPtr, this);
    // The cell array wrapper has ownership off, so deleting it leaves the native cells in place.
    return (cPtr == 0) ? null : new AIAssTableCellDataArray(cPtr, false);
  }

  public AIAssTableRowData() {
    this(AIAssExtratorModuleJNI.new_AIAssTableRowData__SWIG_0(), true);
  }

  public AIAssTableRowData(RectF rect, AIAssTableCellDataArray cell_array) {
    this(AIAssExtratorModuleJNI.new_AIAssTableRowData__SWIG_1(RectF.getCPtr(rect), rect, AIAssTableCellDataArray.getCPtr(cell_array), cell_array), true);
  }

  public AIAssTableRowData(AIAssTableRowData src) {
    // Copies natively from src's handle, which is 0 when src is null, and owns the copy.
    this(AIAssExtratorModuleJNI.new_AIAssTableRowData__SWIG_2(AIAssTableRowData.getCPtr(src), src), true);
  }

  /**
   * Sets the rectangle and the cell array in one native call, sending each as its handle plus the
   * object.
   */
  public void set(RectF rect, AIAssTableCellDataArray cell_array) {
    AIAssExtratorModuleJNI.AIAssTableRowData_set(swigCPtr, this, RectF.getCPtr(rect), rect, AIAssTableCellDataArray.getCPtr(cell_array), cell_array);
  }

}
