/*
 * A text view that shows a focus outline drawable as its foreground while it or a descendant holds
 * focus, and can hide that outline during touch interaction. The focus hooks (requestFocus,
 * onFocusChanged, clearFocus) keep a focused flag. They, along with setPressed, setSelected and
 * the two setters, all end in updateForeground, which installs either null or the stroke. The
 * stroke is loaded lazily and cached, so enableWhiteStroke clears the cache to switch colour.
 * onSizeChanged keeps the stroke's bounds matching the view.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zaltero.mobile.pdf.lite.R;

public class AUITextView extends AppCompatTextView {
    private Drawable focusStrokeDrawable;
    private boolean disableStrokeForTouch = false;
    private boolean focused = false;
    private boolean useWhiteStroke = false;

    public AUITextView(@NonNull Context context) {
        this(context, null);
    }

    public AUITextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AUITextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns off the platform's default focus highlight so that only the custom stroke marks
        // focus.
        setDefaultFocusHighlightEnabled(false);
    }

    private void updateStrokeBounds() {
        // Nothing to size before the stroke is first loaded; getFocusStrokeDrawable sets it up
        // later.
        if (this.focusStrokeDrawable == null) {
            return;
        }

        focusStrokeDrawable.setBounds(0, 0, getWidth(), getHeight());
    }

    private void updateForeground() {
        boolean pressed = isPressed();
        boolean isInTouchMode = isInTouchMode();

        // The touch checks run before any focus check, so with disableStrokeForTouch set, a
        // pressed view or any touch-mode state shows no stroke even while focused.
        if (disableStrokeForTouch && pressed) {
            setForeground(null);
            return;
        } else if (disableStrokeForTouch && isInTouchMode) {
            setForeground(null);
            getId();
            return;
        }

        Drawable stroke = null;
        // The flag covers the moment right after requestFocus succeeds, and hasFocus also counts
        // focus held by a child view.
        if (focused || isFocused() || hasFocus()) {
            stroke = getFocusStrokeDrawable();
        }
        // Bounds are refreshed on every show because a stroke loaded after the last size change
        // was never sized by onSizeChanged.
        if (stroke != null) {
            updateStrokeBounds();
        }
        setForeground(stroke);
    }

    @Nullable
    private Drawable getFocusStrokeDrawable() {
        // The resource is chosen from useWhiteStroke only at load time, so a later colour change
        // needs the cache cleared first.
        if (this.focusStrokeDrawable == null) {
            focusStrokeDrawable = ContextCompat.getDrawable(
                    getContext(),
                    useWhiteStroke ? R.drawable.ux_focus_stroke_white : R.drawable.ux_focus_stroke_t4
            );
        }

        return this.focusStrokeDrawable;
    }

    public void enableWhiteStroke() {
        this.useWhiteStroke = true;
        // Dropping the cached drawable makes the following updateForeground reload it from the
        // white resource.
        this.focusStrokeDrawable = null;
        updateForeground();
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        // The flag is reset after the superclass call so the stroke is removed as soon as focus is
        // cleared.
        this.focused = false;
        updateForeground();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        this.focused = gainFocus;
        updateForeground();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // If the superclass measure throws, the trace is printed and the view takes the spec
            // sizes instead. For example, an EXACTLY or AT_MOST spec of 200 gives 200, while an
            // UNSPECIFIED spec gives 0.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            try {
                int width, height;
                if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
                    width = 0;
                } else {
                    width = View.MeasureSpec.getSize(widthMeasureSpec);
                }
                if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
                    height = 0;
                } else {
                    height = MeasureSpec.getSize(heightMeasureSpec);
                }
                setMeasuredDimension(width, height);
            } catch (Throwable throwable1) {
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps a loaded stroke covering the new size; it does nothing until the drawable exists.
        updateStrokeBounds();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean requested = super.requestFocus(direction, previouslyFocusedRect);
        // The flag is set only when the superclass accepted the request, so a refused request
        // changes nothing.
        if (requested) {
            focused = true;
            updateForeground();
        }

        return requested;
    }

    public void setDisableStrokeForTouch(boolean disableStrokeForTouch) {
        this.disableStrokeForTouch = disableStrokeForTouch;
        updateForeground();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // A change in pressed state turns touch suppression of the stroke on or off, so the
        // foreground is re-evaluated.
        updateForeground();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateForeground();
    }
}
