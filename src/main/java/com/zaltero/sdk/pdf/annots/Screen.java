/*
 * Wraps a native screen annotation and forwards each property read or write to the native object
 * through its own handle. The raw-pointer constructor hands the upcast form of the pointer to
 * Annot and keeps the original here. delete frees this level before calling the superclass's
 * delete.
 */
package com.zaltero.sdk.pdf.annots;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.pdf.actions.Action;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

public class Screen extends Annot {
  private transient long swigCPtr;

  public Screen(long cPtr, boolean cMemoryOwn) {
    // The Annot part receives the pointer converted by Screen_SWIGUpcast, while swigCPtr keeps the
    // unconverted one used by this class's calls.
    super(AnnotsModuleJNI.Screen_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public Screen(Annot in_annot) {
    this(AnnotsModuleJNI.new_Screen__SWIG_1(Annot.getCPtr(in_annot), in_annot), true);
  }

  public Screen() {
    this(AnnotsModuleJNI.new_Screen__SWIG_0(), true);
  }

  public static long getCPtr(Screen obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The ownership flag is inherited; clearing it before the free means super.delete, which
        // runs next, finds it false.
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_Screen(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public PDFDictionary getMKDict() throws PDFException {
    long cPtr = AnnotsModuleJNI.Screen_getMKDict(swigCPtr, this);
    // Null when the native call returns handle 0. A found dictionary is wrapped with ownership
    // false.
    return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
  }

  public void setMKDict(PDFDictionary value) throws PDFException {
    AnnotsModuleJNI.Screen_setMKDict(swigCPtr, this, PDFDictionary.getCPtr(value), value);
  }

  public Action getAction() throws PDFException {
    // Unlike getMKDict, the result is always wrapped as owned, with no check for a zero handle.
    return new Action(AnnotsModuleJNI.Screen_getAction(swigCPtr, this), true);
  }

  public void setAction(Action value) throws PDFException {
    AnnotsModuleJNI.Screen_setAction(swigCPtr, this, Action.getCPtr(value), value);
  }

  public void removeAction() throws PDFException {
    AnnotsModuleJNI.Screen_removeAction(swigCPtr, this);
  }

  public String getTitle() throws PDFException {
    return AnnotsModuleJNI.Screen_getTitle(swigCPtr, this);
  }

  public void setTitle(String value) throws PDFException {
    AnnotsModuleJNI.Screen_setTitle(swigCPtr, this, value);
  }

  public int getRotation() throws PDFException {
    return AnnotsModuleJNI.Screen_getRotation(swigCPtr, this);
  }

  public void setRotation(int value) throws PDFException {
    AnnotsModuleJNI.Screen_setRotation(swigCPtr, this, value);
  }

  public float getOpacity() throws PDFException {
    return AnnotsModuleJNI.Screen_getOpacity(swigCPtr, this);
  }

  public void setOpacity(float opacity) throws PDFException {
    AnnotsModuleJNI.Screen_setOpacity(swigCPtr, this, opacity);
  }

  public Bitmap getBitmap() throws PDFException {
	  return AnnotsModuleJNI.Screen_getBitmap(swigCPtr, this);
  }

  public void setImage(Image image, int scaleWidth, int scaleHeight) throws PDFException {
	  // A null image reaches native code as handle 0. The Image object is passed alongside its
	  // handle.
	  AnnotsModuleJNI.Screen_setImage(swigCPtr, this, Image.getCPtr(image), image, scaleWidth, scaleHeight);
  }

}
