/*
 * Draws the crop outline's markers on top of what DetectionResultView draws. setPoints takes the
 * eight points kept by the crop view and builds one path of circles for the four corners and a
 * rotated rectangle path for each visible edge handle. It then passes the points on to the parent,
 * and drawMe paints those paths after the parent's own drawing. Points with a negative coordinate
 * count as hidden and get no marker.
 */
package com.ralderia.home.photo2pdf.views;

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

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.home.photo2pdf.utils.PointUtil;

public class CropableDetectionResultView extends DetectionResultView {
    /**
     * Marker sizes are read from integer resources in dp and stored in pixels. The rectangle
     * values are half sizes, as each rectangle spans from minus to plus each value.
     */
    private float CIRCLE_RADIUS, RECT_WIDTH, RECT_HEIGHT;

    private Paint shapePaintFill;
    private Paint shapePaintLine;

    /**
     * Rebuilt on every setPoints call and null until the first one, which drawMe checks.
     */
    private Path cornerPath, handlesPath[];

    public CropableDetectionResultView(Context context) {
        super(context);
        initComponent();
    }

    public CropableDetectionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        Activity activity= (Activity)getContext();
        Resources resources = getResources();

        CIRCLE_RADIUS = PointUtil.dpToPx(activity, resources.getInteger(R.integer.editimage_cropview_corner_point_radius));
        RECT_WIDTH  = PointUtil.dpToPx(activity, resources.getInteger(R.integer.editimage_cropview_handle_point_width));
        RECT_HEIGHT = PointUtil.dpToPx(activity, resources.getInteger(R.integer.editimage_cropview_handle_point_height));

        int colorBlue   = resources.getColor(R.color.ui_color_blue_ff007aff);
        int colorWhite  = resources.getColor(R.color.ui_color_white);

        // configure fill paint and line paint.
        shapePaintFill = new Paint();
        shapePaintFill.setStyle(Paint.Style.FILL);
        shapePaintFill.setColor(colorWhite);

        shapePaintLine = new Paint();
        shapePaintLine.setStyle(Paint.Style.STROKE);
        shapePaintLine.setStrokeWidth(resources.getInteger(R.integer.editimage_cropview_stroke_width));
        shapePaintLine.setColor(colorBlue);

        // corner points can go be at (0,0), as the View is already drawn in respect to the imageview.
        // (the image is centered inside this view)
        // This results in the circles being truncated at the left and top border.
        // In order to avoid this, the view is given padding.
        int paddingInPX = (int)CIRCLE_RADIUS;
        setPadding(paddingInPX, paddingInPX, paddingInPX, paddingInPX);
    }

    @Override
    protected void drawMe(Canvas canvas) {
        super.drawMe(canvas);

        if (cornerPath != null) {
            // Each shape is filled white first and then stroked blue, so the outline stays on top
            // of the fill.
            canvas.drawPath(cornerPath, shapePaintFill);
            canvas.drawPath(cornerPath, shapePaintLine);
        }

        if (handlesPath != null) {
            for (Path path : handlesPath) {
                if (path != null) {
                    canvas.drawPath(path, shapePaintFill);
                    canvas.drawPath(path, shapePaintLine);
                }
            }
        }
    }

    @Override
    public void setPoints(PointF[] points) {
        // corners

        PointF[] cornerPoints = {points[0], points[1], points[2], points[3]};

        cornerPath = new Path();
        PointF offset = new PointF(0f, 0f);

        for (PointF cornerPoint : cornerPoints) {
            if (validPoint(cornerPoint)) {
                PointF newPoint = new PointF(cornerPoint.x - offset.x / 2f, cornerPoint.y - offset.y / 2f);
                cornerPath.addCircle(newPoint.x, newPoint.y, CIRCLE_RADIUS, Path.Direction.CW);
            }
        }
        cornerPath.close();

        // handles

        PointF[] handlePoints = {points[4], points[5], points[6], points[7]};

        handlesPath = new Path[handlePoints.length];

        for(int i = 0; i < handlePoints.length; i++) {
            PointF handlePoint = handlePoints[i];

            if (validPoint(handlePoint)) {
                // The rectangle is centred on the origin, so rotating it turns it around its own
                // centre before it is moved onto the handle.
                RectF rect = new RectF(-RECT_WIDTH, -RECT_HEIGHT, RECT_WIDTH , RECT_HEIGHT);
                float angle = angleForHandle(i, points);

                Matrix matrix = new Matrix();
                // With preTranslate followed by preRotate, the matrix is translate times rotate,
                // so a point is rotated first and then translated.
                matrix.preTranslate(handlePoint.x, handlePoint.y);
                matrix.preRotate((float)Math.toDegrees(angle));

                handlesPath[i] = new Path();
                handlesPath[i].addRect(rect, Path.Direction.CW);
                handlesPath[i].transform(matrix);
                handlesPath[i].close();
            } else {
                handlesPath[i] = null;
            }
        }

        super.setPoints(points);
    }

    private boolean validPoint(PointF point) {
        return point.x >= 0 && point.y >= 0;
    }


    /**
     * The index is that of a corner. The angle is that of the edge from this corner to the next
     * one, the edge that carries handle point index+4. Corners (0,0) and (100,0) give atan2(0,100)
     * = 0, and corners (0,0) and (0,100) give pi/2.
     */
    private float angleForHandle(int handle, PointF[] points) {
        int i = (handle + 1) % 4;

        PointF pt0 = new PointF(points[handle].x, points[handle].y);
        PointF pt1 = new PointF(points[i].x,      points[i].y);

        pt1.x -= pt0.x;
        pt1.y -= pt0.y;

        PointF vec  = PointUtil.deltaVector(new PointF(0, 0), pt1);

        return (float)Math.atan2(vec.y, vec.x);
    }

}
