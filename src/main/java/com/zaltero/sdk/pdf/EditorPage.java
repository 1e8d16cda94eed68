/*
 * Java handle for one editor page, created by Editor.loadEditorPage or copied from another
 * EditorPage. The pointer and hit-test methods pass an x, y pair to native code and return its
 * boolean. The draw methods paint through a Renderer with a Matrix2D. The paragraph getters wrap
 * native results in new owning EditorParagraphRich objects. delete frees the native page at most
 * once before Base releases its part.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.RectF;

public class EditorPage extends Base {
  /**
   * Alignment codes run from 0 to 3.
   */
  public final static int e_EditAlignmentLeft = 0;
  public final static int e_EditAlignmentMid = 1;
  public final static int e_EditAlignmentRight = 2;
  public final static int e_EditAlignmentJustify = 3;
  /**
   * Menu values are distinct single bits, so they can be OR-ed together. For example, Select |
   * Copy gives 0x01 | 0x08 = 0x09.
   */
  public final static int e_EditMenusSelect = 0x01;
  public final static int e_EditMenusSelectAll = 0x02;
  public final static int e_EditMenusPaste = 0x04;
  public final static int e_EditMenusCopy = 0x0008;
  private transient long swigCPtr;
  
  public EditorPage(long cPtr, boolean cMemoryOwn) {
    // Base gets the upcast address, and swigCPtr keeps the one used by the EditorPage_ natives.
    super(EditorModuleJNI.EditorPage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public EditorPage(EditorPage src) {
    this(EditorModuleJNI.new_EditorPage(getCPtr(src), src), true);
  }
  
  public static long getCPtr(EditorPage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public EditorParagraphRich getActiveParagraph() {
	// A new owning wrapper is built on every call, even when native code returns 0, so each result
	// needs its own delete.
	return new EditorParagraphRich(EditorModuleJNI.EditorPage_getActiveParagraph(swigCPtr, this), true);
  }

  public PDFPage getPage() {
	// The returned PDFPage owns its native object.
	return new PDFPage(EditorModuleJNI.EditorPage_getPage(swigCPtr, this), true);
  }
	  
  public void drawEditor(Renderer renderer, Matrix2D m, boolean isLayBelow) {
  	EditorModuleJNI.EditorPage_drawEditor(swigCPtr, this, Renderer.getCPtr(renderer), renderer, Matrix2D.getCPtr(m), m, isLayBelow);
  }
  
  public void drawParagraphBorder(Renderer renderer, Matrix2D m, int viewColor){
	EditorModuleJNI.EditorPage_drawParagraphBorder(swigCPtr, this, Renderer.getCPtr(renderer), renderer, Matrix2D.getCPtr(m), m, viewColor);
  }
  
  public boolean startRealEditing() {
    return EditorModuleJNI.EditorPage_startRealEditing(swigCPtr, this);
  }
  
  public boolean addNewParagraphAtPos(float x, float y, String contents,
      float fontSize, int fontEncoding, int color) {
      // Returns the native call's boolean result as is.
      return EditorModuleJNI.EditorPage_addNewParagraphAtPos(swigCPtr, this, x, y, contents, fontSize, fontEncoding, color);
  }
  
  public void endEditing(boolean isCommit) {
	EditorModuleJNI.EditorPage_endEditing(swigCPtr, this, isCommit);
  }
  
  public boolean hasParagraphAtPoint(float x, float y) {
	return EditorModuleJNI.EditorPage_hasParagraphAtPoint(swigCPtr, this, x, y);
  }
  
  public boolean onLongPress(float x, float y) {
	return EditorModuleJNI.EditorPage_onLongPress(swigCPtr, this, x, y);
  }
  
  public boolean onMouseDown(float x, float y) {
	return EditorModuleJNI.EditorPage_onMouseDown(swigCPtr, this, x, y);
  }
  
  public boolean onMouseMove(float x, float y) {
	return EditorModuleJNI.EditorPage_onMouseMove(swigCPtr, this, x, y);
  }
  
  public boolean onMouseUp(float x, float y) {
	return EditorModuleJNI.EditorPage_onMouseUp(swigCPtr, this, x, y);
  }
  
  public void deactiveParagraph() {
    EditorModuleJNI.EditorPage_deactiveParagraph(swigCPtr, this);
  }
  
  public EditorParagraphRich getNewAddedParagraph(){
	// Like getActiveParagraph, this always builds a new owning wrapper, with no null mapping.
	return new EditorParagraphRich(EditorModuleJNI.EditorPage_getNewAddedParagraph(swigCPtr, this), true);
  }
  
  public void commitResizeRect(RectF rect, int resizeType) {
    // The rectangle goes as a pointer plus the RectF, so it stays reachable during the call.
    EditorModuleJNI.EditorPage_commitResizeRect(swigCPtr, this, RectF.getCPtr(rect), 
        rect, resizeType);
  }
  
  public boolean deleteActiveParagraph() {
	return EditorModuleJNI.EditorPage_deleteActiveParagraph(swigCPtr, this);
  }
  
  public boolean isEmpty() {
    return EditorModuleJNI.EditorPage_isEmpty(swigCPtr, this);
  }
  
  public boolean isEditing(){
	return EditorModuleJNI.EditorPage_isEditing(swigCPtr, this);
  }
  
  public synchronized void delete() {
    // The owner flag is cleared before the native free, so a repeated or concurrent delete,
    // including the one from finalize, cannot free twice.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EditorModuleJNI.delete_EditorPage(swigCPtr);
      }
      // Zeroed even when not owned, so later calls pass 0 rather than a stale address.
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  protected void finalize() {
	delete();
  }
}
