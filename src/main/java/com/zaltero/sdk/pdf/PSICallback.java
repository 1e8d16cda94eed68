package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.fxcrt.RectF;

/**
 * Callback object whose methods the native library calls back (through PSIModuleJNI); subclasses
 * override the ones they answer.
 */
public class PSICallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PSICallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PSICallback obj) {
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

  public void release() {
    PSIModuleJNI.PSICallback_release(swigCPtr, this);
  }

  public void refresh(PSI pSI, RectF rectF) {
    PSIModuleJNI.PSICallback_refresh(swigCPtr, this, PSI.getCPtr(pSI), pSI, RectF.getCPtr(rectF), rectF);
  }

  public PSICallback() {
    this(PSIModuleJNI.new_PSICallback(), true);
    PSIModuleJNI.PSICallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
