/*
 * Lets the current page of a ViewPager be pinch-zoomed and dragged by setting scale and
 * translation directly on the page view. Each touch event first looks up that page by a tag equal
 * to the current item index and copies its translation and scale into fields. The scale detector
 * and the one-finger move branch then update them, and the page references are cleared before
 * returning. Zoom and pan run only while onPageScrolled reports an offset below 0.01, meaning no
 * page swipe is under way.
 */
package com.ralderia.home.scan.views;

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

public class ZoomingAndPanningViewPager extends ViewPager implements
        ScaleGestureDetector.OnScaleGestureListener
{
    private float maxScale;
    private float minScale;
    PointF translation = new PointF();
    float scale = 1.0f;
    PointF focus = new PointF();
    private boolean scaling;
    private ScaleGestureDetector scaleDetector;
    PointF lastTouch = new PointF();
    private GestureDetector gestureDetector;
    private boolean zoomEnabled;
    private float pageOffset;
    View currentPage;
    private ImageView currentImage;

    public ZoomingAndPanningViewPager(Context context)
    {
        super(context);
        init(context);
    }

    public ZoomingAndPanningViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context,
            new PanGestureListener(this));
        // Read as integers, so both limits are whole numbers.
        minScale = getResources().getInteger(2131623957);
        maxScale = getResources().getInteger(2131623956);
        zoomEnabled = true;
    }

    public void setZoomEnabled(boolean enabled)
    {
        zoomEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	// Pages must carry an Integer tag equal to their position and contain an image view with
    	// this id; otherwise these lookups return null and the next calls throw.
    	currentPage = findViewWithTag(getCurrentItem());
    	currentImage = (ImageView)currentPage.findViewById(2131559507);
    	translation.set(currentPage.getTranslationX(), currentPage.getTranslationY());
    	scale = currentPage.getScaleX();
        gestureDetector.onTouchEvent(event);
        // Let the ScaleGestureDetector inspect all events.
        if (pageOffset < 0.01f) {
            // onScale and applyScale run inside this call and depend on currentPage having just
            // been set above.
            scaleDetector.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final float x = event.getX();
                final float y = event.getY();
                lastTouch.set(x, y);
                // A new gesture clears the flag that onScaleBegin sets, so one-finger panning
                // works again until the next pinch begins.
                scaling = false;
                break;
            case MotionEvent.ACTION_UP:
                scaling = event.getPointerCount() == 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    final float dx = event.getX() - lastTouch.x;
                    final float dy = event.getY() - lastTouch.y;
                    float scale = scaleDetector.getScaleFactor();
                    scale = clampScale(scale);
                    lastTouch.set(event.getX(), event.getY());
                    if (pageOffset < 0.01f && !scaling) {
                    	if(!panBy(dx, dy, scale)){
                    		currentPage = null;
                    		currentImage = null;
                            return true;
                    	}
                    }
                }
                break;
        }
        currentPage = null;
		currentImage = null;
        // Paging is only handled by the pager while zooming is enabled.
        return !zoomEnabled || super.onTouchEvent(event);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        // Clamp at allowed min and max.
        float scale = detector.getScaleFactor();
        // Returning true makes the detector restart its factor on each callback, so the factor is
        // the change since the previous event and clampScale turns it into an absolute scale.
        scale = clampScale(scale);
        focus.set(detector.getFocusX(), detector.getFocusY());
        applyScale(scale);
        return true;
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset,
        int positionOffsetPixels)
    {
        // Save the offset so we know later on if we are in a transition state.
        pageOffset = positionOffset;
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        scaling = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
        ;
    }

    private float clampScale(float scale)
    {
        // Example: a page at scale 2.0 with a factor of 1.1 gives 2.2; with a maximum of 3, a page
        // at 2.9 would give 3.19 and is clamped to 3.
        scale = currentPage.getScaleX()* scale;
        scale = Math.min(getMaxScale(), Math.max(scale, getMinScale()));
        scale = Math.min(getMaxScale(), Math.max(scale, getMinScale()));
        return scale;
    }

    final float getMinScale()
    {
        return minScale;
    }

    final float getMaxScale()
    {
        return maxScale;
    }

    Point getImageSize(ImageView imageView)
    {
        Drawable drawable = imageView.getDrawable();
        Point so = new Point();
        if (drawable != null) {
            int iw = drawable.getBounds().width();
            int ih = drawable.getBounds().height();
            Matrix matrix = imageView.getImageMatrix();
            float[] f = new float[10];
            matrix.getValues(f);
            // f[0] and f[4] are the matrix's x and y scale entries, so the size is the drawable as
            // the ImageView shows it; without a drawable the result stays (0, 0).
            iw = (int) (iw * f[0]);
            ih = (int) (ih * f[4]);
            so.set(iw, ih);
        }
        return so;
    }

    void clampTranslation()
    {
        Point vo = new Point(currentImage.getWidth(),
            currentImage.getHeight());
        Point so = getImageSize(currentImage);

        // Keeps translation between viewSize - viewSize*scale and 0 on each axis, so the scaled
        // page's edges stay outside the view bounds; for a 1000-pixel-wide image at scale 2, x
        // stays in [-1000, 0], and at scale 1 panning is locked at 0.
        if (translation.x > 0)
            translation.x = 0;
        if (translation.x < ((vo.x - (int) (vo.x * scale))))
        {
            translation.x = (vo.x - (int) (vo.x * scale));

        }
        if (translation.y > 0)
        {
            translation.y = 0;
        }
        if (translation.y < ((vo.y - (int) (vo.y * scale))))
        {
            translation.y = (vo.y - (int) (vo.y * scale));

        }
    }

    private boolean panBy(float dx, float dy, float scale)
    {
        translation.x += dx;
        translation.y += dy;
        clampTranslation();
        currentPage.setTranslationX(translation.x);
        currentPage.setTranslationY(translation.y);
        return true;  
    }

    final void applyScale(float scale)
    {
    	// A pivot of 0 makes a page point appear on screen at translation + scale * point, which
    	// the formula below depends on.
    	currentPage.setPivotX(0.0f);
    	currentPage.setPivotY(0.0f);
    	
        float multiplier = scale / this.scale;
        float focusX = focus.x - translation.x;
        float focusY = focus.y - translation.y;
        // Shifts the translation so the focus point stays under the fingers: from scale 1 to 2
        // with focus.x 300 and translation 0, multiplier is 2 and x becomes 300 - 600 = -300,
        // which maps page point 300 back to screen x 300.
        translation.x = (focusX - (multiplier * focusX)) + translation.x;
        translation.y = (focusY - (multiplier * focusY)) + translation.y;
        this.scale = scale;
        
        clampTranslation();

        currentPage.setTranslationX(translation.x);
        currentPage.setTranslationY(translation.y);
        currentPage.setScaleX(this.scale);
        currentPage.setScaleY(this.scale);
        
        invalidate();
    }

}
