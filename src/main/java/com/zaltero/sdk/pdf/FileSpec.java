package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileStreamCallback;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.objects.PDFObject;

/**
 * Wrapper over the native FileSpec; its calls go to FileSpecModuleJNI.
 */
public class FileSpec extends Base {
  private transient long swigCPtr;

  public FileSpec(long cPtr, boolean cMemoryOwn) {
    super(FileSpecModuleJNI.FileSpec_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(FileSpec obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FileSpecModuleJNI.delete_FileSpec(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean embed(String arg1) throws PDFException {
    return FileSpecModuleJNI.FileSpec_embed__SWIG_0(swigCPtr, this, arg1);
  }

  public boolean embed(PDFObject pdfObject) throws PDFException {
    return FileSpecModuleJNI.FileSpec_embed__SWIG_1(swigCPtr, this, PDFObject.getCPtr(pdfObject), pdfObject);
  }

  public boolean embed(FileStreamCallback fileStreamCallback) throws PDFException {
    return FileSpecModuleJNI.FileSpec_embed__SWIG_2(swigCPtr, this, FileStreamCallback.getCPtr(fileStreamCallback), fileStreamCallback);
  }

  public boolean exportToFile(String arg1) throws PDFException {
    return FileSpecModuleJNI.FileSpec_exportToFile(swigCPtr, this, arg1);
  }

  public DateTime getCreationDateTime() throws PDFException {
    return new DateTime(FileSpecModuleJNI.FileSpec_getCreationDateTime(swigCPtr, this), true);
  }

  public String getDescription() throws PDFException {
    return FileSpecModuleJNI.FileSpec_getDescription(swigCPtr, this);
  }

  public PDFDictionary getDict() throws PDFException {
    long cPtr = FileSpecModuleJNI.FileSpec_getDict(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
  }

  public FileReaderCallback getFileData() throws PDFException {
    long cPtr = FileSpecModuleJNI.FileSpec_getFileData(swigCPtr, this);
    return (cPtr == 0) ? null : new FileReaderCallback(cPtr, false);
  }

  public String getFileName() throws PDFException {
    return FileSpecModuleJNI.FileSpec_getFileName(swigCPtr, this);
  }

  public int getFileSize() throws PDFException {
    return FileSpecModuleJNI.FileSpec_getFileSize(swigCPtr, this);
  }

  public DateTime getModifiedDateTime() throws PDFException {
    return new DateTime(FileSpecModuleJNI.FileSpec_getModifiedDateTime(swigCPtr, this), true);
  }

  public String getSubtype() throws PDFException {
    return FileSpecModuleJNI.FileSpec_getSubtype(swigCPtr, this);
  }

  public boolean isEmbedded() throws PDFException {
    return FileSpecModuleJNI.FileSpec_isEmbedded(swigCPtr, this);
  }

  public boolean isEmpty() throws PDFException {
    return FileSpecModuleJNI.FileSpec_isEmpty(swigCPtr, this);
  }

  public void setCreationDateTime(DateTime dateTime) throws PDFException {
    FileSpecModuleJNI.FileSpec_setCreationDateTime(swigCPtr, this, DateTime.getCPtr(dateTime), dateTime);
  }

  public void setDescription(String arg1) throws PDFException {
    FileSpecModuleJNI.FileSpec_setDescription(swigCPtr, this, arg1);
  }

  public void setFileName(String arg1) throws PDFException {
    FileSpecModuleJNI.FileSpec_setFileName(swigCPtr, this, arg1);
  }

  public void setModifiedDateTime(DateTime dateTime) throws PDFException {
    FileSpecModuleJNI.FileSpec_setModifiedDateTime(swigCPtr, this, DateTime.getCPtr(dateTime), dateTime);
  }

  public FileSpec(PDFDoc pdfDoc) throws PDFException {
    this(FileSpecModuleJNI.new_FileSpec__SWIG_0(PDFDoc.getCPtr(pdfDoc), pdfDoc), true);
  }

  public FileSpec(PDFDoc pdfDoc, PDFObject pdfObject) throws PDFException {
    this(FileSpecModuleJNI.new_FileSpec__SWIG_1(PDFDoc.getCPtr(pdfDoc), pdfDoc, PDFObject.getCPtr(pdfObject), pdfObject), true);
  }

  public FileSpec(FileSpec fileSpec) {
    this(FileSpecModuleJNI.new_FileSpec__SWIG_2(FileSpec.getCPtr(fileSpec), fileSpec), true);
  }

}
