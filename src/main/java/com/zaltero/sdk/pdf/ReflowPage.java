/*
 * Wraps a native reflow page reached through a long handle, and forwards each query and setter to
 * PDFModuleJNI with that handle. An instance comes from a PDFPage, from another ReflowPage, or
 * from a raw handle plus an ownership flag. The PDFPage and ReflowPage constructors always take
 * ownership. Layout setters, startParse, the content-size queries, focus conversion and the
 * reflow-annotation calls all read the same swigCPtr, so once delete() zeroes it, every later call
 * passes handle 0. Returned annotations, matrices, points and Progressive objects are wrapped as
 * owning their own handles.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.common.fxcrt.PointF;

public class ReflowPage extends Base {
  /**
   * Handle in this class's own type. Base receives the upcast value instead, so the two can
   * differ, and every ReflowPage_* call uses this one. It is zero after delete().
   */
  private transient long swigCPtr;

  /**
   * Adopts an existing handle: the upcast form goes to Base and the raw one is kept here.
   * cMemoryOwn decides whether delete() releases the native object.
   */
  public ReflowPage(long cPtr, boolean cMemoryOwn) {
    super(PDFModuleJNI.ReflowPage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Builds a reflow page for pdfPage and owns the result, so delete() or finalization releases it.
   */
  public ReflowPage(PDFPage pdfPage) throws PDFException {
    this(PDFModuleJNI.new_ReflowPage__SWIG_0(PDFPage.getCPtr(pdfPage), pdfPage), true);
  }

  /**
   * A null reflowPage is passed as handle 0 through getCPtr. The new wrapper owns whatever handle
   * the native call returns.
   */
  public ReflowPage(ReflowPage reflowPage) {
    this(PDFModuleJNI.new_ReflowPage__SWIG_1(getCPtr(reflowPage), reflowPage), true);
  }

  /**
   * Returns 0 for null, so an absent ReflowPage can be passed to native calls as a zero handle.
   */
  public static long getCPtr(ReflowPage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public ReflowAnnot addReflowAnnot(int left, int top, int right, int bottom) throws PDFException {
    return new ReflowAnnot(PDFModuleJNI.ReflowPage_addReflowAnnot(swigCPtr, this, left, top, right, bottom), true);
  }

  /**
   * Synchronized so that two threads cannot both see a nonzero handle and release it twice. The
   * native page is freed only when this wrapper owns it, and the handle is zeroed either way, so a
   * second call only reaches super.delete().
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the release, so the ownership flag never stays true for a freed object.
        swigCMemOwn = false;
        PDFModuleJNI.delete_ReflowPage(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs on every call, including repeats, so the cleanup in Base happens even when this handle
    // was already zero.
    super.delete();
  }

  /**
   * Garbage collection goes through the same guarded delete(), so after an explicit delete() this
   * finds a zero handle and frees nothing here.
   */
  protected void finalize() {
    delete();
  }

  public float getContentHeight() throws PDFException {
    return PDFModuleJNI.ReflowPage_getContentHeight(swigCPtr, this);
  }

  public float getContentWidth() throws PDFException {
    return PDFModuleJNI.ReflowPage_getContentWidth(swigCPtr, this);
  }

  public Matrix2D getDisplayMatrix(float position_x, float position_y, int rotate, int x0, int y0) throws PDFException {
    return new Matrix2D(PDFModuleJNI.ReflowPage_getDisplayMatrix(swigCPtr, this, position_x, position_y, rotate, x0, y0), true);
  }

  public String getFocusData(Matrix2D matrix, PointF point) throws PDFException {
    return PDFModuleJNI.ReflowPage_getFocusData(swigCPtr, this, Matrix2D.getCPtr(matrix), matrix, PointF.getCPtr(point), point);
  }

  public PointF getFocusPosition(Matrix2D matrix, String data) throws PDFException {
    return new PointF(PDFModuleJNI.ReflowPage_getFocusPosition(swigCPtr, this, Matrix2D.getCPtr(matrix), matrix, data), true);
  }

  public ReflowAnnot getReflowAnnotByPdfAnnot(String pdfAnnot) throws PDFException {
    return new ReflowAnnot(PDFModuleJNI.ReflowPage_getReflowAnnotByPdfAnnot(swigCPtr, this, pdfAnnot), true);
  }

  public ReflowAnnot getReflowAnnotByPoint(PointF point, float tolerance, Matrix2D matrix) throws PDFException {
    return new ReflowAnnot(PDFModuleJNI.ReflowPage_getReflowAnnotByPoint(swigCPtr, this, PointF.getCPtr(point), point, tolerance, Matrix2D.getCPtr(matrix), matrix), true);
  }

  public boolean isEmpty() {
    return PDFModuleJNI.ReflowPage_isEmpty(swigCPtr, this);
  }

  public boolean isParsed() throws PDFException {
    return PDFModuleJNI.ReflowPage_isParsed(swigCPtr, this);
  }

  public void removeReflowAnnot(ReflowAnnot reflowAnnot) throws PDFException {
    PDFModuleJNI.ReflowPage_removeReflowAnnot(swigCPtr, this, ReflowAnnot.getCPtr(reflowAnnot), reflowAnnot);
  }

  public void setImageScale(float scale) {
    PDFModuleJNI.ReflowPage_setImageScale(swigCPtr, this, scale);
  }

  public void setLineSpace(float line_space) throws PDFException {
    PDFModuleJNI.ReflowPage_setLineSpace(swigCPtr, this, line_space);
  }

  public void setParseFlags(int flags) throws PDFException {
    PDFModuleJNI.ReflowPage_setParseFlags(swigCPtr, this, flags);
  }

  public void setScreenMargin(int left, int top, int right, int bottom) throws PDFException {
    PDFModuleJNI.ReflowPage_setScreenMargin(swigCPtr, this, left, top, right, bottom);
  }

  public void setScreenSize(float width, float height) throws PDFException {
    PDFModuleJNI.ReflowPage_setScreenSize(swigCPtr, this, width, height);
  }

  public void setTopSpace(float top_space) throws PDFException {
    PDFModuleJNI.ReflowPage_setTopSpace(swigCPtr, this, top_space);
  }

  public void setZoom(int zoom) throws PDFException {
    PDFModuleJNI.ReflowPage_setZoom(swigCPtr, this, zoom);
  }

  public Progressive startParse(PauseCallback pause) throws PDFException {
    return new Progressive(PDFModuleJNI.ReflowPage_startParse(swigCPtr, this, PauseCallback.getCPtr(pause), pause), true);
  }

  /**
   * Single-bit values that can be combined with OR: e_WithImage | e_NoTruncate gives 0x0003, and
   * e_Normal (0) sets neither bit.
   */
  public final static int
    e_Normal = 0,
    e_WithImage = 0x0001,
    e_NoTruncate = 0x0002;

}
