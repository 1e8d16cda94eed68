package com.ralderia.doc;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.AppParams;
import com.ralderia.doc.model.AnnotAttributes;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;

/**
 * Handles one annotation type: hit tests, touch handling, and adding, modifying and removing
 * annotations of that type. Registered by type name with the HandlerManager.
 */
public interface AnnotHandler {
    boolean isHitAnnot(DM_Annot annot, PointF pdfPoint);

    DM_RectF getAnnotBBox(DM_Annot annot);

    boolean canHandle(DM_Annot annot);

    boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent motionEvent2,
                         int motionEventType, PointF pdfPoint, DM_Annot annot);

    void addAnnot(int pageIndex, AnnotAttributes attributes, boolean sort, boolean undo,
                  DM_Event.EventCallback callback, AppParams params);

    void modifyAnnot(DM_Annot annot, AnnotAttributes attributes, boolean sort, boolean undo,
                     DM_Event.EventCallback callback, AppParams params);

    void removeAnnot(DM_Annot annot, boolean sort, boolean undo,
                     DM_Event.EventCallback callback, AppParams params);

    /**
     * Runs an event posted to this handler by the EventManager.
     */
    void handleEvent(int target, DM_Event event, DM_Document document, DM_Event.EventCallback callback);
}
