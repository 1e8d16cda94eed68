/*
 * Keeps one page's annotations in z-order, binds each annotation to an AnnotHandler looked up by
 * type, and routes drawing, hit tests and touch input to those handlers. Adds, inserts and
 * removals notify RM_Context with the affected index. Removal of an annotation without a handler
 * goes to the document as an asynchronous DELETE_ANNOT event; the page is retained until the
 * callback arrives, then the page updates its list, the modified flag, the undo history and the
 * on-screen rectangle. The page also owns an RM_TextPage for character lookup.
 */
package com.zaltero.pdfviewer.pdf;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zaltero.pdfviewer.PageView;
import com.zaltero.pdfviewer.pdf.RM_Event.ICallback;

import java.util.ArrayList;

public class RM_Page
{
    /**
     * List order is z-order: onDraw paints from index 0 upward, and hit tests scan from the end,
     * so the last annotation is drawn on top and found first. The indices are the ones used by
     * undo items and the context notifications.
     */
    private ArrayList<RM_Annot> mAnnotList;
    private int mPageIndex;
    /**
     * Adjusted by retain and release without bounds; isExpiried treats zero or below as unused.
     */
    private int mRefCount;
    RM_Context mRmContext;
    RM_Document mRmDocument;
    private RM_TextPage mTextPage;
    protected boolean mIsDamaged;
    
    public RM_Page(RM_Context rm_context, RM_Document rm_document, int nIndex) {
        mRmContext = rm_context;
        mRmDocument = rm_document;
        mRefCount = 0;
        mPageIndex = nIndex;
        mTextPage = new RM_TextPage();
        mAnnotList = new ArrayList();
        // A new page reports isDamaged true; the protected flag has no setter in this class.
        mIsDamaged = true;
    }
    
    /**
     * Appends the annotation, so the index sent with annotAdded is the last position. If no
     * handler is registered for the type, the annotation stays unbound, and onDraw and the hit
     * tests skip it.
     */
    public void addAnnot(RM_Annot rm_annot) {
        mAnnotList.add(rm_annot);
        AnnotHandler annothandler = mRmContext.getAnnotHandlerByType(rm_annot.getType());
        if (annothandler != null) {
            rm_annot.setAnnotHandler(annothandler);
        }
        mRmContext.annotAdded(this, getAnnotIndex(rm_annot));
    }
    
    /**
     * Delegates by type string. With no handler, the callback fires at once with a null event,
     * false and this page.
     */
    public void annot_AddAnnot(String stype, AnnotProperties annotproperties, ICallback icallback) {
        AnnotHandler annotHandler = mRmContext.getAnnotHandlerByType(stype);
        if (annotHandler != null)
            annotHandler.addAnnot(annotproperties, icallback);
        else
            icallback.result(null, false, this);
    }
    
    /**
     * An out-of-range index does nothing and never calls icallback. An annotation with a handler
     * is removed entirely by that handler.
     */
    public void annot_RemoveAnnot(final int index, final ICallback icallback) {
        final RM_Annot annot = getAnnot(index);
        if (annot != null) {
            if (annot.getAnnotHandler() != null) {
                annot.getAnnotHandler().removeAnnot(annot, icallback);
            } else {
                // Clears the selection first so the document does not keep the annotation it is
                // about to lose as current.
                if (annot == mRmDocument.getCurrentAnnot())
                    mRmDocument.setCurrentAnnot(null, false);
                // Holds the page as in use across the asynchronous request; release runs at the
                // end of the callback on success and on failure alike.
                retain();
                // The recorded page and annotation indices let redoForOOM rebuild the same
                // DELETE_ANNOT event later.
                final RM_DeleteAnnotUndoItem item = new RM_DeleteAnnotUndoItem();
                item.mPageIndex = mPageIndex;
                item.mAnnotIndex = index;
                RM_DeleteAnnotEvent event = new RM_DeleteAnnotEvent(item);
                event.mType = 2;
                event.mPageIndex = mPageIndex;
                event.mAnnotIndex = index;
                mRmDocument.handleJniEvent(0, "DELETE_ANNOT", event, new ICallback() {
                    @Override
                    public void result(RM_Event event, boolean success, RM_Page page) {
                        if (success) {
                            // Removes by object reference, not by the captured index, then marks
                            // the document modified, stores the undo item and repaints the
                            // annotation's former bounding box if its page view exists.
                            removeAnnot(annot);
                            mRmDocument.setModified(true);
                            mRmDocument.addUndoItem(item);
                            PageView pageView = mRmContext.getPdfViewer().getPageView(item.mPageIndex);
                            if (pageView != null) {
                                RectF rectf = annot.getBBox().toRectF();
                                pageView.markDirty(rectf);
                                pageView.refreshRect(RM_Util.rectFToRect(rectf), true, null);
                            }
                        }
                        if (icallback != null) {
                            // The caller gets a null event, not the delete event, along with the
                            // success flag.
                            icallback.result(null, success, page);
                        }
                        release();
                    }
                });
            }
        }
    }
    
