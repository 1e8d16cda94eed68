/*
 * Holds the settings for a custom security handler in a native object reached through a JNI
 * pointer: a metadata-encryption flag plus filter and sub-filter names. Each accessor passes the
 * pointer and this object to SecurityModuleJNI. The wrapper frees the native object, in delete()
 * or at finalization, only when it owns it.
 */
package com.zaltero.sdk.pdf;

public class CustomEncryptData
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  /**
   * Wraps an existing native pointer; pass cMemoryOwn true only when no other holder will free
   * that object.
   */
  public CustomEncryptData(long s, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = s;
  }
  
  public static long getCPtr(CustomEncryptData obj)
  {
    return obj == null ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete()
  {
    // The pointer is zeroed whether or not it was owned, so after delete() the wrapper no longer
    // refers to the native object and repeated calls do nothing.
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        SecurityModuleJNI.delete_CustomEncryptData(swigCPtr);
      }
      
      swigCPtr = 0;
    }
  }
  

  public CustomEncryptData()
  {
    this(SecurityModuleJNI.new_CustomEncryptData__SWIG_1(), true);
  }
  
  public CustomEncryptData(CustomEncryptData other)
  {
    // The copy is made on the native side; a null other is sent as pointer 0.
    this(SecurityModuleJNI.new_CustomEncryptData__SWIG_2(getCPtr(other), other), true);
  }
  
  public CustomEncryptData(boolean is_encrypt_metadata, String filter, String sub_filter)
  {
    this(SecurityModuleJNI.new_CustomEncryptData__SWIG_0(is_encrypt_metadata, filter, sub_filter), true);
  }
  
  public boolean getIs_encrypt_metadata()
  {
    return SecurityModuleJNI.CustomEncryptData_is_encrypt_metadata_get(swigCPtr, this);
  }
  

  public String getFilter() { return SecurityModuleJNI.CustomEncryptData_filter_get(swigCPtr, this); }
  

  public String getSub_filter() { return SecurityModuleJNI.CustomEncryptData_sub_filter_get(swigCPtr, this); }
  

  public void setIs_encrypt_metadata(boolean is_encrypt_metadata)
  {
    SecurityModuleJNI.CustomEncryptData_is_encrypt_metadata_set(swigCPtr, this, is_encrypt_metadata);
  }
  

  public void setFilter(String filter) { SecurityModuleJNI.CustomEncryptData_filter_set(swigCPtr, this, filter); }
  

  public void setSub_filter(String sub_filter) { SecurityModuleJNI.CustomEncryptData_sub_filter_set(swigCPtr, this, sub_filter); }
  

  public void set(boolean is_encrypt_metadata, String filter, String sub_filter)
  {
    // Replaces all three fields in one native call, in the same argument order as the
    // three-argument constructor.
    SecurityModuleJNI.CustomEncryptData_set(swigCPtr, this, is_encrypt_metadata, filter, sub_filter);
  }
}
