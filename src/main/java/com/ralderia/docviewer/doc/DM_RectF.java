package com.ralderia.docviewer.doc;

import android.graphics.Rect;
import android.graphics.RectF;

import java.io.Serializable;

/**
 * PDF页面上的矩形.
 */
public class DM_RectF implements Serializable {
    /**
     * Fixed so that serialized rectangles stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /** PDF页面矩形的左. */
    public float left;

    /** PDF页面矩形的上. */
    public float top;

    /** PDF页面矩形的右. */
    public float right;

    /** PDF页面矩形的下. */
    public float bottom;

    /**
     * Constructor.<br>
     */
    public DM_RectF() {
        // Starts empty. union treats a rectangle whose left is not below right, or whose bottom is
        // not below top, as empty.
        left = top = right = bottom = 0.0F;
    }

    /**
     * Constructor.
     * 
     * @param l PDF页面矩形的左.
     * @param t PDF页面矩形的上.
     * @param r PDF页面矩形的右.
     * @param b PDF页面矩形的下.
     */
    public DM_RectF(float l, float t, float r, float b) {
        set(l, t, r, b);
    }

    /**
     * Constructor.
     * 
     * @param rectF
     */
    public DM_RectF(RectF rectF) {
        // A null source leaves every side at the default 0.
        if (rectF != null) {
            set(rectF.left, rectF.top, rectF.right, rectF.bottom);
        }
    }

    /**
     * Constructor.
     * 
     * @param rectF
     */
    public DM_RectF(DM_RectF rectF) {
        if (rectF != null) {
            set(rectF.left, rectF.top, rectF.right, rectF.bottom);
        }
    }

    /**
     * 判断点是否在矩形内.<br>
     * 
     * @param x 某点x坐标.
     * @param y 某点y坐标.
     * @return 点是否在矩形内.
     */
    public boolean contains(float x, float y) {
        // PDF coordinates grow upward, so top > bottom. Passing bottom as the Android top gives
        // RectF the top < bottom order its contains needs. Example: top 100, bottom 20 contains y
        // = 50.
        final RectF _rectF = new RectF(left, bottom, right, top);
        return _rectF.contains(x, y);
    }

    /**
     * 判断另一个矩形是否在矩形内.<br>
     * 
     * @param x1 矩形左边x坐标
     * @param y1 矩形顶部y坐标
     * @param x2 矩形右边x座标
     * @param y2 矩形底部y坐标
     * @return 另一个矩形是否在矩形内.
     */
    public boolean contains(float x1, float y1, float x2, float y2) {
        // Only the two corner points are tested, edges included. For a rectangle that is enough,
        // since any rectangle holding both corners holds everything between them.
        return left < right && bottom < top && x1 >= left && x1 <= right && x2 >= left && x2 <= right
                && y1 >= bottom && y1 <= top && y2 >= bottom && y2 <= top;
    }

    /**
     * 判断有没有和指定矩形相等.
     * 
     * @param rectF
     * @return 有没有和指定矩形相等.
     */
    public boolean equals(DM_RectF rectF) {
        return (left == rectF.left) && (top == rectF.top) && (right == rectF.right)
                && (bottom == rectF.bottom);
    }

    /**
     * 矩形高度.
     * 
     * @return 矩形高度.
     */
    public float height() {
        // Positive only while top is above bottom, as in PDF space. Example: top 100, bottom 20
        // gives 80.
        return top - bottom;
    }

    /**
     * Shrink the rectangle by the specified amount.<br>
     * If dx is positive, then the sides are moved inwards, making the rectangle narrower.<br>
     * If dx is negative, then the sides are moved outwards, making the rectangle wider. The same
     * holds true for dy and the top and bottom.
     * 
     * @param dx 左右两边向内移动的量.
     * @param dy 顶部与底部向内移动的量.
     */
    public void inset(float dx, float dy) {
        left += dx;
        // With y growing upward, insetting moves bottom up and top down. Example: bottom 20, top
        // 100 with dy 10 gives 30 and 90.
        bottom += dy;
        right -= dx;
        top -= dy;
    }

