package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native AssociatedFiles; its calls go to FileSpecModuleJNI.
 */
public class AssociatedFiles extends Base {
  private transient long swigCPtr;

  public AssociatedFiles(long cPtr, boolean cMemoryOwn) {
    super(FileSpecModuleJNI.AssociatedFiles_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(AssociatedFiles obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FileSpecModuleJNI.delete_AssociatedFiles(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean isEmpty() throws PDFException {
    return FileSpecModuleJNI.AssociatedFiles_isEmpty(swigCPtr, this);
  }

  public AssociatedFiles(AssociatedFiles associatedFiles) {
    this(FileSpecModuleJNI.new_AssociatedFiles__SWIG_0(AssociatedFiles.getCPtr(associatedFiles), associatedFiles), true);
  }

  public AssociatedFiles(PDFDoc pdfDoc) throws PDFException {
    this(FileSpecModuleJNI.new_AssociatedFiles__SWIG_1(PDFDoc.getCPtr(pdfDoc), pdfDoc), true);
  }

}
