/*
 * Wraps the address of a native DWG progress callback: onProgress and release forward to native
 * code, and delete frees the native object only if this wrapper owns it.
 */
package com.zaltero.sdk.addon.conversion;

public class DWG2PDFProgressCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public DWG2PDFProgressCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DWG2PDFProgressCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Synchronized, and the address is zeroed after the first call, so finalize and explicit calls
   * on this wrapper never free twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ConvertModuleJNI.delete_DWG2PDFProgressCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public void onProgress(String message, float progress) {
    ConvertModuleJNI.DWG2PDFProgressCallback_onProgress(swigCPtr, this, message, progress);
  }

  public void release() {
    ConvertModuleJNI.DWG2PDFProgressCallback_release(swigCPtr, this);
  }

}
