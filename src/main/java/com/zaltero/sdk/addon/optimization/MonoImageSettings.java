package com.zaltero.sdk.addon.optimization;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;

/**
 * Note: MonoImageSettings contains settings that how to compress mono image file.
 */
public class MonoImageSettings extends Base {
  /** Note: Indicates image quality is low, and result image file size is maximum. */
  public static final int e_ImageCompressQualityLossless = 1;

  /** Note: Indicates image quality is maximum, and image file size is maximum. */
  public static final int e_ImageCompressQualityLossy = 2;

  /** Note: Indicates image quality is higher, and image file size is bigger. */
  public static final int e_ImageCompressQualityMinimum = 3;

  /** Note: Indicates image quality is middle, and image file size is bigger. */
  public static final int e_ImageCompressQualityLow = 4;

  /** Note: Indicates image quality is middle, and image file size is middle. */
  public static final int e_ImageCompressQualityMedium = 5;

  /** Note: Indicates image quality is low, and image file size is smaller. */
  public static final int e_ImageCompressQualityHigh = 6;

  /** Note: Indicates image quality is low, and image file size is minimum. */
  public static final int e_ImageCompressQualityMaximum = 7;

  /**
   * Note: Compress the bitonal images by using CCITT G3, and compressing gray/color images with
   * Jpeg.
   */
  public static final int e_ImageCompressCCITT3 = 10001;

  /**
   * Note: Compress the bitonal images by using CCITT G4, and compressing gray/color images with
   * Jpeg.
   */
  public static final int e_ImageCompressCCITT4 = 10002;

  /**
   * Note: Compress high-resolution images with CCITT G4, and compress bitonal images with
   * e_ImageCompressRunLength, and compress gray or color images with other auto
   * selected methods. Compression method of bitonal/grayscale/color image CCITT G4/Zip/Jpeg.
   */
  public static final int e_ImageCompressHigh = 10003;

  /**
   * Note: Compress high-resolution images with Jbig2, and compress bitonal images with other auto
   * selected methods.
   */
  public static final int e_ImageCompressjbig2 = 10004;

  /** Note: No image compression. */
  public static final int e_ImageCompressRetain = 10007;

  /**
   * Note: Compress high-resolution images with RunLength, and compress bitonal images with other
   * auto selected methods.
   */
  public static final int e_ImageCompressRunLength = 10008;

  /** Note: Compress the image by Zip.(lossless). */
  public static final int e_ImageCompressZip = 10009;

  /**
   * Note: Default undefined stretch mode, option setting of stretch mode is not specified, uses
   * default setting from document or the Optimization module itself. If stretch mode is not
   * defined, we will do nothing about this option.
   */
  public static final int e_StretchDefault = -1;

  /**
   * Note: The image of the document will not be resized.
   */
  public static final int e_StretchOff = 0;

  /** Note: The image downsampling. */
  public static final int e_StretchDownsample = 4;

  /** Note: The image stretch mode bicubic. */
  public static final int e_StretchBicubic = 128;

  /**
   * Same stretch values as ImageSettings; 4, 32, 128 and 256 are distinct powers of two.
   */
  public static final int e_StretchNoSmooth = 256;

  public static final int e_StretchInterpol = 32;
  private transient long swigCPtr;

  public MonoImageSettings(long cPtr, boolean cMemoryOwn) {
    // Base keeps the upcast pointer, while swigCPtr keeps the derived one used by every call in
    // this class.
    super(OptimizationModuleJNI.MonoImageSettings_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(MonoImageSettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the derived pointer before Base.delete(), so each native object is freed at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        OptimizationModuleJNI.delete_MonoImageSettings(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public MonoImageSettings() {
    this(OptimizationModuleJNI.new_MonoImageSettings__SWIG_0(), true);
  }

  /**
   * Copy constructor.
   *
   * @param src [in] "src"object.
   */
  public MonoImageSettings(MonoImageSettings src) {
    // Deep copy through native code; the new wrapper owns the copy no matter who owns src.
    this(OptimizationModuleJNI.new_MonoImageSettings__SWIG_1(getCPtr(src), src), true);
  }

  /**
   * @return Whether the MonoImageSettings didn't set any paras.
   */
  public boolean isEmpty() {
    // Reports whether no parameter has been set since construction, as answered by native code.
    return OptimizationModuleJNI.MonoImageSettings_isEmpty(swigCPtr, this);
  }

  public void setImageDPI(int DPI) throws PDFException {
    OptimizationModuleJNI.MonoImageSettings_setImageDPI(swigCPtr, this, DPI);
  }

  public void setImageDPILimit(int DPILimit) throws PDFException {
    OptimizationModuleJNI.MonoImageSettings_setImageDPILimit(swigCPtr, this, DPILimit);
  }

  public void setCompressionMode(int mode) throws PDFException {
    OptimizationModuleJNI.MonoImageSettings_setCompressionMode(swigCPtr, this, mode);
  }

  public void setQuality(int quality) throws PDFException {
    OptimizationModuleJNI.MonoImageSettings_setQuality(swigCPtr, this, quality);
  }

  public void setStretchMode(int mode) throws PDFException {
    OptimizationModuleJNI.MonoImageSettings_setStretchMode(swigCPtr, this, mode);
  }

}
