/*
 * Wraps a native record of print settings: orientation, resolution, margin, device width and
 * height, and copies. Each getter and setter reads or writes one field through CommonModuleJNI,
 * while set and the six-argument constructor fill all fields in one call.
 */
package com.zaltero.sdk.common;

import com.zaltero.sdk.common.fxcrt.RectF;

public class PrintDeviceSettingData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PrintDeviceSettingData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PrintDeviceSettingData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only when owned, then zeroes the pointer; repeat calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_PrintDeviceSettingData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Default constructor; it and the six-argument form use different native entry points, and both
   * produce an owned object.
   */
  public PrintDeviceSettingData() {
    this(CommonModuleJNI.new_PrintDeviceSettingData__SWIG_1(), true);
  }

  public PrintDeviceSettingData(int orientation, int resolution, RectF device_margin_, int device_width_, int device_height_, int copies) {
    this(CommonModuleJNI.new_PrintDeviceSettingData__SWIG_0(orientation, resolution, RectF.getCPtr(device_margin_), device_margin_, device_width_, device_height_, copies), true);
  }

  /**
   * Copy constructor; a null arg0 is passed as pointer 0.
   */
  public PrintDeviceSettingData(PrintDeviceSettingData arg0) {
    this(CommonModuleJNI.new_PrintDeviceSettingData__SWIG_2(PrintDeviceSettingData.getCPtr(arg0), arg0), true);
  }

  public int getCopies() {
    return CommonModuleJNI.PrintDeviceSettingData_copies_get(swigCPtr, this);
  }

  public int getDevice_height() {
    return CommonModuleJNI.PrintDeviceSettingData_device_height_get(swigCPtr, this);
  }

  /**
   * Returns null when the native pointer is 0; otherwise the RectF wraps it without ownership, so
   * deleting that RectF frees nothing and its lifetime follows whatever owns the native margin.
   */
  public RectF getDevice_margin() {
    long cPtr = CommonModuleJNI.PrintDeviceSettingData_device_margin_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RectF(cPtr, false);
  }

  public int getDevice_width() {
    return CommonModuleJNI.PrintDeviceSettingData_device_width_get(swigCPtr, this);
  }

  public int getOrientation() {
    return CommonModuleJNI.PrintDeviceSettingData_orientation_get(swigCPtr, this);
  }

  public int getResolution() {
    return CommonModuleJNI.PrintDeviceSettingData_resolution_get(swigCPtr, this);
  }

  /**
   * Writes all six fields at once, in the constructor's argument order.
   */
  public void set(int orientation, int resolution, RectF device_margin_, int device_width_, int device_height_, int copies) {
    CommonModuleJNI.PrintDeviceSettingData_set(swigCPtr, this, orientation, resolution, RectF.getCPtr(device_margin_), device_margin_, device_width_, device_height_, copies);
  }

  public void setCopies(int copies) {
    CommonModuleJNI.PrintDeviceSettingData_copies_set(swigCPtr, this, copies);
  }

  public void setDevice_height(int device_height) {
    CommonModuleJNI.PrintDeviceSettingData_device_height_set(swigCPtr, this, device_height);
  }

  /**
   * A null margin is passed as pointer 0.
   */
  public void setDevice_margin(RectF device_margin) {
    CommonModuleJNI.PrintDeviceSettingData_device_margin_set(swigCPtr, this, RectF.getCPtr(device_margin), device_margin);
  }

  public void setDevice_width(int device_width) {
    CommonModuleJNI.PrintDeviceSettingData_device_width_set(swigCPtr, this, device_width);
  }

  public void setOrientation(int orientation) {
    CommonModuleJNI.PrintDeviceSettingData_orientation_set(swigCPtr, this, orientation);
  }

  public void setResolution(int resolution) {
    CommonModuleJNI.PrintDeviceSettingData_resolution_set(swigCPtr, this, resolution);
  }

  /**
   * Orientation codes: 0 for portrait, 1 for landscape.
   */
  public final static int e_Portrait = 0;
  public final static int e_Landscape = 1;
}
