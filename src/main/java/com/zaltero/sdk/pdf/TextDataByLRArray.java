/*
 * Keeps a native array of text records and exposes append, insert, indexed read, size and removal,
 * each forwarded to PDFModuleJNI with the held pointer. Indices and sizes are Java long values
 * passed straight through, with no range check on the Java side.
 */
package com.zaltero.sdk.pdf;

public class TextDataByLRArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TextDataByLRArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TextDataByLRArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(TextDataByLR value) {
    PDFModuleJNI.TextDataByLRArray_add(swigCPtr, this, TextDataByLR.getCPtr(value), value);
  }

  /**
   * After delete() the pointer is 0, and later method calls still pass that zero pointer to the
   * native side.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_TextDataByLRArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public TextDataByLR getAt(long nIndex) {
    // The element wrapper owns what it points to, so deleting it runs the native text record
    // destructor.
    return new TextDataByLR(PDFModuleJNI.TextDataByLRArray_getAt(swigCPtr, this, nIndex), true);
  }

  public long getSize() {
    return PDFModuleJNI.TextDataByLRArray_getSize(swigCPtr, this);
  }

  public void insertAt(long nIndex, TextDataByLR value) {
    PDFModuleJNI.TextDataByLRArray_insertAt(swigCPtr, this, nIndex, TextDataByLR.getCPtr(value), value);
  }

  public void removeAll() {
    PDFModuleJNI.TextDataByLRArray_removeAll(swigCPtr, this);
  }

  public void removeAt(long nIndex) {
    PDFModuleJNI.TextDataByLRArray_removeAt(swigCPtr, this, nIndex);
  }

  public TextDataByLRArray() {
    this(PDFModuleJNI.new_TextDataByLRArray__SWIG_0(), true);
  }

  public TextDataByLRArray(TextDataByLRArray other) {
    this(PDFModuleJNI.new_TextDataByLRArray__SWIG_1(TextDataByLRArray.getCPtr(other), other), true);
  }

}
