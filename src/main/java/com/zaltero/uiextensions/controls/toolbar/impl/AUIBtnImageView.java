/*
 * Replaces the platform focus highlight of an image button with a stroke drawable set as the
 * view's foreground. Focus, press, selection and size callbacks all route into updateForeground,
 * which shows the stroke only while the view is focused. They also route into updateBounds, which
 * stretches the stroke to the current width and height.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zaltero.uiextensions.R;
import com.fx.uicontrol.button.UIBtnImageView;

public class AUIBtnImageView extends UIBtnImageView {
    /**
     * Set by a successful requestFocus or a focus gain, and cleared by clearFocus.
     * updateForeground shows the stroke if this flag or the framework's own focus state is set.
     */
    private boolean focused = false;
    private boolean whiteStroke = false;
    private Drawable focusStrokeDrawable;

    public AUIBtnImageView(@NonNull Context context) {
        super(context);
        init();
    }

    public AUIBtnImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AUIBtnImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this because each one calls a different superclass constructor
     * instead of chaining to the others.
     */
    private void init() {
        setDefaultFocusHighlightEnabled(false);
        updateForeground();
    }

    /**
     * Does nothing until the stroke is loaded. Before the first layout, width and height are 0, so
     * the 0 by 0 bounds set then are corrected by onSizeChanged.
     */
    private void updateBounds() {
        final Drawable drawable = focusStrokeDrawable;
        if (drawable == null) {
            return;
        }

        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * Loads the stroke on first use and caches it. whiteStroke is read only at that moment, so the
     * choice between the white and the default outline is fixed once it is loaded.
     */
    @Nullable
    private Drawable getFocusStrokeDrawable() {
        if (focusStrokeDrawable == null) {
            focusStrokeDrawable = ContextCompat.getDrawable(
                getContext(),
                whiteStroke ? R.drawable.ux_focus_stroke_white : R.drawable.ux_focus_stroke_t4
            );
        }
        return focusStrokeDrawable;
    }

    private void updateForeground() {
        final Drawable foreground = (focused || isFocused() || hasFocus()) ? getFocusStrokeDrawable() : null;
        if (foreground != null) {
            updateBounds();
        }
        setForeground(foreground);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        focused = false;
        updateForeground();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        focused = gainFocus;
        updateForeground();
    }

    /**
     * A resize leaves the cached stroke at its old bounds, so it is refitted here. For example,
     * growing from 0x0 to 96x48 gives bounds 0,0,96,48.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        final boolean result = super.requestFocus(direction, previouslyFocusedRect);
        if (result) {
            focused = true;
            updateForeground();
        }
        return result;
    }

    /**
     * Re-evaluates the foreground after the pressed state changes, using the same focus test as
     * every other callback.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        updateForeground();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateForeground();
    }
}
