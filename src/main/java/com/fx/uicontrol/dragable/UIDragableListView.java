/*
 * Hosts a ListView inside a RelativeLayout and lets the user pull it down past its top or up past
 * its bottom, moving the list by laying it out by hand. The internal scroll listener keeps atTop
 * and atBottom current. The list's overridden onTouchEvent uses those flags to decide whether a
 * move drags the list or scrolls it normally. On release, a pull beyond the trigger distance
 * animates the list to rest at that distance and reports onPullTriggered, while a shorter pull
 * animates it back into place. Touch handling, scroll callbacks and animators share the flags and
 * scrollOffset, and the distance limits are static, so every instance uses the same ones.
 */
package com.fx.uicontrol.dragable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * 可在顶部和底部拖动回弹的ListView容器，拖动超过阈值松手后通知监听者
 */
public class UIDragableListView extends RelativeLayout {

    /**
     * Callbacks run on each drag or animation layout step, and once for each release that passes
     * the trigger distance.
     */
    public static interface DragDistanceListener {
        /**
         * 需要UI交互指示滑动的距离和进度 0<curDistance<triggerLength
         */
        void onTopPullChanged(int triggerLength, int curDistance);

        /**
         * 松手后触发了拉动事件，isOnTop表示是否在顶部触发
         */
        void onPullTriggered(boolean isOnTop);

        /**
         * 需要UI交互指示滑动的距离和进度 0<curDistance<triggerLength
         */
        void onBottomPullChanged(int triggerLength, int curDistance);
    }

    /**
     * 触发拉动事件，底部是负数（手机界面原点在左上角）
     */
    static int topTriggerDistance = 50, topMaxOffset = 200;
    /**
     * Distances in pixels, as passed to View.layout. The trigger value is how far a pull must go
     * before release fires, and the max value is how far the list can be moved. Because they are
     * static, changing them affects every instance.
     */
    static int bottomTriggerDistance = 50, bottomMaxOffset = 200;

    public UIDragableListView(Context context) {
        this(context, null);
    }

    /**
     * 拉动事件监听者
     */
    DragDistanceListener distanceListener;

    public void setOnDragDistanceChangeListener(DragDistanceListener listener) {
        distanceListener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * The caller's scroll listener; the list's own listener forwards every callback to it before
     * updating the edge flags.
     */
    AbsListView.OnScrollListener externalScrollListener;

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        externalScrollListener = scrollListener;
    }

