/*
 * Wraps one native fill-and-sign mark, exposing its type, rectangle and form XObject and letting
 * callers regenerate its content or move it. Its handle, ownership and delete rules match
 * FillSign.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.graphics.FormXObject;

public class FillSignObject extends Base {
  private transient long swigCPtr;

  public FillSignObject(long cPtr, boolean cMemoryOwn)
  {
    super(FillSignModuleJNI.FillSignObject_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(FillSignObject obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FillSignModuleJNI.delete_FillSignObject(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Equality is decided in native code from both handles, not by Java reference.
   */
  public boolean equal(FillSignObject fill_sign_obj) {
    return FillSignModuleJNI.FillSignObject_equal(swigCPtr, this, FillSignObject.getCPtr(fill_sign_obj), fill_sign_obj);
  }

  public FillSignObject() {
    this(FillSignModuleJNI.new_FillSignObject__SWIG_1(), true);
  }

  public FillSignObject(FillSignObject fillSignObject) {
    this(FillSignModuleJNI.new_FillSignObject__SWIG_0(FillSignObject.getCPtr(fillSignObject), fillSignObject), true);
  }

  public boolean isEmpty() {
    return FillSignModuleJNI.FillSignObject_isEmpty(swigCPtr, this);
  }

  public int getType() throws PDFException {
    return FillSignModuleJNI.FillSignObject_getType(swigCPtr, this);
  }

  public FormXObject getFormXObject() throws PDFException {
    long cPtr = FillSignModuleJNI.FillSignObject_getFormXObject(swigCPtr, this);
    // A zero handle yields null. Otherwise the FormXObject wrapper is created with ownership
    // false, so deleting it never frees the native form.
    return (cPtr == 0)? null : new FormXObject(cPtr, false);
  }

  public RectF getRect() throws PDFException {
    // The rectangle comes back as a new RectF wrapped with ownership true.
    return new RectF(FillSignModuleJNI.FillSignObject_getRect(swigCPtr, this), true);
  }

  public boolean generateContent() throws PDFException {
    return FillSignModuleJNI.FillSignObject_generateContent(swigCPtr, this);
  }

  /**
   * Moves by a new center, rotation angle, width and alignment int; no height is passed.
   */
  public void move(PointF new_center, float rotation_angle, float new_width, int align) throws PDFException {
    FillSignModuleJNI.FillSignObject_move(swigCPtr, this, PointF.getCPtr(new_center), new_center, rotation_angle, new_width, align);
  }
}
