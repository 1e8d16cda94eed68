/*
 * Wraps a native float rectangle given by left, top, right and bottom edges and forwards geometry
 * operations to FXCRTModuleJNI with its handle. Operations that change the shape write into the
 * native object in place and return nothing, while queries return values read from it. Conversions
 * to integer rectangles and bounding-box construction return new wrappers that own their handles.
 * The static helpers take handles of their rectangle arguments and need no instance.
 */
package com.zaltero.sdk.common.fxcrt;

public class RectF {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RectF(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RectF obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native rectangle only while it is owned, clearing the flag before the free, and
   * zeroes the handle so repeated calls and the finalizer do nothing more.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FXCRTModuleJNI.delete_RectF(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RectF() {
    this(FXCRTModuleJNI.new_RectF__SWIG_0(), true);
  }

  /**
   * The edges reach the native constructor in left, top, right, bottom order.
   */
  public RectF(float leftpara, float toppara, float rightpara, float bottompara) {
    this(FXCRTModuleJNI.new_RectF__SWIG_1(leftpara, toppara, rightpara, bottompara), true);
  }

  /**
   * Builds an owned float rectangle from an integer rectangle's handle; a null src passes 0.
   */
  public RectF(RectI src) {
    this(FXCRTModuleJNI.new_RectF__SWIG_2(RectI.getCPtr(src), src), true);
  }

  public float width() {
    return FXCRTModuleJNI.RectF_width(swigCPtr, this);
  }

  public float height() {
    return FXCRTModuleJNI.RectF_height(swigCPtr, this);
  }

  public boolean isEmpty() {
    return FXCRTModuleJNI.RectF_isEmpty(swigCPtr, this);
  }

  public void deflate(float dx, float dy) {
    FXCRTModuleJNI.RectF_deflate__SWIG_0(swigCPtr, this, dx, dy);
  }

  public void deflate(float dleft, float dtop, float dright, float dbottom) {
    FXCRTModuleJNI.RectF_deflate__SWIG_1(swigCPtr, this, dleft, dtop, dright, dbottom);
  }

  /**
   * Passes the other rectangle by handle; the result is written into this rectangle.
   */
  public void deflate(RectF rt) {
    FXCRTModuleJNI.RectF_deflate__SWIG_2(swigCPtr, this, RectF.getCPtr(rt), rt);
  }

  public void inflate(float dx, float dy) {
    FXCRTModuleJNI.RectF_inflate__SWIG_0(swigCPtr, this, dx, dy);
  }

  public void inflate(float dleft, float dtop, float dright, float dbottom) {
    FXCRTModuleJNI.RectF_inflate__SWIG_1(swigCPtr, this, dleft, dtop, dright, dbottom);
  }

  public void inflate(RectF rt) {
    FXCRTModuleJNI.RectF_inflate__SWIG_2(swigCPtr, this, RectF.getCPtr(rt), rt);
  }

  /**
   * The result replaces this rectangle's edges on the native side, and nothing is returned.
   */
  public void intersect(RectF other) {
    FXCRTModuleJNI.RectF_intersect(swigCPtr, this, RectF.getCPtr(other), other);
  }

  public void union(RectF other) {
    FXCRTModuleJNI.RectF_union(swigCPtr, this, RectF.getCPtr(other), other);
  }

  public void normalize() {
    FXCRTModuleJNI.RectF_normalize(swigCPtr, this);
  }

  public void initRect(float dleft, float dtop) {
    FXCRTModuleJNI.RectF_initRect(swigCPtr, this, dleft, dtop);
  }

  public void updateRect(float dleft, float dtop) {
    FXCRTModuleJNI.RectF_updateRect(swigCPtr, this, dleft, dtop);
  }

  public void reset() {
    FXCRTModuleJNI.RectF_reset(swigCPtr, this);
  }

  /**
   * Applies the matrix to this rectangle in place; Matrix2D.transformRect reaches the same kind of
   * operation from the matrix side, taking the rectangle as its argument.
   */
  public void transform(Matrix2D matrix) {
    FXCRTModuleJNI.RectF_transform(swigCPtr, this, Matrix2D.getCPtr(matrix), matrix);
  }

  public void translate(float dx, float dy) {
    FXCRTModuleJNI.RectF_translate(swigCPtr, this, dx, dy);
  }

  /**
   * Static helper: both rectangles travel as handles, so a null rectangle becomes 0, and the two
   * thresholds and the tolerance pass through unchanged.
   */
  public static boolean isRectAdjacent(RectF rtOne, RectF rtTwo, float fHThreshold, float fVThreshold, int iErrorTolerance) {
    return FXCRTModuleJNI.RectF_isRectAdjacent(RectF.getCPtr(rtOne), rtOne, RectF.getCPtr(rtTwo), rtTwo, fHThreshold, fVThreshold, iErrorTolerance);
  }

  public float getRight() {
    return FXCRTModuleJNI.RectF_right_get(swigCPtr, this);
  }

  public void setRight(float value) {
    FXCRTModuleJNI.RectF_right_set(swigCPtr, this, value);
  }

  public float getTop() {
    return FXCRTModuleJNI.RectF_top_get(swigCPtr, this);
  }

  public void setTop(float value) {
    FXCRTModuleJNI.RectF_top_set(swigCPtr, this, value);
  }

  public float getLeft() {
    return FXCRTModuleJNI.RectF_left_get(swigCPtr, this);
  }

  public void setLeft(float value) {
    FXCRTModuleJNI.RectF_left_set(swigCPtr, this, value);
  }

  public float getBottom() {
    return FXCRTModuleJNI.RectF_bottom_get(swigCPtr, this);
  }

  public void setBottom(float value) {
    FXCRTModuleJNI.RectF_bottom_set(swigCPtr, this, value);
  }

  /**
   * The rectangle overload passes its argument by handle, while the point overload passes raw
   * coordinates.
   */
  public boolean contains(RectF rect) {
    return FXCRTModuleJNI.RectF_contains__SWIG_0(swigCPtr, this, RectF.getCPtr(rect), rect);
  }

  public boolean contains(float x, float y) {
    return FXCRTModuleJNI.RectF_contains__SWIG_1(swigCPtr, this, x, y);
  }

  /**
   * Takes one PointF handle plus a count, not an array object, and returns a new RectF that owns
   * its handle.
   */
  public static RectF getBBox(PointF fPoints, int iPoints) {
    return new RectF(FXCRTModuleJNI.RectF_getBBox(PointF.getCPtr(fPoints), fPoints, iPoints), true);
  }

  /**
   * Each of the three integer conversions returns a new RectI marked as owning its handle, which
   * must be deleted or left to finalize().
   */
  public RectI getClosestRect() {
    return new RectI(FXCRTModuleJNI.RectF_getClosestRect(swigCPtr, this), true);
  }

  public RectI getInnerRect() {
    return new RectI(FXCRTModuleJNI.RectF_getInnerRect(swigCPtr, this), true);
  }

  public RectI getOuterRect() {
    return new RectI(FXCRTModuleJNI.RectF_getOuterRect(swigCPtr, this), true);
  }

}
