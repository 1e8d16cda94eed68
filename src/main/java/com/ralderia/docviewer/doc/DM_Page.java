/*
 * Represents one document page: a text page plus an ordered annotation list, with later entries
 * treated as on top. Public add, modify and remove requests take an AnnotHandler from the shared
 * UndoContext by annotation type, falling back to the "Default" handler. They pass the work and
 * the callback to that handler. addAnnot(DM_Annot), annotModified and removeAnnot(DM_Annot) change
 * or report the list and notify the context. Touch input goes first to the document's current
 * annotation, then to annotations hit at the converted page point. A reference count kept by
 * retain and release decides expiry, separately from unload.
 */
package com.ralderia.docviewer.doc;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.docviewer.DocView;

import java.util.ArrayList;

/**
 * 该实例代表Pdf文档中的一页.<br>
 * 每页包括文字信息（DM_TextPage）和注释数组.
 */
public class DM_Page {

    /** 页面引用计数器. */
    private int mRefCount;

    /**
     * Shared context that supplies handlers by type name and receives added, modified and removed
     * notifications. It is only assigned in the constructor.
     */
    private UndoContext mDmContext;

    /** 注释列表, 最开始为空. */
    private ArrayList<DM_Annot> mAnnotList;

    /** 所属的文档对象. */
    private DM_Document mDmDocument;

    /** 文字页面. */
    private DM_TextPage mTextPage;

    /** 页码. */
    private int mPageIndex;

    /** 旋转角度. */
    protected int mRotate;

    /** 数据是否已损坏 */
    protected boolean mIsDamaged;

    /**
     * Constructor.
     * 
     * @param iPageIndex 页码.
     * @param dmDoc
     */
    public DM_Page(UndoContext dmContext, DM_Document dmDoc, int iPageIndex) {
        mDmContext = dmContext;
        mDmDocument = dmDoc;
        // A new page starts at zero references, so isExpiried reports true until retain is called
        // at least once.
        mRefCount = 0;
        mPageIndex = iPageIndex;
        mTextPage = new DM_TextPage();

        // 初始化注释列表
        mAnnotList = new ArrayList<DM_Annot>();

        // Pages start marked as damaged; within this class the flag is only read by isDamaged,
        // never cleared.
        mIsDamaged = true;
    }

    /**
     * 给当前页添加注释.
     * 
     * @param annot
     */
    public void addAnnot(DM_Annot annot) {
        // The back-reference is set before the annotation joins the list, so the handler setup and
        // the context notification below already see its owning page.
        annot.mPage = this;
        mAnnotList.add(annot);

        {
            // If neither the type's handler nor "Default" exists, the annotation keeps whatever
            // handler it had; hit tests skip annotations whose handler is null.
            AnnotHandler handler = mDmContext.getAnnotHandler(annot.getType());
            if (handler == null) {
                // 没有该类型的处理器时使用默认处理器
                handler = mDmContext.getAnnotHandler("Default");
            }
            if (handler != null) {
                annot.setAnnotHandler(handler);
            }
        }

        // The context is notified last, once the annotation is in the list and has its handler.
        mDmContext.onAnnotAdded(this, annot);
    }

    /**
     * 在当前页添加注释,并将结果通过回调接口传给用户.<br>
     * 如果注释已存在则修改该注释.
     * 
     * @param annotData
     * @param withUndo
     * @param cb
     */
    public void addAnnot(final AnnotData annotData, boolean withUndo, final AnnotCallback cb) {

        // AnnotData's index is read as a position in this list. An in-range index modifies that
        // annotation instead of adding, while -1 or any out-of-range value takes the add path.
        DM_Annot existingAnnot = getAnnot(annotData.getIndex());
        if (existingAnnot != null) {
            modifyAnnot(existingAnnot, annotData, withUndo, cb);
        } else {
            AnnotHandler handler = mDmContext.getAnnotHandler(annotData.getType());
            if (handler == null) {
                handler = mDmContext.getAnnotHandler("Default");
            }
            // The handler, not this page, creates the annotation and invokes cb. Only when no
            // handler is found at all does the page report failure itself, with a null first
            // argument.
            if (handler != null) {
                handler.addAnnot(mPageIndex, annotData, withUndo, cb);
            } else if (cb != null) {
                cb.onResult(null, false, this);
            }
        }
    }

    /**
     * 注释已经被修改
     * 
     * @param annot
     */
    public void annotModified(DM_Annot annot) {
        mDmContext.onAnnotModified(this, annot);
    }

