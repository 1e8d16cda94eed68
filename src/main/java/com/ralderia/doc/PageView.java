package com.ralderia.doc;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The view of one page: converts between the page's pdf and view coordinates.
 */
public interface PageView {
    /**
     * Converts a point from view to pdf coordinates, in place.
     */
    void convertPoint(PointF point);

    /**
     * Converts a rectangle from the page's pdf to view coordinates, in place.
     */
    void convertPdfRectToPageViewRect(RectF rect);

    /**
     * Redraws the given area (view coordinates) of the page; afterRefresh, when not null, runs
     * once the area is drawn.
     */
    void refresh(Rect rect, boolean immediately, boolean renderAnnots, Runnable afterRefresh);
}
