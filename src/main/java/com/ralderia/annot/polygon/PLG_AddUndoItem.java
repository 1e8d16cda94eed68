/*
 * Undo record for adding a polygon annotation, with op type 101. undo posts a delete event built
 * from a new delete undo item carrying this item's page, NM and type. On success, its callback
 * removes the annotation with that NM, marks the document modified and redraws the old box. redo
 * sends this item as an add event; on success, a new PLG_Annot is filled from this item, added to
 * the page and redrawn. redoForOOM returns false.
 */
package com.ralderia.annot.polygon;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PLG_AddUndoItem extends PLG_UndoItem
{

    public PLG_AddUndoItem()
    {
        mOpType = 101;
    }

    private static final long serialVersionUID = 7976765057429433930L;

    public boolean undo()
    {
        // The delete event gets its own undo item holding just page, NM and type; the callback
        // uses that NM to find the annotation to remove.
        final PLG_DeleteUndoItem undoItem = new PLG_DeleteUndoItem();
        undoItem.mPageIndex = mPageIndex;
        undoItem.mNM = mNM;
        undoItem.mType = mType;

        PLG_DeleteEvent event = new PLG_DeleteEvent(undoItem);
        event.mPageIndex = mPageIndex;
        event.mNM = undoItem.mNM;
        DM_Document document = AppContext.getInstance().getDocManager().getDocument();
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, undoItem.mType, event, document,
                new DM_Event.EventCallback()
                {

                    public void onResult(DM_Event event, boolean success, int errCode, DM_Page page)
                    {
                        if (success)
                        {
                            page.removedAnnot(page.getAnnot(event.mUndoItem.mNM), null);
                            AppContext.getInstance().getDocManager().getDocument().setModified(true);

                            // Redraw happens only when getPageView returns a view; otherwise the
                            // model change stands without a repaint.
                            PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
                            if (pageView != null)
                            {
                                // transformRect converts the stored box into the page view's
                                // coordinates. roundOut floors left and top and ceils right and
                                // bottom, so partly covered pixels are repainted too, e.g.
                                // 10.2..20.7 becomes 10..21.
                                RectF rectF = mBBox.toRectF();
                                pageView.transformRect(rectF);
                                Rect rect = new Rect();
                                rectF.roundOut(rect);
                                pageView.refresh(rect, true, false, null);
                            }
                        }
                    }
                });
        return true;
    }

    public boolean redo()
    {
        // The event wraps this item itself, so in the callback event.mUndoItem is this item, and
        // setProperties with restore false reads its new-state values.
        final PLG_AddEvent event = new PLG_AddEvent(this);
        event.mPageIndex = mPageIndex;
        AppContext
                .getInstance()
                .getReader()
                .getEventManager()
                .handleEvent(2, event.mUndoItem.mType, event,
                        AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback()
                        {
                            public void onResult(DM_Event event, boolean success, int errCode,
                                    DM_Page page)
                            {
                                if (success)
                                {
                                    PLG_Annot annot = new PLG_Annot(page, event.mUndoItem.mType);
                                    annot.setProperties(event.mUndoItem, false);
                                    page.addedAnnot(annot, null);
                                    AppContext.getInstance().getDocManager().getDocument().setModified(true);

                                    PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
                                    if (pageView != null)
                                    {
                                        // The box is read from the new annotation after
                                        // setProperties, so it is the box applied from this item.
                                        RectF rectF = annot.getBBox().toRectF();
                                        pageView.transformRect(rectF);
                                        Rect rect = new Rect();
                                        rectF.roundOut(rect);
                                        pageView.refresh(rect, true, false, null);
                                    }
                                }
                            }
                        });
        return true;
    }

    public boolean redoForOOM()
    {
        return false;
    }
}
