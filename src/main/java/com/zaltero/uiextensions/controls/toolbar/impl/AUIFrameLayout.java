/*
 * A frame layout that marks its own focus by drawing a 2dp rectangular outline over its children
 * instead of using the platform focus highlight. Focus changes invalidate the view. dispatchDraw
 * paints the outline only while the layout itself is focused, in white after useWhiteStroke and in
 * the t4 color resource otherwise.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zaltero.uiextensions.R;

public class AUIFrameLayout extends FrameLayout {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF borderRect = new RectF();
    private boolean whiteStroke = false;

    public AUIFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AUIFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AUIFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups are created with drawing turned off; this turns it on for the outline.
        setWillNotDraw(false);
        setDefaultFocusHighlightEnabled(false);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(toPx(2.0f));
    }

    /**
     * Converts dp to pixels with the display density; for example, 2dp at density 3.0 gives 6px.
     */
    private float toPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public void useWhiteStroke() {
        whiteStroke = true;
        invalidate();
    }

    /**
     * Draws after the children so the outline sits on top of them. The color is resolved on every
     * draw, so useWhiteStroke shows on the next frame. A focused child does not trigger the
     * outline.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isFocused()) {
            return;
        }

        borderPaint.setColor(ContextCompat.getColor(getContext(), whiteStroke ? android.R.color.white : R.color.t4));
        // Insetting by the stroke width keeps the centred stroke inside the view. At density 2 the
        // width and inset are both 4px, so a 100x40 view gets the rect 4,4,96,36, with ink from 2
        // to 98 px across.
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
