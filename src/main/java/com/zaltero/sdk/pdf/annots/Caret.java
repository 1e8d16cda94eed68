package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.RectF;

/**
 * Wrapper over the native Caret; its calls go to AnnotsModuleJNI.
 */
public class Caret extends Markup {
  private transient long swigCPtr;

  public Caret(long cPtr, boolean cMemoryOwn) {
    super(AnnotsModuleJNI.Caret_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Caret obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_Caret(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Caret() {
    this(AnnotsModuleJNI.new_Caret__SWIG_0(), true);
  }

  public Caret(Annot annot) {
    this(AnnotsModuleJNI.new_Caret__SWIG_1(Annot.getCPtr(annot), annot), true);
  }

  public void setInnerRect(RectF rectF) throws PDFException {
    AnnotsModuleJNI.Caret_setInnerRect(swigCPtr, this, RectF.getCPtr(rectF), rectF);
  }

  public RectF getInnerRect() throws PDFException {
    return new RectF(AnnotsModuleJNI.Caret_getInnerRect(swigCPtr, this), true);
  }

}
