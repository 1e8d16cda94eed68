/*
 * Draws an image view whose top two corners are rounded by making the pixels outside the rounding
 * transparent. Each draw renders the normal image into an offscreen bitmap. It then erases the
 * area outside a quarter ellipse at the top-left and top-right corners with a DST_OUT paint, and
 * copies the bitmap to the real canvas. The radii come from layout attributes, or without
 * attributes from 20 scaled by screen density.
 */
package com.ralderia.view.common;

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
import android.util.DisplayMetrics;

import com.zaltero.mobile.pdf.lite.R;

public class RoundAngleImageView extends AppCompatImageView {

    private int radiusX = 20;
    private int radiusY = 20;
    private Paint bitmapPaint;
    private Paint cornerPaint;

    public RoundAngleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // With attributes, index 1 gives radiusX and index 0 radiusY, already in pixels; the 20
        // fallback is not density-scaled on this path.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.aj);
            radiusX = a.getDimensionPixelSize(1, radiusX);
            radiusY = a.getDimensionPixelSize(0, radiusY);
        } else {
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            float density = metric.density;  // 屏幕密度
            // The float product is truncated back to int, so density 2.625 gives 52 rather than
            // 52.5.
            radiusX *= density;
            radiusY *= density;
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT clears the destination wherever the path is filled, so only the paint's alpha
        // matters, not its color.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // ARGB_8888 gives the bitmap the alpha channel that the erased corners need; createBitmap
        // rejects a zero width or height, so the view must already be laid out.
        Bitmap saveView = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(saveView);

        super.draw(c);

        drawTopLeftCorner(c);
        drawTopRightCorner(c);

        canvas.drawBitmap(saveView, 0, 0, bitmapPaint);
        saveView.recycle();
    }

    /**
     * top left corner
     *
     * @param canvas
     */
    private void drawTopLeftCorner(Canvas canvas) {
        // With both radii 40: start at (0,40), go to the corner (0,0) and then to (40,0), then arc
        // over the oval 0..80 from its top point counterclockwise back to (0,40), enclosing only
        // the piece outside the curve.
        Path path = new Path();
        path.moveTo(0, radiusY);
        path.lineTo(0, 0);
        path.lineTo(radiusX, 0);
        path.arcTo(
                new RectF(0, 0, radiusX * 2, radiusY * 2),
                -90,
                -90
        );
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * top right corner
     *
     * @param canvas
     */
    private void drawTopRightCorner(Canvas canvas) {
        // Mirror of the top-left shape: the arc starts at the oval's top point (width - radiusX,
        // 0) and sweeps clockwise to (width, radiusY).
        Path path = new Path();
        path.moveTo(getWidth(), radiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - radiusX, 0);
        path.arcTo(
                new RectF(getWidth() - radiusX * 2, 0, getWidth(), radiusY * 2),
                -90,
                90
        );
        path.close();
        canvas.drawPath(path, cornerPaint);
    }


}
