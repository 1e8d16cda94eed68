/*
 * Wraps a native growable array of list records; add, insertAt, removeAt, removeAll and getSize
 * forward the array pointer to PDFModuleJNI. Elements are passed by native pointer through
 * ListDataByLR.getCPtr, so a null element is sent as pointer zero alongside its Java reference.
 */
package com.zaltero.sdk.pdf;

public class ListDataByLRArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ListDataByLRArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ListDataByLRArray obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  public void add(ListDataByLR dataByLR) {
    PDFModuleJNI.ListDataByLRArray_add(swigCPtr, this, ListDataByLR.getCPtr(dataByLR), dataByLR);
  }

  public synchronized void delete() {
    if (swigCPtr != 0L) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_ListDataByLRArray(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Unlike the field getters on the record classes, this returns a wrapper that owns its pointer
   * and frees it on delete or finalize.
   */
  public ListDataByLR getAt(long index) {
    return new ListDataByLR(PDFModuleJNI.ListDataByLRArray_getAt(swigCPtr, this, index), true);
  }

  public long getSize() {
    return PDFModuleJNI.ListDataByLRArray_getSize(swigCPtr, this);
  }

  public void insertAt(long index, ListDataByLR dataByLR) {
    PDFModuleJNI.ListDataByLRArray_insertAt(swigCPtr, this, index, ListDataByLR.getCPtr(dataByLR), dataByLR);
  }

  public void removeAll() {
    PDFModuleJNI.ListDataByLRArray_removeAll(swigCPtr, this);
  }

  public void removeAt(long index) {
    PDFModuleJNI.ListDataByLRArray_removeAt(swigCPtr, this, index);
  }

  public ListDataByLRArray() {
    this(PDFModuleJNI.new_ListDataByLRArray__SWIG_0(), true);
  }

  /**
   * Builds a new owned native array from other's pointer; a null other is passed as zero.
   */
  public ListDataByLRArray(ListDataByLRArray other) {
    this(PDFModuleJNI.new_ListDataByLRArray__SWIG_1(ListDataByLRArray.getCPtr(other), other), true);
  }

}
