/*
 * Wraps a native progress-bar callback: create returns an int, and destroy, isCancelled,
 * setCurrentValue, setRange and setText each take an int id, all forwarding to CommonModuleJNI.
 */
package com.zaltero.sdk.common;

public class ProgressBarCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * The only constructor here wraps an existing pointer; this class never creates a native object
   * itself.
   */
  public ProgressBarCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ProgressBarCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * If owned, this clears ownership and throws UnsupportedOperationException before zeroing the
   * pointer; a second call then only zeroes it.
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

  public int create(boolean canCancel, boolean showBackMode) {
    return CommonModuleJNI.ProgressBarCallback_create(swigCPtr, this, canCancel, showBackMode);
  }

  public void destroy(int id) {
    CommonModuleJNI.ProgressBarCallback_destroy(swigCPtr, this, id);
  }

  public boolean isCancelled(int id) {
    return CommonModuleJNI.ProgressBarCallback_isCancelled(swigCPtr, this, id);
  }

  public void release() {
    CommonModuleJNI.ProgressBarCallback_release(swigCPtr, this);
  }

  public void setCurrentValue(int id, int value) {
    CommonModuleJNI.ProgressBarCallback_setCurrentValue(swigCPtr, this, id, value);
  }

  public void setRange(int id, int minValue, int maxValue) {
    CommonModuleJNI.ProgressBarCallback_setRange(swigCPtr, this, id, minValue, maxValue);
  }

  public void setText(int id, String txtMsg) {
    CommonModuleJNI.ProgressBarCallback_setText(swigCPtr, this, id, txtMsg);
  }

}