    /**
     * 清除文字信息和注释列表.
     */
    protected void ndkClearInfo() {
        // Both text information and annotations are emptied; the reference count and damage flag
        // are left untouched.
        mTextPage.ndkClearInfo();
        mAnnotList.clear();
    }

    /**
     * 返回位于指定位置的注释.
     * 
     * @param index 注释在注释数组中的位置.
     * @return 位于指定位置的注释.
     * @see DM_Page#getAnnotCount
     */
    public DM_Annot getAnnot(int index) {
        // Negative or too-large indices return null rather than throwing.
        if (index >= 0 && index < mAnnotList.size()) {
            return mAnnotList.get(index);
        }

        return null;
    }

    public DM_Annot getAnnot(String nm) {
        for (DM_Annot annot : mAnnotList) {
            // Returns the first annotation whose name matches, so with duplicate names the later
            // ones are never found here.
            if (annot.getNM().equals(nm)) {
                return annot;
            }
        }
        return null;
    }

    /**
     * 返回位于指定位置的注释.<br>
     * 
     * @param point pdf页坐标系中的点.
     * @return 位于指定位置的注释对象.
     */
    public DM_Annot getAnnotAtPoint(PointF point) {
        final int count = mAnnotList.size();
        // Walks from the end so the most recently added annotation wins when several overlap.
        for (int i = count - 1; i >= 0; --i) {
            DM_Annot annot = mAnnotList.get(i);
            AnnotHandler annotHandler = annot.getAnnotHandler();
            if (annotHandler != null && annotHandler.hitTest(annot, point)) {
                return annot;
            }
        }
        return null;
    }

    /**
     * 返回该页中注释的总数.
     * 
     * @return 注释的总数.
     * @see #getAnnot
     */
    public int getAnnotCount() {
        return mAnnotList.size();
    }

    public int getAnnotIndex(DM_Annot annot) {
        return mAnnotList.indexOf(annot);
    }

    /**
     * 根据触点获得注释数组
     * 
     * @param point
     * @return
     */
    public ArrayList<DM_Annot> getAnnotsAtPoint(PointF point) {
        // Unlike getAnnotAtPoint, this keeps list order, bottom first, and returns an empty list
        // rather than null when nothing is hit.
        ArrayList<DM_Annot> annots = new ArrayList<DM_Annot>(4);
        for (DM_Annot annot : mAnnotList) {
            AnnotHandler annotHandler = annot.getAnnotHandler();
            if (annotHandler != null && annotHandler.hitTest(annot, point)) {
                annots.add(annot);
            }
        }
        return annots;
    }

    public ArrayList<DM_Annot> getAnnotsAtPoint(PointF point, String nType) {
        ArrayList<DM_Annot> annots = new ArrayList<DM_Annot>(4);
        for (DM_Annot annot : mAnnotList) {
            AnnotHandler annotHandler = annot.getAnnotHandler();
            if (annotHandler != null && annotHandler.hitTest(annot, point)
                    && annot.getType().equals(nType)) {
                annots.add(annot);
            }

        }
        return annots;
    }

    /**
     * 根据作者获得注释数组
     * 
     * @param title
     * @return
     */
    public ArrayList<DM_Annot> getAnnotsByTitle(String title) {
        ArrayList<DM_Annot> annots = new ArrayList<DM_Annot>();
        for (final DM_Annot annot : mAnnotList) {
            if (annot.getAuthor().equals(title)) {
                annots.add(annot);
            }
        }
        return annots;
    }

    /**
     * 根据范围获得该范围内该类型注释数组
     * 
     * @param rect
     * @param nType
     * @return
     */
    public ArrayList<DM_Annot> getAnnotsInteractRect(DM_RectF rect, String nType) {
        ArrayList<DM_Annot> annots = new ArrayList<DM_Annot>(4);
        for (DM_Annot annot : mAnnotList) {
            AnnotHandler annotHandler = annot.getAnnotHandler();
            // Selection uses the handler's bounding box and DM_RectF.intercts instead of a hit
            // test. Its strict comparisons mean boxes that only share an edge do not count.
            if (annotHandler != null && annotHandler.getAnnotBBox(annot).intercts(rect)
                    && annot.getType().equals(nType)) {
                annots.add(annot);
            }
        }
        return annots;
    }

    /**
     * 该页所属的Document实例.
     * 
     * @return 该页所属的Document对象.
     * @see DM_Document
     */
    public DM_Document getDocument() {
        return mDmDocument;
    }

    /**
     * 该页在PDF文档中的页码(从0开始).
     * 
     * @return 该页在PDF文档中的页码(从0开始).
     */
    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * 页面的引用计数.
     * 
     * @return 页面的引用计数.
     * @see #retain
     * @see #isExpiried
     */
    public int getRefCount() {
        return mRefCount;
    }

