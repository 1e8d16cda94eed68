/*
 * Wraps a native path of points: moveTo, lineTo, cubicBezierTo, appendRect and appendEllipse add
 * to it, the point accessors read or edit entries by index, and transform applies a Matrix2D. The
 * class keeps its own native pointer while passing an upcast pointer to Base, and the inherited
 * ownership flag decides which delete frees anything.
 */
package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;

public class Path extends Base {
  /**
   * Pointer to the native path itself; Base holds the upcast pointer given in the constructor.
   */
  private transient long swigCPtr;

  public Path(long cPtr, boolean cMemoryOwn) {
    super(CommonModuleJNI.Path_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Path obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the path only if owned, clearing the inherited flag first, then lets Base.delete run
   * with that flag already false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_Path(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Path() {
    this(CommonModuleJNI.new_Path__SWIG_0(), true);
  }

  /**
   * Copies from another path; a null copy passes pointer 0.
   */
  public Path(Path copy) {
    this(CommonModuleJNI.new_Path__SWIG_1(Path.getCPtr(copy), copy), true);
  }

  public boolean appendEllipse(RectF rectF) throws PDFException {
    return CommonModuleJNI.Path_appendEllipse(swigCPtr, this, RectF.getCPtr(rectF), rectF);
  }

  public boolean appendRect(RectF rectF) throws PDFException {
    return CommonModuleJNI.Path_appendRect(swigCPtr, this, RectF.getCPtr(rectF), rectF);
  }

  public void clear() throws PDFException {
    CommonModuleJNI.Path_clear(swigCPtr, this);
  }

  public boolean closeFigure() throws PDFException {
    return CommonModuleJNI.Path_closeFigure(swigCPtr, this);
  }

  /**
   * Takes three points in order; each is sent as its native pointer together with the Java object.
   */
  public boolean cubicBezierTo(PointF ctrlPt1, PointF ctrlPt2, PointF ctrlPt3) throws PDFException {
    return CommonModuleJNI.Path_cubicBezierTo(swigCPtr, this, PointF.getCPtr(ctrlPt1), ctrlPt1, PointF.getCPtr(ctrlPt2), ctrlPt2, PointF.getCPtr(ctrlPt3), ctrlPt3);
  }

  /**
   * Returns a new wrapper that owns its native point, separate from the object returned by any
   * later call with the same index.
   */
  public PointF getPoint(int pointIndex) throws PDFException {
    return new PointF(CommonModuleJNI.Path_getPoint(swigCPtr, this, pointIndex), true);
  }

  public int getPointCount() throws PDFException {
    return CommonModuleJNI.Path_getPointCount(swigCPtr, this);
  }

  public int getPointType(int pointIndex) throws PDFException {
    return CommonModuleJNI.Path_getPointType(swigCPtr, this, pointIndex);
  }

  public void increasePointCount(int count) throws PDFException {
    CommonModuleJNI.Path_increasePointCount(swigCPtr, this, count);
  }

  public boolean isEmpty() {
    return CommonModuleJNI.Path_isEmpty(swigCPtr, this);
  }

  public boolean lineTo(PointF point) throws PDFException {
    return CommonModuleJNI.Path_lineTo(swigCPtr, this, PointF.getCPtr(point), point);
  }

  public boolean moveTo(PointF point) throws PDFException {
    return CommonModuleJNI.Path_moveTo(swigCPtr, this, PointF.getCPtr(point), point);
  }

  public boolean removePoint(int pointIndex) throws PDFException {
    return CommonModuleJNI.Path_removePoint(swigCPtr, this, pointIndex);
  }

  public boolean setPoint(int pointIndex, PointF point, int flag) throws PDFException {
    return CommonModuleJNI.Path_setPoint(swigCPtr, this, pointIndex, PointF.getCPtr(point), point, flag);
  }

  public void transform(Matrix2D matrix) throws PDFException {
    CommonModuleJNI.Path_transform(swigCPtr, this, Matrix2D.getCPtr(matrix), matrix);
  }

  /**
   * Point-type codes; each CloseFigure variant is its plain type plus one (2 to 3, 4 to 5).
   */
  public final static int e_TypeMoveTo = 1;
  public final static int e_TypeLineTo = 2;
  public final static int e_TypeLineToCloseFigure = 3;
  public final static int e_TypeBezierTo = 4;
  public final static int e_TypeBezierToCloseFigure = 5;

}
