/*
 * Records a stamp annotation that was deleted, keeping enough of its fields to rebuild it. undo
 * copies those fields into a new STP_AddUndoItem and posts an add event for it. In that event's
 * callback, it builds a new STP_Annot from this item's fields and adds it to the page. redo posts
 * a delete event, and its callback removes the annotation found by NM. Both callbacks return early
 * on a failed event, mark the document modified, and repaint the annotation's box in view
 * coordinates when a page view exists. redoForOOM posts the delete event without a callback.
 * getSubject turns a stamp type number into the subject text used when the annotation is restored.
 */
package com.ralderia.annot.stamp;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.zaltero.uiextensions.utils.AppDmUtil;

class STP_DeleteUndoItem extends STP_UndoItem {
    private static final long serialVersionUID = 1L;

    public STP_DeleteUndoItem() {

    }

    @Override
    public boolean undo() {
        STP_AddUndoItem undoItem = new STP_AddUndoItem();
        // setCurrentValue runs before the explicit copies, so the assignments below decide the
        // values of every field they name.
        undoItem.setCurrentValue(this);
        undoItem.mPageIndex = mPageIndex;
        undoItem.mColor = mColor;
        undoItem.mOpacity = mOpacity;
        undoItem.mLineWidth = mLineWidth;
        undoItem.mBBox = mBBox;
        undoItem.mAuthor = mAuthor;
        // The modified date is the moment of the undo, not the date stored for the deleted
        // annotation.
        undoItem.mModifiedDate = AppDmUtil.currentDateToDocumentDateString();
        undoItem.mNM = mNM;
        undoItem.mFlags = mFlags;
        undoItem.mStampType = mStampType;
        undoItem.mTextSize = mTextSize;
        undoItem.mSubject = mSubject;

        // The event carries the new add item rather than this delete item, so it describes the
        // restoration as an addition.
        STP_AddEvent addEvent = new STP_AddEvent(undoItem);
        addEvent.mPageIndex = mPageIndex;
        addEvent.mTag = 2;
        AppContext.getInstance().getDocManager().getEventManager()
        .postEvent(2, mHandlerName, addEvent,
            AppContext.getInstance().getDocManager().getDocument(),
            new DM_Event.EventCallback() {
                @Override
                public void onEvent(DM_Event dm_event, boolean result, int error, DM_Page page) {
                    if (!result)
                        return;

                    page.retain();

                    STP_Annot annot = new STP_Annot(page);
                    // Properties come from the add item first; the setters after it then write
                    // this item's own fields onto the new annotation.
                    annot.setProperties(undoItem, false);
                    annot.setBBox(mBBox);
                    annot.setColor(mColor);
                    annot.setLineWidth(mLineWidth);
                    annot.setNM(mNM);
                    annot.setAuthor(mAuthor);
                    annot.setOpacity(mOpacity);
                    annot.setModifiedDate(AppDmUtil.currentDateToDocumentDateString());
                    annot.setFlags(mFlags);
                    
                    // The subject is derived from mStampType through getSubject, not taken from
                    // mSubject, so a type outside 0 to 21 passes null here.
                    annot.setSubject(getSubject(mStampType));
                    annot.setStampType(mStampType);
                    annot.setContents(mContents);
                    page.addedAnnot(annot,null);

                    AppContext.getInstance()
                        .getDocManager()
                        .getDocument()
                        .setModified(true);
                    PageView pageView = AppContext.getInstance()
                        .getDocManager()
                        .getPageView(mPageIndex);
                    if (pageView != null) {
                        // The repaint box is read back from the restored annotation after setBBox.
                        RectF rect = annot.getBBox().toRectF();
                        pageView.convertPdfRectToPageViewRect(rect);
                        pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
                    }

                    page.release();
                }
            });
        return true;
    }

    @Override
    public boolean redo() {
        STP_DeleteEvent deleteEvent = new STP_DeleteEvent(this);
        deleteEvent.mPageIndex = mPageIndex;
        AppContext.getInstance().getDocManager().getEventManager()
            .postEvent(2, mHandlerName, deleteEvent,
                AppContext.getInstance().getDocManager().getDocument(),
                new DM_Event.EventCallback() {
                    @Override
                    public void onEvent(DM_Event dm_event, boolean result, int error, DM_Page page) {
                        if (!result)
                            return;

                        page.retain();

                        // Removal finds the annotation by NM; if it is the current selection, the
                        // selection is cleared before it is removed.
                        STP_Annot annot = (STP_Annot) page.getAnnot(mNM);
                        if (annot == AppContext.getInstance()
                            .getDocManager()
                            .getDocument()
                            .getCurrentAnnot()) {
                            AppContext.getInstance()
                                .getDocManager()
                                .getDocument()
                                .setCurrentAnnot(null, false);
                        }

                        page.removedAnnot(annot,null);

                        AppContext.getInstance()
                            .getDocManager()
                            .getDocument()
                            .setModified(true);
                        PageView pageView = AppContext.getInstance()
                            .getDocManager()
                            .getPageView(mPageIndex);
                        if (pageView != null) {
                            // The repaint area uses the stored mBBox, because the annotation is no
                            // longer on the page.
                            RectF rect = mBBox.toRectF();
                            pageView.convertPdfRectToPageViewRect(rect);
                            pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
                        }

                        page.release();
                    }
                });
       
        return true;
    }

    @Override
    public boolean redoForOOM() {
        STP_DeleteEvent event = new STP_DeleteEvent(this);
        event.mPageIndex = mPageIndex;
        AppContext.getInstance().getDocManager().getEventManager()
            .postEventForOOM(2, mHandlerName, event, AppContext
                .getInstance().getDocManager().getDocument(), null);
        return true;
    }

    /**
     * Maps each stamp type from 0 to 21 to a fixed subject string: for example, 15 gives "Sign
     * Here" and 17 gives "DynaApproved". Any other value, including a negative one, falls through
     * every branch and returns null.
     */
    private String getSubject(int stamp_type) {
        String subject = null;

        if(stamp_type == 0)
            subject = "Approved";
        else if(stamp_type == 1)
            subject = "Completed";
        else if(stamp_type == 2)
            subject = "Confidential";
        else if(stamp_type == 3)
            subject = "Draft";
        else if(stamp_type == 4)
            subject = "Emergency";
        else if(stamp_type == 5)
            subject = "Expired";
        else if(stamp_type == 6)
            subject = "Final";
        else if(stamp_type == 7)
            subject = "Received";
        else if(stamp_type == 8)
            subject = "Reviewed";
        else if(stamp_type == 9)
            subject = "Revised";
        else if(stamp_type == 10)
            subject = "Verified";
        else if(stamp_type == 11)
            subject = "Void";

        else if(stamp_type == 12)
            subject = "Accepted";
        else if(stamp_type == 13)
            subject = "Initial";
        else if(stamp_type == 14)
            subject = "Rejected";
        else if(stamp_type == 15)
            subject = "Sign Here";
        else if(stamp_type == 16)
            subject = "Witness";

        else if(stamp_type == 17)
            subject = "DynaApproved";
        else if(stamp_type == 18)
            subject = "DynaConfidential";
        else if(stamp_type == 19)
            subject = "DynaReceived";
        else if(stamp_type == 20)
            subject = "DynaReviewed";
        else if(stamp_type == 21)
            subject = "DynaRevised";
        
        return subject;
    }
}
