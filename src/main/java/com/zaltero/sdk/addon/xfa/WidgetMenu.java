package com.zaltero.sdk.addon.xfa;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native WidgetMenu; its calls go to XFAModuleJNI.
 */
public class WidgetMenu extends Base {
  private transient long swigCPtr;

  public WidgetMenu(long cPtr, boolean cMemoryOwn) {
    super(XFAModuleJNI.WidgetMenu_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(WidgetMenu obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XFAModuleJNI.delete_WidgetMenu(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean canUndo() throws PDFException {
    return XFAModuleJNI.WidgetMenu_canUndo(swigCPtr, this);
  }

  public boolean canRedo() throws PDFException {
    return XFAModuleJNI.WidgetMenu_canRedo(swigCPtr, this);
  }

  public boolean undo() throws PDFException {
    return XFAModuleJNI.WidgetMenu_undo(swigCPtr, this);
  }

  public boolean redo() throws PDFException {
    return XFAModuleJNI.WidgetMenu_redo(swigCPtr, this);
  }

  public boolean canCopy() throws PDFException {
    return XFAModuleJNI.WidgetMenu_canCopy(swigCPtr, this);
  }

  public boolean canPaste() throws PDFException {
    return XFAModuleJNI.WidgetMenu_canPaste(swigCPtr, this);
  }

  public boolean canDelete() throws PDFException {
    return XFAModuleJNI.WidgetMenu_canDelete(swigCPtr, this);
  }

  public String copy() throws PDFException {
    return XFAModuleJNI.WidgetMenu_copy(swigCPtr, this);
  }

  public boolean selectAll() throws PDFException {
    return XFAModuleJNI.WidgetMenu_selectAll(swigCPtr, this);
  }

  public boolean isEmpty() throws PDFException {
    return XFAModuleJNI.WidgetMenu_isEmpty(swigCPtr, this);
  }

  public WidgetMenu(XFAWidget xfaWidget) throws PDFException {
    this(XFAModuleJNI.new_WidgetMenu__SWIG_0(XFAWidget.getCPtr(xfaWidget), xfaWidget), true);
  }

  public WidgetMenu(WidgetMenu widgetMenu) {
    this(XFAModuleJNI.new_WidgetMenu__SWIG_1(WidgetMenu.getCPtr(widgetMenu), widgetMenu), true);
  }

}
