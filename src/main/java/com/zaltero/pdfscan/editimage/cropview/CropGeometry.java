/*
 * Geometry for a four-corner crop shape over a width-by-height image. normalize and denormalize
 * convert between pixel coordinates and the unit square that defaultCorners uses. isConvex and
 * isConvexWith check whether a corner set, or one with a candidate point in place of one corner,
 * stays convex. filterCorners yields edge midpoints, lineIntersection solves two infinite lines,
 * and invertMapPoint undoes an orientation matrix.
 */
package com.zaltero.pdfscan.editimage.cropview;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.zaltero.pdfscan.utils.PointUtils;

public class CropGeometry {
    public CropGeometry(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Expects exactly four corners; edge i runs to corner (i + 1) % 4, so edge 3 closes back to
     * corner 0. An edge whose corner-to-midpoint distance, as PointUtils measures it, is not above
     * minimumSquaredDistance gets the sentinel (-1, -1) instead of a midpoint.
     */
    public PointF[] filterCorners(Activity context, PointF[] corners, float minimumSquaredDistance) {
        PointF[] newCorners = new PointF[4];
        for (int i = 0; i < 4; i++) {
            PointF middle = PointUtils.midPoint(corners[i], corners[(i + 1) % 4]);
            if (PointUtils.squaredDistance(context, corners[i], middle) > minimumSquaredDistance) {
                newCorners[i] = middle;
            } else {
                newCorners[i] = new PointF(-1, -1);
            }
        }
        return newCorners;
    }

    public PointF[] defaultCorners() {
        PointF[] corners = new PointF[]{
                new PointF(0, 0),
                new PointF(1, 0),
                new PointF(1, 1),
                new PointF(0, 1)
        };
        return corners;
    }

    /**
     * Uses the determinant form of lines AB and CD and returns null when they are parallel.
     * Example: A(0,0), B(2,2), C(0,2), D(2,0) give a1=-2, a2=-2, b1=-2, b2=2, c1=0, c2=-4 and
     * denom=-8, so x=(0-8)/-8=1 and y=-(8-0)/-8=1, the point (1,1).
     */
    public PointF lineIntersection(PointF A, PointF B, PointF C, PointF D) {
        float a1 = A.x - B.x;
        float a2 = C.x - D.x;
        float b1 = A.y - B.y;
        float b2 = C.y - D.y;
        float c1 = A.x * B.y - A.y * B.x;
        float c2 = C.x * D.y - C.y * D.x;

        float denom = a1 * b2 - b1 * a2;
        if (denom == 0) {
            return null;
        }
        PointF intersectionPoint = new PointF();
        intersectionPoint.x = (c1 * a2 - c2 * a1) / denom;
        intersectionPoint.y = -(b1 * c2 - b2 * c1) / denom;
        return intersectionPoint;
    }

    /**
     * Takes the cross product of the two edges at each vertex idx and requires every sign to match
     * the one at vertex 1. A zero cross product counts as not positive, so collinear points agree
     * only with clockwise turns.
     */
    public boolean isConvex(PointF[] corners) {
        boolean ccw = false;
        for (int i = 0; i < corners.length; i++) {
            int lastIdx = i;
            int idx = (i + 1) % corners.length;
            int nextIdx = (i + 2) % corners.length;
            PointF vec1 = new PointF(corners[nextIdx].x - corners[idx].x,
                    corners[nextIdx].y - corners[idx].y);
            PointF vec2 = new PointF(corners[lastIdx].x - corners[idx].x,
                    corners[lastIdx].y - corners[idx].y);
            float cross = vec1.x * vec2.y - vec1.y * vec2.x;

            if (i == 0) {
                ccw = (cross > 0);
            } else if (ccw != (cross > 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the corners so the caller's array is left as it was, then tests the shape with pt put
     * at idx.
     */
    public boolean isConvexWith(int idx, PointF pt, PointF[] corners) {
        PointF[] ncorners = new PointF[corners.length];
        int i = 0;
        for (PointF p : corners) {
            ncorners[i++] = new PointF(p.x, p.y);
        }
        ncorners[idx] = pt;

        return isConvex(ncorners);
    }

    /**
     * Divides each coordinate by the image size, so a pixel point inside the image lands in 0..1;
     * a zero width or height gives infinity or NaN.
     */
    public PointF[] normalize(PointF[] s) {
        PointF[] r = new PointF[s.length];
        int i = 0;
        for (PointF v : s) {
            PointF p = new PointF(v.x, v.y);
            p.x /= width;
            p.y /= height;
            r[i++] = p;
        }
        return r;
    }

    /**
     * Inverse of normalize: multiplies each coordinate by the image size, so (1,1) becomes (width,
     * height).
     */
    public PointF[] denormalize(PointF[] s) {
        PointF[] r = new PointF[s.length];
        int i = 0;
        for (PointF v : s) {
            PointF p = new PointF(v.x, v.y);
            p.x *= width;
            p.y *= height;
            r[i++] = p;
        }
        return r;
    }

    /**
     * When orientationMatrix cannot be inverted, Matrix.invert leaves invertOrientation as the
     * identity, so the point comes back unchanged.
     */
    public PointF invertMapPoint(Matrix orientationMatrix, PointF point) {
        Matrix invertOrientation = new Matrix();
        orientationMatrix.invert(invertOrientation);
        float[] pointMapped = new float[]{point.x, point.y};
        invertOrientation.mapPoints(pointMapped);

        return new PointF(pointMapped[0], pointMapped[1]);
    }

    private final int width;
    private final int height;
}
