/*
 * Holds DRM encryption settings in a native object reached through a JNI pointer: a
 * metadata-encryption flag, sub-filter name, cipher code, key length, owner flag and user
 * permissions value. Each getter and setter passes the pointer and this object to
 * SecurityModuleJNI. set() writes all six values at once, in the same order as the six-argument
 * constructor. The wrapper frees the native object, in delete() or at finalization, only when it
 * owns it.
 */
package com.zaltero.sdk.pdf;

public class DRMEncryptData
{
  private transient long swigCPtr;
  
  /**
   * When true, delete() frees the native object; the public constructors all set it to true.
   */
  protected transient boolean swigCMemOwn;
  

  /**
   * Wraps an existing pointer without copying; ownership follows cMemoryOwn.
   */
  public DRMEncryptData(long sWIGCPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = sWIGCPtr;
  }
  
  public static long getCPtr(DRMEncryptData obj) { return obj == null ? 0 : obj.swigCPtr; }
  
  protected void finalize()
  {
    delete();
  }
  
  public synchronized void delete()
  {
    // A pointer of 0 means already deleted, so repeated calls and finalize() after delete() do
    // nothing.
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        SecurityModuleJNI.delete_DRMEncryptData(swigCPtr);
      }
      
      swigCPtr = 0;
    }
  }
  

  public DRMEncryptData()
  {
    this(SecurityModuleJNI.new_DRMEncryptData__SWIG_1(), true);
  }
  
  public DRMEncryptData(DRMEncryptData other)
  {
    // The copy is made natively; a null other is sent as pointer 0.
    this(SecurityModuleJNI.new_DRMEncryptData__SWIG_2(getCPtr(other), other), true);
  }
  
  public DRMEncryptData(boolean is_encrypt_metadata, String sub_filter, int cipher, int key_Length, boolean is_owner, int user_permissions)
  {
    // None of the six values is checked in Java; native receives them exactly as passed.
    this(SecurityModuleJNI.new_DRMEncryptData__SWIG_0(is_encrypt_metadata, sub_filter, cipher, key_Length, is_owner, user_permissions), true);
  }
  
  public boolean getIs_encrypt_metadata()
  {
    return SecurityModuleJNI.DRMEncryptData_is_encrypt_metadata_get(swigCPtr, this);
  }
  

  public String getSub_filter() { return SecurityModuleJNI.DRMEncryptData_sub_filter_get(swigCPtr, this); }
  

  public int getCipher()
  {
    return SecurityModuleJNI.DRMEncryptData_cipher_get(swigCPtr, this);
  }
  

  public int getKey_length() { return SecurityModuleJNI.DRMEncryptData_key_length_get(swigCPtr, this); }
  

  public boolean getIs_owner() { return SecurityModuleJNI.DRMEncryptData_is_owner_get(swigCPtr, this); }
  

  public int getUser_permissions() { return SecurityModuleJNI.DRMEncryptData_user_permissions_get(swigCPtr, this); }
  

  public void setIs_encrypt_metadata(boolean is_encrypt_metadata)
  {
    SecurityModuleJNI.DRMEncryptData_is_encrypt_metadata_set(swigCPtr, this, is_encrypt_metadata);
  }
  

  public void setSub_filter(String sub_filter) { SecurityModuleJNI.DRMEncryptData_sub_filter_set(swigCPtr, this, sub_filter); }
  

  public void setCipher(int cipher) { SecurityModuleJNI.DRMEncryptData_cipher_set(swigCPtr, this, cipher); }
  

  public void setKey_length(int key_length) { SecurityModuleJNI.DRMEncryptData_key_length_set(swigCPtr, this, key_length); }
  

  public void setIs_owner(boolean is_owner) { SecurityModuleJNI.DRMEncryptData_is_owner_set(swigCPtr, this, is_owner); }
  

  public void setUser_permissions(int user_permissions) { SecurityModuleJNI.DRMEncryptData_user_permissions_set(swigCPtr, this, user_permissions); }
  
  public void set(boolean is_encrypt_metadata, String sub_filter, int cipher, int key_Length, boolean is_owner, int user_permissions)
  {
    // Same argument order as the six-argument constructor, so one set of values can either build a
    // new object or reset an existing one.
    SecurityModuleJNI.DRMEncryptData_set(swigCPtr, this, is_encrypt_metadata, sub_filter, cipher, key_Length, is_owner, user_permissions);
  }
}
