/*
 * Vertical container that lets the user pull its content down past the top to show a refresh
 * header, or up past the bottom to show a load-more footer. All touch handling happens in
 * dispatchTouchEvent, which decides on each move whether to drag the content itself or pass the
 * event to children, and tracks the gesture in refreshState, atRest and settling. On release,
 * ScrollRunner animates the content to the header or footer height or back to zero. When that
 * animation ends it switches to refreshing or loading and calls the matching listener.
 */
package com.ralderia.view.refresh;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.zaltero.mobile.pdf.lite.R;

/**
 * 包含上下刷新的布局.
 *
 */
public class RefreshLayout extends ViewGroup {

    private RefreshHeaderView headerView;
    private LoadMoreFooterView footerView;
    private View contentView;

    private int headerWidth;
    private int headerHeight;

    private int footerWidth;
    private int footerHeight;

    private int contentWidth;
    private int contentHeight;

    private int layoutHeight;

    /**
     * True while the content is parked away from zero with no drag in progress, for example at the
     * header height during a refresh. Moves then go to children until a vertical move passes the
     * slop.
     */
    private boolean settling;
    private boolean touching = false;

    private SparseBooleanArray childReady;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private ScrollRunner scrollRunner;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private int touchSlop;
    /**
     * Id of the pointer whose coordinates drive the drag; pointer down and pointer up events
     * switch it.
     */
    private int activePointerId;

    /**
     * True when the content sits at top 0 and the layout is not dragging it, so events reach
     * children unchanged.
     */
    private boolean atRest = true;
    /**
     * Set when a drag brings the content back to 0 and a synthetic ACTION_DOWN is sent to
     * children; their next release then arrives as ACTION_CANCEL instead.
     */
    private boolean cancelPending = false;

    // 正值属于Header, 负值属于Footer, 0为静止状态.
    private int refreshState;

    private boolean headerEnabled = true;
    private boolean footerEnabled = true;

    public RefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scrollRunner = new ScrollRunner();
        childReady = new SparseBooleanArray();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Without children there is nothing to look up; otherwise the header and footer ids must
        // point at a RefreshHeaderView and a LoadMoreFooterView, or the casts throw.
        if (getChildCount() == 0) {
            return;
        }
        headerView = (RefreshHeaderView) findViewById(R.id.refresh_header_view);
        contentView = findViewById(R.id.refresh_content_view);
        footerView = (LoadMoreFooterView) findViewById(R.id.refresh_footer_view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (contentView == null) {
            return;
        }
        // Children are measured with the parent's own specs, so each may be as large as the
        // layout; layoutHeight later places the footer just below the visible area.
        layoutHeight = getMeasuredHeight();

        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }

        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();

        if (footerView != null) {
            measureChild(footerView, widthMeasureSpec, heightMeasureSpec);
            footerWidth = footerView.getMeasuredWidth();
            footerHeight = footerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView == null) {
            return;
        }
        // Reusing the content's current top keeps any offset applied by offsetTopAndBottom across
        // relayouts. The header sits directly above the content and the footer starts layoutHeight
        // below its top, so both are off screen when top is 0.
        int top = contentView.getTop();
        if (headerView != null) {
            headerView.layout(0, top - headerHeight, headerWidth, top);
        }

        contentView.layout(0, top, contentWidth, top + contentHeight);

