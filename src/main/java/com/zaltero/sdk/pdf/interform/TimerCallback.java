package com.zaltero.sdk.pdf.interform;

/**
 * Callback object whose methods the native library calls back (through InterFormModuleJNI); subclasses
 * override the ones they answer.
 */
public class TimerCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TimerCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TimerCallback obj) {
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

  public void onTimer(int arg1) {
    InterFormModuleJNI.TimerCallback_onTimer(swigCPtr, this, arg1);
  }

  public TimerCallback() {
    this(InterFormModuleJNI.new_TimerCallback(), true);
    InterFormModuleJNI.TimerCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
