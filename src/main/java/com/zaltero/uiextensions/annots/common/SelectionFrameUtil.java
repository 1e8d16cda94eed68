package com.zaltero.uiextensions.annots.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.sdk.PDFViewCtrl;

/**
 * The selection frame of an object on a page: its eight control points (0 left-top, 1 top,
 * 2 right-top, 3 right, 4 right-bottom, 5 bottom, 6 left-bottom, 7 left), hit tests on them,
 * drawing, and the geometry of moving (mode 0) or resizing (mode 1, by a control point) the frame.
 */
public class SelectionFrameUtil {
    private static SelectionFrameUtil sInstance;

    private final float mCtlRadius;
    private final float mBorderWidth;
    private final Paint mFramePaint = new Paint();
    private final Paint mCtlPaint = new Paint();

    private SelectionFrameUtil(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        float density = res.getDisplayMetrics().density;
        mCtlRadius = 5 * density;
        mBorderWidth = 2 * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStrokeWidth(mBorderWidth);
        mCtlPaint.setAntiAlias(true);
        mCtlPaint.setStrokeWidth(mBorderWidth);
    }

    public static SelectionFrameUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SelectionFrameUtil(context);
        }
        return sInstance;
    }

    /** The x/y pairs of the eight control points, from the left-top corner clockwise. */
    static float[] controlPoints(RectF rect) {
        float cx = (rect.left + rect.right) / 2;
        float cy = (rect.top + rect.bottom) / 2;
        return new float[]{rect.left, rect.top, cx, rect.top, rect.right, rect.top, rect.right, cy,
                rect.right, rect.bottom, cx, rect.bottom, rect.left, rect.bottom, rect.left, cy};
    }

    /** Grows the rect by d on each side, whichever way its top and bottom lie (page view or PDF). */
    private static void outset(RectF rect, float d) {
        rect.left -= d;
        rect.right += d;
        if (rect.top <= rect.bottom) {
            rect.top -= d;
            rect.bottom += d;
        } else {
            rect.top += d;
            rect.bottom -= d;
        }
    }

    /** The frame of rect: a copy grown by half the border thickness plus extent. */
    public static RectF getFrameRect(RectF rect, float thickness, float extent) {
        RectF frame = new RectF(rect);
        outset(frame, thickness / 2 + extent);
        return frame;
    }

    /** The frame of rect after moving or resizing it by (dx, dy). */
    public static RectF getTransformedFrameRect(RectF rect, float thickness, int mode, int handle, float dx, float dy, float extent) {
        RectF frame = new RectF(rect);
        getTransformMatrix(rect, mode, handle, dx, dy).mapRect(frame);
        outset(frame, thickness / 2 + extent);
        return frame;
    }

    /**
     * The matrix that takes rect to its moved (mode 0) or resized (mode 1) shape; resizing scales
     * around the control point opposite the dragged one. Other modes give the identity.
     */
    public static Matrix getTransformMatrix(RectF rect, int mode, int handle, float dx, float dy) {
        Matrix matrix = new Matrix();
        if (mode == 0) {
            matrix.preTranslate(dx, dy);
        } else if (mode == 1 && handle >= 0 && handle <= 7) {
            float[] points = controlPoints(rect);
            float px = points[handle * 2];
            float py = points[handle * 2 + 1];
            int opposite = (handle + 4) % 8;
            float ox = points[opposite * 2];
            float oy = points[opposite * 2 + 1];
            float sx = px == ox ? 1 : (px + dx - ox) / (px - ox);
            float sy = py == oy ? 1 : (py + dy - oy) / (py - oy);
            if (handle == 1 || handle == 5) {
                sx = 1;
            } else if (handle == 3 || handle == 7) {
                sy = 1;
            }
            matrix.postScale(sx, sy, ox, oy);
        }
        return matrix;
    }

    /** Applies the offset to rect in place: moves it (mode 0) or the dragged control point's edges (mode 1). */
    public static void applyOffset(RectF rect, int mode, int handle, PointF offset) {
        if (mode == 0) {
            rect.offset(offset.x, offset.y);
        } else if (mode == 1) {
            if (handle == 0 || handle == 6 || handle == 7) rect.left += offset.x;
            if (handle == 2 || handle == 3 || handle == 4) rect.right += offset.x;
            if (handle == 0 || handle == 1 || handle == 2) rect.top += offset.y;
            if (handle == 4 || handle == 5 || handle == 6) rect.bottom += offset.y;
        }
    }

    /** The index of the control point within tolerance of point, or -1. */
    public static int findControlPoint(RectF rect, PointF point, float tolerance) {
        float[] points = controlPoints(rect);
        for (int i = 0; i < 8; i++) {
            if (Math.abs(point.x - points[i * 2]) <= tolerance && Math.abs(point.y - points[i * 2 + 1]) <= tolerance) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the control point the point touches, or -1. */
    public int hitControlPoint(RectF rect, PointF point) {
        return findControlPoint(rect, point, mCtlRadius * 2);
    }

    /** The shift that keeps the frame (with its control points) inside the page view. */
    public PointF getOffsetToKeepInPage(PDFViewCtrl pdfViewCtrl, int pageIndex, RectF rect, int mode, int handle) {
        PointF offset = new PointF();
        if (mode != 0 && mode != 1) {
            return offset;
        }
        float margin = mBorderWidth + mCtlRadius;
        float width = pdfViewCtrl.getPageViewWidth(pageIndex);
        float height = pdfViewCtrl.getPageViewHeight(pageIndex);
        if (rect.left < margin) offset.x = margin - rect.left;
        if (rect.top < margin) offset.y = margin - rect.top;
        if (rect.right > width - margin) offset.x = width - margin - rect.right;
        if (rect.bottom > height - margin) offset.y = height - margin - rect.bottom;
        return offset;
    }

    /** Grows rect in place by the room the control points take, for repainting. */
    public void extendForControls(RectF rect) {
        outset(rect, mBorderWidth + mCtlRadius);
    }

    /** Draws the frame with all eight control points. */
    public void drawFrameWithControls(Canvas canvas, RectF rect, int color, int alpha) {
        drawFrame(canvas, rect, color, alpha);
        drawControls(canvas, rect, color, alpha, true, true, true);
    }

    /** Draws the frame only. */
    public void drawFrame(Canvas canvas, RectF rect, int color, int alpha) {
        mFramePaint.setColor(color);
        mFramePaint.setAlpha(alpha);
        canvas.drawRect(rect, mFramePaint);
    }

    /** Draws the frame with the side control points: left and right (horizontal), top and bottom (vertical). */
    public void drawFrameWithSideControls(Canvas canvas, RectF rect, int color, int alpha, boolean horizontal, boolean vertical) {
        drawFrame(canvas, rect, color, alpha);
        drawControls(canvas, rect, color, alpha, false, horizontal, vertical);
    }

    private void drawControls(Canvas canvas, RectF rect, int color, int alpha, boolean corners, boolean horizontal, boolean vertical) {
        float[] points = controlPoints(rect);
        for (int i = 0; i < 8; i++) {
            boolean corner = i % 2 == 0;
            boolean side = i == 3 || i == 7;
            if (corner ? !corners : (side ? !horizontal : !vertical)) {
                continue;
            }
            mCtlPaint.setStyle(Paint.Style.FILL);
            mCtlPaint.setColor(Color.WHITE);
            mCtlPaint.setAlpha(alpha);
            canvas.drawCircle(points[i * 2], points[i * 2 + 1], mCtlRadius, mCtlPaint);
            mCtlPaint.setStyle(Paint.Style.STROKE);
            mCtlPaint.setColor(color);
            mCtlPaint.setAlpha(alpha);
            canvas.drawCircle(points[i * 2], points[i * 2 + 1], mCtlRadius, mCtlPaint);
        }
    }
}
