/*
 * A relative layout that draws a 2dp rectangular outline over its children while it holds focus
 * itself, in place of the platform focus highlight. onFocusChanged invalidates the view, and
 * dispatchDraw paints the outline in white or in the t4 color resource depending on whiteStroke.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zaltero.uiextensions.R;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

public class AUIRelativeLayout extends MAMRelativeLayout {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF borderRect = new RectF();
    private boolean whiteStroke = false;

    public AUIRelativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public AUIRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AUIRelativeLayout(
        @NonNull
            Context context,
        @Nullable
            AttributeSet attrs,
        int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        // ViewGroups start with drawing off; this turns it on so the outline can be painted.
        setWillNotDraw(false);
        setDefaultFocusHighlightEnabled(false);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(toPx(2.0f));
    }

    private float toPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * The outline is drawn after the children so it sits above them. The color is looked up on
     * every frame, and a child's focus does not trigger it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isFocused()) {
            return;
        }

        borderPaint.setColor(ContextCompat.getColor(getContext(), whiteStroke ? android.R.color.white : R.color.t4));
        // An inset equal to the stroke width keeps the centred stroke within the view. At density
        // 2 both are 4px, and 100x40 gives the rect 4,4,96,36.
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
