/*
 * Wraps a native array of page records, with add, insertAt, removeAt, removeAll and getSize
 * forwarding the array pointer to PDFModuleJNI. Wrappers built by its own constructors own the
 * native array and free it once in delete; the call from finalize then finds a zero pointer and
 * does nothing.
 */
package com.zaltero.sdk.pdf;

public class PageDataByLRArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PageDataByLRArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PageDataByLRArray obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  /**
   * A null page is sent as pointer zero via getCPtr.
   */
  public void add(PageDataByLR pageDataByLR) {
    PDFModuleJNI.PageDataByLRArray_add(swigCPtr, this, PageDataByLR.getCPtr(pageDataByLR), pageDataByLR);
  }

  public synchronized void delete() {
    if (swigCPtr != 0L) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_PageDataByLRArray(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * The element wrapper is created as owning, so deleting it frees the pointer returned here
   * independently of this array.
   */
  public PageDataByLR getAt(long index) {
    return new PageDataByLR(PDFModuleJNI.PageDataByLRArray_getAt(swigCPtr, this, index), true);
  }

  public long getSize() {
    return PDFModuleJNI.PageDataByLRArray_getSize(swigCPtr, this);
  }

  public void insertAt(long index, PageDataByLR pageDataByLR) {
    PDFModuleJNI.PageDataByLRArray_insertAt(swigCPtr, this, index, PageDataByLR.getCPtr(pageDataByLR), pageDataByLR);
  }

  public void removeAll() {
    PDFModuleJNI.PageDataByLRArray_removeAll(swigCPtr, this);
  }

  public void removeAt(long index) {
    PDFModuleJNI.PageDataByLRArray_removeAt(swigCPtr, this, index);
  }

  public PageDataByLRArray() {
    this(PDFModuleJNI.new_PageDataByLRArray__SWIG_0(), true);
  }

  public PageDataByLRArray(PageDataByLRArray other) {
    this(PDFModuleJNI.new_PageDataByLRArray__SWIG_1(PageDataByLRArray.getCPtr(other), other), true);
  }

}
