package com.zaltero.sdk.pdf;

/**
 * Wrapper over the native EmbeddedFontData; its calls go to PDFModuleJNI.
 */
public class EmbeddedFontData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public EmbeddedFontData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(EmbeddedFontData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_EmbeddedFontData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public EmbeddedFontData() {
    this(PDFModuleJNI.new_EmbeddedFontData__SWIG_0(), true);
  }

  public EmbeddedFontData(EmbeddedFontData embeddedFontData) {
    this(PDFModuleJNI.new_EmbeddedFontData__SWIG_1(EmbeddedFontData.getCPtr(embeddedFontData), embeddedFontData), true);
  }

}
