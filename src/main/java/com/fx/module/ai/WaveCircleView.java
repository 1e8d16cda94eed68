/*
 * Draws an animated circle: a gradient-filled disc whose gradient slides diagonally back and
 * forth, surrounded by a solid ring and a fainter glow ring that pulse outward into a fixed gap.
 * Three looping ValueAnimators, started on attach and cancelled on detach, write phase, ringScale
 * and glowScale, and onSizeChanged sets the geometry that onDraw and updateGradient read.
 */
package com.fx.module.ai;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class WaveCircleView extends View {
    private Paint fillPaint;
    private Paint ringPaint;
    private Paint glowPaint;

    private float centerX;
    private float centerY;
    private float maxRadius;
    private float radius;

    // 外圈缩放动画的最大缩放比例
    private float maxScale = 1.15f;
    /**
     * Gradient offset from 0 to 0.5, written by waveAnimator.
     */
    private float phase = 0f;
    /**
     * Ranges from 1 to maxScale; onDraw maps it onto the ring gap instead of scaling anything.
     */
    private float ringScale = 1f;
    private float glowScale = 1f;
    /**
     * Room outside the disc, 8dp in pixels, that the rings expand into.
     */
    private float ringGap;

    private ValueAnimator waveAnimator;
    private ValueAnimator scaleAnimator;
    private ValueAnimator fadeAnimator;

    public WaveCircleView(Context context) {
        super(context);
        init(context);
    }

    public WaveCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaveCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ringGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.getResources().getDisplayMetrics());

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, context.getResources().getDisplayMetrics()));
        ringPaint.setColor(Color.argb(204, 194, 207, 255));

        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics()));
        glowPaint.setColor(Color.argb(127, 194, 207, 255));

        initAnimators();
    }

    /**
     * Only the wave animator calls invalidate, so its frames also redraw the rings with the latest
     * scale values. The glow animator matches the ring animator but starts 600 ms later, so the
     * glow pulse trails the ring.
     */
    private void initAnimators() {
        waveAnimator = ValueAnimator.ofFloat(0f, 0.5f);
        waveAnimator.setDuration(3000);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setRepeatMode(ValueAnimator.REVERSE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            updateGradient();
            invalidate();
        });

        scaleAnimator = ValueAnimator.ofFloat(1f, maxScale);
        scaleAnimator.setDuration(2000);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnimator.addUpdateListener(animation -> {
            ringScale = (float) animation.getAnimatedValue();
        });

        fadeAnimator = ValueAnimator.ofFloat(1f, maxScale);
        fadeAnimator.setDuration(2000);
        fadeAnimator.setStartDelay(600);
        fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        fadeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        fadeAnimator.addUpdateListener(animation -> {
            glowScale = (float) animation.getAnimatedValue();
        });
    }

    /**
     * Does nothing before the first size pass, while radius is still 0. Example: center (100,100),
     * radius 50 and phase 0.25 give a line from (75,125) to (175,25); as phase rises both ends
     * shift right and up, and CLAMP fills beyond them with the end colors.
     */
    private void updateGradient() {
        if (radius <= 0) return;

        int[] colors = {
                Color.parseColor("#ff7eb6"),
                Color.parseColor("#868eff"),
                Color.parseColor("#7ea0ff")
        };

        // 渐变方向沿左下到右上斜向
        float x0 = centerX - radius + phase * 2f * radius;
        float y0 = centerY + radius - phase * 2f * radius;
        float x1 = centerX + radius + phase * 2f * radius;
        float y1 = centerY - radius - phase * 2f * radius;

        LinearGradient gradient = new LinearGradient(x0, y0, x1, y1,
                colors, null, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        waveAnimator.start();
        scaleAnimator.start();
        fadeAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        waveAnimator.cancel();
        scaleAnimator.cancel();
        fadeAnimator.cancel();
    }

    /**
     * Nothing is drawn until onSizeChanged has set a size.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxRadius <= 0) return;

        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        // (ringScale - 1) / (maxScale - 1) turns 1..1.15 into a 0..1 share of ringGap, so
        // ringScale 1.075 gives radius plus half of ringGap.
        float ringRadius = radius + ringGap * (ringScale - 1f) / (maxScale - 1f);
        canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);

        float glowRadius = radius + ringGap * (glowScale - 1f) / (maxScale - 1f);
        canvas.drawCircle(centerX, centerY, glowRadius, glowPaint);
    }

    /**
     * Example at density 2: a 200x100 view has maxRadius 50, ringGap 16 and stroke 6, so radius is
     * 31; the fully grown ring at 47 keeps its outer edge at 50, inside the view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // 留出描边空间，避免被裁切
        float strokeWidth = ringPaint.getStrokeWidth();
        maxRadius = Math.min(w, h) / 2f;
        radius = maxRadius - ringGap - strokeWidth / 2f;
        updateGradient();
    }
}
