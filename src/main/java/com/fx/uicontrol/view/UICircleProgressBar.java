/*
 * Draws a circular progress indicator: a disc filled with the theme divider color, plus an arc in
 * the primary color that sweeps clockwise from the top in proportion to progress over max.
 */
package com.fx.uicontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppDisplay;

import theme.ThemeUtil2;

public class UICircleProgressBar extends View {

    private Paint fillPaint,strokePaint;
    private float strokeWidth;
    private float progress;
    private int max;
    private int color;
    public UICircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        color = ThemeUtil2.getAttrColor(R.attr.theme_color_primary);
        strokeWidth = AppDisplay.dp2px(2.0F);
        max = 100;
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fillPaint.setColor(ThemeUtil2.getAttrColor(R.attr.theme_color_divider_p2));
        // Half the width serves as the centre on both axes and as the disc radius, so the view is
        // expected to be square.
        int xy = getWidth()/2;
        canvas.drawCircle(xy, xy, xy, fillPaint);

        // The arc is inset by half the stroke width so the whole stroke stays inside the disc.
        int radius = (int) (xy - strokeWidth / 2);
        RectF rectF = new RectF(xy - radius, xy - radius, xy + radius, xy + radius);
        if (progress != 0) {
            // Starts at -90 degrees (twelve o'clock). For example, progress 25 with max 100 sweeps
            // 360 * 25 / 100 = 90 degrees.
            canvas.drawArc(rectF, -90, 360 * progress / max, false, strokePaint);
        }
    }

    public float getProcess() {
        return progress;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Negative values are ignored; values above max are clamped to max before redrawing.
     */
    public synchronized void setProgress(float progress) {
        if (progress < 0) {
            return;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            invalidate();
        }
    }
}
