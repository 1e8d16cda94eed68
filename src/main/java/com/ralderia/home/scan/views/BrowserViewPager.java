/*
 * Lets a pager treat a short horizontal touch as a tap. When a finger lifts less than 10 pixels
 * sideways from where it went down, the up event is kept from the pager and a click is routed to a
 * view found under the touch point. Every other event goes to the normal paging logic.
 */
package com.ralderia.home.scan.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.home.scan.adapter.ViewTag;

public class BrowserViewPager extends ViewPager {

    private final static String TAG = BrowserViewPager.class.getSimpleName();
    private float downX, upX;
    private OnClickListener clickListener;

    public BrowserViewPager(Context context) {
        super(context);
    }

    public BrowserViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean consumed = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            // Only horizontal distance counts, so a vertical drag with under 10 px of sideways
            // drift is still a tap, and the pager never receives this ACTION_UP.
            if (Math.abs(upX - downX) < 10) {
                dispatchClickAt(event);
                return consumed;
            }
        }
        return super.onTouchEvent(event);
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Finds the view under the raw touch point, then calls the listener stored on the pager inside
     * that view, passing the found view.
     */
    private void dispatchClickAt(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        View view = findViewAt(getRootView(), (int) x, (int) y, 2131559524);
        if (view != null) {
            ViewTag vt = (ViewTag) view.getTag();
            BrowserViewPager printPager = (BrowserViewPager) view
                    .findViewById(2131559525);
            OnClickListener l = printPager.getClickListener();
            l.onClick(view);
        }
    }

    /**
     * Only stores the listener; the base View click handling never receives it, so it fires only
     * through dispatchClickAt.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    /**
     * Depth-first search. A ViewGroup whose id differs from the given id is searched in child
     * order and the first hit is returned; a ViewGroup with that id, or any plain view, is
     * hit-tested against its global visible rectangle. Returns null when nothing contains the
     * point.
     */
    private View findViewAt(View viewGroup, int x, int y,
            int totalChildCountToFind) {
        if (viewGroup instanceof ViewGroup
                && viewGroup.getId() != totalChildCountToFind) {
            ViewGroup vg = (ViewGroup) viewGroup;
            for (int i = 0; i < vg.getChildCount(); i++) {

                View child = vg.getChildAt(i);
                child = findViewAt(child, x, y, totalChildCountToFind);
                if (child != null) {
                    return child;
                }
            }

        } else {
            Rect rect = new Rect();
            viewGroup.getGlobalVisibleRect(rect);
            if (rect.contains(x, y)) {
                return viewGroup;
            }
        }
        return null;
    }
}
