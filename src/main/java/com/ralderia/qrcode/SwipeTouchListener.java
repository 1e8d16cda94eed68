package com.ralderia.qrcode;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsoluteLayout;

/**
 * Touches on the PC-control pad: the floating marker follows the finger inside the screen
 * rectangle (kept a margin from its edges); a lift reports a tap, or a swipe with the point it
 * started from and the point it ended at.
 */
public class SwipeTouchListener implements View.OnTouchListener {

    public interface SwipeCallback {
        void onSwipe(float sensitiveX, float sensitiveY, float detaX, float detaY);

        void onTap();
    }

    private final Rect screenRect;
    private final View floatView;
    private final AbsoluteLayout.LayoutParams floatParams;
    private final int topOffset;
    private final int margin;
    private final int touchSlop;
    private SwipeCallback callback;
    private float downX, downY;

    public SwipeTouchListener(Context context, Rect screenRect, View floatView,
                              AbsoluteLayout.LayoutParams floatParams, int topOffset, int margin) {
        this.screenRect = screenRect;
        this.floatView = floatView;
        this.floatParams = floatParams;
        this.topOffset = topOffset;
        this.margin = margin;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeCallback(SwipeCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                moveFloat(downX, downY);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveFloat(event.getRawX(), event.getRawY());
                return true;
            case MotionEvent.ACTION_UP:
                float upX = event.getRawX();
                float upY = event.getRawY();
                if (callback != null) {
                    if (Math.abs(upX - downX) < touchSlop && Math.abs(upY - downY) < touchSlop) {
                        callback.onTap();
                    } else {
                        callback.onSwipe(downX, downY, upX, upY);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void moveFloat(float rawX, float rawY) {
        int w = floatView.getWidth();
        int h = floatView.getHeight();
        int x = (int) rawX - w / 2;
        int y = (int) rawY - h / 2;
        x = Math.max(screenRect.left + margin, Math.min(x, screenRect.right - margin - w));
        y = Math.max(screenRect.top + margin, Math.min(y, screenRect.bottom - margin - h));
        floatParams.x = x - screenRect.left;
        floatParams.y = y - topOffset;
        floatView.setLayoutParams(floatParams);
    }
}
