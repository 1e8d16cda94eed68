package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.WStringArray;

/**
 * Wrapper over the native Metadata; its calls go to PDFModuleJNI.
 */
public class Metadata extends Base {
  private transient long swigCPtr;

  public Metadata(long cPtr, boolean cMemoryOwn) {
    super(PDFModuleJNI.Metadata_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Metadata obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_Metadata(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Metadata(PDFDoc pdfDoc) throws PDFException {
    this(PDFModuleJNI.new_Metadata__SWIG_0(PDFDoc.getCPtr(pdfDoc), pdfDoc), true);
  }

  public Metadata(Metadata metadata) {
    this(PDFModuleJNI.new_Metadata__SWIG_1(Metadata.getCPtr(metadata), metadata), true);
  }

  public DateTime getModifiedDateTime() throws PDFException {
    return new DateTime(PDFModuleJNI.Metadata_getModifiedDateTime(swigCPtr, this), true);
  }

  public void setModifiedDateTime(DateTime dateTime) throws PDFException {
    PDFModuleJNI.Metadata_setModifiedDateTime(swigCPtr, this, DateTime.getCPtr(dateTime), dateTime);
  }

  public DateTime getCreationDateTime() throws PDFException {
    return new DateTime(PDFModuleJNI.Metadata_getCreationDateTime(swigCPtr, this), true);
  }

  public void setCreationDateTime(DateTime dateTime) throws PDFException {
    PDFModuleJNI.Metadata_setCreationDateTime(swigCPtr, this, DateTime.getCPtr(dateTime), dateTime);
  }

  public boolean hasKey(String arg1) throws PDFException {
    return PDFModuleJNI.Metadata_hasKey(swigCPtr, this, arg1);
  }

  public boolean setValues(String arg1, WStringArray wStringArray) throws PDFException {
    return PDFModuleJNI.Metadata_setValues(swigCPtr, this, arg1, WStringArray.getCPtr(wStringArray), wStringArray);
  }

  public WStringArray getValues(String arg1) throws PDFException {
    return new WStringArray(PDFModuleJNI.Metadata_getValues(swigCPtr, this, arg1), true);
  }

  public WStringArray getCustomerKeys() throws PDFException {
    return new WStringArray(PDFModuleJNI.Metadata_getCustomerKeys(swigCPtr, this), true);
  }

  public void removeCustomerKey(String arg1) throws PDFException {
    PDFModuleJNI.Metadata_removeCustomerKey(swigCPtr, this, arg1);
  }

  public boolean isEmpty() throws PDFException {
    return PDFModuleJNI.Metadata_isEmpty(swigCPtr, this);
  }

}
