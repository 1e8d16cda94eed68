/*
 * Draws crop handles on top of the base detection overlay: a circle at each corner and a small
 * rectangle at each edge midpoint, turned to follow its edge. setDetectedCorners rebuilds these
 * paths from an eight-point array of corners then midpoints and skips any point with a negative
 * coordinate. drawOverlay lets the base class draw the outline and surrounding fill first, then
 * paints each handle with a translucent fill and a stroke.
 */
package com.ralderia.home.scan.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ralderia.home.scan.util.PointMath;

public class CropableDetectionResultView extends DetectionResultView {

    private Paint fillPaint;
    private Paint strokePaint2;
    private Path cornerPath;
    private Path[] edgePaths;

    private float cornerRadius;
    private float handleHalfWidth;
    private float handleHalfHeight;

    public CropableDetectionResultView(Context context) {
        super(context);
        initView();
    }

    public CropableDetectionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        Activity activity = (Activity) getContext();
        Resources resources = getResources();

        cornerRadius = PointMath.dpToPx(activity, resources.getInteger(2131623940));
        handleHalfWidth = PointMath.dpToPx(activity, resources.getInteger(2131623942));
        handleHalfHeight = PointMath.dpToPx(activity, resources.getInteger(2131623941));

        int color = resources.getColor(2131427477);
        int fillTransColor = resources.getColor(2131427530);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillTransColor);
        strokePaint2 = new Paint();
        strokePaint2.setStyle(Paint.Style.STROKE);
        strokePaint2.setStrokeWidth(resources.getInteger(2131623948));
        strokePaint2.setColor(color);

        // The padding equals the corner radius on every side; the base class subtracts padding
        // when it fits the image, so circles at the image's edges stay inside the view.
        int pad = (int) cornerRadius;
        setPadding(pad, pad, pad, pad);
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        super.drawOverlay(canvas);

        if (cornerPath != null) {
            canvas.drawPath(cornerPath, fillPaint);
            canvas.drawPath(cornerPath, strokePaint2);
        }
        if (edgePaths != null) {
            for (Path edgePath : edgePaths) {
                if (edgePath != null) {
                    canvas.drawPath(edgePath, fillPaint);
                    canvas.drawPath(edgePath, strokePaint2);
                }
            }
        }
    }

    @Override
    public void setDetectedCorners(PointF[] points) {
        // Null clears both handle paths and the base overlay.
        if (points == null) {
            cornerPath = null;
            edgePaths = null;
            super.setDetectedCorners(null);
            return;
        }
        // A non-null array must hold at least eight points: four corners, then four midpoints.
        PointF[] corners = {
                points[0], points[1], points[2], points[3]
        };
        cornerPath = new Path();
        PointF offset = new PointF(0, 0);
        for (PointF corner : corners) {
            if (isValidPoint(corner)) {
                PointF focus = new PointF(corner.x - offset.x / 2, corner.y - offset.y / 2);
                cornerPath.addCircle(focus.x, focus.y, cornerRadius, Path.Direction.CW);
            }
        }
        cornerPath.close();
        PointF[] edgeMidPoints = {
                points[4],
                points[5],
                points[6],
                points[7]
        };
        edgePaths = new Path[edgeMidPoints.length];
        int edge = 0;
        for (PointF midPoint : edgeMidPoints) {
            // Placeholder midpoints of (-1,-1) fail this test and leave a null slot, which
            // drawOverlay skips.
            if (isValidPoint(midPoint)) {
                // handle rectangle centred on the midpoint, rotated along its edge
                RectF rect = new RectF(-handleHalfWidth, -handleHalfHeight, handleHalfWidth, handleHalfHeight);

                float angleRad = edgeAngle(edge, points);
                Matrix transform = new Matrix();
                // Pre-concatenation gives translate times rotate, so each rectangle corner is
                // rotated about the origin first and then moved onto the midpoint.
                transform.preTranslate(midPoint.x, midPoint.y);
                transform.preRotate((float) Math.toDegrees(angleRad));

                edgePaths[edge] = new Path();
                edgePaths[edge].addRect(rect, Path.Direction.CW);
                edgePaths[edge].transform(transform);
                edgePaths[edge].close();
            } else {
                edgePaths[edge] = null;
            }
            edge++;
        }
        super.setDetectedCorners(points);
    }

    private boolean isValidPoint(PointF point) {
        return point.x >= 0 && point.y >= 0;
    }

    /**
     * 扭转到的角度
     */
    private float edgeAngle(int edge, PointF[] points) {
        // Edge e runs from corner e to corner (e+1)%4, which matches midpoint e+4. The result is
        // in radians: a vector (0, 10) gives pi/2, which preRotate receives as 90 degrees.
        int nextEdge = (edge + 1) % 4;

        PointF p1 = new PointF(points[edge].x, points[edge].y);
        PointF p2 = new PointF(points[nextEdge].x, points[nextEdge].y);
        PointF vector = new PointF(p2.x - p1.x, p2.y - p1.y);
        vector = PointMath.vectorBetween(new PointF(0, 0), vector);

        return (float) Math.atan2(vector.y, vector.x);
    }

}
