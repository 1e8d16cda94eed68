/*
 * An image view whose focus is shown by a stroke drawable set as its foreground, with the platform
 * highlight disabled. Focus, size, press and selection callbacks run updateForeground, which
 * chooses the stroke or null and sizes the stroke through updateBounds. useWhiteStroke swaps the
 * cached stroke for the white variant.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.zaltero.uiextensions.R;

public class AUIImageView extends AppCompatImageView {
    private boolean focused = false;
    private boolean whiteStroke = false;
    /**
     * Cache of the loaded stroke. Null means it has not been loaded yet or useWhiteStroke has just
     * reset it.
     */
    private Drawable focusStrokeDrawable;

    public AUIImageView(@NonNull Context context) {
        this(context, null);
    }

    public AUIImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AUIImageView(
        @NonNull
            Context context,
        @Nullable
            AttributeSet attrs,
        int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);

        // No foreground is set during construction. The first focus, press, selection or
        // clearFocus callback applies it.
        setDefaultFocusHighlightEnabled(false);
    }

    private void updateBounds() {
        final Drawable drawable = focusStrokeDrawable;
        if (drawable == null) {
            return;
        }

        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * The bounds are refreshed before setForeground so a newly chosen stroke is already the view's
     * size.
     */
    private void updateForeground() {
        final Drawable foreground = (focused || isFocused() || hasFocus()) ? getFocusStrokeDrawable() : null;
        if (foreground != null) {
            updateBounds();
        }
        setForeground(foreground);
    }

    /**
     * whiteStroke is read only when the cache is empty. Changing the variant therefore needs the
     * cache cleared, as useWhiteStroke does.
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

    /**
     * The cache is cleared first so the next load picks the white drawable. The foreground is then
     * recomputed so a focused view swaps its outline at once.
     */
    public void useWhiteStroke() {
        whiteStroke = true;
        focusStrokeDrawable = null;
        updateForeground();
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
     * Refits the cached stroke to the new width and height, including when it is not currently
     * shown.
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
     * Reapplies the focus-based foreground after the pressed state changes.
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
