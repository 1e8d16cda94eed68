/*
 * A radio button that shows focus with a lazily loaded stroke drawable as its foreground, with the
 * platform highlight disabled. Focus, size, press and selection callbacks run updateForeground,
 * which sets the stroke while the view is focused and null otherwise. updateBounds keeps the
 * stroke the size of the view.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.zaltero.uiextensions.R;

public class AUIRadioButton extends AppCompatRadioButton {
    private boolean focused = false;
    private boolean whiteStroke = false;
    private Drawable focusStrokeDrawable;

    public AUIRadioButton(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Defaults to the platform radioButtonStyle theme attribute, so inflation without a style
     * keeps the standard look.
     */
    public AUIRadioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public AUIRadioButton(
        @NonNull
            Context context,
        @Nullable
            AttributeSet attrs,
        int defStyleAttr
    ) {
        // No initial foreground is applied, so none appears until a focus, press, selection or
        // clearFocus callback runs.
        super(context, attrs, defStyleAttr);

        setDefaultFocusHighlightEnabled(false);
    }

    /**
     * Does nothing before the stroke is first loaded; otherwise the stroke covers the full current
     * size.
     */
    private void updateBounds() {
        final Drawable drawable = focusStrokeDrawable;
        if (drawable == null) {
            return;
        }

        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * Either the local flag or the framework's focus state shows the stroke. Bounds are set before
     * the drawable is attached.
     */
    private void updateForeground() {
        final Drawable foreground = (focused || isFocused() || hasFocus()) ? getFocusStrokeDrawable() : null;
        if (foreground != null) {
            updateBounds();
        }
        setForeground(foreground);
    }

    /**
     * The variant is fixed by whiteStroke on the first load, and the same instance is returned
     * afterwards.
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

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds();
    }

    /**
     * The flag is set only when the superclass accepts the request.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        final boolean result = super.requestFocus(direction, previouslyFocusedRect);
        if (result) {
            focused = true;
            updateForeground();
        }
        return result;
    }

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
