/*
 * Holds a pair of int colors in a native object, read and written through the handle in swigCPtr;
 * set replaces both in one call.
 */
package com.zaltero.sdk.pdf.annots;

public class ShadingColor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ShadingColor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public ShadingColor(int first, int second) {
    this(AnnotsModuleJNI.new_ShadingColor__SWIG_0(first, second), true);
  }

  public ShadingColor(ShadingColor rhs) {
    this(AnnotsModuleJNI.new_ShadingColor__SWIG_2(ShadingColor.getCPtr(rhs), rhs), true);
  }

  public ShadingColor() {
    this(AnnotsModuleJNI.new_ShadingColor__SWIG_1(), true);
  }

  public static long getCPtr(ShadingColor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is dropped before the native free and the handle is zeroed afterwards, so calling
   * delete again, or finalize after it, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_ShadingColor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setFirst_color(int value) {
    AnnotsModuleJNI.ShadingColor_first_color_set(swigCPtr, this, value);
  }

  public int getFirst_color() {
    return AnnotsModuleJNI.ShadingColor_first_color_get(swigCPtr, this);
  }

  public void setSecond_color(int value) {
    AnnotsModuleJNI.ShadingColor_second_color_set(swigCPtr, this, value);
  }

  public int getSecond_color() {
    return AnnotsModuleJNI.ShadingColor_second_color_get(swigCPtr, this);
  }

  public void set(int first, int second) {
    // Writes both colors in a single native call, in the same order as the two-argument
    // constructor.
    AnnotsModuleJNI.ShadingColor_set(swigCPtr, this, first, second);
  }

}
