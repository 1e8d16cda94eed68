package com.zaltero.pdfviewer;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zaltero.pdfviewer.pdf.RM_Page;

/**
 * The view of one page of the viewer.
 */
public interface PageView {
    RM_Page getRmPage();

    int getPageIndex();

    boolean isPageVisible();

    void deviceToPage(PointF point);

    void markDirty(RectF rect);

    void refreshRect(Rect rect, boolean immediately, Runnable afterRefresh);
}
