package com.zaltero.sdk.pdf;

import android.graphics.Bitmap;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native SignatureFillSignObject; its calls go to FillSignModuleJNI.
 */
public class SignatureFillSignObject extends FillSignObject {
  private transient long swigCPtr;

  public SignatureFillSignObject(long cPtr, boolean cMemoryOwn) {
    super(FillSignModuleJNI.SignatureFillSignObject_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(SignatureFillSignObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FillSignModuleJNI.delete_SignatureFillSignObject(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SignatureFillSignObject(FillSignObject fillSignObject) {
    this(FillSignModuleJNI.new_SignatureFillSignObject__SWIG_0(FillSignObject.getCPtr(fillSignObject), fillSignObject), true);
  }

  public SignatureFillSignObject() {
    this(FillSignModuleJNI.new_SignatureFillSignObject__SWIG_1(), true);
  }

  public void setBitmap(Bitmap arg1) throws PDFException {
    FillSignModuleJNI.SignatureFillSignObject_setBitmap(swigCPtr, this, arg1);
  }

}
