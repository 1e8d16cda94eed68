/*
 * Manages a native array of table rows. Elements are appended, inserted at an index, removed
 * singly or all at once, counted and read back, and each step is a PDFModuleJNI call on the held
 * pointer.
 */
package com.zaltero.sdk.pdf;

public class TableRowDataByLRArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TableRowDataByLRArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TableRowDataByLRArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(TableRowDataByLR value) {
    PDFModuleJNI.TableRowDataByLRArray_add(swigCPtr, this, TableRowDataByLR.getCPtr(value), value);
  }

  /**
   * synchronized, so two threads, or a thread and the finalizer, cannot both see ownership set and
   * free the array twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_TableRowDataByLRArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public TableRowDataByLR getAt(long nIndex) {
    // Each call makes a fresh owning wrapper, so two getAt calls for one index yield two wrappers,
    // and each frees the pointer it received when deleted.
    return new TableRowDataByLR(PDFModuleJNI.TableRowDataByLRArray_getAt(swigCPtr, this, nIndex), true);
  }

  public long getSize() {
    return PDFModuleJNI.TableRowDataByLRArray_getSize(swigCPtr, this);
  }

  public void insertAt(long nIndex, TableRowDataByLR value) {
    PDFModuleJNI.TableRowDataByLRArray_insertAt(swigCPtr, this, nIndex, TableRowDataByLR.getCPtr(value), value);
  }

  public void removeAll() {
    PDFModuleJNI.TableRowDataByLRArray_removeAll(swigCPtr, this);
  }

  public void removeAt(long nIndex) {
    PDFModuleJNI.TableRowDataByLRArray_removeAt(swigCPtr, this, nIndex);
  }

  public TableRowDataByLRArray() {
    this(PDFModuleJNI.new_TableRowDataByLRArray__SWIG_0(), true);
  }

  public TableRowDataByLRArray(TableRowDataByLRArray other) {
    this(PDFModuleJNI.new_TableRowDataByLRArray__SWIG_1(TableRowDataByLRArray.getCPtr(other), other), true);
  }

}
