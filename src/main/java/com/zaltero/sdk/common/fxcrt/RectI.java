package com.zaltero.sdk.common.fxcrt;

import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native RectI; its calls go to FXCRTModuleJNI.
 */
public class RectI {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RectI(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RectI obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FXCRTModuleJNI.delete_RectI(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int getBottom() throws PDFException {
    return FXCRTModuleJNI.RectI_bottom_get(swigCPtr, this);
  }

  public void setBottom(int arg1) throws PDFException {
    FXCRTModuleJNI.RectI_bottom_set(swigCPtr, this, arg1);
  }

  public int getLeft() throws PDFException {
    return FXCRTModuleJNI.RectI_left_get(swigCPtr, this);
  }

  public void setLeft(int arg1) throws PDFException {
    FXCRTModuleJNI.RectI_left_set(swigCPtr, this, arg1);
  }

  public int getRight() throws PDFException {
    return FXCRTModuleJNI.RectI_right_get(swigCPtr, this);
  }

  public void setRight(int arg1) throws PDFException {
    FXCRTModuleJNI.RectI_right_set(swigCPtr, this, arg1);
  }

  public int getTop() throws PDFException {
    return FXCRTModuleJNI.RectI_top_get(swigCPtr, this);
  }

  public void setTop(int arg1) throws PDFException {
    FXCRTModuleJNI.RectI_top_set(swigCPtr, this, arg1);
  }

  public RectI() {
    this(FXCRTModuleJNI.new_RectI__SWIG_0(), true);
  }

  public RectI(int arg1, int arg2, int arg3, int arg4) {
    this(FXCRTModuleJNI.new_RectI__SWIG_1(arg1, arg2, arg3, arg4), true);
  }

  public int width() throws PDFException {
    return FXCRTModuleJNI.RectI_width(swigCPtr, this);
  }

  public int height() throws PDFException {
    return FXCRTModuleJNI.RectI_height(swigCPtr, this);
  }

  public boolean contains(RectI rectI) throws PDFException {
    return FXCRTModuleJNI.RectI_contains__SWIG_0(swigCPtr, this, RectI.getCPtr(rectI), rectI);
  }

  public boolean contains(int arg1, int arg2) throws PDFException {
    return FXCRTModuleJNI.RectI_contains__SWIG_1(swigCPtr, this, arg1, arg2);
  }

  public void intersect(RectI rectI) throws PDFException {
    FXCRTModuleJNI.RectI_intersect__SWIG_0(swigCPtr, this, RectI.getCPtr(rectI), rectI);
  }

  public void intersect(int arg1, int arg2, int arg3, int arg4) throws PDFException {
    FXCRTModuleJNI.RectI_intersect__SWIG_1(swigCPtr, this, arg1, arg2, arg3, arg4);
  }

  public boolean isEmpty() throws PDFException {
    return FXCRTModuleJNI.RectI_isEmpty(swigCPtr, this);
  }

  public void normalize() throws PDFException {
    FXCRTModuleJNI.RectI_normalize(swigCPtr, this);
  }

  public void offset(int arg1, int arg2) throws PDFException {
    FXCRTModuleJNI.RectI_offset(swigCPtr, this, arg1, arg2);
  }

  public void union(RectI rectI) throws PDFException {
    FXCRTModuleJNI.RectI_union(swigCPtr, this, RectI.getCPtr(rectI), rectI);
  }

}
