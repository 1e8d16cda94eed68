/*
 * Wraps native text extracted from a PDFPage, optionally through a ReflowPage, with parse flags
 * fixed at construction. Queries go by character index (getCharCount, getCharInfo, getChars), by
 * position (getIndexAtPos, getWordAtPos), by rectangle (getCharRange, getTextInRect,
 * getTextRectArrayByRect) or by annotation. Object results such as TextPageCharInfo, Range, RectF
 * and RectFArray return as new wrappers with ownership true, while counts, indexes and strings
 * return directly. Every call passes swigCPtr to PDFModuleJNI.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.common.fxcrt.RectFArray;
import com.zaltero.sdk.pdf.annots.Annot;

public class TextPage extends Base
{
  private transient long swigCPtr;
  /**
   * Parse flags for the constructors: 1 and 2 are separate bits, so both together give 3, and 0
   * sets neither.
   */
  public static final int e_ParseTextNormal = 0;
  public static final int e_ParseTextOutputHyphen = 1;
  public static final int e_ParseTextUseStreamOrder = 2;
  /**
   * Order values for getText; they reuse 0 and 1 from the parse flags, so a value from the wrong
   * group passes Java typing unnoticed.
   */
  public static final int e_TextStreamOrder = 0;
  public static final int e_TextDisplayOrder = 1;

  public TextPage(long cPtr, boolean cMemoryOwn)
  {
    super(PDFModuleJNI.TextPage_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(TextPage page)
  {
    if (page == null)
      return 0L;
    return page.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  /**
   * Ownership is cleared before the native free, so repeated calls free once before the superclass
   * delete.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        PDFModuleJNI.delete_TextPage(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  /**
   * Flags go to native unchanged; if the native constructor throws PDFException, no wrapper is
   * created.
   */
  public TextPage(PDFPage page, int flags)
    throws PDFException
  {
    this(PDFModuleJNI.new_TextPage__SWIG_0(PDFPage.getCPtr(page), page, flags), true);
  }

  /**
   * Same as above with a ReflowPage also passed; a null reflowPage is sent as pointer 0.
   */
  public TextPage(PDFPage page, ReflowPage reflowPage, int flags)
    throws PDFException
  {
    this(PDFModuleJNI.new_TextPage__SWIG_1(PDFPage.getCPtr(page), page, ReflowPage.getCPtr(reflowPage), reflowPage, flags), true);
  }

  public TextPage(TextPage other)
  {
    this(PDFModuleJNI.new_TextPage__SWIG_2(getCPtr(other), other), true);
  }

  public int getBaselineRotation(int rectIndex)
    throws PDFException
  {
    return PDFModuleJNI.TextPage_getBaselineRotation(this.swigCPtr, this, rectIndex);
  }

  public int getCharCount()
    throws PDFException
  {
    return PDFModuleJNI.TextPage_getCharCount(this.swigCPtr, this);
  }

  public TextPageCharInfo getCharInfo(int charIndex)
    throws PDFException
  {
    // A new owning wrapper per call, so repeated lookups of one index give separate objects.
    return new TextPageCharInfo(PDFModuleJNI.TextPage_getCharInfo(this.swigCPtr, this, charIndex), true);
  }

  public Range getCharRange(RectF rect)
    throws PDFException
  {
    return new Range(PDFModuleJNI.TextPage_getCharRange(this.swigCPtr, this, RectF.getCPtr(rect), rect), true);
  }

  /**
   * start and count pass unchanged; getCharsWithSmartLineBreaks takes the same pair.
   */
  public String getChars(int start, int count)
    throws PDFException
  {
    return PDFModuleJNI.TextPage_getChars(this.swigCPtr, this, start, count);
  }

  public String getCharsWithSmartLineBreaks(int start, int count)
    throws PDFException
  {
    return PDFModuleJNI.TextPage_getCharsWithSmartLineBreaks(this.swigCPtr, this, start, count);
  }

  public int getIndexAtPos(float x, float y, float tolerance)
    throws PDFException
  {
    // x, y and tolerance pass as floats; getWordAtPos takes the same three but returns a Range
    // wrapper.
    return PDFModuleJNI.TextPage_getIndexAtPos(this.swigCPtr, this, x, y, tolerance);
  }

  public String getText(int order)
    throws PDFException
  {
    return PDFModuleJNI.TextPage_getText(this.swigCPtr, this, order);
  }

  public String getTextInRect(RectF rect)
    throws PDFException
  {
    return PDFModuleJNI.TextPage_getTextInRect(this.swigCPtr, this, RectF.getCPtr(rect), rect);
  }

  public RectF getTextRect(int rectIndex)
    throws PDFException
  {
    return new RectF(PDFModuleJNI.TextPage_getTextRect(this.swigCPtr, this, rectIndex), true);
  }

  public RectFArray getTextRectArrayByRect(RectF rect)
    throws PDFException
  {
    return new RectFArray(PDFModuleJNI.TextPage_getTextRectArrayByRect(this.swigCPtr, this, RectF.getCPtr(rect), rect), true);
  }

  public int getTextRectCount(int start, int count)
    throws PDFException
  {
    // Returns only an int count; the rectangles themselves come from getTextRect by index.
    return PDFModuleJNI.TextPage_getTextRectCount(this.swigCPtr, this, start, count);
  }

  public String getTextUnderAnnot(Annot annot)
    throws PDFException
  {
    return PDFModuleJNI.TextPage_getTextUnderAnnot(this.swigCPtr, this, Annot.getCPtr(annot), annot);
  }

  public Range getWordAtPos(float x, float y, float tolerance)
    throws PDFException
  {
    return new Range(PDFModuleJNI.TextPage_getWordAtPos(this.swigCPtr, this, x, y, tolerance), true);
  }

  public boolean isEmpty()
  {
    // Declares no PDFException, unlike the other queries here.
    return PDFModuleJNI.TextPage_isEmpty(this.swigCPtr, this);
  }
}
