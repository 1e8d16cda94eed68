/*
 * A hand-drawn horizontal seek bar with a value bubble shown in a separate application window
 * above the thumb. In centered mode progress runs from -maxProgress to maxProgress around the
 * middle; otherwise it runs from minProgress to maxProgress. Drags that start near the thumb and
 * left or right d-pad keys change progress and notify the ProgressListener. onDraw lays out the
 * track, fill and thumb from the view width and then positions the bubble; the bubble must first
 * be supplied with setToastView, is added to the window manager hidden, shown while adjusting, and
 * removed on detach. The thumb radius animates between its normal and pressed sizes, and a focus
 * stroke drawable is drawn around the thumb while focused.
 */
package com.zaltero.pdfscan.views;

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

import com.zaltero.pdfscan.R;

public class ToastSeekBar extends View {

    private final int unusedSize = 10;


    /**
     * onDraw overwrites this with getTrackWidth on every draw, so the attribute value matters only
     * to touches handled before the first draw.
     */
    private float width = 750;//滚动条宽度 px
    /**
     * Selects the centered layout, where the fill grows from the middle and progress may be
     * negative.
     */
    private boolean centerState;
    private int minProgress = 0;//底部数值
    private int maxProgress = 100;//最大值
    private int backColor = Color.BLACK;//进度条底色
    private float backHeight = 10f;//进度条高度
    private int backFrameColor = Color.WHITE;//进度条边框颜色
    private float backFrameSize = 3;//进度条边框宽度
    private int progressColor = Color.GREEN;//滚动条颜色
    private float progressHeight = 20f;//滚动条高度
    private int progressMinusColor = Color.RED;//负进度时颜色
    private int progress = 50;//当前进度


    private float thumbNormalRadius = 14.f;//滑块正常状态半径
    private float thumbPressRadius = 24.f;//滑块按下半径
    /**
     * The radius actually drawn, changed frame by frame by the radius animator through
     * setMThumbRadius.
     */
    private float thumbRadius = thumbNormalRadius;
    private int thumbColor = Color.BLUE;


    //Text Part
    private int textColor = Color.WHITE;
    private float textSize = 40;
    private final Runnable hideBubbleRunnable = new Runnable() {
        @Override
        public void run() {
            hideBubble();
        }
    };
    /**
     * Set on each down by isTouchOnThumb; move and up events are ignored while it is false.
     */
    private boolean touchingThumb = false;
    /**
     * Chooses which formula getBubbleText uses to turn progress into the bubble's number.
     */
    private Boolean brightLevel = false;

    private float textBackRadius = 10;
    private int textBackColor = 0x7DD2D3D4;
    private float unusedSpacing = 4;

    /**
     * 是否禁用焦点描边
     */
    private boolean disableStrokeForTouch = false;
    /** 记录当前是否处理焦点 */
    private boolean focused = false;
    /** 是否使用白色焦点描边 */
    private boolean useWhiteStroke = false;

    private Paint paint;
    private RectF bubbleRect;
    private RectF trackRect;
    private RectF progressRect;

    /**
     * The thumb center from the last draw; the touch hit test compares against this value, not a
     * fresh computation.
     */
    private float thumbX;//x坐标
    private ProgressListener listener;
    private ObjectAnimator thumbAnimator;
    private Context context;

    private WindowManager windowManager; // 用于独立于父布局的Window
    private WindowManager.LayoutParams layoutParams;

    private View bubbleView; // 气泡将外部传入