    public UIDragableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * atTop and atBottom come from the scroll listener, and pulling is set while a drag is moving
     * the list. animating blocks drag handling during the snap animation, and triggered blocks it
     * for the rest of the gesture that fired onPullTriggered.
     */
    private boolean atTop, atBottom, pulling, animating, triggered;
    // list view的绘制起点
    private int scrollOffset = 0;
    /**
     * Built in a field initializer, which runs after the superclass constructor, so getContext()
     * already returns the container's context; initListView then adds the list as a child.
     */
    private ListView listView = new ListView(getContext()) {
        // Raw screen Y of the previous event, used to compute the step of each move.
        int lastY = 0;

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // During the snap-back animation, or for the rest of a gesture after a pull has
            // triggered, touches go straight to the list. The next touch down starts a new pull.
            if (!animating && ev.getAction() == MotionEvent.ACTION_DOWN) {
                triggered = false;
            }
            if (animating || triggered) {
                return super.onTouchEvent(ev);
            }

            RelativeLayout theParent = ((RelativeLayout) listView.getParent());
            int curY = (int) ev.getRawY();
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) ev.getRawY();
                // scrollOffset is re-seeded from the list's current top on every touch down, so a
                // drag continues from wherever the last layout or animation left the list.
                scrollOffset = getTop();
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // A positive step means the finger moved down the screen.
                boolean toDown = (curY - lastY) >= 0;
                int step = curY - lastY;
                lastY = curY;
                if (atTop && listView.getTop() >= 0) {
                    if (toDown) {
                        if (listView.getTop() < topMaxOffset) {
                            // A copy of the event is sent to the list as ACTION_CANCEL. This stops the
                            // list's own scroll and fling while the container moves it instead.
                            MotionEvent myevent = MotionEvent.obtain(ev);
                            myevent.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(myevent);
                            pulling = true;
                            // 屏幕点取值从左上角向右下角变化
                            // 进一步用距离长短控制所挪动的量
                            if (listView.getTop() > topTriggerDistance) {
                                // Halving adds resistance past the trigger point: a 10 pixel move
                                // at top 60 moves the list only 5 pixels.
                                step = step / 2;
                            }
                            // Clamps at topMaxOffset; for example, top 195 with step 10 gives 200,
                            // not 205.
                            if (listView.getTop() + step > topMaxOffset) {
                                scrollOffset = topMaxOffset;
                            } else {
                                scrollOffset += step;
                            }
                            layoutListTop(scrollOffset);
                        }
                    } else {
                        // Pushing back up while the list is still pulled down: the list receives
                        // an ACTION_UP copy, and the offset shrinks but is clamped so the top
                        // never goes above 0.
                        if (listView.getTop() > 0) {
                            MotionEvent myevent = MotionEvent.obtain(ev);
                            myevent.setAction(MotionEvent.ACTION_UP);
                            super.onTouchEvent(myevent);
                            if (listView.getTop() + step < 0) {
                                scrollOffset = 0;
                            } else {
                                scrollOffset += step;
                            }
                            layoutListTop(scrollOffset);
                        } else if (listView.getTop() == 0 && !pulling) {
                            return super.onTouchEvent(ev);
                        }
                    }
                    return true;
                } else if (atBottom && listView.getBottom() <= theParent.getHeight()) {
                    if (!toDown) {
                        if (theParent.getHeight() - listView.getBottom() <= bottomMaxOffset) {
                            MotionEvent myevent = MotionEvent.obtain(ev);
                            myevent.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(myevent);

                            pulling = true;
                            // 屏幕点取值从左上角向右下角变化
                            // 进一步用距离长短控制所挪动的量
                            if (theParent.getHeight() - listView.getBottom() > bottomTriggerDistance) {
                                step = step / 2;
                            }

                            // Clamps the bottom edge at parent height minus bottomMaxOffset, which
                            // is a scrollOffset of -200 with the defaults.
                            if (listView.getBottom() + step < theParent.getHeight() - bottomMaxOffset) {
                                scrollOffset = -bottomMaxOffset;
                            } else {
                                scrollOffset += step;
                            }

                            System.out.println("---777--- cur pos y = " + scrollOffset);
                            // Inside the list subclass getHeight() is the list's own height, which
                            // turns the negative offset into a bottom edge: an offset of -30 on an
                            // 800 pixel list puts the bottom at 770.
                            layoutListBottom(scrollOffset + getHeight());
                        }
                    } else {
                        if (listView.getBottom() < theParent.getHeight()) {
                            if (listView.getBottom() + step > theParent.getHeight()) {
                                scrollOffset = 0;
                            } else {
                                scrollOffset += step;
                            }
                            layoutListBottom(scrollOffset + getHeight());
                        } else if (listView.getBottom() == theParent.getHeight() && !pulling) {
                            return super.onTouchEvent(ev);
                        }
                    }
                    return true;
                }
                // 中间部分交给ListView自身滚动
                return super.onTouchEvent(ev);
            // ACTION_UP falls through to the same release handling as ACTION_CANCEL.
            case MotionEvent.ACTION_UP:
                // 松手后回弹到原位置或触发位置
            case MotionEvent.ACTION_CANCEL:

