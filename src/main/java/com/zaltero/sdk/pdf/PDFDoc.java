package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileStreamCallback;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.common.Font;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.objects.PDFObject;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.fdf.FDFDoc;

/**
 * Wrapper over the native PDFDoc; its calls go to PDFModuleJNI.
 */
public class PDFDoc extends Base {
  private transient long swigCPtr;

  public PDFDoc(long cPtr, boolean cMemoryOwn) {
    super(PDFModuleJNI.PDFDoc_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(PDFDoc obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_PDFDoc(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public PDFDoc() throws PDFException {
    this(PDFModuleJNI.new_PDFDoc__SWIG_0(), true);
  }

  public PDFDoc(String arg1) throws PDFException {
    this(PDFModuleJNI.new_PDFDoc__SWIG_1(arg1), true);
  }

  public PDFDoc(byte[] arg1) throws PDFException {
    this(PDFModuleJNI.new_PDFDoc__SWIG_2(arg1), true);
  }

  public PDFDoc(FileReaderCallback fileReaderCallback, boolean arg2) throws PDFException {
    this(PDFModuleJNI.new_PDFDoc__SWIG_3(FileReaderCallback.getCPtr(fileReaderCallback), fileReaderCallback, arg2), true);
  }

  public PDFDoc(PDFDoc pdfDoc) {
    this(PDFModuleJNI.new_PDFDoc__SWIG_4(PDFDoc.getCPtr(pdfDoc), pdfDoc), true);
  }

  public Font getFont(int arg1) throws PDFException {
    return new Font(PDFModuleJNI.PDFDoc_getFont(swigCPtr, this, arg1), true);
  }

  public int checkPassword(byte[] arg1) throws PDFException {
    return PDFModuleJNI.PDFDoc_checkPassword__SWIG_0(swigCPtr, this, arg1);
  }

  public int checkPassword(String arg1) throws PDFException {
    return PDFModuleJNI.PDFDoc_checkPassword__SWIG_1(swigCPtr, this, arg1);
  }

  public boolean isXFA() throws PDFException {
    return PDFModuleJNI.PDFDoc_isXFA(swigCPtr, this);
  }

  public Progressive startSaveAs(String arg1, int arg2, PauseCallback pauseCallback) throws PDFException {
    long cPtr = PDFModuleJNI.PDFDoc_startSaveAs__SWIG_0(swigCPtr, this, arg1, arg2, PauseCallback.getCPtr(pauseCallback), pauseCallback);
    return (cPtr == 0) ? null : new Progressive(cPtr, true);
  }

  public Progressive startSaveAs(FileWriterCallback fileWriterCallback, int arg2, PauseCallback pauseCallback) throws PDFException {
    long cPtr = PDFModuleJNI.PDFDoc_startSaveAs__SWIG_1(swigCPtr, this, FileWriterCallback.getCPtr(fileWriterCallback), fileWriterCallback, arg2, PauseCallback.getCPtr(pauseCallback), pauseCallback);
    return (cPtr == 0) ? null : new Progressive(cPtr, true);
  }

  public boolean saveAsWrapperFile(String arg1, WrapperData wrapperData, int arg3, String arg4) throws PDFException {
    return PDFModuleJNI.PDFDoc_saveAsWrapperFile(swigCPtr, this, arg1, WrapperData.getCPtr(wrapperData), wrapperData, arg3, arg4);
  }

  public boolean isWrapper() throws PDFException {
    return PDFModuleJNI.PDFDoc_isWrapper(swigCPtr, this);
  }

  public WrapperData getWrapperData() throws PDFException {
    return new WrapperData(PDFModuleJNI.PDFDoc_getWrapperData(swigCPtr, this), true);
  }

  public PayLoadData getPayLoadData() throws PDFException {
    return new PayLoadData(PDFModuleJNI.PDFDoc_getPayLoadData(swigCPtr, this), true);
  }

  public Progressive startGetPayloadFile(FileWriterCallback fileWriterCallback, PauseCallback pauseCallback) throws PDFException {
    long cPtr = PDFModuleJNI.PDFDoc_startGetPayloadFile(swigCPtr, this, FileWriterCallback.getCPtr(fileWriterCallback), fileWriterCallback, PauseCallback.getCPtr(pauseCallback), pauseCallback);
    return (cPtr == 0) ? null : new Progressive(cPtr, true);
  }

  public Progressive startSaveAsPayloadFile(String arg1, String arg2, String arg3, String arg4, float arg5, int arg6, PauseCallback pauseCallback) throws PDFException {
    long cPtr = PDFModuleJNI.PDFDoc_startSaveAsPayloadFile(swigCPtr, this, arg1, arg2, arg3, arg4, arg5, arg6, PauseCallback.getCPtr(pauseCallback), pauseCallback);
    return (cPtr == 0) ? null : new Progressive(cPtr, true);
  }

  public int getUserPermissions() throws PDFException {
    return PDFModuleJNI.PDFDoc_getUserPermissions(swigCPtr, this);
  }

  public int getWrapperType() throws PDFException {
    return PDFModuleJNI.PDFDoc_getWrapperType(swigCPtr, this);
  }

  public int getWrapperOffset() throws PDFException {
    return PDFModuleJNI.PDFDoc_getWrapperOffset(swigCPtr, this);
  }

  public int getFileSize() throws PDFException {
    return PDFModuleJNI.PDFDoc_getFileSize(swigCPtr, this);
  }

  public boolean isEncrypted() throws PDFException {
    return PDFModuleJNI.PDFDoc_isEncrypted(swigCPtr, this);
  }

  public int getPasswordType() throws PDFException {
    return PDFModuleJNI.PDFDoc_getPasswordType(swigCPtr, this);
  }

  public PDFDictionary getTrailer() throws PDFException {
    long cPtr = PDFModuleJNI.PDFDoc_getTrailer(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
  }

  public PDFDictionary getInfo() throws PDFException {
    long cPtr = PDFModuleJNI.PDFDoc_getInfo(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
  }

  public SecurityHandler getSecurityHandler() throws PDFException {
    return new SecurityHandler(PDFModuleJNI.PDFDoc_getSecurityHandler(swigCPtr, this), true);
  }

  public boolean setSecurityHandler(SecurityHandler securityHandler) throws PDFException {
    return PDFModuleJNI.PDFDoc_setSecurityHandler(swigCPtr, this, SecurityHandler.getCPtr(securityHandler), securityHandler);
  }

  public boolean removeSecurity() throws PDFException {
    return PDFModuleJNI.PDFDoc_removeSecurity(swigCPtr, this);
  }

  public int getEncryptionType() throws PDFException {
    return PDFModuleJNI.PDFDoc_getEncryptionType(swigCPtr, this);
  }

  public PDFDictionary getEncryptDict() throws PDFException {
    long cPtr = PDFModuleJNI.PDFDoc_getEncryptDict(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
  }

  public void clearRenderCache() throws PDFException {
    PDFModuleJNI.PDFDoc_clearRenderCache(swigCPtr, this);
  }

  public int getSignatureCount() throws PDFException {
    return PDFModuleJNI.PDFDoc_getSignatureCount(swigCPtr, this);
  }

  public boolean hasForm() throws PDFException {
    return PDFModuleJNI.PDFDoc_hasForm(swigCPtr, this);
  }

  public boolean isEmpty() throws PDFException {
    return PDFModuleJNI.PDFDoc_isEmpty(swigCPtr, this);
  }

  public Signature getSignature(int arg1) throws PDFException {
    return new Signature(PDFModuleJNI.PDFDoc_getSignature(swigCPtr, this, arg1), true);
  }

  public PDFPage getPage(int arg1) throws PDFException {
    return new PDFPage(PDFModuleJNI.PDFDoc_getPage(swigCPtr, this, arg1), true);
  }

  public int getPageCount() throws PDFException {
    return PDFModuleJNI.PDFDoc_getPageCount(swigCPtr, this);
  }

  public boolean removeAllHeaderFooters() throws PDFException {
    return PDFModuleJNI.PDFDoc_removeAllHeaderFooters(swigCPtr, this);
  }

  public boolean removePage(int arg1) throws PDFException {
    return PDFModuleJNI.PDFDoc_removePage__SWIG_0(swigCPtr, this, arg1);
  }

  public boolean removePage(PDFPage pdfPage) throws PDFException {
    return PDFModuleJNI.PDFDoc_removePage__SWIG_1(swigCPtr, this, PDFPage.getCPtr(pdfPage), pdfPage);
  }

  public int addIndirectObject(PDFObject pdfObject) throws PDFException {
    return PDFModuleJNI.PDFDoc_addIndirectObject(swigCPtr, this, PDFObject.getCPtr(pdfObject), pdfObject);
  }

  public boolean saveAs(String arg1, int arg2) throws PDFException {
    return PDFModuleJNI.PDFDoc_saveAs(swigCPtr, this, arg1, arg2);
  }

  /** Imports the given kinds of data (types) of fdfDoc into the pages of pageRange. */
  public boolean importFromFDF(FDFDoc fdfDoc, int types, Range pageRange) throws PDFException {
    return PDFModuleJNI.PDFDoc_importFromFDF(swigCPtr, this, FDFDoc.getCPtr(fdfDoc), fdfDoc, types, Range.getCPtr(pageRange), pageRange);
  }

  /** Exports the given kinds of data (types) of the pages of pageRange into fdfDoc. */
  public boolean exportToFDF(FDFDoc fdfDoc, int types, Range pageRange) throws PDFException {
    return PDFModuleJNI.PDFDoc_exportToFDF(swigCPtr, this, FDFDoc.getCPtr(fdfDoc), fdfDoc, types, Range.getCPtr(pageRange), pageRange);
  }

  public PDFDictionary getCatalog() throws PDFException {
    long cPtr = PDFModuleJNI.PDFDoc_getCatalog(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
  }

  public PageBasicInfo getPageBasicInfo(int arg1) throws PDFException {
    return new PageBasicInfo(PDFModuleJNI.PDFDoc_getPageBasicInfo(swigCPtr, this, arg1), true);
  }

  public int getDisplayMode() throws PDFException {
    return PDFModuleJNI.PDFDoc_getDisplayMode(swigCPtr, this);
  }

  public void setDisplayMode(int arg1) throws PDFException {
    PDFModuleJNI.PDFDoc_setDisplayMode(swigCPtr, this, arg1);
  }

  public ReadingBookmark getReadingBookmark(int arg1) throws PDFException {
    return new ReadingBookmark(PDFModuleJNI.PDFDoc_getReadingBookmark(swigCPtr, this, arg1), true);
  }

  public int getReadingBookmarkCount() throws PDFException {
    return PDFModuleJNI.PDFDoc_getReadingBookmarkCount(swigCPtr, this);
  }

  public Progressive startLoad(byte[] arg1, boolean arg2, PauseCallback pauseCallback) throws PDFException {
    long cPtr = PDFModuleJNI.PDFDoc_startLoad(swigCPtr, this, arg1, arg2, PauseCallback.getCPtr(pauseCallback), pauseCallback);
    return (cPtr == 0) ? null : new Progressive(cPtr, true);
  }

  public int load(byte[] arg1) throws PDFException {
    return PDFModuleJNI.PDFDoc_load(swigCPtr, this, arg1);
  }

  public boolean reload() throws PDFException {
    return PDFModuleJNI.PDFDoc_reload(swigCPtr, this);
  }

  public void setCacheFile(FileStreamCallback fileStreamCallback, boolean arg2) throws PDFException {
    PDFModuleJNI.PDFDoc_setCacheFile(swigCPtr, this, FileStreamCallback.getCPtr(fileStreamCallback), fileStreamCallback, arg2);
  }

  public void insertDocument(int arg1, PDFDoc pdfDoc, int arg3) throws PDFException {
    PDFModuleJNI.PDFDoc_insertDocument__SWIG_0(swigCPtr, this, arg1, PDFDoc.getCPtr(pdfDoc), pdfDoc, arg3);
  }

  public void insertDocument(int arg1, PDFDoc pdfDoc, int arg3, String arg4) throws PDFException {
    PDFModuleJNI.PDFDoc_insertDocument__SWIG_1(swigCPtr, this, arg1, PDFDoc.getCPtr(pdfDoc), pdfDoc, arg3, arg4);
  }

  public PDFPage insertPage(int arg1, float arg2, float arg3) throws PDFException {
    return new PDFPage(PDFModuleJNI.PDFDoc_insertPage__SWIG_0(swigCPtr, this, arg1, arg2, arg3), true);
  }

  public PDFPage insertPage(int arg1, int arg2) throws PDFException {
    return new PDFPage(PDFModuleJNI.PDFDoc_insertPage__SWIG_1(swigCPtr, this, arg1, arg2), true);
  }

  public boolean movePageTo(PDFPage pdfPage, int arg2) throws PDFException {
    return PDFModuleJNI.PDFDoc_movePageTo(swigCPtr, this, PDFPage.getCPtr(pdfPage), pdfPage, arg2);
  }

  public Progressive startImportPagesFromFilePath(int arg1, String arg2, byte[] arg3, int arg4, String arg5, Range range, PauseCallback pauseCallback) throws PDFException {
    long cPtr = PDFModuleJNI.PDFDoc_startImportPagesFromFilePath(swigCPtr, this, arg1, arg2, arg3, arg4, arg5, Range.getCPtr(range), range, PauseCallback.getCPtr(pauseCallback), pauseCallback);
    return (cPtr == 0) ? null : new Progressive(cPtr, true);
  }

  public Progressive startImportPages(int arg1, PDFDoc pdfDoc, int arg3, String arg4, Range range, PauseCallback pauseCallback) throws PDFException {
    long cPtr = PDFModuleJNI.PDFDoc_startImportPages(swigCPtr, this, arg1, PDFDoc.getCPtr(pdfDoc), pdfDoc, arg3, arg4, Range.getCPtr(range), range, PauseCallback.getCPtr(pauseCallback), pauseCallback);
    return (cPtr == 0) ? null : new Progressive(cPtr, true);
  }

}
