/*
 * Wraps a native fill-and-sign object created for one PDF page, through which callers add text and
 * other marks, find them by point or form XObject, and remove them. Each method forwards the
 * stored handle to FillSignModuleJNI. swigCPtr keeps the FillSign handle while the superclass
 * receives the upcast one. After delete, swigCPtr is zero and later calls pass that zero handle
 * on.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.pdf.graphics.FormXObject;

public class FillSign extends Base {
  /**
   * Eight distinct int codes, 0 through 7 with no gaps; addObject takes its object type as a plain
   * int.
   */
  public final static int e_FillSignObjectTypeText = 0;
  public final static int e_FillSignObjectTypeCrossMark = 1;
  public final static int e_FillSignObjectTypeCheckMark = 2;
  public final static int e_FillSignObjectTypeRoundRectangle = 3;
  public final static int e_FillSignObjectTypeLine = 4;
  public final static int e_FillSignObjectTypeDot = 5;
  public final static int e_FillSignObjectTypeSignature = 6;
  public final static int e_FillSignObjectTypeInitialsSignature = 7;

  private transient long swigCPtr;

  /**
   * When cMemoryOwn is true, delete frees the native object; when it is false, the wrapper leaves
   * the native object alone.
   */
  public FillSign(long cPtr, boolean cMemoryOwn)
  {
    super(FillSignModuleJNI.FillSign_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(FillSign obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * swigCMemOwn is cleared before the native delete, so a second call (such as finalize after an
   * explicit delete) frees nothing twice. super.delete still runs on every call.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FillSignModuleJNI.delete_FillSign(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public FillSign(PDFPage page) throws PDFException {
    this(FillSignModuleJNI.new_FillSign__SWIG_0(PDFPage.getCPtr(page), page), true);
  }

  public FillSign(FillSign fillSign) {
    this(FillSignModuleJNI.new_FillSign__SWIG_1(FillSign.getCPtr(fillSign), fillSign), true);
  }

  public boolean isEmpty() {
    return FillSignModuleJNI.FillSign_isEmpty(swigCPtr, this);
  }

  /**
   * Every add and lookup method wraps its result as an owned FillSignObject without checking for a
   * zero handle, so the result is never null.
   */
  public FillSignObject addObject(int type, PointF device_pt, float width, float height, int def_align) throws PDFException {
    return new FillSignObject(FillSignModuleJNI.FillSign_addObject(swigCPtr, this, type, PointF.getCPtr(device_pt), device_pt, width, height, def_align), true);
  }

  public FillSignObject addTextObject(TextFillSignObjectDataArray data_array, PointF device_pt, float rotation_angle, float width, int def_align, boolean do_generate_content) throws PDFException {
    return new FillSignObject(FillSignModuleJNI.FillSign_addTextObject(swigCPtr, this, TextFillSignObjectDataArray.getCPtr(data_array), data_array, PointF.getCPtr(device_pt), device_pt, rotation_angle, width, def_align, do_generate_content), true);
  }

  public boolean removeObject(FillSignObject object) throws PDFException {
    return FillSignModuleJNI.FillSign_removeObject(swigCPtr, this, FillSignObject.getCPtr(object), object);
  }

  /**
   * Unlike getObjectAtPoint, this lookup also passes a Matrix2D alongside the device point.
   */
  public FillSignObject getObjectAtDevicePoint(PointF device_pt, Matrix2D matrix) throws PDFException {
    return new FillSignObject(FillSignModuleJNI.FillSign_getObjectAtDevicePoint(swigCPtr, this, PointF.getCPtr(device_pt), device_pt, Matrix2D.getCPtr(matrix), matrix), true);
  }

  public FillSignObject getObjectAtPoint(PointF point) throws PDFException {
    return new FillSignObject(FillSignModuleJNI.FillSign_getObjectAtPoint(swigCPtr, this, PointF.getCPtr(point), point), true);
  }

  public FillSignObject getObjectByFormXObject(FormXObject form) throws PDFException {
    return new FillSignObject(FillSignModuleJNI.FillSign_getObjectByFormXObject(swigCPtr, this, FormXObject.getCPtr(form), form), true);
  }
}
