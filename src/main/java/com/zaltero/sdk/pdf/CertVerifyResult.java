package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.DateTime;

/**
 * The class stands for the verify result from the submitted certificates.
 */
public class CertVerifyResult {
  /**
   * Address of the native verify result. It is zero after delete().
   */
  private transient long swigCPtr;
  /**
   * When true, delete() frees the native object, and the flag is cleared as it does so.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing pointer. The getters in other classes that pass false use this to borrow a
   * result without taking ownership of it.
   */
  public CertVerifyResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, which lets the array methods pass a null result as a null native pointer.
   */
  public static long getCPtr(CertVerifyResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  /**
   * The constructor of the CertVerifyResult class.
   * 
   * @param cert [in] The buffer of the cert to be checked.
   * @param is_ca [in] Whether the cert is from a CA.
   * @param is_trusted [in] whether the cert is trusted.
   * @param issue_response [in] The issuer's response.
   * @param effect_time_range [in] The validity time range of the response.
   * @param check_time [in] The time for checking the cert.
   * @param cert_status [in] The status of the cert.
   * @param reason [in] The reason for revoking cert.
   * @param revoke_time [in] When the cert was revoked.
   * @param exist_response_signature_vri_creation_time [in] Whether the signature used to sign the response info contains a validation-related information creation time.
   * @param response_signature_vri_creation_time [in] A validation-related information creation time of the signature used to sign the response info.
   * @param exist_signature_vri_creation_time [in] Whether the signature used to sign the CMS object that contained the cert contains a validation-related information creation time.
   * @param signature_vri_creation_time [in] A validation-related information creation time of the signature used to sign the CMS object that contained the cert.
   * @param response_info_location [in] Where was the used response retrieved.
   */
  public CertVerifyResult(byte[] cert, boolean is_ca, boolean is_trusted, Response issue_response, TimeRange effect_time_range, DateTime check_time, int cert_status, int reason, DateTime revoke_time, boolean exist_response_signature_vri_creation_time, DateTime response_signature_vri_creation_time, boolean exist_signature_vri_creation_time, DateTime signature_vri_creation_time, int response_info_location) {
    // Each wrapper argument is sent both as its pointer and as the Java object. cert_status takes
    // an e_CertStatus constant, reason an e_Reason constant, and response_info_location an
    // e_Location constant.
    this(LTVVerifierModuleJNI.new_CertVerifyResult__SWIG_0(cert, is_ca, is_trusted, Response.getCPtr(issue_response), issue_response, TimeRange.getCPtr(effect_time_range), effect_time_range, DateTime.getCPtr(check_time), check_time, cert_status, reason, DateTime.getCPtr(revoke_time), revoke_time, exist_response_signature_vri_creation_time, DateTime.getCPtr(response_signature_vri_creation_time), response_signature_vri_creation_time, exist_signature_vri_creation_time, DateTime.getCPtr(signature_vri_creation_time), signature_vri_creation_time, response_info_location), true);
  }

  /**
   * The default constructor.
   */
  public CertVerifyResult() {
    this(LTVVerifierModuleJNI.new_CertVerifyResult__SWIG_1(), true);
  }

  /**
   * Copy constructor.
   * @param cert_verify_result [in] A CertVerifyResult object which is passed by reference.
   */
  public CertVerifyResult(CertVerifyResult cert_verify_result) {
    this(LTVVerifierModuleJNI.new_CertVerifyResult__SWIG_2(CertVerifyResult.getCPtr(cert_verify_result), cert_verify_result), true);
  }

  protected void finalize() {
    delete();
  }

  /**
   * Only the owning wrapper frees native memory. Borrowed wrappers just zero their pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        LTVVerifierModuleJNI.delete_CertVerifyResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Setter of the cert buffer.
   * @param cert [in] The buffer of the cert to be checked.
   */
  public void setCert(byte[] cert) {
    LTVVerifierModuleJNI.CertVerifyResult_cert_set(swigCPtr, this, cert);
  }

  /**
   * Setter of the flag whether the cert is from a CA.
   * @param is_ca [in] Whether the cert is from a CA.
   */
  public void setIs_ca(boolean is_ca) {
    LTVVerifierModuleJNI.CertVerifyResult_is_ca_set(swigCPtr, this, is_ca);
  }

  /**
   * Setter of the flag whether the cert is trusted.
   * @param is_trusted [in] Whether the cert is trusted.
   */
  public void setIs_trusted(boolean is_trusted) {
    LTVVerifierModuleJNI.CertVerifyResult_is_trusted_set(swigCPtr, this, is_trusted);
  }

  /**
   * Setter of the response from the certs issuer.
   * @param issue_response [in] The issuer's response.
   */
  public void setResponse(Response issue_response) {
    // Passing null sends pointer 0 for the response.
    LTVVerifierModuleJNI.CertVerifyResult_response_set(swigCPtr, this, Response.getCPtr(issue_response), issue_response);
  }

  /**
   * Setter of the time range of a response.
   * @param effect_time_range [in] The validity time range of the response.
   */
  public void setResponse_effect_time_range(TimeRange effect_time_range) {
    LTVVerifierModuleJNI.CertVerifyResult_response_effect_time_range_set(swigCPtr, this, TimeRange.getCPtr(effect_time_range), effect_time_range);
  }

  /**
   * Setter of the datetime when the cert is checked.
   * @param check_time [in] The time for checking the cert.
   */
  public void setCert_check_time(DateTime check_time) {
    LTVVerifierModuleJNI.CertVerifyResult_cert_check_time_set(swigCPtr, this, DateTime.getCPtr(check_time), check_time);
  }

  /**
   * Setter of the cert status, like CertVerifyResult.e_CertStatusValid.
   * @param cert_status [in] The status of the cert.
   */
  public void setCert_status(int cert_status) {
    // Expects one of the e_CertStatus constants below, from 0 to 3.
    LTVVerifierModuleJNI.CertVerifyResult_cert_status_set(swigCPtr, this, cert_status);
  }

  /**
   * Setter of the reason why a cert was revoked.
   * @param reason [in] The reason for revoking cert.
   */
  public void setReason(int reason) {
    // Expects an e_Reason constant. e_ReasonNoStatus is -1, so negative values are valid here.
    LTVVerifierModuleJNI.CertVerifyResult_reason_set(swigCPtr, this, reason);
  }

  /**
   * Setter of the time when the cert was revoked.
   * @param revoke_time [in] When the cert was revoked.
   */
  public void setRevoke_time(DateTime revoke_time) {
    LTVVerifierModuleJNI.CertVerifyResult_revoke_time_set(swigCPtr, this, DateTime.getCPtr(revoke_time), revoke_time);
  }

  /**
   * Setter of the flag whether the signature used to sign the response contains a validation-related information creation time.
   * @param exist_response_signature_vri_creation_time [in] Whether the signature used to sign the response info contains a validation-related information creation time.
   */
  public void setExist_response_signature_vri_creation_time(boolean exist_response_signature_vri_creation_time) {
    // The matching time in setResponse_signature_vri_creation_time is meaningful only when this
    // flag is true.
    LTVVerifierModuleJNI.CertVerifyResult_exist_response_signature_vri_creation_time_set(swigCPtr, this, exist_response_signature_vri_creation_time);
  }

  /**
   * Setter of the validation-related information creation time.
   * @param response_signature_vri_creation_time [in] A validation-related information creation time of the signature used to sign the response info.
   */
  public void setResponse_signature_vri_creation_time(DateTime response_signature_vri_creation_time) {
    LTVVerifierModuleJNI.CertVerifyResult_response_signature_vri_creation_time_set(swigCPtr, this, DateTime.getCPtr(response_signature_vri_creation_time), response_signature_vri_creation_time);
  }

  /**
   * Setter of the flag of whether the signature used to sign the CMS object that contained the cert contains a validation-related information creation time.
   * @param exist_signature_vri_creation_time [in] Whether the signature used to sign the CMS object that contained the cert contains a validation-related information creation time.
   */
  public void setExist_signature_vri_creation_time(boolean exist_signature_vri_creation_time) {
    // The matching time in setSignature_vri_creation_time is meaningful only when this flag is
    // true.
    LTVVerifierModuleJNI.CertVerifyResult_exist_signature_vri_creation_time_set(swigCPtr, this, exist_signature_vri_creation_time);
  }

  /**
   * Setter of the validation-related information creation time.
   * @param signature_vri_creation_time [in] A validation-related information creation time of the signature used to sign the CMS object that contained the cert.
   */
  public void setSignature_vri_creation_time(DateTime signature_vri_creation_time) {
    LTVVerifierModuleJNI.CertVerifyResult_signature_vri_creation_time_set(swigCPtr, this, DateTime.getCPtr(signature_vri_creation_time), signature_vri_creation_time);
  }

  /**
   * Setter of the location where the used response was retrieved.
   * @param response_info_location [in] Where was the used response retrieved. It is in CertVerifyResult.e_LocationNotSet, etc.
   */
  public void setResponse_info_location(int response_info_location) {
    // Expects an e_Location constant from 0 to 3.
    LTVVerifierModuleJNI.CertVerifyResult_response_info_location_set(swigCPtr, this, response_info_location);
  }

  /**
   * Setter of all the values in the verify result.
   * @param cert [in] The buffer of the cert to be checked.
   * @param is_ca [in] Whether the cert is from a CA.
   * @param is_trusted [in] Whether the cert is trusted
   * @param issue_response [in] The issuer's response.
   * @param effect_time_range [in] The validity time range of the response.
   * @param check_time [in] The time for checking the cert.
   * @param cert_status [in] The status of the cert.
   * @param reason [in] The reason for revoking cert.
   * @param revoke_time [in] When the cert was revoked.
   * @param exist_response_signature_vri_creation_time [in] Whether the signature used to sign the response info contains a validation-related information creation time.
   * @param response_signature_vri_creation_time [in] A validation-related information creation time of the signature used to sign the response info.
   * @param exist_signature_vri_creation_time [in] Whether the signature used to sign the CMS object that contained the cert contains a validation-related information creation time.
   * @param signature_vri_creation_time [in] A validation-related information creation time of the signature used to sign the CMS object that contained the cert.
   * @param response_info_location [in] Where was the used response retrieved.
   */
  public void set(byte[] cert, boolean is_ca, boolean is_trusted, Response issue_response, TimeRange effect_time_range, DateTime check_time, int cert_status, int reason, DateTime revoke_time, boolean exist_response_signature_vri_creation_time, DateTime response_signature_vri_creation_time, boolean exist_signature_vri_creation_time, DateTime signature_vri_creation_time, int response_info_location) {
    // Overwrites every field in a single native call, taking the same argument rules as the full
    // constructor.
    LTVVerifierModuleJNI.CertVerifyResult_set(swigCPtr, this, cert, is_ca, is_trusted, Response.getCPtr(issue_response), issue_response, TimeRange.getCPtr(effect_time_range), effect_time_range, DateTime.getCPtr(check_time), check_time, cert_status, reason, DateTime.getCPtr(revoke_time), revoke_time, exist_response_signature_vri_creation_time, DateTime.getCPtr(response_signature_vri_creation_time), response_signature_vri_creation_time, exist_signature_vri_creation_time, DateTime.getCPtr(signature_vri_creation_time), signature_vri_creation_time, response_info_location);
  }

  /**
   * Getter of the buffer of the cert to be checked.
   * @return The buffer of the cert to be checked.
   */
  public byte[] getCert() {
    return LTVVerifierModuleJNI.CertVerifyResult_cert_get(swigCPtr, this);
  }

  /**
   * Getter of the flag of whether the cert is from a CA.
   * @return True if the cert is from a CA; false otherwise.
   */
  public boolean getIs_ca() {
    return LTVVerifierModuleJNI.CertVerifyResult_is_ca_get(swigCPtr, this);
  }

  /**
   * Getter of the flag of whether the cert is trusted.
   * @return True if the cert is trusted; false otherwise.
   */
  public boolean getIs_trusted() {
    return LTVVerifierModuleJNI.CertVerifyResult_is_trusted_get(swigCPtr, this);
  }

  /**
   * Getter of the response from the certs issuer.
   * @return The issuer's response.
   */
  public Response getResponse() {
    long cPtr = LTVVerifierModuleJNI.CertVerifyResult_response_get(swigCPtr, this);
    // The returned Response does not own its memory and points inside this result, so it must not
    // be used after this object is deleted. A zero pointer gives null.
    return (cPtr == 0) ? null : new Response(cPtr, false);
  }

  /**
   * Getter of the time range of a response.
   * @return The validity time range of the response.
   */
  public TimeRange getResponse_effect_time_range() {
    long cPtr = LTVVerifierModuleJNI.CertVerifyResult_response_effect_time_range_get(swigCPtr, this);
    // This is a borrowed, non-owning view of the field and is valid only while this result is
    // alive. A zero pointer gives null.
    return (cPtr == 0) ? null : new TimeRange(cPtr, false);
  }

  /**
   * Getter of the datetime when the cert is checked.
   * @return The time for checking the cert.
   */
  public DateTime getCert_check_time() {
    long cPtr = LTVVerifierModuleJNI.CertVerifyResult_cert_check_time_get(swigCPtr, this);
    // Non-owning. The DateTime points into this result's native data and returns null for a zero
    // pointer.
    return (cPtr == 0) ? null : new DateTime(cPtr, false);
  }

  /**
   * Getter of the cert status, like CertVerifyResult.e_CertStatusValid.
   * @return The status of the cert.
   */
  public int getCert_status() {
    return LTVVerifierModuleJNI.CertVerifyResult_cert_status_get(swigCPtr, this);
  }

  /**
   * Getter of the reason why a cert was revoked.
   * @return The reason for revoking cert.
   */
  public int getReason() {
    return LTVVerifierModuleJNI.CertVerifyResult_reason_get(swigCPtr, this);
  }

  /**
   * Getter of the time when the cert was revoked.
   * @return When the cert was revoked.
   */
  public DateTime getRevoke_time() {
    long cPtr = LTVVerifierModuleJNI.CertVerifyResult_revoke_time_get(swigCPtr, this);
    // Non-owning view, returned as null for a zero pointer. It is meaningful only when the status
    // is e_CertStatusRevoked.
    return (cPtr == 0) ? null : new DateTime(cPtr, false);
  }

  /**
   * Getter of the flag whether the signature used to sign the response contains a validation-related information creation time.
   * @return Whether the signature used to sign the response info contains a validation-related information creation time.
   */
  public boolean getExist_response_signature_vri_creation_time() {
    return LTVVerifierModuleJNI.CertVerifyResult_exist_response_signature_vri_creation_time_get(swigCPtr, this);
  }

  /**
   * Getter of the validation-related information creation time.
   * @return A validation-related information creation time of the signature used to sign the response info.
   */
  public DateTime getResponse_signature_vri_creation_time() {
    long cPtr = LTVVerifierModuleJNI.CertVerifyResult_response_signature_vri_creation_time_get(swigCPtr, this);
    // Non-owning view. Read it only when getExist_response_signature_vri_creation_time() is true.
    return (cPtr == 0) ? null : new DateTime(cPtr, false);
  }

  /**
   * Getter of the flag of whether the signature used to sign the CMS object that contained the cert contains a validation-related information creation time.
   * @return Whether the signature used to sign the CMS object that contained the cert contains a validation-related information creation time.
   */
  public boolean getExist_signature_vri_creation_time() {
    return LTVVerifierModuleJNI.CertVerifyResult_exist_signature_vri_creation_time_get(swigCPtr, this);
  }

  /**
   * Getter of the validation-related information creation time.
   * @return A validation-related information creation time of the signature used to sign the CMS object that contained the cert.
   */
  public DateTime getSignature_vri_creation_time() {
    long cPtr = LTVVerifierModuleJNI.CertVerifyResult_signature_vri_creation_time_get(swigCPtr, this);
    // Non-owning view. Read it only when getExist_signature_vri_creation_time() is true.
    return (cPtr == 0) ? null : new DateTime(cPtr, false);
  }

  /**
   * Getter of the location where the used response was retrieved.
   * @return Where was the used response retrieved. It is in CertVerifyResult.e_LocationNotSet, etc.
   */
  public int getResponse_info_location() {
    return LTVVerifierModuleJNI.CertVerifyResult_response_info_location_get(swigCPtr, this);
  }

  /**
   *  The cert status.
   */
  public static final int
    e_CertStatusValid = 0,
    e_CertStatusRevoked = 1,
    e_CertStatusExpired = 2,
    e_CertStatusUnknown = 3;

  /**
   * The reason why the certificate was revoked.
   */
  public static final int
    e_ReasonNoStatus = -1,
    e_ReasonUnspecified = 0,
    e_ReasonKeyCompromise = 1,
    e_ReasonCACompromise = 2,
    e_ReasonAffiliationChanged = 3,
    e_ReasonSuperseded = 4,
    e_ReasonCessationOfOperation = 5,
    e_ReasonCertificateHold = 6,
    e_ReasonRemoveFromCRL = 7,
    e_ReasonPrivilegeWithDrawn = 8,
    e_ReasonAACompromise = 9;

  /**
   * The location where the returned response was retrieved from.
   */
  public static final int
    e_LocationNotSet = 0,
    e_LocationDSS = 1,
    e_LocationSignature = 2,
    e_LocationOnline = 3;
}
