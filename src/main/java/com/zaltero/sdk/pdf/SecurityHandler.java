package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native SecurityHandler; its calls go to SecurityModuleJNI.
 */
public class SecurityHandler extends Base {
  private transient long swigCPtr;

  public SecurityHandler(long cPtr, boolean cMemoryOwn) {
    super(SecurityModuleJNI.SecurityHandler_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(SecurityHandler obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SecurityModuleJNI.delete_SecurityHandler(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SecurityHandler() {
    this(SecurityModuleJNI.new_SecurityHandler__SWIG_0(), true);
  }

  public int getSecurityType() throws PDFException {
    return SecurityModuleJNI.SecurityHandler_getSecurityType(swigCPtr, this);
  }

  public boolean isEmpty() throws PDFException {
    return SecurityModuleJNI.SecurityHandler_isEmpty(swigCPtr, this);
  }

  public SecurityHandler(SecurityHandler securityHandler) {
    this(SecurityModuleJNI.new_SecurityHandler__SWIG_1(SecurityHandler.getCPtr(securityHandler), securityHandler), true);
  }

}
