/*
 * Draws a circular magnifier that shows an enlarged part of a bitmap around a touch point, with a
 * crosshair and rings on top. Sizes and zoom come from resources during construction. setScale
 * builds the matrix and the paths in unscaled units, so the matrix enlarges them to the final
 * size. setTouchPoint picks the source region, the destination rectangle and the corner the view
 * moves to. setBitmap and then setTouchPoint must run before the first draw, because onDraw uses
 * the bitmap and both rectangles.
 */
package com.zaltero.pdfscan.views;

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

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.utils.PointUtils;
import com.pellenia.android.appframework.BitmapWithMetadata;

public class MagnifierView extends View {
    /**
     * Static, so every instance shares these values and each new instance overwrites them from
     * resources.
     */
    private static float scaleX;
    private static float scaleY;
    private static float magnifierWidth;
    private static float magnifierHeight;

    private Paint paint;
    private Matrix matrix;
    private Bitmap bitmap;
    private Path borderPath;
    private Path clipPath;
    private Rect srcRect;
    private RectF dstRect;
    private float currentScaleX;
    private float currentScaleY;

    public MagnifierView(Context context) {
        super(context);
        loadDimensions();
    }

    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimensions();
    }

    /**
     * Builds the paths at width/scale by height/scale. For example, 300 px at scale 2 gives a
     * 150-unit path, which the matrix draws at 300 px. The crosshair passes through the centre,
     * the inner ring has radius h/6 and the outer ring radius h/2. The clip circle is one unit
     * larger, so the stroke of the outer ring is not cut off.
     */
    private void buildPaths() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.scan_color_blue_ff007aff));

        borderPath = new Path();
        float magnifierWidthByZoom = magnifierWidth / currentScaleX;
        float magnifierHeightByZoom = magnifierHeight / currentScaleY;
        borderPath.moveTo(magnifierWidthByZoom/2, 0);
        borderPath.lineTo(magnifierWidthByZoom/2, magnifierHeightByZoom);
        borderPath.moveTo(0, magnifierHeightByZoom/2);
        borderPath.lineTo(magnifierWidthByZoom, magnifierHeightByZoom/2);
        borderPath.addCircle(magnifierWidthByZoom/2, magnifierHeightByZoom/2, magnifierHeightByZoom/6, Path.Direction.CW);
        borderPath.addCircle(magnifierWidthByZoom/2, magnifierHeightByZoom/2, magnifierHeightByZoom/2, Path.Direction.CW);
        borderPath.close();

        clipPath = new Path();
        clipPath.addCircle(magnifierWidthByZoom/2, magnifierHeightByZoom/2, (magnifierHeightByZoom/2)+1, Path.Direction.CW);
        clipPath.close();
    }

    /**
     * Resolves resource references and reads the raw value as a float, so these dimen entries must
     * hold plain floats.
     */
    private float readFloatResource(Resources resources, int id) {
        TypedValue typedValue = new TypedValue();
        resources.getValue(id, typedValue, true);
        return typedValue.getFloat();
    }

    protected void loadDimensions() {
        // Requires an Activity context; the cast fails for any other context.
        Activity activity = (Activity) getContext();
        Resources resources = getResources();

        scaleX = readFloatResource(resources, R.dimen.editimage_cropview_magnifier_scale_x);
        scaleY = readFloatResource(resources, R.dimen.editimage_cropview_magnifier_scale_y);
        magnifierWidth = PointUtils.dpToPx(activity, resources.getInteger(R.integer.editimage_cropview_magnifier_width));
        magnifierHeight = PointUtils.dpToPx(activity, resources.getInteger(R.integer.editimage_cropview_magnifier_height));

        setScale(scaleX, scaleY);
    }

    /**
     * Rebuilds the matrix from identity and rebuilds the paths, but does not redraw or recompute
     * the rectangles; the next setTouchPoint does that.
     */
    public void setScale(float scaleX, float scaleY) {
        currentScaleX = scaleX;
        currentScaleY = scaleY;
        matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        buildPaths();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The matrix is applied before clipping, so the unscaled clip path and the bitmap
        // rectangles are scaled together.
        canvas.concat(matrix);
        canvas.clipPath(clipPath);
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        canvas.drawPath(borderPath, paint);
    }

    public void setBitmap(BitmapWithMetadata bitmapWithMetadata) {
        bitmap = bitmapWithMetadata.getBitmap();
    }

    public void setTouchPoint(PointF touchPoint) {
        // The touch point is compared in bitmap pixels. A touch in the right half moves the view
        // to (0,0); otherwise x becomes the view's width minus magnifierWidth, keeping the lens
        // away from the finger.
        int x = bitmap.getWidth() / 2;

        if (touchPoint.x > x) {
            setX(0);
            setY(0);
        } else {
            setX(getWidth() - magnifierWidth);
            setY(0);
        }

        float magnifierWidthByZoom = magnifierWidth / currentScaleX;
        float magnifierHeightByZoom = magnifierHeight / currentScaleY;
        // The source rect is centred on the touch point at the unscaled size and clipped to the
        // bitmap.
        float left = touchPoint.x - magnifierWidthByZoom/2;
        float top = touchPoint.y - magnifierHeightByZoom/2;
        float right = touchPoint.x + magnifierWidthByZoom/2;
        float bottom = touchPoint.y + magnifierHeightByZoom/2;
        srcRect = new Rect((int) Math.max(left, 0), (int) Math.max(top, 0),
                (int) Math.min(right, bitmap.getWidth()), (int) Math.min(bottom, bitmap.getHeight()));

        // The destination starts at the full unscaled size and is inset by the amount the source
        // was clipped, so the touch point stays under the crosshair. With a 150-unit lens and
        // touch x 30, left is -45, so the source starts at 0 and dstLeft is 45. With a bitmap 1000
        // wide and touch x 990, right is 1065, so the source covers 915 to 1000 and dstRight is
        // 150 - 65 = 85.
        float dstLeft = 0;
        float dstTop = 0;
        float dstRight = magnifierWidthByZoom;
        float dstBottom = magnifierHeightByZoom;

        if (left < 0) {
            dstLeft = Math.abs(left);
        }

        if (top < 0) {
            dstTop = Math.abs(top);
        }

        if (right >= bitmap.getWidth()) {
            dstRight = (dstRight - Math.abs(right - bitmap.getWidth()));
        }

        if (bottom >= bitmap.getHeight()) {
            dstBottom = (dstBottom - Math.abs(bottom - bitmap.getHeight()));
        }

        dstRect = new RectF(dstLeft, dstTop, dstRight, dstBottom);
        // Redraws with the new rectangles.
        invalidate();
    }
}
