/*
 * Wraps a native callback through which a custom security handler runs its encryption with user
 * code. The no-arg constructor connects this Java object, so the native side can reach Java
 * overrides. Most methods take an opaque context object. createContext builds one from filter,
 * sub-filter and password. The other methods use it to query owner status, cipher, key,
 * permissions and sizes, or to encrypt and decrypt data. startDecryptor, decryptData and
 * finishDecryptor split decryption into steps, and releaseContext takes the context at the end.
 * swigReleaseOwnership and swigTakeOwnership move ownership of the native object.
 */
package com.zaltero.sdk.pdf;

public class CustomSecurityCallback extends SecurityCallback {
  private transient long swigCPtr;
  
  public CustomSecurityCallback(long sWIGCPtr, boolean cMemoryOwn)
  {
    super(SecurityModuleJNI.CustomSecurityCallback_SWIGUpcast(sWIGCPtr), cMemoryOwn);
    swigCPtr = sWIGCPtr;
  }
  
  public static long getCPtr(CustomSecurityCallback obj) { return obj == null ? 0 : obj.swigCPtr; }
  
  public synchronized void delete()
  {
    if (swigCPtr != 0)
    {
      // An owning wrapper throws here after clearing the flag, leaving the pointer set and
      // skipping super.delete(); only a non-owning wrapper zeroes the pointer and continues.
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      
      swigCPtr = 0;
    }
    super.delete();
  }
  

  public CustomSecurityCallback()
  {
    this(SecurityModuleJNI.new_CustomSecurityCallback(), true);
    // Must follow this(...), which sets the pointer and ownership flag that are passed here.
    SecurityModuleJNI.CustomSecurityCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
  }
  
  /**
   * The returned Object is what the other methods receive back as their context argument.
   */
  public Object createContext(String filter, String sub_filter, String password) { return SecurityModuleJNI.CustomSecurityCallback_createContext(swigCPtr, this, filter, sub_filter, password); }
  
  public boolean isOwner(Object context) { return SecurityModuleJNI.CustomSecurityCallback_isOwner(swigCPtr, this, context); }
  
  public boolean useStandardCryptoMethod(Object context) {
    // An exact instance calls the virtual native method; a subclass instance reaching this code
    // (for example via super) gets the explicit base version, so the call does not loop back into
    // its Java override.
    if (getClass() == CustomSecurityCallback.class) return SecurityModuleJNI.CustomSecurityCallback_useStandardCryptoMethod(swigCPtr, this, context); else
      return SecurityModuleJNI.CustomSecurityCallback_useStandardCryptoMethodSwigExplicitCustomSecurityCallback(swigCPtr, this, context);
  }
  public int getSecurityType() {
    // Same exact-class test as useStandardCryptoMethod, for the same reason.
    if (getClass() == CustomSecurityCallback.class) return SecurityModuleJNI.CustomSecurityCallback_getSecurityType(swigCPtr, this); else
      return SecurityModuleJNI.CustomSecurityCallback_getSecurityTypeSwigExplicitCustomSecurityCallback(swigCPtr, this);
  }
  
  public int getCipher(Object context) { return SecurityModuleJNI.CustomSecurityCallback_getCipher(swigCPtr, this, context); }
  
  public byte[] getEncryptKey(Object context) { return SecurityModuleJNI.CustomSecurityCallback_getEncryptKey(swigCPtr, this, context); }
  
  public int getUserPermissions(Object context, int flag) { return SecurityModuleJNI.CustomSecurityCallback_getUserPermissions(swigCPtr, this, context, flag); }
  
  /**
   * Object number and generation identify the PDF object being decrypted; the returned object is
   * passed on from native unchanged.
   */
  public Object startDecryptor(Object context, int objnum, int generation) { return SecurityModuleJNI.CustomSecurityCallback_startDecryptor(swigCPtr, this, context, objnum, generation); }
  
  public int getDecryptedSize(Object context, int src_size) { return SecurityModuleJNI.CustomSecurityCallback_getDecryptedSize(swigCPtr, this, context, src_size); }
  
  /**
   * The caller allocates both buffers and passes them as is; the boolean is native's success
   * result.
   */
  public boolean encryptData(Object context, int objnum, int generation, byte[] src_buffer, byte[] dest_buffer) { return SecurityModuleJNI.CustomSecurityCallback_encryptData(swigCPtr, this, context, objnum, generation, src_buffer, dest_buffer); }
  
  public byte[] decryptData(Object context, byte[] data) { return SecurityModuleJNI.CustomSecurityCallback_decryptData(swigCPtr, this, context, data); }
  
  public byte[] finishDecryptor(Object context) { return SecurityModuleJNI.CustomSecurityCallback_finishDecryptor(swigCPtr, this, context); }
  
  public int getEncryptedSize(Object context, int objnum, int generation, byte[] data) { return SecurityModuleJNI.CustomSecurityCallback_getEncryptedSize(swigCPtr, this, context, objnum, generation, data); }
  
  /**
   * Takes the context from createContext; the boolean is native's result.
   */
  public boolean releaseContext(Object context) { return SecurityModuleJNI.CustomSecurityCallback_releaseContext(swigCPtr, this, context); }
  
  protected void swigDirectorDisconnect() {
    // Clearing ownership first keeps delete() from throwing, so the pointer is zeroed and
    // super.delete() runs.
    swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership() {
    // Sets the Java flag and informs native in one step, so both sides agree on who frees the
    // object.
    swigCMemOwn = false;
    SecurityModuleJNI.CustomSecurityCallback_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    SecurityModuleJNI.CustomSecurityCallback_change_ownership(this, swigCPtr, true);
  }
}
