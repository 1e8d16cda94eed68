/*
 * Wraps a native object derived from Base whose resume and getRateOfProgress forward to
 * CommonModuleJNI and return ints; there is no default constructor, only copying or wrapping a
 * pointer.
 */
package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;

public class Progressive extends Base {
  private transient long swigCPtr;

  public Progressive(long cPtr, boolean cMemoryOwn) {
    super(CommonModuleJNI.Progressive_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Progressive obj) {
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
        CommonModuleJNI.delete_Progressive(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * A null copy is passed as pointer 0.
   */
  public Progressive(Progressive copy) {
    this(CommonModuleJNI.new_Progressive(Progressive.getCPtr(copy), copy), true);
  }

  public int getRateOfProgress() throws PDFException {
    return CommonModuleJNI.Progressive_getRateOfProgress(swigCPtr, this);
  }

  public int resume() throws PDFException {
    return CommonModuleJNI.Progressive_resume(swigCPtr, this);
  }

  public final static int e_Error = 0;
  public final static int e_ToBeContinued = 1;
  public final static int e_Finished = 2;
}
