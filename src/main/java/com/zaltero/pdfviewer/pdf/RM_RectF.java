package com.zaltero.pdfviewer.pdf;

import android.graphics.RectF;

import java.io.Serializable;

/**
 * A rectangle in page coordinates, kept in annotations and undo items, so serializable.
 */
public class RM_RectF implements Serializable {
    private static final long serialVersionUID = 1L;

    public float left;
    public float top;
    public float right;
    public float bottom;

    public RM_RectF() {
    }

    public RM_RectF(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }

    public RM_RectF(RM_RectF rect) {
        set(rect.left, rect.top, rect.right, rect.bottom);
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void set(RM_RectF rect) {
        set(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Whether the point lies in the rectangle, edges included; in page space top is above bottom,
     * so y is checked between the two whichever is larger.
     */
    public boolean contains(float x, float y) {
        return left <= x && x <= right && Math.min(top, bottom) <= y && y <= Math.max(top, bottom);
    }

    /**
     * The width (right - left) and height (bottom - top) of the rectangle; in page space top is
     * above bottom, so the height is negative there.
     */
    public float width() {
        return right - left;
    }

    public float height() {
        return bottom - top;
    }

    public RectF toRectF() {
        return new RectF(left, top, right, bottom);
    }
}
