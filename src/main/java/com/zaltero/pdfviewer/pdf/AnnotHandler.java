package com.zaltero.pdfviewer.pdf;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.zaltero.pdfviewer.PageView;
import com.zaltero.pdfviewer.PdfViewer;

/**
 * Handles the annotations of one type: hit tests, drawing, touches, adding and removing.
 * Registered with RM_Context.registerAnnotHandler and found by getType().
 */
public interface AnnotHandler {
    String getType();

    boolean hitTest(RM_Annot annot, PointF point);

    void addAnnot(AnnotProperties properties, RM_Event.ICallback callback);

    void removeAnnot(RM_Annot annot, RM_Event.ICallback callback);

    void onDraw(PageView pageView, Canvas canvas, RM_Annot annot);

    void onDraw(PdfViewer pdfViewer, Canvas canvas);

    boolean onTouchEvent(PageView pageView, int action, PointF point, RM_Annot annot);

    boolean onHandleTouchEvent(int action, PointF point);
}
