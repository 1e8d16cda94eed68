/*
 * Small 2D vector helpers on PointF, each returning a new point, plus conversions between pixels
 * and density-independent pixels that read metrics from the activity's default display.
 */
package com.zaltero.pdfscan.utils;

import android.app.Activity;
import android.graphics.PointF;
import android.util.DisplayMetrics;

public class PointUtils {

    public static PointF absolute(PointF p) {
        return new PointF(p.x < 0 ? -p.x : p.x, p.y < 0 ? -p.y : p.y);
    }

    /**
     * Rotates by 90 degrees, (x, y) to (-y, x), then scales to unit length: (3, 4) gives (-0.8,
     * 0.6); a zero vector divides 0 by 0 and gives NaN.
     */
    public static PointF computeNormal(PointF p) {
        return normalize(new PointF(-p.y, p.x));
    }

    public static PointF deltaVector(PointF from, PointF to) {
        return new PointF(to.x - from.x, to.y - from.y);
    }

    public static float length(PointF p) {
        return (float) Math.sqrt(length2(p));
    }

    public static float length2(PointF p) {
        return p.x * p.x + p.y * p.y;
    }

    public static PointF midPoint(PointF from, PointF to) {
        PointF result = deltaVector(from, to);
        result.x *= .5f;
        result.y *= .5f;
        // Adds half of the difference to the start: from (0, 0) to (4, 2) the result is (2, 1).
        return new PointF(from.x + result.x, from.y + result.y);
    }

    public static PointF normalize(PointF p) {
        float mag = length(p);
        return new PointF(p.x / mag, p.y / mag);
    }

    public static float squaredDistance(Activity activity, PointF p1, PointF p2) {
        // Each coordinate is converted and rounded up on its own before subtracting, so the result
        // is in squared dp.
        float dx = pxToDp(activity, p1.x) - pxToDp(activity, p2.x);
        float dy = pxToDp(activity, p1.y) - pxToDp(activity, p2.y);
        return dx * dx + dy * dy;
    }

    public static float dpToPx(Activity activity, float dpValue) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Rounds up: 10 dp at density 2.625 is 26.25 px, returned as 27.
        return (float) Math.ceil(dpValue * metrics.density);
    }

    public static float pxToDp(Activity activity, float pxValue) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return (float) Math.ceil(pxValue / metrics.density);
    }

    public static float getDisplayAspectRatio(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width over height in the current orientation, so portrait gives a value below 1.
        return (float)metrics.widthPixels / (float)metrics.heightPixels;
    }
}
