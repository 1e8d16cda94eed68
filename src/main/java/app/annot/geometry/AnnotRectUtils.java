/*
 * Moves or resizes an annotation rectangle in view coordinates when a user drags it or one of its
 * eight control points. Two paths model the same drag: adjustRect edits the RectF in place, while
 * calculateOperateMatrix builds a Matrix that getDrawRectWithSpace applies to a copy, then grows
 * by half the line width plus a spacing to get the outline to draw. calculateCorrection returns
 * the offset that pulls the rectangle back inside the view, keeping a margin of border width plus
 * handle radius free at every edge. The sizes and paints are static state, computed once when the
 * class loads.
 */
package app.annot.geometry;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zaltero.sdk.PDFViewCtrl;

import app.pdf.AnnotPropertyReader;
import ui.DisplayUtil;

/**
 * Geometry helpers for moving and resizing an annotation rectangle by its
 * eight control points (0 left-top, 1 top, 2 right-top, 3 right, 4 right-bottom,
 * 5 bottom, 6 left-bottom, 7 left). Operation type 0 moves, 1 resizes.
 */
public abstract class AnnotRectUtils {


    /**
     * Converted to pixels once at class load; borderWidth and handleRadius together make up the
     * handle margin used by the correction methods.
     */
    private static float thinStroke = DisplayUtil.dp2px(1.0f);
    private static float borderWidth = DisplayUtil.dp2px(2.0f);

    private static float handleRadius = DisplayUtil.dp2px(5.0f);
    private static float handleSpacing = DisplayUtil.dp2px(20.0f);

    /**
     * Both paints are set up once in the static block: bboxPaint gets a thin anti-aliased stroke
     * with the path effect from AnnotPropertyReader, and borderPaint gets the border width.
     */
    private static Paint bboxPaint = new Paint();
    private static Paint borderPaint = new Paint();


    static {
        bboxPaint.setPathEffect(AnnotPropertyReader.getAnnotBBoxPathEffect());
        bboxPaint.setStyle(Paint.Style.STROKE);
        bboxPaint.setAntiAlias(true);
        bboxPaint.setStrokeWidth(thinStroke);
        borderPaint.setStrokeWidth(borderWidth);

    }

    protected static float padding = DisplayUtil.dp2px(5.0f);

    /**
     * Any operType other than 0 or 1 leaves rect unchanged; ctrlPoint is used only for a resize.
     */
    public static void adjustRect(RectF rect, int operType, int ctrlPoint, PointF delta) {
        if (operType == 0) {
            rect.offset(delta.x, delta.y);
        } else if (operType == 1) {
            resizeRect(rect, ctrlPoint, delta);
        }
    }

    /**
     * Adds delta only to the edges that the dragged point owns; for example, point 4 with delta
     * (10, -5) gives right += 10 and bottom -= 5. Values outside 0 to 7 change nothing, and edges
     * are not reordered, so left can pass right.
     */
    public static void resizeRect(RectF rect, int ctrlPoint, PointF delta) {
        switch (ctrlPoint) {
            case 0:
                rect.left += delta.x;
                rect.top += delta.y;
                return;
            case 1:
                rect.top += delta.y;
                return;
            case 2:
                rect.right += delta.x;
                rect.top += delta.y;
                return;
            case 3:
                rect.right += delta.x;
                return;
            case 4:
                rect.right += delta.x;
                rect.bottom += delta.y;
                return;
            case 5:
                rect.bottom += delta.y;
                return;
            case 6:
                rect.left += delta.x;
                rect.bottom += delta.y;
                return;
            case 7:
                rect.left += delta.x;
                return;
        }
    }

    /**
     * Returns the x/y pairs of the eight control points, starting at the
     * left-top corner and going clockwise.
     */
    public static float[] getControlPoints(RectF rect) {
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;
        float centerX = (left + right) / 2.0f;
        float centerY = (top + bottom) / 2.0f;
        return new float[]{left, top, centerX, top, right, top, right, centerY, right, bottom, centerX, bottom, left, bottom, left, centerY};
    }

    /**
     * Both branches return an offset to add to rect; any other operType gets a zero offset.
     */
    public static PointF calculateCorrection(Rect viewRect, RectF rect, int operType, int ctrlPoint) {
        if (operType == 0) {
            return calculateTranslateCorrection(viewRect, rect);
        }
        if (operType == 1) {
            return calculateScaleCorrection(viewRect, rect, ctrlPoint);
        }
        return new PointF();
    }

    /**
     * Unlike adjustRect, this returns a transform and leaves rect unchanged; an unknown operType
     * gives the identity matrix.
     */
    public static Matrix calculateOperateMatrix(RectF rect, int operType, int ctrlPoint, float dx, float dy) {
        Matrix matrix = new Matrix();
        if (operType == 1) {
            return calculateScaleMatrix(rect, ctrlPoint, dx, dy);
        }
        if (operType == 0) {
            matrix.preTranslate(dx, dy);
        }
        return matrix;
    }