    public interface ProgressListener {
        void onProgressChanged(int progress);
    }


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
            // progressHeight defaults to backHeight, so backHeight has to be read before it.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CenterSeekBar, 0, 0);
            maxProgress = a.getInteger(R.styleable.CenterSeekBar_maxProgress, 100);
            minProgress = a.getInteger(R.styleable.CenterSeekBar_minProgress, 0);
            minProgress = a.getInteger(R.styleable.CenterSeekBar_minProgress, 0);
            width = a.getDimension(R.styleable.CenterSeekBar_width, 800);
            centerState = a.getBoolean(R.styleable.CenterSeekBar_centerState, false);
            backColor = a.getColor(R.styleable.CenterSeekBar_backColor, Color.BLACK);
            backHeight = a.getDimension(R.styleable.CenterSeekBar_backHeight, 10f);
            backFrameColor = a.getColor(R.styleable.CenterSeekBar_backFrameColor, Color.WHITE);
            backFrameSize = a.getDimension(R.styleable.CenterSeekBar_backFrameSize, 3f);
            progressColor = a.getColor(R.styleable.CenterSeekBar_progressColor, Color.GREEN);
            progressHeight = a.getDimension(R.styleable.CenterSeekBar_progressHeight, backHeight);
            progressMinusColor = a.getColor(R.styleable.CenterSeekBar_progressMinusColor, Color.RED);
            progress = a.getInteger(R.styleable.CenterSeekBar_progress, 50);

            // The current and normal radii start equal, so the first press animates from the
            // normal size.
            thumbRadius = thumbNormalRadius = a.getDimension(R.styleable.CenterSeekBar_thumbNormalRadius, 14.f);
            thumbPressRadius = a.getDimension(R.styleable.CenterSeekBar_thumbPressRadius, 24.f);

