/*
 * A strikeout annotation that keeps its marked areas in three parallel forms: quads of four
 * points, one bounding RectF for each quad, and a flat point list with four entries per quad.
 * addPoints and setCoords rebuild the quads and rects together from a flat list. setRectFs and
 * setQuadPoints each replace one list without touching the other two, which is why the undo items
 * call both. getCoords regenerates the flat list from the quads, and clone copies the rects and
 * quads into a fresh annotation.
 */
package com.ralderia.annot.tm.strikeout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.tm.TmAnnotAttributes;
import com.ralderia.doc.model.AnnotAttributes;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

public class STO_Annot extends DM_Annot {
    /**
     * The number of entries in mRectFs. setRectFs, addPoints, setCoords and clone keep it equal to
     * that size.
     */
    public int mRectCount;
    private ArrayList<RectF> mRectFs;
    /**
     * A flat list of four points per quad. getCoords and setCoords rebuild it from or into the
     * quads.
     */
    private ArrayList<PointF> mCoords;
    private ArrayList<QuadPoints> mQuadPoints;

    public STO_Annot(DM_Page page, String type) {
        super(page, type);
        mRectFs = new ArrayList<RectF>();
        mQuadPoints = new ArrayList<QuadPoints>();
        mCoords = new ArrayList<PointF>();
    }

    @Override
    public void setProperties(AnnotAttributes properties) {
        super.setProperties(properties);
        // Throws ClassCastException if properties is not a TmAnnotAttributes.
        TmAnnotAttributes strikeOutProperties = TmAnnotAttributes.class.cast(properties);
        // Rebuilds the quads and their boxes from the attribute points.
        addPoints(strikeOutProperties.getPoints());
    }

    /**
     * Both constructors create the lists empty.
     */
    public STO_Annot(DM_Page page, String type, DM_RectF bbox, int color) {
        // The subject is set to the type string, so an annotation built with "StrikeOut" gets that
        // subject.
        super(page, type);
        setBBox(bbox);
        setColor(color);
        super.setSubject(type);
        mRectFs = new ArrayList<RectF>();
        mQuadPoints = new ArrayList<QuadPoints>();
        mCoords = new ArrayList<PointF>();
    }

    /**
     * Each rect is copied, so the caller's list and its rects stay separate from this annotation.
     * The quads and coords are not changed.
     */
    public void setRectFs(ArrayList<RectF> rectFs) {
        mRectFs.clear();
        int size = rectFs.size();
        for (int i = 0; i < size; i++) {
            RectF newRectF = new RectF();
            newRectF.set(rectFs.get(i));
            mRectFs.add(newRectF);
        }
        mRectCount = mRectFs.size();
    }

    public ArrayList<RectF> getRectFs() {
        return mRectFs;
    }

    /**
     * An index at or beyond mRectCount returns null, while a negative index throws.
     */
    public RectF getRectFByIndex(int index) {
        if (index >= mRectCount)
            return null;
        return mRectFs.get(index);
    }

    /**
     * The bounding rect is left = min(p1.x, p3.x), top = min(p1.y, p2.y), right = max(p2.x, p4.x),
     * bottom = max(p3.y, p4.y). For example, p1 (10,20), p2 (50,18), p3 (12,40) and p4 (48,42)
     * give (10, 18, 50, 42). mRectCount is not updated here.
     */
    public void addQuadPoints(PointF point1, PointF point2, PointF point3, PointF point4) {
        QuadPoints quadPoints = new QuadPoints();
        quadPoints.point1 = point1;
        quadPoints.point2 = point2;
        quadPoints.point3 = point3;
        quadPoints.point4 = point4;
        float left = (point1.x < point3.x) ? point1.x : point3.x;
        float top = (point1.y < point2.y) ? point1.y : point2.y;
        float right = (point2.x > point4.x) ? point2.x : point4.x;
        float bottom = (point3.y > point4.y) ? point3.y : point4.y;
        RectF rect = new RectF(left, top, right, bottom);
        mRectFs.add(rect);
        mQuadPoints.add(quadPoints);
    }

