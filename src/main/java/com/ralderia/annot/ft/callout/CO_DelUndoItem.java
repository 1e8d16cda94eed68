/*
 * Records a callout annotation that has been deleted, so the deletion can be reversed and
 * replayed. undo turns the saved fields into a CO_AddUndoItem and posts an add event for it. On
 * success, its callback rebuilds a CO_Annot on the page, marks the document modified and repaints
 * that area. redo posts a delete event, and on success its callback removes the annotation found
 * under mNM and repaints the saved box. redoForOOM posts a delete event without a callback, so it
 * makes none of those page, flag or view updates itself.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * The inherited fields describe the annotation as it stood just before deletion, since undo
 * recreates it from them.
 */
class CO_DelUndoItem extends CO_UndoItem {
    private static final long serialVersionUID = 1L;

    /**
     * Logs the font and font size right after super(), so the logged values are the ones the base
     * constructor leaves, before any caller fills the fields.
     */
    public CO_DelUndoItem() {
        super();
        AppLogger.log("font",this.mFont);
        AppLogger.log("fontsize",Float.toString(this.mFontSize));
    }
    
    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public boolean undo() {
        // The add item is the inverse of this delete and carries every stored property, including
        // mNM, so the annotation comes back under the same NM that redo later looks up.
        final CO_AddUndoItem undoItem = new CO_AddUndoItem();
        undoItem.setCurrentValue(this);
        undoItem.mPageIndex = this.mPageIndex;
        undoItem.mNM = this.mNM;
        undoItem.mColor = this.mColor;
        undoItem.mOpacity = this.mOpacity;
        undoItem.mFont = this.mFont;
        undoItem.mFontSize = this.mFontSize;
        undoItem.mBorderType = this.mBorderType;
        undoItem.mBBox = this.mBBox;
        undoItem.mAuthor = this.mAuthor;
        undoItem.mContents = this.mContents;
        undoItem.mTextBBox = mTextBBox;
        undoItem.mStartingPt = mStartingPt;
        undoItem.mKneePt = mKneePt;
        undoItem.mEndingPt = mEndingPt;
        undoItem.mComposedText = mComposedText;
        // The line count is copied as stored, not recomputed from mComposedText.
        undoItem.mTextLineCount = mTextLineCount;
        undoItem.mModifiedDate = this.mModifiedDate;
        undoItem.mFlags = this.mFlags;
        undoItem.mSubject = this.mSubject;
        
        CO_AddAnnotEvent event = new CO_AddAnnotEvent(undoItem);
        event.mTag = 1;
        event.mPageIndex = mPageIndex;
        event.mNM = undoItem.mNM;
        // Returns true as soon as the event is posted; whether the add worked is seen only in the
        // callback, which does nothing when succeed is false.
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "FreeTextCallout", event,
                AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
                    @Override
                    public void onEvent(DM_Event event, boolean succeed, int pageIndex, DM_Page page) {
                        if (succeed) {
                            // The constructor receives the box, the three callout points, the text
                            // box and the style; setProperties then applies the rest from the add
                            // item.
                            CO_Annot newAnnot = new CO_Annot(page, "FreeTextCallout", mBBox,
                                    mColor, mFont, mFontSize, mStartingPt, mKneePt, mEndingPt, mTextBBox, mBorderType);
                            newAnnot.setProperties(undoItem, false);
                            // add after property is set
                            newAnnot.setNM(mNM);
                            newAnnot.setContents(mContents);
                            newAnnot.setAuthor(mAuthor);
                            newAnnot.setOpacity(mOpacity);
                            newAnnot.setSubject(mSubject);
                            newAnnot.setModifiedDate(mModifiedDate);
                            
                            // A null mFlags leaves the new annotation with whatever flags it
                            // already has.
                            if (mFlags != null) {
                                newAnnot.setFlags(mFlags);
                            }
                            
                            page.addedAnnot(newAnnot, null);
                            AppContext.getInstance().getDocManager().getDocument().setModified(true);
                            PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
                            if (pageView != null) {
                                // The repaint area is the new annotation's box, converted from PDF
                                // to page-view coordinates and then to an integer Rect; with no
                                // page view for the index, only the model changes.
                                RectF rectf = newAnnot.getBBox().toRectF();
                                pageView.convertPdfRectToPageViewRect(rectf);
                                Rect rectfScreen = AnnotUtil.toRect(rectf);
                                pageView.refresh(rectfScreen, true, false, null);
                            }
                        }
                    }
                });
        return true;
    }

    @Override
    public boolean redo() {
        // Only the NM and page index are set on the fresh item, and the callback below reads this
        // item's own fields, not the new one's.
        CO_DelUndoItem undoItem = new CO_DelUndoItem();
        undoItem.mNM = mNM;
        undoItem.mPageIndex = mPageIndex;
        CO_DelAnnotEvent event = new CO_DelAnnotEvent(undoItem);
        event.mTag = 1;
        event.mPageIndex = mPageIndex;
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "FreeTextCallout", event,
                AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
                    @Override
                    public void onEvent(DM_Event event, boolean succeed, int pageIndex, DM_Page page) {
                        if (succeed) {
                            // The page is retained for the rest of this block and released at its
                            // end, so the two calls stay balanced.
                            page.retain();
                            // The annotation is found by NM, so it must still sit on this page
                            // under the NM that undo restored.
                            CO_Annot annot = (CO_Annot) page.getAnnot(mNM);
                            
                            // If the annotation being removed is the current one, the current
                            // annotation is cleared with setCurrentAnnot before removal.
                            if (annot == AppContext.getInstance().getDocManager().getDocument().getCurrentAnnot()) {
                                AppContext.getInstance().getDocManager().getDocument().setCurrentAnnot(null, false);
                            }
                            
                            page.removedAnnot(annot, null);
                            AppContext.getInstance().getDocManager().getDocument().setModified(true);
                            
                            PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
                            if (pageView != null) {
                                // The saved mBBox drives the repaint because the annotation itself
                                // has just been removed from the page.
                                RectF rectf = mBBox.toRectF();
                                pageView.convertPdfRectToPageViewRect(rectf);
                                Rect rectfScreen = AnnotUtil.toRect(rectf);
                                pageView.refresh(rectfScreen, true, false, null);
                            }
                            page.release();
                        }
                        
                    }
                });
        return true;
    }

    @Override
    public boolean redoForOOM() {
        // Passes this item itself, with no mTag and no callback.
        CO_DelAnnotEvent event = new CO_DelAnnotEvent(this);
        event.mPageIndex = mPageIndex;
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "FreeTextCallout", event,
                AppContext.getInstance().getDocManager().getDocument(), null);
        return true;
    }

}
