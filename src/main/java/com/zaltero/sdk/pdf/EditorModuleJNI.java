/*
 * Static native entry points for Editor, EditorPage and EditorParagraphRich. Each wrapper method
 * passes its native pointer as jargN together with the Java object as jargN_, which keeps that
 * object reachable while native code runs. Functions returning long hand back a native address for
 * the caller to wrap. new_ functions create native objects and delete_ functions free them, and
 * the wrapper's owner flag decides whether delete_ is called. SWIGUpcast functions convert a
 * derived pointer into the address expected by the base wrapper.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.EditorPageCallback;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.RectF;

public class EditorModuleJNI {
	/**
	 * Creates a native copy of the given page and is used by the EditorPage copy constructor.
	 */
	public final static native long new_EditorPage(long jarg1, EditorPage jarg1_);
	public final static native long EditorPage_getActiveParagraph(long jarg1, EditorPage jarg1_);
	public final static native long EditorPage_getPage(long jarg1, EditorPage jarg1_);
	/**
	 * Renderer and Matrix2D each arrive as a pointer plus the object. The trailing boolean is the
	 * isLayBelow flag from drawEditor.
	 */
	public final static native void EditorPage_drawEditor(long jarg1, EditorPage jarg1_, long jarg2, Renderer jarg2_, long jarg3, Matrix2D jarg3_, boolean jarg4);
	public final static native void EditorPage_drawParagraphBorder(long jarg1, EditorPage jarg1_, long jarg2, Renderer jarg2_, long jarg3, Matrix2D jarg3_, int jarg4);
	public final static native boolean EditorPage_startRealEditing(long jarg1, EditorPage jarg1_);
	/**
	 * Argument order matches EditorPage.addNewParagraphAtPos: x, y, contents, fontSize,
	 * fontEncoding, color.
	 */
	public final static native boolean EditorPage_addNewParagraphAtPos(long jarg1, EditorPage jarg1_, float jarg2, float jarg3, String jarg4, float jarg5, int jarg6, int jarg7);
	public final static native void EditorPage_endEditing(long jarg1, EditorPage jarg1_, boolean jarg2);
	/**
	 * These take a pair of floats that EditorPage passes unchanged from its x and y parameters.
	 */
	public final static native boolean EditorPage_hasParagraphAtPoint(long jarg1, EditorPage jarg1_, float jarg2, float jarg3);
	public final static native boolean EditorPage_onLongPress(long jarg1, EditorPage jarg1_, float jarg2, float jarg3);
	public final static native boolean EditorPage_onMouseDown(long jarg1, EditorPage jarg1_, float jarg2, float jarg3);
	public final static native boolean EditorPage_onMouseMove(long jarg1, EditorPage jarg1_, float jarg2, float jarg3);
	public final static native boolean EditorPage_onMouseUp(long jarg1, EditorPage jarg1_, float jarg2, float jarg3);
	public final static native void EditorPage_deactiveParagraph(long jarg1, EditorPage jarg1_);
	public final static native long EditorPage_getNewAddedParagraph(long jarg1, EditorPage jarg1_);
	public final static native void EditorPage_commitResizeRect(long jarg1, EditorPage jarg1_, long jarg2, RectF jarg2_, int jarg3);
	public final static native boolean EditorPage_deleteActiveParagraph(long jarg1, EditorPage jarg1_);
	public final static native boolean EditorPage_isEmpty(long jarg1, EditorPage jarg1_);
	public final static native boolean EditorPage_isEditing(long jarg1, EditorPage jarg1_);
	/**
	 * Takes only the pointer, because it is called while the wrapper tears itself down.
	 */
	public final static native void delete_EditorPage(long jarg1);
	/**
	 * Called in the EditorPage constructor to get the address passed to Base.
	 */
	public final static native long EditorPage_SWIGUpcast(long jarg1);
	/**
	 * The EditorParagraphRich natives start here and follow the same pointer-plus-object
	 * convention.
	 */
	public final static native long new_EditorParagraphRich(long jarg1, EditorParagraphRich jarg1_);
	public final static native void EditorParagraphRich_changeFormatListNumber(long jarg1, EditorParagraphRich jarg1_, int jarg2);
	public final static native void EditorParagraphRich_changeFormatListSymbol(long jarg1, EditorParagraphRich jarg1_, int jarg2);
	public final static native void EditorParagraphRich_changeFormatAlignment(long jarg1, EditorParagraphRich jarg1_, int jarg2);
	public final static native void EditorParagraphRich_changeFormatFont(long jarg1, EditorParagraphRich jarg1_, String jarg2);
	public final static native void EditorParagraphRich_changeFormatFontSize(long jarg1, EditorParagraphRich jarg1_, float jarg2);
	/**
	 * Bold and italic take a String beside the flag, unlike underline, which takes the flag alone.
	 */
	public final static native void EditorParagraphRich_changeFormatBold(long jarg1, EditorParagraphRich jarg1_, boolean jarg2, String jarg3);
	public final static native void EditorParagraphRich_changeFormatItalic(long jarg1, EditorParagraphRich jarg1_, boolean jarg2, String jarg3);
	public final static native void EditorParagraphRich_changeFormatUnderline(long jarg1, EditorParagraphRich jarg1_, boolean jarg2);
	public final static native void EditorParagraphRich_changeFormatColor(long jarg1, EditorParagraphRich jarg1_, int jarg2);
	public final static native int EditorParagraphRich_getSymbolIndex(long jarg1, EditorParagraphRich jarg1_);
	public final static native int EditorParagraphRich_getNumberIndex(long jarg1, EditorParagraphRich jarg1_);
	public final static native int EditorParagraphRich_getAlignment(long jarg1, EditorParagraphRich jarg1_);
	public final static native String EditorParagraphRich_getFontName(long jarg1, EditorParagraphRich jarg1_);
	public final static native float EditorParagraphRich_getFontSize(long jarg1, EditorParagraphRich jarg1_);
	public final static native boolean EditorParagraphRich_isBold(long jarg1, EditorParagraphRich jarg1_);
	public final static native boolean EditorParagraphRich_isItalic(long jarg1, EditorParagraphRich jarg1_);
	public final static native boolean EditorParagraphRich_isUnderLine(long jarg1, EditorParagraphRich jarg1_);
	public final static native int EditorParagraphRich_getWordColor(long jarg1, EditorParagraphRich jarg1_);
	public final static native int EditorParagraphRich_getStrokeColor(long jarg1, EditorParagraphRich jarg1_);
	public final static native boolean EditorParagraphRich_insertWord(long jarg1, EditorParagraphRich jarg1_, int jarg2, boolean jarg3);
	public final static native String EditorParagraphRich_getParagraphText(long jarg1, EditorParagraphRich jarg1_);
	public final static native boolean EditorParagraphRich_isEmpty(long jarg1, EditorParagraphRich jarg1_);
	/**
	 * Returns a native address that the caller must wrap.
	 */
	public final static native long EditorParagraphRich_getContentRect(long jarg1, EditorParagraphRich jarg1_);
	public final static native boolean EditorParagraphRich_equal(long jarg1, EditorParagraphRich jarg1_, long jarg2, EditorParagraphRich jarg2_);
	public final static native void delete_EditorParagraphRich(long jarg1);
	public final static native boolean EditorParagraphRich_isNewParagraph(long jarg1, EditorParagraphRich jarg1_);
	public final static native void EditorParagraphRich_onEditingSelect(long jarg1, EditorParagraphRich jarg1_);
	public final static native boolean EditorParagraphRich_isSelected(long jarg1, EditorParagraphRich jarg1_);
	public final static native void EditorParagraphRich_onEditingSelectedAll(long jarg1, EditorParagraphRich jarg1_);
	public final static native String EditorParagraphRich_onEditingCopy(long jarg1, EditorParagraphRich jarg1_);
	public final static native void EditorParagraphRich_onEditingPaste(long jarg1, EditorParagraphRich jarg1_, String jarg2);
	/**
	 * This is the only native in this class declared to throw PDFException.
	 */
	public final static native long EditorParagraphRich_getMatchRects(long jarg1, EditorParagraphRich jarg1_) throws PDFException;
	public final static native long EditorParagraphRich_SWIGUpcast(long jarg1);
	/**
	 * SWIG_0 builds an editor from a document and callback. SWIG_1 copies an existing editor.
	 */
	public final static native long new_Editor__SWIG_0(long jarg1, PDFDoc jarg1_, long jarg2, EditorPageCallback jarg2_);
	public final static native long new_Editor__SWIG_1(long jarg1, Editor jarg1_);
	public final static native long Editor_loadEditorPage(long jarg1, Editor jarg1_, long jarg2, PDFPage jarg2_);
	public final static native void Editor_setFocusEditPage(long jarg1, Editor jarg1_, long jarg2, EditorPage jarg2_);
	/**
	 * Returns a rectangle address that Editor wraps in an owning RectF.
	 */
	public final static native long Editor_getUnitOpInvaidRect(long jarg1, Editor jarg1_);
	public final static native int Editor_getUnitOpPageIndex(long jarg1, Editor jarg1_);
	public final static native void Editor_setUnitOping(long jarg1, Editor jarg1_, boolean jarg2);
	public final static native boolean Editor_getUnitOping(long jarg1, Editor jarg1_);
	public final static native boolean Editor_isEmpty(long jarg1, Editor jarg1_);
	public final static native void Editor_killFocus(long jarg1, Editor jarg1_);
	public final static native void delete_Editor(long jarg1);
	public final static native long Editor_SWIGUpcast(long jarg1);
	
	/**
	 * Called directly by Editor.undo, redo, hasSameParagraph and updateUndoRedoPage. The two ints
	 * of updateUndoRedoPage are the start and end page indexes.
	 */
	public final static native void Editor_undo(long jarg1, Editor jarg1_);
	public final static native void Editor_redo(long jarg1, Editor jarg1_);
	public final static native boolean Editor_hasSameParagraph(long jarg1, Editor jarg1_, long jarg2, PDFPage jarg2_, int jarg3);
	public final static native void Editor_updateUndoRedoPage(long jarg1, Editor jarg1_, int jarg2, int jarg3);
}