    /**
     * The points are read in groups of four, so coords must hold a multiple of four. With 6
     * points, the second pass reads index 6 and throws. mCoords keeps the caller's objects, while
     * the quads get copies.
     */
    public void addPoints(ArrayList<PointF> coords) {
        mQuadPoints.clear();
        mRectFs.clear();
        mCoords.clear();
        mCoords.addAll(coords);
        int size = coords.size();
        for (int i = 0; i < size; i = i + 4) {
            PointF coord1 = new PointF();
            coord1.set(coords.get(i));
            PointF coord2 = new PointF();
            coord2.set(coords.get(i + 1));
            PointF coord3 = new PointF();
            coord3.set(coords.get(i + 2));
            PointF coord4 = new PointF();
            coord4.set(coords.get(i + 3));
            this.addQuadPoints(coord1, coord2, coord3, coord4);
        }
        mRectCount = mRectFs.size();
    }

    /**
     * Deep-copies each quad. mRectFs, mRectCount and mCoords stay as they were.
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

    public ArrayList<QuadPoints> getQuadPoints() {
        return mQuadPoints;
    }

    /**
     * Returns the internal list, refilled from the quads. The entries are the quads' own PointF
     * objects, so editing them changes the quads.
     */
    public ArrayList<PointF> getCoords() {
        mCoords.clear();
        for (QuadPoints quadPoints : mQuadPoints) {
            mCoords.add(quadPoints.point1);
            mCoords.add(quadPoints.point2);
            mCoords.add(quadPoints.point3);
            mCoords.add(quadPoints.point4);
        }
        return mCoords;
    }

    /**
     * Unlike addPoints, this uses the given points without copying them. The quads and the flat
     * list therefore share the same objects.
     */
    public void setCoords(ArrayList<PointF> coords) {
        mCoords.clear();
        mCoords.addAll(coords);

        // The quads, rects and their count are rebuilt here; a trailing group of fewer than four
        // points is dropped because of size / 4.
        mRectFs.clear();
        mQuadPoints.clear();
        int size = mCoords.size();
        for (int i = 0; i < size / 4; i++) {
            PointF point1 = mCoords.get(i * 4);
            PointF point2 = mCoords.get(i * 4 + 1);
            PointF point3 = mCoords.get(i * 4 + 2);
            PointF point4 = mCoords.get(i * 4 + 3);
            QuadPoints quadPoints = new QuadPoints();
            quadPoints.point1 = point1;
            quadPoints.point2 = point2;
            quadPoints.point3 = point3;
            quadPoints.point4 = point4;
            mQuadPoints.add(quadPoints);
            // This uses the same min and max rule as addQuadPoints, so rects built either way
            // agree for the same points.
            float left = (point1.x < point3.x) ? point1.x : point3.x;
            float top = (point1.y < point2.y) ? point1.y : point2.y;
            float right = (point2.x > point4.x) ? point2.x : point4.x;
            float bottom = (point3.y > point4.y) ? point3.y : point4.y;
            RectF rect = new RectF(left, top, right, bottom);
            mRectFs.add(rect);
        }
        mRectCount = mRectFs.size();
    }

    @Override
    public DM_Annot clone() {
        // The constructor sets the page, type, bounding box, color and subject. The lines below
        // then copy the rects and quads.
        STO_Annot cloneAnnot = new STO_Annot(mPage, mType, mRect, mColor);
        cloneAnnot.mRectFs = cloneRectFs(mRectFs);
        cloneAnnot.mRectCount = cloneAnnot.mRectFs.size();
        cloneAnnot.setQuadPoints(mQuadPoints);
        // Called for its side effect of filling the clone's mCoords from the copied quads.
        cloneAnnot.getCoords();
        // The annotation handler is shared with the clone, not copied.
        cloneAnnot.setAnnotHandler(this.mAnnotHandler);
        return cloneAnnot;
    }

    /**
     * Returns a new list of new RectF objects, so changes to the copy do not reach the source.
     */
    public ArrayList<RectF> cloneRectFs(ArrayList<RectF> rectFs) {
        ArrayList<RectF> newRectFs = new ArrayList<RectF>();
        int size = rectFs.size();
        for (int i = 0; i < size; i++) {
            RectF newRectF = new RectF();
            newRectF.set(rectFs.get(i));
            newRectFs.add(newRectF);
        }
        return newRectFs;
    }
}
