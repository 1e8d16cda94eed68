package com.zaltero.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.zaltero.sdk.pdf.PDFDoc;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The viewer's page area: lays the pages out by layout mode (single, facing, cover, reflow;
 * continuous or one screen at a time), keeps the scroll position and zoom scale in {@link #mStatus},
 * keeps a page view for each page on screen and next to it, converts between page and view
 * positions and turns touches into scrolling, flinging and zooming. It posts itself as a Runnable
 * for the layout and animation passes.
 * <p>
 * Scroll positions are in the layout's own pixels: the layout places every page (and every view
 * appended after the pages) in one plane, and the screen shows the part of it that starts at
 * (mScrollX, mScrollY). mStatus.posX and posY are the current page's top-left corner seen from the
 * screen's top-left corner.
 */
class PageContainer extends ViewGroup implements Runnable {
    ViewStatus mStatus;

    private final PDFViewCtrl mViewCtrl;
    private DocManager mDocManager;
    private PDFDoc mDoc;
    private PageLayouter mLayouter;

    // page views by page index: the pages on screen and one row before and after
    private final SparseArray<AbstractPageView> mPageViews = new SparseArray<AbstractPageView>();
    private int[] mVisiblePages = new int[0];
    // views appended after the document's pages, shown as pages of their own
    private final ArrayList<CustomView> mCustomViews = new ArrayList<CustomView>();
    // page sizes in PDF units for pages that have no page view
    private final SparseArray<PointF> mSizeCache = new SparseArray<PointF>();

    private int mScrollX;
    private int mScrollY;
    private int mHSpace;
    private int mVSpace;
    private final Rect mBoundaryOffset = new Rect();
    private int mGestureLockFlags = PDFViewCtrl.GESTURE_LOCK_NONE;
    private boolean mIsFoldableDevice;
    private boolean mNeedLayout;

    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private boolean mIsScaling;

    PageContainer(Context context, PDFViewCtrl viewCtrl) {
        super(context);
        mViewCtrl = viewCtrl;
        mStatus = new ViewStatus();
        mHSpace = mStatus.mPageGap;
        mVSpace = mStatus.mPageGap;
        mScroller = new Scroller(context);
        GestureHandler handler = new GestureHandler();
        mGestureDetector = new GestureDetector(context, handler);
        mGestureDetector.setOnDoubleTapListener(handler);
        mScaleDetector = new ScaleGestureDetector(context, handler);
        setWillNotDraw(false);
    }

    // ---- document ----

    void loadDoc(DocManager docManager, PDFDoc doc, int errCode) {
        mDocManager = docManager;
        mDoc = doc;
        mScrollX = 0;
        mScrollY = 0;
        removeAllPages();
        mSizeCache.clear();
        mLayouter = new PageLayouter();
        _layoutPages();
        mViewCtrl.onDocumentOpened(doc, errCode);
    }

    void unloadDocument() {
        mScroller.forceFinished(true);
        mStatus.mAutoStatus = PDFViewCtrl.AUTO_NONE;
        removeAllPages();
        mSizeCache.clear();
        mLayouter = null;
        mDoc = null;
        mStatus.isOpened = false;
        mScrollX = 0;
        mScrollY = 0;
        invalidate();
    }

    void _release() {
        removeCallbacks(this);
        for (CustomView cv : mCustomViews) {
            cv.releaseResources();
            removeView(cv.mCustomView);
        }
        mCustomViews.clear();
        mDocManager = null;
    }

    boolean isDocumentOpened() {
        return mStatus != null && mStatus.isOpened && mLayouter != null;
    }

    PageLayouter getPageLayouter() {
        return mLayouter;
    }

    void appendView(int index, View view) {
        CustomView cv = new CustomView(mViewCtrl, mDocManager, this, view);
        int pos = Math.max(0, Math.min(index, mCustomViews.size()));
        mCustomViews.add(pos, cv);
        addView(view);
        if (isDocumentOpened()) {
            _layoutPages();
        }
    }

    void measureCustomizedViews() {
        for (CustomView cv : mCustomViews) {
            cv.mCustomView.measure(MeasureSpec.makeMeasureSpec(cv.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cv.getHeight(), MeasureSpec.EXACTLY));
        }
    }

    // ---- page views ----

    private int pageCount() {
        return mDoc == null ? 0 : mViewCtrl.getPageCount();
    }

    private boolean isReflow() {
        return mStatus.mPageLayoutMode == PDFViewCtrl.PAGELAYOUTMODE_REFLOW;
    }

    private boolean isTwoUp() {
        return mStatus.mPageLayoutMode == PDFViewCtrl.PAGELAYOUTMODE_FACING
                || mStatus.mPageLayoutMode == PDFViewCtrl.PAGELAYOUTMODE_COVER;
    }

    private float currentScale() {
        return isReflow() ? mStatus.mReflowScale : mStatus.mScale;
    }

    AbstractPageView getPageViewFromPageIndex(int index) {
        if (!isDocumentOpened()) {
            return null;
        }
        for (int v : mVisiblePages) {
            if (v == index) {
                return mPageViews.get(index);
            }
        }
        return null;
    }

