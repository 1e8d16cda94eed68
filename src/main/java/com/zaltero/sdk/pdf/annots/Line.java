package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.PointF;

/**
 * Wrapper over the native Line; its calls go to AnnotsModuleJNI.
 */
public class Line extends Markup {
  private transient long swigCPtr;

  public Line(long cPtr, boolean cMemoryOwn) {
    super(AnnotsModuleJNI.Line_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Line obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_Line(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Line() {
    this(AnnotsModuleJNI.new_Line__SWIG_0(), true);
  }

  public Line(Annot annot) {
    this(AnnotsModuleJNI.new_Line__SWIG_1(Annot.getCPtr(annot), annot), true);
  }

  public void setStartPoint(PointF pointF) throws PDFException {
    AnnotsModuleJNI.Line_setStartPoint(swigCPtr, this, PointF.getCPtr(pointF), pointF);
  }

  public PointF getStartPoint() throws PDFException {
    return new PointF(AnnotsModuleJNI.Line_getStartPoint(swigCPtr, this), true);
  }

  public PointF getEndPoint() throws PDFException {
    return new PointF(AnnotsModuleJNI.Line_getEndPoint(swigCPtr, this), true);
  }

  public void setLineStartStyle(int arg1) throws PDFException {
    AnnotsModuleJNI.Line_setLineStartStyle(swigCPtr, this, arg1);
  }

  public int getLineStartStyle() throws PDFException {
    return AnnotsModuleJNI.Line_getLineStartStyle(swigCPtr, this);
  }

  public void setLineEndStyle(int arg1) throws PDFException {
    AnnotsModuleJNI.Line_setLineEndStyle(swigCPtr, this, arg1);
  }

  public int getLineEndStyle() throws PDFException {
    return AnnotsModuleJNI.Line_getLineEndStyle(swigCPtr, this);
  }

  public void setStyleFillColor(int arg1) throws PDFException {
    AnnotsModuleJNI.Line_setStyleFillColor(swigCPtr, this, arg1);
  }

  public int getStyleFillColor() throws PDFException {
    return AnnotsModuleJNI.Line_getStyleFillColor(swigCPtr, this);
  }

  public boolean hasCaption() throws PDFException {
    return AnnotsModuleJNI.Line_hasCaption(swigCPtr, this);
  }

  public void setMeasureRatio(String arg1) throws PDFException {
    AnnotsModuleJNI.Line_setMeasureRatio(swigCPtr, this, arg1);
  }

  public String getMeasureRatio() throws PDFException {
    return AnnotsModuleJNI.Line_getMeasureRatio(swigCPtr, this);
  }

  public void setMeasureUnit(int arg1, String arg2) throws PDFException {
    AnnotsModuleJNI.Line_setMeasureUnit(swigCPtr, this, arg1, arg2);
  }

  public String getMeasureUnit(int arg1) throws PDFException {
    return AnnotsModuleJNI.Line_getMeasureUnit(swigCPtr, this, arg1);
  }

  public void setMeasureConversionFactor(int arg1, float arg2) throws PDFException {
    AnnotsModuleJNI.Line_setMeasureConversionFactor(swigCPtr, this, arg1, arg2);
  }

  public float getMeasureConversionFactor(int arg1) throws PDFException {
    return AnnotsModuleJNI.Line_getMeasureConversionFactor(swigCPtr, this, arg1);
  }

  public String getMeasureRatioW() throws PDFException {
    return AnnotsModuleJNI.Line_getMeasureRatioW(swigCPtr, this);
  }

  public String getMeasureUnitW(int arg1) throws PDFException {
    return AnnotsModuleJNI.Line_getMeasureUnitW(swigCPtr, this, arg1);
  }

}
