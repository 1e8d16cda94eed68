package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;
import android.graphics.Bitmap;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;

/**
 * Wrapper over the native PSI; its calls go to PSIModuleJNI.
 */
public class PSI extends Base {
  private transient long swigCPtr;

  public PSI(long cPtr, boolean cMemoryOwn) {
    super(PSIModuleJNI.PSI_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(PSI obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PSIModuleJNI.delete_PSI(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setColor(int arg1) throws PDFException {
    PSIModuleJNI.PSI_setColor(swigCPtr, this, arg1);
  }

  public void setDiameter(int arg1) throws PDFException {
    PSIModuleJNI.PSI_setDiameter(swigCPtr, this, arg1);
  }

  public void setOpacity(float arg1) throws PDFException {
    PSIModuleJNI.PSI_setOpacity(swigCPtr, this, arg1);
  }

  public Bitmap getBitmap() throws PDFException {
    return PSIModuleJNI.PSI_getBitmap(swigCPtr, this);
  }

  public boolean isEmpty() {
    return PSIModuleJNI.PSI_isEmpty(swigCPtr, this);
  }

  public RectF getContentsRect() throws PDFException {
    return new RectF(PSIModuleJNI.PSI_getContentsRect(swigCPtr, this), true);
  }

  public void addPoint(PointF pointF, int arg2, float arg3) throws PDFException {
    PSIModuleJNI.PSI_addPoint(swigCPtr, this, PointF.getCPtr(pointF), pointF, arg2, arg3);
  }

  public PSI(Bitmap arg1, boolean arg2) throws PDFException {
    this(PSIModuleJNI.new_PSI__SWIG_0(arg1, arg2), true);
  }

  public PSI(int arg1, int arg2, boolean arg3) throws PDFException {
    this(PSIModuleJNI.new_PSI__SWIG_1(arg1, arg2, arg3), true);
  }

  public PSI(PSI pSI) {
    this(PSIModuleJNI.new_PSI__SWIG_2(PSI.getCPtr(pSI), pSI), true);
  }

  public void setCallback(PSICallback psiCallback) throws PDFException {
    PSIModuleJNI.PSI_setCallback(swigCPtr, this, PSICallback.getCPtr(psiCallback), psiCallback);
  }

}
