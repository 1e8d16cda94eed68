package com.zaltero.sdk.pdf.objects;

import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over a native PDF dictionary.
 */
public class PDFDictionary extends PDFObject {
  private transient long swigCPtr;

  public PDFDictionary(long cPtr, boolean cMemoryOwn) {
    super(ObjectsModuleJNI.PDFDictionary_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(PDFDictionary obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ObjectsModuleJNI.delete_PDFDictionary(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static PDFDictionary create() throws PDFException {
    long cPtr = ObjectsModuleJNI.PDFDictionary_create();
    return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
  }

  public boolean hasKey(String key) throws PDFException {
    return ObjectsModuleJNI.PDFDictionary_hasKey(swigCPtr, this, key);
  }

  public PDFObject getElement(String key) throws PDFException {
    long cPtr = ObjectsModuleJNI.PDFDictionary_getElement(swigCPtr, this, key);
    return (cPtr == 0) ? null : new PDFObject(cPtr, false);
  }

  public void setAt(String key, PDFObject pdfObject) throws PDFException {
    ObjectsModuleJNI.PDFDictionary_setAt(swigCPtr, this, key, PDFObject.getCPtr(pdfObject), pdfObject);
  }

  public void setAtString(String key, String str) throws PDFException {
    ObjectsModuleJNI.PDFDictionary_setAtString(swigCPtr, this, key, str);
  }

  public void setAtReference(String key, PDFObject pdfObject, PDFDoc document) throws PDFException {
    ObjectsModuleJNI.PDFDictionary_setAtReference(swigCPtr, this, key, PDFObject.getCPtr(pdfObject), pdfObject, PDFDoc.getCPtr(document), document);
  }

  public void setAtInteger(String key, int value) throws PDFException {
    ObjectsModuleJNI.PDFDictionary_setAtInteger(swigCPtr, this, key, value);
  }
}
