/*
 * A ViewPager that lets its current page be pinch-zoomed, double-tap-zoomed and dragged while
 * zoomed, by changing that page view's scale and translation. Each onTouchEvent reloads the page
 * view and its scale and offset into shared fields, then feeds the event to a double-tap detector
 * and, while the pager is not mid-swipe, to a pinch detector. The detectors' callbacks run
 * synchronously inside that call and reach zoom, while single-finger moves reach panning. Both
 * clamp through adjustPosition before writing the translation back. The fields are cleared before
 * ViewPager paging runs, and paging runs only when swipe is enabled.
 */
package com.ralderia.home.photo2pdf.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.zaltero.mobile.pdf.lite.R;

public class ZoomingAndPanningViewPager extends ViewPager implements ScaleGestureDetector.OnScaleGestureListener{

    /**
     * A swipeOffset below this means the pager is resting on a page, so zoom and pan are accepted;
     * during a swipe they are ignored.
     */
    private static final float SWIPE_THRESHOLD = 0.01f;

    private ScaleGestureDetector gestureDetector;
    private GestureDetector doubleClickGestureListener;
    private float minZoom;
    private float maxZoom;
    /**
     * Set when a pinch begins so single-finger moves stop panning until the next ACTION_DOWN.
     */
    private boolean stopPanning;
    /**
     * Last scroll fraction reported by onPageScrolled, 0 when a page is settled.
     */
    private float swipeOffset;
    private boolean swipeEnabled;
    private View convertView;
	private ImageView imageView;

	PointF mImageLeftTop = new PointF();
	float mScale = 1;
	PointF mScaleCenter = new PointF();
	PointF mDownPt = new PointF();

	public ZoomingAndPanningViewPager(Context context) {
        super(context);
        init(context);
    }

    public ZoomingAndPanningViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new ScaleGestureDetector(context, this);
        doubleClickGestureListener = new GestureDetector(context, new DoubleClickGestureListener());
        // Zoom limits come from integer resources, so they are whole numbers.
        minZoom = getResources().getInteger(R.integer.photo2pdf_viewer_min_zoom);
        maxZoom = getResources().getInteger(R.integer.photo2pdf_viewer_max_zoom);
        swipeEnabled = true;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean consumed = true;
		// Relies on each page view being tagged with its Integer position.
		convertView = findViewWithTag(getCurrentItem());
		imageView = (ImageView) convertView.findViewById(R.id.PDFPage);
		// State is reloaded from the view on every event, so nothing stale carries over between
		// gestures.
		mScale = convertView.getScaleX();
		mImageLeftTop.set(convertView.getTranslationX(), convertView.getTranslationY());
		
