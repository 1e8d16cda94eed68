package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native ColorSpace; its calls go to CommonModuleJNI.
 */
public class ColorSpace extends Base {
  private transient long swigCPtr;

  public ColorSpace(long cPtr, boolean cMemoryOwn) {
    super(CommonModuleJNI.ColorSpace_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ColorSpace obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_ColorSpace(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean isEmpty() throws PDFException {
    return CommonModuleJNI.ColorSpace_isEmpty(swigCPtr, this);
  }

  public ColorSpace(int arg1) throws PDFException {
    this(CommonModuleJNI.new_ColorSpace__SWIG_0(arg1), true);
  }

  public ColorSpace(ColorSpace colorSpace) throws PDFException {
    this(CommonModuleJNI.new_ColorSpace__SWIG_1(ColorSpace.getCPtr(colorSpace), colorSpace), true);
  }

}
