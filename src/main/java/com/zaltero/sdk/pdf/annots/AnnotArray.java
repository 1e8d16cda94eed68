package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native AnnotArray; its calls go to AnnotsModuleJNI.
 */
public class AnnotArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public AnnotArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AnnotArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_AnnotArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getSize() throws PDFException {
    return AnnotsModuleJNI.AnnotArray_getSize(swigCPtr, this);
  }

  public Annot getAt(long arg1) throws PDFException {
    return new Annot(AnnotsModuleJNI.AnnotArray_getAt(swigCPtr, this, arg1), true);
  }

  public void insertAt(long arg1, Annot annot) throws PDFException {
    AnnotsModuleJNI.AnnotArray_insertAt(swigCPtr, this, arg1, Annot.getCPtr(annot), annot);
  }

  public void add(Annot annot) throws PDFException {
    AnnotsModuleJNI.AnnotArray_add(swigCPtr, this, Annot.getCPtr(annot), annot);
  }

  public void removeAt(long arg1) throws PDFException {
    AnnotsModuleJNI.AnnotArray_removeAt(swigCPtr, this, arg1);
  }

  public void removeAll() throws PDFException {
    AnnotsModuleJNI.AnnotArray_removeAll(swigCPtr, this);
  }

  public AnnotArray() {
    this(AnnotsModuleJNI.new_AnnotArray__SWIG_0(), true);
  }

  public AnnotArray(AnnotArray annotArray) {
    this(AnnotsModuleJNI.new_AnnotArray__SWIG_1(AnnotArray.getCPtr(annotArray), annotArray), true);
  }

}
