package com.zaltero.sdk.pdf;

import android.graphics.Bitmap;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.pdf.interform.Field;
import com.zaltero.sdk.common.fxcrt.FileStreamCallback;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.common.Progressive;

/**
 * Wrapper over the native Signature; its calls go to SignatureModuleJNI.
 */
public class Signature extends Field {
  private transient long swigCPtr;

  public Signature(long cPtr, boolean cMemoryOwn) {
    super(SignatureModuleJNI.Signature_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Signature obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SignatureModuleJNI.delete_Signature(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Signature(Field field) {
    this(SignatureModuleJNI.new_Signature__SWIG_0(Field.getCPtr(field), field), true);
  }

  public Signature(PDFDoc pdfDoc, PDFDictionary pdfDictionary) {
    this(SignatureModuleJNI.new_Signature__SWIG_1(PDFDoc.getCPtr(pdfDoc), pdfDoc, PDFDictionary.getCPtr(pdfDictionary), pdfDictionary), true);
  }

  public Progressive startSign(String arg1, byte[] arg2, int arg3, String arg4, Object arg5, PauseCallback pauseCallback) throws PDFException {
    long cPtr = SignatureModuleJNI.Signature_startSign__SWIG_0(swigCPtr, this, arg1, arg2, arg3, arg4, arg5, PauseCallback.getCPtr(pauseCallback), pauseCallback);
    return (cPtr == 0) ? null : new Progressive(cPtr, true);
  }

  public Progressive startSign(String arg1, byte[] arg2, int arg3, SignatureArray signatureArray, String arg5, Object arg6, PauseCallback pauseCallback) throws PDFException {
    long cPtr = SignatureModuleJNI.Signature_startSign__SWIG_1(swigCPtr, this, arg1, arg2, arg3, SignatureArray.getCPtr(signatureArray), signatureArray, arg5, arg6, PauseCallback.getCPtr(pauseCallback), pauseCallback);
    return (cPtr == 0) ? null : new Progressive(cPtr, true);
  }

  public Progressive startSign(String arg1, byte[] arg2, int arg3, SignatureArray signatureArray, PDFDictionary pdfDictionary, String arg6, Object arg7, PauseCallback pauseCallback) throws PDFException {
    long cPtr = SignatureModuleJNI.Signature_startSign__SWIG_2(swigCPtr, this, arg1, arg2, arg3, SignatureArray.getCPtr(signatureArray), signatureArray, PDFDictionary.getCPtr(pdfDictionary), pdfDictionary, arg6, arg7, PauseCallback.getCPtr(pauseCallback), pauseCallback);
    return (cPtr == 0) ? null : new Progressive(cPtr, true);
  }

  public Progressive startSign(FileStreamCallback fileStreamCallback, byte[] arg2, int arg3, String arg4, Object arg5, PauseCallback pauseCallback) throws PDFException {
    long cPtr = SignatureModuleJNI.Signature_startSign__SWIG_3(swigCPtr, this, FileStreamCallback.getCPtr(fileStreamCallback), fileStreamCallback, arg2, arg3, arg4, arg5, PauseCallback.getCPtr(pauseCallback), pauseCallback);
    return (cPtr == 0) ? null : new Progressive(cPtr, true);
  }

  public Progressive startSign(String arg1, byte[] arg2, int arg3, FileStreamCallback fileStreamCallback, Object arg5, PauseCallback pauseCallback) throws PDFException {
    long cPtr = SignatureModuleJNI.Signature_startSign__SWIG_4(swigCPtr, this, arg1, arg2, arg3, FileStreamCallback.getCPtr(fileStreamCallback), fileStreamCallback, arg5, PauseCallback.getCPtr(pauseCallback), pauseCallback);
    return (cPtr == 0) ? null : new Progressive(cPtr, true);
  }

  public Progressive startSign(FileStreamCallback fileStreamCallback, byte[] arg2, int arg3, FileStreamCallback fileStreamCallback4, Object arg5, PauseCallback pauseCallback) throws PDFException {
    long cPtr = SignatureModuleJNI.Signature_startSign__SWIG_5(swigCPtr, this, FileStreamCallback.getCPtr(fileStreamCallback), fileStreamCallback, arg2, arg3, FileStreamCallback.getCPtr(fileStreamCallback4), fileStreamCallback4, arg5, PauseCallback.getCPtr(pauseCallback), pauseCallback);
    return (cPtr == 0) ? null : new Progressive(cPtr, true);
  }

  public String getCertificateInfo(String arg1) throws PDFException {
    return SignatureModuleJNI.Signature_getCertificateInfo(swigCPtr, this, arg1);
  }

  public int getDocPermission() throws PDFException {
    return SignatureModuleJNI.Signature_getDocPermission(swigCPtr, this);
  }

  public PDFDoc getDocument() throws PDFException {
    return new PDFDoc(SignatureModuleJNI.Signature_getDocument(swigCPtr, this), true);
  }

  public String getFilter() throws PDFException {
    return SignatureModuleJNI.Signature_getFilter(swigCPtr, this);
  }

  public int getState() throws PDFException {
    return SignatureModuleJNI.Signature_getState(swigCPtr, this);
  }

  public PagingSealSignature getPagingSealSignature() throws PDFException {
    return new PagingSealSignature(SignatureModuleJNI.Signature_getPagingSealSignature(swigCPtr, this), true);
  }

  public boolean isSigned() throws PDFException {
    return SignatureModuleJNI.Signature_isSigned(swigCPtr, this);
  }

  public boolean generateAppearance() throws PDFException {
    return SignatureModuleJNI.Signature_generateAppearance(swigCPtr, this);
  }

  public void setAppearanceFlags(int arg1) throws PDFException {
    SignatureModuleJNI.Signature_setAppearanceFlags(swigCPtr, this, arg1);
  }

  public boolean isEmpty() {
    return SignatureModuleJNI.Signature_isEmpty(swigCPtr, this);
  }

  public void setFilter(String arg1) throws PDFException {
    SignatureModuleJNI.Signature_setFilter(swigCPtr, this, arg1);
  }

  public void setSubFilter(String arg1) throws PDFException {
    SignatureModuleJNI.Signature_setSubFilter(swigCPtr, this, arg1);
  }

  public void setKeyValue(int arg1, String arg2) throws PDFException {
    SignatureModuleJNI.Signature_setKeyValue(swigCPtr, this, arg1, arg2);
  }

  public String getCert(int arg1) throws PDFException {
    return SignatureModuleJNI.Signature_getCert(swigCPtr, this, arg1);
  }

  public void setImage(Image image, int arg2) throws PDFException {
    SignatureModuleJNI.Signature_setImage__SWIG_0(swigCPtr, this, Image.getCPtr(image), image, arg2);
  }

  public void setImage(String arg1, int arg2) throws PDFException {
    SignatureModuleJNI.Signature_setImage__SWIG_1(swigCPtr, this, arg1, arg2);
  }

  public void setBitmap(Bitmap arg1) throws PDFException {
    SignatureModuleJNI.Signature_setBitmap(swigCPtr, this, arg1);
  }

  public Bitmap getBitmap() throws PDFException {
    return SignatureModuleJNI.Signature_getBitmap(swigCPtr, this);
  }

  public void setSignTime(DateTime dateTime) throws PDFException {
    SignatureModuleJNI.Signature_setSignTime(swigCPtr, this, DateTime.getCPtr(dateTime), dateTime);
  }

}
