/*
 * Geometry helpers for a crop quadrilateral that convert corner points between normalized image
 * space and a view of fixed pixel width and height. createPointsAtImageCorners yields corners in a
 * clockwise ring, and isConvex, rectConvexWhenReplacing and computeCenterPoints depend on that
 * order because each pairs a point with the next one. Line intersection and inverse-matrix mapping
 * complete the set.
 */
package com.ralderia.home.photo2pdf.editimage.cropview;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.ralderia.home.photo2pdf.utils.PointUtil;

public class CropViewHelper {
	private final int width;
	private final int height;

	public CropViewHelper(final int width, final int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Transforms points from image space [0...1] to the Views space width and
	 * height
	 */
	public PointF[] transformPointsToViewSpace(PointF[] imageSpacePoints) {
		// Each point is copied before scaling, so the input array is left untouched. For example,
		// (0.5, 0.25) in a 400 x 800 view becomes (200, 200).
		final PointF[] resultPoints = new PointF[imageSpacePoints.length];
		int i = 0;
		for (PointF p : imageSpacePoints) {
			PointF padded = new PointF(p.x, p.y);
			padded.x *= (float) width;
			padded.y *= (float) height;
			resultPoints[i++] = padded;
		}
		return resultPoints;
	}

	public PointF[] transformPointsToImageSpace(PointF[] viewSpacePoints) {
		PointF[] resultPoints = new PointF[viewSpacePoints.length];
		int i = 0;
		for (PointF p : viewSpacePoints) {
			PointF padded = new PointF(p.x, p.y);
			// Inverse of transformPointsToViewSpace. A zero width or height yields infinite or NaN
			// coordinates.
			padded.x /= (float) width;
			padded.y /= (float) height;
			resultPoints[i++] = padded;
		}
		return resultPoints;
	}

	public PointF[] createPointsAtImageCorners() {
		PointF[] p = new PointF[4];
		p[0] = new PointF(0.0f, 0.0f);
		p[1] = new PointF(1.0f, 0.0f);
		p[2] = new PointF(1.0f, 1.0f);
		p[3] = new PointF(0.0f, 1.0f);
		return p;
	}

	public boolean rectConvexWhenReplacing(int indexToReplace,
			PointF pointToReplaceWith, PointF[] currentPoints) {
		PointF[] newPoints = new PointF[currentPoints.length];

		int i = 0;
		for (PointF p : currentPoints) {
			newPoints[i++] = new PointF(p.x, p.y);
		}
		// Only the copies change, so currentPoints stays untouched even when the candidate fails.
		// The candidate point itself is stored without copying.
		newPoints[indexToReplace] = pointToReplaceWith;
		return isConvex(newPoints);
	}

	public boolean pointsCloseToBorder(PointF[] points) {
		boolean aPointIsCloseToBorder = false;
		for (PointF p : points) {
			// Tests normalized coordinates, so pass image-space points. The top margin is 0.05
			// while the others are 0.1, so (0.5, 0.07) is not close to the border but (0.5, 0.92)
			// is.
			if (p.x < 0.1 || p.y < 0.05 || p.x > 0.9 || p.y > 0.9) {
				aPointIsCloseToBorder = true;
				break;
			}
		}
		return aPointIsCloseToBorder;
	}

	/*
	 * The polygon is convex if the cross products of all consecutive edge
	 * pairs have the same sign.
	 */
	public boolean isConvex(PointF[] points) {
		boolean isConvex = false;
		boolean sign = false;
		int n = points.length;

		for (int i = 0; i < n; i++) {
			PointF p1 = points[i];
			PointF p2 = points[(i + 1) % n];
			PointF p3 = points[(i + 2) % n];
			PointF c = new PointF(p3.x - p2.x, p3.y - p2.y);
			PointF a = new PointF(p1.x - p2.x, p1.y - p2.y);
			// This is the z of the cross product of edge p2->p3 with edge p2->p1. For the unit
			// corners at i = 0, c = (0, 1) and a = (-1, 0) give 1, and all four turns share that
			// sign, so the square is convex. A zero product counts as negative.
			float crossProduct = c.x * a.y - c.y * a.x;
			if (i == 0)
				sign = crossProduct > 0;
			else if (sign != (crossProduct > 0))
				return isConvex;
		}
		isConvex = true;
		return isConvex;
	}

	public PointF[] computeCenterPoints(Activity activity, PointF[] points,
			float minDiff) {
		// Compute the midpoint of each line between the corner points:
		PointF[] centerPoints = new PointF[4];
		for (int i = 0; i < centerPoints.length; i++) {
			PointF point = points[i];
			PointF neighbour = points[(i + 1) % centerPoints.length];

			PointF centerPoint = PointUtil.midPoint(point, neighbour);
			float squaredDist = PointUtil.squaredDistance(activity, point,
					centerPoint);
			// Edges whose squared half-length, as measured by PointUtil.squaredDistance, does not
			// exceed minDiff get (-1, -1) instead of a midpoint, and callers must skip that value.
			// points needs at least four entries.
			if (squaredDist > minDiff) {
				centerPoints[i] = centerPoint;
			} else {
				centerPoints[i] = new PointF(-1.0f, -1.0f);
			}
		}
		return centerPoints;
	}

	public PointF intersectionOfLineFrom(PointF a1, PointF a2, PointF b1,
			PointF b2) {
		PointF p = null;
		// d is zero for parallel or coincident lines, which return null. The lines are infinite,
		// so the result may lie outside both segments. For example, the diagonals (0,0)-(1,1) and
		// (0,1)-(1,0) give d = -2 and the point (0.5, 0.5).
		float d = (a1.x - a2.x) * (b1.y - b2.y) - (a1.y - a2.y) * (b1.x - b2.x);
		if (d != 0) {
			float xi = ((b1.x - b2.x)
					* (a1.x * a2.y - a1.y * a2.x) - (a1.x - a2.x)
					* (b1.x * b2.y - b1.y * b2.x))
					/ d;
			float yi = ((b1.y - b2.y)
					* (a1.x * a2.y - a1.y * a2.x) - (a1.y - a2.y)
					* (b1.x * b2.y - b1.y * b2.x))
					/ d;

			p = new PointF(xi, yi);
		}
		return p;
	}

	/**
	 * Maps a point in view coordinates through the inverse of the given
	 * matrix.
	 */
	public PointF viewCoordinateToImageCoordinate(Matrix matrix,
			PointF viewPoint) {

		Matrix inverse = new Matrix();
		// If matrix cannot be inverted, invert returns false and leaves inverse as the identity,
		// so the point comes back unchanged.
		matrix.invert(inverse);
		final float[] f = new float[] { viewPoint.x, viewPoint.y };
		inverse.mapPoints(f);
		return new PointF(f[0], f[1]);

	}
}
