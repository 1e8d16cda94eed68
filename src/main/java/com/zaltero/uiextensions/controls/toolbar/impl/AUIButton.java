/*
 * A center-aligned text button whose focus indication is a stroke drawable set as its foreground,
 * with the platform default highlight turned off. updateForeground chooses between the stroke and
 * no foreground from the focus state and refits the stroke through updateBounds. Focus, size,
 * press and selection callbacks each run that check again.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

public class AUIButton extends AppCompatButton {
    private boolean focused = false;
    private boolean whiteStroke = false;
    private Drawable focusStrokeDrawable;

    public AUIButton(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Falls back to the AppCompat buttonStyle theme attribute. The R imported here is AppCompat's,
     * which is why this file's own drawables are written with the fully qualified R.
     */
    public AUIButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.buttonStyle);
    }

    public AUIButton(
        @NonNull
            Context context,
        @Nullable
            AttributeSet attrs,
        int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);

        setDefaultFocusHighlightEnabled(false);
        setGravity(Gravity.CENTER);
        // Applies the initial foreground state. The size is still 0 during construction, so the
        // real bounds arrive through onSizeChanged.
        updateForeground();
    }

    private void updateBounds() {
        final Drawable drawable = focusStrokeDrawable;
        if (drawable == null) {
            return;
        }

        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * Any of the three focus signals selects the stroke; otherwise null clears the foreground.
     * Bounds are set before setForeground so the drawable is already sized when it is attached.
     */
    private void updateForeground() {
        final Drawable foreground = (focused || isFocused() || hasFocus()) ? getFocusStrokeDrawable() : null;
        if (foreground != null) {
            updateBounds();
        }
        setForeground(foreground);
    }

    /**
     * Lazy and cached: the stroke variant is chosen from whiteStroke only on the first call, and
     * later calls return the same instance.
     */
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

    /**
     * Drops the local flag after the framework clears focus, so updateForeground decides only from
     * the framework's remaining focus state.
     */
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
     * Only a successful request sets the flag; after a failed request the foreground is left as it
     * was.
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
