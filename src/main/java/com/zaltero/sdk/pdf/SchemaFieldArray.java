package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native SchemaFieldArray; its calls go to PDFModuleJNI.
 */
public class SchemaFieldArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public SchemaFieldArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SchemaFieldArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_SchemaFieldArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SchemaFieldArray() {
    this(PDFModuleJNI.new_SchemaFieldArray__SWIG_0(), true);
  }

  public SchemaFieldArray(SchemaFieldArray schemaFieldArray) {
    this(PDFModuleJNI.new_SchemaFieldArray__SWIG_1(SchemaFieldArray.getCPtr(schemaFieldArray), schemaFieldArray), true);
  }

  public long getSize() throws PDFException {
    return PDFModuleJNI.SchemaFieldArray_getSize(swigCPtr, this);
  }

  public SchemaField getAt(long arg1) throws PDFException {
    return new SchemaField(PDFModuleJNI.SchemaFieldArray_getAt(swigCPtr, this, arg1), true);
  }

  public void insertAt(long arg1, SchemaField schemaField) throws PDFException {
    PDFModuleJNI.SchemaFieldArray_insertAt(swigCPtr, this, arg1, SchemaField.getCPtr(schemaField), schemaField);
  }

  public void removeAll() throws PDFException {
    PDFModuleJNI.SchemaFieldArray_removeAll(swigCPtr, this);
  }

  public void removeAt(long arg1) throws PDFException {
    PDFModuleJNI.SchemaFieldArray_removeAt(swigCPtr, this, arg1);
  }

  public void add(SchemaField schemaField) throws PDFException {
    PDFModuleJNI.SchemaFieldArray_add(swigCPtr, this, SchemaField.getCPtr(schemaField), schemaField);
  }

}
