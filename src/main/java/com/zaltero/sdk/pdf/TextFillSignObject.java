/*
 * Wraps a native text fill-and-sign object, adding text-data and comb-field queries to
 * FillSignObject. It is built empty or from an existing FillSignObject, and every call goes
 * through FillSignModuleJNI with swigCPtr.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;

public class TextFillSignObject extends FillSignObject
{
  private transient long swigCPtr;

  public TextFillSignObject(long cPtr, boolean cMemoryOwn)
  {
    super(FillSignModuleJNI.TextFillSignObject_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(TextFillSignObject object)
  {
    if (object == null)
      return 0L;
    return object.swigCPtr;
  }

  public TextFillSignObject()
  {
    this(FillSignModuleJNI.new_TextFillSignObject__SWIG_1(), true);
  }

  /**
   * A null object reaches the native constructor as pointer 0 through getCPtr.
   */
  public TextFillSignObject(FillSignObject object)
  {
    this(FillSignModuleJNI.new_TextFillSignObject__SWIG_0(FillSignObject.getCPtr(object), object), true);
  }

  protected void finalize()
  {
    delete();
  }

  /**
   * Ownership is cleared before the native free, so finalize after an explicit delete frees
   * nothing again.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        FillSignModuleJNI.delete_TextFillSignObject(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  public TextFillSignObjectDataArray getTextDataArray()
    throws PDFException
  {
    // Each call wraps a new array with ownership true, so it frees its own native memory on delete
    // or finalize, apart from this object.
    return new TextFillSignObjectDataArray(FillSignModuleJNI.TextFillSignObject_getTextDataArray(this.swigCPtr, this), true);
  }

  public boolean isCombFieldMode()
    throws PDFException
  {
    return FillSignModuleJNI.TextFillSignObject_isCombFieldMode(this.swigCPtr, this);
  }
}