		doubleClickGestureListener.onTouchEvent(ev);
        if (swipeOffset < SWIPE_THRESHOLD) {
            gestureDetector.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
				float x = ev.getX();
				float y = ev.getY();
				mDownPt.set(x, y);
				stopPanning = false;
				break;
            case MotionEvent.ACTION_MOVE:
                if(ev.getPointerCount() == 1) {
                    final float deltaX = ev.getX() - mDownPt.x;
                    final float deltaY = ev.getY() - mDownPt.y;
                    float scale = getScaleFactor(gestureDetector.getScaleFactor());
                    // The reference point moves with every event, so the deltas are incremental: a
                    // finger going from x 100 to 104 to 110 pans by 4, then by 6.
                    mDownPt.set(ev.getX(), ev.getY());
                    if (swipeOffset < SWIPE_THRESHOLD) {
                        if(!stopPanning) {
                            if (!panning(deltaX, deltaY, scale)) {
								convertView = null;
								imageView = null;
								return true;
							}
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                stopPanning = ev.getPointerCount() == 1;
                break;
        }
		// The detector callbacks above have already run with these views set, so clearing them
		// here does not affect this event.
		convertView = null;
		imageView = null;
		// With swiping disabled the event is still reported as consumed, but the pager does not
		// page.
		if (swipeEnabled) {
            consumed = super.onTouchEvent(ev);
        }
        return consumed;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
       	// Current view scale times the detector's step, clamped: scale 2 with step 1.1 gives 2.2,
       	// then it is limited to the range minZoom to maxZoom.
       	float scaleFactor = getScaleFactor(detector.getScaleFactor());
		mScaleCenter.set(detector.getFocusX(),detector.getFocusY());
		
		zoom(scaleFactor);
		return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Blocks panning so lifting one finger after a pinch does not make the page jump.
        stopPanning = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        return;
    }

   @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        swipeOffset = offset;
        super.onPageScrolled(position, offset, offsetPixels);
    }

	
	private float getScaleFactor(float detectorScaleFactor) {
        float scaleFactor = convertView.getScaleX() * detectorScaleFactor;
        scaleFactor = Math.min(getMaxZoom(), Math.max(scaleFactor, getMinZoom()));
        scaleFactor = Math.min(getMaxZoom(), Math.max(scaleFactor, getMinZoom()));
        return scaleFactor;
    }

    private float getPanningBound(int max, float scaleFactor) {
        return (max / scaleFactor) - max;
    }

    private float getMinZoom() {
        return minZoom;
    }

    private float getMaxZoom() {
        return maxZoom;
    }

	PointF containerToImageViewPoint(PointF pt) {
		Matrix mapMatrix = new Matrix();
		mapMatrix.preTranslate(mImageLeftTop.x, mImageLeftTop.y);
		mapMatrix.preScale(mScale, mScale);
		float[] pf = new float[]{pt.x,pt.y};
		return new PointF(pf[0],pf[1]);
	}
	
	/**
	 * Drawable bounds times the ImageView matrix scale: 800x600 at 0.5 gives 400x300; with no
	 * drawable it gives 0,0.
	 */
	Point getImgDisplaySize(ImageView imgView)
	{
		Point size = new Point();
		Drawable img = imgView.getDrawable();
		if(img != null){

		int width = img.getBounds().width();
		int height = img.getBounds().height();

		Matrix imageMatrix = imgView.getImageMatrix();

		float[] imageMatrixValues = new float[10];
		imageMatrix.getValues(imageMatrixValues);

		float scaleX = imageMatrixValues[Matrix.MSCALE_X];
		float scaleY = imageMatrixValues[Matrix.MSCALE_Y];
		
		size.set((int) (width * scaleX), (int) (height * scaleY));
		}

		return size;
	}
	/**
	 * Keeps x between width - (int)(width*mScale) and 0, and does the same for y: width 1000 at
	 * scale 2 allows -1000 to 0, and at scale 1 only 0. Below scale 1 the lower bound exceeds 0
	 * and, being applied last, wins.
	 */
	void adjustPosition() {
		Point ptContainer = new Point(imageView.getWidth(),imageView.getHeight());
		getImgDisplaySize(imageView);
		
		// right
		if (mImageLeftTop.x > 0){
			mImageLeftTop.x = 0;
		}
		// left
		if (mImageLeftTop.x < ptContainer.x - 
				(int) (ptContainer.x * mScale)
		){
			mImageLeftTop.x = ptContainer.x - 
					(int) (ptContainer.x *  mScale);
		}
		
		// top
		if (mImageLeftTop.y > 0){
			mImageLeftTop.y = 0;
		}
		// bottom
		if (mImageLeftTop.y < ptContainer.y - 
				(int) (ptContainer.y * mScale)			
		){
			mImageLeftTop.y = ptContainer.y - 
					(int) (ptContainer.y * mScale);
		}					
	}
	
    /**
     * Shifts the stored offset by the drag delta, clamps it, and moves the page view.
     */
    private boolean panning(float deltaX, float deltaY, float scaleFactor) {
		mImageLeftTop.x += deltaX;
		mImageLeftTop.y += deltaY;
		adjustPosition();
		convertView.setTranslationX(mImageLeftTop.x);
		convertView.setTranslationY(mImageLeftTop.y);
		return true;
    }

    private void zoom(float scaleFactor) {
		// Pivot at top-left makes screen position equal translation + scale*local, which the
		// offset math below assumes.
		convertView.setPivotX(0);
		convertView.setPivotY(0);
		
		// From scale 1 to 2 with the center at x 300 and offset 0: fUpX is 300, so the offset
		// becomes -300, and -300 + 2*300 keeps that point at 300.
		float scaleBy = scaleFactor / mScale;

		// shift the offset so the scale center stays at the same screen position
		float fUpX = mScaleCenter.x - mImageLeftTop.x;
		float fUpY = mScaleCenter.y - mImageLeftTop.y;
		mImageLeftTop.x += fUpX - fUpX * scaleBy;
		mImageLeftTop.y += fUpY - scaleBy * fUpY;
        mScale = scaleFactor;
		
		adjustPosition();
		convertView.setTranslationX(mImageLeftTop.x);
		convertView.setTranslationY(mImageLeftTop.y);

        // Translation and scale are set together before the redraw, so one frame shows both.
        convertView.setScaleX(mScale);
        convertView.setScaleY(mScale);

		invalidate();
		
        return;
    }

    private class DoubleClickGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true keeps the detector tracking the gesture so it can recognize a double tap.
         */
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
			mScaleCenter.set(event.getX(),event.getY());
            // Toggles between the zoom limits around the tapped point: from max zoom it goes to
            // min, from any other scale to max.
            if(convertView.getScaleX() == getMaxZoom()) {
                zoom(getMinZoom());
            } else {
                zoom(getMaxZoom());
            }
            return true;
        }
    }
}
