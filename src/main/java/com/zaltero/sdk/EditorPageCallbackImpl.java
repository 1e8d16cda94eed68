/*
 * Provides a concrete EditorPageCallback that overrides all fourteen event methods, release
 * included, with empty bodies. Creating one goes through the inherited no-argument constructor,
 * which connects it to native code. Native events routed to Java are therefore accepted and
 * ignored.
 */
package com.zaltero.sdk;

import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.EditorPage;
import com.zaltero.sdk.pdf.EditorParagraphRich;

class EditorPageCallbackImpl extends EditorPageCallback {

    /**
     * Does not call the base method, so the native release call in EditorPageCallback is never
     * made through this class.
     */
    @Override
    public void release() {

    }

    @Override
    public void onFormatChange(EditorParagraphRich editRich, String fontName, float fontSize, int fontColor, int lineSpace, int indent, int algn, boolean blod, boolean italic) {

    }

    @Override
    public void deactivateEditer(EditorPage editPage, EditorParagraphRich editRich) {

    }

    @Override
    public void setChangeMark(EditorPage editPage) {

    }

    @Override
    public void onAddUndoItem(boolean isUndo) {

    }

    @Override
    public void onActiveEditer(EditorPage editPage, EditorParagraphRich editRich, RectF rect) {

    }

    @Override
    public void onContentRectChanged(EditorParagraphRich editRich, RectF rect) {

    }

    @Override
    public void invalidateRect(EditorPage editPage, RectF rect, boolean content) {

    }

    @Override
    public void onShowCaret(EditorPage editPage, boolean bShow, RectF rcCaret) {

    }

    @Override
    public void onCaretPosChanged(EditorPage editPage, RectF rcCaret) {

    }

    @Override
    public void onUnspportEditerSelect(EditorPage editPage) {

    }

    @Override
    public void onEditorShowMenu(EditorParagraphRich editRich, RectF rect,int count) {

    }

    @Override
    public void onEditorHiddenMenu(EditorParagraphRich editRich) {

    }

    @Override
    public void onRemoveEditUndoItems() {

    }
}
