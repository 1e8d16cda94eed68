/*
 * A frame layout that hosts a bar. After the normal child layout it passes its own bounds to the
 * bar's layout, and by default it consumes touches that reach it. Only the constructor that takes
 * a bar sets one. The XML-style constructors leave it null, which skips the forwarding.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class BarFrameLayoutImpl extends FrameLayout {
    private boolean interceptTouch = true;
    private BaseBarImpl bar;

    public BarFrameLayoutImpl(Context context, BaseBarImpl bar) {
        super(context);
        this.bar = bar;
    }

    public BarFrameLayoutImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarFrameLayoutImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The children are positioned first, then the bar receives the same left, top, right and
        // bottom the frame was given.
        super.onLayout(changed, left, top, right, bottom);
        if (bar != null) {
            bar.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Children still get touches first through normal dispatch; anything they leave unconsumed
        // is claimed here rather than passed to views behind the bar.
        if (interceptTouch) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }
}