    // Offset that keeps the rectangle inside the view, leaving the handle margin free.
    private static PointF calculateScaleCorrection(Rect viewRect, RectF rect, int ctrlPoint) {
        PointF correction = new PointF();
        float margin = getHandleMargin();
        float left = rect.left;
        if (left < margin) {
            correction.x = margin - left;
        }
        float top = rect.top;
        if (top < margin) {
            correction.y = margin - top;
        }
        // Right and bottom checks run after left and top, so if a rectangle is wider than the free
        // area, the right edge wins. Example: width 500, margin 20, right 490 gives x = 500 - 490
        // - 20 = -10, which moves it left by 10.
        if (rect.right > ((float) viewRect.width()) - margin) {
            correction.x = (((float) viewRect.width()) - rect.right) - margin;
        }
        if (rect.bottom > ((float) viewRect.height()) - margin) {
            correction.y = (((float) viewRect.height()) - rect.bottom) - margin;
        }
        return correction;
    }

    private static Matrix calculateScaleMatrix(RectF rect, int ctrlPoint, float dx, float dy) {
        float pivotX;
        float pivotY;
        Matrix matrix = new Matrix();
        // Out-of-range points yield the identity matrix, so the box does not change.
        if (ctrlPoint < 0 || ctrlPoint > 7) {
            return matrix;
        }
        float[] points = getControlPoints(rect);
        float pointX = points[ctrlPoint * 2];
        float pointY = points[(ctrlPoint * 2) + 1];
        // The scale pivot is the control point on the opposite side
        if (ctrlPoint < 4 && ctrlPoint >= 0) {
            // Point i sits at indices 2i and 2i+1, and the opposite point i±4 sits 8 entries away,
            // so points 0 to 3 read forward and 4 to 7 read backward. Example: point 2 (right-top)
            // pivots on point 6 (left-bottom).
            pivotX = points[(ctrlPoint * 2) + 8];
            pivotY = points[(ctrlPoint * 2) + 9];
        } else if (ctrlPoint >= 4) {
            pivotX = points[(ctrlPoint * 2) - 8];
            pivotY = points[(ctrlPoint * 2) - 7];
        } else {
            pivotX = 0.0f;
            pivotY = 0.0f;
        }
        // Each ratio is the new distance from the pivot over the old one. Example: rect
        // (0,0,100,50), point 4, dx 20 gives scaleX = 120 / 100 = 1.2 about (0,0). For edge
        // points, one axis has zero distance, so its ratio is not a finite number; the switch uses
        // 1 on that axis.
        float scaleX = ((pointX + dx) - pivotX) / (pointX - pivotX);
        float scaleY = ((pointY + dy) - pivotY) / (pointY - pivotY);
        switch (ctrlPoint) {
            case 0:
            case 2:
            case 4:
            case 6:
                matrix.postScale(scaleX, scaleY, pivotX, pivotY);
                break;
            case 1:
            case 5:
                matrix.postScale(1.0f, scaleY, pivotX, pivotY);
                break;
            case 3:
            case 7:
                matrix.postScale(scaleX, 1.0f, pivotX, pivotY);
                break;
        }
        return matrix;
    }

    /**
     * Same clamping as the resize case. The result moves the rectangle as a whole so that its
     * edges stay at least the handle margin inside the view.
     */
    private static PointF calculateTranslateCorrection(Rect viewRect, RectF rect) {
        PointF correction = new PointF();
        float margin = getHandleMargin();
        float left = rect.left;
        if (left < margin) {
            correction.x = margin - left;
        }
        float top = rect.top;
        if (top < margin) {
            correction.y = margin - top;
        }
        if (rect.right > ((float) viewRect.width()) - margin) {
            correction.x = (((float) viewRect.width()) - rect.right) - margin;
        }
        if (rect.bottom > ((float) viewRect.height()) - margin) {
            correction.y = (((float) viewRect.height()) - rect.bottom) - margin;
        }
        return correction;
    }

    /**
     * Grows the rectangle by the handle margin on all four sides, so the handles drawn on its
     * edges fit inside it.
     */
    public static void expandByHandleMargin(RectF rect) {
        float margin = getHandleMargin();
        rect.inset(-margin, -margin);
    }

    public static float getHandleMargin() {
        return borderWidth + handleRadius;
    }

    public static RectF getDrawRect(PDFViewCtrl viewCtrl, int pageIndex, RectF rect, float lineWidth, int operType, int ctrlPoint, float dx, float dy) {
        float space = AnnotPropertyReader.getAnnotBBoxSpace();
        return getDrawRectWithSpace(viewCtrl, pageIndex, rect, lineWidth, operType, ctrlPoint, dx, dy, space);
    }

    public static RectF getDrawRectWithSpace(PDFViewCtrl viewCtrl, int pageIndex, RectF rect, float lineWidth, int operType, int ctrlPoint, float dx, float dy, float space) {
        RectF drawRect = new RectF(rect);
        calculateOperateMatrix(drawRect, operType, ctrlPoint, dx, dy).mapRect(drawRect);
        // halfWidth is negative, so inset grows the rectangle. Example: lineWidth 4 and space 2
        // give inset(-4, -4), which adds 4 on each side so the stroke and gap sit outside the
        // mapped box.
        float halfWidth = (-lineWidth) / 2.0f;
        drawRect.inset(halfWidth - space, halfWidth - space);
        return drawRect;
    }


}
