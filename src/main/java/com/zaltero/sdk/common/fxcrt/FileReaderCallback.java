package com.zaltero.sdk.common.fxcrt;

/**
 * Callback object whose methods the native library calls back (through FXCRTModuleJNI); subclasses
 * override the ones they answer.
 */
public class FileReaderCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public FileReaderCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FileReaderCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FXCRTModuleJNI.delete_FileReaderCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public FileReaderCallback() {
    this(FXCRTModuleJNI.new_FileReaderCallback(), true);
    FXCRTModuleJNI.FileReaderCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public int getSize() {
    return FXCRTModuleJNI.FileReaderCallback_getSize(swigCPtr, this);
  }

  public boolean readBlock(byte[] arg1, int arg2, long arg3) {
    return FXCRTModuleJNI.FileReaderCallback_readBlock__SWIG_0(swigCPtr, this, arg1, arg2, arg3);
  }

  public long readBlock(byte[] arg1, long arg2) {
    return FXCRTModuleJNI.FileReaderCallback_readBlock__SWIG_1(swigCPtr, this, arg1, arg2);
  }

  public void release() {
    FXCRTModuleJNI.FileReaderCallback_release(swigCPtr, this);
  }

}
