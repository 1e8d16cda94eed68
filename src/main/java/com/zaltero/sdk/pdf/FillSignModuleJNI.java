/*
 * Declares the native entry points for FillSign and FillSignObject, for the signature and text
 * variants built from a FillSignObject handle, and for the text data and data-array types. Each
 * class group follows one pattern: an upcast to the base-class handle, constructors that return a
 * new handle, a delete that frees one, then its operations. Native objects are passed as a long
 * handle followed by their Java wrapper, and object results come back as raw handles.
 */
package com.zaltero.sdk.pdf;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.pdf.graphics.FormXObject;
import com.zaltero.sdk.pdf.graphics.TextState;

public class FillSignModuleJNI {
  public final static native long FillSignObject_SWIGUpcast(long jarg1);
  /**
   * Equality is decided on the native side from the two handles, not by Java reference identity,
   * and it declares no PDFException.
   */
  public final static native boolean FillSignObject_equal(long jarg1, FillSignObject jarg1_, long jarg2, FillSignObject jarg2_);
  public final static native boolean FillSignObject_generateContent(long jarg1, FillSignObject jarg1_) throws PDFException;
  public final static native long FillSignObject_getFormXObject(long jarg1, FillSignObject jarg1_) throws PDFException;
  public final static native long FillSignObject_getRect(long jarg1, FillSignObject jarg1_) throws PDFException;
  public final static native int FillSignObject_getType(long jarg1, FillSignObject jarg1_) throws PDFException;
  public final static native boolean FillSignObject_isEmpty(long jarg1, FillSignObject jarg1_);
  /**
   * move takes a center point, a rotation angle and a width but no height, whereas
   * FillSign_addObject takes both width and height.
   */
  public final static native void FillSignObject_move(long jarg1, FillSignObject jarg1_, long jarg2, PointF jarg2_, float jarg3, float jarg4, int jarg5) throws PDFException;
  public final static native void delete_FillSignObject(long jarg1);
  public final static native long new_FillSignObject__SWIG_0(long jarg1, FillSignObject jarg1_);
  /**
   * The no-argument constructors here and for the signature, text-data and text variants take no
   * handle at all.
   */
  public final static native long new_FillSignObject__SWIG_1();
  public final static native long FillSign_SWIGUpcast(long jarg1);
  public final static native void delete_FillSign(long jarg1);
  /**
   * Of the two FillSign constructors, only the page-based one declares PDFException; the one
   * taking a FillSign handle does not.
   */
  public final static native long new_FillSign__SWIG_0(long jarg1, PDFPage jarg1_) throws PDFException;
  public final static native long new_FillSign__SWIG_1(long jarg1, FillSign jarg1_);
  public final static native boolean FillSign_isEmpty(long jarg1, FillSign jarg1_);
  public final static native long FillSign_addObject(long jarg1, FillSign jarg1_, int jarg2, long jarg3, PointF jarg3_, float jarg4, float jarg5, int jarg6) throws PDFException;
  /**
   * The text add call passes, in order, a data-array handle, a point, a rotation angle, a width,
   * an alignment int and a boolean content flag, with no height.
   */
  public final static native long FillSign_addTextObject(long jarg1, FillSign jarg1_, long jarg2, TextFillSignObjectDataArray jarg2_, long jarg3, PointF jarg3_, float jarg4, float jarg5, int jarg6, boolean jarg7) throws PDFException;
  public final static native boolean FillSign_removeObject(long jarg1, FillSign jarg1_, long jarg2, FillSignObject jarg2_) throws PDFException;
  public final static native long FillSign_getObjectAtDevicePoint(long jarg1, FillSign jarg1_, long jarg2, PointF jarg2_, long jarg3, Matrix2D jarg3_) throws PDFException;
  public final static native long FillSign_getObjectAtPoint(long jarg1, FillSign jarg1_, long jarg2, PointF jarg2_) throws PDFException;
  public final static native long FillSign_getObjectByFormXObject(long jarg1, FillSign jarg1_, long jarg2, FormXObject jarg2_) throws PDFException;
  public final static native long SignatureFillSignObject_SWIGUpcast(long jarg1);
  public final static native void delete_SignatureFillSignObject(long jarg1);
  /**
   * SignatureFillSignObject and TextFillSignObject each have a constructor that takes a
   * FillSignObject handle.
   */
  public final static native long new_SignatureFillSignObject__SWIG_0(long jarg1, FillSignObject jarg1_);
  public final static native long new_SignatureFillSignObject__SWIG_1();
  /**
   * setBitmap receives an android.graphics.Bitmap object directly instead of a native handle.
   */
  public final static native void SignatureFillSignObject_setBitmap(long jarg1, SignatureFillSignObject jarg1_, Bitmap jarg2) throws PDFException;
  public final static native boolean SignatureFillSignObject_isInitialsType(long jarg1, SignatureFillSignObject jarg1_) throws PDFException;
  public final static native long TextFillSignObjectData_SWIGUpcast(long jarg1);
  public final static native void delete_TextFillSignObjectData(long jarg1);
  /**
   * A text data item pairs a TextState handle with a String, and TextFillSignObjectData_set takes
   * that same pair to change both at once.
   */
  public final static native long new_TextFillSignObjectData__SWIG_0(long jarg1, TextState jarg1_, String jarg2);
  public final static native long new_TextFillSignObjectData__SWIG_1();
  public final static native long new_TextFillSignObjectData__SWIG_2(long jarg1, TextFillSignObjectData jarg1_);
  public final static native String TextFillSignObjectData_text_get(long jarg1, TextFillSignObjectData jarg1_);
  public final static native void TextFillSignObjectData_text_set(long jarg1, TextFillSignObjectData jarg1_, String jarg2);
  /**
   * text_state_get returns a raw TextState handle, while text_get returns a Java String.
   */
  public final static native long TextFillSignObjectData_text_state_get(long jarg1, TextFillSignObjectData jarg1_);
  public final static native void TextFillSignObjectData_text_state_set(long jarg1, TextFillSignObjectData jarg1_, long jarg2, TextState jarg2_);
  public final static native void TextFillSignObjectData_set(long jarg1, TextFillSignObjectData jarg1_, long jarg2, TextState jarg2_, String jarg3);
  public final static native void delete_TextFillSignObjectDataArray(long jarg1);
  public final static native long new_TextFillSignObjectDataArray__SWIG_0();
  public final static native long new_TextFillSignObjectDataArray__SWIG_1(long jarg1, TextFillSignObjectDataArray jarg1_);
  /**
   * Array size and indices are long rather than int, and none of the array operations declare
   * PDFException.
   */
  public final static native long TextFillSignObjectDataArray_getSize(long jarg1, TextFillSignObjectDataArray jarg1_);
  public final static native long TextFillSignObjectDataArray_getAt(long jarg1, TextFillSignObjectDataArray jarg1_, long jarg2);
  public final static native void TextFillSignObjectDataArray_add(long jarg1, TextFillSignObjectDataArray jarg1_, long jarg2, TextFillSignObjectData jarg2_);
  public final static native void TextFillSignObjectDataArray_removeAt(long jarg1, TextFillSignObjectDataArray jarg1_, long jarg2);
  public final static native void TextFillSignObjectDataArray_removeAll(long jarg1, TextFillSignObjectDataArray jarg1_);
  /**
   * insertAt takes the index before the item handle.
   */
  public final static native void TextFillSignObjectDataArray_insertAt(long jarg1, TextFillSignObjectDataArray jarg1_, long jarg2, long jarg3, TextFillSignObjectData jarg3_);
  public final static native long TextFillSignObject_SWIGUpcast(long jarg1);
  public final static native void delete_TextFillSignObject(long jarg1);
  public final static native long new_TextFillSignObject__SWIG_0(long jarg1, FillSignObject jarg1_);
  public final static native long new_TextFillSignObject__SWIG_1();
  public final static native boolean TextFillSignObject_isCombFieldMode(long jarg1, TextFillSignObject jarg1_) throws PDFException;
  /**
   * getTextDataArray returns a raw handle, which is left for the caller to wrap.
   */
  public final static native long TextFillSignObject_getTextDataArray(long jarg1, TextFillSignObject jarg1_) throws PDFException;
}
