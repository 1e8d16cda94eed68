/*
 * A view pager that adds pinch zoom, double-tap zoom and one-finger panning to the page currently
 * shown. Each touch event finds the current page by its position tag, loads that page's
 * translation and scale into shared fields, feeds the gesture and scale detectors, and pans. It
 * then clears the page references and passes the event to the pager for swiping. Zoom and pan
 * write translation and scale straight onto the page view, pivoted at its top-left, and
 * clampTranslation bounds the offset.
 */
package com.zaltero.pdfscan.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zaltero.pdfscan.R;

public class ZoomingAndPanningViewPager extends ViewPager implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Read from integer resources in init; clampZoom uses them as bounds, and double tap uses them
     * as its two targets.
     */
    private float maxZoom;
    private float minZoom;

    /**
     * The page's offset in pixels. It is reloaded from the page view at each touch event, so the
     * zoom state lives on each page view itself.
     */
    PointF translation = new PointF();

    float scale = 1.0f;

    /**
     * Zoom anchor in pager coordinates, set from the pinch focus or the double-tap position before
     * applyZoom reads it.
     */
    PointF focusPoint = new PointF();

    /**
     * Last single-finger position, used to turn ACTION_MOVE events into pan deltas.
     */
    PointF lastTouch = new PointF();

    private View currentView;

    private ImageView pageView;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private boolean swipeEnabled;
    /**
     * Set when a pinch begins and cleared on ACTION_DOWN; while true, single-finger moves do not
     * pan.
     */
    private boolean scaling;
    /**
     * Fraction of the way to the next page, from onPageScrolled; values under 0.01 count as
     * settled on a page.
     */
    private float pageOffset;

    public ZoomingAndPanningViewPager(Context context) {
        super(context);
        init(context);
    }

    public ZoomingAndPanningViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Turns the detector's per-event factor into an absolute scale by multiplying by the page's
     * current scaleX, then bounds it to [minZoom, maxZoom]. Example with limits 1 and 4: a page at
     * 2.5 and a factor of 2 gives 5, which is cut to 4.
     */
    private float clampZoom(float scale) {
        float adjScale = scale;
        adjScale = currentView.getScaleX() * adjScale;
        adjScale = Math.min(getMaxZoom(), Math.max(adjScale, getMinZoom()));
        adjScale = Math.min(getMaxZoom(), Math.max(adjScale, getMinZoom()));

        return adjScale;
    }

    /**
     * Adds the delta to the stored offset, clamps it, and writes the result onto the page view.
     */
    private boolean panBy(float dx, float dy, float previousScale) {
        translation.x += dx;
        translation.y += dy;
        clampTranslation();
        // We just changed the translation
        currentView.setTranslationX(translation.x);
        currentView.setTranslationY(translation.y);
        return true;
    }

    private void init(Context context) {
        this.scaleDetector = new ScaleGestureDetector(context, this);
        this.gestureDetector = new GestureDetector(context, new ZoomGestureListener());
        // Integer resources stored as floats, so both zoom limits are whole numbers.
        this.minZoom = getResources().getInteger(R.integer.photo2pdf_viewer_min_zoom);
        this.maxZoom = getResources().getInteger(R.integer.photo2pdf_viewer_max_zoom);

        this.swipeEnabled = true;
    }

    private float getMaxZoom() {
        return maxZoom;
    }

    private float getMinZoom() {
        return minZoom;
    }

    /**
     * Sets an absolute scale while keeping focusPoint fixed on screen: with ratio r = new/old,
     * translation moves by (focus - t)(1 - r). Example: t = 0, focus x = 100, zoom 1 to 2 gives r
     * = 2 and t = 100 - 200 = -100. The content point that was at 100 now sits at -100 + 2*100 =
     * 100.
     */
    private void applyZoom(float scale) {
        // A top-left pivot makes translation the screen position of the page's corner, which the
        // formulas below and clampTranslation rely on.
        currentView.setPivotX(0);
        currentView.setPivotY(0);

        float scaleChange = scale / this.scale;

        float focusToTopLeftX = focusPoint.x - translation.x;
        float focusToTopLeftY = focusPoint.y - translation.y;

        focusToTopLeftX = focusToTopLeftX - (focusToTopLeftX * scaleChange);
        focusToTopLeftY = focusToTopLeftY - (focusToTopLeftY * scaleChange);

        translation.x += focusToTopLeftX;
        translation.y += focusToTopLeftY;

        this.scale = scale;
        // Clamped after the new scale is stored, because the allowed range depends on it.
        clampTranslation();

        // We just changed the translation, update child view
        currentView.setTranslationX(translation.x);
        currentView.setTranslationY(translation.y);

        // Scale child view
        currentView.setScaleX(this.scale);
        currentView.setScaleY(this.scale);

        this.invalidate();
    }

    /**
     * Each axis is held in [size - size*scale, 0], so the scaled page moves left or up only until
     * its far edge meets the unscaled edge. Example: width 1000 at scale 2 allows x from -1000 to
     * 0. At scale 1 the offset is pinned to 0.
     */
    void clampTranslation() {
        Point bitmap = new Point(pageView.getWidth(), pageView.getHeight());
        Point onScreenSize = getDisplayedSize(pageView);

        if (translation.x > 0) {
            translation.x = 0;
        }

        if (translation.x < ((int) bitmap.x) - ((int) (bitmap.x * scale))) {
            translation.x = ((int) bitmap.x) - ((int) (bitmap.x * scale));
        }

        if (translation.y > 0) {
            translation.y = 0;
        }

        if (translation.y < ((int) bitmap.y) - ((int) (bitmap.y * scale))) {
            translation.y = ((int) bitmap.y) - ((int) (bitmap.y * scale));
        }
    }

    /**
     * Drawable bounds multiplied by the image matrix's scale factors and truncated to ints; an
     * ImageView without a drawable gives (0, 0).
     */
    Point getDisplayedSize(ImageView view) {
        Point v = new Point();

        Drawable drawable = view.getDrawable();
        if (drawable == null)
            return v;

        int bmWidth = drawable.getBounds().width();
        int bmHeight = drawable.getBounds().height();

        Matrix imageMatrix = view.getImageMatrix();
        float[] f = new float[10];
        imageMatrix.getValues(f);
        bmWidth *= f[Matrix.MSCALE_X];
        bmHeight *= f[Matrix.MSCALE_Y];

        v.set(bmWidth, bmHeight);

        return v;
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stored before super so that the pan and pinch checks in onTouchEvent see the latest
        // offset.
        pageOffset = positionOffset;
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        // The detector gives an incremental factor; clampZoom turns it into a bounded absolute
        // scale before applyZoom.
        float scaleFactor = clampZoom(detector.getScaleFactor());
        focusPoint.set(detector.getFocusX(), detector.getFocusY());
        applyZoom(scaleFactor);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Stops single-finger panning for the rest of this gesture until the next ACTION_DOWN.
        scaling = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        /**
         * Get the current view that is on display
         */
        currentView = findViewWithTag(getCurrentItem());
        // Relies on each page being tagged with its item position and containing an ImageView with
        // id PDFPage.
        pageView = (ImageView) currentView.findViewById(R.id.PDFPage);
        // Each page's zoom and offset are read back from its own view, so pages keep their own
        // state across swipes.
        translation.set(currentView.getTranslationX(), currentView.getTranslationY());
        scale = currentView.getScaleX();

        // Handle Multi Touch
        gestureDetector.onTouchEvent(ev);
        // The scale detector sees events only when the pager is within 1% of a page. The gesture
        // detector sees every event, so double tap is detected at any offset.
        if (pageOffset < 0.01f)
            scaleDetector.onTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = ev.getX();
                float y = ev.getY();
                lastTouch.set(x, y);
                scaling = false;
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // Only single-finger moves pan; moves with more fingers belong to the pinch.
                if (ev.getPointerCount() == 1) {
                    float dx = ev.getX() - lastTouch.x;
                    float dy = ev.getY() - lastTouch.y;
                    float scale = clampZoom(scaleDetector.getScaleFactor());

                    // Updated even when no pan happens, so a pan that begins after a swipe starts
                    // from the latest finger position instead of jumping.
                    lastTouch.set(ev.getX(), ev.getY());

                    // Only pan when the ViewPager is settled at page,
                    // let ViewPager swipe to page when sliding
                    if (pageOffset < 0.01f && !scaling) {
                        if (!panBy(dx, dy, scale)) {
                            currentView = null;
                            pageView = null;
                            return true;
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // On the final lift the pointer count is normally 1, so scaling becomes true here
                // until the next ACTION_DOWN clears it.
                scaling = ev.getPointerCount() == 1 ? true : false;
            }
            break;
        }
        // Page references are cleared after each event and looked up again on the next one.
        currentView = null;
        pageView = null;

        // With swiping disabled the pager never sees the event, and it is reported as consumed.
        boolean tap = true;
        if (swipeEnabled)
            tap = super.onTouchEvent(ev);

        return tap;
    }

    /**
     * @param swipeEnabled whether touch events are passed on to the ViewPager
     *                     for paging left/right
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * Internal class which implements gesture listener and
     * delegates onDoubleTap events.
     */
    private class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent evt) {
            // Returning true from onDown lets the detector follow the gesture so it can report
            // double taps.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Keep center of double tap as zoom focus point
            focusPoint.set(e.getX(), e.getY());
            // Exactly at maxZoom it zooms out to minZoom; at any other scale it zooms to maxZoom,
            // anchored at the tap point.
            if (currentView.getScaleX() == getMaxZoom())
                applyZoom(getMinZoom());
            else
                applyZoom(getMaxZoom());

            return true;
        }
    }
}
