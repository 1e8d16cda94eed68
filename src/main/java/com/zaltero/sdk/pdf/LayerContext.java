package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;

/**
 * Handle of a native layer (optional content) context, given to Renderer.setLayerContext.
 */
public class LayerContext extends Base {
  private transient long swigCPtr;

  public LayerContext(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(LayerContext obj) {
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
    super.delete();
  }
}
