/*
 * Wraps a native squiggly annotation, adding nothing beyond construction and delete; quad points
 * come from TextMarkup.
 */
package com.zaltero.sdk.pdf.annots;

public class Squiggly extends TextMarkup {
  private transient long swigCPtr;

  public Squiggly(long cPtr, boolean cMemoryOwn) {
    super(AnnotsModuleJNI.Squiggly_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public Squiggly(Annot in_annot) {
    this(AnnotsModuleJNI.new_Squiggly__SWIG_1(Annot.getCPtr(in_annot), in_annot), true);
  }

  public Squiggly() {
    this(AnnotsModuleJNI.new_Squiggly__SWIG_0(), true);
  }

  public static long getCPtr(Squiggly obj) {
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
        AnnotsModuleJNI.delete_Squiggly(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
