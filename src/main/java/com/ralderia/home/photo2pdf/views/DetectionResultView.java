/*
 * Shows a captured image on a surface and outlines a detected four-point region on top of it,
 * darkening the image area outside that region. setDimensions builds the image's corner rectangle,
 * and setPoints turns the four detected points into outline and shadow paths, all in image
 * coordinates. When the surface is created, centerInside computes mDrawMatrix to fit the image
 * inside the padded view. onDraw draws the bitmap and both paths through that one matrix, so the
 * points never need converting to screen pixels. setDimensions must run before setPoints is given
 * non-null points, because the shadow path reads the corner array.
 */
package com.ralderia.home.photo2pdf.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.home.photo2pdf.utils.PointUtil;
import com.pellenia.android.appframework.BitmapWithMetadata;

public class DetectionResultView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Static, so every instance shares it and each initComponent overwrites it; a marker paint
     * keeps whatever value it held when that paint was created.
     */
    private static float STROKE_WIDTH;

    // Number of outside and inside points (corners) of the marker
    private final static int NUMBER_POINTS = 4;

    /**
     * Maps image coordinates to view pixels; stays null until the surface is created and
     * centerInside runs.
     */
    protected Matrix mDrawMatrix = null;
    public Matrix getDrawMatrix() {
        return mDrawMatrix;
    }

    // Styling variables
    protected int fillColor;
    protected int lineColor;

    private Paint markerPaint;
    private Paint shadowPaint;
    // Scaling and offset parameters for this view's surface
    private float scale;
    /**
     * Offsets in view pixels, rounded to the nearest pixel, that centre the scaled image inside
     * the padding.
     */
    private int dx, dy;
    // Size and four corner points for the image
    private int width, height;
    /**
     * Image rectangle corners, clockwise from top-left, used as the outer edge of the shadow.
     */
    private PointF[] corners;

    private Path markerPath;
    private Path shadowPath;
    private SurfaceHolder holder;
    private Bitmap bitmap;

    public DetectionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public DetectionResultView(Context context) {
        super(context);
        initComponent();
    }

    protected void initComponent() {
        holder = getHolder();
        holder.addCallback(this);

        // The view must be created with an Activity context, or this cast throws
        // ClassCastException.
        Activity activity = (Activity) getContext();
        Resources resources = getResources();
        STROKE_WIDTH = PointUtil.dpToPx(activity, getResources().getInteger(R.integer.scanner_detection_stroke_width));
        fillColor = resources.getColor(R.color.ui_color_black_80000000);
        lineColor = resources.getColor(R.color.ui_color_blue_ff007aff);

        initPaints();
    }

    private void initPaints() {
        createShadowPaint(fillColor);
        createMarkerPaint(lineColor);
    }

    private void createShadowPaint(int color) {
        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);

        shadowPaint.setColor(color);
    }

    private void createMarkerPaint(int color) {
        markerPaint = new Paint();
        markerPaint.setStrokeWidth(STROKE_WIDTH);
        markerPaint.setStrokeCap(Paint.Cap.ROUND);
        markerPaint.setStyle(Paint.Style.STROKE);

        markerPaint.setColor(color);
    }

    /**
     * The paint is replaced without invalidating, so the new color appears on the next draw.
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        createShadowPaint(fillColor);
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        createMarkerPaint(lineColor);
    }

    public void setBitmap(BitmapWithMetadata bitmapWithMetadata) {
        this.bitmap = bitmapWithMetadata.getBitmap();
    }

    /**
     * Tells the marker view what the image dimensions are
     *
     * @param width  Recognized image width, in pixels
     * @param height Recognized image height, in pixels
     */
    public void setDimensions(float width, float height) {
        this.width = (int) width;
        this.height = (int) height;

        computeCorners(width, height);
    }

    /**
     * Create four corners (clockwise, first top-left) around the dimensions of
     * this view's surface.
     */
    private void computeCorners(float width, float height) {
        corners = new PointF[NUMBER_POINTS];

        // Set the points (clockwise, first top-left).
        corners[0] = new PointF(0, 0);
        corners[1] = new PointF(width, 0);
        corners[2] = new PointF(width, height);
        corners[3] = new PointF(0, height);
    }

    /**
     * Set the border points. Also construct the paths that should be outlined.
     * NOTE: points should be provided in clockwise order around the image starting
     * with the top-left.
     *
     * @param newPoints List of points in clockwise order
     */
    public void setPoints(PointF[] newPoints) {
        markerPath = new Path();
        shadowPath = new Path();

        // With null input both paths stay empty and nothing visible is drawn; otherwise at least
        // four points are needed, and any beyond the first four are ignored.
        if (newPoints != null) {
            PointF[] points = new PointF[]{newPoints[0], newPoints[1], newPoints[2], newPoints[3]};

            //
            // Draw marker
            //
            PointF p = points[points.length - 1];
            markerPath.moveTo(p.x, p.y);
            for (PointF point : points) {
                markerPath.lineTo(point.x, point.y);
            }

            //
            // Draw shadow
            //
            for (int k = 0; k < points.length; k++) {
                final int i = k;
                final int j = (k + 1) % 4;
                final PointF pi = points[i];
                final PointF pj = points[j];
                final PointF pk = corners[(j + 1) % 4];
                final PointF pl = corners[(i + 1) % 4];

                shadowPath.moveTo(pi.x, pi.y);
                shadowPath.lineTo(pj.x, pj.y);
                shadowPath.lineTo(pk.x, pk.y);
                shadowPath.lineTo(pl.x, pl.y);
                shadowPath.lineTo(pi.x, pi.y);
            }
        }

        markerPath.close();
        shadowPath.close();

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int saveCount = canvas.getSaveCount();
        canvas.save();
        // The bitmap takes the matrix directly, and the paths get the same matrix through concat,
        // so both land in the same place; restoring to saveCount keeps the concat out of later
        // drawing.
        if (this.bitmap != null) {
            canvas.drawBitmap(this.bitmap, this.mDrawMatrix, null);
        }
        canvas.concat(mDrawMatrix);
        this.drawMe(canvas);

        canvas.restoreToCount(saveCount);
    }

    protected void drawMe(Canvas canvas) {
        if (markerPath != null) {
            canvas.drawPath(markerPath, markerPaint);
        }
        // Drawn after the marker, so where the two overlap, the shadow fill covers the outline
        // stroke.
        if (shadowPath != null) {
            canvas.drawPath(shadowPath, shadowPaint);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Let this View be drawn...
        setWillNotDraw(false);
        // The draw matrix is computed only here, from the dimensions set at that moment; later
        // setDimensions calls do not change it.
        centerInside();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    private void centerInside() {
        mDrawMatrix = new Matrix(getMatrix());
        final int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no dimensions set, the content area is used instead, which gives scale 1 and
        // offsets equal to the padding.
        final int drawableWidth = width == 0 ? contentWidth : width;
        final int drawableHeight = height == 0 ? contentHeight : height;

        // determine scale and offset.
        if (drawableWidth <= contentWidth && drawableHeight <= contentHeight) {
            scale = 1.0f;
            dx = (int) (0.5f + 0.5f * (contentWidth - drawableWidth) + getPaddingLeft());
            dy = (int) (0.5f + 0.5f * (contentHeight - drawableHeight) + getPaddingTop());
        } else {
            float sx = contentWidth / (float) drawableWidth;
            float sy = contentHeight / (float) drawableHeight;
            scale = Math.min(sx, sy);
            dx = (int) (0.5f + 0.5f * (contentWidth - scale * drawableWidth) + getPaddingLeft());
            dy = (int) (0.5f + 0.5f * (contentHeight - scale * drawableHeight) + getPaddingTop());
        }

        // A point is scaled first and then shifted by dx, dy.
        mDrawMatrix.setScale(scale, scale);
        mDrawMatrix.postTranslate(dx, dy);
    }
}
