package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.common.fxcrt.RectF;

/**
 * Wrapper over the native Annot; its calls go to AnnotsModuleJNI.
 */
public class Annot extends Base {
  private transient long swigCPtr;

  public Annot(long cPtr, boolean cMemoryOwn) {
    super(AnnotsModuleJNI.Annot_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Annot obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_Annot(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Annot(PDFPage pdfPage, PDFDictionary pdfDictionary) throws PDFException {
    this(AnnotsModuleJNI.new_Annot__SWIG_0(PDFPage.getCPtr(pdfPage), pdfPage, PDFDictionary.getCPtr(pdfDictionary), pdfDictionary), true);
  }

  public Annot(Annot annot) {
    this(AnnotsModuleJNI.new_Annot__SWIG_1(Annot.getCPtr(annot), annot), true);
  }

  public Annot() {
    this(AnnotsModuleJNI.new_Annot__SWIG_2(), true);
  }

  public int getType() throws PDFException {
    return AnnotsModuleJNI.Annot_getType(swigCPtr, this);
  }

  public boolean isEmpty() throws PDFException {
    return AnnotsModuleJNI.Annot_isEmpty(swigCPtr, this);
  }

  public boolean isMarkup() throws PDFException {
    return AnnotsModuleJNI.Annot_isMarkup(swigCPtr, this);
  }

  public boolean move(RectF rectF) throws PDFException {
    return AnnotsModuleJNI.Annot_move__SWIG_0(swigCPtr, this, RectF.getCPtr(rectF), rectF);
  }

  public boolean move(RectF rectF, boolean arg2) throws PDFException {
    return AnnotsModuleJNI.Annot_move__SWIG_1(swigCPtr, this, RectF.getCPtr(rectF), rectF, arg2);
  }

  public RectF getRect() throws PDFException {
    return new RectF(AnnotsModuleJNI.Annot_getRect(swigCPtr, this), true);
  }

  public void setFlags(int arg1) throws PDFException {
    AnnotsModuleJNI.Annot_setFlags(swigCPtr, this, arg1);
  }

  public int getFlags() throws PDFException {
    return AnnotsModuleJNI.Annot_getFlags(swigCPtr, this);
  }

  public int getIndex() throws PDFException {
    return AnnotsModuleJNI.Annot_getIndex(swigCPtr, this);
  }

  public String getContent() throws PDFException {
    return AnnotsModuleJNI.Annot_getContent(swigCPtr, this);
  }

  public void setModifiedDateTime(DateTime dateTime) throws PDFException {
    AnnotsModuleJNI.Annot_setModifiedDateTime(swigCPtr, this, DateTime.getCPtr(dateTime), dateTime);
  }

  public DateTime getModifiedDateTime() throws PDFException {
    return new DateTime(AnnotsModuleJNI.Annot_getModifiedDateTime(swigCPtr, this), true);
  }

  public void setContent(String arg1) throws PDFException {
    AnnotsModuleJNI.Annot_setContent(swigCPtr, this, arg1);
  }

  public void setBorderInfo(BorderInfo borderInfo) throws PDFException {
    AnnotsModuleJNI.Annot_setBorderInfo(swigCPtr, this, BorderInfo.getCPtr(borderInfo), borderInfo);
  }

  public BorderInfo getBorderInfo() throws PDFException {
    return new BorderInfo(AnnotsModuleJNI.Annot_getBorderInfo(swigCPtr, this), true);
  }

  public void setBorderColor(int arg1) throws PDFException {
    AnnotsModuleJNI.Annot_setBorderColor(swigCPtr, this, arg1);
  }

  public int getBorderColor() throws PDFException {
    return AnnotsModuleJNI.Annot_getBorderColor(swigCPtr, this);
  }

  public boolean resetAppearanceStream() throws PDFException {
    return AnnotsModuleJNI.Annot_resetAppearanceStream__SWIG_0(swigCPtr, this);
  }

  public boolean resetAppearanceStream(boolean arg1) throws PDFException {
    return AnnotsModuleJNI.Annot_resetAppearanceStream__SWIG_1(swigCPtr, this, arg1);
  }

  public Matrix2D getDisplayMatrix(Matrix2D matrix2D) throws PDFException {
    return new Matrix2D(AnnotsModuleJNI.Annot_getDisplayMatrix(swigCPtr, this, Matrix2D.getCPtr(matrix2D), matrix2D), true);
  }

  public PDFPage getPage() throws PDFException {
    return new PDFPage(AnnotsModuleJNI.Annot_getPage(swigCPtr, this), true);
  }

  public PDFDictionary getDict() throws PDFException {
    long cPtr = AnnotsModuleJNI.Annot_getDict(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
  }

  public PDFDictionary cloneDict() throws PDFException {
    long cPtr = AnnotsModuleJNI.Annot_cloneDict(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
  }

  public String getUniqueID() throws PDFException {
    return AnnotsModuleJNI.Annot_getUniqueID(swigCPtr, this);
  }

  public void setUniqueID(String arg1) throws PDFException {
    AnnotsModuleJNI.Annot_setUniqueID(swigCPtr, this, arg1);
  }


  /**
   * Annotation types, numbered in the order of the PDF annotation subtypes (Text is 1): the code
   * compares getType() with 12 for StrikeOut and 14 for Caret.
   */
  public final static int e_FreeText = 3;
  public final static int e_Line = 4;
  public final static int e_Square = 5;
  public final static int e_Circle = 6;
  public final static int e_Polygon = 7;
  public final static int e_PolyLine = 8;
  public final static int e_Highlight = 9;
  public final static int e_Underline = 10;
  public final static int e_Squiggly = 11;
  public final static int e_StrikeOut = 12;
  public final static int e_Stamp = 13;
  public final static int e_Caret = 14;
  public final static int e_Ink = 15;
  public final static int e_FileAttachment = 17;

  /** Annotation flag bits, as in the PDF annotation flags (Print is bit 3). */
  public final static int e_FlagPrint = 4;

}
