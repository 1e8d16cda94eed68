package com.zaltero.uiextensions.annots;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.utils.Event;

/**
 * Handles the annotations of one type: hit tests, selection, drawing, touches, adding, changing
 * and removing. Registered with the UIExtensionsManager and found by {@link #getType()}.
 */
public interface AnnotHandler {
    /** The annotation type handled (as Annot.getType() gives it). */
    int getType();

    boolean annotCanAnswer(Annot annot);

    RectF getAnnotBBox(Annot annot);

    boolean isHitAnnot(Annot annot, PointF point);

    void onAnnotSelected(Annot annot, boolean reRender);

    void onAnnotDeselected(Annot annot, boolean reRender);

    void addAnnot(int pageIndex, AnnotContent content, boolean addUndo, Event.Callback result);

    void modifyAnnot(Annot annot, AnnotContent content, boolean addUndo, Event.Callback result);

    void removeAnnot(Annot annot, boolean addUndo, Event.Callback result);

    boolean onTouchEvent(int pageIndex, MotionEvent motionEvent, Annot annot);

    boolean onLongPress(int pageIndex, MotionEvent motionEvent, Annot annot);

    boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent, Annot annot);

    /** Whether the view control draws the annotation itself (false while the handler draws it). */
    boolean shouldViewCtrlDraw(Annot annot);

    void onDraw(int pageIndex, Canvas canvas);
}
