/*
 * Wraps a native table cell record: a rectangle, a header flag, nCellSpan and nRowSpan counts, a
 * text content string and an array of graphics objects. Getters and setters forward each field to
 * PDFModuleJNI with the record pointer; rectangle and array getters return non-owning views, while
 * strings, flags and counts come back as Java values. Owning wrappers come from the three
 * constructors and free the record once via delete or finalize.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.graphics.GraphicsObjectArray;

public class TableCellDataByLR {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TableCellDataByLR(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TableCellDataByLR obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  /**
   * After delete, swigCPtr is zero, so any later getter or setter passes pointer zero to the
   * native side.
   */
  public synchronized void delete() {
    if (swigCPtr != 0L) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_TableCellDataByLR(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public String getContent() {
    return PDFModuleJNI.TableCellDataByLR_content_get(swigCPtr, this);
  }

  public GraphicsObjectArray getGraphicsobject_array() {
    long cPtr = PDFModuleJNI.TableCellDataByLR_graphicsobject_array_get(swigCPtr, this);
    return (cPtr == 0L) ? null : new GraphicsObjectArray(cPtr, false);
  }

  /**
   * The flag is returned as a Java boolean read from the native field.
   */
  public boolean getIsHeader() {
    return PDFModuleJNI.TableCellDataByLR_isHeader_get(swigCPtr, this);
  }

  public int getNCellSpan() {
    return PDFModuleJNI.TableCellDataByLR_nCellSpan_get(swigCPtr, this);
  }

  public int getNRowSpan() {
    return PDFModuleJNI.TableCellDataByLR_nRowSpan_get(swigCPtr, this);
  }

  public RectF getRect() {
    long cPtr = PDFModuleJNI.TableCellDataByLR_rect_get(swigCPtr, this);
    return (cPtr == 0L) ? null : new RectF(cPtr, false);
  }

  /**
   * Unlike the six-argument constructor, this covers only rect, content and graphicsobject_array;
   * isHeader and the two spans keep their values unless changed through their own setters.
   */
  public void set(RectF rect, String content, GraphicsObjectArray graphicsobject_array) {
    PDFModuleJNI.TableCellDataByLR_set(swigCPtr, this, RectF.getCPtr(rect), rect, content, GraphicsObjectArray.getCPtr(graphicsobject_array), graphicsobject_array);
  }

  public void setContent(String content) {
    PDFModuleJNI.TableCellDataByLR_content_set(swigCPtr, this, content);
  }

  public void setGraphicsobject_array(GraphicsObjectArray graphicsobject_array) {
    PDFModuleJNI.TableCellDataByLR_graphicsobject_array_set(swigCPtr, this, GraphicsObjectArray.getCPtr(graphicsobject_array), graphicsobject_array);
  }

  public void setIsHeader(boolean isHeader) {
    PDFModuleJNI.TableCellDataByLR_isHeader_set(swigCPtr, this, isHeader);
  }

  /**
   * Span counts are plain ints with no range check in Java, so zero or negative values pass
   * straight to the native side.
   */
  public void setNCellSpan(int nCellSpan) {
    PDFModuleJNI.TableCellDataByLR_nCellSpan_set(swigCPtr, this, nCellSpan);
  }

  public void setNRowSpan(int nRowSpan) {
    PDFModuleJNI.TableCellDataByLR_nRowSpan_set(swigCPtr, this, nRowSpan);
  }

  public void setRect(RectF rect) {
    PDFModuleJNI.TableCellDataByLR_rect_set(swigCPtr, this, RectF.getCPtr(rect), rect);
  }

  public TableCellDataByLR() {
    this(PDFModuleJNI.new_TableCellDataByLR__SWIG_0(), true);
  }

  public TableCellDataByLR(RectF rect, boolean isHeader, int nCellSpan, int nRowSpan, String content, GraphicsObjectArray graphicsobject_array) {
    this(PDFModuleJNI.new_TableCellDataByLR__SWIG_1(RectF.getCPtr(rect), rect, isHeader, nCellSpan, nRowSpan, content, GraphicsObjectArray.getCPtr(graphicsobject_array), graphicsobject_array), true);
  }

  public TableCellDataByLR(TableCellDataByLR other) {
    this(PDFModuleJNI.new_TableCellDataByLR__SWIG_2(TableCellDataByLR.getCPtr(other), other), true);
  }

}
