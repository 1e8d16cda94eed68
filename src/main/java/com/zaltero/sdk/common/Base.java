package com.zaltero.sdk.common;

/**
 * Root of the wrappers over native objects: holds the base address and whether this wrapper owns
 * the native object. Each subclass keeps its own address for its own calls and frees its object in
 * its delete(); the base has no native object of its own to free.
 */
public class Base {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public Base(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Base obj) {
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
