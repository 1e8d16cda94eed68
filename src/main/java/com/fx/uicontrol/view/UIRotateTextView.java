/*
 * Text view that draws its content rotated 90 degrees clockwise about its centre.
 */
package com.fx.uicontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class UIRotateTextView extends AppCompatTextView {
    public UIRotateTextView(Context context) {
        super(context);
    }

    public UIRotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only drawing is rotated, so measuring and layout still use the unrotated text size.
        canvas.rotate(90, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
    }
}
