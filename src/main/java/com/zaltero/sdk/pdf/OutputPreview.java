package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native OutputPreview; its calls go to PDFModuleJNI.
 */
public class OutputPreview extends Base {
  private transient long swigCPtr;

  public OutputPreview(long cPtr, boolean cMemoryOwn) {
    super(PDFModuleJNI.OutputPreview_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(OutputPreview obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_OutputPreview(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public OutputPreview(PDFDoc pdfDoc) {
    this(PDFModuleJNI.new_OutputPreview__SWIG_0(PDFDoc.getCPtr(pdfDoc), pdfDoc), true);
  }

  public OutputPreview(OutputPreview outputPreview) {
    this(PDFModuleJNI.new_OutputPreview__SWIG_1(OutputPreview.getCPtr(outputPreview), outputPreview), true);
  }

  public boolean isChecked(String arg1) throws PDFException {
    return PDFModuleJNI.OutputPreview_isChecked(swigCPtr, this, arg1);
  }

  public boolean isEmpty() throws PDFException {
    return PDFModuleJNI.OutputPreview_isEmpty(swigCPtr, this);
  }

}
