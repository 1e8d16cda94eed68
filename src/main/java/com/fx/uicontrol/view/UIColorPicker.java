/*
 * A tap-to-pick color strip: a horizontal gradient bitmap is drawn across the view, and a single
 * tap picks the pixel color under the finger. Taps go through a GestureDetector to onSingleTapUp,
 * which clamps the point, reads the pixel, redraws the thumb marker and notifies the listener.
 * onMeasure sets the bitmap size that the lazily built gradient depends on, so the gradient is
 * built on first draw after measuring. The gradient is recycled on detach and rebuilt on the next
 * draw.
 */
package com.fx.uicontrol.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

import app.module.AppController;
import ui.DisplayUtil;

public class UIColorPicker extends View implements
        GestureDetector.OnGestureListener
{

    /**
     * Set to half the thumb bitmap's width so the thumb is drawn centred on the selected point.
     */
    private float pointRadius = 30;

    private Bitmap thumbBitmap;
    private Bitmap gradualBitmap;
    private PointF selectedPoint;
    /**
     * Starts false, so the initial selected point is not drawn until a tap or
     * setSelectPointVisible.
     */
    private boolean selectPointVisible;
    private int bitmapWidth, bitmapHeight;
    private Paint paint;
    private int defaultWidth, defaultHeight;
    private GestureDetector gestureDetector;
    private Context context;
    private int color;

    public UIColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = AppController.getInstance().getContext();
        initView();
    }

    public UIColorPicker(Context context) {
        this(context, null);
    }

    private int toPixels(int dp) {
        return DisplayUtil.dp2px(dp);
    }

    private int getPixelColor(float x, float y) {
        Bitmap colorGradual = getGradual();
        // clampSelectPoint allows x equal to the width, which getPixel would reject; e.g. with
        // width 400, a tap at 450 is clamped to 400 and read at column 399.
        x = (int) x >= colorGradual.getWidth() ? colorGradual.getWidth() - 1 : x;
        y = (int) y >= colorGradual.getHeight() ? colorGradual.getHeight() - 1 : y;
        return colorGradual.getPixel((int) x, (int) y);
    }

    private void initView() {
        if (DisplayUtil.isPad()) {
            defaultWidth = DisplayUtil.getPadWidth();
            defaultHeight = DisplayUtil.dp2px(160.0F);
        } else {
            int screenWidth = DisplayUtil.getScreenWidth();
            int screenHeight = DisplayUtil.getScreenHeight();
            // On phones the default width is the shorter screen side, e.g. 1080 on a 1080 by 2340
            // screen, so it is the same in both orientations.
            if (screenWidth < screenHeight) {
                defaultWidth = screenWidth;
            } else {
                defaultWidth = screenHeight;
            }
            defaultHeight = DisplayUtil.dp2px(160.0F);
        }
        paint = new Paint();
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(),
                FmResource.getResId(FmResource.R2.drawable, "_30700_pb_colorpicker_point_selected", R.drawable._30700_pb_colorpicker_point_selected)
        );
        pointRadius = thumbBitmap.getWidth() / 2;
        selectedPoint = new PointF(toPixels(100), toPixels(30));
        // This constructor makes the view itself the gesture listener.
        gestureDetector = new GestureDetector(this);
    }

    private void clampSelectPoint(float x, float y) {
        if (x < 0) {
            selectedPoint.x = 0;
        } else if (x > bitmapWidth) {
            selectedPoint.x = bitmapWidth;
        } else {
            selectedPoint.x = x;
        }

        if (y < 0) {
            selectedPoint.y = 0;
        } else if (y > bitmapHeight) {
            selectedPoint.y = bitmapHeight;
        } else {
            selectedPoint.y = y;
        }
    }

    private Bitmap getGradual() {
        if (gradualBitmap == null) {
            Paint gradualPaint = new Paint();
            gradualPaint.setStrokeWidth(1);
            // Relies on onMeasure having already set bitmapWidth and bitmapHeight.
            gradualBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(gradualBitmap);
            bitmapWidth = gradualBitmap.getWidth();

            bitmapHeight = gradualBitmap.getHeight();
            // Seven opaque stops whose first and last entries are equal, so the band ends on the
            // color it starts with.
            int colors[] = new int[]{
                    0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
                    0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};

            // x0, y0 到 x1, y1 点形成线性渐变的颜色数组，以及各个颜色的相对位置（如果为空，颜色沿渐变线均匀分布）
            Shader mShader = new LinearGradient(0, 0, bitmapWidth, 0, colors, null, Shader.TileMode.MIRROR);
            gradualPaint.setShader(mShader);
            mCanvas.drawRect(0, 0, bitmapWidth, bitmapHeight, gradualPaint);

        }
        return gradualBitmap;
    }

    public int getColor () {
        // Forces full alpha, so callers always get an opaque color even when setColor was given a
        // translucent one.
        return color | 0xFF000000;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (gradualBitmap != null && !gradualBitmap.isRecycled()) {
            gradualBitmap.recycle();
            // Setting the field to null makes getGradual rebuild the bitmap if the view is drawn
            // again.
            gradualBitmap = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture; without it the detector never reports onSingleTapUp.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Scaled to the measured size rather than the bitmap's own size, although the two match
        // after onMeasure.
        canvas.drawBitmap(getGradual(), null, new Rect(0, 0, bitmapWidth, bitmapHeight), paint);
        if (selectPointVisible) {
            canvas.drawBitmap(thumbBitmap, selectedPoint.x - pointRadius, selectedPoint.y - pointRadius,
                    paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings and scrolls are declined, so dragging does not move the selection; only a single
        // tap does.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view always takes the default size worked out in
        // initView.
        bitmapWidth = defaultWidth;
        bitmapHeight = defaultHeight;
        setMeasuredDimension(bitmapWidth, bitmapHeight);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        selectPointVisible = true;
        clampSelectPoint(x, y);
        int color = getPixelColor(selectedPoint.x, selectedPoint.y);
        // The field keeps the raw pixel value; only the value passed to the listener has alpha
        // forced.
        this.color = color;
        invalidate();
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(color |= 0xFF000000);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling goes through the detector, which calls back into the gesture methods
        // above.
        return gestureDetector.onTouchEvent(event);
    }

    public void setColor(int color) {
        // Stores the color and hides the thumb, but leaves the selected point where it was.
        selectPointVisible = false;
        this.color = color;
        invalidate();
    }

    private OnColorChangedListener onColorChangedListener;

    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
    }

    public void setSelectPointVisible(boolean visible) {
        selectPointVisible = visible;
        invalidate();
    }

    public static interface OnColorChangedListener {
        void onColorChanged(int color);
    }

}
