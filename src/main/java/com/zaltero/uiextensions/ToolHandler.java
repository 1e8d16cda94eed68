package com.zaltero.uiextensions;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * A tool of the reader (text selection, an annotation tool, editing...). Registered with
 * {@link UIExtensionsManager#registerToolHandler} and found by its type; while it is the current tool
 * ({@link UIExtensionsManager#setCurrentToolHandler}) the page's touches and drawing go to it first.
 */
public interface ToolHandler {
    /** The tool's type, e.g. "BlankSelect Tool". */
    String getType();

    /** Called when the tool becomes the current one. */
    void onActivate();

    /** Called when the tool stops being the current one. */
    void onDeactivate();

    /** A touch on the page; true when the tool has handled it. */
    boolean onTouchEvent(int pageIndex, MotionEvent motionEvent);

    /** A long press on the page; true when the tool has handled it. */
    boolean onLongPress(int pageIndex, MotionEvent motionEvent);

    /** A single tap on the page; true when the tool has handled it. */
    boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent);

    /** Draws the tool's marks over the page. */
    void onDraw(int pageIndex, Canvas canvas);

    /** Whether the tool stays current after an annotation was added. */
    boolean isContinueAddAnnot();

    void setContinueAddAnnot(boolean continueAddAnnot);
}
