/*
 * Draws a filled circle with a one-pixel outline, centred in the view and sized to its shorter
 * side. The overridden onDraw does not call the ImageView drawing, so only the circle is painted.
 */
package com.ralderia.module.editor;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EDIT_CircleImageView extends ImageView
{
    /**
     * Created lazily on the first draw and reused on every later draw.
     */
    Paint paint;
    int fillColor = Color.RED;
    int strokeColor = Color.BLACK;
    
    
    public EDIT_CircleImageView(Context context)
    {
        super(context);
    }
    
    public EDIT_CircleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public EDIT_CircleImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EDIT_CircleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if(paint == null){
            paint = new Paint();
            paint.setAntiAlias(true);//抗锯齿
        }
        int circle_x = getWidth() / 2;
        int circle_y = getHeight() / 2;
        // The 2-pixel inset keeps the 1-pixel stroke inside the bounds. For example, a 100x60 view
        // gives min 60, half 30, and a radius of 28.
        int radius = Math.min(getWidth(), getHeight()) / 2 - 2;
        
        // The shared paint's style, colour and width are all set again before each circle, because
        // the outline pass changes them.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setStrokeWidth(0);
        canvas.drawCircle(circle_x, circle_y, radius, paint);
        
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(1);
        canvas.drawCircle(circle_x, circle_y, radius, paint);
    }
    
    /**
     * invalidate schedules a redraw, so the new fill shows on the next frame.
     */
    void setFillColor(int color)
    {
        fillColor = color;
        invalidate();
    }
}