    AbstractPageView getPageViewAtPoint(Point point) {
        int index = getPageIndex(new PointF(point.x, point.y));
        return index < 0 ? null : getPageViewFromPageIndex(index);
    }

    int getPageIndex(PointF docViewerPoint) {
        if (!isDocumentOpened()) {
            return -1;
        }
        for (int index : mVisiblePages) {
            Rect r = mLayouter.rectOf(index);
            if (r != null && r.contains((int) docViewerPoint.x + mScrollX, (int) docViewerPoint.y + mScrollY)) {
                return index;
            }
        }
        return -1;
    }

    int[] getVisiblePages() {
        return mVisiblePages.clone();
    }

    int[] getCachePages() {
        int[] pages = new int[mPageViews.size()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = mPageViews.keyAt(i);
        }
        return pages;
    }

    int getCurrentPageIndex() {
        return mStatus.curPageIndex;
    }

    private AbstractPageView createPageView() {
        if (isReflow()) {
            return new ReflowPageView(mViewCtrl, mDocManager, this);
        } else if (isTwoUp()) {
            return new FacingModePageView(mViewCtrl, mDocManager, this);
        }
        return new PanelPageView(mViewCtrl, mDocManager, this);
    }

    /**
     * Makes the page view of a document page: blank at the PDF size until the page's display size
     * is known (at once when cached, else when DocManager's size task answers through setPage).
     */
    private AbstractPageView loadPageView(int index) {
        AbstractPageView view = createPageView();
        PointF pdfSize = mDocManager.getPdfPageSize(index);
        if (pdfSize == null || pdfSize.x <= 0 || pdfSize.y <= 0) {
            pdfSize = new PointF(ViewStatus.mDefPageWidth, ViewStatus.mDefPageHeight);
        }
        view.blank(index, pdfSize);
        mPageViews.put(index, view);
        PointF size = mDocManager.getPageSize(index, view);
        if (size != null && size.x > 0 && size.y > 0) {
            view.setPage(index, pdfSize, size);
        }
        return view;
    }

    void removeAllPages() {
        for (int i = 0; i < mPageViews.size(); i++) {
            mPageViews.valueAt(i).releaseResources();
        }
        mPageViews.clear();
        for (int index : mVisiblePages) {
            mViewCtrl.onPageInvisible(index);
        }
        mVisiblePages = new int[0];
    }

    /**
     * Called by a page view when its page size is known: the layout is redone in the next pass.
     */
    void onPageLoaded(int index) {
        mSizeCache.remove(index);
        scheduleLayout();
    }

    void requestLayout(AbstractPageView pageView) {
        if (pageView != null && mPageViews.get(pageView.getPageIndex()) == pageView) {
            scheduleLayout();
        }
    }

    private void scheduleLayout() {
        if (!mNeedLayout) {
            mNeedLayout = true;
            post(this);
        }
    }

    // ---- sizes and scales ----

    float getMinZoomScale() {
        return mStatus.mMinZoomScale;
    }

    float getMaxZoomScale() {
        return mStatus.mMaxZoomScale;
    }

    void setMinZoomScale(float scale) {
        mStatus.mMinZoomScale = scale;
        if (mStatus.mScale < scale) {
            setZoom(new Point(0, 0), scale);
        }
    }

    void setMaxZoomScale(float scale) {
        mStatus.mMaxZoomScale = scale;
        if (mStatus.mScale > scale) {
            setZoom(new Point(0, 0), scale);
        }
    }

    int getPageSpace() {
        return mHSpace;
    }

    void setPageSpace(int space) {
        setPageSpace(space, space);
    }

    void setPageSpace(int hSpace, int vSpace) {
        mHSpace = hSpace;
        mVSpace = vSpace;
        mStatus.mPageGap = vSpace;
        if (isDocumentOpened()) {
            for (int i = 0; i < mPageViews.size(); i++) {
                mPageViews.valueAt(i).onParentSizeChanged();
            }
            relayoutKeeping(new Point(0, 0));
        }
    }

    /**
     * The scale that fits a page of the given size to the container by the zoom mode: the width
     * (half of it less the page space for two pages a row), the height, or both.
     */
    float getPageMatchScale(int index, float width, float height) {
        AbstractPageView view = mPageViews.get(index);
        if (view != null && !view.mIsBlank) {
            return view.getMatchPageScale();
        }
        if (width <= 0 || height <= 0) {
            return 1.0f;
        }
        if (isReflow()) {
            return (getWidth() - 20) / width;
        }
        float availWidth = isTwoUp() ? (getWidth() - getPageSpace()) / 2.0f : getWidth();
        int mode = mStatus.mZoomMode == PDFViewCtrl.ZOOMMODE_CUSTOMIZE ? mStatus.mCustomMinZoomMode : mStatus.mZoomMode;
        switch (mode) {
            case PDFViewCtrl.ZOOMMODE_FITWIDTH:
                return availWidth / width;
            case PDFViewCtrl.ZOOMMODE_FITHEIGHT:
                return getHeight() / height;
            default:
                return Math.min(availWidth / width, getHeight() / height);
        }
    }

