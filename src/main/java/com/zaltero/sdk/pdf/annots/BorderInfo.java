package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.common.fxcrt.FloatArray;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native BorderInfo; its calls go to AnnotsModuleJNI.
 */
public class BorderInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public BorderInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(BorderInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_BorderInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void set(float arg1, int arg2, float arg3, float arg4, FloatArray floatArray) throws PDFException {
    AnnotsModuleJNI.BorderInfo_set(swigCPtr, this, arg1, arg2, arg3, arg4, FloatArray.getCPtr(floatArray), floatArray);
  }

  public void setWidth(float arg1) throws PDFException {
    AnnotsModuleJNI.BorderInfo_width_set(swigCPtr, this, arg1);
  }

  public float getWidth() throws PDFException {
    return AnnotsModuleJNI.BorderInfo_width_get(swigCPtr, this);
  }

  public void setStyle(int arg1) throws PDFException {
    AnnotsModuleJNI.BorderInfo_style_set(swigCPtr, this, arg1);
  }

  public int getStyle() throws PDFException {
    return AnnotsModuleJNI.BorderInfo_style_get(swigCPtr, this);
  }

  public void setDash_phase(float arg1) throws PDFException {
    AnnotsModuleJNI.BorderInfo_dash_phase_set(swigCPtr, this, arg1);
  }

  public float getDash_phase() throws PDFException {
    return AnnotsModuleJNI.BorderInfo_dash_phase_get(swigCPtr, this);
  }

  public float getCloud_intensity() throws PDFException {
    return AnnotsModuleJNI.BorderInfo_cloud_intensity_get(swigCPtr, this);
  }

  public void setDashes(FloatArray floatArray) throws PDFException {
    AnnotsModuleJNI.BorderInfo_dashes_set(swigCPtr, this, FloatArray.getCPtr(floatArray), floatArray);
  }

  public FloatArray getDashes() throws PDFException {
    return new FloatArray(AnnotsModuleJNI.BorderInfo_dashes_get(swigCPtr, this), true);
  }

  public BorderInfo(float arg1, int arg2, float arg3, float arg4, FloatArray floatArray) {
    this(AnnotsModuleJNI.new_BorderInfo__SWIG_0(arg1, arg2, arg3, arg4, FloatArray.getCPtr(floatArray), floatArray), true);
  }

  public BorderInfo() {
    this(AnnotsModuleJNI.new_BorderInfo__SWIG_1(), true);
  }

  public BorderInfo(BorderInfo borderInfo) {
    this(AnnotsModuleJNI.new_BorderInfo__SWIG_2(BorderInfo.getCPtr(borderInfo), borderInfo), true);
  }


  /** Border styles. */
  public final static int e_Solid = 0;
  public final static int e_Cloudy = 5;

}
