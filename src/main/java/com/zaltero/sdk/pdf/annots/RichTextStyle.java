/*
 * Wraps a native text-style record: each getter and setter reads or writes one field of the native
 * object through the handle in swigCPtr, so no style values are held in Java. A style is built
 * natively from the given arguments, as a copy of another style, empty, or around an existing
 * pointer, and the ownership flag chosen at construction decides whether delete frees the native
 * record. After delete or finalize, any accessor passes a zero handle.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.common.Font;

public class RichTextStyle {
  /**
   * Native address of the style. It is transient because the address means nothing outside this
   * process, and it becomes 0 once deleted.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native object. The raw-pointer constructor takes it from
   * the caller, and the other constructors set it to true.
   */
  protected transient boolean swigCMemOwn;

  public RichTextStyle(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public RichTextStyle(Font font, float text_size, int text_color, int text_alignment, boolean is_bold, boolean is_italic, boolean is_underline, boolean is_strikethrough, int mark_style, float char_space, float word_space) {
    this(AnnotsModuleJNI.new_RichTextStyle__SWIG_0(Font.getCPtr(font), font, text_size, text_color, text_alignment, is_bold, is_italic, is_underline, is_strikethrough, mark_style, char_space, word_space), true);
  }

  public RichTextStyle(RichTextStyle rhs) {
    this(AnnotsModuleJNI.new_RichTextStyle__SWIG_2(RichTextStyle.getCPtr(rhs), rhs), true);
  }

  public RichTextStyle() {
    this(AnnotsModuleJNI.new_RichTextStyle__SWIG_1(), true);
  }

  public static long getCPtr(RichTextStyle obj) {
    // Null maps to handle 0, which is what native calls receive when a null style is passed in.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free, so a later call, such as finalize after an
   * explicit delete, cannot free the same object twice. Zeroing the handle turns further calls
   * into no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_RichTextStyle(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setFont(Font value) {
    AnnotsModuleJNI.RichTextStyle_font_set(swigCPtr, this, Font.getCPtr(value), value);
  }

  public Font getFont() {
    long cPtr = AnnotsModuleJNI.RichTextStyle_font_get(swigCPtr, this);
    // A zero handle means no font and yields null. Otherwise the Font is created with ownership
    // false, so the returned wrapper is not marked as owner of the native font.
    return (cPtr == 0) ? null : new Font(cPtr, false);
  }

  public void setText_size(float value) {
    AnnotsModuleJNI.RichTextStyle_text_size_set(swigCPtr, this, value);
  }

  public float getText_size() {
    return AnnotsModuleJNI.RichTextStyle_text_size_get(swigCPtr, this);
  }

  public void setText_color(int value) {
    AnnotsModuleJNI.RichTextStyle_text_color_set(swigCPtr, this, value);
  }

  public int getText_color() {
    return AnnotsModuleJNI.RichTextStyle_text_color_get(swigCPtr, this);
  }

  public void setText_alignment(int value) {
    AnnotsModuleJNI.RichTextStyle_text_alignment_set(swigCPtr, this, value);
  }

  public int getText_alignment() {
    return AnnotsModuleJNI.RichTextStyle_text_alignment_get(swigCPtr, this);
  }

  public void setIs_bold(boolean value) {
    AnnotsModuleJNI.RichTextStyle_is_bold_set(swigCPtr, this, value);
  }

  public boolean getIs_bold() {
    return AnnotsModuleJNI.RichTextStyle_is_bold_get(swigCPtr, this);
  }

  public void setIs_italic(boolean value) {
    AnnotsModuleJNI.RichTextStyle_is_italic_set(swigCPtr, this, value);
  }

  public boolean getIs_italic() {
    return AnnotsModuleJNI.RichTextStyle_is_italic_get(swigCPtr, this);
  }

  public void setIs_underline(boolean value) {
    AnnotsModuleJNI.RichTextStyle_is_underline_set(swigCPtr, this, value);
  }

  public boolean getIs_underline() {
    return AnnotsModuleJNI.RichTextStyle_is_underline_get(swigCPtr, this);
  }

  public void setIs_strikethrough(boolean value) {
    AnnotsModuleJNI.RichTextStyle_is_strikethrough_set(swigCPtr, this, value);
  }

  public boolean getIs_strikethrough() {
    return AnnotsModuleJNI.RichTextStyle_is_strikethrough_get(swigCPtr, this);
  }

  /**
   * Candidate values for mark_style. setMark_style takes any int and passes it on without checking
   * it against these.
   */
  public static final int e_CornerMarkNone = 1;
  public static final int e_CornerMarkSuperscript = 2;
  public static final int e_CornerMarkSubscript = 3;

  public void setMark_style(int value) {
    AnnotsModuleJNI.RichTextStyle_mark_style_set(swigCPtr, this, value);
  }

  public int getMark_style() {
    return AnnotsModuleJNI.RichTextStyle_mark_style_get(swigCPtr, this);
  }

  public void setChar_space(float value) {
    AnnotsModuleJNI.RichTextStyle_char_space_set(swigCPtr, this, value);
  }

  public float getChar_space() {
    return AnnotsModuleJNI.RichTextStyle_char_space_get(swigCPtr, this);
  }

  public void setWord_space(float value) {
    AnnotsModuleJNI.RichTextStyle_word_space_set(swigCPtr, this, value);
  }

  public float getWord_space() {
    return AnnotsModuleJNI.RichTextStyle_word_space_get(swigCPtr, this);
  }

  public void set(Font font, float text_size, int text_color, int text_alignment, boolean is_bold, boolean is_italic, boolean is_underline, boolean is_strikethrough, int mark_style, float char_space, float word_space) {
    // Replaces all eleven fields in one native call, in the same argument order as the full
    // constructor.
    AnnotsModuleJNI.RichTextStyle_set(swigCPtr, this, Font.getCPtr(font), font, text_size, text_color, text_alignment, is_bold, is_italic, is_underline, is_strikethrough, mark_style, char_space, word_space);
  }

}
