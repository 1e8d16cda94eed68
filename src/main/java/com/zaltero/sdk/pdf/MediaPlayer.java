package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native MediaPlayer; its calls go to PDFModuleJNI.
 */
public class MediaPlayer extends Base {
  private transient long swigCPtr;

  public MediaPlayer(long cPtr, boolean cMemoryOwn) {
    super(PDFModuleJNI.MediaPlayer_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(MediaPlayer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_MediaPlayer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public MediaPlayer(PDFDictionary pdfDictionary) {
    this(PDFModuleJNI.new_MediaPlayer__SWIG_0(PDFDictionary.getCPtr(pdfDictionary), pdfDictionary), true);
  }

  public MediaPlayer(MediaPlayer mediaPlayer) {
    this(PDFModuleJNI.new_MediaPlayer__SWIG_1(MediaPlayer.getCPtr(mediaPlayer), mediaPlayer), true);
  }

  public boolean isEmpty() throws PDFException {
    return PDFModuleJNI.MediaPlayer_isEmpty(swigCPtr, this);
  }

  public PDFDictionary getDict() throws PDFException {
    long cPtr = PDFModuleJNI.MediaPlayer_getDict(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
  }

}
