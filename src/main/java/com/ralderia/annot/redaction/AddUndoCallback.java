package com.ralderia.annot.redaction;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs when the event that removes a redaction (undoing its add) is done: takes the annotation
 * with the item's NM off the page, clearing the selection first if it is selected, and redraws
 * its area.
 */
class AddUndoCallback implements DM_Event.EventCallback {
    private final RDA_UndoItem mUndoItem;

    public AddUndoCallback(RDA_UndoItem undoItem) {
        mUndoItem = undoItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int notFoundError, DM_Page page) {
        if (!success) return;
        DM_Annot annot = page.getAnnot(mUndoItem.mNM);
        if (annot == null) return;
        page.retain();
        DM_Document document = AppContext.getInstance().getDocManager().getDocument();
        if (annot == document.getCurrentAnnot()) {
            document.setCurrentAnnot(null, false);
        }
        page.removedAnnot(annot, null);
        document.setModified(true);
        PageView pageView = AppContext.getInstance().getDocManager().getPageView(mUndoItem.mPageIndex);
        if (pageView != null) {
            RectF dirty = annot.getBBox().toRectF();
            pageView.convertPdfRectToPageViewRect(dirty);
            pageView.refresh(AnnotUtil.toRect(dirty), true, false, null);
        }
        page.release();
    }
}
