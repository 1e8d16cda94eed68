/*
 * Wraps a native object whose pause answer is read through needToPauseNow(), with the same handle,
 * ownership and delete() rules as the other wrappers here. It adds calls that register this Java
 * instance with the native object and that move ownership between the two sides.
 */
package com.zaltero.sdk.common.fxcrt;

public class PauseCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PauseCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PauseCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FXCRTModuleJNI.delete_PauseCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PauseCallback() {
    this(FXCRTModuleJNI.new_PauseCallback(), true);
    // Registration has to follow this(...) so that the handle and the ownership flag passed to it
    // are already set.
    FXCRTModuleJNI.PauseCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public boolean needToPauseNow() {
    return FXCRTModuleJNI.PauseCallback_needToPauseNow(swigCPtr, this);
  }

  /**
   * Ownership is cleared first, so delete() only zeroes the handle and does not free the native
   * object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    FXCRTModuleJNI.PauseCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    FXCRTModuleJNI.PauseCallback_change_ownership(this, swigCPtr, true);
  }

}
