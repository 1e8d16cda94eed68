package com.fx.module.ai;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.uiextensions.utils.SystemUiHelper;

import app.log.AppLog;
import app.module.AppController;
import ui.DisplayUtil;

/**
 * Base floating button that accepts drag gestures and settles on the nearest screen edge.
 */
class DraggableFloatView extends FrameLayout {

    /** Touch coordinates captured on the last {@code MotionEvent.ACTION_DOWN}. */
    int lastRawX, lastRawY;
    /** Current allowed horizontal drag range within the parent bounds. */
    protected int maxX;
    /** Current allowed vertical drag range within the parent bounds. */
    protected int maxY;
    /** View coordinates captured at the start of the active drag gesture. */
    private float startX, startY;
    /** Raw touch coordinates captured for the start of a drag or tap gesture. */
    private float touchDownRawX, touchDownRawY;
    /** Timestamp captured when the current touch gesture starts, used for tap detection. */
    private long touchTime;
    /** Animator that smoothly snaps the button after drags, edge changes, or rotation. */
    protected SnapAnimator snapper;
    /** Callback for tap and snap events emitted by the draggable button. */
    private DragListener listener;
    /** Side currently used as the resting edge; true means the button settles on the left. */
    private boolean docksLeft = false;
    /** Saved snap destination that can be restored after configuration changes. */
    private PointF savedPosition;
    /** Minimum top position, matching the status bar height of the current screen. */
    private int minY;
    /** Inset kept from the screen edge when the button docks. */
    private int edgeMargin;
    /** Offset past the right edge used when the button docks on the right. */
    private int sideOffset;

    public DraggableFloatView(Context context) {
        super(context);
        init();
    }

    /**
     * Captures both the view position and the raw pointer position, so that drags move relative to
     * the start and do not accumulate per-event deltas.
     */
    private void recordTouchDown(MotionEvent event) {
        lastRawX = (int) event.getRawX();
        lastRawY = (int) event.getRawY();
        startX = getX();
        startY = getY();
        touchDownRawX = event.getRawX();
        touchDownRawY = event.getRawY();
        touchTime = System.currentTimeMillis();
    }

    private void init() {
        savedPosition = new PointF();
        snapper = new SnapAnimator();
        minY = SystemUiHelper.getInstance().getStatusBarHeight(AppController.getInstance().getContext());
        // Edge inset is 16 dp. The right-side overhang starts at 24 dp and is changed by
        // setExpanded and collapse.
        edgeMargin = DisplayUtil.dp2px(16.0F);
        sideOffset = DisplayUtil.dp2px(24.0F);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setClickable(true);
    }

    /**
     * maxX is the parent width minus the view width. Comparing getX against half of it picks the
     * nearer side. It must be refreshed through updateBounds first.
     */
    private boolean isOnLeftHalf() {
        return getX() < maxX / 2;
    }

    private void moveBy(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    private void dragTo(MotionEvent event) {
        setX(startX + event.getRawX() - touchDownRawX);
        setY(startY + event.getRawY() - touchDownRawY);
    }

    /**
     * Notifies listener that this button has been clicked.
     */
    protected void notifyClick() {
        if (listener != null) {
            listener.onTapped(this, lastRawX, lastRawY);
        }
    }

    /**
     * Result of a touch event indicates a view click
     *
     * @return true if the current touch lasted less than 150 ms
     */
    protected boolean isTap() {
        return (System.currentTimeMillis() - touchTime) < 150;
    }

    @Override
    public boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }

