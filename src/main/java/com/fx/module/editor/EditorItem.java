/*
 * Contract for editor items on a page: type code, page, editor page, index, bounds and identity
 * comparison.
 */
package com.fx.module.editor;

import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.EditorPage;
import com.zaltero.sdk.pdf.PDFPage;

public interface EditorItem {

    int getType();

    PDFPage getPage();

    EditorPage getEditorPage();

    int getPageIndex();

    RectF getBounds();

    boolean isSameObject(EditorItem ei);
}
