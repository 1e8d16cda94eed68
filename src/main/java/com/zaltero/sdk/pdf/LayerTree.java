package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;

/**
 * Handle of a native layer (optional content) tree, given to GraphicsObject.getLayers.
 */
public class LayerTree extends Base {
  private transient long swigCPtr;

  public LayerTree(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(LayerTree obj) {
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
