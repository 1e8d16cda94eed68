/*
 * Wraps a native underline annotation, adding nothing beyond construction and delete; quad points
 * come from TextMarkup.
 */
package com.zaltero.sdk.pdf.annots;

public class Underline extends TextMarkup {
  private transient long swigCPtr;

  public Underline(long cPtr, boolean cMemoryOwn) {
    super(AnnotsModuleJNI.Underline_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public Underline(Annot in_annot) {
    this(AnnotsModuleJNI.new_Underline__SWIG_1(Annot.getCPtr(in_annot), in_annot), true);
  }

  public Underline() {
    this(AnnotsModuleJNI.new_Underline__SWIG_0(), true);
  }

  public static long getCPtr(Underline obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees this level only while it still owns the native object, then hands on to TextMarkup's
   * delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_Underline(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
