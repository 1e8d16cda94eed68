package com.zaltero.sdk.common.fxcrt;

import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native UInt32Array; its calls go to FXCRTModuleJNI.
 */
public class UInt32Array extends BasicArray {
  private transient long swigCPtr;

  public UInt32Array(long cPtr, boolean cMemoryOwn) {
    super(FXCRTModuleJNI.UInt32Array_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(UInt32Array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FXCRTModuleJNI.delete_UInt32Array(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean setSize(int arg1, int arg2) throws PDFException {
    return FXCRTModuleJNI.UInt32Array_setSize(swigCPtr, this, arg1, arg2);
  }

  public int getSize() throws PDFException {
    return FXCRTModuleJNI.UInt32Array_getSize(swigCPtr, this);
  }

  public int getUpperBound() throws PDFException {
    return FXCRTModuleJNI.UInt32Array_getUpperBound(swigCPtr, this);
  }

  public void removeAll() throws PDFException {
    FXCRTModuleJNI.UInt32Array_removeAll(swigCPtr, this);
  }

  public long getAt(int arg1) throws PDFException {
    return FXCRTModuleJNI.UInt32Array_getAt(swigCPtr, this, arg1);
  }

  public boolean setAt(int arg1, long arg2) throws PDFException {
    return FXCRTModuleJNI.UInt32Array_setAt(swigCPtr, this, arg1, arg2);
  }

  public boolean setAtGrow(int arg1, long arg2) throws PDFException {
    return FXCRTModuleJNI.UInt32Array_setAtGrow(swigCPtr, this, arg1, arg2);
  }

  public boolean add(long arg1) throws PDFException {
    return FXCRTModuleJNI.UInt32Array_add(swigCPtr, this, arg1);
  }

  public boolean insertAt(int arg1, long arg2, int arg3) throws PDFException {
    return FXCRTModuleJNI.UInt32Array_insertAt__SWIG_0(swigCPtr, this, arg1, arg2, arg3);
  }

  public boolean insertAt(int arg1, BasicArray basicArray) throws PDFException {
    return FXCRTModuleJNI.UInt32Array_insertAt__SWIG_1(swigCPtr, this, arg1, BasicArray.getCPtr(basicArray), basicArray);
  }

  public boolean removeAt(int arg1, int arg2) throws PDFException {
    return FXCRTModuleJNI.UInt32Array_removeAt(swigCPtr, this, arg1, arg2);
  }

  public int find(long arg1, int arg2) throws PDFException {
    return FXCRTModuleJNI.UInt32Array_find(swigCPtr, this, arg1, arg2);
  }

  public UInt32Array() {
    this(FXCRTModuleJNI.new_UInt32Array__SWIG_0(), true);
  }

  public UInt32Array(UInt32Array uInt32Array) {
    this(FXCRTModuleJNI.new_UInt32Array__SWIG_1(UInt32Array.getCPtr(uInt32Array), uInt32Array), true);
  }

}
