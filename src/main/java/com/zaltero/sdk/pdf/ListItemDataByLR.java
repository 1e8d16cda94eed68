/*
 * Wraps a native list item record holding a rectangle, an array of text runs and an array of
 * nested lists, so lists and items can nest recursively through ListDataByLRArray. A wrapper made
 * by any of the three constructors owns its record and frees it once via delete or finalize. Field
 * getters return non-owning views and yield null only when the native side returns a zero pointer.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.fxcrt.RectF;

public class ListItemDataByLR {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ListItemDataByLR(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ListItemDataByLR obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0L) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_ListItemDataByLR(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public RectF getRect() {
    long cPtr = PDFModuleJNI.ListItemDataByLR_rect_get(swigCPtr, this);
    return (cPtr == 0L) ? null : new RectF(cPtr, false);
  }

  /**
   * The sublist array makes the structure recursive: each entry is a ListDataByLR whose items may
   * hold further sublists.
   */
  public ListDataByLRArray getSublist_array() {
    long cPtr = PDFModuleJNI.ListItemDataByLR_sublist_array_get(swigCPtr, this);
    return (cPtr == 0L) ? null : new ListDataByLRArray(cPtr, false);
  }

  public TextDataByLRArray getText_array() {
    long cPtr = PDFModuleJNI.ListItemDataByLR_text_array_get(swigCPtr, this);
    return (cPtr == 0L) ? null : new TextDataByLRArray(cPtr, false);
  }

  /**
   * Replaces all three fields in one native call; each argument goes through getCPtr, so a null
   * argument is sent as pointer zero.
   */
  public void set(RectF rect, TextDataByLRArray text_array, ListDataByLRArray sublist_array) {
    PDFModuleJNI.ListItemDataByLR_set(swigCPtr, this, RectF.getCPtr(rect), rect, TextDataByLRArray.getCPtr(text_array), text_array, ListDataByLRArray.getCPtr(sublist_array), sublist_array);
  }

  public void setRect(RectF rect) {
    PDFModuleJNI.ListItemDataByLR_rect_set(swigCPtr, this, RectF.getCPtr(rect), rect);
  }

  public void setSublist_array(ListDataByLRArray sublist_array) {
    PDFModuleJNI.ListItemDataByLR_sublist_array_set(swigCPtr, this, ListDataByLRArray.getCPtr(sublist_array), sublist_array);
  }

  public void setText_array(TextDataByLRArray text_array) {
    PDFModuleJNI.ListItemDataByLR_text_array_set(swigCPtr, this, TextDataByLRArray.getCPtr(text_array), text_array);
  }

  public ListItemDataByLR() {
    this(PDFModuleJNI.new_ListItemDataByLR__SWIG_0(), true);
  }

  public ListItemDataByLR(RectF rect, TextDataByLRArray text_array, ListDataByLRArray sublist_array) {
    this(PDFModuleJNI.new_ListItemDataByLR__SWIG_1(RectF.getCPtr(rect), rect, TextDataByLRArray.getCPtr(text_array), text_array, ListDataByLRArray.getCPtr(sublist_array), sublist_array), true);
  }

  public ListItemDataByLR(ListItemDataByLR other) {
    this(PDFModuleJNI.new_ListItemDataByLR__SWIG_2(ListItemDataByLR.getCPtr(other), other), true);
  }

}
