package com.fx.uicontrol.propertybar.imp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;

/**
 * Previews a line width: a dot of the line's color whose radius is the width. The radius stays
 * between 1 px and half the largest dot (60 dp).
 */
public class PB_ThicknessImage extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxThickness;
    private int color;
    private float borderThickness;

    public PB_ThicknessImage(Context context) {
        this(context, null);
    }

    public PB_ThicknessImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PB_ThicknessImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxThickness = 60f * context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PB_ThicknessImage);
        color = a.getColor(R.styleable.PB_ThicknessImage_borderColor, Color.RED);
        float thickness = a.getDimension(R.styleable.PB_ThicknessImage_borderThickness, 1);
        a.recycle();
        borderThickness = clamp(thickness);
    }

    private float clamp(float thickness) {
        if (2 * thickness > maxThickness) return maxThickness / 2;
        return Math.max(1, thickness);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, borderThickness, paint);
        super.onDraw(canvas);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setBorderThickness(float thickness) {
        borderThickness = clamp(thickness);
        invalidate();
    }
}
