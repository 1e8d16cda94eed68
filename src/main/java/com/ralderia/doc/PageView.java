package com.ralderia.doc;

import android.graphics.PointF;

/**
 * The view of one page: converts between the page's pdf and view coordinates.
 */
public interface PageView {
    /**
     * Converts a point from view to pdf coordinates, in place.
     */
    void convertPoint(PointF point);
}
