/*
 * Wraps a native page-level record combining an int type, a rectangle, a text string and arrays of
 * graphics objects, list items and table rows, the container from which the list and table
 * structures hang. Scalar and string fields are read and written directly through PDFModuleJNI,
 * while array and rectangle getters return non-owning views into the record. The six-argument
 * constructor and set pass every field at once, converting wrapper arguments to native pointers
 * with getCPtr.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.graphics.GraphicsObjectArray;

public class PageDataByLR {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PageDataByLR(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PageDataByLR obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0L) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_PageDataByLR(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Passes this along with the pointer so the wrapper stays reachable for the whole native call.
   */
  public GraphicsObjectArray getGraphicsobject_array() {
    long cPtr = PDFModuleJNI.PageDataByLR_graphicsobject_array_get(swigCPtr, this);
    return (cPtr == 0L) ? null : new GraphicsObjectArray(cPtr, false);
  }

  public ListItemDataByLRArray getList_item() {
    long cPtr = PDFModuleJNI.PageDataByLR_list_item_get(swigCPtr, this);
    return (cPtr == 0L) ? null : new ListItemDataByLRArray(cPtr, false);
  }

  public RectF getRect() {
    long cPtr = PDFModuleJNI.PageDataByLR_rect_get(swigCPtr, this);
    return (cPtr == 0L) ? null : new RectF(cPtr, false);
  }

  public TableRowDataByLRArray getTable_data() {
    long cPtr = PDFModuleJNI.PageDataByLR_table_data_get(swigCPtr, this);
    return (cPtr == 0L) ? null : new TableRowDataByLRArray(cPtr, false);
  }

  /**
   * The text comes back as a Java String rather than a view, so the value stays usable after
   * delete.
   */
  public String getText_content() {
    return PDFModuleJNI.PageDataByLR_text_content_get(swigCPtr, this);
  }

  /**
   * What each int value means is decided on the native side; no check or mapping is done here.
   */
  public int getType() {
    return PDFModuleJNI.PageDataByLR_type_get(swigCPtr, this);
  }

  /**
   * Sets all six fields in one native call; a null array or rectangle argument reaches the native
   * side as pointer zero alongside its Java reference.
   */
  public void set(int type, RectF rect, String text_content, GraphicsObjectArray graphicsobject_array, ListItemDataByLRArray list_item, TableRowDataByLRArray table_data) {
    PDFModuleJNI.PageDataByLR_set(swigCPtr, this, type, RectF.getCPtr(rect), rect, text_content, GraphicsObjectArray.getCPtr(graphicsobject_array), graphicsobject_array, ListItemDataByLRArray.getCPtr(list_item), list_item, TableRowDataByLRArray.getCPtr(table_data), table_data);
  }

  public void setGraphicsobject_array(GraphicsObjectArray graphicsobject_array) {
    PDFModuleJNI.PageDataByLR_graphicsobject_array_set(swigCPtr, this, GraphicsObjectArray.getCPtr(graphicsobject_array), graphicsobject_array);
  }

  public void setList_item(ListItemDataByLRArray list_item) {
    PDFModuleJNI.PageDataByLR_list_item_set(swigCPtr, this, ListItemDataByLRArray.getCPtr(list_item), list_item);
  }

  public void setRect(RectF rect) {
    PDFModuleJNI.PageDataByLR_rect_set(swigCPtr, this, RectF.getCPtr(rect), rect);
  }

  public void setTable_data(TableRowDataByLRArray table_data) {
    PDFModuleJNI.PageDataByLR_table_data_set(swigCPtr, this, TableRowDataByLRArray.getCPtr(table_data), table_data);
  }

  public void setText_content(String text_content) {
    PDFModuleJNI.PageDataByLR_text_content_set(swigCPtr, this, text_content);
  }

  public void setType(int type) {
    PDFModuleJNI.PageDataByLR_type_set(swigCPtr, this, type);
  }

  /**
   * Allocates a default native record that this wrapper owns.
   */
  public PageDataByLR() {
    this(PDFModuleJNI.new_PageDataByLR__SWIG_0(), true);
  }

  public PageDataByLR(int type, RectF rect, String text_content, GraphicsObjectArray graphicsobject_array, ListItemDataByLRArray list_item, TableRowDataByLRArray table_data) {
    this(PDFModuleJNI.new_PageDataByLR__SWIG_1(type, RectF.getCPtr(rect), rect, text_content, GraphicsObjectArray.getCPtr(graphicsobject_array), graphicsobject_array, ListItemDataByLRArray.getCPtr(list_item), list_item, TableRowDataByLRArray.getCPtr(table_data), table_data), true);
  }

  public PageDataByLR(PageDataByLR other) {
    this(PDFModuleJNI.new_PageDataByLR__SWIG_2(PageDataByLR.getCPtr(other), other), true);
  }

}
