/*
 * Wraps a native stamp annotation: the icon name, rotation and appearance image are read or set by
 * forwarding each call to the native object through swigCPtr. The image can come from the SDK's
 * Image type or directly from an Android Bitmap.
 */
package com.zaltero.sdk.pdf.annots;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Image;

public class Stamp extends Markup {
  private transient long swigCPtr;

  public Stamp(long cPtr, boolean cMemoryOwn) {
    super(AnnotsModuleJNI.Stamp_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public Stamp(Annot in_annot) {
    this(AnnotsModuleJNI.new_Stamp__SWIG_1(Annot.getCPtr(in_annot), in_annot), true);
  }

  public Stamp() {
    this(AnnotsModuleJNI.new_Stamp__SWIG_0(), true);
  }

  public static long getCPtr(Stamp obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Ownership is cleared before the native free, so the following super.delete finds the
        // flag false.
        AnnotsModuleJNI.delete_Stamp(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getIconName() throws PDFException {
    return AnnotsModuleJNI.Stamp_getIconName(swigCPtr, this);
  }

  public void setIconName(String value) throws PDFException {
    AnnotsModuleJNI.Stamp_setIconName(swigCPtr, this, value);
  }

  public int getRotation() throws PDFException {
    return AnnotsModuleJNI.Stamp_getRotation(swigCPtr, this);
  }

  public void setRotation(int clockwise_degrees) throws PDFException {
    AnnotsModuleJNI.Stamp_setRotation(swigCPtr, this, clockwise_degrees);
  }

  public void rotate(int clockwise_degrees) throws PDFException {
    AnnotsModuleJNI.Stamp_rotate(swigCPtr, this, clockwise_degrees);
  }

  public void setImage(Image image, int scaleWidth, int scaleHeight) throws PDFException {
	  // A null image reaches native code as handle 0, and the Image object is passed alongside its
	  // handle.
	  AnnotsModuleJNI.Stamp_setImage(swigCPtr, this, Image.getCPtr(image), image, scaleWidth, scaleHeight);
  }

  public void setBitmap(Bitmap bitmap) throws PDFException {
	  // The Bitmap goes to native code as a Java object, with no handle conversion.
	  AnnotsModuleJNI.Stamp_setBitmap(swigCPtr, this, bitmap);
  }

}
