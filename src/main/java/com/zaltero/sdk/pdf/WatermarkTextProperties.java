package com.zaltero.sdk.pdf;

/**
 * Handle of native watermark text properties, passed to PDFDoc.startAddTiledWatermark.
 */
public class WatermarkTextProperties {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public WatermarkTextProperties(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(WatermarkTextProperties obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
      }
      swigCPtr = 0;
    }
  }
}