    /**
     * Docks to the nearer side. On the right, the button is inset by edgeMargin if it is still
     * within bounds, or otherwise pushed sideOffset past maxX.
     */
    public void snapToEdge() {
        updateBounds();
        docksLeft = isOnLeftHalf();
        float targetX;
        if (docksLeft) {
            targetX = edgeMargin;
        } else {
            if (getX() < maxX) {
                AppLog.debug("suyu", "111");
                targetX = maxX - edgeMargin;
            } else {
                AppLog.debug("suyu", "222");
                targetX = maxX + sideOffset;
            }
        }
        // A non-zero saved Y overrides the current Y, so collapsing and expanding keeps the
        // vertical spot. A saved Y of exactly 0 counts as none.
        float targetY = (savedPosition.getY() != 0) ?
                savedPosition.getY() : getY();
        // Clamps the target below the status bar. Past the bottom, it also pulls up by edgeMargin.
        if (targetY < minY) {
            targetY = minY;
        } else if (targetY > maxY) {
            targetY = maxY - edgeMargin;
        }
        snapper.animateTo(targetX, targetY);
        // listener must already be set, or this throws.
        listener.onSnapped(targetX, targetY);
    }


    /**
     * Docks to the given side without recomputing bounds. Callers must call updateBounds
     * beforehand.
     */
    public void dock(boolean docksLeft){
        this.docksLeft = docksLeft;
        float targetX;
        if (docksLeft) {
            AppLog.debug("suyu", "left");
            targetX = edgeMargin;
        } else {
            AppLog.debug("suyu", "right");
            if (getX() < maxX) {
                targetX = maxX - edgeMargin;
            } else {
                targetX =  maxX + sideOffset;
            }
        }
        float targetY = getY();
        if (targetY < minY) {
            targetY = minY;
        } else if (targetY > maxY) {
            targetY = maxY - edgeMargin;
        }
        snapper.animateTo(targetX, targetY);
        listener.onSnapped(targetX, targetY);
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the right-edge offset for the expanded or normal state, makes the button
     * clickable and snaps it to the edge again.
     */
    public void setExpanded(boolean expanded) {
        if (expanded) {
            sideOffset = DisplayUtil.dp2px(24.0F);
        } else {
            sideOffset = 0;
        }
        setClickable(true);
        updateBounds();
        snapToEdge();

    }

    public void collapse() {
        // A negative offset with the button off-screen on the right moves it partly past the edge
        // while it is unclickable.
        sideOffset = -DisplayUtil.dp2px(16.0F);
        setClickable(false);
        updateBounds();
        // Saved before snapping, so the later expand can restore this Y.
        savedPosition.set(getX(),getY());
        snapToEdge();

    }

    protected void updateBounds() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            maxX = (parent.getWidth() - getWidth());
            maxY = (parent.getHeight() - getHeight());
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getParent() != null) {
            ((ViewGroup) getParent()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateBounds();
                    // Clearing the saved position makes dock use the current Y instead of a
                    // position from the old orientation.
                    savedPosition.reset();
                    dock(docksLeft);
                }
            }, 200);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(event);
                updateBounds();
                // Stops a running snap so it does not fight the finger.
                snapper.cancelAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                dragTo(event);
                // A manual drag invalidates the position saved by collapse.
                savedPosition.reset();
                break;
            case MotionEvent.ACTION_UP:
                // Snaps before the tap check, so even a tap triggers onSnapped.
                snapToEdge();
                if (isTap()) {
                    notifyClick();
                }
                break;
        }
        return true;
    }

    protected class SnapAnimator implements Runnable {
        private Handler handler = new Handler(Looper.getMainLooper());
        private float targetX, targetY;
        private long startTime;

        private void cancelAnimation() {
            handler.removeCallbacks(this);
        }

        void animateTo(float x, float y) {
            targetX = x;
            targetY = y;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            if (getRootView() != null && getRootView().getParent() != null) {
                // Each frame moves a growing fraction of the remaining distance. It reaches the
                // target once 400 ms have passed and progress hits 1.
                float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
                float deltaX = (targetX - getX()) * progress;
                float deltaY = (targetY - getY()) * progress;
                moveBy(deltaX, deltaY);
                if (progress < 1) {
                    handler.post(this);
                }
            }
        }
    }

    public interface DragListener {
        void onTapped(View view, int x, int y);
        void onSnapped(float x , float y);
    }
}
