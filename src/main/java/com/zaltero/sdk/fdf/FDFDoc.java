package com.zaltero.sdk.fdf;

import com.zaltero.sdk.PDFException;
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

  /** A new, empty document of the given type (0 FDF, 1 XFDF). */
  public FDFDoc(int type) throws PDFException {
    this(FDFModuleJNI.new_FDFDoc__SWIG_0(type), true);
  }

  /** The FDF or XFDF file at path. */
  public FDFDoc(String path) throws PDFException {
    this(FDFModuleJNI.new_FDFDoc__SWIG_1(path), true);
  }

  public boolean saveAs(String path) throws PDFException {
    return FDFModuleJNI.FDFDoc_saveAs(swigCPtr, this, path);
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
        FDFModuleJNI.delete_FDFDoc(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
