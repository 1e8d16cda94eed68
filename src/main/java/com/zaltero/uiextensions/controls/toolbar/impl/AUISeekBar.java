/*
 * A seek bar that shows a stroke drawable as its foreground while it is focused or pressed, and
 * pads its sides so the thumb fits at both ends of the track. Focus, press and selection callbacks
 * run updateForeground again. Size changes refit the stroke and recompute the thumb padding.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

public class AUISeekBar extends AppCompatSeekBar {
    private boolean focused = false;
    private boolean whiteStroke = false;
    private Drawable focusStrokeDrawable;

    public AUISeekBar(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Falls back to the AppCompat seekBarStyle attribute. The R imported here is AppCompat's, so
     * this file's own drawables use the fully qualified R.
     */
    public AUISeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public AUISeekBar(
        @NonNull
            Context context,
        @Nullable
            AttributeSet attrs,
        int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);

        setDefaultFocusHighlightEnabled(false);
        updateForeground();
        // The thumb comes from the style applied by the superclass constructor, so its padding can
        // be set right away.
        updateThumbPadding();
    }

    /**
     * Sets the left and right padding to half the thumb's intrinsic width and keeps the top and
     * bottom padding. For example, a 48px thumb gives 24px on each side. A missing thumb leaves
     * the padding unchanged, and Math.max stops a negative intrinsic width from producing negative
     * padding.
     */
    private void updateThumbPadding() {
        final Drawable thumb = getThumb();
        if (thumb == null) {
            return;
        }

        final int horizontalPadding = Math.max(0, thumb.getIntrinsicWidth() / 2);
        final int topPadding = getPaddingTop();
        final int bottomPadding = getPaddingBottom();
        // Returns early when the padding already matches, so repeated calls from onSizeChanged do
        // not call setPadding again.
        if (getPaddingLeft() == horizontalPadding && getPaddingRight() == horizontalPadding) {
            return;
        }

        setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
    }

    private void updateBounds() {
        final Drawable drawable = focusStrokeDrawable;
        if (drawable == null) {
            return;
        }

        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * Unlike the focus-only test, a pressed state also shows the stroke, so the outline appears
     * while the bar is touched even without focus.
     */
    private void updateForeground() {
        final Drawable foreground = (focused || isFocused() || hasFocus() || isPressed()) ? getFocusStrokeDrawable() : null;
        if (foreground != null) {
            updateBounds();
        }
        setForeground(foreground);
    }

    @Nullable
    private Drawable getFocusStrokeDrawable() {
        if (focusStrokeDrawable == null) {
            focusStrokeDrawable = ContextCompat.getDrawable(
                getContext(),
                whiteStroke ? com.zaltero.uiextensions.R.drawable.ux_focus_stroke_white : com.zaltero.uiextensions.R.drawable.ux_focus_stroke_t4
            );
        }
        return focusStrokeDrawable;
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
     * Refits the stroke to the new size, then checks the thumb padding again.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds();
        updateThumbPadding();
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
     * Pressed state feeds the foreground test here, so each press or release adds or removes the
     * stroke.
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
