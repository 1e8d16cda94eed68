package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileStreamCallback;
import com.zaltero.sdk.common.fxcrt.PauseCallback;

/**
 * Callback object whose methods the native library calls back (through SignatureModuleJNI); subclasses
 * override the ones they answer.
 */
public class SignatureCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public SignatureCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SignatureCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
      }
      swigCPtr = 0;
    }
  }

  public SignatureCallback() {
    this(SignatureModuleJNI.new_SignatureCallback(), true);
    SignatureModuleJNI.SignatureCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void release() {
    SignatureModuleJNI.SignatureCallback_release(swigCPtr, this);
  }

  public boolean startCalcDigest(FileReaderCallback fileReaderCallback, int[] arg2, Signature signature, Object arg4) {
    return SignatureModuleJNI.SignatureCallback_startCalcDigest(swigCPtr, this, FileReaderCallback.getCPtr(fileReaderCallback), fileReaderCallback, arg2, Signature.getCPtr(signature), signature, arg4);
  }

  public byte[] getDigest(Object arg1) {
    return SignatureModuleJNI.SignatureCallback_getDigest(swigCPtr, this, arg1);
  }

  public int continueCalcDigest(Object arg1, PauseCallback pauseCallback) {
    return SignatureModuleJNI.SignatureCallback_continueCalcDigest(swigCPtr, this, arg1, PauseCallback.getCPtr(pauseCallback), pauseCallback);
  }

  public int verifySigState(byte[] arg1, byte[] arg2, Object arg3) {
    return SignatureModuleJNI.SignatureCallback_verifySigState(swigCPtr, this, arg1, arg2, arg3);
  }

  public int checkCertificateValidity(String arg1, byte[] arg2, Object arg3) {
    return SignatureModuleJNI.SignatureCallback_checkCertificateValidity(swigCPtr, this, arg1, arg2, arg3);
  }

  public byte[] sign(byte[] arg1, String arg2, byte[] arg3, int arg4, Object arg5) {
    return SignatureModuleJNI.SignatureCallback_sign__SWIG_0(swigCPtr, this, arg1, arg2, arg3, arg4, arg5);
  }

  public byte[] sign(byte[] arg1, FileStreamCallback fileStreamCallback, byte[] arg3, int arg4, Object arg5) {
    return SignatureModuleJNI.SignatureCallback_sign__SWIG_1(swigCPtr, this, arg1, FileStreamCallback.getCPtr(fileStreamCallback), fileStreamCallback, arg3, arg4, arg5);
  }

  public boolean isNeedPadData() {
    return SignatureModuleJNI.SignatureCallback_isNeedPadData(swigCPtr, this);
  }

}
