package com.zaltero.sdk.pdf.graphics;

import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.objects.PDFStream;

/**
 * Wrapper over the native FormXObject; its calls go to GraphicsModuleJNI.
 */
public class FormXObject extends GraphicsObject {
  private transient long swigCPtr;

  public FormXObject(long cPtr, boolean cMemoryOwn) {
    super(GraphicsModuleJNI.FormXObject_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(FormXObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static FormXObject create(PDFDoc pdfDoc) throws PDFException {
    long cPtr = GraphicsModuleJNI.FormXObject_create(PDFDoc.getCPtr(pdfDoc), pdfDoc);
    return (cPtr == 0) ? null : new FormXObject(cPtr, false);
  }

  public PDFStream getStream() throws PDFException {
    long cPtr = GraphicsModuleJNI.FormXObject_getStream(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFStream(cPtr, false);
  }

}
