/*
 * Vertical container whose header sits above a RecyclerView and is hidden by a negative top
 * margin; vertical drags pull the header into view and a release snaps it fully open or closed.
 * onInterceptTouchEvent decides when a drag belongs to the header instead of the list, using the
 * list scroll offset kept by the scroll listener. onTouchEvent then moves the header margin by 40%
 * of the finger distance. The int state field is shared by both handlers and the animator: 3 lets
 * a new drag be detected, 1 is set when one is detected, 2 on release, and 3 again when the snap
 * animation reaches its end.
 */
package com.zaltero.uiextensions.browser;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.utils.AppUtil;

public class PullListView extends LinearLayout {
    private LinearLayout headerLayout;
    private LinearLayout topLayout;
    private RecyclerView recyclerView;

    private int headerHeight;
    private int restTopMargin;
    /**
     * Starts at 3 so the first qualifying move in onInterceptTouchEvent can claim the gesture.
     */
    private int state = 3;
    private float touchStartY = 0.0f;
    private boolean scrollable = true;
    /**
     * Pixels the list has scrolled from its top; 0 is the condition for pulling the header down
     * while it is hidden.
     */
    private int scrollOffset;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without attaching so that addView can add it explicitly; the header, top and
        // list views are then looked up inside it.
        View layout = LayoutInflater.from(context).inflate(R.layout.rd_pull_view, this, false);
        addView(layout);
        setOrientation(VERTICAL);

        headerLayout = layout.findViewById(R.id.pull_header_view);
        topLayout = layout.findViewById(R.id.pull_top_view);
        recyclerView = layout.findViewById(R.id.pull_recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = PullListView.this.recyclerView.computeVerticalScrollOffset();
            }
        });
    }

    /**
     * Animates the header top margin over 300 ms and sets state back to 3 on the frame whose value
     * equals endMargin, which lets the next drag be intercepted.
     */
    private void animateTopMargin(int startMargin, final int endMargin) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startMargin, endMargin);
        valueAnimator.setDuration(300).start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                LayoutParams params = (LayoutParams) headerLayout.getLayoutParams();
                params.topMargin = value;
                headerLayout.setLayoutParams(params);
                if (value == endMargin) {
                    state = 3;
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The view is first taken out of any previous parent, since a view that has a parent cannot be
     * added again. The header height is only known after layout, so a global layout listener reads
     * it and hides the header by setting its top margin to minus that height, with restTopMargin
     * recording that hidden position.
     */
    public void addHeaderView(final View view) {
        AppUtil.removeViewFromParent(view);
        headerLayout.addView(view, 0);
        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                headerHeight = headerLayout.getHeight();
                LayoutParams params = (LayoutParams) headerLayout.getLayoutParams();
                params.topMargin = -headerHeight;
                headerLayout.setLayoutParams(params);
                restTopMargin = -headerHeight;
            }
        });
    }

    public void addTopView(View view) {
        AppUtil.removeViewFromParent(view);
        topLayout.addView(view);
    }

    /**
     * Posted so the height is read after the header has been laid out; puts the header straight
     * back at its hidden margin without animation.
     */
    public void resetHeader() {
        headerLayout.post(new Runnable() {
            @Override
            public void run() {
                headerHeight = headerLayout.getHeight();
                restTopMargin = -headerHeight;

                LayoutParams params = (LayoutParams) headerLayout.getLayoutParams();
                params.topMargin = restTopMargin;
                headerLayout.setLayoutParams(params);
            }
        });
    }

    /**
     * Animates from the current margin to 0, which shows the header fully; restTopMargin becomes 0
     * so the next drag starts from the open position.
     */
    public void showHeader() {
        headerLayout.post(new Runnable() {
            @Override
            public void run() {
                headerHeight = headerLayout.getHeight();
                restTopMargin = 0;

                LayoutParams params = (LayoutParams) headerLayout.getLayoutParams();
                animateTopMargin(params.topMargin, restTopMargin);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (scrollable) {
            float eventY = motionEvent.getY();
            boolean isIntercept = false;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = eventY;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_CANCEL:
                    // A drag already claimed, or a snap still running, keeps being intercepted, so
                    // the list receives none of it.
                    isIntercept = state == 1 || state == 2;
                    if (state == 3) {
                        // With the header open, a move of more than 5 px in either direction is
                        // taken over; with it hidden, only a downward move of more than 5 px while
                        // the list is at its top.
                        if (((LayoutParams) headerLayout.getLayoutParams()).topMargin >= 0 &&
                                Math.abs(eventY - touchStartY) > 5) {
                            state = 1;
                            isIntercept = true;
                        } else if (scrollOffset == 0 && (eventY - touchStartY) > 5) {
                            state = 1;
                            isIntercept = true;
                        }
                    }
                    break;
            }
            if (isIntercept) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (scrollable) {
            float eventY = motionEvent.getY();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The margin at touch down is the base that the damped drag distance is added
                    // to.
                    restTopMargin = ((LayoutParams) headerLayout.getLayoutParams()).topMargin;
                    touchStartY = eventY;

                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaY = eventY - touchStartY;
                    LayoutParams params = (LayoutParams) headerLayout.getLayoutParams();
                    // Damped to 40% of finger travel: with a 150 px header hidden at -150,
                    // dragging 200 px down gives -150 + 80 = -70.
                    params.topMargin = restTopMargin + (int) (deltaY * 0.4f);
                    headerLayout.setLayoutParams(params);

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (state == 1) {
                        state = 2;
                    }
                    deltaY = eventY - touchStartY;
                    int newTopMargin = restTopMargin + (int) (deltaY * 0.4f);
                    // Snaps open only when the released margin is past 0; in the example above -70
                    // snaps back to -150, while a 500 px drag gives 50 and snaps to 0.
                    if (newTopMargin > 0) {
                        restTopMargin = 0;
                    } else {
                        restTopMargin = -headerHeight;
                    }
                    animateTopMargin(newTopMargin, restTopMargin);

                    break;
            }
            // While scrollable, every event is consumed here so the rest of the gesture keeps
            // coming to this view.
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * When false, both touch methods fall back to the default LinearLayout handling and the header
     * cannot be dragged.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
