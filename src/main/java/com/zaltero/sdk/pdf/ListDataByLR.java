/*
 * Wraps a native list record holding a bounding rectangle and an array of list items, with getters
 * and setters that forward to PDFModuleJNI. Each instance keeps a native pointer plus an ownership
 * flag, and only owning instances free the record in delete, which finalize also calls. The three
 * constructors always create owning wrappers. Getters wrap the field pointers with ownership off,
 * so dropping or deleting a returned view never frees memory that belongs to the record.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.fxcrt.RectF;

public class ListDataByLR {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ListDataByLR(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ListDataByLR obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  /**
   * The flag is cleared before the native free and the pointer is zeroed afterwards, so repeated
   * calls, including the one from finalize, free the record at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0L) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_ListDataByLR(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public ListItemDataByLRArray getItem_data() {
    long cPtr = PDFModuleJNI.ListDataByLR_item_data_get(swigCPtr, this);
    return (cPtr == 0L) ? null : new ListItemDataByLRArray(cPtr, false);
  }

  public RectF getRect() {
    long cPtr = PDFModuleJNI.ListDataByLR_rect_get(swigCPtr, this);
    return (cPtr == 0L) ? null : new RectF(cPtr, false);
  }

  public void set(RectF rect, ListItemDataByLRArray item_data) {
    PDFModuleJNI.ListDataByLR_set(swigCPtr, this, RectF.getCPtr(rect), rect, ListItemDataByLRArray.getCPtr(item_data), item_data);
  }

  public void setItem_data(ListItemDataByLRArray item_data) {
    PDFModuleJNI.ListDataByLR_item_data_set(swigCPtr, this, ListItemDataByLRArray.getCPtr(item_data), item_data);
  }

  public void setRect(RectF rect) {
    PDFModuleJNI.ListDataByLR_rect_set(swigCPtr, this, RectF.getCPtr(rect), rect);
  }

  public ListDataByLR() {
    this(PDFModuleJNI.new_ListDataByLR__SWIG_0(), true);
  }

  public ListDataByLR(RectF rect, ListItemDataByLRArray item_data) {
    this(PDFModuleJNI.new_ListDataByLR__SWIG_1(RectF.getCPtr(rect), rect, ListItemDataByLRArray.getCPtr(item_data), item_data), true);
  }

  public ListDataByLR(ListDataByLR other) {
    this(PDFModuleJNI.new_ListDataByLR__SWIG_2(ListDataByLR.getCPtr(other), other), true);
  }

}