    float getPageScale(int index) {
        AbstractPageView view = mPageViews.get(index);
        if (view != null && !view.mIsBlank) {
            return view.getDisplayScale();
        }
        return currentScale();
    }

    /**
     * The size of a page on screen: its match size times the zoom scale.
     */
    private Point pageViewSize(int index) {
        float scale = currentScale();
        AbstractPageView view = mPageViews.get(index);
        if (view != null && !view.mIsBlank) {
            Point match = view.getMatchPageSize();
            return new Point(Math.max(1, (int) (match.x * scale)), Math.max(1, (int) (match.y * scale)));
        }
        PointF size = mSizeCache.get(index);
        if (size == null) {
            DocManager.PageProp prop = mDocManager.getPageSizes().get(index);
            if (prop != null && prop.mDispPageSize != null) {
                size = new PointF(prop.mDispPageSize.x, prop.mDispPageSize.y);
            } else {
                size = mViewCtrl.getPageSize(index);
            }
            if (size == null || size.x <= 0 || size.y <= 0) {
                size = new PointF(ViewStatus.mDefPageWidth, ViewStatus.mDefPageHeight);
            }
            mSizeCache.put(index, size);
        }
        float match = getPageMatchScale(index, size.x, size.y);
        if (isReflow()) {
            return new Point(Math.max(1, (int) (getWidth() * scale)), Math.max(1, (int) ((size.y * match + 40) * scale)));
        }
        return new Point(Math.max(1, (int) (size.x * match * scale)), Math.max(1, (int) (size.y * match * scale)));
    }

    // ---- layout ----

    void layout2(int l, int t, int r, int b) {
        int oldWidth = getWidth();
        int oldHeight = getHeight();
        layout(l, t, r, b);
        if ((oldWidth != r - l || oldHeight != b - t) && isDocumentOpened()) {
            for (int i = 0; i < mPageViews.size(); i++) {
                mPageViews.valueAt(i).onParentSizeChanged();
            }
            mSizeCache.clear();
            relayoutKeeping(new Point(0, 0));
            settleForScale();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // the appended views are placed by their page views (CustomView) in layoutPageViews
    }

    /**
     * Lays all pages out again at their present sizes and puts the page views in place, keeping the
     * current page where it is on screen.
     */
    void _layoutPages() {
        if (!isDocumentOpened() || mDocManager == null) {
            return;
        }
        int index = mStatus.curPageIndex;
        int posX = mStatus.posX;
        int posY = mStatus.posY;
        buildLayout();
        if (index >= 0 && index < mLayouter.count()) {
            Rect r = mLayouter.rectOf(index);
            mScrollX = r.left - posX;
            mScrollY = r.top - posY;
            mLayouter.currentRow = mLayouter.rowOf(index);
        }
        applyScroll(mScrollX, mScrollY);
    }

    private void buildLayout() {
        int count = pageCount();
        Point[] sizes = new Point[count + mCustomViews.size()];
        for (int i = 0; i < count; i++) {
            sizes[i] = pageViewSize(i);
        }
        for (int i = 0; i < mCustomViews.size(); i++) {
            CustomView cv = mCustomViews.get(i);
            sizes[count + i] = new Point(Math.max(1, cv.getWidth()), Math.max(1, cv.getHeight()));
        }
        mLayouter.build(sizes, count, isReflow() ? PDFViewCtrl.PAGELAYOUTMODE_SINGLE : mStatus.mPageLayoutMode,
                mStatus.mPageBinding == PDFViewCtrl.RIGHT_EDGE, mStatus.mIsContinuous || isReflow(),
                mHSpace, mVSpace, getWidth(), getHeight());
    }

    /**
     * Rebuilds the layout and scrolls so that the layout point under the given screen point stays
     * under it (it is kept as a position within its page).
     */
    private void relayoutKeeping(Point screenPoint) {
        if (!isDocumentOpened() || mDocManager == null) {
            return;
        }
        int x = screenPoint.x + mScrollX;
        int y = screenPoint.y + mScrollY;
        int index = mLayouter.pageAt(x, y);
        if (index < 0) {
            index = mStatus.curPageIndex;
        }
        Rect old = mLayouter.rectOf(index);
        float fx = old == null || old.width() == 0 ? 0 : (x - old.left) / (float) old.width();
        float fy = old == null || old.height() == 0 ? 0 : (y - old.top) / (float) old.height();
        buildLayout();
        Rect r = mLayouter.rectOf(index);
        if (r != null) {
            mLayouter.currentRow = mLayouter.rowOf(index);
            mScrollX = (int) (r.left + fx * r.width()) - screenPoint.x;
            mScrollY = (int) (r.top + fy * r.height()) - screenPoint.y;
        }
        applyScroll(mScrollX, mScrollY);
    }

    void refreshLayout(Point point) {
        removeAllPages();
        mSizeCache.clear();
        relayoutKeeping(point);
    }

    /**
     * Moves the screen to the given layout position (kept within the scroll range), updates the
     * current page and puts the page views in place.
     */
    private void applyScroll(int x, int y) {
        if (mLayouter == null || mLayouter.rowCount() == 0) {
            return;
        }
        Rect range = scrollRange();
        mScrollX = Math.max(range.left, Math.min(x, range.right));
        mScrollY = Math.max(range.top, Math.min(y, range.bottom));
        updateCurrentPage();
        layoutPageViews();
        invalidate();
    }

    private Rect scrollRange() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        Rect range = new Rect();
        range.left = -mBoundaryOffset.left;
        range.right = Math.max(range.left, mLayouter.width - viewWidth + mBoundaryOffset.right);
        if (mLayouter.continuous) {
            range.top = -mBoundaryOffset.top;
            range.bottom = Math.max(range.top, mLayouter.height - viewHeight + mBoundaryOffset.bottom);
        } else {
            int row = Math.max(0, Math.min(mLayouter.currentRow, mLayouter.rowCount() - 1));
            range.top = mLayouter.screenTop(row) - mBoundaryOffset.top;
            range.bottom = Math.max(range.top, mLayouter.screenBottom(row) - viewHeight + mBoundaryOffset.bottom);
        }
        return range;
    }

