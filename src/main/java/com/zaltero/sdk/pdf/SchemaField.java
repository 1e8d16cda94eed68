package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native SchemaField; its calls go to PDFModuleJNI.
 */
public class SchemaField extends Base {
  private transient long swigCPtr;

  public SchemaField(long cPtr, boolean cMemoryOwn) {
    super(PDFModuleJNI.SchemaField_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(SchemaField obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_SchemaField(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SchemaField() {
    this(PDFModuleJNI.new_SchemaField__SWIG_0(), true);
  }

  public SchemaField(SchemaField schemaField) {
    this(PDFModuleJNI.new_SchemaField__SWIG_1(SchemaField.getCPtr(schemaField), schemaField), true);
  }

  public String getKeyName() throws PDFException {
    return PDFModuleJNI.SchemaField_getKeyName(swigCPtr, this);
  }

  public String getDisplayName() throws PDFException {
    return PDFModuleJNI.SchemaField_getDisplayName(swigCPtr, this);
  }

  public boolean isVisible() throws PDFException {
    return PDFModuleJNI.SchemaField_isVisible(swigCPtr, this);
  }

  public void setVisibility(boolean arg1) throws PDFException {
    PDFModuleJNI.SchemaField_setVisibility(swigCPtr, this, arg1);
  }

  public boolean isEmpty() throws PDFException {
    return PDFModuleJNI.SchemaField_isEmpty(swigCPtr, this);
  }

}
