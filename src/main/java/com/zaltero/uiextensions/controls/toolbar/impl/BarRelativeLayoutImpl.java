/*
 * A relative-layout host for a bar that, like the frame variant, consumes every touch it receives
 * while interceptTouch is true, which is the default. Calling setInterceptTouch(false) returns
 * touch handling to the superclass. Layout is otherwise the superclass's, since no shown code
 * assigns a bar.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

public class BarRelativeLayoutImpl extends MAMRelativeLayout {
    private BaseBarImpl bar;
    private boolean interceptTouch = true;

    public BarRelativeLayoutImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BarRelativeLayoutImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Unlike the frame variant, the bar lays out before the superclass; bar is never assigned
        // in this class, so it is laid out only when present.
        if (bar != null) {
            bar.layout(left, top, right, bottom);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interceptTouch) {
            // Returning true claims the whole gesture, so touches not taken by children do not
            // pass to views underneath.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }
}
