/*
 * Passes native page-editing events to Java. Each event method forwards to
 * EditorPageCallbackModuleJNI, and the no-argument constructor connects the new native object to
 * this Java instance as a SWIG director, so native calls can reach Java overrides. Subclasses
 * override the caret, menu, undo, invalidation, format and activation methods to react to those
 * events. swigCMemOwn tracks ownership of the native object; delete, swigDirectorDisconnect and
 * the two ownership methods change it.
 */
package com.zaltero.sdk;

import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.EditorPage;
import com.zaltero.sdk.pdf.EditorParagraphRich;

public class EditorPageCallback {
  private transient long swigCPtr;
  /**
   * True means delete frees the native object; the ownership methods flip it and report the change
   * to native code.
   */
  protected transient boolean swigCMemOwn;

  public EditorPageCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(EditorPageCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before the native delete and zeroes the address after it, so repeated calls,
   * including from finalize, free the object at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EditorPageCallbackModuleJNI.delete_EditorPageCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Drops ownership first, so the delete that follows only zeroes the address and never frees the
   * native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void release() {
    EditorPageCallbackModuleJNI.EditorPageCallback_release(swigCPtr, this);
  }

  public void onFormatChange(EditorParagraphRich editRich, String fontName, float fontSize, int fontColor, int lineSpace, int indent, int algn, boolean blod, boolean italic) {
    EditorPageCallbackModuleJNI.EditorPageCallback_onFormatChange(swigCPtr, this, EditorParagraphRich.getCPtr(editRich), editRich, fontName, fontSize, fontColor, lineSpace, indent, algn, blod, italic);
  }

  public void deactivateEditer(EditorPage editPage, EditorParagraphRich editRich) {
    EditorPageCallbackModuleJNI.EditorPageCallback_deactivateEditer(swigCPtr, this, EditorPage.getCPtr(editPage), editPage, EditorParagraphRich.getCPtr(editRich), editRich);
  }

  public void setChangeMark(EditorPage editPage) {
    EditorPageCallbackModuleJNI.EditorPageCallback_setChangeMark(swigCPtr, this, EditorPage.getCPtr(editPage), editPage);
  }

  public void onAddUndoItem(boolean isUndo) {
    EditorPageCallbackModuleJNI.EditorPageCallback_onAddUndoItem(swigCPtr, this, isUndo);
  }

  public void onActiveEditer(EditorPage editPage, EditorParagraphRich editRich, RectF rect) {
    // Page, paragraph and rectangle arguments are sent as native addresses together with the Java
    // objects; a null one becomes address 0.
    EditorPageCallbackModuleJNI.EditorPageCallback_onActiveEditer(swigCPtr, this, EditorPage.getCPtr(editPage), editPage, EditorParagraphRich.getCPtr(editRich), editRich, RectF.getCPtr(rect), rect);
  }

  public void onContentRectChanged(EditorParagraphRich editRich, RectF rect) {
    EditorPageCallbackModuleJNI.EditorPageCallback_onContentRectChanged(swigCPtr, this, EditorParagraphRich.getCPtr(editRich), editRich, RectF.getCPtr(rect), rect);
  }

  public void invalidateRect(EditorPage editPage, RectF rect, boolean content) {
    EditorPageCallbackModuleJNI.EditorPageCallback_invalidateRect(swigCPtr, this, EditorPage.getCPtr(editPage), editPage, RectF.getCPtr(rect), rect, content);
  }

  public void onShowCaret(EditorPage editPage, boolean bShow, RectF rcCaret) {
    EditorPageCallbackModuleJNI.EditorPageCallback_onShowCaret(swigCPtr, this, EditorPage.getCPtr(editPage), editPage, bShow, RectF.getCPtr(rcCaret), rcCaret);
  }

  public void onCaretPosChanged(EditorPage editPage, RectF rcCaret) {
    EditorPageCallbackModuleJNI.EditorPageCallback_onCaretPosChanged(swigCPtr, this, EditorPage.getCPtr(editPage), editPage, RectF.getCPtr(rcCaret), rcCaret);
  }

  public void onUnspportEditerSelect(EditorPage editPage) {
    EditorPageCallbackModuleJNI.EditorPageCallback_onUnspportEditerSelect(swigCPtr, this, EditorPage.getCPtr(editPage), editPage);
  }

  public void onEditorShowMenu(EditorParagraphRich editRich, RectF rect, int count) {
    EditorPageCallbackModuleJNI.EditorPageCallback_onEditorShowMenu(swigCPtr, this, EditorParagraphRich.getCPtr(editRich), editRich, RectF.getCPtr(rect), rect, count);
  }

  public void onEditorHiddenMenu(EditorParagraphRich editRich) {
    EditorPageCallbackModuleJNI.EditorPageCallback_onEditorHiddenMenu(swigCPtr, this, EditorParagraphRich.getCPtr(editRich), editRich);
  }

  public void onRemoveEditUndoItems() {
    EditorPageCallbackModuleJNI.EditorPageCallback_onRemoveEditUndoItems(swigCPtr, this);
  }

  public EditorPageCallback() {
    this(EditorPageCallbackModuleJNI.new_EditorPageCallback(), true);
    // Runs after this(), so swigCPtr already holds the new native object; it passes the current
    // ownership flag and false.
    EditorPageCallbackModuleJNI.EditorPageCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // After this call, neither delete nor finalize frees the native object from Java, and the
    // native side is told of the change.
    EditorPageCallbackModuleJNI.EditorPageCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    // Makes delete and finalize free the native object again, and passes the change on to native
    // code.
    EditorPageCallbackModuleJNI.EditorPageCallback_change_ownership(this, swigCPtr, true);
  }

}
