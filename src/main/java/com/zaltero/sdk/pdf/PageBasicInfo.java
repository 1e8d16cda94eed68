/*
 * Wraps a native page record of width, height and rotation behind a raw pointer. Every getter and
 * setter forwards the pointer and this to PDFModuleJNI, so no value is cached on the Java side.
 * The swigCMemOwn flag decides whether delete, run directly or from finalize, frees the native
 * record.
 */
package com.zaltero.sdk.pdf;

public class PageBasicInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PageBasicInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to pointer 0, so callers can pass null straight into native calls.
   */
  public static long getCPtr(PageBasicInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the free, and the method is synchronized, so a later call
   * from finalize or another thread cannot free the record twice. The pointer is zeroed even when
   * not owned, so accessors called afterwards pass 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_PageBasicInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setWidth(float value) {
    PDFModuleJNI.PageBasicInfo_width_set(swigCPtr, this, value);
  }

  public float getWidth() {
    return PDFModuleJNI.PageBasicInfo_width_get(swigCPtr, this);
  }

  public void setHeight(float value) {
    PDFModuleJNI.PageBasicInfo_height_set(swigCPtr, this, value);
  }

  public float getHeight() {
    return PDFModuleJNI.PageBasicInfo_height_get(swigCPtr, this);
  }

  public void setRotation(int value) {
    PDFModuleJNI.PageBasicInfo_rotation_set(swigCPtr, this, value);
  }

  public int getRotation() {
    return PDFModuleJNI.PageBasicInfo_rotation_get(swigCPtr, this);
  }

  public PageBasicInfo(float width, float height, int rotation) {
    this(PDFModuleJNI.new_PageBasicInfo__SWIG_0(width, height, rotation), true);
  }

  public void set(float width, float height, int rotation) {
    PDFModuleJNI.PageBasicInfo_set(swigCPtr, this, width, height, rotation);
  }

  public PageBasicInfo() {
    this(PDFModuleJNI.new_PageBasicInfo__SWIG_1(), true);
  }

  /**
   * A null rhs passes pointer 0 to the native copy constructor.
   */
  public PageBasicInfo(PageBasicInfo rhs) {
    this(PDFModuleJNI.new_PageBasicInfo__SWIG_2(PageBasicInfo.getCPtr(rhs), rhs), true);
  }

}