    /**
     * 该页的旋转角度.
     * 
     * @return 该页的旋转角度.
     */
    public int getRotate() {
        return mRotate;
    }

    /**
     * 文字页面.
     * 
     * @return 文字页面.
     */
    public DM_TextPage getTextPage() {
        return mTextPage;
    }

    /**
     * 数据是否已损坏.
     * 
     * @return 如果已损坏，则返回true.
     */
    public boolean isDamaged() {
        return mIsDamaged;
    }

    /**
     * 判断该页是否已经过期(引用计数不大于0).
     * 
     * @return 如果已经过期，则返回true，否则返回false.
     * @see #retain
     * @see #release
     */
    public boolean isExpiried() {
        // Zero or below means expired, so a surplus release that drives the count negative still
        // reads as expired.
        return mRefCount <= 0;
    }

    /**
     * 修改指定注释,并将结果通过回调接口传给用户.<br>
     * 如果修改日期相同，则直接回调成功.
     * 
     * @param originAnnot
     * @param annotData
     * @param withUndo
     * @param cb
     */
    public void modifyAnnot(final DM_Annot originAnnot, final AnnotData annotData, boolean withUndo,
            final AnnotCallback cb) {
        // Equal non-null modified dates on both sides count as already applied: cb gets success
        // with a null first argument and the handler is skipped. If either date is null, the
        // modification goes ahead.
        if (originAnnot.getModifiedDate() != null && annotData.getModifiedDate() != null
                && originAnnot.getModifiedDate().equals(annotData.getModifiedDate())) {
            if (cb != null) {
                cb.onResult(null, true, this);
            }
            return;
        }

        if (originAnnot.getAnnotHandler() != null) {
            originAnnot.getAnnotHandler().modifyAnnot(originAnnot, annotData, withUndo, cb);
        } else {
            if (cb != null) {
                cb.onResult(null, false, this);
            }
        }

    }

    /**
     * 修改指定注释,并将结果通过回调接口传给用户.<br>
     * 如果注释不存在，则添加该注释.
     * 
     * @param originNm
     * @param annotData
     * @param withUndo
     * @param cb
     */
    public void modifyAnnot(final String originNm, final AnnotData annotData, boolean withUndo,
            final AnnotCallback cb) {
        DM_Annot originAnnot = null;
        originAnnot = getAnnot(originNm);
        // A missing name falls back to addAnnot, which may still end up modifying an annotation
        // found by AnnotData's index.
        if (originAnnot == null) {
            addAnnot(annotData, withUndo, cb);
        } else {
            modifyAnnot(originAnnot, annotData, withUndo, cb);
        }
    }

    /**
     * 添加注释，<br>
     * 不更新底层数据，用于内部使用
     * 
     * @param dmAnnot
     */
    protected void ndkAddAnnot(DM_Annot dmAnnot) {
        // Unlike addAnnot(DM_Annot), this sets neither the page back-reference nor a handler and
        // does not notify the context; onLoaded later assigns handlers to such entries.
        mAnnotList.add(dmAnnot);
    }

    /**
     * 返回文字页面.
     * 
     * @see DM_TextPage
     */
    protected DM_TextPage ndkGetTextPage() {
        return getTextPage();
    }

    /**
     * 为每个注释设置对应类型的处理器，没有时使用默认处理器.
     */
    public void onLoaded() {
        // Here the "Default" lookup result is assigned even when it is null, so an annotation can
        // end up with no handler.
        for (DM_Annot annot : mAnnotList) {
            AnnotHandler handler = mDmContext.getAnnotHandler(annot.getType());
            if (handler != null) {
                annot.setAnnotHandler(handler);
            } else {
                annot.setAnnotHandler(mDmContext.getAnnotHandler("Default"));
            }
        }
    }

