package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native AnnotationSummarySettings; its calls go to PDFModuleJNI.
 */
public class AnnotationSummarySettings extends Base {
  private transient long swigCPtr;

  public AnnotationSummarySettings(long cPtr, boolean cMemoryOwn) {
    super(PDFModuleJNI.AnnotationSummarySettings_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(AnnotationSummarySettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_AnnotationSummarySettings(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public AnnotationSummarySettings() {
    this(PDFModuleJNI.new_AnnotationSummarySettings__SWIG_0(), true);
  }

  public AnnotationSummarySettings(AnnotationSummarySettings annotationSummarySettings) {
    this(PDFModuleJNI.new_AnnotationSummarySettings__SWIG_1(AnnotationSummarySettings.getCPtr(annotationSummarySettings), annotationSummarySettings), true);
  }

  public void setStartPage(int arg1) throws PDFException {
    PDFModuleJNI.AnnotationSummarySettings_setStartPage(swigCPtr, this, arg1);
  }

  public void setEndPage(int arg1) throws PDFException {
    PDFModuleJNI.AnnotationSummarySettings_setEndPage(swigCPtr, this, arg1);
  }

  public void setFontSize(int arg1) throws PDFException {
    PDFModuleJNI.AnnotationSummarySettings_setFontSize(swigCPtr, this, arg1);
  }

  public void setSortType(int arg1) throws PDFException {
    PDFModuleJNI.AnnotationSummarySettings_setSortType(swigCPtr, this, arg1);
  }

  public boolean isEmpty() throws PDFException {
    return PDFModuleJNI.AnnotationSummarySettings_isEmpty(swigCPtr, this);
  }

}
