package com.zaltero.sdk.common.fxcrt;

import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native RectFArray; its calls go to FXCRTModuleJNI.
 */
public class RectFArray extends BasicArray {
  private transient long swigCPtr;

  public RectFArray(long cPtr, boolean cMemoryOwn) {
    super(FXCRTModuleJNI.RectFArray_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(RectFArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FXCRTModuleJNI.delete_RectFArray(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean setSize(int arg1, int arg2) throws PDFException {
    return FXCRTModuleJNI.RectFArray_setSize(swigCPtr, this, arg1, arg2);
  }

  public int getSize() throws PDFException {
    return FXCRTModuleJNI.RectFArray_getSize(swigCPtr, this);
  }

  public int getUpperBound() throws PDFException {
    return FXCRTModuleJNI.RectFArray_getUpperBound(swigCPtr, this);
  }

  public void removeAll() throws PDFException {
    FXCRTModuleJNI.RectFArray_removeAll(swigCPtr, this);
  }

  public RectF getAt(int arg1) throws PDFException {
    return new RectF(FXCRTModuleJNI.RectFArray_getAt(swigCPtr, this, arg1), true);
  }

  public boolean setAt(int arg1, RectF rectF) throws PDFException {
    return FXCRTModuleJNI.RectFArray_setAt(swigCPtr, this, arg1, RectF.getCPtr(rectF), rectF);
  }

  public boolean setAtGrow(int arg1, RectF rectF) throws PDFException {
    return FXCRTModuleJNI.RectFArray_setAtGrow(swigCPtr, this, arg1, RectF.getCPtr(rectF), rectF);
  }

  public boolean add(RectF rectF) throws PDFException {
    return FXCRTModuleJNI.RectFArray_add(swigCPtr, this, RectF.getCPtr(rectF), rectF);
  }

  public boolean insertAt(int arg1, RectF rectF, int arg3) throws PDFException {
    return FXCRTModuleJNI.RectFArray_insertAt__SWIG_0(swigCPtr, this, arg1, RectF.getCPtr(rectF), rectF, arg3);
  }

  public boolean insertAt(int arg1, BasicArray basicArray) throws PDFException {
    return FXCRTModuleJNI.RectFArray_insertAt__SWIG_1(swigCPtr, this, arg1, BasicArray.getCPtr(basicArray), basicArray);
  }

  public boolean removeAt(int arg1, int arg2) throws PDFException {
    return FXCRTModuleJNI.RectFArray_removeAt(swigCPtr, this, arg1, arg2);
  }

  public int find(RectF rectF, int arg2) throws PDFException {
    return FXCRTModuleJNI.RectFArray_find(swigCPtr, this, RectF.getCPtr(rectF), rectF, arg2);
  }

  public RectFArray() {
    this(FXCRTModuleJNI.new_RectFArray__SWIG_0(), true);
  }

  public RectFArray(RectFArray rectFArray) {
    this(FXCRTModuleJNI.new_RectFArray__SWIG_1(RectFArray.getCPtr(rectFArray), rectFArray), true);
  }

}
