/*
 * Wraps a native set of integer segments built by the constructors, addSegment and addSingle, and
 * queried by segment index or by isInRange; the state lives only on the native side.
 */
package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;

public class Range extends Base {
  private transient long swigCPtr;

  public Range(long cPtr, boolean cMemoryOwn) {
    super(CommonModuleJNI.Range_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Range obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only when owned, clearing the inherited flag before Base.delete runs.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_Range(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Range() {
    this(CommonModuleJNI.new_Range__SWIG_0(), true);
  }

  /**
   * Takes one int filter; each of the four constructors calls a different native entry point.
   */
  public Range(int filter) {
    this(CommonModuleJNI.new_Range__SWIG_1(filter), true);
  }

  /**
   * Takes start_effect, end and step as three ints; addSegment takes the same three for an
   * existing range.
   */
  public Range(int start_effect, int end, int step) {
    this(CommonModuleJNI.new_Range__SWIG_2(start_effect, end, step), true);
  }

  public Range(Range copy) {
    this(CommonModuleJNI.new_Range__SWIG_3(Range.getCPtr(copy), copy), true);
  }

  public void addSegment(int start_effect, int end, int step) {
    CommonModuleJNI.Range_addSegment(swigCPtr, this, start_effect, end, step);
  }

  public void addSingle(int single) {
    CommonModuleJNI.Range_addSingle(swigCPtr, this, single);
  }

  /**
   * Segment indices for getSegmentStart and getSegmentEnd are ints passed straight to native code,
   * with no bounds check here.
   */
  public int getSegmentCount() throws PDFException {
    return CommonModuleJNI.Range_getSegmentCount(swigCPtr, this);
  }

  public int getSegmentEnd(int index) throws PDFException {
    return CommonModuleJNI.Range_getSegmentEnd(swigCPtr, this, index);
  }

  public int getSegmentStart(int index) throws PDFException {
    return CommonModuleJNI.Range_getSegmentStart(swigCPtr, this, index);
  }

  public boolean isEmpty() {
    return CommonModuleJNI.Range_isEmpty(swigCPtr, this);
  }

  public boolean isInRange(int value) throws PDFException {
    return CommonModuleJNI.Range_isInRange(swigCPtr, this, value);
  }

  public void removeAll() throws PDFException {
    CommonModuleJNI.Range_removeAll(swigCPtr, this);
  }

  public final static int e_All = 0;
  public final static int e_Even = 1;
  public final static int e_Odd = 2;
}
