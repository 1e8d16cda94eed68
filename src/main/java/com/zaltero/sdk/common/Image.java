/*
 * Wraps a native image that can be loaded from a file path, a byte buffer or a reader callback, or
 * created empty and given frames as Android bitmaps. Queries for size, DPI, type, orientation and
 * frames go straight to the native object through JNI. saveAs writes the image either to a path or
 * to a stream callback. As with other Base subclasses, this class keeps its own native pointer
 * next to the upcast one held by Base, and delete() clears both.
 */
package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileStreamCallback;

public class Image extends Base {
  public final static int e_Unknown = -1;
  public final static int e_None = 0;
  public final static int e_BMP = 1;
  public final static int e_JPG = 2;
  public final static int e_PNG = 3;
  public final static int e_GIF = 4;
  public final static int e_TIF = 5;
  public final static int e_JPX = 6;
  public final static int e_JBIG2 = 8;
  public final static int e_WEBP = 9;
  private transient long swigCPtr;

  public Image(long cPtr, boolean cMemoryOwn) {
    // Base receives the pointer converted by Image_SWIGUpcast, while this class keeps the original
    // pointer for its own Image calls.
    super(CommonModuleJNI.Image_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Image obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Creates an empty native image, which this wrapper owns.
   */
  public Image() throws PDFException {
    this(CommonModuleJNI.new_Image__SWIG_0(), true);
  }

  public Image(Image other_image) {
    this(CommonModuleJNI.new_Image__SWIG_4(Image.getCPtr(other_image), other_image), true);
  }

  public Image(FileReaderCallback callback) throws PDFException {
    this(CommonModuleJNI.new_Image__SWIG_3(FileReaderCallback.getCPtr(callback), callback), true);
  }

  public Image(String file_path) throws PDFException {
    this(CommonModuleJNI.new_Image__SWIG_1(file_path), true);
  }

  public Image(byte[] buffer) throws PDFException {
    this(CommonModuleJNI.new_Image__SWIG_2(buffer), true);
  }

  /**
   * Adds the bitmap as a frame of the native image. Frames are read back by index with
   * getFrameBitmap and counted by getFrameCount.
   */
  public boolean addFrame(android.graphics.Bitmap bitmap) throws PDFException {
    return CommonModuleJNI.Image_addFrame(swigCPtr, this, bitmap);
  }

  @Override
  public synchronized void delete() {
    // Frees the Image's native object if owned and zeroes this class's pointer, then lets Base
    // clear its own. The zero check stops a second call from freeing twice.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_Image(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * idx goes to native code unchecked on the Java side. Compare it with getFrameCount() before
   * calling.
   */
  public android.graphics.Bitmap getFrameBitmap(int idx) throws PDFException {
    return CommonModuleJNI.Image_getFrameBitmap(swigCPtr, this, idx);
  }

  public int getFrameCount() throws PDFException {
    return CommonModuleJNI.Image_getFrameCount(swigCPtr, this);
  }

  public int getHeight() throws PDFException {
    return CommonModuleJNI.Image_getHeight(swigCPtr, this);
  }

  public int getOrientation() throws PDFException {
    return CommonModuleJNI.Image_getOrientation(swigCPtr, this);
  }

  public int getType() throws PDFException {
    return CommonModuleJNI.Image_getType(swigCPtr, this);
  }

  public int getWidth() throws PDFException {
    return CommonModuleJNI.Image_getWidth(swigCPtr, this);
  }

  public int getXDPI() throws PDFException {
    return CommonModuleJNI.Image_getXDPI(swigCPtr, this);
  }

  public int getYDPI() throws PDFException {
    return CommonModuleJNI.Image_getYDPI(swigCPtr, this);
  }

  public boolean isEmpty() {
    return CommonModuleJNI.Image_isEmpty(swigCPtr, this);
  }

  /**
   * The stream overload takes the format as a string. The path overload has no type argument.
   */
  public boolean saveAs(FileStreamCallback stream_callback, String type) throws PDFException {
    return CommonModuleJNI.Image_saveAs__SWIG_1(swigCPtr, this, FileStreamCallback.getCPtr(stream_callback), stream_callback, type);
  }

  public boolean saveAs(String file_path) throws PDFException {
    return CommonModuleJNI.Image_saveAs__SWIG_0(swigCPtr, this, file_path);
  }

  /**
   * Sets both axes in one call; getXDPI and getYDPI read them back separately.
   */
  public void setDPIs(int xdpi, int ydpi) throws PDFException {
    CommonModuleJNI.Image_setDPIs(swigCPtr, this, xdpi, ydpi);
  }

  /**
   * getOrientation() returns one of these codes as a plain int. The Java side does not check it
   * against this list.
   */
  public final static int e_OrientationNone = 0;
  public final static int e_OrientationNormal = 1;
  public final static int e_OrientationFlipH = 2;
  public final static int e_OrientationRotate180 = 3;
  public final static int e_OrientationFlipV = 4;
  public final static int e_OrientationRotate90FlipH = 5;
  public final static int e_OrientationRotate90 = 6;
  public final static int e_OrientationRotate270FlipH = 7;
  public final static int e_OrientationRotate270 = 8;

}
