/*
 * Mutable, serializable float point that can be built from or set to an Android Point, PointF or
 * another instance, and moved, negated or measured in place.
 */
package com.fx.app.old;

import android.graphics.Point;
import android.graphics.PointF;

import java.io.Serializable;

public class DM_PointF implements Serializable {
    public float x, y;
    /**
     * Kept fixed so serialized streams stay readable; changing it makes existing streams fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public DM_PointF() {

    }

    /**
     * Integer coordinates widen to float; a null source throws NullPointerException.
     */
    public DM_PointF(Point ptSrc) {
        this.x = ptSrc.x;
        this.y = ptSrc.y;
    }

    public DM_PointF(DM_PointF ptSrc) {
        this.x = ptSrc.x;
        this.y = ptSrc.y;
    }

    public DM_PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Euclidean distance from the origin, e.g. (3, 4) gives 5.
     */
    static public float length(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Exact float comparison with no tolerance; -0.0f equals 0.0f and NaN never matches.
     */
    public final boolean equals(float x, float y) {
        return this.x == x && this.y == y;
    }

    public final float length() {
        return length(x, y);
    }

    public final void negate() {
        x = -x;
        y = -y;
    }

    public final void offset(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public final void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final void set(DM_PointF p) {
        x = p.x;
        y = p.y;
    }

    public final void set(PointF pf) {
        x = pf.x;
        y = pf.y;
    }
}
