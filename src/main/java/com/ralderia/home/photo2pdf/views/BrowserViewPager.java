/*
 * A ViewPager that turns a tap into a row click. When a finger lifts less than 10 pixels, measured
 * horizontally, from where it went down, the up event is kept from the pager. handleOnClick then
 * finds the row under the finger and calls the listener stored on that row's pager. All other
 * events reach the normal paging code.
 */
package com.ralderia.home.photo2pdf.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.home.photo2pdf.browser.SectionListAdapter;

public class BrowserViewPager extends ViewPager {
    private  static final String TAG = BrowserViewPager.class.getSimpleName();

    public BrowserViewPager(Context context) {
        super(context);
    }

    public BrowserViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Only x positions are tracked, so a vertical drag that ends near its horizontal start still
     * counts as a tap.
     */
    private float oldX , newX;
    private static final float MIN_SWIPE_DISTANCE = 10.0f;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = true;

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            oldX = ev.getX();
        }
        else if (ev.getAction() == MotionEvent.ACTION_UP) {
            newX = ev.getX();
            if(Math.abs(newX-oldX)<MIN_SWIPE_DISTANCE){
                handleOnClick(ev);
                return ret;
            }
        }
        ret =  super.onTouchEvent(ev);
        return ret;
    }

    private View.OnClickListener mOnClickListener;
    public View.OnClickListener getOnClickListener(){
        return mOnClickListener;
    }
    private void handleOnClick(MotionEvent motionEvent){
        // Raw screen coordinates are used because the search starts at the window's root view and
        // compares against global visible rectangles.
        View item = findViewAtPosition(getRootView(), (int) motionEvent.getRawX(), (int) motionEvent.getRawY(), R.id.item);
        if (item != null) {
            SectionListAdapter.ViewHolder holder = (SectionListAdapter.ViewHolder) item.getTag();
            Log.d(TAG, "Row clicked: " + holder.row);
            BrowserViewPager viewPager = (BrowserViewPager)item.findViewById(R.id.viewpager);
            viewPager.getOnClickListener().onClick(item);
        }
    }
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Keeps the listener here instead of handing it to View, so it is only called through
        // handleOnClick.
        mOnClickListener = onClickListener;
    }
    /**
     * Depth-first search. View groups whose id is not the wanted id are descended into, while leaf
     * views and the view with that id are returned if their visible rectangle on screen contains
     * the point. The first hit wins, and null means nothing matched.
     */
    private View findViewAtPosition(View root, int x, int y, int id) {
        if (root instanceof ViewGroup && root.getId() != id) {
            ViewGroup group = (ViewGroup)root;
            for (int i=0; i<group.getChildCount(); i++) {
                View view = findViewAtPosition(group.getChildAt(i), x, y, id);
                if (view != null) {
                    return view;
                }
            }
        } else {
            Rect rect = new Rect();
            root.getGlobalVisibleRect(rect);
            if (rect.contains(x, y)) {
                return root;
            }
        }

        return null;
    }
}
