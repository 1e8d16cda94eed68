package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.RectI;

/**
 * Wrapper over the native Bitmap; its calls go to CommonModuleJNI.
 */
public class Bitmap extends Base {
  private transient long swigCPtr;

  public Bitmap(long cPtr, boolean cMemoryOwn) {
    super(CommonModuleJNI.Bitmap_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Bitmap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_Bitmap(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int getWidth() throws PDFException {
    return CommonModuleJNI.Bitmap_getWidth(swigCPtr, this);
  }

  public int getHeight() throws PDFException {
    return CommonModuleJNI.Bitmap_getHeight(swigCPtr, this);
  }

  public boolean isEmpty() throws PDFException {
    return CommonModuleJNI.Bitmap_isEmpty(swigCPtr, this);
  }

  public android.graphics.Bitmap getMask(RectI rectI) throws PDFException {
    return CommonModuleJNI.Bitmap_getMask(swigCPtr, this, RectI.getCPtr(rectI), rectI);
  }

  public android.graphics.Bitmap clone(RectI rectI) throws PDFException {
    return CommonModuleJNI.Bitmap_clone(swigCPtr, this, RectI.getCPtr(rectI), rectI);
  }

  public android.graphics.Bitmap fadeOutBackground(int arg1, int arg2, float arg3) throws PDFException {
    return CommonModuleJNI.Bitmap_fadeOutBackground(swigCPtr, this, arg1, arg2, arg3);
  }

  public Bitmap(int arg1, int arg2, int arg3, byte[] arg4, int arg5) throws PDFException {
    this(CommonModuleJNI.new_Bitmap__SWIG_0(arg1, arg2, arg3, arg4, arg5), true);
  }

  public Bitmap(Bitmap bitmap) {
    this(CommonModuleJNI.new_Bitmap__SWIG_1(Bitmap.getCPtr(bitmap), bitmap), true);
  }

  public Bitmap() {
    this(CommonModuleJNI.new_Bitmap__SWIG_2(), true);
  }

}
