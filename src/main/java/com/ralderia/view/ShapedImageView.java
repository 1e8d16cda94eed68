package com.ralderia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zaltero.mobile.pdf.lite.R;

import java.util.Arrays;

/**
 * Masks the image to a rounded rectangle or a circle; shape type 0 leaves the image untouched.
 */
public class ShapedImageView extends AppCompatImageView {
    private static final int SHAPE_NONE = 0;
    private static final int SHAPE_ROUND_RECT = 1;
    private static final int SHAPE_CIRCLE = 2;
    private int shapeType = SHAPE_NONE;
    private float cornerRadius = 0;
    private Shape shape;
    private Paint paint;

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A hardware layer gives the DST_OUT mask an offscreen buffer, so the mask keeps only
            // the image pixels rather than also clearing what lies beneath the view.
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ShapedImageView);
            shapeType = ta.getInt(0, SHAPE_NONE);
            cornerRadius = ta.getDimension(1, 0);
            ta.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLACK);
        // DST_OUT clears the drawn image where the shape is opaque; the shape covers only the
        // corners outside the rounded outline, which turns the shape into a mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            switch (shapeType) {
                case SHAPE_CIRCLE:
                    // A circle is a rounded rectangle whose radius is half the shorter side, e.g.
                    // 100x60 gives 30.
                    cornerRadius = Math.min(getWidth(), getHeight()) / 2f;
                    break;
                default:
                    break;
            }

            // The radii are fixed the first time this runs; later layout changes only resize the
            // shape and keep the first radius.
            if (shape == null) {
                float[] radii = new float[8];
                Arrays.fill(radii, cornerRadius);
                // The shape is a rectangle one pixel larger on each side than the view, less the
                // rounded outline inset by that pixel: it covers the corners outside the outline.
                shape = new RoundRectShape(null, new RectF(1, 1, 1, 1), radii);
            }
            shape.resize(getWidth() + 2, getHeight() + 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The saved count lets restoreToCount undo every save, including any made during
        // super.onDraw.
        int count = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        // Mask the drawn image with the shape
        switch (shapeType) {

            case SHAPE_ROUND_RECT:
            case SHAPE_CIRCLE:
                if (shape != null) {
                    // Put the rounded outline on the view's edges; restoreToCount undoes this.
                    canvas.translate(-1, -1);
                    shape.draw(canvas, paint);
                }
                break;
            default:
                break;
        }
        canvas.restoreToCount(count);
    }
}
