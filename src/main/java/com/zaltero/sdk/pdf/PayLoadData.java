/*
 * Wraps a native record of payload file details: a float version, file name, description, int file
 * size and crypto filter string. Each accessor calls PDFModuleJNI on every use, so nothing is
 * cached in Java. The value constructor, the default constructor and the copy constructor each
 * create a native object owned by the new wrapper, which delete or finalize frees once.
 */
package com.zaltero.sdk.pdf;

public class PayLoadData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PayLoadData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PayLoadData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing the ownership flag before the free makes a second call from finalize harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_PayLoadData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setVersion(float value) {
    PDFModuleJNI.PayLoadData_version_set(swigCPtr, this, value);
  }

  public float getVersion() {
    return PDFModuleJNI.PayLoadData_version_get(swigCPtr, this);
  }

  public void setFile_name(String value) {
    PDFModuleJNI.PayLoadData_file_name_set(swigCPtr, this, value);
  }

  public String getFile_name() {
    return PDFModuleJNI.PayLoadData_file_name_get(swigCPtr, this);
  }

  public void setDescription(String value) {
    PDFModuleJNI.PayLoadData_description_set(swigCPtr, this, value);
  }

  public String getDescription() {
    return PDFModuleJNI.PayLoadData_description_get(swigCPtr, this);
  }

  /**
   * The size is a Java int, so it can hold at most 2147483647; a larger size cannot be stored
   * here.
   */
  public void setFile_size(int value) {
    PDFModuleJNI.PayLoadData_file_size_set(swigCPtr, this, value);
  }

  public int getFile_size() {
    return PDFModuleJNI.PayLoadData_file_size_get(swigCPtr, this);
  }

  public void setCrypto_filter(String value) {
    PDFModuleJNI.PayLoadData_crypto_filter_set(swigCPtr, this, value);
  }

  public String getCrypto_filter() {
    return PDFModuleJNI.PayLoadData_crypto_filter_get(swigCPtr, this);
  }

  /**
   * Fills all five fields at creation, in the same order that set takes them.
   */
  public PayLoadData(float version, String file_name, String description, int file_size, String crypto_filter) {
    this(PDFModuleJNI.new_PayLoadData__SWIG_1(version, file_name, description, file_size, crypto_filter), true);
  }

  /**
   * Updates all five fields in one native call.
   */
  public void set(float version, String file_name, String description, int file_size, String crypto_filter) {
    PDFModuleJNI.PayLoadData_set(swigCPtr, this, version, file_name, description, file_size, crypto_filter);
  }

  public PayLoadData() {
    this(PDFModuleJNI.new_PayLoadData__SWIG_0(), true);
  }

  /**
   * A null rhs becomes pointer 0 in the native copy.
   */
  public PayLoadData(PayLoadData rhs) {
    this(PDFModuleJNI.new_PayLoadData__SWIG_2(PayLoadData.getCPtr(rhs), rhs), true);
  }

}