    private void updateCurrentPage() {
        int old = mStatus.curPageIndex;
        int index;
        if (mLayouter.continuous) {
            // the row at the top of the screen, or the next one when less than half of it shows
            int row = mLayouter.rowAtY(mScrollY);
            int top = mLayouter.screenTop(row);
            int bottom = mLayouter.screenBottom(row);
            if (bottom - mScrollY < (bottom - top) / 2 && row + 1 < mLayouter.rowCount()
                    && mLayouter.screenTop(row + 1) < mScrollY + getHeight()) {
                row++;
            }
            index = mLayouter.firstPageOfRow(row);
        } else {
            index = mLayouter.firstPageOfRow(mLayouter.currentRow);
        }
        if (index < 0 || index >= pageCount()) {
            index = Math.max(0, Math.min(old, pageCount() - 1));
        }
        Rect r = mLayouter.rectOf(index);
        mStatus.curPageIndex = index;
        if (r != null) {
            mStatus.posX = r.left - mScrollX;
            mStatus.posY = r.top - mScrollY;
        }
        if (old != index) {
            mViewCtrl.onPageChanged(old, index);
        }
    }

    /**
     * Keeps a page view for each page on screen and for the rows just before and after, sized and
     * placed at its layout rect less the scroll position; the rest are released.
     */
    private void layoutPageViews() {
        int viewHeight = getHeight();
        int firstRow = mLayouter.rowAtY(mScrollY);
        int lastRow = mLayouter.rowAtY(mScrollY + viewHeight);
        if (!mLayouter.continuous) {
            firstRow = lastRow = mLayouter.currentRow;
        }
        int cacheFirst = Math.max(0, firstRow - 1);
        int cacheLast = Math.min(mLayouter.rowCount() - 1, lastRow + 1);
        int count = pageCount();

        SparseArray<AbstractPageView> keep = new SparseArray<AbstractPageView>();
        for (int row = cacheFirst; row <= cacheLast; row++) {
            for (int index : mLayouter.pagesOfRow(row)) {
                if (index >= count) {
                    continue;
                }
                AbstractPageView view = mPageViews.get(index);
                if (view == null) {
                    view = loadPageView(index);
                }
                keep.put(index, view);
            }
        }
        for (int i = 0; i < mPageViews.size(); i++) {
            if (keep.get(mPageViews.keyAt(i)) == null) {
                mPageViews.valueAt(i).releaseResources();
            }
        }
        mPageViews.clear();
        for (int i = 0; i < keep.size(); i++) {
            mPageViews.put(keep.keyAt(i), keep.valueAt(i));
        }

        Rect screen = new Rect(mScrollX, mScrollY, mScrollX + getWidth(), mScrollY + viewHeight);
        ArrayList<Integer> visible = new ArrayList<Integer>();
        float scale = currentScale();
        for (int i = 0; i < mPageViews.size(); i++) {
            int index = mPageViews.keyAt(i);
            AbstractPageView view = mPageViews.valueAt(i);
            Rect r = mLayouter.rectOf(index);
            if (r == null) {
                continue;
            }
            view.setDisplayScale(scale);
            view.measure(r.width(), r.height());
            view.layout(r.left - mScrollX, r.top - mScrollY, r.right - mScrollX, r.bottom - mScrollY);
            if (Rect.intersects(r, screen)) {
                visible.add(index);
            }
        }
        for (int i = 0; i < mCustomViews.size(); i++) {
            CustomView cv = mCustomViews.get(i);
            Rect r = mLayouter.rectOf(count + i);
            if (r == null) {
                continue;
            }
            if (cv.mIsBlank) {
                PointF size = new PointF(cv.getWidth(), cv.getHeight());
                cv.setPage(count + i, size, size);
            }
            cv.layout(r.left - mScrollX, r.top - mScrollY, r.right - mScrollX, r.bottom - mScrollY);
        }

        int[] now = new int[visible.size()];
        for (int i = 0; i < now.length; i++) {
            now[i] = visible.get(i);
        }
        Arrays.sort(now);
        int[] before = mVisiblePages;
        mVisiblePages = now;
        for (int index : before) {
            if (Arrays.binarySearch(now, index) < 0) {
                mViewCtrl.onPageInvisible(index);
            }
        }
        for (int index : now) {
            if (Arrays.binarySearch(before, index) < 0) {
                mViewCtrl.onPageVisible(index);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDocumentOpened()) {
            return;
        }
        for (int index : mVisiblePages) {
            AbstractPageView view = mPageViews.get(index);
            if (view != null) {
                view.onDraw(canvas);
            }
        }
    }

    /**
     * The layout and animation pass: redoes the layout a page view asked for, moves a fling or
     * page slide one step on (posting itself again until it ends), and redraws.
     */
    @Override
    public void run() {
        if (mNeedLayout) {
            mNeedLayout = false;
            _layoutPages();
            // page sizes came in: the page views render at their new sizes
            settleForScale();
        }
        if (mStatus.mAutoStatus != PDFViewCtrl.AUTO_NONE) {
            if (mScroller.computeScrollOffset()) {
                applyScroll(mScroller.getCurrX(), mScroller.getCurrY());
                post(this);
            } else {
                int status = mStatus.mAutoStatus;
                mStatus.mAutoStatus = PDFViewCtrl.AUTO_NONE;
                settleForScroll();
                mViewCtrl.onPageAutoEventEnd(status);
            }
        }
        invalidate();
    }

    boolean isAutoScrolling() {
        return mStatus.mAutoStatus != PDFViewCtrl.AUTO_NONE;
    }

    private void startAutoScroll(int status) {
        mStatus.mAutoStatus = status;
        mViewCtrl.onPageAutoEventStart(status);
        post(this);
    }

    private void stopAutoScroll() {
        if (mStatus.mAutoStatus != PDFViewCtrl.AUTO_NONE) {
            mScroller.forceFinished(true);
            int status = mStatus.mAutoStatus;
            mStatus.mAutoStatus = PDFViewCtrl.AUTO_NONE;
            mViewCtrl.onPageAutoEventEnd(status);
        }
    }

    private void settleForScroll() {
        for (int i = 0; i < mPageViews.size(); i++) {
            mPageViews.valueAt(i).onSettleForScroll();
        }
    }

    private void settleForScale() {
        for (int i = 0; i < mPageViews.size(); i++) {
            mPageViews.valueAt(i).onSettleForScale();
        }
    }

    // ---- scroll position ----

    int getHScrollPos() {
        return mScrollX;
    }

    int getVScrollPos() {
        return mScrollY;
    }

    int getHScrollRange() {
        return mLayouter == null ? 0 : Math.max(mLayouter.width, getWidth());
    }

    int getVScrollRange() {
        return mLayouter == null ? 0 : Math.max(mLayouter.height, getHeight());
    }

    void setHScrollPos(int x) {
        applyScroll(x, mScrollY);
        settleForScroll();
    }

    void setVScrollPos(int y) {
        if (mLayouter != null && !mLayouter.continuous) {
            mLayouter.currentRow = mLayouter.rowAtY(y);
        }
        applyScroll(mScrollX, y);
        settleForScroll();
    }

    void scrollPage(float dx, float dy) {
        applyScroll(mScrollX + (int) dx, mScrollY + (int) dy);
    }

    void offsetScrollBoundary(int left, int top, int right, int bottom) {
        mBoundaryOffset.set(left, top, right, bottom);
        if (isDocumentOpened()) {
            applyScroll(mScrollX, mScrollY);
        }
    }

    /**
     * Shows the page with its top-left corner at (x, y) on screen (x, y are at most 0 to show a
     * point inside the page).
     */
    void gotoPosition(int index, float x, float y) {
        if (!isDocumentOpened() || index < 0 || index >= pageCount()) {
            return;
        }
        stopAutoScroll();
        mLayouter.currentRow = mLayouter.rowOf(index);
        Rect r = mLayouter.rectOf(index);
        applyScroll(r.left - (int) x, r.top - (int) y);
        settleForScroll();
    }

    void gotoPage(int index) {
        if (!isDocumentOpened() || index < 0 || index >= pageCount()) {
            return;
        }
        stopAutoScroll();
        mLayouter.currentRow = mLayouter.rowOf(index);
        applyScroll(mScrollX, mLayouter.rectOf(index).top);
        settleForScroll();
    }

    void slideToNextScreen(boolean animate) {
        slideScreen(1, animate);
    }

    void slideToPreviousScreen(boolean animate) {
        slideScreen(-1, animate);
    }

    private void slideScreen(int direction, boolean animate) {
        if (!isDocumentOpened()) {
            return;
        }
        int old = mStatus.curPageIndex;
        if (mLayouter.continuous) {
            int dy = direction * Math.max(1, getHeight() - mVSpace);
            if (animate) {
                mScroller.forceFinished(true);
                Rect range = scrollRange();
                int target = Math.max(range.top, Math.min(mScrollY + dy, range.bottom));
                mScroller.startScroll(mScrollX, mScrollY, 0, target - mScrollY);
                startAutoScroll(PDFViewCtrl.AUTO_SCROLL_TURNPAGE);
            } else {
                applyScroll(mScrollX, mScrollY + dy);
                settleForScroll();
            }
        } else {
            int row = mLayouter.currentRow + direction;
            if (row < 0 || row >= mLayouter.rowCount() || mLayouter.firstPageOfRow(row) >= pageCount()) {
                return;
            }
            mLayouter.currentRow = row;
            applyScroll(mScrollX, mLayouter.screenTop(row));
            settleForScroll();
        }
        if (old != mStatus.curPageIndex) {
            mViewCtrl.onPageSwiped(old, mStatus.curPageIndex);
        }
    }

    // ---- zoom and modes ----

    int getZoomMode() {
        return mStatus.mZoomMode;
    }

    void setZoom(Point docViewerPt, float zoom) {
        if (isReflow()) {
            mStatus.mReflowScale = zoom;
        } else {
            mStatus.mScale = zoom;
        }
        if (!isDocumentOpened()) {
            return;
        }
        relayoutKeeping(docViewerPt);
        settleForScale();
    }

    void setZoomMode(int zoomMode) {
        mStatus.mZoomMode = zoomMode;
        if (zoomMode != PDFViewCtrl.ZOOMMODE_CUSTOMIZE) {
            mStatus.mCustomMinZoomMode = zoomMode;
            mStatus.mScale = Math.max(mStatus.mMinZoomScale, Math.min(1.0f, mStatus.mMaxZoomScale));
        }
        if (!isDocumentOpened()) {
            return;
        }
        for (int i = 0; i < mPageViews.size(); i++) {
            mPageViews.valueAt(i).onParentSizeChanged();
        }
        mSizeCache.clear();
        relayoutKeeping(new Point(0, 0));
        settleForScale();
    }

    /**
     * Zooms so that the rect of a page (PDF coordinates) fills the screen by the fit mode, and
     * shows it at the top-left corner.
     */
    void zoomToRect(int index, RectF pageRect, int fitMode) {
        if (!isDocumentOpened() || pageRect == null || index < 0 || index >= pageCount()) {
            return;
        }
        RectF rect = new RectF(pageRect);
        if (!mDocManager.docToPageViewRect(mPageViews.get(index), index, rect)) {
            return;
        }
        rect.sort();
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        float fx = getWidth() / rect.width();
        float fy = getHeight() / rect.height();
        float factor;
        if (fitMode == PDFViewCtrl.ZOOM_FITRECT_WIDTH) {
            factor = fx;
        } else if (fitMode == PDFViewCtrl.ZOOM_FITRECT_HEIGHT) {
            factor = fy;
        } else {
            factor = Math.min(fx, fy);
        }
        float oldScale = mStatus.mScale;
        float zoom = Math.max(mStatus.mMinZoomScale, Math.min(oldScale * factor, mStatus.mMaxZoomScale));
        mStatus.mZoomMode = PDFViewCtrl.ZOOMMODE_CUSTOMIZE;
        mStatus.mScale = zoom;
        buildLayout();
        float f = zoom / oldScale;
        mLayouter.currentRow = mLayouter.rowOf(index);
        Rect r = mLayouter.rectOf(index);
        applyScroll(r.left + (int) (rect.left * f), r.top + (int) (rect.top * f));
        settleForScale();
    }

    void setPageLayoutMode(int mode) {
        int old = mStatus.mPageLayoutMode;
        mStatus.mPageLayoutMode = mode;
        if (isDocumentOpened()) {
            mDocManager.mPageSizes.clear();
            removeAllPages();
            mSizeCache.clear();
            _layoutPages();
        }
        mViewCtrl.onLayoutModechanged(old, mode);
    }

    void setContinuous(boolean continuous) {
        mStatus.mIsContinuous = continuous;
        if (isDocumentOpened()) {
            removeAllPages();
            mSizeCache.clear();
            _layoutPages();
        }
    }

    void setReflowMode(int reflowMode) {
        mStatus.mReflowMode = reflowMode;
        if (isDocumentOpened() && isReflow()) {
            mDocManager.mPageSizes.clear();
            removeAllPages();
            _layoutPages();
        }
    }

    int getPageBinding() {
        return mStatus.mPageBinding;
    }

    void setPageBinding(int pageBinding) {
        mStatus.mPageBinding = pageBinding;
        _layoutPages();
    }

    void setNightMode(boolean night) {
        mStatus.mNightMode = night;
        for (int i = 0; i < mPageViews.size(); i++) {
            mPageViews.valueAt(i).onDaynightModeChanged();
        }
        invalidate();
    }

    void enableTurnPageBySliding(boolean enable) {
        mStatus.mIsTurnPageBySliding = enable;
    }

    void setGestureLockFlags(int flags) {
        mGestureLockFlags = flags;
    }

    void setIsFoldableDevice(boolean isFoldableDevice) {
        mIsFoldableDevice = isFoldableDevice;
    }

    // ---- crop ----

    RectF getCropRect(int index) {
        return mDocManager == null ? null : mDocManager.getCropRect(index);
    }

    boolean setCropRect(int index, RectF rect) {
        boolean done = mDocManager.setCropRect(index, rect, new PointF());
        if (index == -1) {
            removeAllPages();
        } else {
            AbstractPageView view = mPageViews.get(index);
            if (view != null) {
                PointF size = mDocManager.clacCropSize(index, rect);
                view.setPage(index, size, size);
            }
        }
        mSizeCache.clear();
        _layoutPages();
        return done;
    }

    boolean setCropMode(int cropMode) {
        mDocManager.setCropMode(cropMode);
        mDocManager.mPageSizes.clear();
        if (cropMode == PDFViewCtrl.CROPMODE_CUSTOMIZE) {
            mDocManager.reCalculateCropMaxSize();
        } else {
            mDocManager.resetCropResources();
            if (cropMode == PDFViewCtrl.CROPMODE_NONE) {
                mDocManager.calculateMaxSizeTask();
            } else {
                mDocManager.calcAllPageCropRect(cropMode);
            }
        }
        removeAllPages();
        mSizeCache.clear();
        _layoutPages();
        return true;
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mViewCtrl.onTouchEventForControls(event)) {
            return true;
        }
        return onTouchEventForDefault(event);
    }

