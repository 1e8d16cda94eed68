package com.zaltero.sdk.common.fxcrt;

/**
 * Callback object whose methods the native library calls back (through FXCRTModuleJNI); subclasses
 * override the ones they answer.
 */
public class FileStreamCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public FileStreamCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FileStreamCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FXCRTModuleJNI.delete_FileStreamCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public FileStreamCallback() {
    this(FXCRTModuleJNI.new_FileStreamCallback(), true);
    FXCRTModuleJNI.FileStreamCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public boolean isEOF() {
    return FXCRTModuleJNI.FileStreamCallback_isEOF(swigCPtr, this);
  }

  public int getPosition() {
    return FXCRTModuleJNI.FileStreamCallback_getPosition(swigCPtr, this);
  }

  public boolean flush() {
    return FXCRTModuleJNI.FileStreamCallback_flush(swigCPtr, this);
  }

  public FileStreamCallback retain() {
    return new FileStreamCallback(FXCRTModuleJNI.FileStreamCallback_retain(swigCPtr, this), true);
  }

  public int getSize() {
    return FXCRTModuleJNI.FileStreamCallback_getSize(swigCPtr, this);
  }

  public boolean writeBlock(byte[] arg1, int arg2, long arg3) {
    return FXCRTModuleJNI.FileStreamCallback_writeBlock(swigCPtr, this, arg1, arg2, arg3);
  }

  public boolean readBlock(byte[] arg1, int arg2, long arg3) {
    return FXCRTModuleJNI.FileStreamCallback_readBlock__SWIG_0(swigCPtr, this, arg1, arg2, arg3);
  }

  public long readBlock(byte[] arg1, long arg2) {
    return FXCRTModuleJNI.FileStreamCallback_readBlock__SWIG_1(swigCPtr, this, arg1, arg2);
  }

  public void release() {
    FXCRTModuleJNI.FileStreamCallback_release(swigCPtr, this);
  }

}
