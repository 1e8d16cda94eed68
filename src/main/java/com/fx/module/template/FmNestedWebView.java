/*
 * A WebView that acts as a nested scrolling child, so that a scrolling parent can share each
 * vertical drag with the page. onTouchEvent drives the exchange. DOWN starts a vertical nested
 * scroll. Each MOVE offers the finger delta to the parent first, lets the WebView scroll on a
 * shifted copy of the event, and then reports what the page scrolled and what it left over. UP,
 * CANCEL or a pointer change stops the nested scroll. Every nested call goes through one
 * NestedScrollingChildHelper, and two switches shape what the parent receives.
 */
package com.fx.module.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.microsoft.intune.mam.client.widget.MAMWebView;

/**
 * 自定义嵌套滚动的 WebView
 * 解决 WebView 和父容器之间的滚动冲突
 */
public class FmNestedWebView extends MAMWebView implements NestedScrollingChild {

    /**
     * Finger y of the previous event in view coordinates, minus any window shift the parent
     * caused, so that the next MOVE's delta counts only real finger travel.
     */
    private int lastTouchY;
    /**
     * Total distance the parent has moved this view in the window since the last DOWN. Every event
     * copy is shifted by it, so the WebView sees steady coordinates while the view itself moves.
     */
    private int nestedOffsetY;
    /**
     * When true, the parent gets no pre-scroll, the leftover distance sent to it is forced to 0,
     * and flings are reported as handled without reaching it.
     */
    private volatile boolean parentScrollBlocked;
    private NestedScrollingChildHelper helper;
    /**
     * Reused on each MOVE. The pre-scroll call passes scrollOffset as its consumed array and
     * scrollConsumed as its window offset, so the two arrays swap roles there.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    /**
     * When false, the WebView scrolls before the parent, and the parent still receives the
     * leftover afterwards unless it is blocked.
     */
    private boolean parentPreScrollEnabled = true;

    public FmNestedWebView(Context context) {
        super(context);
        initHelper();
    }

    public FmNestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public FmNestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    /**
     * The helper must be assigned before nested scrolling is enabled, because the overridden
     * setNestedScrollingEnabled delegates to it.
     */
    private void initHelper() {
        helper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    private String actionToString(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return "DOWN";
            case MotionEvent.ACTION_MOVE:
                return "MOVE";
            case MotionEvent.ACTION_UP:
                return "UP";
            case MotionEvent.ACTION_CANCEL:
                return "CANCEL";
            case MotionEvent.ACTION_POINTER_DOWN:
                return "POINTER_DOWN";
            case MotionEvent.ACTION_POINTER_UP:
                return "POINTER_UP";
            default:
                return String.valueOf(action);
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // Returning true while blocked tells the caller the fling was consumed, so the parent
        // never sees it.
        if (parentScrollBlocked) {
            getScrollY();
            return true;
        }
        getScrollY();
        return helper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (parentScrollBlocked) {
            getScrollY();
            return true;
        }
        getScrollY();
        return helper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return helper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return helper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The offset is applied to a copy so that the caller's event is never altered. The finally
        // block recycles the copy even if super.onTouchEvent throws.
        final MotionEvent vtev = MotionEvent.obtain(ev);
        final int actionMasked = ev.getActionMasked();
        final int y = (int) ev.getY();
        // Clearing the offset before the shift makes each new gesture start from unshifted
        // coordinates.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // 对事件进行偏移处理
        vtev.offsetLocation(0, nestedOffsetY);
        boolean result = false;

        try {
            switch (actionMasked) {
                case MotionEvent.ACTION_DOWN: {
                    nestedOffsetY = 0;
                    lastTouchY = y;

                    // 开始嵌套滚动
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                    result = super.onTouchEvent(vtev);

                    getScrollY();
                    hasNestedScrollingParent();

                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // A positive delta means the finger moved up. For example, lastTouchY 500 and
                    // y 480 give 20.
                    int deltaY = lastTouchY - y;

                    // 重置数组
                    scrollOffset[0] = 0;
                    scrollOffset[1] = 0;
                    scrollConsumed[0] = 0;
                    scrollConsumed[1] = 0;

                    // 如果允许父容器预处理，则先让父容器处理滚动
                    if (parentPreScrollEnabled && !parentScrollBlocked && dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                        // Here scrollOffset holds what the parent consumed and scrollConsumed
                        // holds the window shift. For example, with a delta of 20 and 15 consumed,
                        // 5 is left for the page.
                        deltaY -= scrollOffset[1];
                        vtev.offsetLocation(0, scrollConsumed[1]);
                        nestedOffsetY += scrollConsumed[1];
                    }

                    // Subtracting the window shift keeps lastTouchY in the frame of the next
                    // event. Without a pre-scroll the shift is 0, and this is just y.
                    lastTouchY = y - scrollConsumed[1];

                    // 记录滚动前的位置
                    int oldY = getScrollY();

                    // 让 WebView 自己处理剩余的滚动
                    result = super.onTouchEvent(vtev);

                    // 计算实际滚动距离
                    int scrolledY = getScrollY() - oldY;
                    // The page's own scroll is measured from getScrollY, because the WebView
                    // derives its movement from the event and not from deltaY. For example, with 5
                    // left and 3 scrolled, 2 is offered back; at the page end all 5 are offered.
                    int unconsumedY = parentScrollBlocked ? 0 : deltaY - scrolledY;

                    // 通知父容器实际消耗的滚动量
                    scrollConsumed[0] = 0;
                    // This array now receives the window offset of dispatchNestedScroll, so the
                    // pre-scroll value must not carry over into it.
                    scrollConsumed[1] = 0;
                    // The parent is skipped when nothing moved and nothing is left. Any shift it
                    // causes is applied to lastTouchY, the copy and nestedOffsetY, just as in the
                    // pre-scroll.
                    if ((scrolledY != 0 || unconsumedY != 0) &&
                            dispatchNestedScroll(0, scrolledY, 0, unconsumedY, scrollConsumed)) {
                        lastTouchY -= scrollConsumed[1];
                        vtev.offsetLocation(0, scrollConsumed[1]);
                        nestedOffsetY += scrollConsumed[1];
                    }

                    getScrollY();
                    break;
                }

                // The nested scroll ends before the WebView sees the event. After POINTER_DOWN,
                // later MOVEs of the same gesture have no nested parent until the next DOWN.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // 停止嵌套滚动
                    actionToString(actionMasked);
                    getScrollY();
                    hasNestedScrollingParent();
                    stopNestedScroll();
                    result = super.onTouchEvent(vtev);

                    actionToString(actionMasked);
                    getScrollY();
                    hasNestedScrollingParent();
                    break;

                // Any other action is not passed to the WebView and returns false.
                default:
                    break;
            }
        } finally {
            vtev.recycle();
        }

        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        helper.setNestedScrollingEnabled(enabled);
    }

    public void setParentPreScrollEnabled(boolean enabled) {
        parentPreScrollEnabled = enabled;
    }

    /**
     * This takes effect from the next MOVE or fling. Because the field is volatile, a write from
     * another thread is visible to the touch thread.
     */
    public void setParentScrollBlocked(boolean blocked) {
        if (parentScrollBlocked != blocked) {
            getScrollY();
            hasNestedScrollingParent();
        }
        parentScrollBlocked = blocked;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return helper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        helper.stopNestedScroll();
    }
}
