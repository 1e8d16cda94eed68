package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native Envelope; its calls go to SecurityModuleJNI.
 */
public class Envelope extends Base {
  private transient long swigCPtr;

  public Envelope(long cPtr, boolean cMemoryOwn) {
    super(SecurityModuleJNI.Envelope_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Envelope obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SecurityModuleJNI.delete_Envelope(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Envelope(byte[] key) {
    this(SecurityModuleJNI.new_Envelope__SWIG_0(key), true);
  }

  public Envelope(String pfxFilePath) {
    this(SecurityModuleJNI.new_Envelope__SWIG_1(pfxFilePath), true);
  }

  public Envelope(Envelope envelope) {
    this(SecurityModuleJNI.new_Envelope__SWIG_2(Envelope.getCPtr(envelope), envelope), true);
  }

  public byte[] getDecryptionKey(String password, byte[] encryptedKey) throws PDFException {
    return SecurityModuleJNI.Envelope_getDecryptionKey(swigCPtr, this, password, encryptedKey);
  }

}
