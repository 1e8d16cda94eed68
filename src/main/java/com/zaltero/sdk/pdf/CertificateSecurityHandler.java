/*
 * Wraps a native certificate security handler as a SecurityHandler subtype: this class holds the
 * derived pointer and the superclass holds the upcast base pointer. It is built empty or from an
 * existing SecurityHandler. One initialize overload takes CertificateEncryptData plus extension
 * bytes; the other takes an EnvelopeArray with a length and an owner flag. delete() frees the
 * derived object when owned and then calls SecurityHandler.delete().
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;

public class CertificateSecurityHandler extends SecurityHandler {
  private transient long swigCPtr;
  
  public CertificateSecurityHandler(long sWIGCPtr, boolean cMemoryOwn)
  {
    super(SecurityModuleJNI.CertificateSecurityHandler_SWIGUpcast(sWIGCPtr), cMemoryOwn);
    swigCPtr = sWIGCPtr;
  }
  
  public static long getCPtr(CertificateSecurityHandler obj) { return obj == null ? 0 : obj.swigCPtr; }
  
  protected void finalize()
  {
    delete();
  }
  
  public synchronized void delete()
  {
    if (swigCPtr != 0)
    {
      // swigCMemOwn is the inherited flag, so clearing it before the native delete means that,
      // when super.delete() runs, the superclass no longer sees this wrapper as owner.
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        SecurityModuleJNI.delete_CertificateSecurityHandler(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    super.delete();
  }
  

  public CertificateSecurityHandler()
  {
    this(SecurityModuleJNI.new_CertificateSecurityHandler__SWIG_0(), true);
  }
  
  public CertificateSecurityHandler(SecurityHandler base) {
    // A null base reaches native as pointer 0 through getCPtr.
    this(SecurityModuleJNI.new_CertificateSecurityHandler__SWIG_1(SecurityHandler.getCPtr(base), base), true);
  }
  
  /**
   * A null encrypt_data is sent as pointer 0; failures may surface as PDFException.
   */
  public boolean initialize(CertificateEncryptData encrypt_data, byte[] extension) throws PDFException { return SecurityModuleJNI.CertificateSecurityHandler_initialize__SWIG_1(swigCPtr, this, 
      CertificateEncryptData.getCPtr(encrypt_data), encrypt_data, extension);
  }
  

  public boolean initialize(EnvelopeArray enveloper_array, int length, boolean is_owner) { return SecurityModuleJNI.CertificateSecurityHandler_initialize__SWIG_0(swigCPtr, this, 
      EnvelopeArray.getCPtr(enveloper_array), enveloper_array, length, is_owner);
  }
  
}
