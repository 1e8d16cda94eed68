/*
 * Holds certificate encryption settings in a native object reached through a JNI pointer: a
 * metadata-encryption flag, a cipher code and a list of envelope byte arrays. Each getter and
 * setter passes that pointer and this object to SecurityModuleJNI. The constructors set the
 * pointer and ownership flag. delete() frees the native object only when this wrapper owns it,
 * then zeroes the pointer, so any later accessor call passes 0 to native.
 */
package com.zaltero.sdk.pdf;

import java.util.ArrayList;

public class CertificateEncryptData {
  /**
   * Address of the native object; 0 after delete() has run.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native object; the no-arg, copy and field constructors
   * all pass true.
   */
  protected transient boolean swigCMemOwn;
  
  public CertificateEncryptData(long sWIGCPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = sWIGCPtr;
  }
  
    public static long getCPtr(CertificateEncryptData obj)
    {
	    // A null wrapper yields 0, so the copy constructor sends a null argument to native as a
	    // zero pointer.
	    return obj == null ? 0 : obj.swigCPtr;
	  }
	  
	  /**
	   * Lets garbage collection free owned native memory when delete() was never called
	   * explicitly.
	   */
	  protected void finalize() {
	    delete();
	  }

  /**
   * The flag is cleared before the native delete and the pointer zeroed after it, so a second
   * call, such as finalize() after an explicit delete(), finds 0 and does nothing.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        SecurityModuleJNI.delete_CertificateEncryptData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public CertificateEncryptData()
  {
    this(SecurityModuleJNI.new_CertificateEncryptData__SWIG_1(), true);
  }
  
  public CertificateEncryptData(CertificateEncryptData other)
  {
    this(SecurityModuleJNI.new_CertificateEncryptData__SWIG_2(getCPtr(other), other), true);
  }
  
  public CertificateEncryptData(boolean is_encrypt_metadata, int cipher, ArrayList<byte[]> envelopes)
  {
    // Cipher code and envelope list go to native as given; this side does not check them.
    this(SecurityModuleJNI.new_CertificateEncryptData__SWIG_0(is_encrypt_metadata, cipher, envelopes), true);
  }
  
  public boolean getIs_encrypt_metadata()
  {
    return SecurityModuleJNI.CertificateEncryptData_is_encrypt_metadata_get(swigCPtr, this);
  }
  
  public int getCipher() { return SecurityModuleJNI.CertificateEncryptData_cipher_get(swigCPtr, this); }
  
  public ArrayList<byte[]> getEnvelopes() { return SecurityModuleJNI.CertificateEncryptData_envelopes_get(swigCPtr, this); }
  
  public void setIs_encrypt_metadata(boolean is_encrypt_metadata)
  {
    SecurityModuleJNI.CertificateEncryptData_is_encrypt_metadata_set(swigCPtr, this, is_encrypt_metadata);
  }
  
  public void setCipher(int cipher) {
	  SecurityModuleJNI.CertificateEncryptData_cipher_set(swigCPtr, this, cipher);
  }
  
  public void setEnvelopes(ArrayList<byte[]> enveloper) {
	  SecurityModuleJNI.CertificateEncryptData_envelopes_set(swigCPtr, this, enveloper);
  }
  
  public void set(boolean is_encrypt_metadata, int cipher, ArrayList<byte[]> envelopes)
  {
    SecurityModuleJNI.CertificateEncryptData_set(swigCPtr, this, is_encrypt_metadata, cipher, envelopes);
  }
}
