/*
 * A checkbox whose focus is shown by a lazily loaded stroke drawable set as its foreground, with
 * the platform highlight disabled. Focus, size, press and selection callbacks run updateForeground
 * again. It picks the stroke or null and keeps the stroke sized to the view through updateBounds.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zaltero.uiextensions.R;

public class AUICheckBox extends CheckBox {
    private boolean focused = false;
    private boolean whiteStroke = false;
    private Drawable focusStrokeDrawable;

    public AUICheckBox(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Defaults to the platform checkboxStyle theme attribute, so a plain inflation keeps the
     * standard checkbox look.
     */
    public AUICheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public AUICheckBox(
        @NonNull
            Context context,
        @Nullable
            AttributeSet attrs,
        int defStyleAttr
    ) {
        // No foreground is applied here. It is first set by the first focus, press, selection or
        // clearFocus callback.
        super(context, attrs, defStyleAttr);

        setDefaultFocusHighlightEnabled(false);
    }
    /**
     * Skips the work while the stroke is not loaded; otherwise makes it span from 0,0 to the
     * current width and height.
     */
    private void updateBounds() {
        final Drawable drawable = focusStrokeDrawable;
        if (drawable == null) {
            return;
        }

        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * Recomputed from scratch on each call, so callbacks may run it in any order. Bounds are
     * updated first so the stroke is already sized when it is set.
     */
    private void updateForeground() {
        final Drawable foreground = (focused || isFocused() || hasFocus()) ? getFocusStrokeDrawable() : null;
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

    /**
     * The cached stroke keeps its old bounds through a resize, so it is refitted here even when it
     * is not currently shown.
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
