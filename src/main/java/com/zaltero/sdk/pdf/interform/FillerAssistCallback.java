package com.zaltero.sdk.pdf.interform;

import com.zaltero.sdk.pdf.actions.Action;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;

/**
 * Callback object whose methods the native library calls back (through InterFormModuleJNI); subclasses
 * override the ones they answer.
 */
public class FillerAssistCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public FillerAssistCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FillerAssistCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
      }
      swigCPtr = 0;
    }
  }

  public int getVersion() {
    return InterFormModuleJNI.FillerAssistCallback_getVersion(swigCPtr, this);
  }

  public void release() {
    InterFormModuleJNI.FillerAssistCallback_release(swigCPtr, this);
  }

  public void editingMonitorOnCaretChanged(int arg1) {
    InterFormModuleJNI.FillerAssistCallback_editingMonitorOnCaretChanged(swigCPtr, this, arg1);
  }

  public void editingMonitorOnContentChanged(String arg1) {
    InterFormModuleJNI.FillerAssistCallback_editingMonitorOnContentChanged(swigCPtr, this, arg1);
  }

  public void reportInvalidValue(String arg1, String arg2) {
    InterFormModuleJNI.FillerAssistCallback_reportInvalidValue(swigCPtr, this, arg1, arg2);
  }

  public void refresh(PDFPage pdfPage, RectF rectF) {
    InterFormModuleJNI.FillerAssistCallback_refresh(swigCPtr, this, PDFPage.getCPtr(pdfPage), pdfPage, RectF.getCPtr(rectF), rectF);
  }

  public void executeAction(PDFPage pdfPage, Action action) {
    InterFormModuleJNI.FillerAssistCallback_executeAction(swigCPtr, this, PDFPage.getCPtr(pdfPage), pdfPage, Action.getCPtr(action), action);
  }

  public String getClipboardText() {
    return InterFormModuleJNI.FillerAssistCallback_getClipboardText(swigCPtr, this);
  }

  public void setClipboardText(String arg1) {
    InterFormModuleJNI.FillerAssistCallback_setClipboardText(swigCPtr, this, arg1);
  }

  public Object createPopupMenu() {
    return InterFormModuleJNI.FillerAssistCallback_createPopupMenu(swigCPtr, this);
  }

  public boolean appendPopupMenuItem(Object arg1, int arg2, String arg3) {
    return InterFormModuleJNI.FillerAssistCallback_appendPopupMenuItem(swigCPtr, this, arg1, arg2, arg3);
  }

  public boolean enablePopupMenuItem(Object arg1, int arg2, boolean arg3) {
    return InterFormModuleJNI.FillerAssistCallback_enablePopupMenuItem(swigCPtr, this, arg1, arg2, arg3);
  }

  public boolean showPopupMenu(Object arg1, PointF pointF) {
    return InterFormModuleJNI.FillerAssistCallback_showPopupMenu(swigCPtr, this, arg1, PointF.getCPtr(pointF), pointF);
  }

  public void destroyPopupMenu(Object arg1) {
    InterFormModuleJNI.FillerAssistCallback_destroyPopupMenu(swigCPtr, this, arg1);
  }

  public void focusGotOnControl(Control control, String arg2) {
    InterFormModuleJNI.FillerAssistCallback_focusGotOnControl(swigCPtr, this, Control.getCPtr(control), control, arg2);
  }

  public void focusLostFromControl(Control control, String arg2) {
    InterFormModuleJNI.FillerAssistCallback_focusLostFromControl(swigCPtr, this, Control.getCPtr(control), control, arg2);
  }

  public boolean setTimerCallback(int arg1, TimerCallback timerCallback, Integer arg3) {
    return InterFormModuleJNI.FillerAssistCallback_setTimerCallback(swigCPtr, this, arg1, TimerCallback.getCPtr(timerCallback), timerCallback, arg3);
  }

  public boolean killTimer(int arg1) {
    return InterFormModuleJNI.FillerAssistCallback_killTimer(swigCPtr, this, arg1);
  }

  public FillerAssistCallback() {
    this(InterFormModuleJNI.new_FillerAssistCallback(), true);
    InterFormModuleJNI.FillerAssistCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