    /**
     * 触摸事件
     * 
     * @param pdfView 打开的{@link DocView}对象
     * @param event 触摸事件的{@link MotionEvent}对象
     * @param type 触摸事件类型
     * @param touchPoint 某一事件点
     * @return 某一事件点是否生效
     */
    public boolean onTouchEvent(DocView pdfView, MotionEvent event, int type, PointF touchPoint) {
        DM_Annot touchedAnnot;

        // Type 0 tries the current annotation, then the topmost annotation at the point. Types 1
        // to 3 go only to the current annotation. Types 100 and 101 offer the event to each hit
        // annotation from the top down. Any other type returns false.
        switch (type) {
            case 0: {
                DM_Annot currentAnnot = mDmDocument.getCurrentAnnot();

                // 先判断文档当前注释
                if (currentAnnot != null && currentAnnot.getAnnotHandler().onTouchEvent(pdfView,
                        event, type, touchPoint, currentAnnot)) {
                    return true;
                }

                // 根据touchPoint获得注释
                PointF pagePoint = new PointF(touchPoint.x, touchPoint.y);
                // Only the copy is converted to page coordinates, so handlers still receive the
                // original touchPoint.
                pdfView.convertToPagePoint(pagePoint);

                touchedAnnot = getAnnotAtPoint(pagePoint);
                break;
            }
            case 1:
            case 2:
            case 3: {
                // These types never hit-test; with no current annotation they return false.
                touchedAnnot = mDmDocument.getCurrentAnnot();
                break;
            }
            case 100:
            case 101: {
                DM_Annot currentAnnot = mDmDocument.getCurrentAnnot();
                if (currentAnnot != null && currentAnnot.getAnnotHandler().onTouchEvent(pdfView,
                        event, type, touchPoint, currentAnnot)) {
                    return true;
                }

                PointF pagePoint = new PointF(touchPoint.x, touchPoint.y);
                pdfView.convertToPagePoint(pagePoint);

                // 从最上层的注释开始依次交给处理器
                ArrayList<DM_Annot> annots = getAnnotsAtPoint(pagePoint);
                // getAnnotsAtPoint returns bottom-first order, so iterating backwards gives the
                // topmost annotation the first chance. The first handler that allows touch and
                // consumes the event ends the loop.
                for (int i = annots.size() - 1; i >= 0; --i) {
                    DM_Annot annot = annots.get(i);
                    AnnotHandler annotHandler = annot.getAnnotHandler();
                    if (annotHandler != null && annotHandler.canTouch(annot)
                            && annotHandler.onTouchEvent(pdfView, event, type, touchPoint, annot)) {
                        return true;
                    }
                }
                return false;
            }
            default: {
                return false;
            }
        }

        if (touchedAnnot != null) {
            AnnotHandler annotHandler = touchedAnnot.getAnnotHandler();
            // Reached only for types 0 to 3; a handler whose canTouch refuses leaves the event
            // unconsumed.
            if (annotHandler != null && annotHandler.canTouch(touchedAnnot)) {
                return annotHandler.onTouchEvent(pdfView, event, type, touchPoint, touchedAnnot);
            }
            return false;
        }

        return false;
    }

    /**
     * 减少页面的引用计数.
     * 
     * @see #isExpiried
     * @see #retain
     */
    public void release() {
        // No lower bound is enforced; the count can drop below zero.
        mRefCount--;
    }

    /**
     * 从注释列表中移除注释，并通知上下文.
     * 
     * @param annot
     */
    public void removeAnnot(final DM_Annot annot) {
        // The context is notified even if the annotation was not in the list.
        mAnnotList.remove(annot);
        mDmContext.onAnnotRemoved(this, annot);
    }

    /**
     * 移除页面上的注释
     * 
     * @param annot
     * @param withUndo
     * @param cb
     */
    public void removeAnnot(final DM_Annot annot, boolean withUndo, final AnnotCallback cb) {

        // The current selection is cleared first so the document does not point at an annotation
        // being removed. The handler then removes it and reports through cb; without a handler, cb
        // is not called.
        if (annot == mDmDocument.getCurrentAnnot()) {
            mDmDocument.setCurrentAnnot(null, false);
        }

        if (annot.getAnnotHandler() != null) {
            annot.getAnnotHandler().removeAnnot(annot, withUndo, cb);
        }

    }

    /**
     * 移除页面上的注释,并将结果通过回调接口传给用户.
     * 
     * @param nm 注释名
     * @param withUndo
     * @param cb
     */
    public void removeAnnot(final String nm, boolean withUndo, final AnnotCallback cb) {
        // An unknown name removes nothing and reports failure to cb with a null first argument.
        DM_Annot annot = getAnnot(nm);
        if (annot != null) {
            removeAnnot(annot, withUndo, cb);
        } else {
            if (cb != null) {
                cb.onResult(null, false, this);
            }
        }
    }

    /**
     * 增加页面的引用计数,使页面保持有效.
     * 
     * @see #isExpiried
     * @see #release
     */
    public void retain() {
        // The page stays unexpired while the count is positive, so each retain should be paired
        // with a release.
        mRefCount++;
    }

    /**
     * 释放页相关的内容，但不改变引用计数（见：{@link #retain()}）
     */
    public void unload() {
        // 清除注释列表
        mAnnotList.clear();
    }

}
