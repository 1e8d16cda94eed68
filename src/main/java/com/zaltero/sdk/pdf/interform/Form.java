package com.zaltero.sdk.pdf.interform;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.annots.DefaultAppearance;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFPage;

/**
 * Wrapper over the native Form; its calls go to InterFormModuleJNI.
 */
public class Form extends Base {
  private transient long swigCPtr;

  public Form(long cPtr, boolean cMemoryOwn) {
    super(InterFormModuleJNI.Form_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Form obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        InterFormModuleJNI.delete_Form(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean isEmpty() throws PDFException {
    return InterFormModuleJNI.Form_isEmpty(swigCPtr, this);
  }

  public boolean equal(Form form) throws PDFException {
    return InterFormModuleJNI.Form_equal(swigCPtr, this, Form.getCPtr(form), form);
  }

  public PDFDoc getDocument() throws PDFException {
    return new PDFDoc(InterFormModuleJNI.Form_getDocument(swigCPtr, this), true);
  }

  public Filler getFormFiller() throws PDFException {
    return new Filler(InterFormModuleJNI.Form_getFormFiller(swigCPtr, this), true);
  }

  public PDFDictionary getDict() throws PDFException {
    long cPtr = InterFormModuleJNI.Form_getDict(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
  }

  public int getAlignment() throws PDFException {
    return InterFormModuleJNI.Form_getAlignment(swigCPtr, this);
  }

  public void setAlignment(int arg1) throws PDFException {
    InterFormModuleJNI.Form_setAlignment(swigCPtr, this, arg1);
  }

  public DefaultAppearance getDefaultAppearance() throws PDFException {
    return new DefaultAppearance(InterFormModuleJNI.Form_getDefaultAppearance(swigCPtr, this), true);
  }

  public void setDefaultAppearance(DefaultAppearance defaultAppearance) throws PDFException {
    InterFormModuleJNI.Form_setDefaultAppearance(swigCPtr, this, DefaultAppearance.getCPtr(defaultAppearance), defaultAppearance);
  }

  public int getFieldCount(String arg1) throws PDFException {
    return InterFormModuleJNI.Form_getFieldCount(swigCPtr, this, arg1);
  }

  public Field getField(int arg1, String arg2) throws PDFException {
    return new Field(InterFormModuleJNI.Form_getField(swigCPtr, this, arg1, arg2), true);
  }

  public int getControlCount(PDFPage pdfPage) throws PDFException {
    return InterFormModuleJNI.Form_getControlCount(swigCPtr, this, PDFPage.getCPtr(pdfPage), pdfPage);
  }

  public Control getControl(PDFPage pdfPage, int arg2) throws PDFException {
    return new Control(InterFormModuleJNI.Form_getControl(swigCPtr, this, PDFPage.getCPtr(pdfPage), pdfPage, arg2), true);
  }

  public void reload() throws PDFException {
    InterFormModuleJNI.Form_reload(swigCPtr, this);
  }

  public boolean reset() throws PDFException {
    return InterFormModuleJNI.Form_reset(swigCPtr, this);
  }

  public Form(PDFDoc pdfDoc) throws PDFException {
    this(InterFormModuleJNI.new_Form__SWIG_0(PDFDoc.getCPtr(pdfDoc), pdfDoc), true);
  }

  public Form(Form form) {
    this(InterFormModuleJNI.new_Form__SWIG_1(Form.getCPtr(form), form), true);
  }

}
