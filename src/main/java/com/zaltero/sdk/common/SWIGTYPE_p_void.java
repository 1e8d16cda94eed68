/*
 * Opaque wrapper around a raw native pointer that never frees it; getCPtr maps a null wrapper to
 * pointer zero.
 */
package com.zaltero.sdk.common;

public class SWIGTYPE_p_void {
  private transient long swigCPtr;

  protected SWIGTYPE_p_void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_void obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  protected SWIGTYPE_p_void() {
    swigCPtr = 0L;
  }
}
