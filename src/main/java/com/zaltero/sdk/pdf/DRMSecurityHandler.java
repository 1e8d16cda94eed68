/*
 * Wraps a native DRM security handler as a SecurityHandler subtype: this class holds the derived
 * pointer and the superclass holds the upcast one. initialize takes DRMEncryptData with user and
 * owner passwords. getDRMValue and setDRMValue read and write named values by class ID, and
 * verifyEncryptionParams asks native to check the parameters. All four of these methods declare
 * PDFException.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;

public class DRMSecurityHandler extends SecurityHandler {
  private transient long swigCPtr;
  
  public DRMSecurityHandler(long sWIGCPtr, boolean cMemoryOwn)
  {
    super(SecurityModuleJNI.DRMSecurityHandler_SWIGUpcast(sWIGCPtr), cMemoryOwn);
    swigCPtr = sWIGCPtr;
  }
  
  public static long getCPtr(DRMSecurityHandler obj) { return obj == null ? 0 : obj.swigCPtr; }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete()
  {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        // The inherited flag is cleared before the native delete, so super.delete() does not see
        // this wrapper as owner.
        swigCMemOwn = false;
        SecurityModuleJNI.delete_DRMSecurityHandler(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    super.delete();
  }
  

  public DRMSecurityHandler()
  {
    this(SecurityModuleJNI.new_DRMSecurityHandler__SWIG_0(), true);
  }
  
  public DRMSecurityHandler(SecurityHandler base)
  {
    this(SecurityModuleJNI.new_DRMSecurityHandler__SWIG_1(SecurityHandler.getCPtr(base), base), true);
  }
  
  public boolean initialize(DRMEncryptData encrypt_data, String user_password, String owner_password) throws PDFException
  {
    // A null encrypt_data reaches native as pointer 0; both passwords are passed unchanged.
    return SecurityModuleJNI.DRMSecurityHandler_initialize(swigCPtr, this, 
      DRMEncryptData.getCPtr(encrypt_data), encrypt_data, user_password, owner_password);
  }
  
  public String getDRMValue(String clsID) throws PDFException
  {
    return SecurityModuleJNI.DRMSecurityHandler_getDRMValue(swigCPtr, this, clsID);
  }
  
  /**
   * Both strings go to native as given; the boolean is native's result.
   */
  public boolean setDRMValue(String clsID, String info) throws PDFException { return SecurityModuleJNI.DRMSecurityHandler_setDRMValue(swigCPtr, this, clsID, info); }
  
  public boolean verifyEncryptionParams() throws PDFException { return SecurityModuleJNI.DRMSecurityHandler_verifyEncryptionParams(swigCPtr, this); }
}
