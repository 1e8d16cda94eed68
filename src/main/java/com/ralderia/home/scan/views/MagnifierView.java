package com.ralderia.home.scan.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ralderia.home.scan.utils.PointMath;
import com.pellenia.android.appframework.BitmapWithMetadata;

/**
 * Circular magnifier drawn over a bitmap, showing a zoomed area around a pointer with a crosshair.
 */
public class MagnifierView extends View {
    // Init magnifier specific size.
    // Set sample ratio and scale factor.
    private static float zoomX;
    private static float zoomY;
    private static float magnifierWidth;
    private static float magnifierHeight;

    private float scaleX;
    private float scaleY;
    private Paint paint;
    private Path crossPath;
    private Path clipPath;

    private Rect sourceRect;
    private RectF destRect;
    private Bitmap bitmap;
    private Matrix matrix;

    /**
     * Constructor
     *
     * @param context
     */
    public MagnifierView(Context context) {
        super(context);
        initialize();
    }

    /**
     * Constructor
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Set all the magnifier specific sizes.
     */
    protected void initialize() {
        // The cast throws ClassCastException if the view's context is not an Activity.
        Activity activity = (Activity) this.getContext();
        Resources res = getResources();
        zoomX = readFloatResource(res, 2131296355);
        zoomY = readFloatResource(res, 2131296356);
        magnifierWidth = PointMath.toPixels(activity, res.getInteger(2131623944));
        magnifierHeight = PointMath.toPixels(activity, res.getInteger(2131623943));
        // Set the scaling.
        setScale(zoomX, zoomY);
    }

    /**
     * Read float resource value from the resources.
     *
     * @param res        The resources to read the value from.
     * @param attributes Id of the ressource.
     * @return Float-value provided by the resource.
     */
    private float readFloatResource(Resources res, int attributes) {
        TypedValue value = new TypedValue();
        res.getValue(attributes, value, true);
        return value.getFloat();
    }

    /**
     * Set the bitmap to be drawn.
     *
     * @param image The bitmap to be drawn.
     */
    public void setBitmap(BitmapWithMetadata image) {
        // Must be called before updatePosition or onDraw, which both read the bitmap without a
        // null check.
        bitmap = image.getBitmap();
    }

    /**
     * Set scale factor for the magnifier.
     *
     * @param x x-scale factor.
     * @param y y-scale factor.
     */
    public void setScale(float x, float y) {
        // Save scale.
        scaleX = x;
        scaleY = y;
        // Set the transformation for the view.
        matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // Create the focus path and the clipping path.
        createPaths();
    }

    /**
     * Update the position of the magnifier according to the point that should
     * be magnified.
     *
     * @param pointer The point with its adjusted location.
     */
    public void updatePosition(PointF pointer) {
        // Move the view.
        if (pointer.x > bitmap.getWidth() / 2) {
            setX(0);
            setY(0);
        } else {
            // Magnifier must be placed on the right side of the page.
            setX(getWidth() - magnifierWidth);
            setY(0);
        }
        // Use floating point for all calculations to get exact values.
        // Calculate portion of the bitmap to be shown in the magnifier and modify the bounds of the frame if it is necessary.
        float sourceWidth = magnifierWidth / scaleX;
        float sourceHeight = magnifierHeight / scaleY;
        // Create a rectangle with main point at the origin.
        float left = pointer.x - sourceWidth / 2f;
        float top = pointer.y - sourceHeight / 2f;
        float right = pointer.x + sourceWidth / 2f;
        float bottom = pointer.y + sourceHeight / 2f;
        // Show part of the page matching the origin.
        sourceRect = new Rect((int) Math.max(left, 0), (int) Math.max(top, 0),
                (int) Math.min(right, bitmap.getWidth()), (int) Math.min(bottom, bitmap.getHeight()));
        // Correct coordinates if edge of the image has been reached.
        float destLeft = 0;
        float destTop = 0;
        float destRight = sourceWidth;
        float destBottom = sourceHeight;
        // When the source area runs past an image edge, the destination is shrunk by the same
        // overshoot so the visible pixels keep their scale and alignment.
        if (left < 0) {
            destLeft = Math.abs(left);
        }
        if (top < 0) {
            destTop = Math.abs(top);
        }
        if (right >= bitmap.getWidth()) {
            destRight = sourceWidth - Math.abs(right - bitmap.getWidth());
        }
        if (bottom >= bitmap.getHeight()) {
            destBottom = sourceHeight - Math.abs(bottom - bitmap.getHeight());
        }
        destRect = new RectF(destLeft, destTop, destRight, destBottom);
        // Show magnifier glass.
        this.invalidate();
    }

    /**
     * Create the needed path. One to show the focus point and one for the
     * clipping of the magnified bitmap.
     */
    private void createPaths() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(2131427477));
        // Path for the focus point.
        crossPath = new Path();
        // The paths are built in unscaled units because onDraw applies the matrix first; after
        // scaling they fill the magnifier size.
        float width = magnifierWidth / scaleX;
        float height = magnifierHeight / scaleY;
        // Vertical Line.
        crossPath.moveTo(width / 2f, 0);
        crossPath.lineTo(width / 2f, height);
        // Horizontal Line.
        crossPath.moveTo(0, height / 2f);
        crossPath.lineTo(width, height / 2f);
        // Inner circle.
        crossPath.addCircle(width / 2f, height / 2f, height / 6f, Path.Direction.CW);
        // Encasing circle.
        crossPath.addCircle(width / 2f, height / 2f, height / 2f, Path.Direction.CW);
        crossPath.close();
        // Path to clip a circle shape for the magnifier glass.
        clipPath = new Path();
        // The clip circle is one unit larger than the encasing circle so the outer ring is not cut
        // off.
        clipPath.addCircle(width / 2f, height / 2f, height / 2f + 1f, Path.Direction.CW);
        clipPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Concatenate the transformation matrix with the canvas matrix to zoom to the right amount.
        canvas.concat(matrix);
        // Clip the drawing.
        canvas.clipPath(clipPath);
        // Draw part of the page.
        canvas.drawBitmap(bitmap, sourceRect, destRect, null);
        // Show focus point.
        canvas.drawPath(crossPath, paint);
    }
}
