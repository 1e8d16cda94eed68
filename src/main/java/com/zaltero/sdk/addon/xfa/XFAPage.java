package com.zaltero.sdk.addon.xfa;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native XFAPage; its calls go to XFAModuleJNI.
 */
public class XFAPage extends Base {
  private transient long swigCPtr;

  public XFAPage(long cPtr, boolean cMemoryOwn) {
    super(XFAModuleJNI.XFAPage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XFAPage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XFAModuleJNI.delete_XFAPage(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int getIndex() throws PDFException {
    return XFAModuleJNI.XFAPage_getIndex(swigCPtr, this);
  }

  public float getWidth() throws PDFException {
    return XFAModuleJNI.XFAPage_getWidth(swigCPtr, this);
  }

  public float getHeight() throws PDFException {
    return XFAModuleJNI.XFAPage_getHeight(swigCPtr, this);
  }

  public Matrix2D getDisplayMatrix(int arg1, int arg2, int arg3, int arg4, int arg5) throws PDFException {
    return new Matrix2D(XFAModuleJNI.XFAPage_getDisplayMatrix(swigCPtr, this, arg1, arg2, arg3, arg4, arg5), true);
  }

  public boolean isEmpty() throws PDFException {
    return XFAModuleJNI.XFAPage_isEmpty(swigCPtr, this);
  }

  public XFAWidget getWidget(int arg1) throws PDFException {
    return new XFAWidget(XFAModuleJNI.XFAPage_getWidget(swigCPtr, this, arg1), true);
  }

  public XFAPage(XFAPage xfaPage) {
    this(XFAModuleJNI.new_XFAPage(XFAPage.getCPtr(xfaPage), xfaPage), true);
  }

}
