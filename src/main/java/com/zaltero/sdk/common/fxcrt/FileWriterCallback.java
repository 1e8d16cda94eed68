package com.zaltero.sdk.common.fxcrt;

/**
 * Callback object whose methods the native library calls back (through FXCRTModuleJNI); subclasses
 * override the ones they answer.
 */
public class FileWriterCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public FileWriterCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FileWriterCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FXCRTModuleJNI.delete_FileWriterCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public FileWriterCallback() {
    this(FXCRTModuleJNI.new_FileWriterCallback(), true);
    FXCRTModuleJNI.FileWriterCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public int getSize() {
    return FXCRTModuleJNI.FileWriterCallback_getSize(swigCPtr, this);
  }

  public boolean writeBlock(byte[] arg1, int arg2, long arg3) {
    return FXCRTModuleJNI.FileWriterCallback_writeBlock(swigCPtr, this, arg1, arg2, arg3);
  }

  public boolean flush() {
    return FXCRTModuleJNI.FileWriterCallback_flush(swigCPtr, this);
  }

  public void release() {
    FXCRTModuleJNI.FileWriterCallback_release(swigCPtr, this);
  }

}
