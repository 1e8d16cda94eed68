package com.zaltero.sdk.pdf;

/**
 * The class stands for the structure that includes cert and issuer.
 */

public class CertIssuerPair {
  /**
   * Address of the native pair. It is zero after delete().
   */
  private transient long swigCPtr;
  /**
   * When true, delete() frees the native object. It is cleared at the moment the object is freed.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Stores the pointer as given. Wrappers built with cMemoryOwn false never free it.
   */
  public CertIssuerPair(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CertIssuerPair obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  /**
   * The constructor of the CertIssuerPair class.
   * @param cert_buf [in] The cert buffer.
   * @param issuer_buf [in] The issuer buffer.
   */
  public CertIssuerPair(byte[] cert_buf, byte[] issuer_buf) {
    this(LTVVerifierModuleJNI.new_CertIssuerPair__SWIG_0(cert_buf, issuer_buf), true);
  }

  /**
   * The default constructor.
   */
  public CertIssuerPair() {
    this(LTVVerifierModuleJNI.new_CertIssuerPair__SWIG_1(), true);
  }

  /**
   * Copy constructor.
   * @param cert_issuer_pair [in] A CertIssuerPair object which is passed by reference.
   */
  public CertIssuerPair(CertIssuerPair cert_issuer_pair) {
    this(LTVVerifierModuleJNI.new_CertIssuerPair__SWIG_2(CertIssuerPair.getCPtr(cert_issuer_pair), cert_issuer_pair), true);
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before the native delete and then zeroes the pointer, so a second
   * call or finalize after an explicit delete does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        LTVVerifierModuleJNI.delete_CertIssuerPair(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Setter of the cert buffer.
   * @param cert_buf [in] The cert buffer.
   */
  public void setCert(byte[] cert_buf) {
    LTVVerifierModuleJNI.CertIssuerPair_cert_set(swigCPtr, this, cert_buf);
  }

  /**
   * Setter of the issuer buffer.
   * @param issuer_buf [in] The issuer buffer.
   */
  public void setIssuer(byte[] issuer_buf) {
    LTVVerifierModuleJNI.CertIssuerPair_issuer_set(swigCPtr, this, issuer_buf);
  }

  /**
   * Setter of the cert and issuer buffers.
   * @param cert_buf [in] The cert buffer.
   * @param issuer_buf [in] The issuer buffer.
   */
  public void set(byte[] cert_buf, byte[] issuer_buf) {
    LTVVerifierModuleJNI.CertIssuerPair_set(swigCPtr, this, cert_buf, issuer_buf);
  }

  /**
   * Getter of the cert buffer.
   * @return The cert buffer.
   */
  public byte[] getCert() {
    // Returns the buffer as a byte array produced by the native side.
    return LTVVerifierModuleJNI.CertIssuerPair_cert_get(swigCPtr, this);
  }

  /**
   * Getter of the issuer buffer.
   * @return The issuer buffer.
   */
  public byte[] getIssuer() {
    return LTVVerifierModuleJNI.CertIssuerPair_issuer_get(swigCPtr, this);
  }

}
