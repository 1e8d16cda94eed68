package com.ralderia.app.util;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Helpers shared by the annotation handlers of the older document viewer.
 */
public class AnnotUtil {
    /**
     * The smallest integer rectangle that holds the given one, as used to redraw an area of a
     * page view.
     */
    public static Rect toRect(RectF rectF) {
        Rect rect = new Rect();
        rectF.roundOut(rect);
        return rect;
    }
}
