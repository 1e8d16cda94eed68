/*
 * Wraps a native notifier object whose onOutOfMemory and release forward to CommonModuleJNI; the
 * no-argument constructor creates the native object and links this Java instance to it.
 */
package com.zaltero.sdk.common;

public class NotifierCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public NotifierCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(NotifierCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * When the wrapper owns the native object this clears ownership and throws
   * UnsupportedOperationException, leaving the pointer set; calling swigReleaseOwnership first, or
   * calling delete again, only zeroes the pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public NotifierCallback() {
    this(CommonModuleJNI.new_NotifierCallback(), true);
    CommonModuleJNI.NotifierCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
  }

  public void onOutOfMemory() {
    CommonModuleJNI.NotifierCallback_onOutOfMemory(swigCPtr, this);
  }

  public void release() {
    CommonModuleJNI.NotifierCallback_release(swigCPtr, this);
  }

  /**
   * Clears ownership before delete, so delete zeroes the pointer without throwing.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    CommonModuleJNI.NotifierCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    CommonModuleJNI.NotifierCallback_change_ownership(this, swigCPtr, true);
  }

}
