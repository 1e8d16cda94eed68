package com.zaltero.sdk.fdf;

import com.zaltero.sdk.common.Base;

/**
 * Handle of a native FDF/XFDF document, passed to PDFDoc's import and export calls.
 */
public class FDFDoc extends Base {
  private transient long swigCPtr;

  public FDFDoc(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(FDFDoc obj) {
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
    super.delete();
  }
}
