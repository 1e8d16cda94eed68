/*
 * Wraps a native list of PageBasicInfo records, with indexed get, insert and remove plus add, size
 * and clear, each a single call through PDFModuleJNI. Indices and the size are longs, and no
 * bounds check runs in Java.
 */
package com.zaltero.sdk.pdf;

public class PageBasicInfoArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PageBasicInfoArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PageBasicInfoArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_PageBasicInfoArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The returned wrapper is marked as owning, so it frees its native object on delete or finalize
   * on its own, apart from the array.
   */
  public PageBasicInfo getAt(long index) {
    return new PageBasicInfo(PDFModuleJNI.PageBasicInfoArray_getAt(swigCPtr, this, index), true);
  }

  /**
   * A null item is passed as pointer 0 through PageBasicInfo.getCPtr.
   */
  public void add(PageBasicInfo item) {
    PDFModuleJNI.PageBasicInfoArray_add(swigCPtr, this, PageBasicInfo.getCPtr(item), item);
  }

  public void removeAt(long index) {
    PDFModuleJNI.PageBasicInfoArray_removeAt(swigCPtr, this, index);
  }

  public long getSize() {
    return PDFModuleJNI.PageBasicInfoArray_getSize(swigCPtr, this);
  }

  /**
   * Index and item go to native code unchecked; a null item becomes pointer 0.
   */
  public void insertAt(long index, PageBasicInfo item) {
    PDFModuleJNI.PageBasicInfoArray_insertAt(swigCPtr, this, index, PageBasicInfo.getCPtr(item), item);
  }

  public void removeAll() {
    PDFModuleJNI.PageBasicInfoArray_removeAll(swigCPtr, this);
  }

  public PageBasicInfoArray() {
    this(PDFModuleJNI.new_PageBasicInfoArray__SWIG_0(), true);
  }

  public PageBasicInfoArray(PageBasicInfoArray rhs) {
    this(PDFModuleJNI.new_PageBasicInfoArray__SWIG_1(PageBasicInfoArray.getCPtr(rhs), rhs), true);
  }

}
