package com.zaltero.sdk.common;

import com.zaltero.sdk.common.fxcrt.FloatArray;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native Color; its calls go to CommonModuleJNI.
 */
public class Color extends Base {
  private transient long swigCPtr;

  public Color(long cPtr, boolean cMemoryOwn) {
    super(CommonModuleJNI.Color_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Color obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_Color(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public FloatArray getValue() throws PDFException {
    return new FloatArray(CommonModuleJNI.Color_getValue(swigCPtr, this), true);
  }

  public void setValue(FloatArray floatArray) throws PDFException {
    CommonModuleJNI.Color_setValue(swigCPtr, this, FloatArray.getCPtr(floatArray), floatArray);
  }

  public ColorSpace getColorSpace() throws PDFException {
    return new ColorSpace(CommonModuleJNI.Color_getColorSpace(swigCPtr, this), true);
  }

  public boolean isEmpty() throws PDFException {
    return CommonModuleJNI.Color_isEmpty(swigCPtr, this);
  }

  public Color() {
    this(CommonModuleJNI.new_Color__SWIG_0(), true);
  }

  public Color(ColorSpace colorSpace) throws PDFException {
    this(CommonModuleJNI.new_Color__SWIG_1(ColorSpace.getCPtr(colorSpace), colorSpace), true);
  }

  public Color(Color color) {
    this(CommonModuleJNI.new_Color__SWIG_2(Color.getCPtr(color), color), true);
  }

}
