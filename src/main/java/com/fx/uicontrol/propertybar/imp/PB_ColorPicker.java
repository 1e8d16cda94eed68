package com.fx.uicontrol.propertybar.imp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import panel.PanelHost;

/**
 * A custom color bar: the hues from left to right, white at the top fading to the full hue in the
 * middle and to black at the bottom. Touching it picks the color under the finger and reports it
 * as a color (flag 1) to the listener.
 */
public class PB_ColorPicker extends View {
    private static final int[] HUES = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};
    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PanelHost.OnUpdateViewListener listener;

    public PB_ColorPicker(Context context) {
        this(context, null);
    }

    public PB_ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUpdateViewListener(PanelHost.OnUpdateViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int left = getPaddingLeft();
        int right = w - getPaddingRight();
        huePaint.setShader(new LinearGradient(left, 0, right, 0, HUES, null, Shader.TileMode.CLAMP));
        shadePaint.setShader(new LinearGradient(0, getPaddingTop(), 0, h - getPaddingBottom(),
                new int[]{0xFFFFFFFF, 0x00FFFFFF, 0x00000000, 0xFF000000}, new float[]{0f, 0.5f, 0.5f, 1f}, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, top, right, bottom, huePaint);
        canvas.drawRect(left, top, right, bottom, shadePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onUpdateView(1L, colorAt(event.getX(), event.getY()));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** The color drawn at the point (clamped into the bar). */
    int colorAt(float x, float y) {
        float width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        float height = Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
        float fx = Math.min(1f, Math.max(0f, (x - getPaddingLeft()) / width));
        float fy = Math.min(1f, Math.max(0f, (y - getPaddingTop()) / height));
        float[] hsv = {fx * 360f % 360f, 1f, 1f};
        if (fy < 0.5f) {
            hsv[1] = fy * 2f;
        } else {
            hsv[2] = (1f - fy) * 2f;
        }
        return Color.HSVToColor(hsv);
    }
}
