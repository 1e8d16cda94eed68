package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native Barcode; its calls go to CommonModuleJNI.
 */
public class Barcode extends Base {
  private transient long swigCPtr;

  public Barcode(long cPtr, boolean cMemoryOwn) {
    super(CommonModuleJNI.Barcode_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Barcode obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_Barcode(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean isEmpty() throws PDFException {
    return CommonModuleJNI.Barcode_isEmpty(swigCPtr, this);
  }

  public Barcode() {
    this(CommonModuleJNI.new_Barcode__SWIG_0(), true);
  }

  public Barcode(Barcode barcode) {
    this(CommonModuleJNI.new_Barcode__SWIG_1(Barcode.getCPtr(barcode), barcode), true);
  }

}
