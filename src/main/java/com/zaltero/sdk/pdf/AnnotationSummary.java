package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native AnnotationSummary; its calls go to PDFModuleJNI.
 */
public class AnnotationSummary extends Base {
  private transient long swigCPtr;

  public AnnotationSummary(long cPtr, boolean cMemoryOwn) {
    super(PDFModuleJNI.AnnotationSummary_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(AnnotationSummary obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_AnnotationSummary(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public AnnotationSummary(PDFDoc pdfDoc) throws PDFException {
    this(PDFModuleJNI.new_AnnotationSummary__SWIG_0(PDFDoc.getCPtr(pdfDoc), pdfDoc), true);
  }

  public AnnotationSummary(AnnotationSummary annotationSummary) {
    this(PDFModuleJNI.new_AnnotationSummary__SWIG_1(AnnotationSummary.getCPtr(annotationSummary), annotationSummary), true);
  }

  public void setCallback(AnnotationSummaryCallback annotationSummaryCallback) throws PDFException {
    PDFModuleJNI.AnnotationSummary_setCallback(swigCPtr, this, AnnotationSummaryCallback.getCPtr(annotationSummaryCallback), annotationSummaryCallback);
  }

  public boolean isEmpty() throws PDFException {
    return PDFModuleJNI.AnnotationSummary_isEmpty(swigCPtr, this);
  }

}
