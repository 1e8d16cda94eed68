/*
 * Acts as the root view of a UIBaseBar. After each normal RelativeLayout measure or layout pass,
 * it passes the same specs or bounds to the owning bar, so the bar can respace items or move its
 * title using fresh sizes. Exceptions from the superclass pass and from the bar callback are
 * caught and printed separately, so a failure in one does not skip the other. While touchBlocked
 * is set, every touch is reported as handled.
 */
package com.fx.uicontrol.toolbar;

import android.content.Context;
import android.view.MotionEvent;

import com.fx.uicontrol.theme.UIThemeRelativeLayout;

public class BarRootLayout extends UIThemeRelativeLayout {
    private UIBaseBar bar = null;

    // consumes touches so they do not fall through the bar
    private boolean touchBlocked = true;

    public BarRootLayout(Context context, UIBaseBar bar) {
        super(context);
        this.bar = bar;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (bar != null) {
            try {
                bar.onBarLayout(l, t, r, b);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (bar != null) {
            try {
                bar.onBarMeasure(widthMeasureSpec, heightMeasureSpec);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchBlocked)
            return true;

        return super.onTouchEvent(ev);
    }
}
