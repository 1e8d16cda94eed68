/*
 * A horizontal slider drawn on a canvas. Its value moves when the thumb is dragged or when the
 * left and right D-pad keys are pressed. An optional TextView bubble shows the value as a percent
 * in its own window above the thumb. Every draw lays out the track, stores the thumb position in
 * thumbX and moves the bubble there, so touch hit tests use the position from the last draw.
 * Changes made by dragging or keys are reported to the AipHost listener.
 */
package com.zaltero.uiextensions.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zaltero.uiextensions.R;

@SuppressWarnings("unused")
public class ToastSeekBar extends View {
    private Context context;
    private float trackWidth = 750;
    private int minProgress = 0;
    private int maxProgress = 100;
    private int backColor = Color.BLACK;
    private float backHeight = 10;
    private int progressColor = Color.GREEN;
    private float progressHeight = 20;
    private int progress = 50;
    private float thumbNormalRadius = 14;
    private float thumbPressRadius = 24;
    private int thumbColor = Color.BLUE;
    private ObjectAnimator thumbAnimator;
    private float textBackRadius = 10;
    private Paint paint;
    private AipHost progressListener;
    /**
     * When true, the value runs from minus maxProgress to maxProgress, and zero sits at the middle
     * of the track.
     */
    private boolean centerState = false;
    /**
     * Current thumb radius. The thumb animator changes it between the normal and press radii
     * through setMThumbRadius.
     */
    private float thumbRadius = thumbNormalRadius;
    private TextView mToastView;
    private boolean touchOnThumb = false;
    /**
     * Thumb centre x from the last onDraw. isTouchOnThumb reads it to hit-test a touch, and
     * updateBubble reads it to place the bubble.
     */
    private float thumbX;
    private float thumbStrokeWidth = 4;
    private boolean disableStroke = false;
    private boolean focused = false;
    private boolean whiteFocusStroke = false;
    private Drawable focusStrokeDrawable;
    /**
     * Posted by adjustProgress so that the bubble hides one second after the last key step.
     */
    private final Runnable hideBubbleRunnable = new Runnable() {
        @Override
        public void run() {
            hideBubble();
        }
    };
    private final RectF backRect;
    private final RectF progressRect;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    public ToastSeekBar(Context context) {
        this(context, null);
    }

