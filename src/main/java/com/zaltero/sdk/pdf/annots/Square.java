/*
 * Wraps a native square annotation and forwards the inner rectangle, fill color and measurement
 * settings to it through swigCPtr. Measurement calls take a channelType that is passed through
 * unchanged. Units and ratio have both plain and W-suffixed getters, and each returns a Java
 * String.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.RectF;

public class Square extends Markup {
  private transient long swigCPtr;

  public Square(long cPtr, boolean cMemoryOwn) {
    // The base classes get the pointer converted by Square_SWIGUpcast, while swigCPtr holds the
    // original.
    super(AnnotsModuleJNI.Square_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public Square(Annot in_annot) {
    this(AnnotsModuleJNI.new_Square__SWIG_1(Annot.getCPtr(in_annot), in_annot), true);
  }

  public Square() {
    this(AnnotsModuleJNI.new_Square__SWIG_0(), true);
  }

  public static long getCPtr(Square obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The flag is inherited. Clearing it before the native free leaves it false for
      // super.delete, which runs after the handle is zeroed.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_Square(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setInnerRect(RectF value) throws PDFException {
    // A null rectangle is sent to native code as handle 0.
    AnnotsModuleJNI.Square_setInnerRect(swigCPtr, this, RectF.getCPtr(value), value);
  }

  public RectF getInnerRect() throws PDFException {
    // Returns a new RectF marked as owner of the native rectangle the call produces, so each call
    // yields a separate wrapper.
    return new RectF(AnnotsModuleJNI.Square_getInnerRect(swigCPtr, this), true);
  }

  public void setFillColor(int value) throws PDFException {
    AnnotsModuleJNI.Square_setFillColor(swigCPtr, this, value);
  }

  public int getFillColor() throws PDFException {
    return AnnotsModuleJNI.Square_getFillColor(swigCPtr, this);
  }

  public void setMeasureConversionFactor(int channelType, float factor) throws PDFException {
    AnnotsModuleJNI.Square_setMeasureConversionFactor(swigCPtr, this, channelType, factor);
  }

  public float getMeasureConversionFactor(int channelType) throws PDFException {
    return AnnotsModuleJNI.Square_getMeasureConversionFactor(swigCPtr, this, channelType);
  }

  public void setMeasureUnit(int channelType, String unit) throws PDFException {
    AnnotsModuleJNI.Square_setMeasureUnit(swigCPtr, this, channelType, unit);
  }

  public String getMeasureUnit(int channelType) throws PDFException {
    return AnnotsModuleJNI.Square_getMeasureUnit(swigCPtr, this, channelType);
  }

  public void setMeasureRatio(String ratio) throws PDFException {
    AnnotsModuleJNI.Square_setMeasureRatio(swigCPtr, this, ratio);
  }

  public String getMeasureRatio() throws PDFException {
    return AnnotsModuleJNI.Square_getMeasureRatio(swigCPtr, this);
  }

  public String getMeasureUnitW(int channelType) throws PDFException {
    return AnnotsModuleJNI.Square_getMeasureUnitW(swigCPtr, this, channelType);
  }

  public String getMeasureRatioW() throws PDFException {
    return AnnotsModuleJNI.Square_getMeasureRatioW(swigCPtr, this);
  }

}