    void capturePageViewOnTouch(MotionEvent event) {
        mStatus.mIsUserInteraction = true;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        }
    }

    /**
     * The default handling of a touch: pinch to zoom, drag to scroll, fling, and the taps and long
     * press handed to the view's listeners, each unless its gesture is locked.
     */
    boolean onTouchEventForDefault(MotionEvent event) {
        if (!isDocumentOpened()) {
            return false;
        }
        mStatus.mIsMoreThanOneFinger = event.getPointerCount() > 1;
        if ((mGestureLockFlags & PDFViewCtrl.GESTURE_LOCK_PINCH) == 0) {
            mScaleDetector.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mStatus.mAutoStatus == PDFViewCtrl.AUTO_NONE && !mIsScaling) {
            settleForScroll();
        }
        return true;
    }

    private boolean locked(int flag) {
        return (mGestureLockFlags & flag) != 0;
    }

    private class GestureHandler implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
            ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            stopAutoScroll();
            mViewCtrl.onDownForControls(e);
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            mViewCtrl.onShowPressForControls(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (locked(PDFViewCtrl.GESTURE_LOCK_SINGLE_TAP)) {
                return false;
            }
            return mViewCtrl.onSingleTapUpForControls(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mViewCtrl.onScrollForControls(e1, e2, distanceX, distanceY)) {
                return true;
            }
            if (locked(PDFViewCtrl.GESTURE_LOCK_PAN) || mIsScaling || mStatus.mIsScrollDisabled) {
                return false;
            }
            scrollPage(distanceX, distanceY);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mViewCtrl.onLongPressForDefault(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mViewCtrl.onFlingForControls(e1, e2, velocityX, velocityY)) {
                return true;
            }
            if (locked(PDFViewCtrl.GESTURE_LOCK_PAN) || mIsScaling || mLayouter == null) {
                return false;
            }
            Rect range = scrollRange();
            if (!mLayouter.continuous && mStatus.mIsTurnPageBySliding && Math.abs(velocityX) > Math.abs(velocityY)) {
                if (velocityX < 0 && mScrollX >= range.right) {
                    slideToNextScreen(true);
                    return true;
                } else if (velocityX > 0 && mScrollX <= range.left) {
                    slideToPreviousScreen(true);
                    return true;
                }
            }
            mScroller.fling(mScrollX, mScrollY, (int) -velocityX, (int) -velocityY,
                    range.left, range.right, range.top, range.bottom);
            startAutoScroll(PDFViewCtrl.AUTO_FLING);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (locked(PDFViewCtrl.GESTURE_LOCK_SINGLE_TAP)) {
                return false;
            }
            return mViewCtrl.onSingleTapConfirmedForControls(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (locked(PDFViewCtrl.GESTURE_LOCK_DOUBLE_TAP)) {
                return false;
            }
            return mViewCtrl.onDoubleTapForControls(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (locked(PDFViewCtrl.GESTURE_LOCK_DOUBLE_TAP)) {
                return false;
            }
            return mViewCtrl.onDoubleTapEventForControls(e);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (mViewCtrl.onScaleBeginForControls(detector)) {
                return true;
            }
            mIsScaling = true;
            stopAutoScroll();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (mViewCtrl.onScaleForControls(detector)) {
                return true;
            }
            float scale = currentScale() * detector.getScaleFactor();
            scale = Math.max(mStatus.mMinZoomScale, Math.min(scale, mStatus.mMaxZoomScale));
            if (!isReflow()) {
                mStatus.mZoomMode = PDFViewCtrl.ZOOMMODE_CUSTOMIZE;
                mStatus.mScale = scale;
            } else {
                mStatus.mReflowScale = scale;
            }
            relayoutKeeping(new Point((int) detector.getFocusX(), (int) detector.getFocusY()));
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            mViewCtrl.onScaleEndForControls(detector);
            if (mIsScaling) {
                mIsScaling = false;
                settleForScale();
            }
        }
    }

    /**
     * The pages' places in one plane: rows of one page (single, reflow), two pages (facing) or the
     * first page alone and then two (cover), each row centred across the widest one, pages centred
     * in their row, rows one below the other with the vertical page space between. Without
     * continuous scrolling each row is a screen of its own, at least as high as the container.
     */
    static class PageLayouter {
        private Rect[] rects = new Rect[0];
        private int[] rowOfPage = new int[0];
        private final ArrayList<int[]> rows = new ArrayList<int[]>();
        private int[] screenTops = new int[0];
        private int[] screenBottoms = new int[0];
        int width;
        int height;
        boolean continuous;
        int currentRow;

        void build(Point[] sizes, int pageCount, int layoutMode, boolean rightToLeft, boolean continuous,
                   int hSpace, int vSpace, int viewWidth, int viewHeight) {
            this.continuous = continuous;
            int n = sizes.length;
            rects = new Rect[n];
            rowOfPage = new int[n];
            rows.clear();
            int i = 0;
            while (i < n) {
                int perRow = 1;
                if (i < pageCount && (layoutMode == PDFViewCtrl.PAGELAYOUTMODE_FACING
                        || (layoutMode == PDFViewCtrl.PAGELAYOUTMODE_COVER && i > 0))) {
                    perRow = Math.min(2, pageCount - i);
                }
                int[] row = new int[perRow];
                for (int k = 0; k < perRow; k++) {
                    row[k] = i + k;
                }
                rows.add(row);
                i += perRow;
            }

            int maxRowWidth = 0;
            int[] rowWidths = new int[rows.size()];
            int[] rowHeights = new int[rows.size()];
            for (int r = 0; r < rows.size(); r++) {
                for (int index : rows.get(r)) {
                    rowWidths[r] += sizes[index].x;
                    rowHeights[r] = Math.max(rowHeights[r], sizes[index].y);
                }
                rowWidths[r] += hSpace * (rows.get(r).length - 1);
                maxRowWidth = Math.max(maxRowWidth, rowWidths[r]);
            }
            width = Math.max(maxRowWidth, viewWidth);

            screenTops = new int[rows.size()];
            screenBottoms = new int[rows.size()];
            int y = 0;
            for (int r = 0; r < rows.size(); r++) {
                int screenHeight = continuous ? rowHeights[r] : Math.max(rowHeights[r], viewHeight);
                int rowTop = y + (screenHeight - rowHeights[r]) / 2;
                int[] row = rows.get(r);
                int x = (width - rowWidths[r]) / 2;
                for (int k = 0; k < row.length; k++) {
                    int index = rightToLeft ? row[row.length - 1 - k] : row[k];
                    Point size = sizes[index];
                    int top = rowTop + (rowHeights[r] - size.y) / 2;
                    rects[index] = new Rect(x, top, x + size.x, top + size.y);
                    rowOfPage[index] = r;
                    x += size.x + hSpace;
                }
                screenTops[r] = y;
                screenBottoms[r] = y + screenHeight;
                y += screenHeight + vSpace;
            }
            height = Math.max(0, y - vSpace);
            if (continuous && height < viewHeight) {
                int dy = (viewHeight - height) / 2;
                for (Rect rect : rects) {
                    rect.offset(0, dy);
                }
                for (int r = 0; r < rows.size(); r++) {
                    screenTops[r] += dy;
                    screenBottoms[r] += dy;
                }
                height = viewHeight;
            }
            currentRow = Math.max(0, Math.min(currentRow, rows.size() - 1));
        }

        int count() {
            return rects.length;
        }

        int rowCount() {
            return rows.size();
        }

        Rect rectOf(int index) {
            return index >= 0 && index < rects.length ? rects[index] : null;
        }

        int rowOf(int index) {
            return index >= 0 && index < rowOfPage.length ? rowOfPage[index] : 0;
        }

        int[] pagesOfRow(int row) {
            return row >= 0 && row < rows.size() ? rows.get(row) : new int[0];
        }

        int firstPageOfRow(int row) {
            int[] pages = pagesOfRow(row);
            return pages.length == 0 ? -1 : pages[0];
        }

        int screenTop(int row) {
            return screenTops[row];
        }

        int screenBottom(int row) {
            return screenBottoms[row];
        }

        /**
         * The row at a layout height: the one whose screen holds it, or the nearest.
         */
        int rowAtY(int y) {
            if (rows.isEmpty()) {
                return 0;
            }
            for (int r = 0; r < rows.size(); r++) {
                if (y < screenBottoms[r]) {
                    return r;
                }
            }
            return rows.size() - 1;
        }

        int pageAt(int x, int y) {
            for (int index = 0; index < rects.length; index++) {
                if (rects[index] != null && rects[index].contains(x, y)) {
                    return index;
                }
            }
            return -1;
        }
    }
}
