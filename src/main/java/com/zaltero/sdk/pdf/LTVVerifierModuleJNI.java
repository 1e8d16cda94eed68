/*
 * Declares the native entry points for the LTV verifier and its value types (responses, revocation
 * lists, time ranges, certificate/issuer pairs, certificate and signature results, and their
 * arrays). It also holds the static bridge methods that native code calls to reach Java callback
 * objects. Class loading runs swig_module_init once, before any native method in the class is
 * used. Native instance calls take an address plus its Java wrapper, and object results come back
 * as bare addresses for the caller to wrap. The bridges work the other way: they unwrap each Java
 * result to its native address with getCPtr.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.DateTime;

import java.util.ArrayList;

public class LTVVerifierModuleJNI
{
	/**
	 * Every member is static, so an instance holds no state and this constructor does nothing.
	 */
	public LTVVerifierModuleJNI()
	{
	}

	/**
	 * Runs once per class loader, so module setup is finished before any of the native methods
	 * below can be called.
	 */
	static
	{
		swig_module_init();
	}

	/**
	 * The document is passed both as its native address and as the Java object. The call returns
	 * the address of a new native verifier, which LTVVerifier's constructor wraps with ownership
	 * set to true.
	 */
	public final static native long new_LTVVerifier__SWIG_0(long paramLong, PDFDoc paramPDFDoc, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, int paramInt)
			throws PDFException;

	/**
	 * Copy form: the address and wrapper of an existing verifier give the address of a new native
	 * copy.
	 */
	public final static native long new_LTVVerifier__SWIG_1(long paramLong, LTVVerifier paramLTVVerifier);

	/**
	 * The wrapper passed beside the address is a live local reference for the length of the native
	 * call, so the object cannot be collected and freed while native code is still using its
	 * address.
	 */
	public final static native boolean LTVVerifier_isEmpty(long paramLong, LTVVerifier paramLTVVerifier);

	public final static native void LTVVerifier_setVerifyMode(long paramLong, LTVVerifier paramLTVVerifier, int paramInt)
			throws PDFException;

	public final static native void LTVVerifier_setRevocationCallback(long paramLong1, LTVVerifier paramLTVVerifier, long paramLong2, RevocationCallback paramRevocationCallback)
			throws PDFException;

	public final static native void LTVVerifier_setTrustedCertStoreCallback(long paramLong1, LTVVerifier paramLTVVerifier, long paramLong2, TrustedCertStoreCallback paramTrustedCertStoreCallback)
			throws PDFException;

	public final static native long LTVVerifier_verify(long paramLong, LTVVerifier paramLTVVerifier)
			throws PDFException;

	public final static native long LTVVerifier_verifySignature(long paramLong1, LTVVerifier paramLTVVerifier, long paramLong2, Signature paramSignature)
			throws PDFException;

	public final static native void LTVVerifier_addDSS(long paramLong1, LTVVerifier paramLTVVerifier, long paramLong2, SignatureVerifyResult paramSignatureVerifyResult)
			throws PDFException;

	/**
	 * Turns a verifier address into the base-class address that the Base constructor stores.
	 */
	public final static native long LTVVerifier_SWIGUpcast(long paramLong);

	/**
	 * Frees the native verifier; LTVVerifier.delete calls it only while the owned flag is set.
	 */
	public final static native void delete_LTVVerifier(long paramLong);

	/**
	 * Response follows the same pattern as the value types below: a full constructor from a type
	 * code and data bytes, a field getter and setter for each field, a set call that replaces
	 * every field at once, and overloads SWIG_1 (no arguments) and SWIG_2 (copy from an existing
	 * object).
	 */
	public final static native long new_Response__SWIG_0(int paramInt, byte[] paramArrayOfByte);

	/**
	 * Accessors take the address and the wrapper together; byte arrays go in and come back as
	 * whole Java arrays, not as addresses.
	 */
	public final static native int Response_type_get(long paramLong, Response paramResponse);

	public final static native void Response_type_set(long paramLong, Response paramResponse, int paramInt);

	public final static native byte[] Response_response_data_get(long paramLong, Response paramResponse);

	public final static native void Response_response_data_set(long paramLong, Response paramResponse,
			byte[] paramArrayOfByte);

	public final static native void Response_set(long paramLong, Response paramResponse, int paramInt,
			byte[] paramArrayOfByte);

	public final static native long new_Response__SWIG_1();

	public final static native long new_Response__SWIG_2(long paramLong, Response paramResponse);

	public final static native void delete_Response(long paramLong);

	/**
	 * Holds two lists of byte arrays, one for CRL data and one for OCSP data; the constructor and
	 * set take them in that order.
	 */
	public final static native long new_RevocationArrayInfo__SWIG_0(ArrayList<byte[]> paramArrayList1, ArrayList<byte[]> paramArrayList2);

	public final static native ArrayList<byte[]> RevocationArrayInfo_crl_array_get(long paramLong, RevocationArrayInfo paramRevocationArrayInfo);

	public final static native void RevocationArrayInfo_crl_array_set(long paramLong, RevocationArrayInfo paramRevocationArrayInfo, ArrayList<byte[]> paramArrayList);

	public final static native ArrayList<byte[]> RevocationArrayInfo_ocsp_array_get(long paramLong, RevocationArrayInfo paramRevocationArrayInfo);

	public final static native void RevocationArrayInfo_ocsp_array_set(long paramLong, RevocationArrayInfo paramRevocationArrayInfo, ArrayList<byte[]> paramArrayList);

	public final static native void RevocationArrayInfo_set(long paramLong,
			RevocationArrayInfo paramRevocationArrayInfo, ArrayList<byte[]> paramArrayList1, ArrayList<byte[]> paramArrayList2);

	public final static native long new_RevocationArrayInfo__SWIG_1();

	public final static native long new_RevocationArrayInfo__SWIG_2(long paramLong, RevocationArrayInfo paramRevocationArrayInfo);

	public final static native void delete_RevocationArrayInfo(long paramLong);

	/**
	 * The start and end times are DateTime objects, each passed as its address followed by the
	 * object itself.
	 */
	public final static native long new_TimeRange__SWIG_0(long paramLong1, DateTime paramDateTime1, long paramLong2, DateTime paramDateTime2);

	/**
	 * Getters return a bare DateTime address, which the caller has to wrap before using it from
	 * Java.
	 */
	public final static native long TimeRange_start_time_get(long paramLong, TimeRange paramTimeRange);

	public final static native void TimeRange_start_time_set(long paramLong1, TimeRange paramTimeRange, long paramLong2, DateTime paramDateTime);

	public final static native long TimeRange_end_time_get(long paramLong, TimeRange paramTimeRange);

	public final static native void TimeRange_end_time_set(long paramLong1, TimeRange paramTimeRange, long paramLong2, DateTime paramDateTime);

	public final static native void TimeRange_set(long paramLong1, TimeRange paramTimeRange, long paramLong2, DateTime paramDateTime1, long paramLong3, DateTime paramDateTime2);

	public final static native long new_TimeRange__SWIG_1();

	public final static native long new_TimeRange__SWIG_2(long paramLong, TimeRange paramTimeRange);

	public final static native void delete_TimeRange(long paramLong);

	/**
	 * Pairs two byte arrays, the certificate first and the issuer second; the bridges below
	 * receive these pairs from native code as addresses.
	 */
	public final static native long new_CertIssuerPair__SWIG_0(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2);

	public final static native byte[] CertIssuerPair_cert_get(long paramLong, CertIssuerPair paramCertIssuerPair);

	public final static native void CertIssuerPair_cert_set(long paramLong, CertIssuerPair paramCertIssuerPair,
			byte[] paramArrayOfByte);

	public final static native byte[] CertIssuerPair_issuer_get(long paramLong, CertIssuerPair paramCertIssuerPair);

	public final static native void CertIssuerPair_issuer_set(long paramLong, CertIssuerPair paramCertIssuerPair,
			byte[] paramArrayOfByte);

	public final static native void CertIssuerPair_set(long paramLong, CertIssuerPair paramCertIssuerPair,
			byte[] paramArrayOfByte1, byte[] paramArrayOfByte2);

	public final static native long new_CertIssuerPair__SWIG_1();

	public final static native long new_CertIssuerPair__SWIG_2(long paramLong, CertIssuerPair paramCertIssuerPair);

	public final static native void delete_CertIssuerPair(long paramLong);

	/**
	 * Builds a certificate result from fourteen values: one byte array, four booleans, three ints,
	 * one Response, one TimeRange and four DateTime values. Each object value takes two arguments,
	 * its address followed by the object.
	 */
	public final static native long new_CertVerifyResult__SWIG_0(byte[] parambyte, boolean paramBoolean1, boolean paramBoolean2, long paramLong1, Response paramResponse, long paramLong2, TimeRange paramTimeRange, long paramLong3, DateTime paramDateTime1,
			int paramInt1, int paramInt2, long paramLong4, DateTime paramDateTime2, boolean paramBoolean3, long paramLong5, DateTime paramDateTime3, boolean paramBoolean4, long paramLong6, DateTime paramDateTime4, int paramInt3);

	public final static native byte[] CertVerifyResult_cert_get(long paramLong, CertVerifyResult paramCertVerifyResult);

	public final static native void CertVerifyResult_cert_set(long paramLong, CertVerifyResult paramCertVerifyResult,
			byte[] paramArrayOfByte);

	public final static native boolean CertVerifyResult_is_ca_get(long paramLong, CertVerifyResult paramCertVerifyResult);

	public final static native void CertVerifyResult_is_ca_set(long paramLong, CertVerifyResult paramCertVerifyResult,
			boolean paramBoolean);

	public final static native boolean CertVerifyResult_is_trusted_get(long paramLong, CertVerifyResult paramCertVerifyResult);

	public final static native void CertVerifyResult_is_trusted_set(long paramLong, CertVerifyResult paramCertVerifyResult,
			boolean paramBoolean);

	/**
	 * Object-valued fields (response, time range, times) come back as addresses, while booleans
	 * and ints come back directly.
	 */
	public final static native long CertVerifyResult_response_get(long paramLong, CertVerifyResult paramCertVerifyResult);

	public final static native void CertVerifyResult_response_set(long paramLong1, CertVerifyResult paramCertVerifyResult,
			long paramLong2, Response paramResponse);

	public final static native long CertVerifyResult_response_effect_time_range_get(long paramLong, CertVerifyResult paramCertVerifyResult);

	public final static native void CertVerifyResult_response_effect_time_range_set(long paramLong1, CertVerifyResult paramCertVerifyResult, long paramLong2, TimeRange paramTimeRange);

	public final static native long CertVerifyResult_revoke_time_get(long paramLong, CertVerifyResult paramCertVerifyResult);

	public final static native void CertVerifyResult_revoke_time_set(long paramLong1, CertVerifyResult paramCertVerifyResult,
			long paramLong2, DateTime paramDateTime);

	public final static native int CertVerifyResult_reason_get(long paramLong, CertVerifyResult paramCertVerifyResult);

	public final static native void CertVerifyResult_reason_set(long paramLong, CertVerifyResult paramCertVerifyResult,
			int paramInt);

	public final static native int CertVerifyResult_cert_status_get(long paramLong, CertVerifyResult paramCertVerifyResult);

	public final static native void CertVerifyResult_cert_status_set(long paramLong, CertVerifyResult paramCertVerifyResult,
			int paramInt);

	public final static native long CertVerifyResult_signature_vri_creation_time_get(long paramLong, CertVerifyResult paramCertVerifyResult);

	public final static native void CertVerifyResult_signature_vri_creation_time_set(long paramLong, CertVerifyResult paramCertVerifyResult,
			long paramLong2, DateTime paramDateTime);

	public final static native boolean CertVerifyResult_exist_signature_vri_creation_time_get(long paramLong, CertVerifyResult paramCertVerifyResult);

	public final static native void CertVerifyResult_exist_signature_vri_creation_time_set(long paramLong, CertVerifyResult paramCertVerifyResult, boolean paramBoolean);

	public final static native long CertVerifyResult_response_signature_vri_creation_time_get(long paramLong, CertVerifyResult paramCertVerifyResult);

	public final static native void CertVerifyResult_response_signature_vri_creation_time_set(long paramLong, CertVerifyResult paramCertVerifyResult,
			long paramLong2, DateTime paramDateTime);

	public final static native long CertVerifyResult_cert_check_time_get(long paramLong, CertVerifyResult paramCertVerifyResult);

	public final static native void CertVerifyResult_cert_check_time_set(long paramLong1, CertVerifyResult paramCertVerifyResult, long paramLong2, DateTime paramDateTime);

	public final static native boolean CertVerifyResult_exist_response_signature_vri_creation_time_get(long paramLong, CertVerifyResult paramCertVerifyResult);

	public final static native void CertVerifyResult_exist_response_signature_vri_creation_time_set(long paramLong, CertVerifyResult paramCertVerifyResult,
			boolean paramBoolean);

	public final static native int CertVerifyResult_response_info_location_get(long paramLong, CertVerifyResult paramCertVerifyResult);

	public final static native void CertVerifyResult_response_info_location_set(long paramLong, CertVerifyResult paramCertVerifyResult,
			int paramInt);

	/**
	 * Replaces every field at once; its value arguments follow the same order as the
	 * fourteen-value constructor.
	 */
	public final static native void CertVerifyResult_set(long paramLong1, CertVerifyResult paramCertVerifyResult, byte[] parambyte, boolean paramBoolean1, boolean paramBoolean2, long paramLong2, Response paramResponse, long paramLong3,
			TimeRange paramTimeRange, long paramLong4, DateTime paramDateTime1, int paramInt1, int paramInt2, long paramLong5, DateTime paramDateTime2, boolean paramBoolean3, long paramLong6, DateTime paramDateTime3, boolean paramBoolean4,
			long paramLong7, DateTime paramDateTime4, int paramInt3);

	public final static native long new_CertVerifyResult__SWIG_1();

	public final static native long new_CertVerifyResult__SWIG_2(long paramLong, CertVerifyResult paramCertVerifyResult);

	public final static native void delete_CertVerifyResult(long paramLong);

	/**
	 * Indices and sizes are long; getAt returns an element address, and insertAt takes the index
	 * before the element's address and wrapper.
	 */
	public final static native long new_CertVerifyResultArray__SWIG_0();

	public final static native long CertVerifyResultArray_getSize(long paramLong, CertVerifyResultArray paramCertVerifyResultArray);

	public final static native void CertVerifyResultArray_add(long paramLong1, CertVerifyResultArray paramCertVerifyResultArray, long paramLong2, CertVerifyResult paramCertVerifyResult);

	public final static native long CertVerifyResultArray_getAt(long paramLong1, CertVerifyResultArray paramCertVerifyResultArray, long paramLong2);

	public final static native void CertVerifyResultArray_insertAt(long paramLong1, CertVerifyResultArray paramCertVerifyResultArray, long paramLong2, long paramLong3, CertVerifyResult paramCertVerifyResult);

	public final static native void CertVerifyResultArray_removeAt(long paramLong1, CertVerifyResultArray paramCertVerifyResultArray, long paramLong2);

	public final static native void CertVerifyResultArray_removeAll(long paramLong, CertVerifyResultArray paramCertVerifyResultArray);

	public final static native long new_CertVerifyResultArray__SWIG_1(long paramLong, CertVerifyResultArray paramCertVerifyResultArray);

	/**
	 * Frees the native array; elements returned earlier by getAt are bare addresses into it.
	 */
	public final static native void delete_CertVerifyResultArray(long paramLong);

	/**
	 * Turns a signature result address into its base-class address, in the same way as
	 * LTVVerifier_SWIGUpcast.
	 */
	public final static native long SignatureVerifyResult_SWIGUpcast(long paramLong);

	/**
	 * State, check-time type and LTV state come back as int codes, and the name as a Java String.
	 */
	public final static native int SignatureVerifyResult_getSignatureState(long paramLong, SignatureVerifyResult paramSignatureVerifyResult);

	public final static native String SignatureVerifyResult_getSignatureName(long paramLong, SignatureVerifyResult paramSignatureVerifyResult);

	public final static native byte[] SignatureVerifyResult_getSignatureHashValue(long paramLong, SignatureVerifyResult paramSignatureVerifyResult);

	public final static native long SignatureVerifyResult_getSignatureCheckTime(long paramLong, SignatureVerifyResult paramSignatureVerifyResult);

	public final static native int SignatureVerifyResult_getSignatureCheckTimeType(long paramLong, SignatureVerifyResult paramSignatureVerifyResult);

	public final static native int SignatureVerifyResult_getLTVState(long paramLong, SignatureVerifyResult paramSignatureVerifyResult);

	/**
	 * The timestamp result and the two result arrays come back as addresses that the caller has to
	 * wrap.
	 */
	public final static native long SignatureVerifyResult_getTSTSignatureVerifyResult(long paramLong, SignatureVerifyResult paramSignatureVerifyResult);

	public final static native long SignatureVerifyResult_getCertificateVerifyResults(long paramLong, SignatureVerifyResult paramSignatureVerifyResult);

	public final static native long SignatureVerifyResult_getOCSPSigantureVerifyResults(long paramLong, SignatureVerifyResult paramSignatureVerifyResult);

	/**
	 * The only constructor declared here for a signature result copies an existing one.
	 */
	public final static native long new_SignatureVerifyResult(long paramLong, SignatureVerifyResult paramSignatureVerifyResult);

	public final static native boolean SignatureVerifyResult_isEmpty(long paramLong, SignatureVerifyResult paramSignatureVerifyResult);

	public final static native void delete_SignatureVerifyResult(long paramLong);

	/**
	 * Same index and size conventions as the certificate result array above.
	 */
	public final static native long new_SignatureVerifyResultArray__SWIG_0();

	public final static native long SignatureVerifyResultArray_getSize(long paramLong, SignatureVerifyResultArray paramSignatureVerifyResultArray);

	public final static native void SignatureVerifyResultArray_add(long paramLong1, SignatureVerifyResultArray paramSignatureVerifyResultArray, long paramLong2, SignatureVerifyResult paramSignatureVerifyResult);

	public final static native long SignatureVerifyResultArray_getAt(long paramLong1, SignatureVerifyResultArray paramSignatureVerifyResultArray, long paramLong2);

	public final static native void SignatureVerifyResultArray_insertAt(long paramLong1, SignatureVerifyResultArray paramSignatureVerifyResultArray, long paramLong2, long paramLong3, SignatureVerifyResult paramSignatureVerifyResult);

	public final static native void SignatureVerifyResultArray_removeAt(long paramLong1, SignatureVerifyResultArray paramSignatureVerifyResultArray, long paramLong2);

	public final static native void SignatureVerifyResultArray_removeAll(long paramLong, SignatureVerifyResultArray paramSignatureVerifyResultArray);

	public final static native long new_SignatureVerifyResultArray__SWIG_1(long paramLong, SignatureVerifyResultArray paramSignatureVerifyResultArray);

	public final static native void delete_SignatureVerifyResultArray(long paramLong);

	/**
	 * Creates the native side of a Java revocation callback.
	 */
	public final static native long new_RevocationCallback();

	/**
	 * Each RevocationCallback native runs a callback operation on the native object from Java;
	 * byte-array inputs are passed whole. Object results come back as addresses and byte-array or
	 * list results directly.
	 */
	public final static native byte[] RevocationCallback_getCRLSignature(long paramLong, RevocationCallback paramRevocationCallback, byte[] paramArrayOfByte)
			throws PDFException;

	public final static native long RevocationCallback_verifyCRL(long paramLong1, RevocationCallback paramRevocationCallback, long paramLong2, CertIssuerPair paramCertIssuerPair, byte[] paramArrayOfByte)
			throws PDFException;

	public final static native boolean RevocationCallback_isOCSPNeedCheck(long paramLong, RevocationCallback paramRevocationCallback, byte[] paramArrayOfByte);

	public final static native byte[] RevocationCallback_getOCSPSignature(long paramLong, RevocationCallback paramRevocationCallback, byte[] paramArrayOfByte)
			throws PDFException;

	public final static native long RevocationCallback_verifyOCSP(long paramLong1, RevocationCallback paramRevocationCallback, long paramLong2, CertIssuerPair paramCertIssuerPair, byte[] paramArrayOfByte)
			throws PDFException;

	/**
	 * Takes OCSP bytes and a list of certificate byte arrays, and returns the address of a
	 * certificate/issuer pair.
	 */
	public final static native long RevocationCallback_getOCSPCertAndIssuer(long paramLong1, RevocationCallback paramRevocationCallback, byte[] paramArrayOfByte, ArrayList<byte[]> paramArrayList)
			throws PDFException;

	public final static native boolean RevocationCallback_isIssuerMatchCert(long paramLong1, RevocationCallback paramRevocationCallback, long paramLong2, CertIssuerPair paramCertIssuerPair);

	public final static native byte[] RevocationCallback_getTSTSignature(long paramLong, RevocationCallback paramRevocationCallback, byte[] paramArrayOfByte)
			throws PDFException;

	public final static native long RevocationCallback_getDTSTime(long paramLong, RevocationCallback paramRevocationCallback, byte[] paramArrayOfByte)
			throws PDFException;

	public final static native long RevocationCallback_getTSTTime(long paramLong, RevocationCallback paramRevocationCallback, byte[] paramArrayOfByte)
			throws PDFException;

	public final static native long RevocationCallback_getOCSPProducedAtTime(long paramLong, RevocationCallback paramRevocationCallback, byte[] paramArrayOfByte)
			throws PDFException;

	public final static native boolean RevocationCallback_isCA(long paramLong, RevocationCallback paramRevocationCallback, byte[] paramArrayOfByte);

	public final static native long RevocationCallback_getCertValidTimeRange(long paramLong, RevocationCallback paramRevocationCallback, byte[] paramArrayOfByte)
			throws PDFException;

	public final static native long RevocationCallback_getResponseOnLineForSingleCert(long paramLong1, RevocationCallback paramRevocationCallback, long paramLong2, CertIssuerPair paramCertIssuerPair)
			throws PDFException;

	public final static native void RevocationCallback_release(long paramLong, RevocationCallback paramRevocationCallback);

	public final static native long RevocationCallback_getRevocationInfoFromSignatureData(long paramLong, RevocationCallback paramRevocationCallback, byte[] paramArrayOfByte)
			throws PDFException;

	public final static native ArrayList<byte[]> RevocationCallback_getCertChainFromSignature(long paramLong, RevocationCallback paramRevocationCallback, byte[] paramArrayOfByte)
			throws PDFException;

	/**
	 * director_connect links a Java callback object to its native peer so that native calls can
	 * reach the SwigDirector_ methods below; change_ownership changes which side owns that peer.
	 */
	public final static native void RevocationCallback_change_ownership(RevocationCallback paramRevocationCallback, long paramLong, boolean paramBoolean);

	public final static native void RevocationCallback_director_connect(RevocationCallback paramRevocationCallback, long paramLong, boolean paramBoolean1, boolean paramBoolean2);

	/**
	 * The trusted certificate store callback follows the same pattern as the revocation callback:
	 * create, two yes/no checks on certificate bytes, ownership and connect calls, and delete.
	 */
	public final static native long new_TrustedCertStoreCallback();

	public final static native boolean TrustedCertStoreCallback_isCertTrusted(long paramLong, TrustedCertStoreCallback paramTrustedCertStoreCallback, byte[] paramArrayOfByte);

	public final static native boolean TrustedCertStoreCallback_isCertTrustedRoot(long paramLong, TrustedCertStoreCallback paramTrustedCertStoreCallback, byte[] paramArrayOfByte);

	public final static native void TrustedCertStoreCallback_change_ownership(TrustedCertStoreCallback paramTrustedCertStoreCallback, long paramLong, boolean paramBoolean);

	public final static native void TrustedCertStoreCallback_director_connect(TrustedCertStoreCallback paramTrustedCertStoreCallback, long paramLong, boolean paramBoolean1, boolean paramBoolean2);

	public final static native void delete_TrustedCertStoreCallback(long paramLong);

	/**
	 * Entry point for native code: forwards the bytes to the Java override and hands back the
	 * returned array unchanged.
	 */
	public static final byte[] SwigDirector_RevocationCallback_getCRLSignature(RevocationCallback self, byte[] buffer) throws PDFException
	{
		return self.getCRLSignature(buffer);
	}

	/**
	 * The list returned by the Java override is passed back to native code as it is, with no
	 * conversion.
	 */
	public static final ArrayList<byte[]> SwigDirector_RevocationCallback_getCertChainFromSignature(RevocationCallback self, byte[] signature)
			throws PDFException
	{
		return self.getCertChainFromSignature(signature);
	}

	/**
	 * Only the native address of the returned TimeRange goes back; this method keeps no reference
	 * to the Java object.
	 */
	public static final long SwigDirector_RevocationCallback_getCertValidTimeRange(RevocationCallback self, byte[] cert)
			throws PDFException
	{

		return TimeRange.getCPtr(self.getCertValidTimeRange(cert));
	}

	/**
	 * The DTS time from the Java override goes back as its DateTime address.
	 */
	public static final long SwigDirector_RevocationCallback_getDTSTime(RevocationCallback self, byte[] pdf_buf) throws PDFException
	{
		return DateTime.getCPtr(self.getDTSTime(pdf_buf));
	}

	/**
	 * The Java override receives the OCSP bytes and the certificate list as passed in, and returns
	 * a pair that is reduced to its address.
	 */
	public static final long SwigDirector_RevocationCallback_getOCSPCertAndIssuer(RevocationCallback self, byte[] ocsp_buf,
			ArrayList<byte[]> certs) throws PDFException
	{

		return CertIssuerPair.getCPtr(self.getOCSPCertAndIssuer(ocsp_buf, certs));
	}

	/**
	 * The OCSP produced-at time goes back as its DateTime address, in the same way as the other
	 * time bridges.
	 */
	public static final long SwigDirector_RevocationCallback_getOCSPProducedAtTime(RevocationCallback self, byte[] ocsp_buf) throws PDFException
	{
		return (DateTime.getCPtr(self.getOCSPProducedAtTime(ocsp_buf)));
	}

	public static final byte[] SwigDirector_RevocationCallback_getOCSPSignature(RevocationCallback self, byte[] buffer) throws PDFException
	{
		return self.getOCSPSignature(buffer);
	}

	/**
	 * Native code passes a pair by address; the wrapper is built with the owned flag false, as in
	 * LTVVerifier's borrowed case, so the Java side only borrows that memory. The Response result
	 * goes back as its address.
	 */
	public static final long SwigDirector_RevocationCallback_getResponseOnLineForSingleCert(RevocationCallback self, long cer_issuer_pair_pointer)
			throws PDFException
	{

		return Response.getCPtr(self.getResponseOnLineForSingleCert(new CertIssuerPair(cer_issuer_pair_pointer, false)));
	}

	/**
	 * The revocation info object built by the Java override goes back to native code as its
	 * address.
	 */
	public static final long SwigDirector_RevocationCallback_getRevocationInfoFromSignatureData(RevocationCallback self, byte[] signature_data)
			throws PDFException
	{
		return RevocationArrayInfo.getCPtr(self.getRevocationInfoFromSignatureData(signature_data));
	}

	/**
	 * Byte-array results such as the TST signature pass through without conversion.
	 */
	public static final byte[] SwigDirector_RevocationCallback_getTSTSignature(RevocationCallback self, byte[] pdf_buf) throws PDFException
	{
		return self.getTSTSignature(pdf_buf);
	}

	/**
	 * The TST time goes back as its DateTime address.
	 */
	public static final long SwigDirector_RevocationCallback_getTSTTime(RevocationCallback self, byte[] pdf_buf) throws PDFException
	{
		return DateTime.getCPtr(self.getTSTTime(pdf_buf));
	}

	/**
	 * Boolean results go straight back to native code with no wrapping.
	 */
	public static final boolean SwigDirector_RevocationCallback_isCA(RevocationCallback self, byte[] cert)
	{
		return self.isCA(cert);
	}

	/**
	 * The pair arrives as a borrowed address and is wrapped without ownership before the Java
	 * check runs.
	 */
	public static final boolean SwigDirector_RevocationCallback_isIssuerMatchCert(RevocationCallback self, long cert_issuer_pair_pointer)
	{
		return self.isIssuerMatchCert(new CertIssuerPair(cert_issuer_pair_pointer, false));
	}

	/**
	 * Forwards the OCSP bytes and returns the Java override's answer as it is.
	 */
	public static final boolean SwigDirector_RevocationCallback_isOCSPNeedCheck(RevocationCallback self, byte[] ocsp_buf)
	{
		return self.isOCSPNeedCheck(ocsp_buf);
	}

	/**
	 * Lets native code run the Java release method of the callback object.
	 */
	public static final void SwigDirector_RevocationCallback_release(RevocationCallback self)
	{
		self.release();
	}

	/**
	 * The pair is borrowed as in the other pair bridges; the CertVerifyResult built in Java goes
	 * back as its address.
	 */
	public static final long SwigDirector_RevocationCallback_verifyCRL(RevocationCallback self, long cert_issuer_pair_pointer, byte[] crl)
			throws PDFException
	{

		return CertVerifyResult.getCPtr(self.verifyCRL(new CertIssuerPair(cert_issuer_pair_pointer, false), crl));
	}

	/**
	 * Same flow as the CRL check, but the OCSP bytes are passed to the Java override.
	 */
	public static final long SwigDirector_RevocationCallback_verifyOCSP(RevocationCallback self, long cert_issuer_pair_pointer, byte[] ocsp)
			throws PDFException
	{

		return CertVerifyResult.getCPtr(self.verifyOCSP(new CertIssuerPair(cert_issuer_pair_pointer, false), ocsp));
	}

	/**
	 * Trust-store bridges pass the certificate bytes to the Java override and return its boolean
	 * directly.
	 */
	public static final boolean SwigDirector_TrustedCertStoreCallback_isCertTrusted(TrustedCertStoreCallback self, byte[] cert)
	{
		return self.isCertTrusted(cert);
	}

	/**
	 * Same flow as isCertTrusted, for the trusted-root check.
	 */
	public static final boolean SwigDirector_TrustedCertStoreCallback_isCertTrustedRoot(TrustedCertStoreCallback self,
			byte[] cert)
	{
		return self.isCertTrustedRoot(cert);
	}

	/**
	 * Private, and called only from the static block above.
	 */
	private static native void swig_module_init();
}
