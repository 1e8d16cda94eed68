/*
 * Wraps a native record of a start number, an end number and an int filter. Accessors forward
 * straight to PDFModuleJNI with nothing held in Java. Every public constructor, whether from
 * values, default or copy, creates an owned native object, and delete frees it only while
 * swigCMemOwn is set.
 */
package com.zaltero.sdk.pdf;

public class PageNumberRange {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PageNumberRange(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PageNumberRange obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing the flag before the free and zeroing the pointer afterwards keeps a repeat call, such
   * as finalize after an explicit delete, from freeing again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_PageNumberRange(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setStart_number(int value) {
    PDFModuleJNI.PageNumberRange_start_number_set(swigCPtr, this, value);
  }

  public int getStart_number() {
    return PDFModuleJNI.PageNumberRange_start_number_get(swigCPtr, this);
  }

  public void setEnd_number(int value) {
    PDFModuleJNI.PageNumberRange_end_number_set(swigCPtr, this, value);
  }

  public int getEnd_number() {
    return PDFModuleJNI.PageNumberRange_end_number_get(swigCPtr, this);
  }

  /**
   * Stored as given; Java does not check whether the filter value is known or whether start
   * exceeds end.
   */
  public void setFilter(int value) {
    PDFModuleJNI.PageNumberRange_filter_set(swigCPtr, this, value);
  }

  public int getFilter() {
    return PDFModuleJNI.PageNumberRange_filter_get(swigCPtr, this);
  }

  public PageNumberRange(int start_number, int end_number, int filter) {
    this(PDFModuleJNI.new_PageNumberRange__SWIG_0(start_number, end_number, filter), true);
  }

  /**
   * Writes all three fields in one native call rather than three setter calls.
   */
  public void set(int start_number, int end_number, int filter) {
    PDFModuleJNI.PageNumberRange_set(swigCPtr, this, start_number, end_number, filter);
  }

  public PageNumberRange() {
    this(PDFModuleJNI.new_PageNumberRange__SWIG_1(), true);
  }

  public PageNumberRange(PageNumberRange rhs) {
    // A null rhs becomes pointer 0 in the native copy.
    this(PDFModuleJNI.new_PageNumberRange__SWIG_2(PageNumberRange.getCPtr(rhs), rhs), true);
  }

}
