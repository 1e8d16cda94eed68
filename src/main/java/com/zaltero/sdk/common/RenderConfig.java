/*
 * Wraps a native render configuration with one int field, graphics_objs_count_in_one_step, read by
 * its getter and written either by set or by the field setter.
 */
package com.zaltero.sdk.common;

public class RenderConfig {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RenderConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RenderConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only if owned; Library.getRenderConfig returns an owned instance.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_RenderConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RenderConfig() {
    this(CommonModuleJNI.new_RenderConfig__SWIG_1(), true);
  }

  /**
   * Constructor taking the field value; the no-argument form uses a separate native entry point.
   */
  public RenderConfig(int graphics_objs_count_in_one_step1) {
    this(CommonModuleJNI.new_RenderConfig__SWIG_0(graphics_objs_count_in_one_step1), true);
  }

  public int getGraphics_objs_count_in_one_step() {
    return CommonModuleJNI.RenderConfig_graphics_objs_count_in_one_step_get(swigCPtr, this);
  }

  /**
   * Writes the same field as setGraphics_objs_count_in_one_step but through a different native
   * call.
   */
  public void set(int graphics_objs_count_in_one_step1) {
    CommonModuleJNI.RenderConfig_set(swigCPtr, this, graphics_objs_count_in_one_step1);
  }

  public void setGraphics_objs_count_in_one_step(int graphics_objs_count_in_one_step1) {
    CommonModuleJNI.RenderConfig_graphics_objs_count_in_one_step_set(swigCPtr, this, graphics_objs_count_in_one_step1);
  }

}
