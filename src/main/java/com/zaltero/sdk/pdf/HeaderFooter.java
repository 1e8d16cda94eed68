/*
 * Holds the settings for one header/footer layout in a native object reached through a pointer
 * handle: font, text size and colour, page range, page margin, starting page number, content
 * strings and font flags. Every constructor, getter and setter forwards to PDFModuleJNI with that
 * handle, so no field value is kept in Java. Object arguments go to native code as their handle
 * plus the object itself. The object-valued getters return wrappers that do not own their native
 * memory. After delete() the handle is zero and the wrapper must not be used again.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Font;
import com.zaltero.sdk.common.fxcrt.RectF;

public class HeaderFooter {
  
  /**
   * Native address of the wrapped object; zero once delete() has run.
   */
  private transient long swigCPtr;
  /**
   * True when delete() must free the native object; the no-argument, field-taking and copy
   * constructors all set it to true.
   */
  protected transient boolean swigCMemOwn;
  
  /**
   * Wraps an existing native pointer without allocating; pass true only when the caller hands over
   * the duty to free it, otherwise the native object must outlive this wrapper.
   */
  public HeaderFooter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Returns the raw handle for native calls, or 0 for null, so a null argument reaches native code
   * as a zero handle.
   */
  public static long getCPtr(HeaderFooter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Synchronized and callable more than once: ownership is cleared before the native free and the
   * handle zeroed after it, so a second call, or the finalizer after an explicit call, frees
   * nothing again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_HeaderFooter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Runs delete() when the collector reclaims the wrapper, so an owned native object is freed even
   * if delete() was never called explicitly.
   */
  protected void finalize() {
    delete();
  }
  
  /**
   * Allocates a new owned native object from all fields at once; a null object argument is passed
   * as handle 0.
   */
  public HeaderFooter(Font font, float text_size, int text_color, PageNumberRange page_range, RectF page_margin, boolean has_fixedsize_for_print, boolean has_text_shrinked, int start_page_number, HeaderFooterContent content, boolean is_replace_font, boolean is_to_embed_font) {
    this(PDFModuleJNI.new_HeaderFooter__SWIG_0(Font.getCPtr(font), font, text_size, text_color, PageNumberRange.getCPtr(page_range), page_range, RectF.getCPtr(page_margin), page_margin, has_fixedsize_for_print, has_text_shrinked, start_page_number, HeaderFooterContent.getCPtr(content), content, is_replace_font, is_to_embed_font), true);
  }
  
  public HeaderFooter() {
    this(PDFModuleJNI.new_HeaderFooter__SWIG_1(), true);
  }
  
  /**
   * Receives a new handle from the native copy call and owns it, so the copy is freed
   * independently of the source wrapper.
   */
  public HeaderFooter(HeaderFooter pHeaderFooter) {
    this(PDFModuleJNI.new_HeaderFooter__SWIG_2(HeaderFooter.getCPtr(pHeaderFooter), pHeaderFooter), true);
  }
  
  /**
   * Overwrites all fields in one native call, using the same argument list as the field-taking
   * constructor.
   */
  public void set(Font font, float text_size, int text_color, PageNumberRange page_range, RectF page_margin, boolean has_fixedsize_for_print, boolean has_text_shrikned, int start_page_number, HeaderFooterContent content, boolean is_replace_font, boolean is_to_embed_font) {
    PDFModuleJNI.HeaderFooter_set(swigCPtr, this, Font.getCPtr(font), font, text_size, text_color, PageNumberRange.getCPtr(page_range), page_range, RectF.getCPtr(page_margin), page_margin, has_fixedsize_for_print, has_text_shrikned, start_page_number, HeaderFooterContent.getCPtr(content), content, is_replace_font, is_to_embed_font);
  }
  
  public int getText_color() {
    return PDFModuleJNI.HeaderFooter_text_color_get(swigCPtr, this);
  }
  
  public void setText_color(int value) {
    PDFModuleJNI.HeaderFooter_text_color_set(swigCPtr, this, value);
  }
  
  public float getText_size() {
    return PDFModuleJNI.HeaderFooter_text_size_get(swigCPtr, this);
  }
  
  public void setText_size(float value) {
    PDFModuleJNI.HeaderFooter_text_size_set(swigCPtr, this, value);
  }
  
  public int getStart_page_number() {
    return PDFModuleJNI.HeaderFooter_start_page_number_get(swigCPtr, this);
  }
  
  public void setStart_page_number(int value) {
    PDFModuleJNI.HeaderFooter_start_page_number_set(swigCPtr, this, value);
  }
  
  /**
   * Returns null when the native field address is 0; otherwise the wrapper is built with ownership
   * false, so deleting it never frees the memory it points to.
   */
  public HeaderFooterContent getContent() {
    long cPtr = PDFModuleJNI.HeaderFooter_content_get(swigCPtr, this);
    return (cPtr == 0) ? null : new HeaderFooterContent(cPtr, false);
  }
  
  public void setContent(HeaderFooterContent value) {
    PDFModuleJNI.HeaderFooter_content_set(swigCPtr, this, HeaderFooterContent.getCPtr(value), value);
  }
  
  /**
   * Same non-owning pattern as getContent(): a Font wrapper that delete() will not free, or null
   * for a zero address.
   */
  public Font getFont() {
    long cPtr = PDFModuleJNI.HeaderFooter_font_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Font(cPtr, false);
  }
  
  public void setFont(Font value) {
    PDFModuleJNI.HeaderFooter_font_set(swigCPtr, this, Font.getCPtr(value), value);
  }
  
  public boolean getHas_text_shrinked() {
    return PDFModuleJNI.HeaderFooter_has_text_shrinked_get(swigCPtr, this);
  }
  
  public void setHas_text_shrinked(boolean value) {
    PDFModuleJNI.HeaderFooter_has_text_shrinked_set(swigCPtr, this, value);
  }
  
  public RectF getPage_margin() {
    long cPtr = PDFModuleJNI.HeaderFooter_page_margin_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RectF(cPtr, false);
  }
  
  public void setPage_margin(RectF value) {
    PDFModuleJNI.HeaderFooter_page_margin_set(swigCPtr, this, RectF.getCPtr(value), value);
  }
  
  public boolean getHas_fixedsize_for_print() {
    return PDFModuleJNI.HeaderFooter_has_fixedsize_for_print_get(swigCPtr, this);
  }
  
  public void setHas_fixedsize_for_print(boolean value) {
    PDFModuleJNI.HeaderFooter_has_fixedsize_for_print_set(swigCPtr, this, value);
  }
  
  public PageNumberRange getPage_range() {
    long cPtr = PDFModuleJNI.HeaderFooter_page_range_get(swigCPtr, this);
    return (cPtr == 0) ? null : new PageNumberRange(cPtr, false);
  }
  
  public void setPage_range(PageNumberRange value) {
    PDFModuleJNI.HeaderFooter_page_range_set(swigCPtr, this, PageNumberRange.getCPtr(value), value);
  }
  
  public boolean getIs_replace_font() {
    return PDFModuleJNI.HeaderFooter_is_replace_font_get(swigCPtr, this);
  }
  
  public void setIs_replace_font(boolean value) {
    PDFModuleJNI.HeaderFooter_is_replace_font_set(swigCPtr, this, value);
  }
  
  /**
   * The underline flag is in neither the field-taking constructor nor set(), so this getter and
   * its setter are the only way to reach it here.
   */
  public boolean getIs_underline() {
    return PDFModuleJNI.HeaderFooter_is_underline_get(swigCPtr, this);
  }
  
  public void setIs_underline(boolean value) {
    PDFModuleJNI.HeaderFooter_is_underline_set(swigCPtr, this, value);
  }
  
  public boolean getIs_to_embed_font() {
    return PDFModuleJNI.HeaderFooter_is_to_embed_font_get(swigCPtr, this);
  }
  
  public void setIs_to_embed_font(boolean value) {
    PDFModuleJNI.HeaderFooter_is_to_embed_font_set(swigCPtr, this, value);
  }
  
}
