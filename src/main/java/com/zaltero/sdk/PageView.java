/*
 * Declares what a single page's view must offer: converting points and rectangles between the
 * document viewer's coordinates and the page view's own in both directions. It also covers
 * invalidating a dirty region, either plainly or, for modifications, with an Event.Callback,
 * including a synchronous variant, along with the view's size and page index.
 */
package com.zaltero.sdk;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

interface PageView {
    /**
     * The point or rectangle passed in is converted in place; the boolean result comes from the
     * implementation.
     */
    abstract boolean docViewerToPageViewPoint(PointF docViewerPoint);
    abstract boolean docViewerToPageViewRect(RectF docViewerRectF);
    abstract boolean pageViewToDocViewerPoint(PointF pageViewPoint);
    abstract boolean pageViewToDocViewerRect(RectF pageViewRect);
    abstract void invalidate(Rect pageViewDirtyRect);
    abstract void invalidateF(RectF pageViewDirtyRectF);
    abstract void invalidateForModify(Rect pageViewDirtyRect, Event.Callback callback);
    abstract void invalidateForModifyF(RectF pageViewDirtyRectF, Event.Callback callback);
    abstract void invalidateForModifySync(Rect pageViewDirtyRect, Event.Callback callback);
    abstract int getWidth();
    abstract int getHeight();
    abstract int getPageIndex();
}
