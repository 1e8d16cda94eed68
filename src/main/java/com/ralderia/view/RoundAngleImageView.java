/*
 * Image view whose top two corners are drawn rounded while the bottom corners stay square. Each
 * draw renders the view into a fresh offscreen bitmap and erases the area outside a quarter arc at
 * the top-left and top-right with a DST_OUT paint. It then copies the bitmap onto the real canvas.
 * Corner radii come from the view's XML attributes, or from a default of 20 scaled by screen
 * density when the view is built in code without attributes.
 */
package com.ralderia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zaltero.mobile.pdf.lite.R;

public class RoundAngleImageView extends AppCompatImageView {

    /**
     * Corner radii in pixels. The default of 20 is scaled by density only when no attributes are
     * given, and is used unscaled as the fallback for a missing attribute.
     */
    private int cornerRadiusX = 20;
    private int cornerRadiusY = 20;

    private Paint cornerPaint;
    private Paint bitmapPaint;

    public RoundAngleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            // Index 0 holds the horizontal radius and index 1 the vertical one, both rounded to
            // whole pixels.
            cornerRadiusX = a.getDimensionPixelSize(0, cornerRadiusX);
            cornerRadiusY = a.getDimensionPixelSize(1, cornerRadiusY);
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            // The product of an int and a float is cut back to an int, e.g. 20 at density 1.5
            // becomes 30, and at density 2.75 becomes 55.
            cornerRadiusX *= density;
            cornerRadiusY *= density;
        }

        // Set up the paint that cuts the rounded corners out of the bitmap
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT erases destination pixels wherever the corner paths are drawn. It uses only the
        // paint's alpha, so the white color just makes the cut fully opaque.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Set up the paint for drawing the bitmap onto the Canvas
        bitmapPaint = new Paint();
        // With no transfer mode, the finished bitmap is composited normally over whatever is
        // already on the canvas.
        bitmapPaint.setXfermode(null);

    }

    /**
     * The corners are cut offscreen because DST_OUT drawn on the real canvas would also erase what
     * lies behind the view. A new bitmap is allocated on each draw and recycled right after it is
     * copied, and createBitmap throws while the width or height is still 0.
     */
    @Override
    public void draw(Canvas canvas) {

        // Create a second Bitmap and Canvas
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);

        // Draw the view into the offscreen bitmap
        super.draw(c);

        // Cut the top corners out of the bitmap
        drawTopLeftCorner(c);
        drawTopRightCorner(c);

        // Draw the bitmap with rounded corners onto the actual Canvas
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();

    }

    /**
     * The path runs from (0, ry) up to the corner, across to (rx, 0), then along the arc back down
     * to (0, ry), which encloses only the area outside the curve. With both radii 20, the oval is
     * 0,0 to 40,40, and the arc starts at -90 degrees, the point (20, 0), and sweeps -90 degrees
     * to (0, 20).
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, cornerRadiusY);
        path.lineTo(0, 0);
        path.lineTo(cornerRadiusX, 0);
        path.arcTo(new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * Mirror of the top-left cut. With width 100 and radii 20, the oval spans x 60 to 100, and the
     * arc goes clockwise from (80, 0) at -90 degrees to (100, 20) at 0 degrees, where the path
     * began.
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), cornerRadiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerRadiusX, 0);
        path.arcTo(new RectF(getWidth() - cornerRadiusX * 2, 0, getWidth(), cornerRadiusY * 2 + 0), -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }
}
