/*
 * Wraps one native LTV verifier reached through a raw address: a constructor builds the native
 * object from a document, a verify mode and three flags; the setters attach a verify mode and
 * callback objects; then verify or verifySignature return result arrays. Each call passes the
 * address together with this wrapper to LTVVerifierModuleJNI. delete releases the native object at
 * most once, and finalize runs delete when the wrapper is collected.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;

public class LTVVerifier extends Base
{
  /**
   * Two separate groups of int codes: the first four are time kinds numbered 0 to 3, and
   * e_VerifyModeAcrobat is a verify mode for the constructor or setVerifyMode.
   */
  public final static int e_SignatureCreationTime = 0;
  public final static int e_SignatureTSTTime = 1;
  public final static int e_CurrentTime = 2;
  public final static int e_VRICreationTime = 3;
  public final static int e_VerifyModeAcrobat = 1;

  /**
   * Native address of the verifier; it is zero after delete, and getCPtr also gives zero for a
   * null wrapper.
   */
  private transient long swigCPtr;

  public LTVVerifier(long cPtr, boolean cMemoryOwn)
  {
    // Base is given the upcast address while this class keeps the unconverted one, because every
    // LTVVerifier native call expects the derived address.
    super(LTVVerifierModuleJNI.LTVVerifier_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public LTVVerifier(PDFDoc document, boolean verify_ocsp, boolean doc_pre_saved, boolean use_signed_pre_dss, int verify_mode) throws PDFException
  {
    this(LTVVerifierModuleJNI.new_LTVVerifier__SWIG_0(PDFDoc.getCPtr(document), document, verify_ocsp, doc_pre_saved, use_signed_pre_dss, verify_mode), true);
  }

  public LTVVerifier(LTVVerifier other)
  {
    this(LTVVerifierModuleJNI.new_LTVVerifier__SWIG_1(LTVVerifier.getCPtr(other), other), true);
  }

  public static long getCPtr(LTVVerifier obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The owned flag is cleared before the native free, so a second delete or a later finalize
   * cannot free the same memory twice; a borrowed address is only zeroed and never freed.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        LTVVerifierModuleJNI.delete_LTVVerifier(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void finalize()
  {
    delete();
  }

  public boolean isEmpty()
  {
    return LTVVerifierModuleJNI.LTVVerifier_isEmpty(swigCPtr, this);
  }

  public void setVerifyMode(int verify_mode) throws PDFException
  {
    LTVVerifierModuleJNI.LTVVerifier_setVerifyMode(swigCPtr, this, verify_mode);
  }

  public void setRevocationCallback(RevocationCallback revocation_callback) throws PDFException
  {
    LTVVerifierModuleJNI.LTVVerifier_setRevocationCallback(swigCPtr, this, RevocationCallback.getCPtr(revocation_callback), revocation_callback);
  }

  public void setTrustedCertStoreCallback(TrustedCertStoreCallback trusted_certstore_callback) throws PDFException
  {
    LTVVerifierModuleJNI.LTVVerifier_setTrustedCertStoreCallback(swigCPtr, this, TrustedCertStoreCallback.getCPtr(trusted_certstore_callback), trusted_certstore_callback);
  }

  public SignatureVerifyResultArray verify() throws PDFException
  {
    return new SignatureVerifyResultArray(LTVVerifierModuleJNI.LTVVerifier_verify(swigCPtr, this), true);
  }

  public SignatureVerifyResultArray verifySignature(Signature sig) throws PDFException
  {
    return new SignatureVerifyResultArray(LTVVerifierModuleJNI.LTVVerifier_verifySignature(swigCPtr, this, Signature.getCPtr(sig), sig), true);
  }

  public void addDSS(SignatureVerifyResult sig_verify_result) throws PDFException
  {
    LTVVerifierModuleJNI.LTVVerifier_addDSS(swigCPtr, this, SignatureVerifyResult.getCPtr(sig_verify_result), sig_verify_result);
  }

}
