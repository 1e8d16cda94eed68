/*
 * Records a property change to a callout annotation as two snapshots: the inherited fields hold
 * the state after the change and the mLast fields the state before it. undo builds a reverse item
 * from the mLast values, posts it as a modify event and, on success, writes the old values back
 * onto the annotation found by mNM. redo posts this item and writes the new values the same way.
 * After either one succeeds, the callback notifies the page, marks the document modified and
 * repaints both the old and the new box. redoForOOM posts the modify event without a callback.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.ViewUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;
import com.zaltero.uiextensions.utils.AppDmUtil;

import java.util.ArrayList;

class CO_ModifyUndoItem extends CO_UndoItem {
    private static final long serialVersionUID = 1L;
    
    /**
     * Each mLast field mirrors an inherited field with its value before the change; undo applies
     * these, redo applies the inherited ones, and both use mLastBBox for repainting.
     */
    public int mLastColor;
    public int mLastOpacity;
    public String mLastFont;
    public float mLastFontSize;
    /**
     * Starts as an empty list rather than null, so the size() call in undo works even if nothing
     * was stored, giving a line count of 0.
     */
    public ArrayList<String> mLastComposedText = new ArrayList<String>();
    public String mLastContent;
    public DM_RectF mLastBBox;
    public int mLastBorderType;
    public DM_RectF mLastTextBBox;
    public DM_PointF mLastStartingPt;
    public DM_PointF mLastKneePt;
    public DM_PointF mLastEndingPt;
    
    /**
     * Logs the font, size and border type left by the base constructor, before any caller fills
     * them.
     */
    public CO_ModifyUndoItem() {
        super();
        AppLogger.log("font",this.mFont);
        AppLogger.log("fontsize",Float.toString(this.mFontSize));
        AppLogger.log("borderType",Integer.toString(this.mBorderType));
    }
    
    public String getDescription() {
        return null;
    }
    
    public boolean undo() {
        // The reverse item swaps roles: its current fields take the before-values, so the modify
        // event carries the old state, while mAuthor and mModifiedDate come from the current
        // fields because no mLast copy exists.
        CO_ModifyUndoItem undoItem = new CO_ModifyUndoItem();
        undoItem.mPageIndex = this.mPageIndex;
        undoItem.mNM = mNM;
        undoItem.mColor = mLastColor;
        undoItem.mOpacity = mLastOpacity;
        undoItem.mFont = mLastFont;
        undoItem.mFontSize = mLastFontSize;
        undoItem.mAuthor = mAuthor;
        undoItem.mContents = mLastContent;
        undoItem.mBBox = mLastBBox;
        undoItem.mModifiedDate = mModifiedDate;
        undoItem.mTextBBox = mLastTextBBox;
        undoItem.mStartingPt = mLastStartingPt;
        undoItem.mKneePt = mLastKneePt;
        undoItem.mEndingPt = mLastEndingPt;
        undoItem.mBorderType = mLastBorderType;
        undoItem.mComposedText = mLastComposedText;
        // The line count is recomputed from the restored list, e.g. three stored lines give 3.
        undoItem.mTextLineCount = undoItem.mComposedText.size();
        // The subject's before-value comes from the inherited mOldSubject, since no mLast field
        // holds it.
        undoItem.mSubject = mOldSubject;

        CO_ModifyAnnotEvent event = new CO_ModifyAnnotEvent(undoItem);
        event.mPageIndex = mPageIndex;
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "FreeTextCallout", event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
            @Override
            public void onEvent(DM_Event event, boolean succeed, int pageIndex, DM_Page page) {
                if (succeed) {
                    // The callback applies the before-values straight from this item's mLast
                    // fields, not from the reverse item; the annotation must exist under mNM on
                    // that page.
                    CO_Annot annot = (CO_Annot) page.getAnnot(mNM);
                    annot.setColor(mLastColor);
                    annot.setOpacity(mLastOpacity);
                    annot.setFont(mLastFont);
                    annot.setFontSize(mLastFontSize);
                    // A new rectangle is built from the stored corners, so the stored mLastBBox
                    // object itself is not handed to the annotation.
                    annot.setBBox(new DM_RectF(mLastBBox.left,mLastBBox.top,mLastBBox.right,mLastBBox.bottom));
                    annot.setAuthor(mAuthor);
                    annot.setContents(mLastContent);
                    annot.setTextBBox(mLastTextBBox);
                    annot.setStartingPt(mLastStartingPt);
                    annot.setKneePt(mLastKneePt);
                    annot.setEndingPt(mLastEndingPt);
                    annot.setBorderType(mLastBorderType);
                    annot.setSubject(mOldSubject);
                    
                    // Unlike redo, undo stamps the annotation with the current date rather than a
                    // stored one.
                    annot.setModifiedDate(AppDmUtil.currentDateToDocumentDateString());
                    
                    // The page is notified only after every setter has run, so it sees the
                    // complete restored state.
                    annot.getPage().modifiedAnnot(annot, null);
                    AppContext.getInstance().getDocManager().getDocument().setModified(true);
                    
                    // Both boxes are repainted because the callout may have moved or resized: the
                    // area it leaves and the area it takes.
                    RectF lastBBox = mLastBBox.toRectF();
                    RectF curBBox = mBBox.toRectF();
                    PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
                    if (pageView != null) {
                        pageView.convertPdfRectToPageViewRect(lastBBox);
                        pageView.convertPdfRectToPageViewRect(curBBox);
                        
                        // A negative inset grows the rect on every side; with a border padding of
                        // 5, each side moves out by 8 and width and height grow by 16, in view
                        // units since conversion came first.
                        lastBBox.inset(-ViewUtil.getBorderPadding() - 3, -ViewUtil.getBorderPadding() - 3);
                        curBBox.inset(-ViewUtil.getBorderPadding() - 3, -ViewUtil.getBorderPadding() - 3);
                        Rect lastBBoxScreen = AnnotUtil.toRect(lastBBox);
                        pageView.refresh(lastBBoxScreen, true, false, null);
                        Rect curBBoxScreen = AnnotUtil.toRect(curBBox);
                        pageView.refresh(curBBoxScreen, true, false, null);
                    }
                }
            }
        });
        return true;
    }
    
    public boolean redo()
    {
        // redo reposts this item itself, whose inherited fields already hold the after-values.
        CO_ModifyAnnotEvent event = new CO_ModifyAnnotEvent(this);
        event.mPageIndex = mPageIndex;
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "FreeTextCallout", event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
            @Override
            public void onEvent(DM_Event event, boolean succeed, int pageIndex, DM_Page page) {
                if (succeed) {
                    CO_Annot annot = (CO_Annot) page.getAnnot(mNM);
                    annot.setColor(mColor);
                    annot.setOpacity(mOpacity);
                    annot.setFont(mFont);
                    annot.setFontSize(mFontSize);
                    annot.setBBox(new DM_RectF(mBBox.left,mBBox.top,mBBox.right,mBBox.bottom));
                    annot.setAuthor(mAuthor);
                    annot.setContents(mContents);
                    annot.setTextBBox(mTextBBox);
                    annot.setStartingPt(mStartingPt);
                    annot.setSubject(mSubject);
                    annot.setKneePt(mKneePt);
                    annot.setEndingPt(mEndingPt);
                    annot.setBorderType(mBorderType);
                    
                    // Keeps the stored modified date instead of the current time.
                    annot.setModifiedDate(mModifiedDate);
                    
                    annot.getPage().modifiedAnnot(annot, null);
                    AppContext.getInstance().getDocManager().getDocument().setModified(true);
                    
                    // The repaint mirrors undo: old and new boxes, each widened by the padding
                    // plus 3.
                    RectF lastBBox = mLastBBox.toRectF();
                    RectF curBBox = mBBox.toRectF();
                    PageView pageView = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
                    if (pageView != null) {
                        pageView.convertPdfRectToPageViewRect(lastBBox);
                        pageView.convertPdfRectToPageViewRect(curBBox);
                        
                        lastBBox.inset(-ViewUtil.getBorderPadding() - 3, -ViewUtil.getBorderPadding() - 3);
                        curBBox.inset(-ViewUtil.getBorderPadding() - 3, -ViewUtil.getBorderPadding() - 3);
                        Rect lastBBoxScreen = AnnotUtil.toRect(lastBBox);
                        pageView.refresh(lastBBoxScreen, true, false, null);
                        Rect curBBoxScreen = AnnotUtil.toRect(curBBox);
                        pageView.refresh(curBBoxScreen, true, false, null);
                    }
                }
            }
        });
        return true;
    }
    
    public boolean redoForOOM() {
        // Posts this item with no callback, so no annotation setters run and no repaint happens
        // here.
        CO_ModifyAnnotEvent event = new CO_ModifyAnnotEvent(this);
        event.mPageIndex = mPageIndex;
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "FreeTextCallout", event, AppContext.getInstance().getDocManager().getDocument(), null);
        return true;
    }
}
