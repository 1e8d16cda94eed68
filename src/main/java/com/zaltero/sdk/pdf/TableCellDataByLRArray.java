/*
 * Wraps a native array of table cells, with add, insertAt, removeAt, removeAll and getSize
 * forwarding to PDFModuleJNI without any Java-side range check on index. Cells go in by native
 * pointer via getCPtr, so a null cell arrives as pointer zero.
 */
package com.zaltero.sdk.pdf;

public class TableCellDataByLRArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TableCellDataByLRArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TableCellDataByLRArray obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  public void add(TableCellDataByLR cellDataByLR) {
    PDFModuleJNI.TableCellDataByLRArray_add(swigCPtr, this, TableCellDataByLR.getCPtr(cellDataByLR), cellDataByLR);
  }

  public synchronized void delete() {
    if (swigCPtr != 0L) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_TableCellDataByLRArray(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Each call returns a new owning wrapper, so two calls with the same index produce two objects,
   * each freeing the pointer it was given.
   */
  public TableCellDataByLR getAt(long index) {
    return new TableCellDataByLR(PDFModuleJNI.TableCellDataByLRArray_getAt(swigCPtr, this, index), true);
  }

  public long getSize() {
    return PDFModuleJNI.TableCellDataByLRArray_getSize(swigCPtr, this);
  }

  public void insertAt(long index, TableCellDataByLR cellDataByLR) {
    PDFModuleJNI.TableCellDataByLRArray_insertAt(swigCPtr, this, index, TableCellDataByLR.getCPtr(cellDataByLR), cellDataByLR);
  }

  /**
   * Empties the native array in place; this wrapper's pointer and ownership flag are left
   * untouched.
   */
  public void removeAll() {
    PDFModuleJNI.TableCellDataByLRArray_removeAll(swigCPtr, this);
  }

  public void removeAt(long index) {
    PDFModuleJNI.TableCellDataByLRArray_removeAt(swigCPtr, this, index);
  }

  public TableCellDataByLRArray() {
    this(PDFModuleJNI.new_TableCellDataByLRArray__SWIG_0(), true);
  }

  public TableCellDataByLRArray(TableCellDataByLRArray other) {
    this(PDFModuleJNI.new_TableCellDataByLRArray__SWIG_1(TableCellDataByLRArray.getCPtr(other), other), true);
  }

}
