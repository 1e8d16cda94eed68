/*
 * Java handle for a native table row made of a rectangle and an array of cell records, each read
 * or written through PDFModuleJNI using the held pointer. The no-argument, field and copy
 * constructors all create an owned native row. delete() frees it once and zeroes the pointer, and
 * finalize() calls delete() as a fallback.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.fxcrt.RectF;

public class TableRowDataByLR {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TableRowDataByLR(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TableRowDataByLR obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_TableRowDataByLR(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public TableCellDataByLRArray getCell_array() {
    // Both getters return non-owning wrappers, so deleting a returned array or rectangle frees
    // nothing, and a zero pointer from the native side becomes null.
    long cPtr = PDFModuleJNI.TableRowDataByLR_cell_array_get(swigCPtr, this);
    return (cPtr == 0) ? null : new TableCellDataByLRArray(cPtr, false);
  }

  public RectF getRect() {
    long cPtr = PDFModuleJNI.TableRowDataByLR_rect_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RectF(cPtr, false);
  }

  public void set(RectF rect, TableCellDataByLRArray cell_array) {
    // The Java arguments are passed beside their pointers, which keeps them reachable for the
    // length of the native call.
    PDFModuleJNI.TableRowDataByLR_set(swigCPtr, this, RectF.getCPtr(rect), rect, TableCellDataByLRArray.getCPtr(cell_array), cell_array);
  }

  public void setCell_array(TableCellDataByLRArray value) {
    PDFModuleJNI.TableRowDataByLR_cell_array_set(swigCPtr, this, TableCellDataByLRArray.getCPtr(value), value);
  }

  public void setRect(RectF value) {
    PDFModuleJNI.TableRowDataByLR_rect_set(swigCPtr, this, RectF.getCPtr(value), value);
  }

  public TableRowDataByLR() {
    this(PDFModuleJNI.new_TableRowDataByLR__SWIG_0(), true);
  }

  public TableRowDataByLR(RectF rect, TableCellDataByLRArray cell_array) {
    this(PDFModuleJNI.new_TableRowDataByLR__SWIG_1(RectF.getCPtr(rect), rect, TableCellDataByLRArray.getCPtr(cell_array), cell_array), true);
  }

  public TableRowDataByLR(TableRowDataByLR table_row_data) {
    this(PDFModuleJNI.new_TableRowDataByLR__SWIG_2(TableRowDataByLR.getCPtr(table_row_data), table_row_data), true);
  }

}
