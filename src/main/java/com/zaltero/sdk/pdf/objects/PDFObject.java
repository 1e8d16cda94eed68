package com.zaltero.sdk.pdf.objects;

import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over a native PDF object; the dictionary, array and stream wrappers extend it.
 */
public class PDFObject {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PDFObject(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PDFObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ObjectsModuleJNI.delete_PDFObject(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static PDFObject createFromString(String str) throws PDFException {
    long cPtr = ObjectsModuleJNI.PDFObject_createFromString(str);
    return (cPtr == 0) ? null : new PDFObject(cPtr, false);
  }

  public int getObjNum() throws PDFException {
    return ObjectsModuleJNI.PDFObject_getObjNum(swigCPtr, this);
  }

  public int getInteger() throws PDFException {
    return ObjectsModuleJNI.PDFObject_getInteger(swigCPtr, this);
  }

  public float getFloat() throws PDFException {
    return ObjectsModuleJNI.PDFObject_getFloat(swigCPtr, this);
  }

  public byte[] getString() throws PDFException {
    return ObjectsModuleJNI.PDFObject_getString(swigCPtr, this);
  }

  public String getWideString() throws PDFException {
    return ObjectsModuleJNI.PDFObject_getWideString(swigCPtr, this);
  }

  public RectF getRect() throws PDFException {
    return new RectF(ObjectsModuleJNI.PDFObject_getRect(swigCPtr, this), true);
  }

  public PDFArray getArray() throws PDFException {
    long cPtr = ObjectsModuleJNI.PDFObject_getArray(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFArray(cPtr, false);
  }

  public PDFDictionary getDict() throws PDFException {
    long cPtr = ObjectsModuleJNI.PDFObject_getDict(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
  }

  public PDFStream getStream() throws PDFException {
    long cPtr = ObjectsModuleJNI.PDFObject_getStream(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFStream(cPtr, false);
  }

  public boolean getBoolean() throws PDFException {
    return ObjectsModuleJNI.PDFObject_getBoolean(swigCPtr, this);
  }

  public PDFObject getDirectObject() throws PDFException {
    long cPtr = ObjectsModuleJNI.PDFObject_getDirectObject(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFObject(cPtr, false);
  }
}
