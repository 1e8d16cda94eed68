package com.zaltero.sdk.pdf;

/**
 * Callback object whose methods the native library calls back (through SecurityModuleJNI); subclasses
 * override the ones they answer.
 */
public class SecurityCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public SecurityCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SecurityCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
      }
      swigCPtr = 0;
    }
  }

  public SecurityCallback() {
    this(SecurityModuleJNI.new_SecurityCallback(), true);
    SecurityModuleJNI.SecurityCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public int getSecurityType() {
    return SecurityModuleJNI.SecurityCallback_getSecurityType(swigCPtr, this);
  }

  public void release() {
    SecurityModuleJNI.SecurityCallback_release(swigCPtr, this);
  }

}
