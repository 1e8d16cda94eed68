/*
 * Wraps a native array of table records and forwards add, indexed insert, removal, size and
 * element reads to PDFModuleJNI through the held pointer. Ownership and the once-only delete()
 * work as in the record wrappers.
 */
package com.zaltero.sdk.pdf;

public class TableDataByLRArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TableDataByLRArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TableDataByLRArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(TableDataByLR value) {
    PDFModuleJNI.TableDataByLRArray_add(swigCPtr, this, TableDataByLR.getCPtr(value), value);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_TableDataByLRArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public TableDataByLR getAt(long nIndex) {
    // Unlike the field getters of the record classes, this creates the element wrapper as owning,
    // so its delete() or finalization calls the native record destructor on the pointer returned
    // for that index.
    return new TableDataByLR(PDFModuleJNI.TableDataByLRArray_getAt(swigCPtr, this, nIndex), true);
  }

  public long getSize() {
    return PDFModuleJNI.TableDataByLRArray_getSize(swigCPtr, this);
  }

  public void insertAt(long nIndex, TableDataByLR value) {
    PDFModuleJNI.TableDataByLRArray_insertAt(swigCPtr, this, nIndex, TableDataByLR.getCPtr(value), value);
  }

  public void removeAll() {
    PDFModuleJNI.TableDataByLRArray_removeAll(swigCPtr, this);
  }

  public void removeAt(long nIndex) {
    PDFModuleJNI.TableDataByLRArray_removeAt(swigCPtr, this, nIndex);
  }

  public TableDataByLRArray() {
    this(PDFModuleJNI.new_TableDataByLRArray__SWIG_0(), true);
  }

  public TableDataByLRArray(TableDataByLRArray other) {
    // A null other reaches the native copy constructor as pointer 0.
    this(PDFModuleJNI.new_TableDataByLRArray__SWIG_1(TableDataByLRArray.getCPtr(other), other), true);
  }

}
