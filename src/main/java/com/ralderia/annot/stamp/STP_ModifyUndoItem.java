/*
 * Records a change to an existing stamp annotation, keeping the old values in the mOld fields and
 * the new values in the ordinary ones. redo posts a modify event whose callback writes the new
 * color, opacity, box, line width and contents onto the annotation found by NM. undo does the same
 * with the old values. Both callbacks then report the change to the page and mark the document
 * modified. They also repaint both the old box and the new box, widened by a margin, so the area
 * the stamp leaves and the area it enters are both redrawn. redoForOOM posts the modify event with
 * no callback.
 */
package com.ralderia.annot.stamp;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.ViewUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.zaltero.uiextensions.utils.AppDmUtil;

class STP_ModifyUndoItem extends STP_UndoItem {
    private static final long serialVersionUID = 1L;

    public STP_ModifyUndoItem() {
        // Gives mOldBBox a default object, because both callbacks call mOldBBox.toRectF() and undo
        // passes it to setBBox.
        mOldBBox = new DM_RectF();
    }

    @Override
    public boolean undo() {
        // The posted item takes this item's old values as its new ones; its own mOld fields are
        // not filled here.
        STP_ModifyUndoItem undoItem = new STP_ModifyUndoItem();
        undoItem.mPageIndex = mPageIndex;
        undoItem.mColor = mOldColor;
        undoItem.mOpacity = mOldOpacity;
        undoItem.mBBox = mOldBBox;
        undoItem.mContents = mOldContents;
        // Author and text size are not part of the old/new pair, so their current values carry
        // over unchanged.
        undoItem.mAuthor = mAuthor;
        undoItem.mModifiedDate = AppDmUtil.currentDateToDocumentDateString();
        undoItem.mLineWidth = mOldLineWidth;
        undoItem.mNM = mNM;
        undoItem.mTextSize = mTextSize;
        

        STP_ModifyEvent modifyEvent = new STP_ModifyEvent(undoItem);
        modifyEvent.mPageIndex = mPageIndex;
        AppContext.getInstance().getDocManager().getEventManager()
            .postEvent(2, mHandlerName, modifyEvent,
                AppContext.getInstance().getDocManager().getDocument(),
                new DM_Event.EventCallback() {
                    @Override
                    public void onEvent(DM_Event dm_event, boolean result, int error, DM_Page page) {
                        // The callback reads this item's mOld fields directly, not the copies
                        // placed in the posted item.
                        if (!result)
                            return;

                        page.retain();

                        DM_Annot annot = (STP_Annot) page.getAnnot(mNM);
                        annot.setColor(mOldColor);
                        annot.setOpacity(mOldOpacity);
                        // Undo hands mOldBBox itself to setBBox, while redo passes a fresh copy of
                        // mBBox.
                        annot.setBBox(mOldBBox);
                        annot.setAuthor(mAuthor);
                        annot.setModifiedDate(AppDmUtil.currentDateToDocumentDateString());
                        annot.setLineWidth(mOldLineWidth);
                        annot.setContents(mOldContents);

                        annot.getPage().modifiedAnnot(annot, null);

                        AppContext.getInstance()
                            .getDocManager()
                            .getDocument()
                            .setModified(true);
                        // Both boxes are repainted, because after the undo the stamp sits in the
                        // old box and the new box must be cleared.
                        RectF oldRect = mOldBBox.toRectF();
                        RectF newRect = mBBox.toRectF();

                        PageView pageView = AppContext.getInstance()
                            .getDocManager()
                            .getPageView(mPageIndex);
                        if (pageView != null) {
                            pageView.convertPdfRectToPageViewRect(oldRect);
                            pageView.convertPdfRectToPageViewRect(newRect);

                            // widen the rects to cover the frame outside the annot
                            oldRect.inset(-ViewUtil.getBorderPadding() - 3, -ViewUtil.getBorderPadding() - 3);
                            // Negative insets grow the rect on every side: with a border padding
                            // of 5, each edge moves out by 8, so a box 100 wide becomes 116 wide.
                            newRect.inset(-ViewUtil.getBorderPadding() - 3, -ViewUtil.getBorderPadding() - 3);
                            pageView.refresh(AnnotUtil.toRect(oldRect), true, false, null);
                            pageView.refresh(AnnotUtil.toRect(newRect), true, false, null);
                        }

                        page.release();
                    }
                });
       
        return true;
    }

    @Override
    public boolean redo() {
        STP_ModifyEvent modifyEvent = new STP_ModifyEvent(this);
        modifyEvent.mPageIndex = mPageIndex;
        AppContext.getInstance().getDocManager().getEventManager()
            .postEvent(2, mHandlerName, modifyEvent,
                AppContext.getInstance().getDocManager().getDocument(),
                new DM_Event.EventCallback() {
                    @Override
                    public void onEvent(DM_Event dm_event, boolean result, int error, DM_Page page) {
                        if (!result)
                            return;

                        page.retain();

                        DM_Annot annot = (STP_Annot) page.getAnnot(mNM);
                        annot.setColor(mColor);
                        annot.setOpacity(mOpacity);
                        // A new DM_RectF built from mBBox's four edges is passed, not mBBox
                        // itself.
                        annot.setBBox(new DM_RectF(mBBox.left, mBBox.top, mBBox.right, mBBox.bottom));
                        annot.setAuthor(mAuthor);
                        annot.setModifiedDate(AppDmUtil.currentDateToDocumentDateString());
                        annot.setLineWidth(mLineWidth);
                        annot.setContents(mContents);

                        annot.getPage().modifiedAnnot(annot, null);

                        AppContext.getInstance()
                            .getDocManager()
                            .getDocument()
                            .setModified(true);
                        // As in undo, both boxes are repainted, here with the stamp moving from
                        // the old box into the new one.
                        RectF oldRect = mOldBBox.toRectF();
                        RectF newRect = mBBox.toRectF();

                        PageView pageView = AppContext.getInstance()
                            .getDocManager()
                            .getPageView(mPageIndex);
                        if (pageView != null) {
                            pageView.convertPdfRectToPageViewRect(oldRect);
                            pageView.convertPdfRectToPageViewRect(newRect);

                            // widen the rects to cover the frame outside the annot
                            oldRect.inset(-ViewUtil.getBorderPadding() - 3, -ViewUtil.getBorderPadding() - 3);
                            newRect.inset(-ViewUtil.getBorderPadding() - 3, -ViewUtil.getBorderPadding() - 3);
                            pageView.refresh(AnnotUtil.toRect(oldRect), true, false, null);
                            pageView.refresh(AnnotUtil.toRect(newRect), true, false, null);
                        }

                        page.release();
                    }
                });
        
        return true;
    }

    @Override
    public boolean redoForOOM() {
        STP_ModifyEvent event = new STP_ModifyEvent(this);
        event.mPageIndex = mPageIndex;
        AppContext.getInstance().getDocManager().getEventManager()
            .postEventForOOM(1, mHandlerName, event, AppContext
                .getInstance().getDocManager().getDocument(), null);
        return true;
    }
}
