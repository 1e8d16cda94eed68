/*
 * A text view that draws a 2dp underline along its bottom edge on every draw and shows a focus
 * stroke drawable as its foreground while focused. Focus, press, selection and size callbacks all
 * call updateForeground, which decides whether the stroke shows and keeps its bounds matching the
 * view. The stroke drawable is loaded lazily on first need. setDisableStrokeForTouch hides the
 * stroke while the view is pressed or in touch mode. onMeasure falls back to the spec sizes if the
 * normal measure throws.
 */
package com.zaltero.pdfscan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.utils.DisplayUtils;
import com.zaltero.uiextensions.utils.AppResource;

/**
 * A {@link android.widget.TextView} that always draws an underline and shows
 * a focus stroke when the view is focused.
 */
public class UnderlineTextView extends AppCompatTextView {
    private boolean disableStrokeForTouch = false;

    /**
     * Set from onFocusChanged, requestFocus and clearFocus; updateForeground also checks
     * isFocused() and hasFocus(), so any one of these can show the stroke.
     */
    private boolean focused = false;

    private Drawable focusStrokeDrawable;

    private final Paint strokePaint = new Paint();

    private boolean whiteStroke = false;

    public UnderlineTextView(Context context) {
        this(context, null);
    }

    public UnderlineTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns off the platform's default focus highlight so only this class's stroke marks
        // focus.
        setDefaultFocusHighlightEnabled(false);
    }

    /**
     * Stretches the stroke over the whole view; does nothing until getFocusStrokeDrawable has
     * first created the drawable.
     */
    private void updateBounds() {
        if (focusStrokeDrawable == null) {
            return;
        }

        focusStrokeDrawable.setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * The touch checks run first: with disableStrokeForTouch set, a pressed view or one in touch
     * mode clears the foreground even while focused. Otherwise the stroke shows when any focus
     * source reports focus, and its bounds are refreshed before it is set.
     */
    private void updateForeground() {
        if (disableStrokeForTouch && isPressed()) {
            setForeground(null);
            return;
        }

        if (disableStrokeForTouch && isInTouchMode()) {
            setForeground(null);
            return;
        }

        Drawable stroke = focused || isFocused() || hasFocus() ? getFocusStrokeDrawable() : null;
        if (stroke != null) {
            updateBounds();
        }
        setForeground(stroke);
    }

    @Nullable
    private Drawable getFocusStrokeDrawable() {
        if (focusStrokeDrawable == null) {
            // Loaded once and cached, so the choice of white or t4 stroke is fixed at the first
            // load.
            focusStrokeDrawable = ContextCompat.getDrawable(getContext(), whiteStroke ? com.zaltero.uiextensions.R.drawable.ux_focus_stroke_white : com.zaltero.uiextensions.R.drawable.ux_focus_stroke_t4);
        }
        return focusStrokeDrawable;
    }

    @Override
    public void clearFocus() {
        super.clearFocus();

        // Reset here as well as in onFocusChanged so the stroke is removed as soon as focus is
        // cleared.
        focused = false;
        updateForeground();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Paint settings are reapplied on every draw; the t4 color and the 2dp width, converted to
        // pixels, are read from resources each time.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);

        strokePaint.setColor(AppResource.getColor(getContext(), R.color.t4));
        strokePaint.setStrokeWidth(DisplayUtils.getInstance(getContext()).dp2px(2.0f));

        // The line spans the full width at y = height, the bottom edge of the view.
        canvas.drawLine(0, height, width, height, strokePaint);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        this.focused = focused;
        updateForeground();
    }

    /**
     * onMeasure may throw an exception, so catch it directly and fall back
     * to the sizes given by the measure specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Throwable e) {
            e.printStackTrace();

            try {
                // UNSPECIFIED gives 0. Any other mode takes the spec
                // size as it is: AT_MOST 300 measures 300.
                int finalWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(widthMeasureSpec) : 0;
                int finalHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(heightMeasureSpec) : 0;
                setMeasuredDimension(finalWidth, finalHeight);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Keeps the stroke bounds matching the new size.
        updateBounds();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Only a granted request marks the view focused; a refused one leaves the flag and the
        // foreground unchanged.
        boolean focused = super.requestFocus(direction, previouslyFocusedRect);
        if (focused) {
            this.focused = true;
            updateForeground();
        }
        return focused;
    }

    public void setDisableStrokeForTouch(boolean disable) {
        disableStrokeForTouch = disable;
        // Reapplied at once so the change shows without waiting for a focus or press event.
        updateForeground();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // Rerunning updateForeground on press lets the stroke hide during a touch press when
        // disableStrokeForTouch is set.
        updateForeground();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Selection plays no part in the stroke rules but refreshes the foreground all the same.
        updateForeground();
    }
}
