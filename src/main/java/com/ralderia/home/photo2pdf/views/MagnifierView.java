/*
 * Draws an enlarged circular window of a bitmap with a crosshair at its center, positioned in a
 * top corner of the parent area. setBitmap must be called before setTouchPoint and before drawing,
 * because both read bitmapToMagnify. setTouchPoint moves the view to the corner opposite the touch
 * and computes the src and dst rectangles. onDraw scales the canvas by sx and sy, clips it to a
 * circle and draws the bitmap part and the crosshair.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.home.photo2pdf.utils.PointUtil;
import com.pellenia.android.appframework.BitmapWithMetadata;

public class MagnifierView extends View
{
	private Path clipPath;
	private Path crossHairPath;
	private Paint crosshairPaint;

	private Bitmap bitmapToMagnify;
	private Matrix scaleMatrix;
	private float sx, sy;
	/**
	 * These are static, so every instance shares them and each initComponent overwrites them for
	 * all instances.
	 */
	private static float SCALE_X, SCALE_Y;
	private static float WIDTH, HEIGHT;
	private Rect src; // part of the bitmap that we draw on dst
	private RectF dst; // this is where part of the source bitmap is drawn

	public MagnifierView(Context context)
	{
		super(context);
		initComponent();
	}

	public MagnifierView(Context context, AttributeSet attr)
	{
		super(context, attr);
		initComponent();
	}

	/**
	 * Initalize params.
	 */
	protected void initComponent()
	{
		// The context has to be an Activity or this cast throws.
		Activity act = (Activity) getContext();
		Resources res = getResources();


		// The scales are read through TypedValue as floats, so these resources must hold float
		// values.
		SCALE_X = getFloat(res, R.dimen.editimage_cropview_magnifier_scale_x);
		SCALE_Y = getFloat(res, R.dimen.editimage_cropview_magnifier_scale_y);


		WIDTH = PointUtil.dpToPx(act, res.getInteger(R.integer.editimage_cropview_magnifier_width));
		HEIGHT = PointUtil.dpToPx(act, res.getInteger(R.integer.editimage_cropview_magnifier_height));

		// setScale also builds the crosshair, which uses WIDTH and HEIGHT, so the sizes must be
		// set before this call.
		setScale(SCALE_X, SCALE_Y);
	}
	
	private float getFloat(Resources res, int dimenId) {
	    TypedValue typedValue = new TypedValue();
	    res.getValue(dimenId, typedValue, true);
	    float retval = typedValue.getFloat();
	    return retval;

	}

	public void setBitmap(BitmapWithMetadata bitmap)
	{
		bitmapToMagnify = bitmap.getBitmap();
	}

	/**
	 * Sets the scaling factor used by this magnifier.
	 * 
	 * @param sx
	 *            scale factor along x
	 * @param sy
	 *            scale factor along y
	 */
	public void setScale(float sx, float sy)
	{
		this.sx = sx;
		this.sy = sy;
		// A fresh matrix is created on each call. The crosshair is rebuilt because its size
		// depends on sx and sy.
		scaleMatrix = new Matrix();
		scaleMatrix.postScale(sx, sy);
		createCrosshair();
	}

	public void setTouchPoint(PointF mMagnifierPosition)
	{
		// Half of the bitmap width, in bitmap pixels; the touch point is expected in the same
		// coordinates.
		int halfCanvasWidth = bitmapToMagnify.getWidth() / 2;

		/**
		 * Draw on left of top of the screen depending where on the original
		 * image we touched.
		 */
		if (mMagnifierPosition.x > halfCanvasWidth)
		{
			setX(0);
			setY(0);
		}
		/**
		 * Draw right of top of the screen.
		 */
		else
		{
			setX(getWidth() - WIDTH);
			setY(0);
		}

		// The source region size in bitmap pixels: the view size divided by the scale, so it fills
		// WIDTH by HEIGHT after scaling. For example, WIDTH 200 and sx 2 give a region 100 pixels
		// wide centered on the touch.
		float part_width = WIDTH / sx;
		float part_height = HEIGHT / sy;

		float x0 = mMagnifierPosition.x - part_width / 2;
		float y0 = mMagnifierPosition.y - part_height / 2;
		float x1 = mMagnifierPosition.x + part_width / 2;
		float y1 = mMagnifierPosition.y + part_height / 2;

		// src is clamped to the bitmap bounds; dst below is shifted by the same amount.
		src = new Rect((int) Math.max(x0, 0), (int) Math.max(y0, 0),
				(int) Math.min(x1, bitmapToMagnify.getWidth()), (int) Math.min(y1, bitmapToMagnify.getHeight()));

		// dst is in unscaled coordinates. For a touch at x 20 with part_width 100, x0 is -30, src
		// starts at 0 and dstX0 becomes 30, so the touched pixel stays at the crosshair center.
		float dstX0 = 0;
		float dstY0 = 0;
		float dstX1 = part_width;
		float dstY1 = part_height;

		// Adjust dst where the source area reaches past the bitmap edges
		if (x0 < 0)
		{
			dstX0 = Math.abs(x0);
		}
		if (y0 < 0)
		{
			dstY0 = Math.abs(y0);
		}
		if (x1 >= bitmapToMagnify.getWidth())
		{
			// The right edge is pulled in by the overshoot. For a bitmap 500 wide and x1 = 530,
			// dstX1 = 100 - 30 = 70.
			dstX1 = part_width - Math.abs((bitmapToMagnify.getWidth() - x1));
		}
		if (y1 >= bitmapToMagnify.getHeight())
		{
			dstY1 = part_height - Math.abs((bitmapToMagnify.getHeight() - y1));
		}
		dst = new RectF(dstX0, dstY0, dstX1, dstY1);
		invalidate();
	}

	private void createCrosshair()
	{
		crosshairPaint = new Paint();
		crosshairPaint.setStyle(Paint.Style.STROKE);
		crosshairPaint.setColor(getResources().getColor(R.color.ui_color_blue_ff007aff));

		// Built in unscaled coordinates around (part_width/2, part_height/2), the same center as
		// the full dst rectangle.
		crossHairPath = new Path();

		float part_width = WIDTH / sx;
		float part_height = HEIGHT / sy;
		// vertical line
		crossHairPath.moveTo(part_width / 2, 0);
		crossHairPath.lineTo(part_width / 2, part_height);

		// horizontal line
		crossHairPath.moveTo(0, part_height / 2);
		crossHairPath.lineTo(part_width, part_height / 2);

		// small circle
		crossHairPath.addCircle(part_width / 2, part_height / 2, part_height / 6, Path.Direction.CW);

		// big circle
		crossHairPath.addCircle(part_width / 2, part_height / 2, part_height / 2, Path.Direction.CW);

		crossHairPath.close();

		clipPath = new Path();
		// The clip radius is one unit larger than the big circle so that circle's outline is not
		// cut off.
		clipPath.addCircle(part_width / 2, part_height / 2, part_height / 2 + 1, Path.Direction.CW);
		clipPath.close();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		// Scaling comes first, so the clip, dst and crosshair, all built unscaled, are enlarged
		// together.
		canvas.concat(scaleMatrix);
		canvas.clipPath(clipPath);
		canvas.drawBitmap(bitmapToMagnify, src, dst, null);
		canvas.drawPath(crossHairPath, crosshairPaint);

	}
}
