/*
 * Wraps a native signature verification result. The object keeps its own pointer for the result
 * calls, while Base receives the pointer after SignatureVerifyResult_SWIGUpcast, so the two may
 * differ. delete releases the native object only when this wrapper owns it, then lets Base clean
 * up. Getters read values from native code, and those returning objects wrap the new pointers as
 * owned.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.DateTime;

public class SignatureVerifyResult extends Base {
  private transient long swigCPtr;

  /**
   * swigCPtr keeps the original pointer for calls made from this class, while Base stores the
   * upcast one.
   */
  public SignatureVerifyResult(long cPtr, boolean cMemoryOwn) {
    super(LTVVerifierModuleJNI.SignatureVerifyResult_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(SignatureVerifyResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Makes a separate native copy from the other result's pointer, marked as owned, so deleting one
   * wrapper leaves the other intact.
   */
  public SignatureVerifyResult(SignatureVerifyResult sig_verify_res) {
    this(LTVVerifierModuleJNI.new_SignatureVerifyResult(SignatureVerifyResult.getCPtr(sig_verify_res), sig_verify_res), true);
  }

  /**
   * Named values 0 to 2 for the int that getLTVState returns.
   */
  public final static int e_LTVStateInactive = 0;
  public final static int e_LTVStateEnable = 1;
  public final static int e_LTVStateNotEnable = 2;

  /**
   * Ownership is cleared before the native delete and the pointer zeroed afterward, so a second
   * call, including the one from finalize, skips the native release. synchronized keeps two
   * threads from both seeing a nonzero pointer. super.delete() runs on every call.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        LTVVerifierModuleJNI.delete_SignatureVerifyResult(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean isEmpty() {
    return LTVVerifierModuleJNI.SignatureVerifyResult_isEmpty(swigCPtr, this);
  }

  public String getSignatureName() {
    return LTVVerifierModuleJNI.SignatureVerifyResult_getSignatureName(swigCPtr, this);
  }

  public int getSignatureState() {
    return LTVVerifierModuleJNI.SignatureVerifyResult_getSignatureState(swigCPtr, this);
  }

  /**
   * The returned DateTime owns its native object, so it is released separately from this result.
   */
  public DateTime getSignatureCheckTime() {
    return new DateTime(LTVVerifierModuleJNI.SignatureVerifyResult_getSignatureCheckTime(swigCPtr, this), true);
  }

  public int getSignatureCheckTimeType() {
    return LTVVerifierModuleJNI.SignatureVerifyResult_getSignatureCheckTimeType(swigCPtr, this);
  }

  public byte[] getSignatureHashValue() {
    return LTVVerifierModuleJNI.SignatureVerifyResult_getSignatureHashValue(swigCPtr, this);
  }

  public CertVerifyResultArray getCertificateVerifyResults() {
    return new CertVerifyResultArray(LTVVerifierModuleJNI.SignatureVerifyResult_getCertificateVerifyResults(swigCPtr, this), true);
  }

  public int getLTVState() {
    return LTVVerifierModuleJNI.SignatureVerifyResult_getLTVState(swigCPtr, this);
  }

  /**
   * Returns another owned SignatureVerifyResult, so results can nest; the OCSP getter likewise
   * returns an owned array of them.
   */
  public SignatureVerifyResult getTSTSignatureVerifyResult() {
    return new SignatureVerifyResult(LTVVerifierModuleJNI.SignatureVerifyResult_getTSTSignatureVerifyResult(swigCPtr, this), true);
  }

  public SignatureVerifyResultArray getOCSPSigantureVerifyResults() {
    return new SignatureVerifyResultArray(LTVVerifierModuleJNI.SignatureVerifyResult_getOCSPSigantureVerifyResults(swigCPtr, this), true);
  }

}
