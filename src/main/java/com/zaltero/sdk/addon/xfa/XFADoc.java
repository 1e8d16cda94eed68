package com.zaltero.sdk.addon.xfa;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.common.Progressive;

/**
 * Wrapper over the native XFADoc; its calls go to XFAModuleJNI.
 */
public class XFADoc extends Base {
  private transient long swigCPtr;

  public XFADoc(long cPtr, boolean cMemoryOwn) {
    super(XFAModuleJNI.XFADoc_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XFADoc obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XFAModuleJNI.delete_XFADoc(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public XFADoc(PDFDoc pdfDoc, DocProviderCallback docProviderCallback) throws PDFException {
    this(XFAModuleJNI.new_XFADoc__SWIG_0(PDFDoc.getCPtr(pdfDoc), pdfDoc, DocProviderCallback.getCPtr(docProviderCallback), docProviderCallback), true);
  }

  public XFADoc(PDFDoc pdfDoc) throws PDFException {
    this(XFAModuleJNI.new_XFADoc__SWIG_1(PDFDoc.getCPtr(pdfDoc), pdfDoc), true);
  }

  public XFADoc(XFADoc xfaDoc) {
    this(XFAModuleJNI.new_XFADoc__SWIG_2(XFADoc.getCPtr(xfaDoc), xfaDoc), true);
  }

  public XFAPage getPage(int arg1) throws PDFException {
    return new XFAPage(XFAModuleJNI.XFADoc_getPage(swigCPtr, this, arg1), true);
  }

  public boolean isEmpty() throws PDFException {
    return XFAModuleJNI.XFADoc_isEmpty(swigCPtr, this);
  }

  public Progressive startLoad(PauseCallback pauseCallback) throws PDFException {
    long cPtr = XFAModuleJNI.XFADoc_startLoad(swigCPtr, this, PauseCallback.getCPtr(pauseCallback), pauseCallback);
    return (cPtr == 0) ? null : new Progressive(cPtr, true);
  }

  public void flattenTo(String arg1) throws PDFException {
    XFAModuleJNI.XFADoc_flattenTo__SWIG_0(swigCPtr, this, arg1);
  }

  public boolean importData(String arg1) throws PDFException {
    return XFAModuleJNI.XFADoc_importData__SWIG_0(swigCPtr, this, arg1);
  }

  public boolean importData(FileReaderCallback fileReaderCallback) throws PDFException {
    return XFAModuleJNI.XFADoc_importData__SWIG_1(swigCPtr, this, FileReaderCallback.getCPtr(fileReaderCallback), fileReaderCallback);
  }

  public int getType() throws PDFException {
    return XFAModuleJNI.XFADoc_getType(swigCPtr, this);
  }

  public boolean exportData(String arg1, int arg2) throws PDFException {
    return XFAModuleJNI.XFADoc_exportData__SWIG_0(swigCPtr, this, arg1, arg2);
  }

  public boolean exportData(FileWriterCallback fileWriterCallback, int arg2) throws PDFException {
    return XFAModuleJNI.XFADoc_exportData__SWIG_1(swigCPtr, this, FileWriterCallback.getCPtr(fileWriterCallback), fileWriterCallback, arg2);
  }

  public void setFocus(XFAWidget xfaWidget) throws PDFException {
    XFAModuleJNI.XFADoc_setFocus(swigCPtr, this, XFAWidget.getCPtr(xfaWidget), xfaWidget);
  }

  public void killFocus() throws PDFException {
    XFAModuleJNI.XFADoc_killFocus(swigCPtr, this);
  }

  public int getPageCount() throws PDFException {
    return XFAModuleJNI.XFADoc_getPageCount(swigCPtr, this);
  }

}