    /**
     * 判断两个矩形是否交叉.
     * 
     * @param rectF1
     * @return 两矩形是否交叉.
     */
    public boolean intercts(RectF rectF1) {
        // Strict comparisons: rectangles that only share an edge do not intersect. The argument is
        // read in PDF order too, with its top above its bottom.
        return (left < rectF1.right) && (rectF1.left < right) && (top > rectF1.bottom)
                && (rectF1.top > bottom);
    }

    /**
     * 判断两个矩形是否交叉.
     * 
     * @param rectF1
     * @return 两矩形是否交叉.
     */
    public boolean intercts(DM_RectF rectF1) {
        return (left < rectF1.right) && (rectF1.left < right) && (top > rectF1.bottom)
                && (rectF1.top > bottom);
    }

    /**
     * 更新矩形为本矩形和另一个矩形相交的范围.
     * 
     * @param rectF
     * @return 本矩形和另一个矩形是否相交.
     */
    public boolean intersect(RectF rectF) {
        // On a miss the rectangle is left unchanged. Example: (0,100,50,0) with (25,80,75,10)
        // becomes (25,80,50,10).
        if ((left < rectF.right) && (rectF.left < right) && (top > rectF.bottom)
                && (rectF.top > bottom)) {
            if (left < rectF.left) {
                left = rectF.left;
            }
            if (bottom < rectF.bottom) {
                bottom = rectF.bottom;
            }
            if (right > rectF.right) {
                right = rectF.right;
            }
            if (top > rectF.top) {
                top = rectF.top;
            }
            return true;
        }
        return false;
    }

    /**
     * 更新矩形为本矩形和另一个矩形相交的范围.
     * 
     * @param rectF
     * @return 本矩形和另一个矩形是否相交.
     */
    public boolean intersect(DM_RectF rectF) {
        if ((left < rectF.right) && (rectF.left < right) && (top > rectF.bottom)
                && (rectF.top > bottom)) {
            if (left < rectF.left) {
                left = rectF.left;
            }
            if (bottom < rectF.bottom) {
                bottom = rectF.bottom;
            }
            if (right > rectF.right) {
                right = rectF.right;
            }
            if (top > rectF.top) {
                top = rectF.top;
            }
            return true;
        }
        return false;
    }

    /**
     * 设置矩形的值.
     * 
     * @param l PDF页面矩形的左.
     * @param t PDF页面矩形的上.
     * @param r PDF页面矩形的右.
     * @param b PDF页面矩形的下.
     */
    public void set(float l, float t, float r, float b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
    }

    /**
     * 用另一个矩形的值设置本矩形.
     * 
     * @param rectF 另一个矩形.
     */
    public void set(DM_RectF rectF) {
        set(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }

    /**
     * 返回Rect.
     * 
     * @return Rect.
     */
    public Rect toRect() {
        // Keeps the PDF-order top and bottom, so the Android Rect has top > bottom. Casting
        // truncates toward zero.
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }

    /**
     * 返回RectF
     * 
     * @return RectF.
     */
    public RectF toRectF() {
        return new RectF(left, top, right, bottom);
    }

    /**
     * 更新矩形为本矩形和另一个矩形的并(一个可容纳两个矩形的最小矩形).
     * 
     * @param l PDF页面矩形的左.
     * @param t PDF页面矩形的上.
     * @param r PDF页面矩形的右.
     * @param b PDF页面矩形的下.
     */
    public void union(float l, float t, float r, float b) {
        // An empty or inverted argument is ignored. If this rectangle is empty, it is replaced by
        // the argument instead of being enlarged to include the origin.
        if ((l < r) && (b < t)) {
            if ((left < right) && (bottom < top)) {
                if (left > l) {
                    left = l;
                }
                if (top < t) {
                    top = t;
                }
                if (right < r) {
                    right = r;
                }
                if (bottom > b) {
                    bottom = b;
                }
            } else {
                left = l;
                top = t;
                right = r;
                bottom = b;
            }
        }
    }

    /**
     * 更新矩形为本矩形和另一个矩形的并(一个可容纳两个矩形的最小矩形).
     * 
     * @param rectF 另一个矩形
     */
    public void union(DM_RectF rectF) {
        union(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }

    /**
     * 矩形宽度.
     * 
     * @return 矩形宽度.
     */
    public float width() {
        return right - left;
    }
}
