/*
 * Holds table-of-contents settings in a native struct: a title, an Int32Array of bookmark levels,
 * and two flags for serial numbers and for including the TOC pages. Values go in through the
 * four-argument constructor, the combined set, or the per-field setters, and come out through the
 * getters, all keyed by swigCPtr. It has no superclass, so it tracks ownership itself and its
 * delete ends without a superclass call.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.fxcrt.Int32Array;

public class TableOfContentsConfig
{
  /**
   * True when this wrapper must free the native struct; delete clears it before freeing so the
   * free happens at most once.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public TableOfContentsConfig(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  /**
   * Null maps to 0, which is what the native side receives for an absent config.
   */
  public static long getCPtr(TableOfContentsConfig config)
  {
    if (config == null)
      return 0L;
    return config.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  /**
   * Frees only when owning, then zeroes the pointer; later getters and setters would pass 0.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        PDFModuleJNI.delete_TableOfContentsConfig(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public TableOfContentsConfig()
  {
    this(PDFModuleJNI.new_TableOfContentsConfig__SWIG_1(), true);
  }

  public TableOfContentsConfig(String title, Int32Array bookmarkLevelArray, boolean showSerialNumber, boolean includeTocPages)
  {
    this(PDFModuleJNI.new_TableOfContentsConfig__SWIG_0(title, Int32Array.getCPtr(bookmarkLevelArray), bookmarkLevelArray, showSerialNumber, includeTocPages), true);
  }

  public String getTitle()
  {
    return PDFModuleJNI.TableOfContentsConfig_title_get(this.swigCPtr, this);
  }

  /**
   * Returns a view built with ownership false, or null when the native address is 0; deleting that
   * view only zeroes its own pointer and never frees the array inside this struct.
   */
  public Int32Array getBookmark_level_array()
  {
    long l = PDFModuleJNI.TableOfContentsConfig_bookmark_level_array_get(this.swigCPtr, this);
    return l == 0L ? null : new Int32Array(l, false);
  }

  public boolean getInclude_toc_pages()
  {
    return PDFModuleJNI.TableOfContentsConfig_include_toc_pages_get(this.swigCPtr, this);
  }

  public boolean getIs_show_serial_number()
  {
    return PDFModuleJNI.TableOfContentsConfig_is_show_serial_number_get(this.swigCPtr, this);
  }

  /**
   * Replaces all four fields in one native call; each setter below changes a single field.
   */
  public void set(String title, Int32Array bookmarkLevelArray, boolean showSerialNumber, boolean includeTocPages)
  {
    PDFModuleJNI.TableOfContentsConfig_set(this.swigCPtr, this, title, Int32Array.getCPtr(bookmarkLevelArray), bookmarkLevelArray, showSerialNumber, includeTocPages);
  }

  public void setTitle(String title)
  {
    PDFModuleJNI.TableOfContentsConfig_title_set(this.swigCPtr, this, title);
  }

  public void setBookmark_level_array(Int32Array bookmarkLevelArray)
  {
    PDFModuleJNI.TableOfContentsConfig_bookmark_level_array_set(this.swigCPtr, this, Int32Array.getCPtr(bookmarkLevelArray), bookmarkLevelArray);
  }

  public void setInclude_toc_pages(boolean includeTocPages)
  {
    PDFModuleJNI.TableOfContentsConfig_include_toc_pages_set(this.swigCPtr, this, includeTocPages);
  }

  public void setIs_show_serial_number(boolean showSerialNumber)
  {
    PDFModuleJNI.TableOfContentsConfig_is_show_serial_number_set(this.swigCPtr, this, showSerialNumber);
  }
}
