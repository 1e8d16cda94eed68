/*
 * Java handle for a native record made of a rectangle and an array of table rows, with each field
 * read or written by a PDFModuleJNI call on the held pointer. Objects from the public constructors
 * own their record. delete(), also reached through finalize(), frees an owned record at most once
 * and then zeroes the pointer.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.fxcrt.RectF;

public class TableDataByLR {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TableDataByLR(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps null to 0, so a null argument reaches the native side as a zero pointer.
   */
  public static long getCPtr(TableDataByLR obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native free, so a later delete() or finalize() on this
        // object cannot free the same record again.
        swigCMemOwn = false;
        PDFModuleJNI.delete_TableDataByLR(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public RectF getRect() {
    long cPtr = PDFModuleJNI.TableDataByLR_rect_get(swigCPtr, this);
    // The wrapper is created as non-owning, so deleting it only zeroes its own pointer and frees
    // nothing.
    return (cPtr == 0) ? null : new RectF(cPtr, false);
  }

  public TableRowDataByLRArray getTable_data() {
    long cPtr = PDFModuleJNI.TableDataByLR_table_data_get(swigCPtr, this);
    return (cPtr == 0) ? null : new TableRowDataByLRArray(cPtr, false);
  }

  public void set(RectF rect, TableRowDataByLRArray table_data) {
    PDFModuleJNI.TableDataByLR_set(swigCPtr, this, RectF.getCPtr(rect), rect, TableRowDataByLRArray.getCPtr(table_data), table_data);
  }

  public void setRect(RectF value) {
    PDFModuleJNI.TableDataByLR_rect_set(swigCPtr, this, RectF.getCPtr(value), value);
  }

  public void setTable_data(TableRowDataByLRArray value) {
    PDFModuleJNI.TableDataByLR_table_data_set(swigCPtr, this, TableRowDataByLRArray.getCPtr(value), value);
  }

  public TableDataByLR() {
    this(PDFModuleJNI.new_TableDataByLR__SWIG_0(), true);
  }

  public TableDataByLR(RectF rect, TableRowDataByLRArray table_data) {
    this(PDFModuleJNI.new_TableDataByLR__SWIG_1(RectF.getCPtr(rect), rect, TableRowDataByLRArray.getCPtr(table_data), table_data), true);
  }

  public TableDataByLR(TableDataByLR table_data) {
    this(PDFModuleJNI.new_TableDataByLR__SWIG_2(TableDataByLR.getCPtr(table_data), table_data), true);
  }

}
