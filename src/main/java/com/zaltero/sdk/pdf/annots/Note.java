package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native Note; its calls go to AnnotsModuleJNI.
 */
public class Note extends Markup {
  private transient long swigCPtr;

  public Note(long cPtr, boolean cMemoryOwn) {
    super(AnnotsModuleJNI.Note_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Note obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_Note(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Note() {
    this(AnnotsModuleJNI.new_Note__SWIG_0(), true);
  }

  public Note(Annot annot) {
    this(AnnotsModuleJNI.new_Note__SWIG_1(Annot.getCPtr(annot), annot), true);
  }

  public void setIconName(String arg1) throws PDFException {
    AnnotsModuleJNI.Note_setIconName(swigCPtr, this, arg1);
  }

  public String getIconName() throws PDFException {
    return AnnotsModuleJNI.Note_getIconName(swigCPtr, this);
  }

  public void setOpenStatus(boolean arg1) throws PDFException {
    AnnotsModuleJNI.Note_setOpenStatus(swigCPtr, this, arg1);
  }

  public boolean getOpenStatus() throws PDFException {
    return AnnotsModuleJNI.Note_getOpenStatus(swigCPtr, this);
  }

  public void setState(int arg1) throws PDFException {
    AnnotsModuleJNI.Note_setState(swigCPtr, this, arg1);
  }

  public int getState() throws PDFException {
    return AnnotsModuleJNI.Note_getState(swigCPtr, this);
  }

  public boolean isStateAnnot() throws PDFException {
    return AnnotsModuleJNI.Note_isStateAnnot(swigCPtr, this);
  }

  public int getStateModel() throws PDFException {
    return AnnotsModuleJNI.Note_getStateModel(swigCPtr, this);
  }

  public Markup getReplyTo() throws PDFException {
    return new Markup(AnnotsModuleJNI.Note_getReplyTo(swigCPtr, this), true);
  }

}
