package com.zaltero.sdk.pdf;

/**
 * The CertVerifyResultArray class stands for the array of the results of cert checking.
 */
public class CertVerifyResultArray {
  /**
   * Address of the native array. It is zero after delete().
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing pointer, and frees it later only if cMemoryOwn is true.
   */
  public CertVerifyResultArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CertVerifyResultArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  /**
   * The default constructor to construct a default CertVerifyResultArray object.
   */
  public CertVerifyResultArray() {
    this(LTVVerifierModuleJNI.new_CertVerifyResultArray__SWIG_0(), true);
  }

  /**
   * Copy constructor.
   * @param cert_verify_result_array [in] A CertVerifyResultArray object which is passed by reference.
   */
  public CertVerifyResultArray(CertVerifyResultArray cert_verify_result_array) {
    this(LTVVerifierModuleJNI.new_CertVerifyResultArray__SWIG_1(CertVerifyResultArray.getCPtr(cert_verify_result_array), cert_verify_result_array), true);
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before the native delete, so a double delete or a later finalize
   * never frees the array twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        LTVVerifierModuleJNI.delete_CertVerifyResultArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Get the size of the array.
   * @return The size of the array.
   */
  public long getSize() {
    // The size is returned as a long, and indexes are longs too, from 0 to getSize() - 1.
    return LTVVerifierModuleJNI.CertVerifyResultArray_getSize(swigCPtr, this);
  }

  /**
   * Adds an new object at the end of the array.
   * @param cert_verify_result [in] The object to be added.
   */
  public void add(CertVerifyResult cert_verify_result) {
    // Passing null sends pointer 0 to the native side.
    LTVVerifierModuleJNI.CertVerifyResultArray_add(swigCPtr, this, CertVerifyResult.getCPtr(cert_verify_result), cert_verify_result);
  }

  /**
   * Insert an new object to the array.
   * @param index [in] The index of the position of the new object in the array.
   * @param cert_verify_result [in] The object to be inserted.
   */
  public void insertAt(long index, CertVerifyResult cert_verify_result) {
    // index is a long, and the new element is placed at that position.
    LTVVerifierModuleJNI.CertVerifyResultArray_insertAt(swigCPtr, this, index, CertVerifyResult.getCPtr(cert_verify_result), cert_verify_result);
  }

  /**
   * Get the object in the specified position in the array.
   * @param index [in] The index of the position of the target object in the array.
   * @return The target object.
   */
  public CertVerifyResult getAt(long index) {
    // The returned result is wrapped as owning, so it is freed separately from the array.
    return new CertVerifyResult(LTVVerifierModuleJNI.CertVerifyResultArray_getAt(swigCPtr, this, index), true);
  }

  /**
   * Remove the object in the specified position in the array.
   * @param index [in] The index of the position of the target object in the array.
   */
  public void removeAt(long index) {
    LTVVerifierModuleJNI.CertVerifyResultArray_removeAt(swigCPtr, this, index);
  }

  /**
   * Remove all the objects in the array.
   */
  public void removeAll() {
    LTVVerifierModuleJNI.CertVerifyResultArray_removeAll(swigCPtr, this);
  }

}
