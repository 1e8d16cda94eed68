/*
 * Records a deleted strikeout so that the deletion can be undone and redone. Its rectangles and
 * quads are stored as copies, and mRectCount is kept as a separate field. undo copies every field
 * into a fresh STO_AddUndoItem, posts an add event, and its callback rebuilds an STO_Annot on the
 * page from that item. redo posts a delete event and removes the annotation found by NM. Each
 * callback retains the page for its work and releases it afterwards, whether or not the event
 * succeeded.
 */
package com.ralderia.annot.tm.strikeout;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class STO_DeleteUndoItem extends STO_UndoItem {
    private static final long serialVersionUID = 1L;
    private ArrayList<QuadPoints> mQuadPoints = new ArrayList<QuadPoints>();
    /**
     * Holds DM_RectF copies. getRectFByIndex turns each one back into a new RectF.
     */
    private ArrayList<DM_RectF> mRectFs = new ArrayList<DM_RectF>();
    /**
     * setRectFs does not update this. Whoever fills the rects sets it, and undo reads exactly this
     * many rects.
     */
    public int mRectCount;

    public STO_DeleteUndoItem() {
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public boolean undo() {
        final STO_AddUndoItem addItem = new STO_AddUndoItem();
        addItem.setCurrentValue(this);
        addItem.mAuthor = this.mAuthor;
        // The box is copied into a new DM_RectF, so the add item does not share it with this item.
        addItem.mBBox = new DM_RectF(mBBox);
        addItem.mColor = this.mColor;
        addItem.mContents = this.mContents;
        addItem.mCreationDate = this.mCreationDate;
        addItem.mModifiedDate = this.mModifiedDate;
        addItem.mOpacity = this.mOpacity;
        addItem.mPageIndex = this.mPageIndex;
        addItem.mType = this.mType;
        addItem.mNM = this.mNM;
        addItem.mFlags = this.mFlags;
        addItem.mSubject = this.mSubject;

        // If mRectCount exceeds the number of stored rects, getRectFByIndex throws for the missing
        // index.
        int rectCount = this.mRectCount;
        ArrayList<RectF> rectFArray = new ArrayList<RectF>();
        for (int i = 0; i < rectCount; i++) {
            RectF rf = this.getRectFByIndex(i);
            rectFArray.add(rf);
        }
        addItem.mRectCount = rectCount;
        addItem.setRectFs(rectFArray);
        // The quads are deep-copied into the add item, so the two undo items share no points.
        addItem.setQuadPoints(this.getQuadPoints());

        STO_AddEvent event = new STO_AddEvent(addItem);
        event.mPageIndex = mPageIndex;
        event.mTag = 1;
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "StrikeOut", event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
            @Override
            public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
                page.retain();
                if (success) {
                    PageView pv = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
                    STO_Annot itemAnnot = new STO_Annot(page, "StrikeOut", addItem.mBBox, addItem.mColor);
                    // The base properties are applied first. The explicit setters below then fill
                    // the rects, quads and attributes from addItem.
                    itemAnnot.setProperties(addItem, false);

                    // The count is set before the loop because the loop bound reads it. setRectFs
                    // then sets it again from the list size.
                    itemAnnot.mRectCount = addItem.mRectCount;
                    ArrayList<RectF> rectArray = new ArrayList<RectF>();
                    for (int i = 0; i < itemAnnot.mRectCount; i++) {
                        RectF rf = addItem.getRectFByIndex(i);
                        rectArray.add(rf);
                    }
                    itemAnnot.setRectFs(rectArray);

                    itemAnnot.setNM(mNM);
                    itemAnnot.setFlags(addItem.mFlags);
                    itemAnnot.setAuthor(addItem.mAuthor);
                    itemAnnot.setContents(addItem.mContents);
                    itemAnnot.setModifiedDate(addItem.mModifiedDate);
                    itemAnnot.setCreationDate(addItem.mCreationDate);
                    itemAnnot.setOpacity(addItem.mOpacity);
                    itemAnnot.setQuadPoints(addItem.getQuadPoints());
                    itemAnnot.setSubject(addItem.mSubject);

                    // The page is told about the annotation only after all of its fields are set.
                    page.addedAnnot(itemAnnot, null);
                    AppContext.getInstance().getDocManager().getDocument().setModified(true);
                    // Without a page view, the annotation is still added but nothing is repainted.
                    if (pv != null) {
                        RectF rectF = itemAnnot.getBBox().toRectF();
                        pv.convertPdfRectToPageViewRect(rectF);
                        Rect rectView_LT = AnnotUtil.toRect(rectF);
                        pv.refresh(rectView_LT, true, false, null);
                    }
                }
                page.release();
            }
        });
        return true;
    }

    @Override
    public boolean redo() {
        STO_DeleteEvent event = new STO_DeleteEvent(this);
        event.mNM = mNM;
        event.mPageIndex = mPageIndex;
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "StrikeOut", event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
            @Override
            public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
                page.retain();
                if (success) {
                    DM_Annot pdfAnnot = page.getAnnot(mNM);
                    // If the annotation being removed is the current one, the current annotation
                    // is cleared before removal.
                    if (pdfAnnot == AppContext.getInstance().getDocManager().getDocument().getCurrentAnnot()) {
                        AppContext.getInstance().getDocManager().getDocument().setCurrentAnnot(null, false);
                    }

                    page.removedAnnot(pdfAnnot, null);
                    AppContext.getInstance().getDocManager().getDocument().setModified(true);
                    PageView pv = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
                    if (pv != null) {
                        // The box is converted from PDF space to view coordinates so the area the
                        // annotation covered is repainted.
                        RectF rectF = pdfAnnot.getBBox().toRectF();
                        pv.convertPdfRectToPageViewRect(rectF);
                        Rect rectView_LT = AnnotUtil.toRect(rectF);
                        pv.refresh(rectView_LT, true, false, null);
                    }
                }
                page.release();
            }
        });
        return true;
    }

    @Override
    public boolean redoForOOM() {
        // Posts the delete event without a callback, so nothing is removed or repainted here, and
        // it returns false.
        STO_DeleteEvent event = new STO_DeleteEvent(this);
        AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "StrikeOut", event, AppContext.getInstance().getDocManager().getDocument(), null);
        return false;
    }

    /**
     * Each rect is stored as a DM_RectF copy. mRectCount is left unchanged.
     */
    public void setRectFs(ArrayList<RectF> rectFs) {
        mRectFs.clear();
        int size = rectFs.size();
        for (int i = 0; i < size; i++) {
            DM_RectF rectF = new DM_RectF(rectFs.get(i));
            mRectFs.add(rectF);
        }
    }

    public RectF getRectFByIndex(int index) {
        return mRectFs.get(index).toRectF();
    }

    public ArrayList<QuadPoints> getQuadPoints() {
        return mQuadPoints;
    }

    /**
     * Replaces the list with deep copies of the given quads. An empty input leaves it empty.
     */
    public void setQuadPoints(ArrayList<QuadPoints> points) {
        int size = points.size();
        mQuadPoints.clear();
        for (int i = 0; i < size; i++) {
            PointF point1 = new PointF();
            PointF point2 = new PointF();
            PointF point3 = new PointF();
            PointF point4 = new PointF();
            point1.set(points.get(i).point1);
            point2.set(points.get(i).point2);
            point3.set(points.get(i).point3);
            point4.set(points.get(i).point4);
            QuadPoints quadPoints = new QuadPoints();
            quadPoints.point1 = point1;
            quadPoints.point2 = point2;
            quadPoints.point3 = point3;
            quadPoints.point4 = point4;
            mQuadPoints.add(quadPoints);
        }
    }
}