            thumbColor = a.getColor(R.styleable.CenterSeekBar_thumbColor, Color.BLUE);
            textColor = a.getColor(R.styleable.CenterSeekBar_textColor, Color.WHITE);
            textSize = a.getDimension(R.styleable.CenterSeekBar_textSize, 40);
            textBackColor = a.getColor(R.styleable.CenterSeekBar_textBackColor, 0x7DD2D3D4);
            textBackRadius = a.getDimension(R.styleable.CenterSeekBar_textBackRadius, 10);
            a.recycle();
        }

        // An initial animator exists so the first cancel call in onPress or on touch up always has
        // an object to act on.
        thumbAnimator = createRadiusAnimator(false);
        bubbleRect = new RectF();
        trackRect = new RectF();
        progressRect = new RectF();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        initLayoutParams(layoutParams);
        // Centered mode is turned on after the attributes are read, so a false centerState
        // attribute does not survive construction.
        setCenterState(true);
        setFocusable(true);
        // The bar takes key focus but not focus from touch; the framework's default highlight is
        // off, and focus is shown by drawFocusStroke instead.
        setFocusableInTouchMode(false);
        setDefaultFocusHighlightEnabled(false);
    }


    private void adjustProgress(int delta) {
        // Clamps to the mode's range. In centered mode with maxProgress 100, progress 100 and
        // delta +1 stays 100: the bubble is still shown and redrawn, but the listener is not
        // called. Each call replaces the pending hide, so the bubble disappears 1 s after the last
        // key press.
        int lowerBound = centerState ? -maxProgress : minProgress;
        int updated = Math.max(lowerBound, Math.min(maxProgress, progress + delta));
        showBubble();
        removeCallbacks(hideBubbleRunnable);
        postDelayed(hideBubbleRunnable, 1000);
        if (updated == progress) {
            invalidate();
            return;
        }
        progress = updated;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
    }

    /**
     * 按下效果
     */
    private void onPress(MotionEvent event) {
        // The grow animation starts only for presses near the thumb and begins from the current
        // radius, so reversing a running shrink does not jump.
        if (isTouchOnThumb(event)) {
            thumbAnimator.cancel();
            thumbAnimator = createRadiusAnimator(true);
            thumbAnimator.start();
        }
    }

    /**
     * 根据X坐标获取进度值
     */
    private float getProgressAtX(int x) {
        // Worked example with a 1000 px view and width 600 (leftX 200, rightX 800), min 0 and max
        // 100. Centered: x 650 gives 100*150/300 = 50, x 350 gives -50, and x at or past an edge
        // gives plus or minus maxProgress. Plain: x 650 gives 0 + 100*450/600 = 75. The caller
        // truncates the float to int.
        float centerViewWidth = getWidth() / 2;
        float leftX = getWidth() / 2 - width / 2;
        float rightX = getWidth() / 2 + width / 2;
        float p;
        if (centerState) {
            if (x > centerViewWidth) {
                if (x >= rightX) {
                    p = maxProgress;
                } else {
                    p = (maxProgress - minProgress) * (x - centerViewWidth) / (width / 2);
                }
            } else {
                if (x < centerViewWidth) {
                    if (x <= leftX) {
                        p = -maxProgress;
                    } else {
                        p = (maxProgress - minProgress) * (x - centerViewWidth) / (width / 2);
                    }
                } else {
                    p = minProgress;
                }
            }
        } else {
            if (x >= rightX) {
                p = maxProgress;
            } else if (x <= leftX) {
                p = minProgress;
            } else {
                // Non-centered values are offsets from leftX scaled to the range, plus minProgress.
                p = minProgress + (maxProgress - minProgress) * (x - leftX) / width;
            }
        }
        return p;
    }

    /**
     * dp 转 px
     */
    private float dpToPx(float dp) {
        return dp * (getResources().getDisplayMetrics().density);
    }

    private void drawFocusStroke(Canvas canvas) {
        if (shouldShowFocusStroke()) {
            Drawable drawable = getFocusStrokeDrawable();
            if (drawable != null) {
                updateFocusStrokeBounds();
                drawable.draw(canvas);
            }
        }
    }

    private String getBubbleText() {
        // Without brightLevel the value is progress/20 + 1, so progress 10 gives "1.5", padded to
        // "1.50". With brightLevel it is progress/20*2, so -10 gives "-1.0", which gets a trailing
        // "0" from the minus-sign check to become "-1.00".
        String valueText = brightLevel ? (progress / 20d) * 2 + "" : progress / 20d + 1 + "";
        if (valueText.length() < 4) {
            valueText += "0";
        }
        if ("-".equals(valueText.substring(0, 1))) {
            valueText += "0";
        }
        return valueText;
    }

    @Nullable
    private Drawable getFocusStrokeDrawable() {
        // Loaded once and cached; useWhiteStroke picks between the two stroke drawables, and
        // setWhiteFocusStroke clears the cache so the next call reloads.
        if (focusStrokeDrawable == null) {
            focusStrokeDrawable = ContextCompat.getDrawable(getContext(),
                    useWhiteStroke ? com.zaltero.uiextensions.R.drawable.ux_focus_stroke_white
                            : com.zaltero.uiextensions.R.drawable.ux_focus_stroke_t4);
        }
        return focusStrokeDrawable;
    }

    private float getThumbCenterX() {
        float trackWidth = getTrackWidth();
        float centerX = getWidth() / 2.0f;
        if (centerState) {
            // With a 1000 px view the track is 600 px. With min 0, max 100 and progress 50,
            // centered mode gives 500 + 50*300/100 = 650, and plain mode gives 200 + 50*600/100 =
            // 500, matching getProgressAtX for those values.
            return centerX + progress * (trackWidth / 2.0f) / (maxProgress - minProgress);
        }
        float leftX = centerX - trackWidth / 2.0f;
        return leftX + (progress - minProgress) * trackWidth / (maxProgress - minProgress);
    }

    private int getThumbCenterY() {
        return getHeight() / 2;
    }

    private float getTrackWidth() {
        // The track is three fifths of the view width, centered horizontally.
        return getWidth() / 5f * 3f;
    }


    /**
     * 创建滑块半径动画
     */
    private ObjectAnimator createRadiusAnimator(boolean isDown) {
        // The property name "mThumbRadius" is resolved to setMThumbRadius, so the animation
        // depends on that setter's name. The setter does not redraw, so each update posts an
        // invalidate, and the listeners are removed once the animation ends.
        final ObjectAnimator radiusAnimator = ObjectAnimator.ofFloat(
                this, "mThumbRadius", thumbRadius, isDown ? thumbPressRadius : thumbNormalRadius);
        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                postInvalidate();
            }
        });
        radiusAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                radiusAnimator.removeAllListeners();
            }
        });
        radiusAnimator.setInterpolator(new AccelerateInterpolator());
        return radiusAnimator;
    }

    private void hideBubble() {
        removeCallbacks(hideBubbleRunnable);
        if (bubbleView != null) {
            bubbleView.setVisibility(INVISIBLE);
        }
    }


    /**
     * 初始化用于显示气泡的LayoutParams
     */
    private void initLayoutParams(WindowManager.LayoutParams params) {
        // Top-start gravity makes x and y offsets from the window's top-left. The window is not
        // focusable and not touch modal, so it never takes key focus from the bar, and touches
        // outside it pass through.
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT; //支持透明
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    }

    private boolean isTouchOnThumb(MotionEvent event) {
        // Only the horizontal distance to the last drawn thumb center counts, within 40 px either
        // side; the result is also kept in touchingThumb for the rest of the gesture.
        touchingThumb = event.getX() > thumbX - 40 && event.getX() < thumbX + 40;
        return touchingThumb;
    }

    private boolean shouldShowFocusStroke() {
        // When disableStrokeForTouch is set, no stroke is shown while pressed or in touch mode;
        // otherwise it shows whenever this view or a descendant holds focus.
        if (disableStrokeForTouch && isPressed()) {
            return false;
        }
        if (disableStrokeForTouch && isInTouchMode()) {
            return false;
        }
        return focused || isFocused() || hasFocus();
    }

    private void showBubble() {
        if (bubbleView == null) { // 需先调用setToastView初始化
            return;
        }
        bubbleView.setVisibility(View.VISIBLE);
    }

    /**
     * 更新气泡的文字和位置
     */
    private void updateBubble() {
        // Only a TextView bubble gets text and a position from here, so any other bubble reaches
        // the window only through a direct setBubblePosition call.
        if (!(bubbleView instanceof TextView)) {
            return;
        }
        TextView toastTextView = (TextView) bubbleView;
        toastTextView.setText(getBubbleText());

        // The bubble window is placed in window coordinates, its bottom the press radius plus 5 px
        // above this view's top.
        int[] location = new int[2];
        getLocationInWindow(location);
        // The bubble is centered on thumbX; before the bubble has been laid out its width and
        // height read 0.
        int toastX = location[0] + (int) (thumbX - bubbleView.getWidth() / 2f);
        int toastY = location[1] - bubbleView.getHeight() - (int) thumbPressRadius - 5 ;
        setBubblePosition(toastX, toastY);
    }

    private Drawable focusStrokeDrawable;

    private void updateFocusStrokeBounds() {
        Drawable drawable = focusStrokeDrawable;
        if (drawable == null) {
            return;
        }
        int centerX = Math.round(getThumbCenterX());
        int centerY = getThumbCenterY();
        // The stroke is a square centered on the thumb whose half side is the larger radius plus 4
        // dp, so it fits the thumb at either size.
        int radius = Math.round(Math.max(thumbRadius, thumbPressRadius) + dpToPx(4));
        drawable.setBounds(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    public int getMax() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // The value is stored as given, with no clamping and no listener call.
        this.progress = progress;

        invalidate();
    }

    public ToastSeekBar setCenterState(boolean centerState) {
        // Leaving centered mode turns a negative progress positive, so -30 becomes 30.
        if (this.centerState == true && centerState == false) {
            if (progress < 0) {
                progress = -progress;
            }
        }
        this.centerState = centerState;
        invalidate();
        return this;
    }

    public ToastSeekBar setOnProgressChangedListener(ProgressListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        focused = false;
        invalidate();
    }


    /**
     * 设置气泡的显示位置
     **/
    public void setBubblePosition(int x, int y) {
        if (bubbleView == null) { // 需先调用setToastView初始化
            return;
        }
        layoutParams.x = x;
        layoutParams.y = y;
        // A call while the bubble is out of the window (the first, or the first after a detach)
        // adds it hidden; later calls only move it.
        if (bubbleView.getParent() != null) {
            windowManager.updateViewLayout(bubbleView, layoutParams);
        } else {
            bubbleView.setVisibility(INVISIBLE);
            windowManager.addView(bubbleView, layoutParams);
        }
    }

    public void setWhiteFocusStroke() {
        useWhiteStroke = true;
        focusStrokeDrawable = null;
        invalidate();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bubble has its own window; it leaves with this view, and the next draw adds it back.
        if (bubbleView != null && bubbleView.getParent() != null) {
            // Removed immediately so the bubble window does not outlive this view's window.
            windowManager.removeViewImmediate(bubbleView);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track width follows the view width on every draw, so a size change needs no extra
        // handling here.
        width = getTrackWidth();
        int y = getHeight() / 2;
        int w = getWidth() / 2;
        //计算左边距
        float leftX = getWidth() / 2 - width / 2;
        float zoneWidth = width;
        //先画底部进度条
        paint.setColor(backColor);
        paint.setStrokeWidth(backHeight);
        trackRect.left = leftX;
        trackRect.top = y - backHeight / 2;
        trackRect.right = zoneWidth + leftX;
        trackRect.bottom = y + backHeight / 2;
        // The track corners use textBackRadius, the same radius used for the fill.
        canvas.drawRoundRect(trackRect, textBackRadius, textBackRadius, paint);
        //画进度条
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressColor);
        paint.setStrokeWidth(progressHeight);
        paint.setColor(progressColor);
        float startX = leftX;
        // The fill starts at the view's center in centered mode and at the track's left edge
        // otherwise.
        if (centerState) {
            startX = w;
            thumbX = getThumbCenterX();
        } else {
            thumbX = getThumbCenterX();
        }
        // The fill spans the same height as the track. The left and right edges are swapped when
        // progress is 0 or below, so the rect never has left greater than right.
        progressRect.top = y - backHeight / 2;
        progressRect.bottom = y + backHeight / 2;
        if (progress > 0) {
            progressRect.left = startX;
            progressRect.right = thumbX;
        } else {
            progressRect.left = thumbX;
            progressRect.right = startX;
        }
        float pr = textBackRadius;
        canvas.drawRoundRect(progressRect, pr, pr, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle((int) thumbX, y, thumbRadius, paint);
        // Positioning the bubble during each draw makes it follow every redraw; the first draw
        // with a TextView bubble also adds the bubble's window.
        updateBubble();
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
        // Each key press moves progress by exactly 1 within the mode's range.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            adjustProgress(-1);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            adjustProgress(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke bounds are also recomputed on every draw, so this only updates them early
        // after a resize.
        updateFocusStrokeBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() == false) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onPress(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchingThumb == false) {
                    break;
                }
                showBubble();
                // The float from getProgressAtX is truncated toward zero, and the listener is
                // called on every move, even when the value did not change.
                progress = (int) getProgressAtX((int) event.getX());
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(progress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The bubble is hidden on any up or cancel, even when the drag missed the thumb.
                hideBubble();
                if (touchingThumb == false) {
                    break;
                }
                // Shrinks the thumb back to its normal radius from whatever size it has reached.
                thumbAnimator.cancel();
                thumbAnimator = createRadiusAnimator(false);
                thumbAnimator.start();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a real up counts as a click.
                    performClick();
                }
                break;
        }
        // Every touch is consumed while enabled; a cancel hides the bubble and shrinks the thumb
        // like an up, without a click.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean result = super.requestFocus(direction, previouslyFocusedRect);
        if (result) {
            // The focused flag is set only when the framework grants focus.
            focused = true;
            invalidate();
        }
        return result;
    }

    public void setBrightLevel(boolean brightLevel) {
        this.brightLevel = brightLevel;
    }

    public void setDisableStrokeForTouch(boolean disable) {
        disableStrokeForTouch = disable;
        invalidate();
    }

    /**
     * 注意不要修改这个方法名称, 动画有使用
     */
    public void setMThumbRadius(float thumbRadius) {
        this.thumbRadius = thumbRadius;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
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

    public void setToastView(View view) {
        // The view is only stored here; it reaches the window on the next draw.
        bubbleView = view;
    }
}
