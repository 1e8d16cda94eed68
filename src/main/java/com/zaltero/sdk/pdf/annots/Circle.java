package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.RectF;

/**
 * Wrapper over the native Circle; its calls go to AnnotsModuleJNI.
 */
public class Circle extends Markup {
  private transient long swigCPtr;

  public Circle(long cPtr, boolean cMemoryOwn) {
    super(AnnotsModuleJNI.Circle_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Circle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_Circle(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Circle() {
    this(AnnotsModuleJNI.new_Circle__SWIG_0(), true);
  }

  public Circle(Annot annot) {
    this(AnnotsModuleJNI.new_Circle__SWIG_1(Annot.getCPtr(annot), annot), true);
  }

  public void setInnerRect(RectF rectF) throws PDFException {
    AnnotsModuleJNI.Circle_setInnerRect(swigCPtr, this, RectF.getCPtr(rectF), rectF);
  }

  public RectF getInnerRect() throws PDFException {
    return new RectF(AnnotsModuleJNI.Circle_getInnerRect(swigCPtr, this), true);
  }

  public void setFillColor(int arg1) throws PDFException {
    AnnotsModuleJNI.Circle_setFillColor(swigCPtr, this, arg1);
  }

  public int getFillColor() throws PDFException {
    return AnnotsModuleJNI.Circle_getFillColor(swigCPtr, this);
  }

  public void setMeasureRatio(String arg1) throws PDFException {
    AnnotsModuleJNI.Circle_setMeasureRatio(swigCPtr, this, arg1);
  }

  public String getMeasureRatio() throws PDFException {
    return AnnotsModuleJNI.Circle_getMeasureRatio(swigCPtr, this);
  }

  public void setMeasureUnit(int arg1, String arg2) throws PDFException {
    AnnotsModuleJNI.Circle_setMeasureUnit(swigCPtr, this, arg1, arg2);
  }

  public String getMeasureUnit(int arg1) throws PDFException {
    return AnnotsModuleJNI.Circle_getMeasureUnit(swigCPtr, this, arg1);
  }

  public void setMeasureConversionFactor(int arg1, float arg2) throws PDFException {
    AnnotsModuleJNI.Circle_setMeasureConversionFactor(swigCPtr, this, arg1, arg2);
  }

  public float getMeasureConversionFactor(int arg1) throws PDFException {
    return AnnotsModuleJNI.Circle_getMeasureConversionFactor(swigCPtr, this, arg1);
  }

  public String getMeasureRatioW() throws PDFException {
    return AnnotsModuleJNI.Circle_getMeasureRatioW(swigCPtr, this);
  }

  public String getMeasureUnitW(int arg1) throws PDFException {
    return AnnotsModuleJNI.Circle_getMeasureUnitW(swigCPtr, this, arg1);
  }

}
