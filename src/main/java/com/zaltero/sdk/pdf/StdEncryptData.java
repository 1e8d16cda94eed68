/*
 * Wraps a native record of four encryption settings: a metadata encryption flag, a cipher, a key
 * length and user permissions. Each getter and setter reads or writes one field of the native
 * record directly, and set writes all four in one call. The wrapper frees the native record from
 * delete or finalize only when it owns it.
 */
package com.zaltero.sdk.pdf;

public class StdEncryptData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Adopts a pointer; cMemoryOwn decides whether delete frees it.
   */
  public StdEncryptData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(StdEncryptData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The no-argument and four-argument constructors call differently numbered native constructors,
   * _1 and _0; both results are owned by the new wrapper.
   */
  public StdEncryptData() {
    this(SecurityModuleJNI.new_StdEncryptData__SWIG_1(), true);
  }

  public StdEncryptData(boolean is_encrypt_metadata, int cipher, int key_length, int user_permissions) {
    this(SecurityModuleJNI.new_StdEncryptData__SWIG_0(is_encrypt_metadata, cipher, key_length, user_permissions), true);
  }

  /**
   * Copy constructor; a null argument reaches native code as pointer 0 through getCPtr.
   */
  public StdEncryptData(StdEncryptData se_data) {
    this(SecurityModuleJNI.new_StdEncryptData__SWIG_2(StdEncryptData.getCPtr(se_data), se_data), true);
  }

  /**
   * Clears ownership before freeing and zeroes the pointer after, so only the first call releases
   * the native record; getter or setter calls made afterward pass pointer 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SecurityModuleJNI.delete_StdEncryptData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean getIs_encrypt_metadata() {
    return SecurityModuleJNI.StdEncryptData_is_encrypt_metadata_get(swigCPtr, this);
  }

  public void setIs_encrypt_metadata(boolean value) {
    SecurityModuleJNI.StdEncryptData_is_encrypt_metadata_set(swigCPtr, this, value);
  }

  public int getCipher() {
    return SecurityModuleJNI.StdEncryptData_cipher_get(swigCPtr, this);
  }

  public void setCipher(int value) {
    SecurityModuleJNI.StdEncryptData_cipher_set(swigCPtr, this, value);
  }

  public int getKey_length() {
    return SecurityModuleJNI.StdEncryptData_key_length_get(swigCPtr, this);
  }

  public void setKey_length(int value) {
    SecurityModuleJNI.StdEncryptData_key_length_set(swigCPtr, this, value);
  }

  public int getUser_permissions() {
    return SecurityModuleJNI.StdEncryptData_user_permissions_get(swigCPtr, this);
  }

  public void setUser_permissions(int value) {
    SecurityModuleJNI.StdEncryptData_user_permissions_set(swigCPtr, this, value);
  }

  /**
   * Arguments follow the four-argument constructor's order, so one call can reset every field in
   * place.
   */
  public void set(boolean is_encrypt_metadata, int cipher, int key_length, int user_permissions) {
    SecurityModuleJNI.StdEncryptData_set(swigCPtr, this, is_encrypt_metadata, cipher, key_length, user_permissions);
  }

}
