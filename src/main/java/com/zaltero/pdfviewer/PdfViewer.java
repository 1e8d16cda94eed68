package com.zaltero.pdfviewer;

import android.graphics.RectF;

/**
 * The document view: its page views, zoom level and repaint.
 */
public interface PdfViewer {
    PageView getPageView(int pageIndex);

    int getZoomLevel();

    /**
     * Repaints the given area, or the whole view for null.
     */
    void refresh(RectF rect);
}
