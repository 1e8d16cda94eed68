/*
 * A tap-to-pick color view that sizes itself from the display, paints a horizontal hue gradient
 * into a cached bitmap at its measured size, and draws a marker image where the user last tapped.
 * A single tap clamps the tap point to the view, reads the gradient pixel under it, redraws, and
 * passes the color with alpha forced to opaque to the registered listener. The gradient bitmap is
 * built lazily on first draw or first pixel read, recycled on detach, and rebuilt on the next use.
 */
package com.ralderia.read.common.readbackground;

import android.annotation.SuppressLint;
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
import com.ralderia.app.AppContext;
import com.fx.util.res.FmResource;

public class RD_ColorPicker extends View implements GestureDetector.OnGestureListener {
    private Paint paint;
    private Bitmap pickerBitmap;
    private float pointRadius = 30;
    private PointF selectedPoint;
    private int selectedColor;
    private boolean pointVisible;
    private OnColorSelectedListener colorListener;
    private GestureDetector gestureDetector;
    private Context context;
    private Bitmap gradientBitmap;
    /**
     * Picker sizes are fixed once in initView; viewWidth and viewHeight stay zero until onMeasure
     * copies them in, and the gradient bitmap is sized from the view values.
     */
    private int pickerWidth, pickerHeight, viewWidth, viewHeight;

    public RD_ColorPicker(Context context) {
        this(context, null);
    }

    public RD_ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * On a pad the width is the screen width minus 95dp and the height is 208dp. On a phone the
     * width is the shorter side of the page view minus 85dp and the height is 240dp. For example,
     * a 1080x1920 content view gives 1080 - toPixels(85).
     */
    private void initView() {
        boolean isPad = AppContext.getInstance().getDisplay().isPad();
        if (isPad) {
            pickerWidth = AppContext.getInstance().getDisplay().getScreenWidth() - toPixels(95);
            pickerHeight = AppContext.getInstance().getDisplay().dp2px(208.0F);
        } else {
            int pageWidth, pageHeight;
            // When the main frame has no activity, the size comes from the current frame's root
            // view instead of the main frame's content view.
            if (AppContext.getInstance().getRead().getMainFrame().getActivity() == null) {
                pageWidth = AppContext.getInstance().getFrameManager().getCurrentFrame().getRootView().getWidth();
                pageHeight = AppContext.getInstance().getFrameManager().getCurrentFrame().getRootView().getHeight();
            } else {
                pageWidth = AppContext.getInstance().getRead().getMainFrame().getContentView().getWidth();
                pageHeight = AppContext.getInstance().getRead().getMainFrame().getContentView().getHeight();
            }
            if (pageWidth >= pageHeight) {
                pickerWidth = pageHeight;
            } else {
                pickerWidth = pageWidth;
            }
            pickerHeight = AppContext.getInstance().getDisplay().dp2px(240.0F);
            pickerWidth = pickerWidth - toPixels(85);
        }

        paint = new Paint();
        pickerBitmap = BitmapFactory.decodeResource(context.getResources(), FmResource.getResId(FmResource.R2.drawable, "_30700_pb_colorpicker_point_selected", R.drawable._30700_pb_colorpicker_point_selected));
        // Half the marker width is used so that onDraw centers the marker on selectedPoint;
        // integer division drops the odd pixel.
        pointRadius = pickerBitmap.getWidth() / 2;
        selectedPoint = new PointF(toPixels(100), toPixels(30));
        gestureDetector = new GestureDetector(this);
    }

    /**
     * Ignores the parent's measure specs and always reports the size from initView. Because the
     * gradient bitmap uses viewWidth and viewHeight, it must not be built before this runs, since
     * Bitmap.createBitmap rejects a zero width or height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = pickerWidth;
        viewHeight = pickerHeight;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // The cached gradient is stretched into the full view rectangle.
        canvas.drawBitmap(getGradientBitmap(), null, new Rect(0, 0, viewWidth, viewHeight), paint);
        if (pointVisible) {
            canvas.drawBitmap(pickerBitmap, selectedPoint.x - pointRadius, selectedPoint.y - pointRadius, paint);
        }

        super.onDraw(canvas);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();

        pointVisible = true;
        setPointPosition(x, y);
        // The color is read at the clamped point, so taps that land on the edge still map to a
        // pixel inside the gradient.
        selectedColor = getPixelColor(selectedPoint.x, selectedPoint.y);
        invalidate();
        if (colorListener != null) {
            // ORing with 0xff000000 makes the reported color fully opaque, whatever alpha the
            // pixel has.
            colorListener.onColorSelected(selectedColor | 0xff000000);
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Setting the field to null makes getGradientBitmap build a new bitmap if the view is
        // attached and drawn again.
        if (gradientBitmap != null && !gradientBitmap.isRecycled()) {
            gradientBitmap.recycle();
            gradientBitmap = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Clamps each coordinate to the inclusive range 0..view size. For example, x = -5 becomes 0
     * and x = viewWidth + 10 becomes viewWidth. getPixelColor then pulls the edge value back
     * inside the bitmap.
     */
    private void setPointPosition(float x, float y) {
        if (x < 0) {
            selectedPoint.x = 0;
        } else if (x > viewWidth) {
            selectedPoint.x = viewWidth;
        } else {
            selectedPoint.x = x;
        }

        if (y < 0) {
            selectedPoint.y = 0;
        } else if (y > viewHeight) {
            selectedPoint.y = viewHeight;
        } else {
            selectedPoint.y = y;
        }
    }

    private int getPixelColor(float x, float y) {
        Bitmap bitmap = getGradientBitmap();
        int cx = (int) x;
        int cy = (int) y;
        // With viewWidth 900, a tap clamped to 900 is read at column 899, the last valid pixel.
        cx = cx >= bitmap.getWidth() ? bitmap.getWidth() - 1 : cx;
        cy = cy >= bitmap.getHeight() ? bitmap.getHeight() - 1 : cy;
        return bitmap.getPixel(cx, cy);
    }

    private Bitmap getGradientBitmap() {
        if (gradientBitmap == null) {
            Paint gradientPaint = new Paint();
            gradientPaint.setStrokeWidth(1);
            gradientBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas gradientCanvas = new Canvas(gradientBitmap);
            int width = gradientBitmap.getWidth();
            viewWidth = width;
            int height = gradientBitmap.getHeight();
            // Seven evenly spaced stops, because the positions argument is null: red, magenta,
            // blue, cyan, green, yellow and back to red. The gradient spans exactly 0..width, so
            // the MIRROR tile mode never shows inside the bitmap.
            int[] color = {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,
                    0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
            Shader shader = new LinearGradient(0, 0, width, 0, color, null, Shader.TileMode.MIRROR);
            gradientPaint.setShader(shader);

            gradientCanvas.drawRect(0, 0, width, height, gradientPaint);
        }

        return gradientBitmap;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorListener = listener;
    }

    /**
     * Hides the marker without moving selectedPoint. A later setPointVisible(true) shows the
     * marker at the last tapped spot, which may not match this color.
     */
    public void setSelectedColor(int color) {
        pointVisible = false;
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor | 0xff000000;
    }

    public void setPointVisible(boolean visible) {
        pointVisible = visible;
        invalidate();
    }

    private int toPixels(int dp) {
        return AppContext.getInstance().getDisplay().dp2px(dp);
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
