/*
 * Wraps a native six-coefficient matrix that is held through a long handle. Every method other
 * than the constructors, getCPtr, finalize and delete() forwards to a static FXCRTModuleJNI
 * method, passing that handle and the wrapper itself. The public constructors create a native
 * object and take ownership of it, while the (long, boolean) constructor adopts a handle it is
 * given. delete() zeroes the handle and, when the wrapper owns the object, releases it natively
 * first; finalize() runs the same path at collection. Arguments that are other Matrix2D, RectF or
 * RectI objects are passed as handles read through their getCPtr.
 */
package com.zaltero.sdk.common.fxcrt;

public class Matrix2D {
  /**
   * Native handle, passed unchanged by each forwarding method; it becomes zero after delete(), so
   * any later call forwards a zero handle.
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper is responsible for freeing the native object; delete() clears it
   * before freeing so the free happens at most once.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Adopts an existing handle as is; pass cMemoryOwn true only when delete() on this wrapper
   * should free the object.
   */
  public Matrix2D(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null object maps to handle 0, so passing null to any method that takes a Matrix2D forwards 0
   * and does not fail in Java.
   */
  public static long getCPtr(Matrix2D obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets garbage collection free an owned native matrix the caller never deleted; if delete()
   * already ran, the zeroed handle makes this call do nothing.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit call and the finalizer cannot both free the object; the handle is
   * zeroed even when it is not owned, which leaves the native object for its real owner to free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FXCRTModuleJNI.delete_Matrix2D(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Matrix2D() {
    this(FXCRTModuleJNI.new_Matrix2D__SWIG_0(), true);
  }

  public Matrix2D(float a, float b, float c, float d, float e, float f) {
    this(FXCRTModuleJNI.new_Matrix2D__SWIG_1(a, b, c, d, e, f), true);
  }

  /**
   * Both rectangles travel as handles, and a null rectangle becomes handle 0.
   */
  public void matchRect(RectF matchFrom, RectF matchToRect) {
    FXCRTModuleJNI.Matrix2D_matchRect(swigCPtr, this, RectF.getCPtr(matchFrom), matchFrom,
        RectF.getCPtr(matchToRect), matchToRect);
  }

  public void translate(float x, float y, boolean prepend) {
    FXCRTModuleJNI.Matrix2D_translate(swigCPtr, this, x, y, prepend);
  }

  public void translateI(int x, int y, boolean prepend) {
    FXCRTModuleJNI.Matrix2D_translateI(swigCPtr, this, x, y, prepend);
  }

  public void scale(float sx, float sy, boolean prepend) {
    FXCRTModuleJNI.Matrix2D_scale(swigCPtr, this, sx, sy, prepend);
  }

  public void set(float dA, float dB, float dC, float dD, float dE, float dF) {
    FXCRTModuleJNI.Matrix2D_set__SWIG_0(swigCPtr, this, dA, dB, dC, dD, dE, dF);
  }

  public void set(float[] mtx) {
    FXCRTModuleJNI.Matrix2D_set__SWIG_1(swigCPtr, this, mtx);
  }

  public void concat(float dA, float dB, float dC, float dD, float dE, float dF, boolean prepend) {
    FXCRTModuleJNI.Matrix2D_concat__SWIG_0(swigCPtr, this, dA, dB, dC, dD, dE, dF, prepend);
  }

  public void concat(Matrix2D other, boolean prepend) {
    FXCRTModuleJNI.Matrix2D_concat__SWIG_1(swigCPtr, this, Matrix2D.getCPtr(other), other, prepend);
  }

  /**
   * The source matrix is passed by handle; a null src forwards 0.
   */
  public void copy(Matrix2D src) {
    FXCRTModuleJNI.Matrix2D_copy(swigCPtr, this, Matrix2D.getCPtr(src), src);
  }

  public void setIdentity() {
    FXCRTModuleJNI.Matrix2D_setIdentity(swigCPtr, this);
  }

  public void reset() {
    FXCRTModuleJNI.Matrix2D_reset(swigCPtr, this);
  }

  public void transformRect(RectF rect) {
    FXCRTModuleJNI.Matrix2D_transformRect__SWIG_0(swigCPtr, this, RectF.getCPtr(rect), rect);
  }

  public void transformRect(RectI rect) {
    FXCRTModuleJNI.Matrix2D_transformRect__SWIG_1(swigCPtr, this, RectI.getCPtr(rect), rect);
  }

  public void transformPoint(Float x, Float y) {
    FXCRTModuleJNI.Matrix2D_transformPoint__SWIG_0(swigCPtr, this, x, y);
  }

  public void transformPoint(Integer x, Integer y) {
    FXCRTModuleJNI.Matrix2D_transformPoint__SWIG_1(swigCPtr, this, x, y);
  }

  public float transformXDistance(float width) {
    return FXCRTModuleJNI.Matrix2D_transformXDistance__SWIG_0(swigCPtr, this, width);
  }

  public int transformXDistance(int width) {
    return FXCRTModuleJNI.Matrix2D_transformXDistance__SWIG_1(swigCPtr, this, width);
  }

  public float transformYDistance(float height) {
    return FXCRTModuleJNI.Matrix2D_transformYDistance__SWIG_0(swigCPtr, this, height);
  }

  public int transformYDistance(int height) {
    return FXCRTModuleJNI.Matrix2D_transformYDistance__SWIG_1(swigCPtr, this, height);
  }

  public void setReverse(Matrix2D other) {
    FXCRTModuleJNI.Matrix2D_setReverse(swigCPtr, this, Matrix2D.getCPtr(other), other);
  }

  public void concatInverse(Matrix2D other, boolean prepend) {
    FXCRTModuleJNI.Matrix2D_concatInverse(swigCPtr, this, Matrix2D.getCPtr(other), other, prepend);
  }

  /**
   * The one-argument overload maps to native variant _2, while the two-argument float overload
   * maps to _0 and the int one to _1; keep these pairings if the overloads are edited.
   */
  public float transformDistance(float distance) {
    return FXCRTModuleJNI.Matrix2D_transformDistance__SWIG_2(swigCPtr, this, distance);
  }

  public float transformDistance(float dX, float dY) {
    return FXCRTModuleJNI.Matrix2D_transformDistance__SWIG_0(swigCPtr, this, dX, dY);
  }

  public int transformDistance(int dX, int dY) {
    return FXCRTModuleJNI.Matrix2D_transformDistance__SWIG_1(swigCPtr, this, dX, dY);
  }

  /**
   * The a to f accessors read and write the native coefficients on every call, because the wrapper
   * stores only the handle and nothing is cached in Java.
   */
  public float getA() {
    return FXCRTModuleJNI.Matrix2D_a_get(swigCPtr, this);
  }

  public void setA(float value) {
    FXCRTModuleJNI.Matrix2D_a_set(swigCPtr, this, value);
  }

  public float getB() {
    return FXCRTModuleJNI.Matrix2D_b_get(swigCPtr, this);
  }

  public void setB(float value) {
    FXCRTModuleJNI.Matrix2D_b_set(swigCPtr, this, value);
  }

  public float getC() {
    return FXCRTModuleJNI.Matrix2D_c_get(swigCPtr, this);
  }

  public void setC(float value) {
    FXCRTModuleJNI.Matrix2D_c_set(swigCPtr, this, value);
  }

  public float getD() {
    return FXCRTModuleJNI.Matrix2D_d_get(swigCPtr, this);
  }

  public void setD(float value) {
    FXCRTModuleJNI.Matrix2D_d_set(swigCPtr, this, value);
  }

  public float getE() {
    return FXCRTModuleJNI.Matrix2D_e_get(swigCPtr, this);
  }

  public void setE(float value) {
    FXCRTModuleJNI.Matrix2D_e_set(swigCPtr, this, value);
  }

  public float getF() {
    return FXCRTModuleJNI.Matrix2D_f_get(swigCPtr, this);
  }

  public void setF(float value) {
    FXCRTModuleJNI.Matrix2D_f_set(swigCPtr, this, value);
  }

  /**
   * The returned RectF is marked as owning its handle, so the caller releases it with delete() or
   * leaves it to finalize().
   */
  public RectF getUnitRect() {
    return new RectF(FXCRTModuleJNI.Matrix2D_getUnitRect(swigCPtr, this), true);
  }

  public float getXUnit() {
    return FXCRTModuleJNI.Matrix2D_getXUnit(swigCPtr, this);
  }

  public float getYUnit() {
    return FXCRTModuleJNI.Matrix2D_getYUnit(swigCPtr, this);
  }

  public float getUnitArea() {
    return FXCRTModuleJNI.Matrix2D_getUnitArea(swigCPtr, this);
  }

  public boolean is90Rotated() {
    return FXCRTModuleJNI.Matrix2D_is90Rotated(swigCPtr, this);
  }

  public boolean isScaled() {
    return FXCRTModuleJNI.Matrix2D_isScaled(swigCPtr, this);
  }

  public boolean isInvertible() {
    return FXCRTModuleJNI.Matrix2D_isInvertible(swigCPtr, this);
  }

  public boolean isIdentity() {
    return FXCRTModuleJNI.Matrix2D_isIdentity(swigCPtr, this);
  }

  public void rotate(float radian, boolean prepend) {
    FXCRTModuleJNI.Matrix2D_rotate(swigCPtr, this, radian, prepend);
  }

  public void rotateAt(float radian, float x, float y, boolean prepend) {
    FXCRTModuleJNI.Matrix2D_rotateAt(swigCPtr, this, radian, x, y, prepend);
  }

  public void shear(float x, float y, boolean prepend) {
    FXCRTModuleJNI.Matrix2D_shear(swigCPtr, this, x, y, prepend);
  }

}
