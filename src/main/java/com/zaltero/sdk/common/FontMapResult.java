/*
 * Wraps a native font-mapping result that pairs a file reader with a face index, and reaches every
 * field through JNI calls keyed by the stored native pointer. Each public constructor creates a
 * native object that this wrapper owns. The owner flag decides whether delete() frees it, and
 * finalize() calls delete() as a fallback.
 */
package com.zaltero.sdk.common;

import com.zaltero.sdk.common.fxcrt.FileReaderCallback;

public class FontMapResult {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public FontMapResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FontMapResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public FontMapResult() {
    this(CommonModuleJNI.new_FontMapResult__SWIG_0(), true);
  }

  public FontMapResult(FontMapResult font) {
    this(CommonModuleJNI.new_FontMapResult__SWIG_2(FontMapResult.getCPtr(font), font), true);
  }

  public FontMapResult(FileReaderCallback stream, int idx) {
    this(CommonModuleJNI.new_FontMapResult__SWIG_1(FileReaderCallback.getCPtr(stream), stream, idx), true);
  }

  /**
   * Frees the native object once, and only when owned. Afterwards the pointer is zero, so repeated
   * calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_FontMapResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public int getFace_index() {
    return CommonModuleJNI.FontMapResult_face_index_get(swigCPtr, this);
  }

  public FileReaderCallback getFile_read() {
    long cPtr = CommonModuleJNI.FontMapResult_file_read_get(swigCPtr, this);
    // A zero pointer gives null. Otherwise the returned wrapper is not an owner, so deleting it
    // never frees the reader held by this result.
    return (cPtr == 0) ? null : new FileReaderCallback(cPtr, false);
  }

  public void set(FileReaderCallback stream, int idx) {
    CommonModuleJNI.FontMapResult_set(swigCPtr, this, FileReaderCallback.getCPtr(stream), stream, idx);
  }

  public void setFace_index(int value) {
    CommonModuleJNI.FontMapResult_face_index_set(swigCPtr, this, value);
  }

  public void setFile_read(FileReaderCallback value) {
    CommonModuleJNI.FontMapResult_file_read_set(swigCPtr, this, FileReaderCallback.getCPtr(value), value);
  }

}
