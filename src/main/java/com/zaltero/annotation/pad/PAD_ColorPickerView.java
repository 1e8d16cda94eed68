/*
 * Shows a fixed-size rainbow strip and turns a tap on it into a picked color. onMeasure fixes the
 * size, getGradientBitmap paints the strip once at that size and caches it, and onDraw copies the
 * strip and, after a tap, a thumb image centered on the tap point. The GestureDetector's
 * single-tap callback clamps the tap, samples the cached strip there and reports the color to the
 * listener. width and height are set only in onMeasure, so the strip must not be built before the
 * first measure pass.
 */
package com.zaltero.annotation.pad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zaltero.appcontext.AppContextManager;
import com.zaltero.appcontext.AppResource$Type;

/**
 * A view provides a rainbow gradient pattern. Can be used to make user pick a color.
 */
class PAD_ColorPickerView extends View implements GestureDetector.OnGestureListener {
    private Context context = null;

    // View
    private Paint paint = null;
    private int width = 0;
    private int height = 0;

    // Gradient Pattern
    private Bitmap gradientBitmap = null;

    // Thumb
    private Bitmap thumbBitmap = null;
    private float thumbRadius = 30.f;
    private int selectedColor = 0;
    private PointF thumbPosition = null;
    /**
     * True only after a tap, and it gates drawing the thumb; setColor clears it, so a color set
     * from outside hides the thumb.
     */
    private boolean hasSelection = false;

    // Gesture Detector
    private GestureDetector gestureDetector = null;

    // Listener
    private OnColorPickedListener listener = null;

    public PAD_ColorPickerView(Context context) {
        this(context, null);
    }

    public PAD_ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        paint = new Paint();

        Resources rs = this.context.getResources();
        AppContextManager acm = AppContextManager.getInstance(this.context);
        acm.getAppResource();
        AppResource$Type type = AppResource$Type.DRAWABLE;
        thumbBitmap = BitmapFactory.decodeResource(rs, 2130837756);
        // Integer division happens before the float assignment, so a 61 px wide image gives a
        // radius of 30, not 30.5.
        thumbRadius = thumbBitmap.getWidth() / 2;

        // Starts at the center of the 200 x 60 dp area, but stays hidden until a tap sets
        // hasSelection.
        thumbPosition = new PointF(dpToPx(100), dpToPx(30));
        gestureDetector = new GestureDetector(this);
    }

    private int dpToPx(int dp) {
        AppContextManager acm = AppContextManager.getInstance(context);
        return acm.getScreenInfo().dp2px(dp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view is always 200 x 60 dp whatever the parent
        // offers.
        width = dpToPx(200);
        height = dpToPx(60);

        setMeasuredDimension(width, height);
    }

    private Bitmap getGradientBitmap() {
        if (gradientBitmap == null) {
            // Seven stops with null positions are spaced evenly, one every sixth of the width, and
            // the strip starts and ends on red.
            int colors[] = { Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED };
            Paint paint = new Paint();
            LinearGradient rainBowGradient = null;
            paint.setStrokeWidth(1);

            gradientBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(gradientBitmap);

            int width = gradientBitmap.getWidth();
            int height = gradientBitmap.getHeight();

            // The gradient spans exactly 0..width, like the bitmap, so the mirror tile mode never
            // repeats inside the strip.
            rainBowGradient = new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.MIRROR);
            paint.setShader(rainBowGradient);

            canvas.drawRect(0, 0, width, height, paint);
        }

        return gradientBitmap;
    }

    public final void setColor(int color) {
        this.hasSelection = false;
        selectedColor = color;
        invalidate();
    }

    public final void setListener(OnColorPickedListener l) {
        this.listener = l;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (gradientBitmap != null && gradientBitmap.isRecycled()) {
            gradientBitmap.recycle();
        }

        if (thumbBitmap != null && thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
        }
        
        super.onDetachedFromWindow();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(getGradientBitmap(), null, new Rect(0, 0, width, height), paint);
        if (hasSelection) {
            canvas.drawBitmap(thumbBitmap, thumbPosition.x - thumbRadius, thumbPosition.y - thumbRadius, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        // Returning true claims the down event, so the detector keeps getting the gesture and can
        // report the single tap.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        float clickX = arg0.getX();
        float clickY = arg0.getY();
        hasSelection = true;

        // Clamps the tap to the view bounds: with width 400, a tap at x = 450 gives 400 and one at
        // x = -5 gives 0.
        thumbPosition.x = clickX < 0.0f ? 0.0f : (clickX > width ? width : clickX);
        thumbPosition.y = clickY < 0.0f ? 0.0f : (clickY > height ? height : clickY);

        float x = thumbPosition.x;
        float y = thumbPosition.y;
        
        Bitmap b = getGradientBitmap();

        // A coordinate equal to the bitmap edge is out of range for getPixel, so it is pulled back
        // by one: x = 400 on a 400 px bitmap samples column 399.
        selectedColor = b.getPixel(x >= b.getWidth() ? b.getWidth() - 1 : (int) x,
                                   y >= b.getHeight() ? b.getHeight() - 1 : (int) y);

        invalidate();
        if (listener != null) {
            // Forces full opacity on the reported color, whatever alpha the sampled pixel had.
            listener.onColorPicked(selectedColor | 0xff000000);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
