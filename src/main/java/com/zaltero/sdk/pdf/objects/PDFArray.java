package com.zaltero.sdk.pdf.objects;

import com.zaltero.sdk.PDFException;

/**
 * Wrapper over a native PDF array.
 */
public class PDFArray extends PDFObject {
  private transient long swigCPtr;

  public PDFArray(long cPtr, boolean cMemoryOwn) {
    super(ObjectsModuleJNI.PDFArray_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(PDFArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ObjectsModuleJNI.delete_PDFArray(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int getElementCount() throws PDFException {
    return ObjectsModuleJNI.PDFArray_getElementCount(swigCPtr, this);
  }

  public PDFObject getElement(int index) throws PDFException {
    long cPtr = ObjectsModuleJNI.PDFArray_getElement(swigCPtr, this, index);
    return (cPtr == 0) ? null : new PDFObject(cPtr, false);
  }
}
