/*
 * Models a redaction annotation that keeps its area both as rectangles and as a flat list of quad
 * points, four per rectangle in the order left-top, right-top, left-bottom, right-bottom. Setting
 * either form rebuilds the other, so the two lists stay in step. Cloning builds a new annotation
 * from page, type, box and color, then copies the rectangles and regenerates the points.
 */
package com.ralderia.annot.redaction;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.doc.model.AnnotAttributes;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

public class RDA_Annot extends DM_Annot {

    /**
     * Both lists are final and only cleared and refilled, so lists returned by the getters stay
     * live and see later updates.
     */
    private final ArrayList<RectF> mRectFs;
    private final ArrayList<PointF> mQuadPoints;

    public RDA_Annot(DM_Page page, String type, DM_RectF rect, int color) {
        super(page, type);
        setBBox(rect);
        setColor(color);
        mRectFs = new ArrayList<RectF>();
        mQuadPoints = new ArrayList<PointF>();
    }

    @Override
    public void setProperties(AnnotAttributes pro) {
        super.setProperties(pro);
    }

    /**
     * A rectangle (10,20,50,60) yields points (10,20), (50,20), (10,60), (50,60); setQuadPoints
     * reads them back in the same order and rebuilds the same rectangle.
     */
    public void setRectFs(ArrayList<RectF> rectFs) {
        mRectFs.clear();
        mQuadPoints.clear();
        mRectFs.addAll(rectFs);
        int count = rectFs.size();
        for (int i = 0; i < count; i++) {
            RectF rect = rectFs.get(i);
            PointF left_top = new PointF(rect.left, rect.top);
            PointF right_top = new PointF(rect.right, rect.top);
            PointF left_bottom = new PointF(rect.left, rect.bottom);
            PointF right_bottom = new PointF(rect.right, rect.bottom);
            mQuadPoints.add(left_top);
            mQuadPoints.add(right_top);
            mQuadPoints.add(left_bottom);
            mQuadPoints.add(right_bottom);
        }
    }

    @Override
    public DM_Annot clone() {
        RDA_Annot annot = new RDA_Annot(mPage, mType, mRect, mColor);
        cloneAnnot(annot);
        annot.setAnnotHandler(mAnnotHandler);
        return annot;
    }

    public void cloneAnnot(RDA_Annot annot) {
        int count = mRectFs.size();
        // The clone's list holds the same RectF objects, so changing one in place changes both
        // annotations, while the points are new objects; the target lists are appended to, not
        // cleared.
        annot.mRectFs.addAll(mRectFs);
        for (int i = 0; i < count; i++) {
            RectF rect = mRectFs.get(i);
            PointF left_top = new PointF(rect.left, rect.top);
            PointF right_top = new PointF(rect.right, rect.top);
            PointF left_bottom = new PointF(rect.left, rect.bottom);
            PointF right_bottom = new PointF(rect.right, rect.bottom);
            annot.mQuadPoints.add(left_top);
            annot.mQuadPoints.add(right_top);
            annot.mQuadPoints.add(left_bottom);
            annot.mQuadPoints.add(right_bottom);
        }
    }

    public ArrayList<RectF> getRectFs() {
        return mRectFs;
    }

    public ArrayList<PointF> getQuadPoints() {
        return mQuadPoints;
    }

    public void setQuadPoints(ArrayList<PointF> quadpoints) {
        mQuadPoints.clear();
        mQuadPoints.addAll(quadpoints);

        mRectFs.clear();
        int count = quadpoints.size();
        // Integer division drops trailing points: with 9 points only two rectangles are built,
        // though all nine stay in mQuadPoints.
        int nSize = count / 4;
        PointF lefttop = null;
        PointF righttop = null;
        PointF leftbottom = null;
        PointF rightbottom = null;
        float left, top, right, bottom;
        for (int i = 0; i < nSize; i++) {
            lefttop = quadpoints.get(i * 4 + 0);
            righttop = quadpoints.get(i * 4 + 1);
            leftbottom = quadpoints.get(i * 4 + 2);
            rightbottom = quadpoints.get(i * 4 + 3);
            // Each side takes the outer of its two corners, so (10,20), (50,22), (11,60), (49,58)
            // give left 10, top 20, right 50, bottom 60.
            left = lefttop.x < leftbottom.x ? lefttop.x : leftbottom.x;
            top = lefttop.y < righttop.y ? lefttop.y : righttop.y;
            right = righttop.x > rightbottom.x ? righttop.x : rightbottom.x;
            bottom = leftbottom.y > rightbottom.y ? leftbottom.y : rightbottom.y;
            RectF rect = new RectF(left, top, right, bottom);
            mRectFs.add(rect);
        }
    }

}
