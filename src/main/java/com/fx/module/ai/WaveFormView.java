/*
 * Draws a centered row of thin rounded bars whose heights follow the newest values in levels,
 * scaled so that 10000 fills the view height. onSizeChanged records the size that onDraw lays the
 * bars out in.
 */
package com.fx.module.ai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import theme.ThemeUtil2;
import ui.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class WaveFormView extends View {
    private Paint barPaint;
    private int barWidth;
    private int barSpacing;
    private float cornerRadius;

    /**
     * onDraw shows only the trailing entries that fit, left to right.
     */
    private List<Float> levels;
    private int viewWidth;

    private int viewHeight;
    private int padding;

    public WaveFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        levels = new ArrayList<>();
        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL);

        barWidth = DisplayUtil.dp2px(2f);
        barSpacing = DisplayUtil.dp2px(6f);
        padding = DisplayUtil.dp2px(1f);
        cornerRadius = barWidth / 2f;
    }

    /**
     * Example where dp2px gives 4, 12 and 2: a width of 100 leaves 96, which fits 96 / 16 = 6 bars
     * spanning 84 px from x = 8. Slots without a level, and quiet levels, still get height
     * barWidth*2, a short pill; a level of 5000 in a 40 px view makes a 20 px bar.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int availableWidth = viewWidth - 2 * padding;
        int maxBars = availableWidth / (barWidth + barSpacing);
        if (maxBars < 1) maxBars = 1;

        float totalBarsWidth = maxBars * barWidth + (maxBars - 1) * barSpacing;
        float startX = (viewWidth - totalBarsWidth) / 2f;

        List<Float> visibleLevels;
        if (levels.size() > maxBars) {
            visibleLevels = levels.subList(levels.size() - maxBars, levels.size());
        } else {
            visibleLevels = levels;
        }

        for (int i = 0; i < maxBars; i++) {
            float barHeight;
            if (i < visibleLevels.size()) {
                barHeight = visibleLevels.get(i) / 10000f * viewHeight;
            } else {
                barHeight = 0;
            }

            barHeight = Math.min(barHeight, viewHeight);
            barHeight = Math.max(barHeight, barWidth * 2);

            float left = startX + i * (barWidth + barSpacing);
            float top = (viewHeight - barHeight) / 2;
            float right = left + barWidth;
            float bottom = top + barHeight;
            if (top == bottom) {
                continue;
            }
            // Each bar gets its own vertical gradient across its height, with end colors chosen by
            // dark mode.
            LinearGradient ligGradient = new LinearGradient(left, top,
                    left, bottom, ThemeUtil2.isDarkMode() ? 0xFF6EA8FE : 0xFF1F7CEA,
                    ThemeUtil2.isDarkMode() ? 0xFFAF57CC : 0xFFC172FF, Shader.TileMode.CLAMP);
            barPaint.setShader(ligGradient);
            barPaint.setXfermode(null);
            canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, barPaint);
        }
        barPaint.setShader(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }
}
