package com.ralderia.annot.redaction;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs when the event that adds a redaction back is done: builds the annotation from the add
 * item's fields and rectangles, puts it on the page and redraws its area.
 */
class AddRedoCallback implements DM_Event.EventCallback {
    private final RDA_AddUndoItem mAddItem;

    public AddRedoCallback(RDA_AddUndoItem addItem) {
        mAddItem = addItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int notFoundError, DM_Page page) {
        if (!success) return;
        page.retain();
        RDA_Annot annot = new RDA_Annot(page, "Redact", mAddItem.mBBox, mAddItem.mColor);
        annot.setProperties(mAddItem, false);
        annot.setRectFs(mAddItem.mRectFList);
        page.addedAnnot(annot, null);
        AppContext.getInstance().getDocManager().getDocument().setModified(true);
        PageView pageView = AppContext.getInstance().getDocManager().getPageView(mAddItem.mPageIndex);
        if (pageView != null) {
            RectF dirty = annot.getBBox().toRectF();
            pageView.convertPdfRectToPageViewRect(dirty);
            pageView.refresh(AnnotUtil.toRect(dirty), true, false, null);
        }
        page.release();
    }
}
