/*
 * Presents the active text paragraph of a page as an editor item of type 0. It holds only the
 * editor and the page. Each call to getEditorPage asks the editor to load the page's editor page,
 * and both bounds and identity come from that page's active paragraph.
 */
package com.fx.module.editor;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.Editor;
import com.zaltero.sdk.pdf.EditorPage;
import com.zaltero.sdk.pdf.EditorParagraphRich;
import com.zaltero.sdk.pdf.PDFPage;

public class TextEditorItem implements EditorItem {

    private Editor editor;

    private PDFPage page;

    public TextEditorItem(Editor editor, PDFPage page) {
        this.editor = editor;
        this.page = page;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public PDFPage getPage() {
        return page;
    }

    @Override
    public EditorPage getEditorPage() {
        // Called by getBounds and isSameObject, so each of them loads the editor page again.
        return editor.loadEditorPage(page);
    }

    @Override
    public int getPageIndex() {
        if (page != null) {
            try {
                return page.getIndex();
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public RectF getBounds() {
        EditorPage editorPage = getEditorPage();
        RectF rectF = new RectF();
        EditorParagraphRich paragraphRich = editorPage.getActiveParagraph();
        // An empty active paragraph yields an empty rectangle rather than its content rectangle.
        if (paragraphRich.isEmpty()) {
            return rectF;
        }
        rectF = paragraphRich.getContentRect();
        return rectF;
    }

    @Override
    public boolean isSameObject(EditorItem ei) {
        if (ei.getType() != getType()) {
            return false;
        }

        EditorPage editorPage_another = ei.getEditorPage();
        EditorPage editorPage_local = getEditorPage();
        // Two text items match only when both editor pages are non-empty and their active
        // paragraphs compare equal through the SDK; the other item's page comes from its own
        // getEditorPage.
        if (editorPage_another.isEmpty() || editorPage_local.isEmpty()) {
            return false;
        }
        EditorParagraphRich paragraphRich_another = editorPage_another.getActiveParagraph();
        EditorParagraphRich paragraphRich_local = editorPage_local.getActiveParagraph();
        if (paragraphRich_another.equal(paragraphRich_local)) {
            return true;
        } else {
            return false;
        }
    }
}
