package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.PDFException;

import java.util.ArrayList;

/**
 * Callback object whose methods the native library calls back (through LTVVerifierModuleJNI); subclasses
 * override the ones they answer.
 */
public class RevocationCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RevocationCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RevocationCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
      }
      swigCPtr = 0;
    }
  }

  public RevocationCallback() {
    this(LTVVerifierModuleJNI.new_RevocationCallback(), true);
    LTVVerifierModuleJNI.RevocationCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public byte[] getCRLSignature(byte[] paramArrayOfByte) throws PDFException {
    return LTVVerifierModuleJNI.RevocationCallback_getCRLSignature(swigCPtr, this, paramArrayOfByte);
  }

  public CertVerifyResult verifyCRL(CertIssuerPair paramCertIssuerPair, byte[] paramArrayOfByte) throws PDFException {
    return new CertVerifyResult(LTVVerifierModuleJNI.RevocationCallback_verifyCRL(swigCPtr, this, CertIssuerPair.getCPtr(paramCertIssuerPair), paramCertIssuerPair, paramArrayOfByte), true);
  }

  public boolean isOCSPNeedCheck(byte[] paramArrayOfByte) {
    return LTVVerifierModuleJNI.RevocationCallback_isOCSPNeedCheck(swigCPtr, this, paramArrayOfByte);
  }

  public byte[] getOCSPSignature(byte[] paramArrayOfByte) throws PDFException {
    return LTVVerifierModuleJNI.RevocationCallback_getOCSPSignature(swigCPtr, this, paramArrayOfByte);
  }

  public CertVerifyResult verifyOCSP(CertIssuerPair paramCertIssuerPair, byte[] paramArrayOfByte) throws PDFException {
    return new CertVerifyResult(LTVVerifierModuleJNI.RevocationCallback_verifyOCSP(swigCPtr, this, CertIssuerPair.getCPtr(paramCertIssuerPair), paramCertIssuerPair, paramArrayOfByte), true);
  }

  public CertIssuerPair getOCSPCertAndIssuer(byte[] paramArrayOfByte, ArrayList<byte[]> paramArrayList) throws PDFException {
    return new CertIssuerPair(LTVVerifierModuleJNI.RevocationCallback_getOCSPCertAndIssuer(swigCPtr, this, paramArrayOfByte, paramArrayList), true);
  }

  public boolean isIssuerMatchCert(CertIssuerPair paramCertIssuerPair) {
    return LTVVerifierModuleJNI.RevocationCallback_isIssuerMatchCert(swigCPtr, this, CertIssuerPair.getCPtr(paramCertIssuerPair), paramCertIssuerPair);
  }

  public byte[] getTSTSignature(byte[] paramArrayOfByte) throws PDFException {
    return LTVVerifierModuleJNI.RevocationCallback_getTSTSignature(swigCPtr, this, paramArrayOfByte);
  }

  public DateTime getDTSTime(byte[] paramArrayOfByte) throws PDFException {
    return new DateTime(LTVVerifierModuleJNI.RevocationCallback_getDTSTime(swigCPtr, this, paramArrayOfByte), true);
  }

  public DateTime getTSTTime(byte[] paramArrayOfByte) throws PDFException {
    return new DateTime(LTVVerifierModuleJNI.RevocationCallback_getTSTTime(swigCPtr, this, paramArrayOfByte), true);
  }

  public DateTime getOCSPProducedAtTime(byte[] paramArrayOfByte) throws PDFException {
    return new DateTime(LTVVerifierModuleJNI.RevocationCallback_getOCSPProducedAtTime(swigCPtr, this, paramArrayOfByte), true);
  }

  public boolean isCA(byte[] paramArrayOfByte) {
    return LTVVerifierModuleJNI.RevocationCallback_isCA(swigCPtr, this, paramArrayOfByte);
  }

  public TimeRange getCertValidTimeRange(byte[] paramArrayOfByte) throws PDFException {
    return new TimeRange(LTVVerifierModuleJNI.RevocationCallback_getCertValidTimeRange(swigCPtr, this, paramArrayOfByte), true);
  }

  public Response getResponseOnLineForSingleCert(CertIssuerPair paramCertIssuerPair) throws PDFException {
    return new Response(LTVVerifierModuleJNI.RevocationCallback_getResponseOnLineForSingleCert(swigCPtr, this, CertIssuerPair.getCPtr(paramCertIssuerPair), paramCertIssuerPair), true);
  }

  public void release() {
    LTVVerifierModuleJNI.RevocationCallback_release(swigCPtr, this);
  }

  public RevocationArrayInfo getRevocationInfoFromSignatureData(byte[] paramArrayOfByte) throws PDFException {
    return new RevocationArrayInfo(LTVVerifierModuleJNI.RevocationCallback_getRevocationInfoFromSignatureData(swigCPtr, this, paramArrayOfByte), true);
  }

  public ArrayList<byte[]> getCertChainFromSignature(byte[] signature) throws PDFException {
    return LTVVerifierModuleJNI.RevocationCallback_getCertChainFromSignature(swigCPtr, this, signature);
  }

}
