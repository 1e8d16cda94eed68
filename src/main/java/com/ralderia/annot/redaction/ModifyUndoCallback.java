package com.ralderia.annot.redaction;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs when the event that modifies a redaction is done: applies the item's current values (the
 * old ones on undo) to the annotation with its NM and redraws its area.
 */
class ModifyUndoCallback implements DM_Event.EventCallback {
    private final RDA_ModifyUndoItem mModifyItem;

    public ModifyUndoCallback(RDA_ModifyUndoItem modifyItem) {
        mModifyItem = modifyItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int notFoundError, DM_Page page) {
        if (!success) return;
        DM_Annot annot = page.getAnnot(mModifyItem.mNM);
        if (annot == null) return;
        page.retain();
        annot.setProperties(mModifyItem, false);
        annot.setColor(mModifyItem.mColor);
        annot.setContents(mModifyItem.mContents);
        AppContext.getInstance().getDocManager().getDocument().setModified(true);
        page.modifiedAnnot(annot, null);
        PageView pageView = AppContext.getInstance().getDocManager().getPageView(mModifyItem.mPageIndex);
        if (pageView != null) {
            RectF dirty = annot.getBBox().toRectF();
            pageView.convertPdfRectToPageViewRect(dirty);
            pageView.refresh(AnnotUtil.toRect(dirty), true, false, null);
        }
        page.release();
    }
}
