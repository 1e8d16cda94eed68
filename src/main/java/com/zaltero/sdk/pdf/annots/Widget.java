package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.pdf.actions.Action;
import com.zaltero.sdk.pdf.interform.Control;
import com.zaltero.sdk.pdf.interform.Field;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native Widget; its calls go to AnnotsModuleJNI.
 */
public class Widget extends Annot {
  private transient long swigCPtr;

  public Widget(long cPtr, boolean cMemoryOwn) {
    super(AnnotsModuleJNI.Widget_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Widget obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_Widget(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Widget() {
    this(AnnotsModuleJNI.new_Widget__SWIG_0(), true);
  }

  public Widget(Annot annot) {
    this(AnnotsModuleJNI.new_Widget__SWIG_1(Annot.getCPtr(annot), annot), true);
  }

  public Field getField() throws PDFException {
    return new Field(AnnotsModuleJNI.Widget_getField(swigCPtr, this), true);
  }

  public Control getControl() throws PDFException {
    return new Control(AnnotsModuleJNI.Widget_getControl(swigCPtr, this), true);
  }

  public void setAction(Action action) throws PDFException {
    AnnotsModuleJNI.Widget_setAction(swigCPtr, this, Action.getCPtr(action), action);
  }

  public Action getAction() throws PDFException {
    return new Action(AnnotsModuleJNI.Widget_getAction(swigCPtr, this), true);
  }

  public void removeAction() throws PDFException {
    AnnotsModuleJNI.Widget_removeAction(swigCPtr, this);
  }

  public void setHighlightingMode(int arg1) throws PDFException {
    AnnotsModuleJNI.Widget_setHighlightingMode(swigCPtr, this, arg1);
  }

  public int getHighlightingMode() throws PDFException {
    return AnnotsModuleJNI.Widget_getHighlightingMode(swigCPtr, this);
  }

}
