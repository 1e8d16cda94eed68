/*
 * A linear layout that draws a 2dp rectangular outline on top of its children while the layout
 * itself is focused, replacing the platform focus highlight. Focus changes invalidate the view so
 * that dispatchDraw adds or removes the outline. useWhiteStroke switches the color from the t4
 * color resource to white.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zaltero.uiextensions.R;

public class AUILinearLayout extends LinearLayout {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF borderRect = new RectF();
    private boolean whiteStroke = false;

    public AUILinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public AUILinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AUILinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups start with drawing turned off; this turns it on for the outline.
        setWillNotDraw(false);
        setDefaultFocusHighlightEnabled(false);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(toPx(2.0f));
    }

    private float toPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * In this overload a null child is dropped quietly instead of being passed to the superclass.
     */
    @Override
    public void addView(
        @Nullable
            View child,
        int index,
        @Nullable
            ViewGroup.LayoutParams params
    ) {
        if (child == null) {
            return;
        }
        super.addView(child, index, params);
    }

    /**
     * Only sets the flag and invalidates. The color is read in dispatchDraw, so the next frame
     * uses white.
     */
    public void useWhiteStroke() {
        whiteStroke = true;
        invalidate();
    }

    /**
     * Runs after the children have drawn, so the outline overlays them. Only focus held by the
     * layout itself counts, not focus held by a child.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isFocused()) {
            return;
        }

        borderPaint.setColor(ContextCompat.getColor(getContext(), whiteStroke ? android.R.color.white : R.color.t4));
        // The inset equals the stroke width, so the centred stroke stays inside the view. At
        // density 1.5 both are 3px, and a 200x60 layout gets the rect 3,3,197,57.
        final float inset = toPx(2.0f);
        borderRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawRect(borderRect, borderPaint);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        invalidate();
    }
}
