/*
 * Provides a tap-to-pick color strip. It draws a horizontal hue gradient at a fixed dp size, and
 * on a single tap it moves a thumb image to the tap point, samples the gradient pixel there as the
 * selected color, redraws and notifies the listener. Touch events reach the gesture callbacks
 * through a GestureDetector. The gradient bitmap is built lazily from the width and height set in
 * onMeasure, so measuring must happen before the first draw or sample.
 */
package com.ralderia.annot.ui.tablet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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

import com.zaltero.appcontext.AppContextManager;
import com.zaltero.appcontext.AppResource$Type;
import com.ralderia.app.AppContext;
import com.zaltero.mobile.pdf.lite.R;

class UITabletColorPicker extends View implements
		android.view.GestureDetector.OnGestureListener {

	private Context context;
	private Paint paint;
	private Bitmap gradientBitmap;
	private Bitmap thumbBitmap;
	private boolean hasSelection;
	private int selectedColor;
	private ColorChangeListener listener;
	private PointF thumbPosition;
	/**
	 * Default thumb radius; the constructor replaces it with half the thumb bitmap's width.
	 */
	private float thumbRadius = 30f;
	private GestureDetector gestureDetector;
	private int width, height;

	public UITabletColorPicker(Context context) {
		this(context, null);
	}

	public UITabletColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		Resources res = this.context.getResources();
		AppContextManager.getInstance(this.context).getAppResource();
		@SuppressWarnings("unused")
		AppResource$Type type = AppResource$Type.DRAWABLE;
		Bitmap originalBitmap = BitmapFactory.decodeResource(res,
				R.drawable.annot_property_color_thumb);

		thumbBitmap = originalBitmap;
		// Integer division, so a 41 px wide thumb gives a radius of 20. The radius centres the
		// thumb on the tap point when drawn.
		thumbRadius = thumbBitmap.getWidth() / 2;

		// Starting thumb position in pixels (100 dp, 30 dp). It is only drawn after a tap sets
		// hasSelection.
		thumbPosition = new PointF(scaleSize(100), scaleSize(30));

		gestureDetector = new GestureDetector(this);
	}

	/**
	 * Builds the gradient once and returns the cached bitmap on every later call. Its size is
	 * fixed by the width and height at the first call.
	 */
	private Bitmap createGradientBitmap() {

		if (gradientBitmap == null) {
			final Paint paint = new Paint();

			paint.setStrokeWidth(1);
			gradientBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);

			Canvas mcanvas = new Canvas(gradientBitmap);

			int width = gradientBitmap.getWidth();
			this.width = width;
			int height = gradientBitmap.getHeight();

			// The mask has all bits set, so ANDing with it leaves each color stop unchanged.
			int mask = 0xFFFFFFFF;

			// Seven stops: red, magenta, blue, cyan, green, yellow and back to red. With null
			// positions they are spread evenly across the width.
			int colors[] = new int[] { mask & 0xFFFF0000, mask & 0xFFFF00FF,
					mask & 0xFF0000FF, mask & 0xFF00FFFF, mask & 0xFF00FF00,
					mask & 0xFFFFFF00, mask & 0xFFFF0000 };
			// The gradient runs along x only, so every pixel in a column has the same color and
			// the sampled color depends on the tap's x alone.
			LinearGradient lg = new LinearGradient(0, 0, width, 0, colors,null, Shader.TileMode.MIRROR);
			paint.setShader(lg);

			mcanvas.drawRect(0, 0, width, height, paint);
		}
		return gradientBitmap;

	}

	/**
	 * Converts dp to pixels using the app-wide display, so sizes match the device density.
	 */
	private static int scaleSize(int value) {
		return AppContext.getInstance().getDisplay().dp2px(value);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs and always asks for 195 dp by 60 dp.
		width = scaleSize(195);
		height = scaleSize(60);
		this.setMeasuredDimension(width, height);
	}

	/**
	 * Clears hasSelection, so the thumb is hidden: a color set this way has no position on the
	 * gradient.
	 */
	public final void setSelectedColor(int color) {
		hasSelection = false;
		selectedColor = color;
		invalidate();
	}

	public final void setColorChangeListener(ColorChangeListener l) {
		listener = l;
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

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		// Scales the cached gradient into the view's current width and height.
		canvas.drawBitmap(createGradientBitmap(), null, new Rect(0, 0, width,
				height), paint);

		if (hasSelection) {
			canvas.drawBitmap(thumbBitmap, thumbPosition.x - thumbRadius,
					thumbPosition.y - thumbRadius, paint);
		}

		super.onDraw(canvas);
	}

	/**
	 * Samples the gradient pixel under the thumb. Tap handling clamps the thumb to 0..width and
	 * 0..height, so here a coordinate equal to the size is pulled back to the last pixel. For
	 * example, width 390 and a tap at x 400 give thumb x 390, which is sampled at 389.
	 */
	private int getCurrentColor() {
		PointF point = thumbPosition;
		float x = point.x;
		float y = point.y;
		Bitmap bitmap = createGradientBitmap();
		return bitmap.getPixel((int) x >= bitmap.getWidth() ? bitmap.getWidth() - 1
				: (int) x, (int) y >= bitmap.getHeight() ? bitmap.getHeight() - 1
				: (int) y);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings and scrolls are ignored, so dragging across the strip does not change the color.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		float currentXForUp = e.getX();
		float currentYForUp = e.getY();

		// The thumb becomes visible from the first tap onward.
		hasSelection = true;

		// Clamps the tap into the view bounds, so negative or out-of-range touch coordinates land
		// on the edge.
		if (currentXForUp < 0) {
			thumbPosition.x = 0;
		} else if (currentXForUp > width) {
			thumbPosition.x = width;
		} else {
			thumbPosition.x = currentXForUp;
		}

		if (currentYForUp < 0) {
			thumbPosition.y = 0;
		} else if (currentYForUp > height) {
			thumbPosition.y = height;
		} else {
			thumbPosition.y = currentYForUp;
		}

		// Must run after the thumb moves, because the color is read at thumbPosition.
		selectedColor = getCurrentColor();

		invalidate();

		// The listener is optional; with none set, the tap only updates the view.
		if (listener != null) {
			listener.onColorChanged(selectedColor);
		}

		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches go to the gesture detector, and its result decides whether the event is
		// consumed.
		return gestureDetector.onTouchEvent(event);
	}
}