    /**
     * After the bounds check the loop stops at i == index, so this amounts to
     * mAnnotList.get(index); out-of-range indices return null.
     */
    public RM_Annot getAnnot(int index) {
        if ((index < 0) || (index >= mAnnotList.size()))
            return null;
        for (int i = 0; i < mAnnotList.size(); i++) {
            if (index == i)
                return (RM_Annot)mAnnotList.get(i);
        }
        return null;
    }
    
    /**
     * Scans from the top of the z-order down and returns the first annotation whose handler
     * hit-tests true; annotations without a handler are never hit.
     */
    public RM_Annot getAnnotAtPoint(PointF point) {
        for (int i = mAnnotList.size() - 1; i >= 0; i--) {
            AnnotHandler handler = ((RM_Annot)mAnnotList.get(i)).getAnnotHandler();
            if ((handler != null) && (handler.hitTest((RM_Annot)mAnnotList.get(i), point))) {
                return (RM_Annot)mAnnotList.get(i);
            }
        }
        return null;
    }
    
    public int getAnnotCount() {
        return mAnnotList.size();
    }
    
    /**
     * Compares by identity, not equals, and returns -1 when the annotation is not on this page.
     */
    public int getAnnotIndex(RM_Annot annot) {
        for (int i = 0; i < mAnnotList.size(); i++) {
            if (mAnnotList.get(i) == annot)
                return i;
        }
        return -1;
    }
    
    /**
     * Results come topmost first because the scan runs from the end of the list.
     */
    public ArrayList<RM_Annot> getAnnotsAtPoint(PointF point) {
        ArrayList<RM_Annot> arraylist = new ArrayList();
        for (int i = mAnnotList.size() - 1; i >= 0; i--) {
            RM_Annot annot = (RM_Annot)mAnnotList.get(i);
            AnnotHandler handler = annot.getAnnotHandler();
            if ((handler != null) && (handler.hitTest(annot, point))) {
                arraylist.add(annot);
            }
        }
        return arraylist;
    }
    
    /**
     * Like the one-argument overload, filtered by an exact, case-sensitive match of getType
     * against s.
     */
    public ArrayList<RM_Annot> getAnnotsAtPoint(PointF point, String s) {
        ArrayList<RM_Annot> arraylist = new ArrayList();
        for (int i = mAnnotList.size() - 1; i >= 0; i--) {
            RM_Annot annot = (RM_Annot)mAnnotList.get(i);
            AnnotHandler handler = annot.getAnnotHandler();
            if ((handler != null) && (handler.hitTest(annot, point))) {
                String ss = annot.getType();
                if (ss.equals(s)) {
                    arraylist.add(annot);
                }
            }
        }
        return arraylist;
    }
    
    public RM_Document getDocument() {
        return mRmDocument;
    }
    
    public int getPageIndex() {
        return mPageIndex;
    }
    
    public int getRefCount() {
        return mRefCount;
    }
    
    public RM_TextPage getTextPage() {
        return mTextPage;
    }
    
    /**
     * The index must be within 0..size or ArrayList throws IndexOutOfBoundsException; annotations
     * at and after it move up one place.
     */
    public void insertAnnot(int index, RM_Annot annot) {
        mAnnotList.add(index, annot);
        AnnotHandler annotHandler = mRmContext.getAnnotHandlerByType(annot.getType());
        if (annotHandler != null) {
            annot.setAnnotHandler(annotHandler);
        }
        mRmContext.annotAdded(this, getAnnotIndex(annot));
    }
    
    public boolean isDamaged() {
        return mIsDamaged;
    }
    
    public boolean isExpiried() {
        return mRefCount <= 0;
    }
    
