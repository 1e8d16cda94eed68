/*
 * Base wrapper for native text-markup annotations. It adds getting and setting of quad points,
 * which Squiggly, StrikeOut and Underline inherit.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;

public class TextMarkup extends Markup {
  private transient long swigCPtr;

  public TextMarkup(long cPtr, boolean cMemoryOwn) {
    super(AnnotsModuleJNI.TextMarkup_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public TextMarkup(Annot in_annot) {
    this(AnnotsModuleJNI.new_TextMarkup__SWIG_1(Annot.getCPtr(in_annot), in_annot), true);
  }

  public TextMarkup() {
    this(AnnotsModuleJNI.new_TextMarkup__SWIG_0(), true);
  }

  public static long getCPtr(TextMarkup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // The inherited flag is cleared before the free, so Markup's delete, which runs next,
        // finds it false.
        AnnotsModuleJNI.delete_TextMarkup(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setQuadPoints(QuadPointsArray value) throws PDFException {
    // A null array is passed to native code as handle 0.
    AnnotsModuleJNI.TextMarkup_setQuadPoints(swigCPtr, this, QuadPointsArray.getCPtr(value), value);
  }

  public QuadPointsArray getQuadPoints() throws PDFException {
    // Each call returns a new QuadPointsArray marked as owner of the native array it wraps.
    return new QuadPointsArray(AnnotsModuleJNI.TextMarkup_getQuadPoints(swigCPtr, this), true);
  }

}
