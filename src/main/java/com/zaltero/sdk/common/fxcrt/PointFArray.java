/*
 * Wraps a native array of float points that can also be handled as a BasicArray. The constructor
 * hands the base class an upcast handle and keeps the unconverted handle for its own calls, so
 * both views refer to one native object under a single inherited ownership flag. Element reads
 * return new PointF wrappers that own their handles, and edits report their outcome as a boolean
 * from the native side.
 */
package com.zaltero.sdk.common.fxcrt;

public class PointFArray extends BasicArray {
  /**
   * Handle in this class's own type, kept apart from the upcast handle held by the base class;
   * only PointFArray calls receive it.
   */
  private transient long swigCPtr;

  /**
   * Upcasts the handle for the base class before this wrapper stores the raw handle for its own
   * calls.
   */
  public PointFArray(long cPtr, boolean cMemoryOwn) {
    super(FXCRTModuleJNI.PointFArray_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(PointFArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees through the array's own delete entry point when it is owned, clearing the inherited flag
   * first, then calls super.delete() whether or not this handle was already zero.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FXCRTModuleJNI.delete_PointFArray(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public PointFArray() {
    this(FXCRTModuleJNI.new_PointFArray__SWIG_0(), true);
  }

  public PointFArray(PointFArray src) {
    this(FXCRTModuleJNI.new_PointFArray__SWIG_1(PointFArray.getCPtr(src), src), true);
  }

  /**
   * The PointF returned is marked as owning its handle, so each call yields a wrapper that the
   * caller deletes or leaves to finalize().
   */
  public PointF getAt(int index) {
    return new PointF(FXCRTModuleJNI.PointFArray_getAt(swigCPtr, this, index), true);
  }

  public boolean add(PointF value) {
    return FXCRTModuleJNI.PointFArray_add(swigCPtr, this, PointF.getCPtr(value), value);
  }

  public boolean insertAt(int index, PointF value, int count) {
    return FXCRTModuleJNI.PointFArray_insertAt__SWIG_0(swigCPtr, this, index, PointF.getCPtr(value), value, count);
  }

  /**
   * Accepts any BasicArray by its base handle; a null value passes 0.
   */
  public boolean insertAt(int index, BasicArray value) {
    return FXCRTModuleJNI.PointFArray_insertAt__SWIG_1(swigCPtr, this, index, BasicArray.getCPtr(value), value);
  }

  /**
   * The value is passed by handle together with the start index, and the native result is returned
   * as is.
   */
  public int find(PointF value, int startIndex) {
    return FXCRTModuleJNI.PointFArray_find(swigCPtr, this, PointF.getCPtr(value), value, startIndex);
  }

  public boolean setAt(int index, PointF value) {
    return FXCRTModuleJNI.PointFArray_setAt(swigCPtr, this, index, PointF.getCPtr(value), value);
  }

  public boolean setAtGrow(int index, PointF value) {
    return FXCRTModuleJNI.PointFArray_setAtGrow(swigCPtr, this, index, PointF.getCPtr(value), value);
  }

  public int getSize() {
    return FXCRTModuleJNI.PointFArray_getSize(swigCPtr, this);
  }

  public void removeAll() {
    FXCRTModuleJNI.PointFArray_removeAll(swigCPtr, this);
  }

  public int getUpperBound() {
    return FXCRTModuleJNI.PointFArray_getUpperBound(swigCPtr, this);
  }

  public boolean setSize(int size, int grow) {
    return FXCRTModuleJNI.PointFArray_setSize(swigCPtr, this, size, grow);
  }

  public boolean removeAt(int index, int count) {
    return FXCRTModuleJNI.PointFArray_removeAt(swigCPtr, this, index, count);
  }

}