    public ToastSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToastSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        if (attrs != null) {
            // The attributes are read from the CenterSeekBar styleable. The width read here is
            // replaced on each draw by getTrackWidth.
            TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.CenterSeekBar, 0, 0);
            maxProgress = t.getInteger(R.styleable.CenterSeekBar_maxProgress, 100);
            minProgress = t.getInteger(R.styleable.CenterSeekBar_minProgress, 0);
            minProgress = t.getInteger(R.styleable.CenterSeekBar_minProgress, 0);
            trackWidth = t.getDimension(R.styleable.CenterSeekBar_width, 800);
            centerState = t.getBoolean(R.styleable.CenterSeekBar_centerState, false);
            backColor = t.getColor(R.styleable.CenterSeekBar_backColor, Color.BLACK);
            backHeight = t.getDimension(R.styleable.CenterSeekBar_backHeight, 10);
            progressColor = t.getColor(R.styleable.CenterSeekBar_progressColor, Color.GREEN);
            progressHeight = t.getDimension(R.styleable.CenterSeekBar_progressHeight, backHeight);
            progress = t.getInteger(R.styleable.CenterSeekBar_progress, 50);
            // The normal radius also becomes the starting radius of the thumb.
            thumbRadius = thumbNormalRadius = t.getDimension(R.styleable.CenterSeekBar_thumbNormalRadius, 7 * 2);
            thumbPressRadius = t.getDimension(R.styleable.CenterSeekBar_thumbPressRadius, 12 * 2);
            thumbColor = t.getColor(R.styleable.CenterSeekBar_thumbColor, Color.BLUE);
            textBackRadius = t.getDimension(R.styleable.CenterSeekBar_textBackRadius, 10);
            t.recycle();
        }
        thumbAnimator = createThumbAnimator(false);
        backRect = new RectF();
        progressRect = new RectF();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        initLayoutParams(layoutParams);
        setFocusable(true);
        // The view takes focus from keys but not from touch, so D-pad navigation can reach it.
        setFocusableInTouchMode(false);
        setDefaultFocusHighlightEnabled(false);
    }

    /**
     * The new value is clamped to the range for the current mode, and the bubble gets a fresh
     * one-second hide. The listener fires only on a real change: at progress 100 with max 100, a
     * +1 step keeps 100, shows the bubble and calls no listener.
     */
    private void adjustProgress(int delta) {
        int newProgress = Math.max(centerState ? -maxProgress : minProgress, Math.min(maxProgress, progress + delta));
        showBubble();
        removeCallbacks(hideBubbleRunnable);
        postDelayed(hideBubbleRunnable, 1000);
        if (newProgress == progress) {
            invalidate();
            return;
        }
        progress = newProgress;
        invalidate();
        if (progressListener != null) {
            progressListener.onProgressChanged(progress);
        }
    }

    private void startPress(MotionEvent event) {
        // A press grows the thumb only when it lands within 40 px of the thumb. Otherwise
        // touchOnThumb stays false and the later MOVE events are ignored.
        if (isTouchOnThumb(event)) {
            // Cancelling first keeps two animators from writing the radius at once.
            thumbAnimator.cancel();
            thumbAnimator = createThumbAnimator(true);
            thumbAnimator.start();
        }
    }

    /**
     * Maps a touch x to a value using the stored trackWidth. Example in center mode: width 1000
     * and track 600 give a centre of 500 and a half track of 300, so x 650 gives 100*150/300 = 50
     * and x 350 gives -50. Past the track ends the value saturates at ±max.
     */
    private float progressAt(int x1) {
        int centerProgressX = getWidth() / 2;
        float centerSubSeekBarWidth = trackWidth / 2.0f;
        float leftX = centerProgressX - centerSubSeekBarWidth;
        float rightX = centerProgressX + centerSubSeekBarWidth;
        int progress;
        if (centerState) {
            if (x1 > centerProgressX) {
                if (x1 >= rightX) {
                    progress = maxProgress;
                } else {
                    progress = (int) ((maxProgress - minProgress) * (x1 - centerProgressX) / centerSubSeekBarWidth);
                }
            } else {
                if (x1 >= centerProgressX) {
                    progress = minProgress;
                } else {
                    if (x1 <= leftX) {
                        progress = -maxProgress;
                    } else {
                        progress = (int) ((maxProgress - minProgress) * (x1 - centerProgressX) / centerSubSeekBarWidth);
                    }
                }
            }
        } else {
            if (x1 >= rightX) {
                progress = maxProgress;
            } else {
                if (x1 <= leftX) {
                    progress = minProgress;
                } else {
                    // In normal mode the value is linear from leftX. With the same sizes, x 350
                    // gives 0 + 100*150/600 = 25.
                    return minProgress + (maxProgress - minProgress) * (x1 - leftX) / trackWidth;
                }
            }
        }

        return progress;
    }

    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private void drawFocusStroke(Canvas canvas) {
        if (!shouldShowFocusStroke()) {
            return;
        }
        Drawable drawable = getFocusStrokeDrawable();
        if (drawable == null) {
            return;
        }
        updateFocusStrokeBounds();
        drawable.draw(canvas);
    }

    private String getBubbleText() {
        return progress + "%";
    }

    @Nullable
    private Drawable getFocusStrokeDrawable() {
        // The drawable is loaded on first use and kept. The whiteFocusStroke choice only matters
        // at that first load.
        if (focusStrokeDrawable == null) {
            focusStrokeDrawable = ContextCompat.getDrawable(getContext(), whiteFocusStroke ? R.drawable.ux_focus_stroke_white : R.drawable.ux_focus_stroke_t4);
        }
        return focusStrokeDrawable;
    }

    /**
     * Inverse of progressAt, using the width-based track. Normal mode with width 1000, track 600
     * and progress 50 on 0..100 gives 200 + 50*600/100 = 500. In center mode, 500 + 50*300/100 =
     * 650.
     */
    private float getThumbCenterX() {
        float trackWidth = getTrackWidth();
        float centerProgressX = getWidth() / 2f;
        if (centerState) {
            return centerProgressX + progress * (trackWidth / 2) / (maxProgress - minProgress);
        }
        return centerProgressX - trackWidth / 2f + (progress - minProgress) * trackWidth / (maxProgress - minProgress);
    }

    private int getThumbCenterY() {
        return getHeight() / 2;
    }

    /**
     * The track is always three fifths of the view width, centred.
     */
    private float getTrackWidth() {
        return getWidth() / 5f * 3;
    }

    private ObjectAnimator createThumbAnimator(boolean start) {
        // The property name resolves to setMThumbRadius by reflection. Starting from the current
        // radius lets an interrupted grow or shrink continue from where it stopped.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "mThumbRadius", thumbRadius, start ? thumbPressRadius : thumbNormalRadius);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame redraws the view so that the new radius shows.
                postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator.removeAllListeners();
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        return animator;
    }

    private void hideBubble() {
        removeCallbacks(hideBubbleRunnable);
        View toast = mToastView;
        if (toast != null) {
            toast.setVisibility(INVISIBLE);
        }
    }

    private void initLayoutParams(WindowManager.LayoutParams params) {
        // With START|TOP gravity, x and y are offsets from the top-left of the screen window.
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // Because the bubble window is neither focusable nor touch-modal, touches outside it still
        // reach the app window below.
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    }

    private boolean isTouchOnThumb(MotionEvent event) {
        // Only the horizontal distance is tested, so a touch anywhere in the view's height within
        // ±40 px of thumbX counts as on the thumb.
        touchOnThumb = event.getX() > thumbX - 40 && event.getX() < thumbX + 40;
        return touchOnThumb;
    }

    private boolean shouldShowFocusStroke() {
        // With disableStroke set, the ring stays hidden while the view is pressed or while the
        // window is in touch mode.
        if (disableStroke && isPressed()) {
            return false;
        }
        if (disableStroke && isInTouchMode()) {
            return false;
        }
        return focused || isFocused() || hasFocus();
    }

    private void showBubble() {
        if (mToastView == null) return;
        mToastView.setVisibility(VISIBLE);
    }

    private void updateBubble() {
        if (mToastView == null) return;
        mToastView.setText(getBubbleText());
        // Centers the bubble on the thumb and places it two press radii plus 5 px above the view
        // top, in window coordinates. This runs on every draw.
        int[] location = new int[2];
        getLocationInWindow(location);
        moveBubble(location[0] + (int) (thumbX - mToastView.getWidth() / 2f), location[1] - (int) (thumbPressRadius) * 2 - 5);
    }

    private void updateFocusStrokeBounds() {
        Drawable drawable = focusStrokeDrawable;
        if (drawable == null) {
            return;
        }
        // The ring is a square centred on the thumb. Its half-size is the larger of the current
        // and press radii plus 4 dp, so the ring stays outside the thumb even while the thumb
        // grows.
        int cx = Math.round(getThumbCenterX());
        int cy = getThumbCenterY();
        int radius = Math.round(Math.max(thumbRadius, thumbPressRadius) + dpToPx(4));
        drawable.setBounds(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        focused = false;
        invalidate();
    }

    /**
     * A call while the bubble is out of the window (the first, or the first after a detach) adds
     * it hidden to the window, and later calls only move it.
     * Visibility is left to showBubble and hideBubble.
     */
    public void moveBubble(int x, int y) {
        if (mToastView == null)
            return;
        layoutParams.x = x;
        layoutParams.y = y;
        if (mToastView.getParent() != null) {
            windowManager.updateViewLayout(mToastView, layoutParams);
        } else {
            mToastView.setVisibility(INVISIBLE);
            windowManager.addView(mToastView, layoutParams);
        }
    }

    public int getMax() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // The value is not clamped and the listener is not called. Only key and drag input notify
        // the listener.
        this.progress = progress;
        invalidate();
    }

    public ToastSeekBar setOnProgressChangeListener(AipHost progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bubble has its own window; it leaves with this view, and the next draw adds it back.
        if (mToastView != null && mToastView.getParent() != null) {
            windowManager.removeViewImmediate(mToastView);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputing the track here keeps progressAt, which reads the field, in step with the
        // last drawn size.
        trackWidth = getTrackWidth();
        int centerProgressX = getWidth() / 2;
        int centerProgressY = getThumbCenterY();
        float leftX = centerProgressX - trackWidth / 2;

        //back length and color
        paint.setColor(backColor);
        paint.setStrokeWidth(backHeight);
        backRect.left = leftX;
        backRect.top = centerProgressY - backHeight / 2;
        backRect.right = leftX + trackWidth;
        backRect.bottom = centerProgressY + backHeight / 2;
        canvas.drawRoundRect(backRect, textBackRadius, textBackRadius, paint);
        paint.setStyle(Paint.Style.FILL);

        //progress length and color
        paint.setColor(progressColor);
        paint.setStrokeWidth(progressHeight);
        paint.setColor(progressColor);
        // in center mode the progress bar starts at the middle of the track
        float progressStartX = centerProgressX;
        if (centerState) {
            thumbX = getThumbCenterX();
        } else {
            thumbX = getThumbCenterX();
            progressStartX = leftX;
        }
        // The filled part uses the back height, so it covers exactly the track's thickness.
        progressRect.top = (centerProgressY - backHeight / 2);
        progressRect.bottom = (centerProgressY + backHeight / 2);
        // The fill runs from the start point to the thumb, whichever side the thumb is on. In
        // normal mode at the minimum, both ends equal leftX and the fill is empty.
        if (progress > 0) {
            progressRect.left = (progressStartX);
            progressRect.right = (thumbX);
        } else {
            progressRect.left = (thumbX);
            progressRect.right = (progressStartX);
        }
        canvas.drawRoundRect(progressRect, textBackRadius, textBackRadius, paint);
        //thumb
        paint.setColor(thumbColor);
        canvas.drawCircle((int) thumbX, centerProgressY, thumbRadius, paint);
        // Updating the bubble after thumbX is set keeps the bubble over the thumb as it was just
        // drawn.
        updateBubble();
        // The ring is drawn last so that it sits on top of the thumb.
        drawFocusStroke(canvas);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        focused = gainFocus;
        invalidate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isEnabled()) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            adjustProgress(-1);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            adjustProgress(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring bounds depend on the view size, so they are recomputed whenever the size
        // changes.
        updateFocusStrokeBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The method always returns true when enabled, so the view keeps getting MOVE and UP
        // events even when the press missed the thumb.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPress(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchOnThumb) {
                    showBubble();
                    // Dragging skips the clamping and the one-second hide that key steps use. The
                    // bubble hides on ACTION_UP or ACTION_CANCEL.
                    progress = (int) progressAt((int) event.getX());
                    invalidate();
                    if (progressListener != null) {
                        progressListener.onProgressChanged(progress);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The bubble hides on any release. The thumb shrinks and a click fires only for a
                // press that started on the thumb, and CANCEL does not fire a click.
                hideBubble();
                if (touchOnThumb) {
                    thumbAnimator.cancel();
                    thumbAnimator = createThumbAnimator(false);
                    thumbAnimator.start();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean success = super.requestFocus(direction, previouslyFocusedRect);
        if (success) {
            focused = true;
            invalidate();
        }
        return success;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    public void setDisableStrokeForTouch(boolean disable) {
        disableStroke = disable;
        invalidate();
    }

    public void setMThumbRadius(float mThumbRadius) {
        thumbRadius = mThumbRadius;
    }

    public void setProgressColor(int color) {
        try {
            progressColor = color;
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    public void setToastView(TextView view) {
        mToastView = view;
    }

    public interface AipHost {
        void onProgressChanged(int progress);
    }

}
