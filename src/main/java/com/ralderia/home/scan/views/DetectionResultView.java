/*
 * Shows a bitmap scaled down to fit and centered in the view, with the detected quadrilateral
 * drawn over it: an outline through the four corners and a fill between that outline and the image
 * border. setSize supplies the image size and the border's reference points, and
 * setDetectedCorners builds the paths in image pixel coordinates. onDraw maps the bitmap and the
 * paths through the same image matrix so they line up. That matrix is computed only when the
 * surface is created, so the image size should be set before then.
 */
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
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralderia.home.scan.util.PointMath;
import com.pellenia.android.appframework.BitmapWithMetadata;

public class DetectionResultView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Static, so every instance strokes with the width read by the last one initialized.
     */
    private static float strokeWidth;

    private PointF[] referencePoints;

    private Path contourPath, edgePath;

    private Paint strokePaint, fillPaint;

    protected int strokeColor, fillColor;
    private int requestedWidth;
    private int requestedHeight;

    protected Matrix imageMatrix;

    private int offsetX;
    private int offsetY;

    private float scale;
    private SurfaceHolder surfaceHolder;
    private Bitmap bitmap;

    public Matrix getImageMatrix() {
        return imageMatrix;
    }

    public DetectionResultView(Context context) {
        super(context);
        initView();
    }

    public DetectionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Protected so a subclass can extend setup; the base constructors call it, so an override also
     * runs during base construction.
     */
    protected void initView() {

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        Activity activity = (Activity) getContext();
        Resources resources = getResources();

        strokeWidth = PointMath.dpToPx(activity, getResources().getInteger(2131623958));

        fillColor = resources.getColor(2131427473);
        strokeColor = resources.getColor(2131427477);

        applyColors();
    }

    private void applyColors() {
        createFillPaint(fillColor);
        createStrokePaint(strokeColor);
    }

    private void createFillPaint(int color) {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
    }

    private void createStrokePaint(int color) {
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(color);
    }

    public void setBitmap(BitmapWithMetadata bitmapWithMetadata) {
        this.bitmap = bitmapWithMetadata.getBitmap();
    }

    /**
     * If either size is zero, updateMatrix falls back to the view's inner size for that side.
     */
    public void setSize(float imageWidth, float imageHeight) {
        requestedWidth = (int) imageWidth;
        requestedHeight = (int) imageHeight;
        buildReferencePoints(imageWidth, imageHeight);
    }

    private void buildReferencePoints(float width, float height) {
        referencePoints = new PointF[] {
                new PointF(0, 0),
                new PointF(width, 0),
                new PointF(width, height),
                new PointF(0, height)
        };
    }

    public void setDetectedCorners(PointF[] points) {

        contourPath = new Path();
        edgePath = new Path();

        if (points != null) {
            PointF[] corners = {
                    points[0], points[1], points[2], points[3]
            };
            // 按顺序连接4个点
            PointF lastPoint = corners[corners.length - 1];
            contourPath.moveTo(lastPoint.x, lastPoint.y);
            for (PointF corner : corners) {
                contourPath.lineTo(corner.x, corner.y);
            }

            // fill the area between the detected quad and the image bounds
            for (int i = 0; i < corners.length; i++) {
                int ni = (i + 1) % 4;
                PointF p1 = corners[i];
                PointF p2 = corners[ni];

                // For corners i and i+1 the filled quad also uses reference points i+1 and i+2.
                // For i=0 that is the edge from corner 0 to corner 1 together with (width, 0) and
                // (width, height).
                PointF r_p2 = referencePoints[(ni + 1) % 4];
                PointF r_p1 = referencePoints[(i + 1) % 4];

                edgePath.moveTo(p1.x, p1.y);
                edgePath.lineTo(p2.x, p2.y);
                edgePath.lineTo(r_p2.x, r_p2.y);
                edgePath.lineTo(r_p1.x, r_p1.y);
                edgePath.lineTo(p1.x, p1.y);
            }
        }
        contourPath.close();
        edgePath.close();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the count saved here removes the concat below, so it cannot affect later
        // drawing.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, imageMatrix, null);
        }
        // After concat, paths given in image pixels land on the same screen spots as the bitmap
        // drawn with this matrix.
        canvas.concat(imageMatrix);
        drawOverlay(canvas);
        canvas.restoreToCount(saveCount);
    }

    protected void drawOverlay(Canvas canvas) {
        if (contourPath != null) {
            canvas.drawPath(contourPath, strokePaint);
        }
        if (edgePath != null) {
            canvas.drawPath(edgePath, fillPaint);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // SurfaceView skips onDraw by default; clearing the flag lets the bitmap and overlay draw.
        setWillNotDraw(false);
        updateMatrix();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 计算图片的大小，适配屏幕
     */
    private void updateMatrix() {
        imageMatrix = new Matrix(getMatrix());

        int rawWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int rawHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // 在初始化的时候已经传入了
        int imageWidth = requestedWidth == 0 ? rawWidth : requestedWidth;
        int imageHeight = requestedHeight == 0 ? rawHeight : requestedHeight;

        // Images larger than the inner area are scaled down to fit with their aspect ratio kept;
        // smaller ones are never enlarged.
        if (imageWidth > rawWidth || imageHeight > rawHeight) {
            final float KF_RESIZE_SCALE = Math.min((float) rawWidth / imageWidth, (float) rawHeight / imageHeight);
            scale = KF_RESIZE_SCALE;
        } else {
            scale = 1f;
        }

        // 整体正中心 图片的开始位置
        offsetX = (int) (0.5f + (rawWidth - imageWidth * scale) * .5f + getPaddingLeft());
        offsetY = (int) (0.5f + (rawHeight - imageHeight * scale) * .5f + getPaddingTop());

        // setScale resets the matrix to a pure scale, and postTranslate then moves the scaled
        // image to the centering offset.
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(offsetX, offsetY);
    }

}
