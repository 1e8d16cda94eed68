/*
 * Read-only wrapper for one link found in page text, reporting its character span, covering
 * rectangles and URI. It is made only from a native pointer or by copying another TextLink, and
 * calls go through PDFModuleJNI with swigCPtr.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.fxcrt.RectFArray;

public class TextLink extends Base
{
  private transient long swigCPtr;

  public TextLink(long cPtr, boolean cMemoryOwn)
  {
    super(PDFModuleJNI.TextLink_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(TextLink link)
  {
    if (link == null)
      return 0L;
    return link.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        PDFModuleJNI.delete_TextLink(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  /**
   * The only public constructor besides the pointer one; a null other sends pointer 0.
   */
  public TextLink(TextLink other)
  {
    this(PDFModuleJNI.new_TextLink(getCPtr(other), other), true);
  }

  public int getEndCharIndex()
    throws PDFException
  {
    // An int read from native and returned unchanged, like getStartCharIndex.
    return PDFModuleJNI.TextLink_getEndCharIndex(this.swigCPtr, this);
  }

  public RectFArray getRects()
    throws PDFException
  {
    // Wrapped with ownership true, so the array frees its own native memory apart from this link.
    return new RectFArray(PDFModuleJNI.TextLink_getRects(this.swigCPtr, this), true);
  }

  public int getStartCharIndex()
    throws PDFException
  {
    return PDFModuleJNI.TextLink_getStartCharIndex(this.swigCPtr, this);
  }

  public String getURI()
    throws PDFException
  {
    return PDFModuleJNI.TextLink_getURI(this.swigCPtr, this);
  }

  /**
   * Unlike the other getters, declares no PDFException.
   */
  public boolean isEmpty()
  {
    return PDFModuleJNI.TextLink_isEmpty(this.swigCPtr, this);
  }
}
