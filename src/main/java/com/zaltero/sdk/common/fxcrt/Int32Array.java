package com.zaltero.sdk.common.fxcrt;

import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native Int32Array; its calls go to FXCRTModuleJNI.
 */
public class Int32Array extends BasicArray {
  private transient long swigCPtr;

  public Int32Array(long cPtr, boolean cMemoryOwn) {
    super(FXCRTModuleJNI.Int32Array_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Int32Array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FXCRTModuleJNI.delete_Int32Array(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean setSize(int arg1, int arg2) throws PDFException {
    return FXCRTModuleJNI.Int32Array_setSize(swigCPtr, this, arg1, arg2);
  }

  public int getSize() throws PDFException {
    return FXCRTModuleJNI.Int32Array_getSize(swigCPtr, this);
  }

  public int getUpperBound() throws PDFException {
    return FXCRTModuleJNI.Int32Array_getUpperBound(swigCPtr, this);
  }

  public void removeAll() throws PDFException {
    FXCRTModuleJNI.Int32Array_removeAll(swigCPtr, this);
  }

  public int getAt(int arg1) throws PDFException {
    return FXCRTModuleJNI.Int32Array_getAt(swigCPtr, this, arg1);
  }

  public boolean setAt(int arg1, int arg2) throws PDFException {
    return FXCRTModuleJNI.Int32Array_setAt(swigCPtr, this, arg1, arg2);
  }

  public boolean setAtGrow(int arg1, int arg2) throws PDFException {
    return FXCRTModuleJNI.Int32Array_setAtGrow(swigCPtr, this, arg1, arg2);
  }

  public boolean add(int arg1) throws PDFException {
    return FXCRTModuleJNI.Int32Array_add(swigCPtr, this, arg1);
  }

  public boolean insertAt(int arg1, int arg2, int arg3) throws PDFException {
    return FXCRTModuleJNI.Int32Array_insertAt__SWIG_0(swigCPtr, this, arg1, arg2, arg3);
  }

  public boolean insertAt(int arg1, BasicArray basicArray) throws PDFException {
    return FXCRTModuleJNI.Int32Array_insertAt__SWIG_1(swigCPtr, this, arg1, BasicArray.getCPtr(basicArray), basicArray);
  }

  public boolean removeAt(int arg1, int arg2) throws PDFException {
    return FXCRTModuleJNI.Int32Array_removeAt(swigCPtr, this, arg1, arg2);
  }

  public int find(int arg1, int arg2) throws PDFException {
    return FXCRTModuleJNI.Int32Array_find(swigCPtr, this, arg1, arg2);
  }

  public Int32Array() {
    this(FXCRTModuleJNI.new_Int32Array__SWIG_0(), true);
  }

  public Int32Array(Int32Array int32Array) {
    this(FXCRTModuleJNI.new_Int32Array__SWIG_1(Int32Array.getCPtr(int32Array), int32Array), true);
  }

}
