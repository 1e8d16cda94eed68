package com.zaltero.pdfviewer.pdf;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zaltero.pdfviewer.PageView;
import com.zaltero.pdfviewer.PdfViewer;

/**
 * A tool of the viewer (text selection, signature, drawing...). The current tool gets touches
 * first; registered with RM_Context.registerToolHandler and found by getName().
 */
public interface ToolHandler {
    String getName();

    int getCursorType();

    void onActivate();

    void onDeactivate();

    boolean onHandleTouchEvent(PdfViewer pdfViewer, int action, PointF point);

    boolean onHandleTouchEvent(PageView pageView, MotionEvent event, int action, PointF point);

    void onDraw(PageView pageView, Canvas canvas);

    void onDraw(PdfViewer pdfViewer, Canvas canvas);
}
