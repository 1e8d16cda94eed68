/*
 * Wraps a native certificate security callback that Java code can subclass. The no-arg constructor
 * creates the native object and connects this Java object to it, so the native side can call Java
 * overrides. getDecryptionKey and getSecurityType forward to native. swigReleaseOwnership and
 * swigTakeOwnership update the ownership flag that delete() checks, and report the change to
 * native through change_ownership.
 */
package com.zaltero.sdk.pdf;

public class CertificateSecurityCallback extends SecurityCallback {
  private transient long swigCPtr;
  
  public CertificateSecurityCallback(long sWIGCPtr, boolean cMemoryOwn)
  {
    // The upcast pointer goes to SecurityCallback, and this class keeps the derived pointer for
    // its own calls.
    super(SecurityModuleJNI.CertificateSecurityCallback_SWIGUpcast(sWIGCPtr), cMemoryOwn);
    swigCPtr = sWIGCPtr;
  }
  
  public static long getCPtr(CertificateSecurityCallback obj) { return obj == null ? 0 : obj.swigCPtr; }
  
  public synchronized void delete()
  {
    if (swigCPtr != 0)
    {
      // An owning wrapper cannot destroy the object here: the flag is cleared and an exception
      // thrown, so the pointer stays set and super.delete() is not reached; only a non-owning
      // wrapper zeroes the pointer and continues.
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      
      swigCPtr = 0;
    }
    super.delete();
  }
  

  public CertificateSecurityCallback()
  {
    this(SecurityModuleJNI.new_CertificateSecurityCallback(), true);
    // Runs after this(...) because swigCPtr and swigCMemOwn are only set by then.
    SecurityModuleJNI.CertificateSecurityCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
  }
  
  public byte[] getDecryptionKey(byte[] enveloper) { return SecurityModuleJNI.CertificateSecurityCallback_getDecryptionKey(swigCPtr, this, enveloper); }
  
  public int getSecurityType() {
    // An exact instance calls the virtual native method; a subclass instance reaching this code
    // (for example through super.getSecurityType()) gets the explicit base implementation, so the
    // call does not dispatch back into its own Java override.
    if (getClass() == CertificateSecurityCallback.class) return SecurityModuleJNI.CertificateSecurityCallback_getSecurityType(swigCPtr, this); else
      return SecurityModuleJNI.CertificateSecurityCallback_getSecurityTypeSwigExplicitCertificateSecurityCallback(swigCPtr, this);
  }
  

  protected void swigDirectorDisconnect()
  {
    // Clearing ownership first makes delete() zero the pointer and reach super.delete() instead of
    // throwing.
    swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    SecurityModuleJNI.CertificateSecurityCallback_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    SecurityModuleJNI.CertificateSecurityCallback_change_ownership(this, swigCPtr, true);
  }
}
