package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.common.fxcrt.RectFArray;

/**
 * Wrapper over the native EditorParagraphRich; its calls go to EditorModuleJNI.
 */
public class EditorParagraphRich extends Base {
  private transient long swigCPtr;

  public EditorParagraphRich(long cPtr, boolean cMemoryOwn) {
    super(EditorModuleJNI.EditorParagraphRich_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(EditorParagraphRich obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EditorModuleJNI.delete_EditorParagraphRich(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public EditorParagraphRich(EditorParagraphRich editorParagraphRich) {
    this(EditorModuleJNI.new_EditorParagraphRich(EditorParagraphRich.getCPtr(editorParagraphRich), editorParagraphRich), true);
  }

  public void changeFormatListNumber(int arg1) {
    EditorModuleJNI.EditorParagraphRich_changeFormatListNumber(swigCPtr, this, arg1);
  }

  public void changeFormatListSymbol(int arg1) {
    EditorModuleJNI.EditorParagraphRich_changeFormatListSymbol(swigCPtr, this, arg1);
  }

  public void changeFormatAlignment(int arg1) {
    EditorModuleJNI.EditorParagraphRich_changeFormatAlignment(swigCPtr, this, arg1);
  }

  public void changeFormatFont(String arg1) {
    EditorModuleJNI.EditorParagraphRich_changeFormatFont(swigCPtr, this, arg1);
  }

  public void changeFormatFontSize(float arg1) {
    EditorModuleJNI.EditorParagraphRich_changeFormatFontSize(swigCPtr, this, arg1);
  }

  public void changeFormatBold(boolean arg1, String arg2) {
    EditorModuleJNI.EditorParagraphRich_changeFormatBold(swigCPtr, this, arg1, arg2);
  }

  public void changeFormatItalic(boolean arg1, String arg2) {
    EditorModuleJNI.EditorParagraphRich_changeFormatItalic(swigCPtr, this, arg1, arg2);
  }

  public void changeFormatColor(int arg1) {
    EditorModuleJNI.EditorParagraphRich_changeFormatColor(swigCPtr, this, arg1);
  }

  public int getAlignment() {
    return EditorModuleJNI.EditorParagraphRich_getAlignment(swigCPtr, this);
  }

  public String getFontName() {
    return EditorModuleJNI.EditorParagraphRich_getFontName(swigCPtr, this);
  }

  public float getFontSize() {
    return EditorModuleJNI.EditorParagraphRich_getFontSize(swigCPtr, this);
  }

  public boolean isBold() {
    return EditorModuleJNI.EditorParagraphRich_isBold(swigCPtr, this);
  }

  public boolean isItalic() {
    return EditorModuleJNI.EditorParagraphRich_isItalic(swigCPtr, this);
  }

  public boolean insertWord(int arg1, boolean arg2) {
    return EditorModuleJNI.EditorParagraphRich_insertWord(swigCPtr, this, arg1, arg2);
  }

  public String getParagraphText() {
    return EditorModuleJNI.EditorParagraphRich_getParagraphText(swigCPtr, this);
  }

  public boolean isEmpty() {
    return EditorModuleJNI.EditorParagraphRich_isEmpty(swigCPtr, this);
  }

  public RectF getContentRect() {
    return new RectF(EditorModuleJNI.EditorParagraphRich_getContentRect(swigCPtr, this), true);
  }

  public boolean equal(EditorParagraphRich editorParagraphRich) {
    return EditorModuleJNI.EditorParagraphRich_equal(swigCPtr, this, EditorParagraphRich.getCPtr(editorParagraphRich), editorParagraphRich);
  }

  public boolean isNewParagraph() {
    return EditorModuleJNI.EditorParagraphRich_isNewParagraph(swigCPtr, this);
  }

  public void onEditingSelect() {
    EditorModuleJNI.EditorParagraphRich_onEditingSelect(swigCPtr, this);
  }

  public boolean isSelected() {
    return EditorModuleJNI.EditorParagraphRich_isSelected(swigCPtr, this);
  }

  public void onEditingSelectedAll() {
    EditorModuleJNI.EditorParagraphRich_onEditingSelectedAll(swigCPtr, this);
  }

  public String onEditingCopy() {
    return EditorModuleJNI.EditorParagraphRich_onEditingCopy(swigCPtr, this);
  }

  public void onEditingPaste(String arg1) {
    EditorModuleJNI.EditorParagraphRich_onEditingPaste(swigCPtr, this, arg1);
  }

  public RectFArray getMatchRects() throws PDFException {
    return new RectFArray(EditorModuleJNI.EditorParagraphRich_getMatchRects(swigCPtr, this), true);
  }

}
