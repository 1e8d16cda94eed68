/*
 * Serializable float rectangle whose overlap, clipping, union and offsetTo logic assumes y grows
 * upward, so a non-empty rect has left < right and bottom < top. contains sorts top and bottom,
 * and width and height take absolute differences, so those work in either orientation. toRect and
 * toRectF copy the fields unchanged.
 */
package com.fx.app.old;

import android.graphics.Rect;
import android.graphics.RectF;

import java.io.Serializable;

public class DM_RectF implements Serializable {
    private static final long serialVersionUID = 1L;
    public float bottom, right, top, left;

    public DM_RectF() {
        bottom = 0;
        right = 0;
        top = 0;
        left = 0;
    }

    public DM_RectF(float left, float top, float right, float bottom) {
        this.set(left, top, right, bottom);
    }

    /**
     * A null source leaves all four edges at 0.
     */
    public DM_RectF(RectF src) {
        if (src != null) {
            this.set(src.left, src.top, src.right, src.bottom);
        }
    }

    public DM_RectF(DM_RectF src) {
        if (src != null) {
            this.set(src.left, src.top, src.right, src.bottom);
        }
    }

    public boolean contains(float x, float y) {
        // Sorting top and bottom makes this orientation-independent; RectF.contains includes the
        // minimum-x and minimum-y edges but not the maximum ones, so for (0, 10, 10, 0) the point
        // (0, 0) is inside and (10, 5) is not.
        RectF rect = new RectF(left, Math.min(bottom, top), right, Math.max(top, bottom));
        return rect.contains(x, y);
    }

    public boolean contains(float left, float top, float right, float bottom) {
        // Tests the two given corners against this rect, its edges included.
        return contains(new DM_RectF(left, top, right, bottom));
    }

    /**
     * Unlike the point test, all edges count here, so a rect equal to this one is contained; this
     * rect needs left < right and nonzero height, and a null r gives false.
     */
    public boolean contains(DM_RectF r) {
        if (r == null) {
            return false;
        }
        float lo = Math.min(bottom, top), hi = Math.max(top, bottom);
        return left < right && lo < hi
                && r.left >= left && r.left <= right && r.right >= left && r.right <= right
                && r.top >= lo && r.top <= hi && r.bottom >= lo && r.bottom <= hi;
    }

    /**
     * Exact comparison of all four fields; it overloads rather than overrides Object.equals, so
     * collections still compare by identity.
     */
    public boolean equals(DM_RectF rect) {
        if (rect == null) {
            return false;
        }
        return (this.left == rect.left && this.top == rect.top && this.right == rect.right && this.bottom == rect.bottom);
    }

    public float height() {
        return Math.abs(top - bottom);
    }

    /**
     * Shrinks when top > bottom: (0, 10, 10, 0) inset by (1, 1) becomes (1, 9, 9, 1).
     */
    public void inset(float dx, float dy) {
        left += dx;
        bottom += dy;
        right -= dx;
        top -= dy;
    }

    /**
     * Strict overlap test under top > bottom, so rects sharing only an edge don't intersect;
     * nothing is modified.
     */
    public boolean intercts(RectF r) {
        return left < r.right && r.left < right && top > r.bottom && r.top > bottom;
    }

    public boolean intercts(DM_RectF r) {
        return left < r.right && r.left < right && top > r.bottom && r.top > bottom;
    }

    /**
     * On overlap, clips this rect in place to the shared area and returns true, otherwise leaves
     * it unchanged: (0, 10, 10, 0) with (5, 20, 20, 5) becomes (5, 10, 10, 5).
     */
    public boolean intersect(RectF r) {
        if (left < r.right && r.left < right && top > r.bottom && r.top > bottom) {
            if (left < r.left)
                left = r.left;
            if (bottom < r.bottom)
                bottom = r.bottom;
            if (right > r.right)
                right = r.right;
            if (top > r.top)
                top = r.top;
            return true;
        }
        return false;
    }

    public boolean intersect(DM_RectF r) {
        if (left < r.right && r.left < right && top > r.bottom && r.top > bottom) {
            if (left < r.left)
                left = r.left;
            if (bottom < r.bottom)
                bottom = r.bottom;
            if (right > r.right)
                right = r.right;
            if (top > r.top)
                top = r.top;
            return true;
        }
        return false;
    }

    public void offset(float dx, float dy) {
        left += dx;
        top += dy;
        right += dx;
        bottom += dy;
    }

    /**
     * Right and top shift by the distance from the old left and bottom, so they must be updated
     * before those are overwritten: (0, 10, 10, 0) moved to (5, 5) becomes (5, 15, 15, 5).
     */
    public void offsetTo(float newLeft, float newBottom) {
        right += newLeft - left;
        top += newBottom - bottom;
        left = newLeft;
        bottom = newBottom;
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void set(DM_RectF src) {
        this.set(src.left, src.top, src.right, src.bottom);
    }

    /**
     * The int casts truncate toward zero, so 1.7 becomes 1 and -1.7 becomes -1.
     */
    public Rect toRect() {
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }

    public RectF toRectF() {
        return new RectF(left, top, right, bottom);
    }

    /**
     * Ignores an argument that is empty under top > bottom; an empty current rect is replaced
     * outright, otherwise it grows to cover both, e.g. (0, 10, 10, 0) with (5, 20, 20, 5) gives
     * (0, 20, 20, 0).
     */
    public void union(float left, float top, float right, float bottom) {
        if (left >= right || bottom >= top) {
            return;
        }
        if ((this.left < this.right) && (this.bottom < this.top)) {
            if (this.left > left) {
                this.left = left;
            }
            if (this.top < top) {
                this.top = top;
            }
            if (this.right < right) {
                this.right = right;
            }
            if (this.bottom > bottom) {
                this.bottom = bottom;
            }
        } else {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public void union(DM_RectF r) {
        this.union(r.left, r.top, r.right, r.bottom);
    }

    public float width() {
        return Math.abs(right - left);
    }

}
