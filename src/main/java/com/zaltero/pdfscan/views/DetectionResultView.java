/*
 * Shows a bitmap fitted and centred in a surface view, with a quadrilateral outline and a shaded
 * fill drawn over it in image coordinates. updateDrawMatrix builds a matrix that shrinks the image
 * to fit the padded area, never enlarging it, and centres it. onDraw places the bitmap with that
 * matrix, then concatenates it so the paths built in image space by setPoints land on the image.
 * setImageSize must come before the surface is created for the fit to use the real size, and
 * before setPoints, which reads the full-image corners it sets. Subclasses extend drawOutline to
 * add shapes.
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
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.utils.PointUtils;
import com.pellenia.android.appframework.BitmapWithMetadata;
import com.microsoft.intune.mam.client.widget.MAMSurfaceView;

public class DetectionResultView extends MAMSurfaceView implements SurfaceHolder.Callback {
    protected int backgroundColor;
    private Paint fillPaint;
    protected int lineColor;
    private Paint linePaint;
    /**
     * Static, so shared by all instances; it is reloaded from resources on every initViews.
     */
    private static float strokeWidth;

    private SurfaceHolder holder;
    private Bitmap bitmap;

    /**
     * Full-image rectangle in image coordinates, set by setImageSize and used as the outer
     * boundary of the shading paths.
     */
    private PointF[] corners;
    /**
     * The fit scale and the centring offsets from updateDrawMatrix; the offsets are view pixels
     * and include the padding.
     */
    private float scale;
    private int offsetX;
    private int offsetY;
    private int imageWidth;
    private int imageHeight;

    /**
     * Image-to-view transform; it stays null until surfaceCreated runs.
     */
    protected Matrix drawMatrix;

    private Path outlinePath;
    private Path quadPath;

    public DetectionResultView(Context context) {
        super(context);
        initViews();
    }

    public DetectionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void updateDrawMatrix() {
        drawMatrix = new Matrix(getMatrix());

        int width = getWidth()-getPaddingLeft()-getPaddingRight();
        int height = getHeight()-getPaddingTop()-getPaddingBottom();
        // A zero image size falls back to the available size, which yields a scale of 1 and an
        // offset of just the padding.
        int bitmapWidth = imageWidth == 0 ? width : imageWidth;
        int bitmapHeight = imageHeight == 0 ? height : imageHeight;
        // The image is only ever shrunk. With 1080x1920 available and a 2160x2880 image, scaleX is
        // 0.5 and scaleY about 0.667, so scale becomes 0.5. An image that already fits keeps scale
        // 1.
        if (bitmapWidth > width || bitmapHeight > height) {
            float scaleX = width/(float)bitmapWidth;
            float scaleY = height/(float)bitmapHeight;
            scale = Math.min(scaleX, scaleY);
        } else {
            scale = 1.0f;
        }
        // Leftover space is split evenly and rounded. With the numbers above, xSpace is 0 and
        // ySpace is 480, so offsetX is 0 and offsetY is 240, each plus its padding.
        float xSpace = (width-bitmapWidth*scale);
        offsetX = (int)(xSpace*0.5f+0.5f+getPaddingLeft());

        float ySpace = (height-bitmapHeight*scale);
        offsetY = (int)(ySpace*0.5f+0.5f+getPaddingTop());

        // setScale replaces the whole matrix, and the translation is applied after the scaling.
        // Image point (x, y) therefore maps to (x*scale + offsetX, y*scale + offsetY).
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(offsetX, offsetY);
    }

    /**
     * Corners run clockwise from the top-left, matching the order of the detected points.
     */
    private void setDefaultCorners(float width, float height) {
        corners = new PointF[]{
                new PointF(0, 0),
                new PointF(width, 0),
                new PointF(width, height),
                new PointF(0, height)};
    }

    private void setupLinePaint(int lineColor) {
        linePaint = new Paint();
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(lineColor);
    }

    private void setupFillPaint(int fillColor) {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
    }

    private void setupPaints() {
        setupFillPaint(backgroundColor);
        setupLinePaint(lineColor);
    }

    /**
     * Called with the canvas already mapped to image coordinates. The outline is stroked first and
     * the shading is filled over it.
     */
    protected void drawOutline(Canvas canvas) {
        if (outlinePath != null) {
            canvas.drawPath(outlinePath, linePaint);
        }
        if (quadPath != null) {
            canvas.drawPath(quadPath, fillPaint);
        }
    }

    //初始化界面控件
    protected void initViews() {
        // Registering as the holder callback is what makes surfaceCreated run and compute the draw
        // matrix.
        holder = getHolder();
        holder.addCallback(this);

        Activity context = (Activity)getContext();
        Resources resources = getResources();
        strokeWidth = PointUtils.dpToPx(context, getResources().getInteger(R.integer.scanner_detection_stroke_width));
        backgroundColor = resources.getColor(R.color.scan_color_black_80000000);
        lineColor = resources.getColor(R.color.main_color);

        setupPaints();

    }

    /**
     * Returns the live matrix, not a copy. CropView maps touches back through it, and it is null
     * before surfaceCreated.
     */
    public Matrix getDrawMatrix() {
        return this.drawMatrix;
    }

    /**
     * Truncates the sizes to int and resets the full-image corners. The draw matrix is not
     * recomputed here.
     */
    public void setImageSize(float width, float height) {
        imageWidth = (int) width;
        imageHeight = (int) height;
        setDefaultCorners(width, height);
    }

    //绘制原图及检测结果
    @Override
    protected void onDraw(Canvas canvas) {

        int state = canvas.getSaveCount();  //获取当前图层
        // restoreToCount(state) later undoes both this save and the concat in a single step.
        canvas.save();//保存画布状态
        if(bitmap != null) {
            // The bitmap is positioned by passing the matrix to drawBitmap; the canvas itself is
            // transformed only afterward, for the paths.
            canvas.drawBitmap(bitmap, drawMatrix, null);    //绘制图片
        }
        canvas.concat(drawMatrix);
        drawOutline(canvas);
        canvas.restoreToCount(state);   //恢复画布状态
    }

    public void setBitmap(BitmapWithMetadata bitmap) {
        // Only stores the Bitmap; it appears on screen at the next redraw, such as the one
        // setPoints triggers.
        this.bitmap = bitmap.getBitmap();
    }

    public void setFillColor(int fillColor) {
        this.backgroundColor = fillColor;
        setupFillPaint(fillColor);
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        setupLinePaint(lineColor);
    }

    public void setPoints(PointF[] points) {
        // Both paths are rebuilt from scratch. A null argument leaves them empty, which clears the
        // overlay. Otherwise at least four points are needed, and only the first four are used.
        outlinePath = new Path();
        quadPath = new Path();
        if (points != null) {
            PointF[] minimalPoints = new PointF[]{
                    points[0],
                    points[1],
                    points[2],
                    points[3]};
            PointF lastMainPoint = minimalPoints[3];
            // Starting at point 3 and drawing to 0, 1, 2 and 3 traces the closed quadrilateral
            // edge by edge.
            outlinePath.moveTo(lastMainPoint.x, lastMainPoint.y);
            for (PointF point : minimalPoints) {
                outlinePath.lineTo(point.x, point.y);
            }
            // For each detected edge i to i+1, a closed four-sided subpath is added through
            // detected corners i and i+1, then full-image corners i+2 and i+1, all modulo 4. For i
            // = 3 that is detected 3 and 0, then image corners 1 and 0.
            for (int cornerIdx = 0; cornerIdx < 4; ++cornerIdx) {
                int nextIdx = cornerIdx + 1;
                int nextnextIdx = nextIdx + 1;
                nextIdx = nextIdx % 4;
                nextnextIdx = nextnextIdx % 4;
                PointF cornerOne = minimalPoints[cornerIdx];
                PointF cornerTwo = minimalPoints[nextIdx];
                PointF cornerThree = corners[nextnextIdx];
                PointF cornerFour = corners[nextIdx];
                quadPath.moveTo(cornerOne.x, cornerOne.y);
                quadPath.lineTo(cornerTwo.x, cornerTwo.y);
                quadPath.lineTo(cornerThree.x, cornerThree.y);
                quadPath.lineTo(cornerFour.x, cornerFour.y);
                quadPath.lineTo(cornerOne.x, cornerOne.y);
            }
        }
        outlinePath.close();
        quadPath.close();
        invalidate();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // SurfaceView sets willNotDraw by default, which suppresses onDraw; clearing it lets the
        // bitmap and paths appear. The matrix is then computed once from the current size and
        // image size, and surfaceChanged leaves it unchanged.
        this.setWillNotDraw(false);
        updateDrawMatrix();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
