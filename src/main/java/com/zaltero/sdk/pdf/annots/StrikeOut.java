/*
 * Wraps a native strike-out annotation, adding nothing beyond construction and delete; quad points
 * come from TextMarkup.
 */
package com.zaltero.sdk.pdf.annots;

public class StrikeOut extends TextMarkup {
  private transient long swigCPtr;

  public StrikeOut(long cPtr, boolean cMemoryOwn) {
    super(AnnotsModuleJNI.StrikeOut_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public StrikeOut(Annot in_annot) {
    this(AnnotsModuleJNI.new_StrikeOut__SWIG_1(Annot.getCPtr(in_annot), in_annot), true);
  }

  public StrikeOut() {
    this(AnnotsModuleJNI.new_StrikeOut__SWIG_0(), true);
  }

  public static long getCPtr(StrikeOut obj) {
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
        AnnotsModuleJNI.delete_StrikeOut(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
