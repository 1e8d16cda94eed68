/*
 * Float counterpart of Point, with the same handle lifecycle. Its add, subtract, set, reset and
 * coordinate accessors are forwarded to FXCRTModuleJNI as float values on the stored handle.
 */
package com.zaltero.sdk.common.fxcrt;

public class PointF {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PointF(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PointF obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native point once and only when it is owned, clearing the flag before the free; the
   * handle is zeroed in every case so later calls forward 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FXCRTModuleJNI.delete_PointF(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PointF() {
    this(FXCRTModuleJNI.new_PointF__SWIG_0(), true);
  }

  public PointF(float xPara, float yPara) {
    this(FXCRTModuleJNI.new_PointF__SWIG_1(xPara, yPara), true);
  }

  /**
   * Creates a new owned native point from src's handle; a null src passes 0.
   */
  public PointF(PointF src) {
    this(FXCRTModuleJNI.new_PointF__SWIG_2(PointF.getCPtr(src), src), true);
  }

  public void add(float dX, float dY) {
    FXCRTModuleJNI.PointF_add(swigCPtr, this, dX, dY);
  }

  public void subtract(float dX, float dY) {
    FXCRTModuleJNI.PointF_subtract(swigCPtr, this, dX, dY);
  }

  public void reset() {
    FXCRTModuleJNI.PointF_reset(swigCPtr, this);
  }

  public void set(float dX, float dY) {
    FXCRTModuleJNI.PointF_set__SWIG_0(swigCPtr, this, dX, dY);
  }

  /**
   * Copies coordinates from src's handle into this point; null forwards 0.
   */
  public void set(PointF src) {
    FXCRTModuleJNI.PointF_set__SWIG_1(swigCPtr, this, PointF.getCPtr(src), src);
  }

  /**
   * Each accessor crosses into native code; nothing is held on the Java side apart from the
   * handle.
   */
  public float getX() {
    return FXCRTModuleJNI.PointF_x_get(swigCPtr, this);
  }

  public void setX(float value) {
    FXCRTModuleJNI.PointF_x_set(swigCPtr, this, value);
  }

  public float getY() {
    return FXCRTModuleJNI.PointF_y_get(swigCPtr, this);
  }

  public void setY(float value) {
    FXCRTModuleJNI.PointF_y_set(swigCPtr, this, value);
  }

}
