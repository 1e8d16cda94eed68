/*
 * Wraps a native standard security handler in a Java object that holds two native addresses: its
 * own in swigCPtr and the upcast one passed to SecurityHandler. Callers build one, empty or from
 * another handler, then call initialize or initializeW with encryption data and passwords, and may
 * set AES-256 modify flags. Each call forwards swigCPtr to SecurityModuleJNI, so nothing works
 * after delete zeroes it.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;

public class StdSecurityHandler extends SecurityHandler
{
  private transient long swigCPtr;
  /**
   * Distinct bits (1, 2, 4), so a combined value such as e_ModifyPermission |
   * e_ModifyOwnerPassword equals 5 and each choice stays separable.
   */
  public static final int e_ModifyPermission = 1;
  public static final int e_ModifyUserPassword = 2;
  public static final int e_ModifyOwnerPassword = 4;

  public StdSecurityHandler(long cPtr, boolean cMemoryOwn)
  {
    super(SecurityModuleJNI.StdSecurityHandler_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(StdSecurityHandler handler)
  {
    if (handler == null)
      return 0L;
    return handler.swigCPtr;
  }

  public StdSecurityHandler()
  {
    this(SecurityModuleJNI.new_StdSecurityHandler__SWIG_0(), true);
  }

  public StdSecurityHandler(SecurityHandler handler)
  {
    this(SecurityModuleJNI.new_StdSecurityHandler__SWIG_1(SecurityHandler.getCPtr(handler), handler), true);
  }

  protected void finalize()
  {
    delete();
  }

  /**
   * Ownership is cleared before the native free, so a second call, such as finalize after an
   * explicit delete, frees nothing twice; the pointer is zeroed and then the superclass delete
   * runs.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        SecurityModuleJNI.delete_StdSecurityHandler(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  /**
   * Passwords go over as byte arrays here and as Java strings in initializeW; passing this
   * alongside swigCPtr keeps the wrapper reachable for the whole native call.
   */
  public boolean initialize(StdEncryptData encryptData, byte[] userPassword, byte[] ownerPassword)
    throws PDFException
  {
    return SecurityModuleJNI.StdSecurityHandler_initialize(this.swigCPtr, this, StdEncryptData.getCPtr(encryptData), encryptData, userPassword, ownerPassword);
  }

  public boolean initializeW(StdEncryptData encryptData, String userPassword, String ownerPassword)
    throws PDFException
  {
    return SecurityModuleJNI.StdSecurityHandler_initializeW(this.swigCPtr, this, StdEncryptData.getCPtr(encryptData), encryptData, userPassword, ownerPassword);
  }

  public void setAES256ModifyFlags(int modifyFlags)
    throws PDFException
  {
    SecurityModuleJNI.StdSecurityHandler_setAES256ModifyFlags(this.swigCPtr, this, modifyFlags);
  }
}
