/*
 * A view group that stacks its children as full-height pages, one below another, and moves between
 * them with an animated vertical scroll. scrollToPage starts a Scroller animation, and
 * computeScroll applies it frame by frame. A scroll listener, when present, is told once when the
 * scroll reaches the top or exactly one page height.
 */
package com.ralderia.module.signature;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

class SG_ViewGroup extends ViewGroup{
    private Context mContext;
	private ScrollListener mScrollListener;
	/**
	 * Page index of the last scroll target; starts at 0 to match the initial scroll position.
	 */
	private int mCurrentPage;
    private Scroller mScroller;

    public SG_ViewGroup(Context context) {
        this(context, null);
    }

    public SG_ViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScroller = new Scroller(mContext);
    }
	/**
	 * Always animates back to page 0 and redraws, whatever the arguments are.
	 */
	public void resetToFirstPage(int currPage, int totalPage) {
		scrollToPage(0);
        invalidate();
	}
    /**
     * Claims every touch it receives, and gestures here start no scrolling; page changes come only
     * from scrollToPage.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
    /**
     * Each child gets the parent's own measure specs, so it can take the group's full size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            invalidate();
        }
    }
    /**
     * Child i is placed i view-heights down. With a height of 800, child 0 spans 0–800 and child 1
     * spans 800–1600.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.layout(l, getHeight() * i, r, getHeight() + getHeight() * i);
        }
    }
    /**
     * Does nothing if already on the target page, and cuts short any running animation first. The
     * offset is measured from the current scroll position, and the duration in milliseconds equals
     * the pixel distance. For example, going from scrollY 800 to page 0 gives an offset of -800
     * over 800 ms.
     */
    private void scrollToPage(int page) {
        if (mCurrentPage != page) {
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
            int offset = page * getHeight() - getScrollY();
            int duration = Math.abs(offset);
            mScroller.startScroll(0, getScrollY(), 0, offset, duration);
            invalidate();
            mCurrentPage = page;
        }
    }

    /**
     * While the scroller runs, each frame jumps to its current Y and asks for another frame, until
     * the animation ends.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }	
	@Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollListener != null) {
			// An edge is scrollY of 0 or exactly one view height. The listener is cleared after it
			// fires, so it is called at most once per assignment.
			boolean scrollAtEdge = (getScrollY() == 0 || getScrollY() == getHeight());
			if (scrollAtEdge) {
				mScrollListener.onScrollEdge();
				mScrollListener = null;
			}
		}
	}

	public interface ScrollListener {
		public void onScrollEdge();
	}
}
