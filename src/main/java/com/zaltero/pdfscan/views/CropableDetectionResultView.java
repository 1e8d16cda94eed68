/*
 * Adds crop handles over DetectionResultView's outline: a circle at each corner, and a small
 * rectangle at each edge handle, rotated to follow its edge. setPoints takes the eight-point
 * layout (corners 0–3, handles 4–7), builds the paths, then hands the points to the superclass,
 * which rebuilds the outline and invalidates. drawOutline paints these shapes after the base
 * outline. Points with a negative coordinate are skipped, which hides the (-1, -1) placeholders.
 * The paths are drawn on a canvas already concatenated with the draw matrix, so their sizes are in
 * image units and scale with the image on screen.
 */
package com.zaltero.pdfscan.views;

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

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.utils.PointUtils;

public class CropableDetectionResultView extends DetectionResultView {
    /**
     * Corner circle radius, applied in image units because the canvas is already scaled when it is
     * drawn.
     */
    private float cornerRadius;
    /**
     * Half-extents of each handle rectangle, which spans from -handleWidth to handleWidth and from
     * -handleHeight to handleHeight.
     */
    private float handleWidth;
    private float handleHeight;
    private Paint fillPaint2;
    private Paint strokePaint;

    private Path cornerPath;
    /**
     * One path per handle 4–7, in order; a slot is null where that handle is hidden.
     */
    private Path[] handlePaths;

    public CropableDetectionResultView(Context context) {
        super(context);
        initViews();
    }

    public CropableDetectionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Returns the atan2 angle, in radians, of the edge from corner prevCornerIdx to the next
     * corner. The sign convention of deltaVector can only change this by 180 degrees, which leaves
     * the centred rectangle looking the same.
     */
    private float computeHandleAngle(int prevCornerIdx, PointF[] corners) {
        int nextCornerIdx = (prevCornerIdx+1)%4;
        PointF prevCorner = new PointF(corners[prevCornerIdx].x, corners[prevCornerIdx].y);
        PointF nextCorner = new PointF(corners[nextCornerIdx].x, corners[nextCornerIdx].y);
        nextCorner.x -= prevCorner.x;
        nextCorner.y -= prevCorner.y;
        PointF vector = new PointF(0.0f, 0.0f);
        vector = PointUtils.deltaVector(vector, nextCorner);
        float rad = (float)Math.atan2(vector.y, vector.x);
        return rad;
    }

    /**
     * Any negative coordinate marks a point as hidden. Zero still counts as shown, so a corner on
     * the image's top or left border is drawn.
     */
    private boolean isNonNegative(PointF corner) {
        return corner.x >= 0.0f && corner.y >= 0.0f;
    }

    @Override
    protected void drawOutline(Canvas canvas) {
        // The base outline and shading are drawn first, then the circles and handles on top, each
        // filled and then stroked.
        super.drawOutline(canvas);
        if (cornerPath != null) {
            canvas.drawPath(cornerPath, fillPaint2);
            canvas.drawPath(cornerPath, strokePaint);
        }
        if (handlePaths != null) {
            for (Path path : handlePaths) {
                if (path == null) {
                    continue;
                }
                canvas.drawPath(path, fillPaint2);
                canvas.drawPath(path, strokePaint);
            }
        }
    }

    @Override
    protected void initViews() {
        // This method runs twice per instance. The DetectionResultView constructor already
        // dispatches to this override, and this class's constructor calls it again. Each run
        // re-executes super.initViews and rebuilds the paints and padding.
        super.initViews();
        Activity context = (Activity)getContext();
        Resources resources = getResources();
        cornerRadius = PointUtils.dpToPx(context, resources.getInteger(R.integer.editimage_cropview_corner_point_radius));
        handleWidth = PointUtils.dpToPx(context, resources.getInteger(R.integer.editimage_cropview_handle_point_width));
        handleHeight = PointUtils.dpToPx(context, resources.getInteger(R.integer.editimage_cropview_handle_point_height));
        int cornerStrokeColor = resources.getColor(R.color.scan_color_blue_ff179cd8);
        int cornerFillColor = resources.getColor(R.color.scan_color_white);

        fillPaint2 = new Paint();
        fillPaint2.setStyle(Paint.Style.FILL);
        fillPaint2.setColor(cornerFillColor);
        fillPaint2.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(resources.getInteger(R.integer.editimage_cropview_stroke_width));
        strokePaint.setColor(cornerStrokeColor);

        cornerRadius = PointUtils.dpToPx(context, 6.0f);
        // Padding equal to the radius shrinks the area that updateDrawMatrix fits the image into,
        // leaving a margin around the image edges.
        int fixedPadding = (int)cornerRadius;
        setPadding(
                fixedPadding,
                fixedPadding,
                fixedPadding,
                fixedPadding);
    }

    @Override
    public void setPoints(PointF[] corners) {
        // Expects at least eight points; only the first four become circles.
        PointF[] mainCorners = new PointF[]{
        corners[0],
        corners[1],
        corners[2],
        corners[3]};
        cornerPath = new Path();
        // The offset is zero, so each circle is centred exactly on its corner.
        PointF offset = new PointF(0.0f, 0.0f);
        for (PointF corner : mainCorners) {
            if (!isNonNegative(corner)) {
                continue;
            }
            PointF point = new PointF(
                    (float) (corner.x - offset.x / 2),
                    (float) (corner.y - offset.y / 2));
            // All circles share one path, so drawOutline fills and strokes them with two calls.
            cornerPath.addCircle(point.x, point.y, cornerRadius, Path.Direction.CW);
        }
        cornerPath.close();

        PointF[] handles = new PointF[]{
                corners[4],
                corners[5],
                corners[6],
                corners[7]};
        handlePaths = new Path[4];

        int handleIdx = 0;
        // handleIdx advances for hidden handles too. That keeps handlePaths[i] aligned with point
        // i+4 and with the edge starting at corner i.
        for (PointF handle : handles) {
            if (!isNonNegative(handle)) {
                handlePaths[handleIdx++] = null;
                continue;
            }
            // The rectangle is built around the origin, rotated to the edge angle, then moved to
            // the handle. Calling preRotate after preTranslate maps each point as
            // translate(rotate(p)).
            RectF rect = new RectF(-this.handleWidth, -this.handleHeight, this.handleWidth, this.handleHeight);
            float rad = computeHandleAngle(handleIdx, corners);
            Matrix m = new Matrix();
            m.preTranslate(handle.x, handle.y);
            m.preRotate((float)Math.toDegrees(rad));
            handlePaths[handleIdx] = new Path();
            handlePaths[handleIdx].addRect(rect, Path.Direction.CW);
            handlePaths[handleIdx].transform(m);
            handlePaths[handleIdx].close();
            ++handleIdx;
        }

        // The superclass builds the outline and shading from the first four points and triggers a
        // redraw.
        super.setPoints(corners);
    }
}
