/*
 * Image view that draws an outlined, filled circle under its image. Each draw strokes a circle in
 * the stroke color, fills the same circle in the fill color, and then lets ImageView draw the
 * image on top. Colors start from PropertyBarConstants values. The setters only store a new color,
 * which shows on the next draw.
 */
package com.ralderia.view.propertybar.imp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ML_CircleImage extends ImageView {

    private float radius;
    private float strokeWidth = 4;//设置边框宽度
    private int strokeColor, fillColor;
    private Paint paint;

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public ML_CircleImage(Context context) {
        this(context, null);
    }

    public ML_CircleImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ML_CircleImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        strokeColor = com.ralderia.view.propertybar.PropertyBarConstants.BORDER_COLOR;
        fillColor = com.ralderia.view.propertybar.PropertyBarConstants.FILL_COLORS[0];
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() < 0) {
            radius = 20;
        } else {
            // Half the width serves as the radius and as both centre coordinates, so the circle
            // sits in a square whose side equals the width; width 40 centres it at (20, 20).
            radius = getWidth() / 2f;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        // Half the stroke width is taken off the radius so the centred stroke stays inside the
        // view: width 40 gives radius 18, and the 4 px stroke spans 16 to 20 from the centre.
        canvas.drawCircle(radius, radius, radius - strokeWidth / 2, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setStrokeWidth(0);
        // The fill reuses radius 18, so it covers the inner half of the stroke and leaves a
        // visible outer ring of 2 px.
        canvas.drawCircle(radius, radius, radius - strokeWidth / 2, paint);

        super.onDraw(canvas);
    }
}
