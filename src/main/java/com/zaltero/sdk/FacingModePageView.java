/*
 * Sizes and paints one page view in facing mode, where each page is fitted into half the container
 * width minus the page space. setPage and onParentSizeChanged recompute the match scale (the base
 * fit of a page to the container), then derive the match size from it and the display scale from
 * the zoom mode. Continuous layouts size pages from the widest and tallest pages the document
 * manager reports. They fall back to this page's own size when the result would be empty.
 * drawBackground fills only the visible part of the view.
 */
package com.zaltero.sdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

class FacingModePageView extends PanelPageView {
    protected FacingModePageView(PDFViewCtrl docViewer, DocManager docManager, PageContainer parent) {
        super(docViewer, docManager, parent);
        if (docViewer.getPageLayoutMode() == 4)
            mTypeset = 5;
        else
            mTypeset = 4;
    }

    /**
     * Also updates mMatchScale and mMatchSize. w_zf and h_zf fit the widest and the tallest page
     * into half the width and the full height. Example: width 1000, page space 20, widest page 490
     * by 1000, height 800. Then fit_width is 1.0 and w_zf is min(1.0, 0.8) = 0.8, so fit-width
     * zoom is 1.25.
     */
    private float calculateContinueZoomFactor(int zoom_mode) {
        PointF maxWidth = mDocManager.getMaxWidthSize();
        PointF maxHeight = mDocManager.getMaxHeightSize();
        float x_zf = (mPageContainer.getWidth() - mPageContainer.getPageSpace()) / 2.0f / maxWidth.x;
        float y_zf = (mPageContainer.getHeight()) / maxWidth.y;
        float w_zf = Math.min(x_zf, y_zf);

        x_zf = (mPageContainer.getWidth() - mPageContainer.getPageSpace()) / 2.0f / maxHeight.x;
        y_zf = (mPageContainer.getHeight()) / maxHeight.y;
        float h_zf = Math.min(x_zf, y_zf);

        float min_zf = Math.min(w_zf, h_zf);

        // match_scale rescales the current match size, zoom_factor is the resulting display scale
        float match_scale = 1.0f;
        float zoom_factor;
        switch (zoom_mode) {
            case 0:
                zoom_factor = mPageContainer.getMinZoomScale() * 1.0f;
                break;

            case 1:
                float fit_width = (mPageContainer.getWidth() - mPageContainer.getPageSpace()) / 2.0f / maxWidth.x;
                // Read before mMatchScale is overwritten on the next line.
                match_scale = w_zf / mMatchScale;
                mMatchScale = fit_width;
                zoom_factor = fit_width / w_zf;
                break;

            case 2:
                float fit_height = (mPageContainer.getHeight()) / maxHeight.y;
                match_scale = h_zf / mMatchScale;
                mMatchScale = fit_height;
                zoom_factor = fit_height / h_zf;
                break;

            case 3:
                match_scale = min_zf / mMatchScale;
                mMatchScale = min_zf;
                zoom_factor = min_zf / min_zf;
                break;

            default:
                zoom_factor = 1.0f;
                break;
        }

        // Rescales the old match size with a truncating cast. If either side ends up zero or
        // negative, the per-page factor is used and mStatus.mScale is left unchanged.
        mMatchSize = new Point((int) (mMatchSize.x * match_scale), (int) (mMatchSize.y * match_scale));
        if (mMatchSize.x <= 0 || mMatchSize.y <= 0) {
            zoom_factor = calculateFacingZoomFactor(zoom_mode);
            mMatchSize = new Point((int) (mMatchSize.x * zoom_factor), (int) (mMatchSize.y * zoom_factor));

        } else
            mPageContainer.mStatus.mScale = zoom_factor;

        return zoom_factor;
    }

