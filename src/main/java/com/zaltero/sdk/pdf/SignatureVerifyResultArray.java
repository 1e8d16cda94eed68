/*
 * Holds a native list of signature verification results by pointer, with ownership tracked in
 * swigCMemOwn. It has no Base superclass, so delete only frees the native list when it is owned
 * and then zeroes the pointer. Elements are read out as new owned wrappers and written by passing
 * each result's pointer.
 */
package com.zaltero.sdk.pdf;

public class SignatureVerifyResultArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Adopts an existing pointer; with cMemoryOwn false, this object never frees the native list.
   */
  public SignatureVerifyResultArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SignatureVerifyResultArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public SignatureVerifyResultArray() {
    this(LTVVerifierModuleJNI.new_SignatureVerifyResultArray__SWIG_0(), true);
  }

  public SignatureVerifyResultArray(SignatureVerifyResultArray handler) {
    this(LTVVerifierModuleJNI.new_SignatureVerifyResultArray__SWIG_1(SignatureVerifyResultArray.getCPtr(handler), handler), true);
  }

  /**
   * Clears the ownership flag first and zeroes the pointer after, so repeated calls or the later
   * finalizer call do nothing further.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        LTVVerifierModuleJNI.delete_SignatureVerifyResultArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getSize() {
    return LTVVerifierModuleJNI.SignatureVerifyResultArray_getSize(swigCPtr, this);
  }

  /**
   * Indexes are longs passed straight to native code; no range check is made on the Java side.
   */
  public void removeAt(long index) {
    LTVVerifierModuleJNI.SignatureVerifyResultArray_removeAt(swigCPtr, this, index);
  }

  public void removeAll() {
    LTVVerifierModuleJNI.SignatureVerifyResultArray_removeAll(swigCPtr, this);
  }

  /**
   * Each call wraps the returned pointer as owned, so two calls for the same index give two
   * separate wrappers, each released on its own.
   */
  public SignatureVerifyResult getAt(long index) {
    return new SignatureVerifyResult(LTVVerifierModuleJNI.SignatureVerifyResultArray_getAt(swigCPtr, this, index), true);
  }

  /**
   * A null result reaches native code as pointer 0 through getCPtr, as it does in insertAt.
   */
  public void add(SignatureVerifyResult sig_verify_res) {
    LTVVerifierModuleJNI.SignatureVerifyResultArray_add(swigCPtr, this, SignatureVerifyResult.getCPtr(sig_verify_res), sig_verify_res);
  }

  public void insertAt(long index, SignatureVerifyResult sig_verify_res) {
    LTVVerifierModuleJNI.SignatureVerifyResultArray_insertAt(swigCPtr, this, index, SignatureVerifyResult.getCPtr(sig_verify_res), sig_verify_res);
  }

}
