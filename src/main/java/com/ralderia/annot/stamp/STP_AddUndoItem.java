/*
 * Records a stamp annotation that was added, so the addition can be undone and redone through the
 * document's event manager. undo posts a delete event that carries only the annotation's NM. Its
 * callback finds the annotation by that NM, removes it and repaints the box it covered. redo posts
 * an add event, and its callback builds a new STP_Annot from the fields kept in this item. Both
 * callbacks do nothing when the event reports failure, and they do their page work between retain
 * and release. redoForOOM posts the add event with no callback, so no annotation object is built
 * and no view is repainted there.
 */
package com.ralderia.annot.stamp;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.zaltero.uiextensions.utils.AppDmUtil;

class STP_AddUndoItem extends STP_UndoItem {
    private static final long serialVersionUID = 1L;

    public STP_AddUndoItem() {
    }

    @Override
    public boolean undo() {
        // The delete item gets only the NM, because the callback finds the annotation on the page
        // by it; the page index goes on the event instead.
        STP_DeleteUndoItem deleteUndoItem = new STP_DeleteUndoItem();
        deleteUndoItem.mNM = mNM;

        STP_DeleteEvent deleteEvent = new STP_DeleteEvent(deleteUndoItem);
        deleteEvent.mPageIndex = mPageIndex;
        AppContext.getInstance().getDocManager().getEventManager()
            .postEvent(2, mHandlerName, deleteEvent,
                AppContext.getInstance().getDocManager().getDocument(),
                new DM_Event.EventCallback() {
                    @Override
                    public void onEvent(DM_Event dm_event, boolean result, int error, DM_Page page) {
                        // A failed event leaves before retain, so there is no matching release to
                        // make.
                        if (!result)
                            return;

                        STP_Annot annot = (STP_Annot) page.getAnnot(mNM);
                        page.retain();

                        // The selection is cleared first when it is this annotation, so the
                        // document is not left holding the removed annotation as its current one.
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
                        // When no page view exists for the index, the model change still happens
                        // and only the repaint is skipped.
                        if (pageView != null) {
                            // The annotation has just been removed, so the repaint area comes from
                            // this item's stored mBBox, converted from PDF to view coordinates.
                            RectF rect = mBBox.toRectF();
                            pageView.convertPdfRectToPageViewRect(rect);
                            pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
                        }

                        page.release();
                    }
                });
        // Returns true once the event is posted; the value does not reflect the result the
        // callback receives.
        return true;
    }

    @Override
    public boolean redo() {
        STP_AddEvent addEvent = new STP_AddEvent(this);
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

                        // setProperties runs first, and the setters after it write this item's own
                        // values, so these win for every field they name.
                        DM_Annot annot = new STP_Annot(page);
                        annot.setProperties(STP_AddUndoItem.this, false);
                        annot.setAuthor(mAuthor);
                        annot.setOpacity(mOpacity);
                        annot.setNM(mNM);
                        annot.setModifiedDate(AppDmUtil.currentDateToDocumentDateString());
                        annot.setBBox(mBBox);
                        annot.setColor(mColor);
                        annot.setLineWidth(mLineWidth);
                        annot.setFlags(mFlags);
                        annot.setContents(mContents);
                        annot.setSubject(mSubject);

                        page.addedAnnot(annot,null);

                        AppContext.getInstance()
                            .getDocManager()
                            .getDocument()
                            .setModified(true);
                        PageView pageView = AppContext.getInstance()
                            .getDocManager()
                            .getPageView(mPageIndex);
                        if (pageView != null) {
                            // Here the repaint box is read back from the new annotation after
                            // setBBox.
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
    public boolean redoForOOM() {
        STP_AddEvent event = new STP_AddEvent(this);
        event.mPageIndex = mPageIndex;
        AppContext.getInstance().getDocManager().getEventManager()
            .postEventForOOM(2, mHandlerName, event,
                AppContext.getInstance().getDocManager().getDocument(), null);
        return true;
    }
}
