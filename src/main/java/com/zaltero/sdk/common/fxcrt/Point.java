/*
 * Wraps a native integer point and forwards construction, arithmetic and coordinate access to
 * FXCRTModuleJNI with its stored handle. The no-argument, coordinate and copy constructors each
 * create and own a new native point, while the (long, boolean) constructor adopts an existing
 * handle.
 */
package com.zaltero.sdk.common.fxcrt;

public class Point {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public Point(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Point obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native point only if it is owned, with the flag cleared before the free, then zeroes
   * the handle so later calls forward 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FXCRTModuleJNI.delete_Point(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Point() {
    this(FXCRTModuleJNI.new_Point__SWIG_0(), true);
  }

  public Point(int xPara, int yPara) {
    this(FXCRTModuleJNI.new_Point__SWIG_1(xPara, yPara), true);
  }

  /**
   * Builds a new owned native point from src's handle; a null src passes 0.
   */
  public Point(Point src) {
    this(FXCRTModuleJNI.new_Point__SWIG_2(Point.getCPtr(src), src), true);
  }

  public void add(int dX, int dY) {
    FXCRTModuleJNI.Point_add(swigCPtr, this, dX, dY);
  }

  public void subtract(int dX, int dY) {
    FXCRTModuleJNI.Point_subtract(swigCPtr, this, dX, dY);
  }

  public void reset() {
    FXCRTModuleJNI.Point_reset(swigCPtr, this);
  }

  public void set(int dX, int dY) {
    FXCRTModuleJNI.Point_set__SWIG_0(swigCPtr, this, dX, dY);
  }

  /**
   * Writes into this point from src's handle; a null src forwards 0.
   */
  public void set(Point src) {
    FXCRTModuleJNI.Point_set__SWIG_1(swigCPtr, this, Point.getCPtr(src), src);
  }

  /**
   * Coordinates are read from and written to native memory on each call, since only the handle
   * lives in Java.
   */
  public int getX() {
    return FXCRTModuleJNI.Point_x_get(swigCPtr, this);
  }

  public void setX(int value) {
    FXCRTModuleJNI.Point_x_set(swigCPtr, this, value);
  }

  public int getY() {
    return FXCRTModuleJNI.Point_y_get(swigCPtr, this);
  }

  public void setY(int value) {
    FXCRTModuleJNI.Point_y_set(swigCPtr, this, value);
  }

}