    /**
     * Passes -1 to annotModified if the annotation is not on this page.
     */
    public void modifyAnnot(RM_Annot annot) {
        mRmContext.annotModified(this, getAnnotIndex(annot));
    }
    
    /**
     * Adds without binding a handler or notifying the context; onLoaded binds handlers afterwards.
     */
    protected void ndkAddAnnot(RM_Annot annot) {
        mAnnotList.add(annot);
    }
    
    /**
     * Clears both the character list and the annotations.
     */
    protected void ndkClearInfo() {
        mTextPage.ndkClearInfo();
        mAnnotList.clear();
    }
    
    protected RM_TextPage ndkGetTextPage() {
        return getTextPage();
    }
    
    public void onDraw(PageView pageView, Canvas canvas) {
        for (int i = 0; i < mAnnotList.size(); i++) {
            RM_Annot annot = (RM_Annot)mAnnotList.get(i);
            if (annot.getAnnotHandler() != null) {
                annot.getAnnotHandler().onDraw(pageView, canvas, (RM_Annot) mAnnotList.get(i));
            }
        }
    }
    
    /**
     * The point arrives in device coordinates; it is converted to page coordinates only for hit
     * testing, and handlers always receive the original point.
     */
    public boolean onHandleTouchEvent(PageView pageView, MotionEvent event, int nAction, PointF point) {
        RM_Annot hitAnnot;
        switch (nAction) {
            // For action 0 the current annotation's handler gets the first chance; if it declines,
            // the topmost annotation under the point gets it.
            case 0: {
                RM_Annot rm_annot = mRmDocument.getCurrentAnnot();
                if (rm_annot != null && rm_annot.getAnnotHandler() != null && rm_annot
                        .getAnnotHandler().onTouchEvent(pageView, nAction, point, rm_annot)) {
                    return true;
                }
                PointF pagePoint = new PointF(point.x, point.y);
                pageView.deviceToPage(pagePoint);
                hitAnnot = getAnnotAtPoint(pagePoint);
                break;
            }
            // Actions 1 to 3 go only to the current annotation, not to whatever lies under the
            // point.
            case 1: 
            case 2: 
            case 3: {
                hitAnnot = mRmDocument.getCurrentAnnot();
                break;
            }
            case 100:
            case 101: {
                // the current annotation gets the first chance, then the one under the point
                RM_Annot rm_annot = mRmDocument.getCurrentAnnot();
                if (rm_annot != null && rm_annot.getAnnotHandler() != null && rm_annot
                        .getAnnotHandler().onTouchEvent(pageView, nAction, point, rm_annot)) {
                    return true;
                }
                PointF pagePoint = new PointF(point.x, point.y);
                pageView.deviceToPage(pagePoint);
                RM_Annot pointAnnot = getAnnotAtPoint(pagePoint);
                if (pointAnnot != null && pointAnnot.getAnnotHandler() != null && pointAnnot
                        .getAnnotHandler().onTouchEvent(pageView, nAction, point, pointAnnot)) {
                    return true;
                }
                return false;
            }
            default: 
                return false;
        }
        if (hitAnnot != null && hitAnnot.getAnnotHandler() != null) {
            return hitAnnot.getAnnotHandler().onTouchEvent(pageView, nAction, point, hitAnnot);
        }
        return false;
    }
    
    /**
     * Rebinds every annotation's handler by type, including those added through ndkAddAnnot. An
     * annotation whose type has no handler keeps whatever handler it already had.
     */
    public void onLoaded() {
        for (int i = 0; i < mAnnotList.size(); i++) {
            RM_Annot annot = (RM_Annot)mAnnotList.get(i);
            AnnotHandler annotHandler = mRmContext.getAnnotHandlerByType(annot.getType());
            if (annotHandler != null) {
                annot.setAnnotHandler(annotHandler);
            }
        }
    }
    
    public void release() {
        mRefCount--;
    }
    
    /**
     * The index is read before removal so listeners get the former position; for an absent
     * annotation they get -1 and the list is unchanged.
     */
    public void removeAnnot(RM_Annot annot) {
        int nAnnotIndex = getAnnotIndex(annot);
        mAnnotList.remove(annot);
        mRmContext.annotDeleted(this, nAnnotIndex);
    }
    
    public void retain() {
        mRefCount++;
    }
    
    /**
     * Drops only the annotations; the text page's characters remain.
     */
    public void unload() {
        mAnnotList.clear();
    }
}
