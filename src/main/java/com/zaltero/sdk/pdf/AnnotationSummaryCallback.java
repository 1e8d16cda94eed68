package com.zaltero.sdk.pdf;

/**
 * Callback object whose methods the native library calls back (through PDFModuleJNI); subclasses
 * override the ones they answer.
 */
public class AnnotationSummaryCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public AnnotationSummaryCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AnnotationSummaryCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
      }
      swigCPtr = 0;
    }
  }

  public void release() {
    PDFModuleJNI.AnnotationSummaryCallback_release(swigCPtr, this);
  }

  public int getCurrentLocaleID() {
    return PDFModuleJNI.AnnotationSummaryCallback_getCurrentLocaleID(swigCPtr, this);
  }

  public String getLocalFontName() {
    return PDFModuleJNI.AnnotationSummaryCallback_getLocalFontName(swigCPtr, this);
  }

  public String loadString(int arg1) {
    return PDFModuleJNI.AnnotationSummaryCallback_loadString(swigCPtr, this, arg1);
  }

  public AnnotationSummaryCallback() {
    this(PDFModuleJNI.new_AnnotationSummaryCallback(), true);
    PDFModuleJNI.AnnotationSummaryCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
