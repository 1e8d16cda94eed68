package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native Codec; its calls go to CommonModuleJNI.
 */
public class Codec extends Base {
  private transient long swigCPtr;

  public Codec(long cPtr, boolean cMemoryOwn) {
    super(CommonModuleJNI.Codec_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Codec obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_Codec(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static byte[] base64Encode(byte[] arg1) throws PDFException {
    return CommonModuleJNI.Codec_base64Encode(arg1);
  }

  public static byte[] base64Decode(byte[] arg1) throws PDFException {
    return CommonModuleJNI.Codec_base64Decode(arg1);
  }

  public static byte[] flateCompress(byte[] arg1) throws PDFException {
    return CommonModuleJNI.Codec_flateCompress(arg1);
  }

  public static byte[] flateDecompress(byte[] arg1) throws PDFException {
    return CommonModuleJNI.Codec_flateDecompress(arg1);
  }

  public Codec() {
    this(CommonModuleJNI.new_Codec(), true);
  }

}
