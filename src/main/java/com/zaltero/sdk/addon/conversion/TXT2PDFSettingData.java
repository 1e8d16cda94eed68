/*
 * Holds the page, font and text options for turning plain text into PDF in a native object, with a
 * get/set pair per field that forwards to ConvertModuleJNI using the stored address. Ownership
 * follows the same pattern as HTML2PDFSettingData: both allocating constructors own the new native
 * object, and delete frees it at most once.
 */
package com.zaltero.sdk.addon.conversion;

import com.zaltero.sdk.common.Font;
import com.zaltero.sdk.common.fxcrt.RectF;

@SuppressWarnings("all")
public class TXT2PDFSettingData {
  /**
   * Native address. 0 once delete has run; accessors then pass 0.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TXT2PDFSettingData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TXT2PDFSettingData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Repeat calls are no-ops. Ownership is cleared before the free, so an exception from the native
   * call cannot lead to a second free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ConvertModuleJNI.delete_TXT2PDFSettingData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TXT2PDFSettingData() {
    this(ConvertModuleJNI.new_TXT2PDFSettingData__SWIG_0(), true);
  }

  /**
   * font and page_margin each cross as a native address plus their wrapper, with null giving
   * address 0. The other six values pass as primitives, and the result is owned by this wrapper.
   */
  public TXT2PDFSettingData(float page_width, float page_height, RectF page_margin, Font font, float linespace, int text_color, float text_size, boolean is_break_page) {
    this(ConvertModuleJNI.new_TXT2PDFSettingData__SWIG_1(page_width, page_height, RectF.getCPtr(page_margin), page_margin, Font.getCPtr(font), font, linespace, text_color, text_size, is_break_page), true);
  }

  /**
   * Overwrites all eight fields of the existing native object in constructor order, without
   * allocating.
   */
  public void set(float page_width, float page_height, RectF page_margin, Font font, float linespace, int text_color, float text_size, boolean is_break_page) {
    ConvertModuleJNI.TXT2PDFSettingData_set(swigCPtr, this, page_width, page_height, RectF.getCPtr(page_margin), page_margin, Font.getCPtr(font), font, linespace, text_color, text_size, is_break_page);
  }

  public void setPage_width(float page_width) {
    ConvertModuleJNI.TXT2PDFSettingData_page_width_set(swigCPtr, this, page_width);
  }

  public float getPage_width() {
    return ConvertModuleJNI.TXT2PDFSettingData_page_width_get(swigCPtr, this);
  }

  public void setPage_height(float page_height) {
    ConvertModuleJNI.TXT2PDFSettingData_page_height_set(swigCPtr, this, page_height);
  }

  public float getPage_height() {
    return ConvertModuleJNI.TXT2PDFSettingData_page_height_get(swigCPtr, this);
  }

  public void setPage_margin(RectF page_margin) {
    ConvertModuleJNI.TXT2PDFSettingData_page_margin_set(swigCPtr, this, RectF.getCPtr(page_margin), page_margin);
  }

  public RectF getPage_margin() {
    long cPtr = ConvertModuleJNI.TXT2PDFSettingData_page_margin_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RectF(cPtr, false);
  }

  public void setFont(Font font) {
    ConvertModuleJNI.TXT2PDFSettingData_font_set(swigCPtr, this, Font.getCPtr(font), font);
  }

  /**
   * Returns a non-owning Font wrapper, so deleting it frees nothing. A 0 address yields null.
   */
  public Font getFont() {
    long cPtr = ConvertModuleJNI.TXT2PDFSettingData_font_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Font(cPtr, false);
  }

  public void setLinespace(float linespace) {
    ConvertModuleJNI.TXT2PDFSettingData_linespace_set(swigCPtr, this, linespace);
  }

  public float getLinespace() {
    return ConvertModuleJNI.TXT2PDFSettingData_linespace_get(swigCPtr, this);
  }

  /**
   * The colour is a plain int that this class neither decodes nor checks.
   */
  public void setText_color(int text_color) {
    ConvertModuleJNI.TXT2PDFSettingData_text_color_set(swigCPtr, this, text_color);
  }

  public int getText_color() {
    return ConvertModuleJNI.TXT2PDFSettingData_text_color_get(swigCPtr, this);
  }

  public void setText_size(float text_size) {
    ConvertModuleJNI.TXT2PDFSettingData_text_size_set(swigCPtr, this, text_size);
  }

  public float getText_size() {
    return ConvertModuleJNI.TXT2PDFSettingData_text_size_get(swigCPtr, this);
  }

  public void setIs_break_page(boolean is_break_page) {
    ConvertModuleJNI.TXT2PDFSettingData_is_break_page_set(swigCPtr, this, is_break_page);
  }

  public boolean getIs_break_page() {
    return ConvertModuleJNI.TXT2PDFSettingData_is_break_page_get(swigCPtr, this);
  }

}