        if (footerView != null) {
            footerView.layout(0, top + layoutHeight, footerWidth, top + layoutHeight + footerHeight);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            // Returning true after passing the down to children keeps the rest of the gesture
            // coming here, and a running return animation is stopped so the finger takes over
            // where the content is.
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Remember where the motion event started
                activePointerId = ev.getPointerId(0);
                downX = getPointerX(ev, activePointerId);
                downY = getPointerY(ev, activePointerId);
                // getPointerX and getPointerY return -1 when the pointer id has no index in this
                // event, and such a down is refused.
                if (downX == -1 || downY == -1) {
                    return false;
                }
                lastX = downX;
                lastY = downY;
                scrollRunner.cancelScroll();
                super.dispatchTouchEvent(ev);
                return true;

            case MotionEventCompat.ACTION_POINTER_DOWN:
                onPointerDown(ev);
                // The new finger becomes active and the last position is reset to it, so the next
                // move's ydiff does not jump by the distance between the fingers.
                lastX = getPointerX(ev, activePointerId);
                lastY = getPointerY(ev, activePointerId);
                if (!atRest) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                touching = true;
                final float x = getPointerX(ev, activePointerId);
                final float y = getPointerY(ev, activePointerId);
                // dx1 and dy1 measure from the first touch for the slop and direction tests, while
                // xdiff and ydiff measure from the previous move and give the step to apply.
                final float dx1 = x - downX;
                final float dy1 = y - downY;
                final float xdiff = x - lastX;
                final float ydiff = y - lastY;
                lastX = x;
                lastY = y;
                if (anyChildNotReady()) {
                    return super.dispatchTouchEvent(ev);
                }
                // A drag starts only from rest, beyond the slop, and unless horizontal travel is
                // more than twice the vertical. With a slop of 8, dx 40 and dy 30 start a drag,
                // but dx 80 and dy 30 do not. The sign of this step picks header or footer.
                if (atRest && Math.abs(dy1) > touchSlop && !(Math.abs(dx1) * .5f > Math.abs(dy1))) {
                    if (ydiff > 0) {
                        // Pulling down needs content that cannot scroll further up; from state 4
                        // the drag goes back to the refreshing state 2 instead of starting a new
                        // pull.
                        if (canPullDown()) {
                            if (refreshState == 0) {
                                setRefreshState(1);
                            } else if (refreshState == 4) {
                                setRefreshState(2);
                            }
                            atRest = false;
                        } else if (refreshState != -2 && refreshState == -4) {
                        }
                    } else {
                        if (canPullUp()) {
                            if (refreshState == 0) {
                                setRefreshState(-1);
                            } else if (refreshState == -4) {
                                setRefreshState(-2);
                            }
                            atRest = false;
                        }
                    }
                }
                if (!atRest) {
                    // While parked, small moves and mostly horizontal moves belong to children; a
                    // vertical move past the slop drags the content with the same friction and
                    // clamping as below.
                    if (settling) {

                        if (Math.abs(dx1) <= touchSlop && Math.abs(dy1) <= touchSlop) {
                            return super.dispatchTouchEvent(ev);
                        }

                        if (Math.abs(dy1) > touchSlop) {
                            int top = contentView.getTop();

                            int dy = (int) (ydiff * (1 - (Math.abs(top) * 0.001f))); // 摩擦力

                            if ((refreshState > 0 && top + dy <= 0) ||
                                    (refreshState < 0 && top + dy >= 0)) {
                                dy = -top;
                                atRest = true;
                            }
                            settling = false;

                            moveContent(dy);

                            if (atRest) {
                                cancelPending = true;
                                if (refreshState == 1) {
                                    setRefreshState(0);
                                } else if (refreshState == -1) {
                                    setRefreshState(0);
                                } else if (refreshState == 2) {
                                    setRefreshState(4);
                                } else if (refreshState == -2) {
                                    setRefreshState(-4);
                                }
                                ev.setAction(MotionEvent.ACTION_DOWN);
                                return super.dispatchTouchEvent(ev);
                            } else {
                                return true;
                            }
                        }

                        if (Math.abs(dx1) > touchSlop && (Math.abs(dx1) * .5f) > Math.abs(dy1)) {
                            return super.dispatchTouchEvent(ev);
                        }

                    }

                    int top = contentView.getTop();

                    // In the pulling states the header or footer compares the top with its own
                    // height to switch its hint.
                    if (refreshState == 1) {
                        headerView.updatePullOffset(top);
                    } else if (refreshState == -1) {
                        footerView.updatePullOffset(top);
                    }

                    // Friction shrinks each step as the offset grows: at top 200 a 10 px move
                    // becomes 8 px, and at top 500 it becomes 5 px.
                    int dy = (int) (ydiff * (1 - (Math.abs(top) * 0.001f))); // 摩擦力

                    // A step that would cross zero is cut so that it lands exactly at 0, which
                    // ends the drag.
                    if ((refreshState > 0 && top + dy <= 0) ||
                            (refreshState < 0 && top + dy >= 0)) {
                        dy = -top;
                        atRest = true;
                    }
                    settling = false;

                    moveContent(dy);

                    // Back at rest, the pulling states return to 0 and the refreshing states to 4
                    // or -4. The event is then resent to children as a fresh ACTION_DOWN so they
                    // can scroll from here.
                    if (atRest) {
                        cancelPending = true;
                        if (refreshState == 1) {
                            setRefreshState(0);
                        } else if (refreshState == -1) {
                            setRefreshState(0);
                        } else if (refreshState == 2) {
                            setRefreshState(4);
                        } else if (refreshState == -2) {
                            setRefreshState(-4);
                        }
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        return super.dispatchTouchEvent(ev);
                    } else {
                        // Consuming the move keeps children from scrolling while the content is
                        // dragged.
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                activePointerId = -1;
                // Releases at rest or while parked go to children, except after a synthetic down,
                // when children get a cancel instead.
                if (atRest || settling) {
                    if (atRest && cancelPending) {
                        cancelPending = false;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(ev);
                        return true;
                    }
                    break;
                }
                int top = contentView.getTop();

                if (refreshState == 1) {
                    // Pulled past the header height, the content animates back to that height and
                    // ScrollRunner then starts the refresh; otherwise it animates back to 0. For
                    // example, header 150 and top 300 give animateOffset(150), which ends at 150.
                    if (top > headerHeight) {
                        scrollRunner.animateOffset(top - headerHeight, 250);
                    } else {
                        scrollRunner.animateOffset(top, 250);
                    }
                } else if (refreshState == -1) {
                    if (top < -footerHeight) {
                        scrollRunner.animateOffset(top + footerHeight, 250);
                    } else {
                        scrollRunner.animateOffset(top, 250);
                    }
                } else if (refreshState == 2) {
                    // Already refreshing and released within the header height, the content stays
                    // where it is and is marked as parked.
                    if (top > headerHeight) {
                        scrollRunner.animateOffset(top - headerHeight, 250);
                    } else {
                        settling = true;
                    }
                } else if (refreshState == -2) {
                    if (top < -footerHeight) {
                        scrollRunner.animateOffset(top + footerHeight, 250);
                    } else {
                        settling = true;
                    }
                } else if (refreshState == 3) {
                    scrollRunner.animateOffset(top, 250);
                } else if (refreshState == -3) {
                    scrollRunner.animateOffset(top, 250);
                }

                // Children get a cancel because the release belonged to the drag.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(ev);
                return true;

            case MotionEventCompat.ACTION_POINTER_UP:
                // If the active finger lifts, the other of the first two pointers takes over, and
                // the last position moves to it.
                onPointerUp(ev);
                lastX = getPointerX(ev, activePointerId);
                lastY = getPointerY(ev, activePointerId);
                if (!atRest) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private float getPointerX(MotionEvent event, int pointerId) {
        int index = event.findPointerIndex(pointerId);
        if (index < 0) {
            return -1;
        }
        return event.getX(index);
    }

    private float getPointerY(MotionEvent event, int pointerId) {
        int index = event.findPointerIndex(pointerId);
        if (index < 0) {
            return -1;
        }
        return event.getY(index);
    }

    private void onPointerDown(MotionEvent ev) {
        final int index = MotionEventCompat.getActionIndex(ev);
        final int id = ev.getPointerId(index);
        if (id != -1) {
            activePointerId = id;
        }
    }

    private void onPointerUp(MotionEvent ev) {
        final int upPointerIndex = MotionEventCompat.getActionIndex(ev);
        final int upPointerId = ev.getPointerId(upPointerIndex);
        if (upPointerId == activePointerId) {
            final int newPointerIndex = upPointerIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private boolean canPullDown() {
        // Direction -1 asks whether the content can still scroll toward its top; pulling down is
        // allowed only when it cannot.
        return headerEnabled && !ViewCompat.canScrollVertically(contentView,-1);
    }

    private boolean canPullUp() {
        return footerEnabled && !ViewCompat.canScrollVertically(contentView,1);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    /**
     * 移动内容.
     * @param dy 移动的距离
     */
    private void moveContent(int dy) {
        // The header or footer moves with the content depending on which side owns the state; at
        // state 0 only the content moves.
        if (refreshState > 0) {
            headerView.offsetTopAndBottom(dy);
        } else if (refreshState < 0) {
            footerView.offsetTopAndBottom(dy);
        }
        contentView.offsetTopAndBottom(dy);
    }

    private boolean anyChildNotReady() {
        for (int i = 0; i < childReady.size(); i++) {
            if (!childReady.valueAt(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置Header或Footer的载入状态.
     * @param state 状态
     */
    private void setRefreshState(int state) {
        // State 0 has no side of its own, so it goes to whichever view owned the previous state,
        // to reset it; for example, going from -2 to 0 calls footerView.setState(0).
        if (state > 0) {
            headerView.setState(state);
        } else if (state < 0) {
            footerView.setState(state);
        } else if (refreshState > 0) {
            headerView.setState(state);
        } else if (refreshState < 0){
            footerView.setState(state);
        }
        refreshState = state;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Moves the content by a set distance over time. Each posted run reads the Scroller's
     * position, applies only the change since the previous run, and posts itself again until the
     * Scroller finishes.
     */
    private class ScrollRunner implements Runnable {
        private Scroller scroller;
        private int lastScrollY;

        public ScrollRunner() {
            scroller = new Scroller(getContext(), new DecelerateInterpolator());
        }

        public void cancelScroll() {
            // Only the pending callback is removed; the Scroller keeps its own state until the
            // next animateOffset restarts it.
            removeCallbacks(this);
        }

        /**
         * A positive to moves the content up by that many pixels: the Scroller runs from 0 to -to,
         * and the applied deltas add up to -to.
         */
        public void animateOffset(int to, int duration) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -to, duration);
            post(this);
        }

        @Override
        public void run() {
            // When finished, the final top decides the outcome. Above 0 the content is parked at
            // the header, and a pulling header becomes refreshing and calls onRefresh. Below 0 the
            // same happens for the footer with onLoadMore, and at 0 the layout returns to rest.
            if (!scroller.computeScrollOffset()) {
                int top = contentView.getTop();
                if (top > 0) {
                    settling = true;
                    if (refreshState == 1) {
                        setRefreshState(2);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                } else if (top < 0) {
                    settling = true;
                    if (refreshState == -1) {
                        setRefreshState(-2);
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                } else if (top == 0) {
                    setRefreshState(0);
                    atRest = true;
                }
                return;
            }

            int currY = scroller.getCurrY();
            int dy = currY - lastScrollY;
            lastScrollY = currY;
            moveContent(dy);

            post(this);
        }
    }

    /**
     * 下拉刷新的回调.
     *
     */
    public interface OnRefreshListener {
        /**
         * 刷新.
         */
        void onRefresh();
    }

    /**
     * 上拉加载的回调.
     *
     */
    public interface OnLoadMoreListener {
        /**
         * 加载更多.
         */
        void onLoadMore();
    }
}
