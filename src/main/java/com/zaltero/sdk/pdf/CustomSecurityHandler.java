/*
 * Wraps a native custom security handler as a SecurityHandler subtype: this class holds the
 * derived pointer and the superclass holds the upcast one. It is built empty or from another
 * SecurityHandler. initialize hands native the CustomEncryptData settings, a
 * CustomSecurityCallback and a password, passing each wrapper both as a pointer and as an object.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;

public class CustomSecurityHandler extends SecurityHandler {
  private transient long swigCPtr;
  
  public CustomSecurityHandler(long sWIGCPtr, boolean cMemoryOwn)
  {
    super(SecurityModuleJNI.CustomSecurityHandler_SWIGUpcast(sWIGCPtr), cMemoryOwn);
    swigCPtr = sWIGCPtr;
  }
  
  public static long getCPtr(CustomSecurityHandler obj) { return obj == null ? 0 : obj.swigCPtr; }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete()
  {
    if (swigCPtr != 0)
    {
      // The inherited flag is cleared before the native delete, so super.delete() no longer sees
      // this wrapper as owner.
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        SecurityModuleJNI.delete_CustomSecurityHandler(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    super.delete();
  }
  

  public CustomSecurityHandler()
  {
    this(SecurityModuleJNI.new_CustomSecurityHandler__SWIG_0(), true);
  }
  
  public CustomSecurityHandler(SecurityHandler base)
  {
    this(SecurityModuleJNI.new_CustomSecurityHandler__SWIG_1(SecurityHandler.getCPtr(base), base), true);
  }
  
  public boolean initialize(CustomEncryptData param_data, CustomSecurityCallback callback, String password) throws PDFException
  {
    // A null param_data or callback reaches native as pointer 0 through getCPtr.
    return SecurityModuleJNI.CustomSecurityHandler_initialize(swigCPtr, this, 
      CustomEncryptData.getCPtr(param_data), param_data, 
      CustomSecurityCallback.getCPtr(callback), callback, password);
  }
}