    /**
     * Zoom modes 1 and 2 take precedence, then the custom minimum zoom mode, and otherwise the
     * smaller fit against the screen size. The scale is kept only if this page truncates to at
     * least one pixel per side. For example, 0.001 on a 500-unit page gives 0 and triggers the
     * fallback.
     */
    private float calculateContinuousMatchScale() {
        int mode = mDocViewer.getViewStatus().mZoomMode;
        PointF maxWidthSize = mDocManager.getMaxWidthSize();
        PointF pageSize = mDocManager.getMaxHeightSize();
        float maxWidth = maxWidthSize.x;
        float maxHeight = pageSize.y;
        float scale;
        if (mode == 1)
            scale = (mPageContainer.getWidth() - mPageContainer.getPageSpace()) / 2.0f / maxWidth;
        else if (mode == 2)
            scale = (mPageContainer.getHeight()) / maxHeight;
        else if (mDocViewer.getViewStatus().mCustomMinZoomMode == 1)
            scale = (mPageContainer.getWidth() - mPageContainer.getPageSpace()) / 2.0f / maxWidth;
        else if (mDocViewer.getViewStatus().mCustomMinZoomMode == 2)
            scale = (mPageContainer.getHeight()) / maxHeight;
        else {
            float x_zf = (mDocViewer.getScreenWidth() - mPageContainer.getPageSpace()) / 2.0f / maxWidth;
            float y_zf = (mDocViewer.getScreenHeight()) / maxHeight;
            scale = Math.min(x_zf, y_zf);
        }
        Point matchSize = new Point((int) (scale * mPageSize.x), (int) (scale * mPageSize.y));
        if (matchSize.x > 0 && matchSize.y > 0)
            return scale;
        else
            return calculateFacingMatchScale();
    }

    /**
     * Same choice of fit, measured against this page's own size and the raw screen height. It
     * makes no size check.
     */
    private float calculateFacingMatchScale() {
        int mode = mDocViewer.getViewStatus().mZoomMode;
        float maxWidth = mPageSize.x;
        float maxHeight = mPageSize.y;
        float scale;
        if (mode == 1)
            scale = (mPageContainer.getWidth() - mPageContainer.getPageSpace()) / 2.0f / maxWidth;
        else if (mode == 2)
            scale = (mPageContainer.getHeight()) / maxHeight;
        else if (mDocViewer.getViewStatus().mCustomMinZoomMode == 1)
            scale = (mPageContainer.getWidth() - mPageContainer.getPageSpace()) / 2.0f / maxWidth;
        else if (mDocViewer.getViewStatus().mCustomMinZoomMode == 2)
            scale = (mPageContainer.getHeight()) / maxHeight;
        else {
            float x_zf = (mDocViewer.getScreenWidth() - mPageContainer.getPageSpace()) / 2.0f / maxWidth;
            float y_zf = (mDocViewer.getRawScreenHeight()) / maxHeight;
            scale = Math.min(x_zf, y_zf);
        }
        return scale;
    }

    /**
     * Expresses this page's fit as a multiple of the match scale. Mode 0 returns the container's
     * minimum zoom directly, and unknown modes return 1.
     */
    private float calculateFacingZoomFactor(int zoomMode) {
        float match_scale = calculateMatchScale();
        float scale;
        switch (zoomMode) {
            case 1:
                scale = (mPageContainer.getWidth() - mPageContainer.getPageSpace()) / 2.0f / mPageSize.x;
                scale = scale / match_scale;
                break;
            case 2:
                scale = (mPageContainer.getHeight()) / mPageSize.y;
                scale = scale / match_scale;
                break;
            case 3:
                float x_scale = (mPageContainer.getWidth() - mPageContainer.getPageSpace()) / 2.0f / mPageSize.x;
                float y_scale = (mPageContainer.getHeight()) / mPageSize.y;
                scale = Math.min(x_scale, y_scale);
                scale = scale / match_scale;
                break;
            case 0:
                scale = mPageContainer.getMinZoomScale() * 1.0f;
                break;
            default:
                scale = 1.0f;
                break;
        }
        return scale;
    }

    private float calculateZoomFactor(int zoomMode) {
        if (mPageContainer.mStatus.mIsContinuous)
            return calculateContinueZoomFactor(zoomMode);
        else
            return calculateFacingZoomFactor(zoomMode);
    }

    @Override
    protected float calculateMatchScale() {
        if (mPageContainer.mStatus.mIsContinuous)
            return calculateContinuousMatchScale();
        else
            return calculateFacingMatchScale();
    }

