package com.zaltero.uiextensions.annots.fillsign;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.zaltero.uiextensions.ToolHandler;

/**
 * The tool of the Fill &amp; Sign state (reader state 7); the fill-sign module makes it current when
 * the user is to place a signature while filling a form.
 */
public class FillSignToolHandler implements ToolHandler {
    private boolean mContinueAdd;

    @Override
    public String getType() {
        return "FillSign Tool";
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
    }

    @Override
    public boolean isContinueAddAnnot() {
        return mContinueAdd;
    }

    @Override
    public void setContinueAddAnnot(boolean continueAddAnnot) {
        mContinueAdd = continueAddAnnot;
    }
}
