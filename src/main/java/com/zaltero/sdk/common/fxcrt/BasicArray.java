package com.zaltero.sdk.common.fxcrt;

/**
 * Common base of the typed native arrays (FloatArray, Int32Array, RectFArray...): holds the base
 * address and the ownership flag; each typed array frees its own object in its delete().
 */
public class BasicArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public BasicArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(BasicArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      swigCMemOwn = false;
      swigCPtr = 0;
    }
  }
}
