/*
 * Java handle for a native text record holding a rectangle, a text string and an array of graphics
 * objects, with each field read and written through PDFModuleJNI on the held pointer. The
 * rectangle and the graphics array come back as non-owning wrappers, or as null for a zero
 * pointer, while the text crosses as a Java String. Objects from the public constructors own their
 * native record, which delete() frees once before zeroing the pointer. finalize() calls delete()
 * as a fallback.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.graphics.GraphicsObjectArray;

public class TextDataByLR {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TextDataByLR(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TextDataByLR obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_TextDataByLR(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public GraphicsObjectArray getGraphicsobject_array() {
    long cPtr = PDFModuleJNI.TextDataByLR_graphicsobject_array_get(swigCPtr, this);
    return (cPtr == 0) ? null : new GraphicsObjectArray(cPtr, false);
  }

  public RectF getRect() {
    long cPtr = PDFModuleJNI.TextDataByLR_rect_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RectF(cPtr, false);
  }

  public String getText_content() {
    // Returns a Java String directly, so unlike the other getters there is no wrapper and no
    // zero-pointer check.
    return PDFModuleJNI.TextDataByLR_text_content_get(swigCPtr, this);
  }

  public void set(RectF rect, String text_content, GraphicsObjectArray graphicsobject_array) {
    // One native call replaces all three fields, and a null rectangle or array is sent as pointer
    // 0.
    PDFModuleJNI.TextDataByLR_set(swigCPtr, this, RectF.getCPtr(rect), rect, text_content, GraphicsObjectArray.getCPtr(graphicsobject_array), graphicsobject_array);
  }

  public void setGraphicsobject_array(GraphicsObjectArray value) {
    PDFModuleJNI.TextDataByLR_graphicsobject_array_set(swigCPtr, this, GraphicsObjectArray.getCPtr(value), value);
  }

  public void setRect(RectF value) {
    PDFModuleJNI.TextDataByLR_rect_set(swigCPtr, this, RectF.getCPtr(value), value);
  }

  public void setText_content(String value) {
    PDFModuleJNI.TextDataByLR_text_content_set(swigCPtr, this, value);
  }

  public TextDataByLR() {
    this(PDFModuleJNI.new_TextDataByLR__SWIG_0(), true);
  }

  public TextDataByLR(RectF rect, String text_content, GraphicsObjectArray graphicsobject_list) {
    this(PDFModuleJNI.new_TextDataByLR__SWIG_1(RectF.getCPtr(rect), rect, text_content, GraphicsObjectArray.getCPtr(graphicsobject_list), graphicsobject_list), true);
  }

  public TextDataByLR(TextDataByLR text_data) {
    this(PDFModuleJNI.new_TextDataByLR__SWIG_2(TextDataByLR.getCPtr(text_data), text_data), true);
  }

}