                pulling = false;
                // A top pull of 80 exceeds 50, so the list eases to top 50 and stays there while
                // triggered ignores the rest of the gesture; a pull of 30 eases back to 0.
                if (listView.getTop() > 0) {
                    if (listView.getTop() > topTriggerDistance) {
                        animateListTop(topTriggerDistance);
                        triggered = true;
                        if (distanceListener != null) {
                            distanceListener.onPullTriggered(true);
                        }
                    } else {
                        animateListTop(0);
                    }
                    return true;
                } else if (listView.getBottom() < theParent.getHeight()) {
                    if (theParent.getHeight() - listView.getBottom() > bottomTriggerDistance) {
                        // The list rests with its bottom bottomTriggerDistance above the parent's
                        // bottom edge, the bottom-side counterpart of resting at top 50.
                        animateListBottom(theParent.getHeight() - bottomTriggerDistance);
                        triggered = true;
                        if (distanceListener != null) {
                            distanceListener.onPullTriggered(false);
                        }
                    } else {
                        animateListBottom(theParent.getHeight());
                    }
                    return true;
                }
            // Also reached from the release cases when the list is in its normal place, so an
            // ordinary release goes to the list.
            default:
                return super.onTouchEvent(ev);
            }
        }
    };
    AbsListView.OnScrollListener internalScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (externalScrollListener != null) {
                externalScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The external listener sees each callback before the edge flags are recomputed.
            if (externalScrollListener != null) {
                externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            /**
             * 条目高度不一，只能自己检查最后一个可见条目的底部是否露出来
             */
            if ((listView.getCount() > 0)) {
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View lastVisibleChild = listView.getChildAt(visibleItemCount - 1);
                    // If the child view is missing, atBottom keeps its previous value; the atTop
                    // check below behaves the same way.
                    if (lastVisibleChild != null) {
                        if (lastVisibleChild.getBottom() <= listView.getHeight()) {
                            atBottom = true;
                        } else {
                            atBottom = false;
                        }
                    }
                } else {
                    atBottom = false;
                }
            } else {
                atBottom = false;
            }

            if (listView.getCount() > 0) {
                if (firstVisibleItem == 0) {
                    View firstVisibleChild = listView.getChildAt(0);
                    if (firstVisibleChild != null) {
                        if (firstVisibleChild.getTop() >= 0) {
                            atTop = true;
                        } else {
                            atTop = false;
                        }
                    }
                } else {
                    atTop = false;
                }
            } else {
                // An empty list counts as at the top but never at the bottom, so only a top pull
                // can start on it.
                atTop = true;
            }
        }

    };

    public UIDragableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListView();
    }

    /**
     * Places the list so its bottom edge is at listBottom while keeping its height. Here
     * getHeight() is the container's, so the listener receives the gap between the container's
     * bottom and that edge.
     */
    void layoutListBottom(int listBottom) {
        System.out.println("---777--- bottom = " + listBottom);

        listView.layout(listView.getLeft(), listBottom - listView.getHeight(), listView.getRight(), listBottom);
        if (distanceListener != null) {
            distanceListener.onBottomPullChanged(bottomTriggerDistance, getHeight() - listBottom);
        }
    }

    void layoutListTop(int listTop) {
        // The bottom edge uses the container's measured height, so the list keeps the container's
        // height while shifted down.
        listView.layout(listView.getLeft(), listTop, listView.getRight(), (listTop + getMeasuredHeight()));
        if (distanceListener != null) {
            distanceListener.onTopPullChanged(topTriggerDistance, listTop);
        }
    }

    void initListView() {
        listView.setBackgroundColor(Color.WHITE);
        listView.setCacheColorHint(0);
        listView.setVerticalScrollBarEnabled(false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(params);
        listView.setOnScrollListener(internalScrollListener);
        addView(listView);
    }

    /**
     * 动画过程不能操作
     */
    void animateListTop(int targetTop) {
        // Moves from the current top to targetTop over 200 ms, laying out the list on every frame.
        // animating clears on the frame whose value equals the target, which is the final frame,
        // since ValueAnimator ends on its end value.
        ValueAnimator animator = ValueAnimator.ofInt(listView.getTop(), targetTop);
        animator.setDuration(200);
        final int selectTop = targetTop;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int curTop = (int) animator.getAnimatedValue();
                scrollOffset = curTop;
                layoutListTop(curTop);
                if (curTop == selectTop) {
                    animating = false;
                }
            }
        });
        animating = true;
        animator.start();
    }

    /**
     * 动画过程不能操作
     */
    void animateListBottom(int targetBottom) {
        // Same as animateListTop, but drives the bottom edge through layoutListBottom, so the
        // listener gets onBottomPullChanged on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(listView.getBottom(), targetBottom);
        animator.setDuration(200);
        final int selectBottom = targetBottom;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int curBottom = (int) animator.getAnimatedValue();
                scrollOffset = curBottom;
                layoutListBottom(curBottom);
                if (curBottom == selectBottom) {
                    animating = false;
                }
            }
        });
        animating = true;
        animator.start();
    }

}
