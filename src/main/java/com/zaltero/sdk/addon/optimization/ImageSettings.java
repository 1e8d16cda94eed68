package com.zaltero.sdk.addon.optimization;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;

/**
 * Note: ImageSettings contains settings that how to compress color or grey image between 1 and 4
 * bits resolution in the document.
 */
public class ImageSettings extends Base {
  /** Note: Indicates image quality is maximum, and result image file size is lossless. */
  public static final int e_ImageCompressQualityLossless = 6;

  /** Note: Indicates image quality is maximum, and image file size is maximum. */
  public static final int e_ImageCompressQualityMaximum = 5;

  /** Note: Indicates image quality is high, and image file size is large. */
  public static final int e_ImageCompressQualityHigh = 4;

  /** Note: Indicates image quality is middle, and image file size is middle. */
  public static final int e_ImageCompressQualityMedium = 3;

  /** Note: Indicates image quality is low, and image file size is small. */
  public static final int e_ImageCompressQualityLow = 2;

  /** Note: Indicates image quality is minimum, and image file size is minimal. */
  public static final int e_ImageCompressQualityMinimum = 1;

  /** Note: Retain the options setting of compress filter in the image. */
  public static final int e_ImageCompressRetain = 10007;

  /** Note: Compress the image by Zip.(lossless) */
  public static final int e_ImageCompressZip = 10009;

  /** Note: Compress the image by Jpeg.(lossy) */
  public static final int e_ImageCompressjpeg = 10005;

  /** Note: Compress the image by Jpeg2000. */
  public static final int e_ImageCompressjpeg2000 = 10006;

  /**
   * Note: Compress high-resolution images with Zip, and compress low-resolution images with other
   * auto selected methods.
   */
  public static final int e_ImageCompressHigh = 10003;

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
   * Stretch values 4, 32, 128 and 256 are distinct powers of two, unlike -1 (default) and 0 (off).
   */
  public static final int e_StretchNoSmooth = 256;
  public static final int e_StretchInterpol = 32;
  private transient long swigCPtr;

  public ImageSettings(long cPtr, boolean cMemoryOwn) {
    // Base receives the pointer upcast to its own type, while this class keeps the derived
    // pointer, since the two may differ in native code.
    super(OptimizationModuleJNI.ImageSettings_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ImageSettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the derived native object first, then lets Base clear its own pointer; swigCMemOwn is
   * already false by then, so Base does not free it again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        OptimizationModuleJNI.delete_ImageSettings(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ImageSettings() {
    this(OptimizationModuleJNI.new_ImageSettings__SWIG_0(), true);
  }

  /**
   * Copy constructor.
   *
   * @param src [in] "src"object.
   */
  public ImageSettings(ImageSettings src) {
    // Creates an independent native copy owned by the new wrapper; a null src passes pointer 0 to
    // native code.
    this(OptimizationModuleJNI.new_ImageSettings__SWIG_1(getCPtr(src), src), true);
  }

  /**
   * @return Whether the ImageSettings didn't set any paras.
   */
  public boolean isEmpty() {
    return OptimizationModuleJNI.ImageSettings_isEmpty(swigCPtr, this);
  }

  /**
   * Setters may throw PDFException, raised from the native side when it rejects a value.
   */
  public void setTileSize(int size) throws PDFException {
    OptimizationModuleJNI.ImageSettings_setTileSize(swigCPtr, this, size);
  }

  public void setTextSensitivity(int sensitivity) throws PDFException {
    OptimizationModuleJNI.ImageSettings_setTextSensitivity(swigCPtr, this, sensitivity);
  }

  public void setBackgroundDownScale(int downScale) throws PDFException {
    OptimizationModuleJNI.ImageSettings_setBackgroundDownScale(swigCPtr, this, downScale);
  }

  public void setForegroundDownScale(int downScale) throws PDFException {
    OptimizationModuleJNI.ImageSettings_setForegroundDownScale(swigCPtr, this, downScale);
  }

  public void setImageDPI(int DPI) throws PDFException {
    OptimizationModuleJNI.ImageSettings_setImageDPI(swigCPtr, this, DPI);
  }

  public void setImageDPILimit(int DPILimit) throws PDFException {
    OptimizationModuleJNI.ImageSettings_setImageDPILimit(swigCPtr, this, DPILimit);
  }

  public void setCompressionMode(int mode) throws PDFException {
    OptimizationModuleJNI.ImageSettings_setCompressionMode(swigCPtr, this, mode);
  }

  public void setQuality(int quality) throws PDFException {
    OptimizationModuleJNI.ImageSettings_setQuality(swigCPtr, this, quality);
  }

  public void setStretchMode(int mode) throws PDFException {
    OptimizationModuleJNI.ImageSettings_setStretchMode(swigCPtr, this, mode);
  }

}
