/*
 * Java handle to a native editor reached through EditorModuleJNI and built from a PDFDoc and an
 * EditorPageCallback, or copied from another Editor. loadEditorPage yields per-page EditorPage
 * handles, and setFocusEditPage hands one of them back to the native editor. undo, redo, the
 * unit-operation accessors and killFocus then act on that shared native state. delete frees the
 * native editor at most once before IEditor releases its own part.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.EditorPageCallback;
import com.zaltero.sdk.common.fxcrt.RectF;

public class Editor extends IEditor {
	private transient long swigCPtr;

	public Editor(long cPtr, boolean cMemoryOwn) {
		// IEditor receives the upcast address, while swigCPtr keeps the derived one that every
		// Editor_ native expects.
		super(EditorModuleJNI.Editor_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public Editor(Editor src) {
		this(EditorModuleJNI.new_Editor__SWIG_1(getCPtr(src), src), true);
	}

	public Editor(PDFDoc doc, EditorPageCallback callback) {
		// The callback travels as a pointer plus the Java object, so the object stays reachable
		// during construction.
		this(EditorModuleJNI.new_Editor__SWIG_0(PDFDoc.getCPtr(doc), doc,
				EditorPageCallback.getCPtr(callback), callback), true);
	}

	public static long getCPtr(Editor obj) {
		// Static so a null Editor maps to pointer 0.
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	public void undo() {
		EditorModuleJNI.Editor_undo(swigCPtr, this);
	}
	
	public void redo() {
		EditorModuleJNI.Editor_redo(swigCPtr, this);
	}
	
	public boolean hasSameParagraph(PDFPage page, int index) {
		return EditorModuleJNI.Editor_hasSameParagraph(swigCPtr, this, PDFPage.getCPtr(page), page, index);
	}
	
	public void updateUndoRedoPage(int startPageIndex, int endPageIndex) {
		EditorModuleJNI.Editor_updateUndoRedoPage(swigCPtr, this, startPageIndex, endPageIndex);
	}
	
	public EditorPage loadEditorPage(PDFPage page) {
		// Each call wraps the returned pointer in a new EditorPage that owns it, so every result
		// must be deleted separately.
		return new EditorPage(EditorModuleJNI.Editor_loadEditorPage(
				swigCPtr, this, PDFPage.getCPtr(page),
				page), true);
	}
	
	public void setFocusEditPage(EditorPage page) {
		EditorModuleJNI.Editor_setFocusEditPage(swigCPtr, this, EditorPage.getCPtr(page), page);
	}
	
	public RectF getUnitOpInvaidRect() {
		// The returned RectF owns its native rectangle.
		return new RectF(EditorModuleJNI.Editor_getUnitOpInvaidRect(swigCPtr, this), true);
	}

	public int getUnitOpPageIndex() {
		return EditorModuleJNI.Editor_getUnitOpPageIndex(swigCPtr, this);
	}

	public void setUnitOping(boolean unitOping) {
		EditorModuleJNI.Editor_setUnitOping(swigCPtr, this, unitOping);
	}

	public boolean getUnitOping() {
		return EditorModuleJNI.Editor_getUnitOping(swigCPtr, this);
	}
	
	public boolean isEmpty() {
		return EditorModuleJNI.Editor_isEmpty(swigCPtr, this);
	} 
	
	public void killFocus() {
		EditorModuleJNI.Editor_killFocus(swigCPtr, this);
	}

	public synchronized void delete() {
		// The owner flag is cleared before the native free, so a repeated or concurrent call
		// cannot free twice.
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				EditorModuleJNI.delete_Editor(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	@Override
	protected void finalize() {
		delete();
	}

}
