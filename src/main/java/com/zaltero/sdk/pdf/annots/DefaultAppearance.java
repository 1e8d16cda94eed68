package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.common.Font;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native DefaultAppearance; its calls go to AnnotsModuleJNI.
 */
public class DefaultAppearance {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public DefaultAppearance(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DefaultAppearance obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_DefaultAppearance(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void set(int arg1, Font font, float arg3, int arg4) throws PDFException {
    AnnotsModuleJNI.DefaultAppearance_set(swigCPtr, this, arg1, Font.getCPtr(font), font, arg3, arg4);
  }

  public void setFlags(int arg1) throws PDFException {
    AnnotsModuleJNI.DefaultAppearance_flags_set(swigCPtr, this, arg1);
  }

  public int getFlags() throws PDFException {
    return AnnotsModuleJNI.DefaultAppearance_flags_get(swigCPtr, this);
  }

  public void setFont(Font font) throws PDFException {
    AnnotsModuleJNI.DefaultAppearance_font_set(swigCPtr, this, Font.getCPtr(font), font);
  }

  public Font getFont() throws PDFException {
    return new Font(AnnotsModuleJNI.DefaultAppearance_font_get(swigCPtr, this), true);
  }

  public void setText_size(float arg1) throws PDFException {
    AnnotsModuleJNI.DefaultAppearance_text_size_set(swigCPtr, this, arg1);
  }

  public float getText_size() throws PDFException {
    return AnnotsModuleJNI.DefaultAppearance_text_size_get(swigCPtr, this);
  }

  public void setText_color(int arg1) throws PDFException {
    AnnotsModuleJNI.DefaultAppearance_text_color_set(swigCPtr, this, arg1);
  }

  public int getText_color() throws PDFException {
    return AnnotsModuleJNI.DefaultAppearance_text_color_get(swigCPtr, this);
  }

  public DefaultAppearance(int arg1, Font font, float arg3, int arg4) {
    this(AnnotsModuleJNI.new_DefaultAppearance__SWIG_0(arg1, Font.getCPtr(font), font, arg3, arg4), true);
  }

  public DefaultAppearance() {
    this(AnnotsModuleJNI.new_DefaultAppearance__SWIG_1(), true);
  }

  public DefaultAppearance(DefaultAppearance defaultAppearance) {
    this(AnnotsModuleJNI.new_DefaultAppearance__SWIG_2(DefaultAppearance.getCPtr(defaultAppearance), defaultAppearance), true);
  }

}
