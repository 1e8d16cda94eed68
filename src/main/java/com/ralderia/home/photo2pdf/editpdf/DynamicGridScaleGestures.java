/*
 * Turns pinch gestures on a DynamicGridView into a column count. The running scaleFactor starts at
 * the configured column count. On each scale event it is divided by the detector's factor, clamped
 * to the configured minimum and maximum, and applied to both the grid and its adapter.
 */
package com.ralderia.home.photo2pdf.editpdf;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;

public class DynamicGridScaleGestures implements ScaleGestureDetector.OnScaleGestureListener,
		View.OnTouchListener {
	private static final String TAG = DynamicGridScaleGestures.class
			.getSimpleName();
	
	private float scaleFactor;
	private float minScaleFactor;
	private float maxScaleFactor;
	 
	private final DynamicGridView dynamicGridView;
	private ScaleGestureDetector gestureScale;
 
	
	public DynamicGridScaleGestures(final DynamicGridView dynamicGridView,
			final Context context) {
		super();
		this.dynamicGridView = dynamicGridView;
		this.scaleFactor = context.getResources().getInteger(R.integer.editpdf_column_count);
		this.minScaleFactor = context.getResources().getInteger(R.integer.editpdf_min_column_count);
		this.maxScaleFactor = context.getResources().getInteger(R.integer.editpdf_max_column_count);
		this.gestureScale = new ScaleGestureDetector(context, this);
	}
 
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Passes every touch to the scale detector and consumes it.
		this.gestureScale.onTouchEvent(event);
		return true;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Dividing means spreading the fingers, with a factor above 1, lowers the count so
		// thumbnails grow. For example, 3 with a factor of 1.5 becomes 2.
		this.scaleFactor /= detector.getScaleFactor();
		this.scaleFactor = (this.scaleFactor < this.minScaleFactor ? this.minScaleFactor
				: this.scaleFactor);
		this.scaleFactor = (this.scaleFactor > this.maxScaleFactor ? this.maxScaleFactor
				: this.scaleFactor);
		// Truncates to two decimals, so 2.3456 becomes 2.34. The fraction carries over between
		// events, so small pinches add up before the integer column count changes.
		this.scaleFactor = (int) (this.scaleFactor * 100f) / 100.0f;
		Log.d(TAG, "Zoom: " + this.scaleFactor);
		// Both the grid and the adapter receive the truncated count, and the adapter must be a
		// BaseDynamicGridAdapter.
		this.dynamicGridView.setNumColumns((int)this.scaleFactor);
		((BaseDynamicGridAdapter) this.dynamicGridView.getAdapter())
				.setColumnCount((int) this.scaleFactor);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		Log.d(TAG, "onScaleBegin");

		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		Log.d(TAG, "onScaleEnd");		
	}



}
