/*
 * Exposes a native sound annotation for reading only. Each getter forwards to the native object
 * and returns the sound stream, its encoding details or its file specification, and no setters are
 * offered.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.FileSpec;
import com.zaltero.sdk.pdf.objects.PDFStream;

public class Sound extends Markup {
  private transient long swigCPtr;

  public Sound(long cPtr, boolean cMemoryOwn) {
    // The Markup part gets the pointer from Sound_SWIGUpcast, while swigCPtr keeps the original
    // for this class's calls.
    super(AnnotsModuleJNI.Sound_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public Sound(Annot in_annot) {
    this(AnnotsModuleJNI.new_Sound__SWIG_1(Annot.getCPtr(in_annot), in_annot), true);
  }

  public Sound() {
    this(AnnotsModuleJNI.new_Sound__SWIG_0(), true);
  }

  public static long getCPtr(Sound obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // The inherited ownership flag is cleared before the free, so super.delete, which runs
        // next, finds it false.
        AnnotsModuleJNI.delete_Sound(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public PDFStream getSoundStream() throws PDFException {
    long cPtr = AnnotsModuleJNI.Sound_getSoundStream(swigCPtr, this);
    // A zero handle yields null; otherwise the stream is wrapped without ownership.
    return (cPtr == 0) ? null : new PDFStream(cPtr, false);
  }

  public String getCompressionFormat() throws PDFException {
    return AnnotsModuleJNI.Sound_getCompressionFormat(swigCPtr, this);
  }

  /**
   * Candidate results of getSampleEncodingFormat, which returns the native int as is.
   */
  public final static int e_SampleEncodingFormatRaw = 0;
  public final static int e_SampleEncodingFormatSigned = 1;
  public final static int e_SampleEncodingFormatMuLaw = 2;
  public final static int e_SampleEncodingFormatALaw = 3;

  public int getSampleEncodingFormat() throws PDFException {
    return AnnotsModuleJNI.Sound_getSampleEncodingFormat(swigCPtr, this);
  }

  public float getSamplingRate() throws PDFException {
    return AnnotsModuleJNI.Sound_getSamplingRate(swigCPtr, this);
  }

  public int getChannelCount() throws PDFException {
    return AnnotsModuleJNI.Sound_getChannelCount(swigCPtr, this);
  }

  public int getBits() throws PDFException {
    return AnnotsModuleJNI.Sound_getBits(swigCPtr, this);
  }

  public FileSpec getFileSpec() throws PDFException {
    // Wrapped as owned and not checked for a zero handle, unlike getSoundStream.
    return new FileSpec(AnnotsModuleJNI.Sound_getFileSpec(swigCPtr, this), true);
  }

}
