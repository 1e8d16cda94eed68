/*
 * Draws a horizontal color strip of fixed size and lets a single tap pick a color from it.
 * initLayout fixes the size from the device type, the orientation and the read bar host's content
 * view, and onMeasure reports that size whatever the parent's specs. Touches go through a
 * GestureDetector. A single tap clamps the pointer into the view, samples the pixel under it from
 * a lazily built gradient bitmap, redraws the marker there and passes the color to the
 * ColorChangeListener.
 */
package com.ralderia.view.propertybar.imp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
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
import com.ralderia.app.AppContext;
import com.fx.util.res.FmResource;
import com.ralderia.view.propertybar.listener.ColorChangeListener;

public class PB_ColorPicker extends View implements GestureDetector.OnGestureListener {

    private ColorChangeListener colorListener;
    private Paint paint;
    /**
     * Stays false until the first tap, so no marker is drawn before a color is picked.
     */
    private boolean hasSelection;
    /**
     * Built once, on first use, at the size measured then, and reused afterward; later size
     * changes do not rebuild it.
     */
    private Bitmap gradientBitmap;
    private int viewHeight;
    private int viewWidth;
    private int barHeight;
    private Bitmap pointBitmap;
    private Bitmap selectorBitmap;
    private int targetWidth;
    private Context context;
    /**
     * initLayout replaces this with half the marker bitmap's width.
     */
    private float pointRadius = 30.0F;
    private int selectedColor;
    private PointF pointer;
    private GestureDetector gestureDetector;

    public PB_ColorPicker(Context context) {
        this(context, null);
    }

