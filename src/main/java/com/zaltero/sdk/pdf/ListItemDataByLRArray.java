/*
 * Wraps a native array of list items, the type behind ListDataByLR's item_data field. Mutators and
 * getSize forward the array pointer and a long index to PDFModuleJNI; no range check is made in
 * Java, so index handling is left to the native side.
 */
package com.zaltero.sdk.pdf;

public class ListItemDataByLRArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ListItemDataByLRArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ListItemDataByLRArray obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  public void add(ListItemDataByLR itemDataByLR) {
    PDFModuleJNI.ListItemDataByLRArray_add(swigCPtr, this, ListItemDataByLR.getCPtr(itemDataByLR), itemDataByLR);
  }

  /**
   * Deleting a wrapper obtained from ListDataByLR.getItem_data only zeroes its pointer, since that
   * view was built with ownership off.
   */
  public synchronized void delete() {
    if (swigCPtr != 0L) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_ListItemDataByLRArray(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Returns an owning wrapper, so each call yields a separate object that frees the pointer it was
   * given.
   */
  public ListItemDataByLR getAt(long index) {
    return new ListItemDataByLR(PDFModuleJNI.ListItemDataByLRArray_getAt(swigCPtr, this, index), true);
  }

  public long getSize() {
    return PDFModuleJNI.ListItemDataByLRArray_getSize(swigCPtr, this);
  }

  public void insertAt(long index, ListItemDataByLR itemDataByLR) {
    PDFModuleJNI.ListItemDataByLRArray_insertAt(swigCPtr, this, index, ListItemDataByLR.getCPtr(itemDataByLR), itemDataByLR);
  }

  public void removeAll() {
    PDFModuleJNI.ListItemDataByLRArray_removeAll(swigCPtr, this);
  }

  public void removeAt(long index) {
    PDFModuleJNI.ListItemDataByLRArray_removeAt(swigCPtr, this, index);
  }

  public ListItemDataByLRArray() {
    this(PDFModuleJNI.new_ListItemDataByLRArray__SWIG_0(), true);
  }

  public ListItemDataByLRArray(ListItemDataByLRArray other) {
    this(PDFModuleJNI.new_ListItemDataByLRArray__SWIG_1(ListItemDataByLRArray.getCPtr(other), other), true);
  }

}
