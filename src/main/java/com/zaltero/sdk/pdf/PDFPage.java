package com.zaltero.sdk.pdf;

import com.zaltero.sdk.pdf.annots.Annot;
import android.graphics.Bitmap;
import com.zaltero.sdk.pdf.graphics.GraphicsObject;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.objects.PDFObject;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.annots.RichTextStyle;

/**
 * Wrapper over the native PDFPage; its calls go to PDFModuleJNI.
 */
public class PDFPage extends GraphicsObjects {
  private transient long swigCPtr;

  public PDFPage(long cPtr, boolean cMemoryOwn) {
    super(PDFModuleJNI.PDFPage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(PDFPage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_PDFPage(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public PDFPage(PDFDoc pdfDoc, PDFDictionary pdfDictionary) {
    this(PDFModuleJNI.new_PDFPage__SWIG_0(PDFDoc.getCPtr(pdfDoc), pdfDoc, PDFDictionary.getCPtr(pdfDictionary), pdfDictionary), true);
  }

  public PDFPage(GraphicsObjects graphicsObjects) {
    this(PDFModuleJNI.new_PDFPage__SWIG_1(GraphicsObjects.getCPtr(graphicsObjects), graphicsObjects), true);
  }

  public PDFDoc getDocument() throws PDFException {
    return new PDFDoc(PDFModuleJNI.PDFPage_getDocument(swigCPtr, this), true);
  }

  public int getIndex() throws PDFException {
    return PDFModuleJNI.PDFPage_getIndex(swigCPtr, this);
  }

  public boolean isParsed() throws PDFException {
    return PDFModuleJNI.PDFPage_isParsed(swigCPtr, this);
  }

  public Progressive startParse(int arg1, PauseCallback pauseCallback, boolean arg3) throws PDFException {
    long cPtr = PDFModuleJNI.PDFPage_startParse(swigCPtr, this, arg1, PauseCallback.getCPtr(pauseCallback), pauseCallback, arg3);
    return (cPtr == 0) ? null : new Progressive(cPtr, true);
  }

  public PDFDictionary getDict() throws PDFException {
    long cPtr = PDFModuleJNI.PDFPage_getDict(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
  }

  public float getWidth() throws PDFException {
    return PDFModuleJNI.PDFPage_getWidth(swigCPtr, this);
  }

  public float getHeight() throws PDFException {
    return PDFModuleJNI.PDFPage_getHeight(swigCPtr, this);
  }

  public void setSize(float arg1, float arg2) throws PDFException {
    PDFModuleJNI.PDFPage_setSize__SWIG_0(swigCPtr, this, arg1, arg2);
  }

  public void setSize(int arg1) throws PDFException {
    PDFModuleJNI.PDFPage_setSize__SWIG_1(swigCPtr, this, arg1);
  }

  public int getAnnotCount() throws PDFException {
    return PDFModuleJNI.PDFPage_getAnnotCount(swigCPtr, this);
  }

  public Annot getAnnot(int arg1) throws PDFException {
    return new Annot(PDFModuleJNI.PDFPage_getAnnot(swigCPtr, this, arg1), true);
  }

  public Annot addAnnot(int arg1, RectF rectF) throws PDFException {
    return new Annot(PDFModuleJNI.PDFPage_addAnnot__SWIG_0(swigCPtr, this, arg1, RectF.getCPtr(rectF), rectF), true);
  }

  public Annot addAnnot(PDFDictionary pdfDictionary) throws PDFException {
    return new Annot(PDFModuleJNI.PDFPage_addAnnot__SWIG_1(swigCPtr, this, PDFDictionary.getCPtr(pdfDictionary), pdfDictionary), true);
  }

  public boolean removeAnnot(Annot annot) throws PDFException {
    return PDFModuleJNI.PDFPage_removeAnnot(swigCPtr, this, Annot.getCPtr(annot), annot);
  }

  public void clearRenderCache() throws PDFException {
    PDFModuleJNI.PDFPage_clearRenderCache(swigCPtr, this);
  }

  public float getUserUnitSize() throws PDFException {
    return PDFModuleJNI.PDFPage_getUserUnitSize(swigCPtr, this);
  }

  public PDFDictionary getResources() throws PDFException {
    long cPtr = PDFModuleJNI.PDFPage_getResources(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
  }

  public RectF getBox(int arg1) throws PDFException {
    return new RectF(PDFModuleJNI.PDFPage_getBox(swigCPtr, this, arg1), true);
  }

  public void setBox(int arg1, RectF rectF) throws PDFException {
    PDFModuleJNI.PDFPage_setBox(swigCPtr, this, arg1, RectF.getCPtr(rectF), rectF);
  }

  public int getRotation() throws PDFException {
    return PDFModuleJNI.PDFPage_getRotation(swigCPtr, this);
  }

  public void setRotation(int arg1) throws PDFException {
    PDFModuleJNI.PDFPage_setRotation(swigCPtr, this, arg1);
  }

  public boolean flatten(boolean arg1, int arg2) throws PDFException {
    return PDFModuleJNI.PDFPage_flatten(swigCPtr, this, arg1, arg2);
  }

  public boolean flattenAnnot(Annot annot) throws PDFException {
    return PDFModuleJNI.PDFPage_flattenAnnot(swigCPtr, this, Annot.getCPtr(annot), annot);
  }

  public void setThumbnail(Bitmap arg1) throws PDFException {
    PDFModuleJNI.PDFPage_setThumbnail(swigCPtr, this, arg1);
  }

  public Bitmap loadThumbnail() throws PDFException {
    return PDFModuleJNI.PDFPage_loadThumbnail(swigCPtr, this);
  }

  public boolean addImageFromFilePath(String arg1, PointF pointF, float arg3, float arg4, boolean arg5) throws PDFException {
    return PDFModuleJNI.PDFPage_addImageFromFilePath(swigCPtr, this, arg1, PointF.getCPtr(pointF), pointF, arg3, arg4, arg5);
  }

  public Signature addSignature(RectF rectF) throws PDFException {
    return new Signature(PDFModuleJNI.PDFPage_addSignature__SWIG_0(swigCPtr, this, RectF.getCPtr(rectF), rectF), true);
  }

  public Signature addSignature(RectF rectF, String arg2) throws PDFException {
    return new Signature(PDFModuleJNI.PDFPage_addSignature__SWIG_1(swigCPtr, this, RectF.getCPtr(rectF), rectF, arg2), true);
  }

  public Signature addSignature(RectF rectF, String arg2, int arg3, boolean arg4) throws PDFException {
    return new Signature(PDFModuleJNI.PDFPage_addSignature__SWIG_2(swigCPtr, this, RectF.getCPtr(rectF), rectF, arg2, arg3, arg4), true);
  }

  public boolean addText(String arg1, RectF rectF, RichTextStyle richTextStyle, Matrix2D matrix2D, boolean arg5, boolean arg6) throws PDFException {
    return PDFModuleJNI.PDFPage_addText__SWIG_0(swigCPtr, this, arg1, RectF.getCPtr(rectF), rectF, RichTextStyle.getCPtr(richTextStyle), richTextStyle, Matrix2D.getCPtr(matrix2D), matrix2D, arg5, arg6);
  }

  public long addText(String arg1, RectF rectF, RichTextStyle richTextStyle, int arg4, int arg5, boolean arg6) throws PDFException {
    return PDFModuleJNI.PDFPage_addText__SWIG_1(swigCPtr, this, arg1, RectF.getCPtr(rectF), rectF, RichTextStyle.getCPtr(richTextStyle), richTextStyle, arg4, arg5, arg6);
  }

  public boolean transform(Matrix2D matrix2D, boolean arg2, boolean arg3) throws PDFException {
    return PDFModuleJNI.PDFPage_transform(swigCPtr, this, Matrix2D.getCPtr(matrix2D), matrix2D, arg2, arg3);
  }

  public RectF calcContentBBox(int arg1) throws PDFException {
    return new RectF(PDFModuleJNI.PDFPage_calcContentBBox(swigCPtr, this, arg1), true);
  }

  public PDFObject getContents() throws PDFException {
    long cPtr = PDFModuleJNI.PDFPage_getContents(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFObject(cPtr, false);
  }

  public boolean removeAllWatermarks() throws PDFException {
    return PDFModuleJNI.PDFPage_removeAllWatermarks(swigCPtr, this);
  }

  public boolean normalize() throws PDFException {
    return PDFModuleJNI.PDFPage_normalize(swigCPtr, this);
  }

  public void setClipRect(RectF rectF) throws PDFException {
    PDFModuleJNI.PDFPage_setClipRect(swigCPtr, this, RectF.getCPtr(rectF), rectF);
  }

  public PDFObject getInheritedAttribute(String arg1) throws PDFException {
    long cPtr = PDFModuleJNI.PDFPage_getInheritedAttribute(swigCPtr, this, arg1);
    return (cPtr == 0) ? null : new PDFObject(cPtr, false);
  }

  public Matrix2D getDisplayMatrix(int arg1, int arg2, int arg3, int arg4, int arg5) throws PDFException {
    return new Matrix2D(PDFModuleJNI.PDFPage_getDisplayMatrix(swigCPtr, this, arg1, arg2, arg3, arg4, arg5), true);
  }

  public GraphicsObject getGraphicsObjectAtPoint(PointF pointF, float arg2, int arg3) throws PDFException {
    long cPtr = PDFModuleJNI.PDFPage_getGraphicsObjectAtPoint(swigCPtr, this, PointF.getCPtr(pointF), pointF, arg2, arg3);
    return (cPtr == 0) ? null : new GraphicsObject(cPtr, false);
  }

}
