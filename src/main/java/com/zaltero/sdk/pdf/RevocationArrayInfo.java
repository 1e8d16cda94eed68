/*
 * Keeps two lists of byte arrays, named for CRL and OCSP data, in a native object reached through
 * a long handle. Each list has its own getter and setter, and set() replaces both at once.
 */
package com.zaltero.sdk.pdf;

public class RevocationArrayInfo {
  /**
   * Decides whether delete() frees the native object. This class extends nothing, so it tracks
   * ownership itself.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public RevocationArrayInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public RevocationArrayInfo() {
    this(LTVVerifierModuleJNI.new_RevocationArrayInfo__SWIG_1(), true);
  }

  public RevocationArrayInfo(RevocationArrayInfo other) {
    this(LTVVerifierModuleJNI.new_RevocationArrayInfo__SWIG_2(getCPtr(other), other), true);
  }

  /**
   * Both lists go to the native constructor as given, and the new wrapper owns the result.
   */
  public RevocationArrayInfo(java.util.ArrayList<byte[]> crl_array, java.util.ArrayList<byte[]> ocsp_array) {
    this(LTVVerifierModuleJNI.new_RevocationArrayInfo__SWIG_0(crl_array, ocsp_array), true);
  }

  public static long getCPtr(RevocationArrayInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * There is no base cleanup to call here. The handle is zeroed whether or not it was owned, so
   * repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        LTVVerifierModuleJNI.delete_RevocationArrayInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Finalization runs the same guarded delete(), so an earlier explicit delete() leaves nothing to
   * free.
   */
  protected void finalize() {
    delete();
  }

  public java.util.ArrayList<byte[]> getCrl_array() {
    return LTVVerifierModuleJNI.RevocationArrayInfo_crl_array_get(swigCPtr, this);
  }

  public java.util.ArrayList<byte[]> getOcsp_array() {
    return LTVVerifierModuleJNI.RevocationArrayInfo_ocsp_array_get(swigCPtr, this);
  }

  /**
   * Sets the CRL and OCSP lists in one native call instead of two separate setter calls.
   */
  public void set(java.util.ArrayList<byte[]> crl_array, java.util.ArrayList<byte[]> ocsp_array) {
    LTVVerifierModuleJNI.RevocationArrayInfo_set(swigCPtr, this, crl_array, ocsp_array);
  }

  public void setCrl_array(java.util.ArrayList<byte[]> crl_array) {
    LTVVerifierModuleJNI.RevocationArrayInfo_crl_array_set(swigCPtr, this, crl_array);
  }

  public void setOcsp_array(java.util.ArrayList<byte[]> ocsp_array) {
    LTVVerifierModuleJNI.RevocationArrayInfo_ocsp_array_set(swigCPtr, this, ocsp_array);
  }

}