    public PB_ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initLayout();
    }

    private void initLayout() {
        if (AppContext.getInstance().getDisplay().isPad()) {
            // On tablets the width is 240 dp (320 dp minus 80 dp) and the height is 90 dp.
            this.targetWidth = this.scale(320) - this.scale(80);
            this.barHeight = AppContext.getInstance().getDisplay().dp(90.0F);
        } else {
            // On phones the sizes come from the read bar host's content view at construction time.
            // Landscape uses the longer side and a 42 dp height; portrait uses the shorter side
            // and 90 dp. Either way 72 dp is subtracted, so a portrait 1080 by 1920 view gives
            // 1080 minus 72 dp.
            int screenW = AppContext.getInstance().getReadModule().getReadBarHost().getContentView().getWidth();
            int screenH = AppContext.getInstance().getReadModule().getReadBarHost().getContentView().getHeight();
            if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (screenH > screenW) {
                    screenW = screenH;
                }

                this.barHeight = AppContext.getInstance().getDisplay().dp(42.0F);
            } else {
                if (screenW > screenH) {
                    screenW = screenH;
                }

                this.barHeight = AppContext.getInstance().getDisplay().dp(90.0F);
            }

            this.targetWidth = screenW - this.scale(72);
        }

        this.paint = new Paint();
        this.pointBitmap = BitmapFactory.decodeResource(this.context.getResources(), FmResource.getResId(FmResource.R2.drawable, "_30700_pb_colorpicker_point_selected", R.drawable._30700_pb_colorpicker_point_selected));
        // Integer division happens before the cast, so an odd width of 45 gives a radius of 22.0.
        this.pointRadius = (float) (this.pointBitmap.getWidth() / 2);
        // Sets the starting pointer position; it is not drawn until hasSelection is set.
        this.pointer = new PointF((float) this.scale(100), (float) this.scale(30));
        // The view itself is the gesture listener, so onSingleTapUp below receives the taps.
        this.gestureDetector = new GestureDetector(this);
    }

    /**
     * Ignores both specs and always reports the size fixed in initLayout.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.viewWidth = this.targetWidth;
        this.viewHeight = this.barHeight;
        this.setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // The gradient bitmap is stretched into the view's bounds; the marker is centred on the
        // pointer by offsetting it by its radius on both axes.
        canvas.drawBitmap(this.getGradientBitmap(), (Rect) null, new Rect(0, 0, this.viewWidth, this.viewHeight), this.paint);
        if (this.hasSelection) {
            canvas.drawBitmap(this.pointBitmap, this.pointer.x - this.pointRadius, this.pointer.y - this.pointRadius, this.paint);
        }

        super.onDraw(canvas);
    }

    public boolean onSingleTapUp(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        this.hasSelection = true;
        this.setPointerPosition(x, y);
        // The color is read at the clamped pointer, not at the raw touch point, so a tap beyond an
        // edge picks the edge color.
        this.selectedColor = this.getColorAt(this.pointer.x, this.pointer.y);
        this.invalidate();
        if (this.colorListener != null) {
            // The listener is optional; with none set, the tap still moves the marker.
            this.colorListener.onColorChanged(128L, this.selectedColor);
        }

        return true;
    }

    protected void onDetachedFromWindow() {
        if (this.gradientBitmap != null && this.gradientBitmap.isRecycled()) {
            this.gradientBitmap.recycle();
        }

        if (this.pointBitmap != null && this.pointBitmap.isRecycled()) {
            this.pointBitmap.recycle();
        }

        if (this.selectorBitmap != null && this.pointBitmap.isRecycled()) {
            this.selectorBitmap.recycle();
        }

        super.onDetachedFromWindow();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // onDown returns true, so the detector's result makes the view consume the down event and
        // keep receiving the rest of the gesture that forms a tap.
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * Clamps each coordinate into the closed range from 0 to the view's width or height; for
     * example, x of -5 becomes 0, and x of 1200 on a 1000-wide view becomes 1000.
     */
    private void setPointerPosition(float x, float y) {
        if (x < 0.0F) {
            this.pointer.x = 0.0F;
        } else if (x > (float) this.viewWidth) {
            this.pointer.x = (float) this.viewWidth;
        } else {
            this.pointer.x = x;
        }

        if (y < 0.0F) {
            this.pointer.y = 0.0F;
        } else if (y > (float) this.viewHeight) {
            this.pointer.y = (float) this.viewHeight;
        } else {
            this.pointer.y = y;
        }

    }

    private int getColorAt(float x, float y) {
        Bitmap bitmap = this.getGradientBitmap();
        int ix = (int) x;
        int iy = (int) y;
        // A clamped coordinate can equal the bitmap width or height, one past the last pixel, so
        // it is pulled back by one; the 1000 from the example above reads column 999.
        if (ix >= bitmap.getWidth()) {
            ix = bitmap.getWidth() - 1;
        }

        if (iy >= bitmap.getHeight()) {
            iy = bitmap.getHeight() - 1;
        }

        return bitmap.getPixel(ix, iy);
    }

    private Bitmap getGradientBitmap() {
        if (this.gradientBitmap == null) {
            Paint colorPaint = new Paint();
            colorPaint.setStrokeWidth(1.0F);
            // Bitmap.createBitmap rejects a zero width or height, so the first call must come
            // after onMeasure has set the view size; drawing and taps both happen after measuring.
            this.gradientBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.gradientBitmap);
            int width = this.gradientBitmap.getWidth();
            this.viewWidth = width;
            int height = this.gradientBitmap.getHeight();
            int[] gradient = new int[]{-65536, -65281, -16776961, -16711681, -16711936, -256, -65536};
            // With null positions the colors are spread evenly across the width. The gradient
            // varies only along x, so every row holds the same colors, and the matching first and
            // last entries make both ends the same color.
            Shader shader = new LinearGradient(0.0F, 0.0F, (float) width, 0.0F, gradient, (float[]) null, Shader.TileMode.MIRROR);
            colorPaint.setShader(shader);
            canvas.drawRect(0.0F, 0.0F, (float) width, (float) height, colorPaint);
        }

        return this.gradientBitmap;
    }

    public void setOnColorChangeListener(ColorChangeListener listener) {
        this.colorListener = listener;
    }

    /**
     * Must return true so the detector goes on to recognize the tap.
     */
    public boolean onDown(MotionEvent e) {
        return true;
    }

    public void onShowPress(MotionEvent e) {
    }

    /**
     * Scrolls and flings are not handled, so dragging does not move the marker.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    private int scale(int original) {
        return AppContext.getInstance().getDisplay().dp(original);
    }
}
