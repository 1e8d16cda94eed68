package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native SignatureArray; its calls go to SignatureModuleJNI.
 */
public class SignatureArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public SignatureArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SignatureArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SignatureModuleJNI.delete_SignatureArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SignatureArray() {
    this(SignatureModuleJNI.new_SignatureArray__SWIG_0(), true);
  }

  public SignatureArray(SignatureArray signatureArray) {
    this(SignatureModuleJNI.new_SignatureArray__SWIG_1(SignatureArray.getCPtr(signatureArray), signatureArray), true);
  }

  public void add(Signature signature) throws PDFException {
    SignatureModuleJNI.SignatureArray_add(swigCPtr, this, Signature.getCPtr(signature), signature);
  }

  public void insertAt(long arg1, Signature signature) throws PDFException {
    SignatureModuleJNI.SignatureArray_insertAt(swigCPtr, this, arg1, Signature.getCPtr(signature), signature);
  }

  public Signature getAt(long arg1) throws PDFException {
    return new Signature(SignatureModuleJNI.SignatureArray_getAt(swigCPtr, this, arg1), true);
  }

  public long getSize() throws PDFException {
    return SignatureModuleJNI.SignatureArray_getSize(swigCPtr, this);
  }

  public void removeAll() throws PDFException {
    SignatureModuleJNI.SignatureArray_removeAll(swigCPtr, this);
  }

  public void removeAt(long arg1) throws PDFException {
    SignatureModuleJNI.SignatureArray_removeAt(swigCPtr, this, arg1);
  }

}
