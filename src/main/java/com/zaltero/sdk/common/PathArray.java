/*
 * Wraps a native array of Path objects, with add, insertAt, getAt, getSize and removal forwarding
 * to CommonModuleJNI by long index.
 */
package com.zaltero.sdk.common;

public class PathArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PathArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PathArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only when owned, then zeroes the pointer so repeat calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_PathArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PathArray() {
    this(CommonModuleJNI.new_PathArray__SWIG_0(), true);
  }

  public PathArray(PathArray pathArray) {
    this(CommonModuleJNI.new_PathArray__SWIG_1(PathArray.getCPtr(pathArray), pathArray), true);
  }

  /**
   * A null path is passed as pointer 0.
   */
  public void add(Path path) {
    CommonModuleJNI.PathArray_add(swigCPtr, this, Path.getCPtr(path), path);
  }

  /**
   * Each call returns a new Path wrapper that owns its native object, so two calls for the same
   * pos give two objects that each free on delete.
   */
  public Path getAt(long pos) {
    return new Path(CommonModuleJNI.PathArray_getAt(swigCPtr, this, pos), true);
  }

  public long getSize() {
    return CommonModuleJNI.PathArray_getSize(swigCPtr, this);
  }

  public void insertAt(long startIndex, Path path) {
    CommonModuleJNI.PathArray_insertAt(swigCPtr, this, startIndex, Path.getCPtr(path), path);
  }

  public void removeAll() {
    CommonModuleJNI.PathArray_removeAll(swigCPtr, this);
  }

  public void removeAt(long index) {
    CommonModuleJNI.PathArray_removeAt(swigCPtr, this, index);
  }

}
