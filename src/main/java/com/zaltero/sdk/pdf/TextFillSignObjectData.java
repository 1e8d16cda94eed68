/*
 * Pairs a TextState with a text string in a native record, the element type held by
 * TextFillSignObjectDataArray. A record is built empty, as a copy, or from a state and text, then
 * read through getText and getText_state and changed field by field or with set. Calls go through
 * FillSignModuleJNI with swigCPtr.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.graphics.TextState;

public class TextFillSignObjectData extends Base
{
  private transient long swigCPtr;

  public TextFillSignObjectData(long cPtr, boolean cMemoryOwn)
  {
    super(FillSignModuleJNI.TextFillSignObjectData_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(TextFillSignObjectData data)
  {
    if (data == null)
      return 0L;
    return data.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  /**
   * Frees only when owning and clears the flag first, so repeated calls free once before the
   * superclass delete.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        FillSignModuleJNI.delete_TextFillSignObjectData(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  public TextFillSignObjectData()
  {
    this(FillSignModuleJNI.new_TextFillSignObjectData__SWIG_1(), true);
  }

  /**
   * Makes a new owning native copy; a null other sends pointer 0.
   */
  public TextFillSignObjectData(TextFillSignObjectData other)
  {
    this(FillSignModuleJNI.new_TextFillSignObjectData__SWIG_2(getCPtr(other), other), true);
  }

  public TextFillSignObjectData(TextState textState, String text)
  {
    this(FillSignModuleJNI.new_TextFillSignObjectData__SWIG_0(TextState.getCPtr(textState), textState, text), true);
  }

  public String getText()
  {
    return FillSignModuleJNI.TextFillSignObjectData_text_get(this.swigCPtr, this);
  }

  /**
   * Returns a view with ownership false, or null for native address 0; deleting the view never
   * frees the state inside this record.
   */
  public TextState getText_state()
  {
    long l = FillSignModuleJNI.TextFillSignObjectData_text_state_get(this.swigCPtr, this);
    return l == 0L ? null : new TextState(l, false);
  }

  /**
   * Sets state and text in one native call instead of two setter calls.
   */
  public void set(TextState textState, String text)
  {
    FillSignModuleJNI.TextFillSignObjectData_set(this.swigCPtr, this, TextState.getCPtr(textState), textState, text);
  }

  public void setText(String text)
  {
    FillSignModuleJNI.TextFillSignObjectData_text_set(this.swigCPtr, this, text);
  }

  public void setText_state(TextState textState)
  {
    FillSignModuleJNI.TextFillSignObjectData_text_state_set(this.swigCPtr, this, TextState.getCPtr(textState), textState);
  }
}
