/*
 * Receives callbacks from the PDF library's page Editor and forwards them to EditToolHandler.
 * Activation and deactivation set or clear the current text object. Caret and menu events become
 * caret updates and paragraph popups, format changes are applied, and undo notifications update
 * the undo list. The constructor creates the Editor with this object as its callback, so events
 * only start arriving once it exists. Full-page invalidations become view refreshes batched
 * through refreshHandler on the main looper: the first one opens a 100 ms window, later ones for
 * the same page widen the pending rectangle, and ones for other pages refresh at once.
 */
package com.fx.module.editor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zaltero.sdk.EditorPageCallback;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.Editor;
import com.zaltero.sdk.pdf.EditorPage;
import com.zaltero.sdk.pdf.EditorParagraphRich;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;

public class EditorCallbackHandler extends EditorPageCallback {
    private PDFViewCtrl pdfViewCtrl;
    private Editor editor = null;
    private EditToolHandler toolHandler;
    private Context context;
    /**
     * Runs pendingRefresh when the delayed message fires; bound to the main looper, so the view
     * refresh happens on the UI thread.
     */
    private Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_MSG_WHAT) {
                if (pendingRefresh != null) {
                    pendingRefresh.run();
                }
            }
        }
    };

    private static final int REFRESH_MSG_WHAT = 0x1;
    /**
     * Latest batched refresh; it stays set after running and is replaced when the next window
     * opens.
     */
    private PendingRefresh pendingRefresh;

    public EditorCallbackHandler(Context context, PDFDoc pdfDoc, PDFViewCtrl pdfViewCtrl, EditToolHandler toolHandler) {
        this.context = context;
        // Passing this makes every editor callback below arrive on this object.
        editor = new Editor(pdfDoc, this);
        this.pdfViewCtrl = pdfViewCtrl;
        this.toolHandler = toolHandler;
    }

    @Override
    public void deactivateEditer(EditorPage editorPage, EditorParagraphRich paraRich) {
        // Acts only when a current object exists and its getType() is not 1; killFocus ends
        // editing before the active paragraph is read.
        if (toolHandler.getCurrentObject() != null && toolHandler.getCurrentObject().getType() != 1) {
            editor.killFocus();
            EditorParagraphRich editor_paraRich = toolHandler.getCurrentObject().getEditorPage().getActiveParagraph();
            // True when the active paragraph has no content, empty text, or is the paragraph being
            // deactivated; only then is the popup dismissed and the current object dropped.
            final boolean clear = editor_paraRich.isEmpty() || AppUtil.isEmpty(editor_paraRich.getParagraphText()) || editor_paraRich.equal(paraRich);
            if (clear) {
                toolHandler.dismissPopupMenu();
            }
            // The reset happens 200 ms later on the main thread; when clear is false the posted
            // runnable does nothing.
            AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clear) toolHandler.setCurrentObject(null);
                }
            }, 200);
        }
    }

    public Editor getEditor() {
        return editor;
    }

    @Override
    public void release() {
    }

    @Override
    public void invalidateRect(EditorPage editorPage, RectF rect, boolean invalidateAll) {
        // Partial invalidations are ignored; only invalidateAll leads to a view refresh.
        if (invalidateAll) {
            try {
                int pageIndex = editorPage.getPage().getIndex();
                android.graphics.RectF pvRect = new android.graphics.RectF();
                // The dirty rect arrives in PDF space and is converted to page-view coordinates
                // for refresh.
                pdfViewCtrl.convertPdfRectToPageViewRect(AppUtil.toRectF(rect), pvRect, pageIndex);
                // Batch refreshes of the same page while a delayed refresh is pending
                if (refreshHandler.hasMessages(REFRESH_MSG_WHAT)) {
                    // A message is queued but nothing is pending yet, so this rect starts the
                    // batch.
                    if (pendingRefresh == null) {
                        pendingRefresh = new PendingRefresh(pageIndex, pvRect);
                    } else {
                        // A different page cannot share the pending rect, so it is refreshed
                        // immediately: with page 2 pending, an invalidation on page 5 refreshes
                        // page 5 now, while another on page 2 is unioned in.
                        if (pendingRefresh.getPageIndex() != pageIndex) {
                            pdfViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(pvRect));
                        } else {
                            pendingRefresh.mergeRect(pvRect);
                        }
                    }
                } else {
                    // No message queued: start a new 100 ms window with this rect as its first
                    // area.
                    pendingRefresh = new PendingRefresh(pageIndex, pvRect);
                    refreshHandler.sendEmptyMessageDelayed(REFRESH_MSG_WHAT, 100);
                }
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setChangeMark(EditorPage editorPage) {
    }

    @Override
    public void onActiveEditer(EditorPage editorPage, EditorParagraphRich paraRich, RectF totalRect) {
        // Both non-null means a paragraph became active; a new TextEditorItem wraps the editor and
        // the page.
        if (editorPage != null && paraRich != null) {
            TextEditorItem textobj = new TextEditorItem(editor, editorPage.getPage());
            toolHandler.setCurrentObject(textobj);
        } else toolHandler.setCurrentObject(null);
        // The focus page is set in both branches, including to null when nothing is active.
        editor.setFocusEditPage(editorPage);
    }

    @Override
    public void onRemoveEditUndoItems() {
        // true marks this as a removal of undo items; the group flag is not relevant then.
        toolHandler.updateUndoItems(true, false);
    }

    @Override
    public void onAddUndoItem(boolean isGroupItem) {
        toolHandler.updateUndoItems(false, isGroupItem);
    }

    @Override
    public void onShowCaret(EditorPage editorPage, boolean visible, RectF caretRect) {
        // If the page index cannot be read, the exception is swallowed and the caret is left as it
        // was.
        try {
            PDFPage pdfPage = editorPage.getPage();
            int pageIndex = pdfPage.getIndex();
            toolHandler.updateCaret(pageIndex, visible, false, AppUtil.toRectF(caretRect));
        } catch (PDFException e) {
        }
    }

    @Override
    public void onCaretPosChanged(EditorPage editorPage, RectF caretRect) {
        try {
            // A caret with zero width or height is skipped rather than drawn.
            if (caretRect.width() == 0 || caretRect.height() == 0) return;
            PDFPage pdfPage = editorPage.getPage();
            int pageIndex = pdfPage.getIndex();
            toolHandler.updateCaret(pageIndex, true, true, AppUtil.toRectF(caretRect));
        } catch (PDFException e) {
        }
    }

    @Override
    public void onEditorShowMenu(EditorParagraphRich paraRich, RectF rect, int button) {
        // The popup is placed at the paragraph's content rect, not at the rect passed in.
        android.graphics.RectF rectF = AppUtil.toRectF(paraRich.getContentRect());
        toolHandler.showParagraphPopup(paraRich, rectF, button, true);
    }

    @Override
    public void onEditorHiddenMenu(EditorParagraphRich paraRich) {
        // Hiding uses the same call with a null rect, button 0 and the show flag false.
        toolHandler.showParagraphPopup(paraRich, null, 0, false);
    }

    @Override
    public void onFormatChange(EditorParagraphRich paraRich, String fontName, float fontSize, int renderMode, int color, int aligment, int lineSpacing, boolean leadingSpace, boolean bSelformator) {
        toolHandler.applyTextFormat(fontName, fontSize, renderMode, color, aligment, lineSpacing, leadingSpace, bSelformator);
    }

    @Override
    public void onContentRectChanged(EditorParagraphRich paraRich, RectF bbox) {
    }

    @Override
    public void onUnspportEditerSelect(EditorPage editorPage) {
        // runOnUiThread shows the toast on the UI thread whatever thread delivers this callback.
        AppThreadManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, AppResource.getString(context, R.string.edit_textobj_cannot_edit), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * One page's accumulated dirty area in view coordinates, refreshed when the delayed message
     * fires.
     */
    private class PendingRefresh implements Runnable {

        private int pageIndex;

        private android.graphics.RectF dirtyRect;

        private PendingRefresh(int pageIndex, android.graphics.RectF viewRectF) {
            this.pageIndex = pageIndex;
            // Copied so later changes to the caller's rect do not alter the pending area.
            dirtyRect = new android.graphics.RectF(viewRectF);
        }

        int getPageIndex() {
            return pageIndex;
        }

        void mergeRect(android.graphics.RectF viewRectF) {
            // Grows the area to cover both: (0,0,10,10) merged with (5,5,20,20) gives (0,0,20,20).
            dirtyRect.union(viewRectF);
        }

        @Override
        public void run() {
            // Skips the refresh when the document is closed or the page has scrolled out of view.
            if (pdfViewCtrl.getDoc() != null && pdfViewCtrl.isPageVisible(pageIndex)) {
                pdfViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(dirtyRect));
            }
        }
    }
}
