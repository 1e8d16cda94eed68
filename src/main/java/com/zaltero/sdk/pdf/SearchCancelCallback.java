package com.zaltero.sdk.pdf;

/**
 * Callback object whose methods the native library calls back (through PDFModuleJNI); subclasses
 * override the ones they answer.
 */
public class SearchCancelCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public SearchCancelCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SearchCancelCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_SearchCancelCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean needToCancelNow() {
    return PDFModuleJNI.SearchCancelCallback_needToCancelNow(swigCPtr, this);
  }

  public SearchCancelCallback() {
    this(PDFModuleJNI.new_SearchCancelCallback(), true);
    PDFModuleJNI.SearchCancelCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
