/*
 * Records a created strikeout so that its creation can be undone and redone. It keeps the
 * annotation's rectangles as DM_RectF copies and its quads as copied points, along with the
 * attributes held by the undo item base. redo posts an add event, and its callback builds a new
 * STO_Annot from these values, adds it to the page and refreshes that area of the view. undo posts
 * a delete event for the same NM, and its callback removes the matching annotation. Both callbacks
 * mark the document modified only when the event reports success.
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

class STO_AddUndoItem extends STO_UndoItem {
    private static final long serialVersionUID = 1L;
    /**
     * One entry per quad of four points. getQuadPoints returns this list itself, so a caller's
     * changes show up here.
     */
    public ArrayList<QuadPoints> mQuadPoints = new ArrayList<QuadPoints>();
    /**
     * Set by setRectFs to the number of rectangles stored. redo reads exactly this many rectangles
     * back out.
     */
    public int mRectCount;
    /**
     * Stored as DM_RectF and turned back into a new RectF on each read.
     */
    private ArrayList<DM_RectF> mRectFs = new ArrayList<DM_RectF>();

    public STO_AddUndoItem() {
    }

    /**
     * Each call returns a fresh RectF, so changing it leaves the stored rectangle as it was. An
     * index outside the list throws.
     */
    public RectF getRectFByIndex(int index) {
        return mRectFs.get(index).toRectF();
    }

    public void setRectFs(ArrayList<RectF> rectFs) {
        mRectFs.clear();
        // The count always matches the list just built. For example, three input rects give
        // mRectCount 3.
        mRectCount = rectFs.size();
        int size = mRectCount;
        for (int i = 0; i < size; i++) {
            DM_RectF rectF = new DM_RectF(rectFs.get(i));
            mRectFs.add(rectF);
        }
    }

    /**
     * Stores the caller's PointF objects as they are, without copying them, unlike setQuadPoints.
     */
    public void addQuadPoints(PointF point1, PointF point2, PointF point3, PointF point4) {
        QuadPoints quadPoints = new QuadPoints();
        quadPoints.point1 = point1;
        quadPoints.point2 = point2;
        quadPoints.point3 = point3;
        quadPoints.point4 = point4;
        mQuadPoints.add(quadPoints);
    }

    public ArrayList<QuadPoints> getQuadPoints() {
        return mQuadPoints;
    }

    /**
     * Replaces the list with deep copies, so later edits to the source quads do not reach this
     * item. An empty input leaves the list empty.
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

    /**
     * order picks the corner from 1 to 4. Any other value leaves the point at its default (0,0),
     * because none of the four checks matches. The point returned is a copy.
     */
    public PointF getQuadPointFByIndex(int index, int order) {
        QuadPoints quadPoints = mQuadPoints.get(index);
        PointF point = new PointF();
        if (order == 1) {
            point.set(quadPoints.point1);
        }
        if (order == 2) {
            point.set(quadPoints.point2);
        }
        if (order == 3) {
            point.set(quadPoints.point3);
        }
        if (order == 4) {
            point.set(quadPoints.point4);
        }
        return point;
    }

    @Override
    public boolean redo() {
        STO_AddEvent event = new STO_AddEvent(this);
        event.mTag = 1;
        event.mPageIndex = event.mUndoItem.mPageIndex;
        final STO_AddUndoItem addItem = (STO_AddUndoItem) event.mUndoItem;
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "StrikeOut", event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
            @Override
            public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
                // The page is retained for the whole callback and released at the end, on both the
                // success and the failure path.
                page.retain();
                if (success) {
                    PageView pv = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
                    STO_Annot annot = new STO_Annot(page, "StrikeOut", addItem.mBBox, addItem.mColor);
                    // The base properties are applied first, and the explicit setters below then
                    // set the rects, quads and attributes from the item.
                    annot.setProperties(STO_AddUndoItem.this, false);
                    int rectCount = addItem.mRectCount;
                    ArrayList<RectF> rectArray = new ArrayList<RectF>();
                    // Each call to getRectFByIndex yields a new RectF, and setRectFs on the
                    // annotation copies them again.
                    for (int i = 0; i < rectCount; i++) {
                        RectF rf = addItem.getRectFByIndex(i);
                        rectArray.add(rf);
                    }
                    annot.mRectCount = rectCount;
                    annot.setNM(mNM);
                    annot.setFlags(addItem.mFlags);
                    annot.setRectFs(rectArray);
                    // setQuadPoints deep-copies the quads, so the annotation does not share point
                    // objects with this undo item.
                    annot.setQuadPoints(addItem.getQuadPoints());

                    annot.setAuthor(addItem.mAuthor);
                    annot.setContents(addItem.mContents);
                    annot.setCreationDate(addItem.mCreationDate);
                    annot.setModifiedDate(addItem.mModifiedDate);
                    annot.setCreationDate(addItem.mCreationDate);
                    annot.setOpacity(addItem.mOpacity);
                    annot.setSubject(addItem.mSubject);

                    // The page is told about the new annotation only after all of its fields are
                    // set.
                    page.addedAnnot(annot, null);
                    AppContext.getInstance().getDocManager().getDocument().setModified(true);

                    // The page view can be null. In that case the page is still updated, but no
                    // repaint is requested.
                    if (pv != null) {
                        RectF rectF = annot.getBBox().toRectF();
                        // The bounding box is in PDF space and has to be converted to view
                        // coordinates before it becomes the integer Rect to repaint.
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
        STO_AddEvent event = new STO_AddEvent(this);
        AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(2, "StrikeOut", event, AppContext.getInstance().getDocManager().getDocument(), null);
        return false;
    }

    @Override
    public boolean undo() {
        final STO_DeleteUndoItem deleteItem = new STO_DeleteUndoItem();
        deleteItem.mNM = mNM;
        deleteItem.mPageIndex = mPageIndex;
        STO_DeleteEvent event = new STO_DeleteEvent(deleteItem);
        event.mPageIndex = mPageIndex;
        event.mTag = 1;
        AppContext.getInstance().getDocManager().getEventManager().postEvent(2, "StrikeOut", event, AppContext.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {
            @Override
            public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
                page.retain();
                if (success) {
                    // The annotation is found by NM, so undo works on whatever annotation
                    // currently has that NM on the page.
                    DM_Annot pdfAnnot = page.getAnnot(mNM);
                    PageView pv = AppContext.getInstance().getDocManager().getPageView(mPageIndex);
                    // If the annotation being removed is the current one, the current annotation
                    // is cleared before removal.
                    if (pdfAnnot == AppContext.getInstance().getDocManager().getDocument().getCurrentAnnot()) {
                        AppContext.getInstance().getDocManager().getDocument().setCurrentAnnot(null, false);
                    }
                    page.removedAnnot(pdfAnnot, null);
                    AppContext.getInstance().getDocManager().getDocument().setModified(true);
                    if (pv != null) {
                        // The bounding box is read from the removed annotation object so that its
                        // former area can be repainted.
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
    public String getDescription() {
        return null;
    }
}
