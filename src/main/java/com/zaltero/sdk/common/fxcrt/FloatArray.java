package com.zaltero.sdk.common.fxcrt;

import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native FloatArray; its calls go to FXCRTModuleJNI.
 */
public class FloatArray extends BasicArray {
  private transient long swigCPtr;

  public FloatArray(long cPtr, boolean cMemoryOwn) {
    super(FXCRTModuleJNI.FloatArray_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(FloatArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FXCRTModuleJNI.delete_FloatArray(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean setSize(int arg1, int arg2) throws PDFException {
    return FXCRTModuleJNI.FloatArray_setSize(swigCPtr, this, arg1, arg2);
  }

  public int getSize() throws PDFException {
    return FXCRTModuleJNI.FloatArray_getSize(swigCPtr, this);
  }

  public int getUpperBound() throws PDFException {
    return FXCRTModuleJNI.FloatArray_getUpperBound(swigCPtr, this);
  }

  public void removeAll() throws PDFException {
    FXCRTModuleJNI.FloatArray_removeAll(swigCPtr, this);
  }

  public float getAt(int arg1) throws PDFException {
    return FXCRTModuleJNI.FloatArray_getAt(swigCPtr, this, arg1);
  }

  public boolean setAt(int arg1, float arg2) throws PDFException {
    return FXCRTModuleJNI.FloatArray_setAt(swigCPtr, this, arg1, arg2);
  }

  public boolean setAtGrow(int arg1, float arg2) throws PDFException {
    return FXCRTModuleJNI.FloatArray_setAtGrow(swigCPtr, this, arg1, arg2);
  }

  public boolean add(float arg1) throws PDFException {
    return FXCRTModuleJNI.FloatArray_add(swigCPtr, this, arg1);
  }

  public boolean insertAt(int arg1, float arg2, int arg3) throws PDFException {
    return FXCRTModuleJNI.FloatArray_insertAt__SWIG_0(swigCPtr, this, arg1, arg2, arg3);
  }

  public boolean insertAt(int arg1, BasicArray basicArray) throws PDFException {
    return FXCRTModuleJNI.FloatArray_insertAt__SWIG_1(swigCPtr, this, arg1, BasicArray.getCPtr(basicArray), basicArray);
  }

  public boolean removeAt(int arg1, int arg2) throws PDFException {
    return FXCRTModuleJNI.FloatArray_removeAt(swigCPtr, this, arg1, arg2);
  }

  public int find(float arg1, int arg2) throws PDFException {
    return FXCRTModuleJNI.FloatArray_find(swigCPtr, this, arg1, arg2);
  }

  public FloatArray() {
    this(FXCRTModuleJNI.new_FloatArray__SWIG_0(), true);
  }

  public FloatArray(FloatArray floatArray) {
    this(FXCRTModuleJNI.new_FloatArray__SWIG_1(FloatArray.getCPtr(floatArray), floatArray), true);
  }

}
