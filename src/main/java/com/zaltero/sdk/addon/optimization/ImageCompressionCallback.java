package com.zaltero.sdk.addon.optimization;

import android.graphics.Bitmap;

import com.zaltero.sdk.common.fxcrt.FileStreamCallback;

/**
 * Note: The class is used to be as a call back when custom image compression method in
 * Optimization.
 */
public class ImageCompressionCallback {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public ImageCompressionCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ImageCompressionCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * With swigCMemOwn true this throws, and swigCPtr stays nonzero, so no wrapper meant for
   * delete() should claim ownership. There is no finalize(), so this is never called implicitly.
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

  /**
   * The returned stream does not own its native object (false), and null means native code
   * returned 0.
   */
  public FileStreamCallback getTemporaryFileStream(Bitmap bitmap) {
    long cPtr = OptimizationModuleJNI
        .ImageCompressionCallback_getTemporaryFileStream(swigCPtr, this, bitmap);
    return (cPtr == 0) ? null : new FileStreamCallback(cPtr, false);
  }

  /**
   * Note: Release any resources here.
   */
  public void release() {
    OptimizationModuleJNI.ImageCompressionCallback_release(swigCPtr, this);
  }

}
