package com.ralderia.home.photo2pdf.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Preview image; each constructor installs a touch listener and a gesture detector that share the
 * same MatrixTouchListener.
 */
public class MatrixImageView extends ImageView {

	/** Image display matrix */
	Matrix imageMatrix = new Matrix();

	/** Gesture detector to handle translation and scale action on image */
	GestureDetector gestureDetector;
	
	/** Listener that handles toggle event on extra views */
	OverlayListener scaleListener;

	/** Listener that handles the pageing lock events */
	PagingLockListener pageListener;

	/** Scale values */
	float currentScale;
	float fitWidth;
	float fitHeight;

	public MatrixImageView(Context context) {
		super(context, null);

		MatrixTouchListener touchListener = new MatrixTouchListener(this);
		setOnTouchListener(touchListener);
		gestureDetector = new GestureDetector(getContext(), new GestureListener(
				this, touchListener));

		setBackgroundColor(Color.BLACK);
		setScaleType(ScaleType.FIT_CENTER);
	}

	/**
	 * Same setup as the one-argument constructor; keep both in step.
	 */
	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		MatrixTouchListener touchListener = new MatrixTouchListener(this);
		setOnTouchListener(touchListener);
		gestureDetector = new GestureDetector(getContext(), new GestureListener(
				this, touchListener));

		setBackgroundColor(Color.BLACK);
		setScaleType(ScaleType.FIT_CENTER);
	}

	/**
	 * Retrieve original scale values of this image.
	 */
	final void updateScaleValues() {
		imageMatrix.set(getImageMatrix());
		float[] values = new float[9];
		imageMatrix.getValues(values);

		// Recovers the bitmap size from the fitted matrix: a 540x720 bitmap in a 1080x1920 view
		// fits at scale 2 with a 240 px top offset, so fitWidth = 1080/2 = 540 and fitHeight =
		// (1920-480)/2 = 720.
		fitWidth = getWidth() / values[Matrix.MSCALE_X];
		fitHeight = (getHeight() - values[Matrix.MTRANS_Y] * 2)
				/ values[Matrix.MSCALE_Y];
		currentScale = values[Matrix.MSCALE_X];
	}
	
	/** 
	 * Set touch listener to handle pager scrolls 
	 */
	public void setTouchListener(PagingLockListener touchListener) {
		this.pageListener = touchListener;
	}

	/** 
	 * Set listener to handle toggle event on extra view component 
	 */
	public void setScaleListener(OverlayListener scaleListener) {
		this.scaleListener = scaleListener;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);

		// If image has not been drawn, initialize the scale values after the
		// view is created.
		if (getWidth() == 0) {
			ViewTreeObserver vto = getViewTreeObserver();
			vto.addOnPreDrawListener(new PreDrawListener(this));
		} else {
			updateScaleValues();
		}
	}

}