    @Override
    protected Point calculateMatchSize() {
        // Truncates toward zero: a 612 by 792 page at scale 1.3 becomes 795 by 1029.
        return new Point((int) (mPageSize.x * (mMatchScale)), (int) (mPageSize.y * (mMatchScale)));
    }

    @Override
    void drawBackground(Canvas canvas) {
        // Keeps only the part of the container that overlaps this view, so a view outside the
        // container draws nothing.
        stv_drawarea.set(0, 0, mPageContainer.getWidth(), mPageContainer.getHeight());
        if (!stv_drawarea.intersect(mRect.left, mRect.top, mRect.right, mRect.bottom))
            return;

        // Make the visible area relative to this view.
        stv_drawarea.offset(-mRect.left, -mRect.top);

        canvas.getClipBounds(stv_cliprect);

        // Narrowed further to the canvas clip, so only that region is filled.
        if (!stv_drawarea.intersect(stv_cliprect.left, stv_cliprect.top, stv_cliprect.right, stv_cliprect.bottom))
            return;

        Paint paint = new Paint();
        // Views with a negative index get a new, fully transparent paint. Other views reuse mPaint
        // with the day color or the night-mode background color.
        if (mViewIndex < 0)
            paint.setColor(Color.argb(0, 233, 240, 238));
        else {
            if (!mDocViewer.getViewStatus().mNightMode) {
                mPaint.setColor(Color.argb(255, 233, 240, 238));
            } else
                mPaint.setColor(mDocViewer.getViewStatus().mBackColor);
            paint = mPaint;
        }

        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(stv_drawarea, paint);
    }

    /**
     * Calculate patch size.
     *
     * @param parentWidth
     * @param parentHeight
     */
    @Override
    protected void measure(int parentWidth, int parentHeight) {
        // Re-measures only on the first call or when the parent size differs. Left and top stay
        // put. mPatchViewSize keeps the first measured size.
        if (!mIsMeasured || mRect.width() != parentWidth || mRect.height() != parentHeight) {
            mRect.right = mRect.left + parentWidth;
            mRect.bottom = mRect.top + parentHeight;

            if (!mIsMeasured) {
                mIsMeasured = true;
                mPatchViewSize.set(mRect.width(), mRect.height());
            }
        }
    }

    @Override
    protected void onParentSizeChanged() {
        // A display scale sitting exactly at the container minimum stays unchanged. Otherwise mode
        // 0 keeps the on-screen size, clamped to the zoom limits. For example, a display scale of
        // 2.0 with the match scale going from 0.5 to 0.4 gives 2.5.
        if (!mIsBlank) {
            float last_scale = mMatchScale;
            mMatchScale = calculateMatchScale();
            mMatchSize = calculateMatchSize();
            if (mDispScale != mPageContainer.getMinZoomScale()) {
                int mode = mPageContainer.mStatus.mZoomMode;
                if (mode != 0) {
                    mDispScale = calculateZoomFactor(mode);
                } else

                {
                    mDispScale = Math.min(mPageContainer.getMaxZoomScale(), Math.max(mPageContainer.getMinZoomScale(), mDispScale * last_scale / mMatchScale));
                }
            }
        }
    }

    /**
     * Init PageViews Size
     *
     * @param pageIndex
     * @param pdfPageSize
     * @param pageSize
     */
    @Override
    protected void setPage(int pageIndex, PointF pdfPageSize, PointF pageSize) {
        // mPageSize must be set before calculateMatchScale and calculateMatchSize read it. The
        // display scale resets to 1 on every call.
        mIsBlank = false;
        mPdfPageSize.set(pdfPageSize);
        mPageSize.set(pageSize);
        mMatchScale = calculateMatchScale();
        mMatchSize = calculateMatchSize();
        mDispScale = 1.0f;
        boolean pageIndexSame = false;
        if (mPageIndex == pageIndex)
            pageIndexSame = true;
        else
            mPageIndex = pageIndex;
        updateBackImage(false);
        mPageContainer.onPageLoaded(mPageIndex);

        // A layout request is made only when the same index is set again. A new index gets just
        // the onPageLoaded notification above.
        if (pageIndexSame) {
            mPageContainer.requestLayout(FacingModePageView.this);
        }
    }
}
