/*
 * Holds line-drawing settings in a native object: width, cap, miter limit, join, dash phase and
 * dash array. Each getter and setter reads or writes one native field through JNI, and set()
 * writes all six in one call. Every public constructor creates an owned native object, delete()
 * frees it once, and finalize() calls delete() as a fallback.
 */
package com.zaltero.sdk.common;

import com.zaltero.sdk.common.fxcrt.FloatArray;

public class GraphState {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public GraphState(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(GraphState obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public GraphState() {
    this(CommonModuleJNI.new_GraphState__SWIG_1(), true);
  }

  public GraphState(float line_width, int line_cap, float miter_limit, int line_join, float dash_phase, FloatArray dashes) {
    // The dash array is passed both as its native pointer and as the Java object, so a null array
    // sends pointer 0.
    this(CommonModuleJNI.new_GraphState__SWIG_0(line_width, line_cap, miter_limit, line_join, dash_phase, FloatArray.getCPtr(dashes), dashes), true);
  }

  public GraphState(GraphState other) {
    this(CommonModuleJNI.new_GraphState__SWIG_2(GraphState.getCPtr(other), other), true);
  }

  /**
   * Frees the native object only if owned, then zeroes the pointer so later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_GraphState(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public float getDash_phase() {
    return CommonModuleJNI.GraphState_dash_phase_get(swigCPtr, this);
  }

  public FloatArray getDashes() {
    long cPtr = CommonModuleJNI.GraphState_dashes_get(swigCPtr, this);
    // A zero pointer gives null. Otherwise the wrapper does not own the array, so deleting it
    // leaves the native data in place.
    return (cPtr == 0) ? null : new FloatArray(cPtr, false);
  }

  public int getLine_cap() {
    return CommonModuleJNI.GraphState_line_cap_get(swigCPtr, this);
  }

  public int getLine_join() {
    return CommonModuleJNI.GraphState_line_join_get(swigCPtr, this);
  }

  public float getLine_width() {
    return CommonModuleJNI.GraphState_line_width_get(swigCPtr, this);
  }

  public float getMiter_limit() {
    return CommonModuleJNI.GraphState_miter_limit_get(swigCPtr, this);
  }

  public void set(float line_width, int line_cap, float miter_limit, int line_join, float dash_phase, FloatArray dashes) {
    CommonModuleJNI.GraphState_set(swigCPtr, this, line_width, line_cap, miter_limit, line_join, dash_phase, FloatArray.getCPtr(dashes), dashes);
  }

  public void setDash_phase(float dash_phase) {
    CommonModuleJNI.GraphState_dash_phase_set(swigCPtr, this, dash_phase);
  }

  /**
   * Like the constructor, this passes pointer 0 when dashes is null.
   */
  public void setDashes(FloatArray dashes) {
    CommonModuleJNI.GraphState_dashes_set(swigCPtr, this, FloatArray.getCPtr(dashes), dashes);
  }

  public void setLine_cap(int nLineCap) {
    CommonModuleJNI.GraphState_line_cap_set(swigCPtr, this, nLineCap);
  }

  public void setLine_join(int nJoin) {
    CommonModuleJNI.GraphState_line_join_set(swigCPtr, this, nJoin);
  }

  public void setLine_width(float line_width) {
    CommonModuleJNI.GraphState_line_width_set(swigCPtr, this, line_width);
  }

  public void setMiter_limit(float miter_limit) {
    CommonModuleJNI.GraphState_miter_limit_set(swigCPtr, this, miter_limit);
  }

  /**
   * The cap and join constants both use 0, 1 and 2, and the setters accept any int. A join code
   * passed to setLine_cap is therefore not caught on the Java side.
   */
  public final static int e_LineCapButt = 0;
  public final static int e_LineCapRound = 1;
  public final static int e_LineCapSquare = 2;
  public final static int e_LineJoinMiter = 0;
  public final static int e_LineJoinRound = 1;
  public final static int e_LineJoinBevel = 2;

}
