package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native WrapperData; its calls go to PDFModuleJNI.
 */
public class WrapperData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public WrapperData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(WrapperData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_WrapperData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public WrapperData() {
    this(PDFModuleJNI.new_WrapperData__SWIG_0(), true);
  }

  public WrapperData(int arg1, String arg2, String arg3, String arg4, String arg5) {
    this(PDFModuleJNI.new_WrapperData__SWIG_1(arg1, arg2, arg3, arg4, arg5), true);
  }

  public WrapperData(WrapperData wrapperData) {
    this(PDFModuleJNI.new_WrapperData__SWIG_2(WrapperData.getCPtr(wrapperData), wrapperData), true);
  }

  public int getVersion() throws PDFException {
    return PDFModuleJNI.WrapperData_version_get(swigCPtr, this);
  }

  public void setVersion(int arg1) throws PDFException {
    PDFModuleJNI.WrapperData_version_set(swigCPtr, this, arg1);
  }

  public String getType() throws PDFException {
    return PDFModuleJNI.WrapperData_type_get(swigCPtr, this);
  }

  public void setType(String arg1) throws PDFException {
    PDFModuleJNI.WrapperData_type_set(swigCPtr, this, arg1);
  }

  public String getUri() throws PDFException {
    return PDFModuleJNI.WrapperData_uri_get(swigCPtr, this);
  }

  public String getDescription() throws PDFException {
    return PDFModuleJNI.WrapperData_description_get(swigCPtr, this);
  }

  public void setDescription(String arg1) throws PDFException {
    PDFModuleJNI.WrapperData_description_set(swigCPtr, this, arg1);
  }

  public void set(int arg1, String arg2, String arg3, String arg4, String arg5) throws PDFException {
    PDFModuleJNI.WrapperData_set(swigCPtr, this, arg1, arg2, arg3, arg4, arg5);
  }

}
