/*
 * Renders a reflowed page as a grid of 512x512 bitmap patches set inside a margin of 10 pixels on
 * the left and right and 20 pixels on the top and bottom. setPage and onParentSizeChanged size the
 * patch area from the container width. _layout works out which patches the visible area needs and
 * queues DrawPageTask jobs for the missing ones, and drawPage paints the cached patches. The maps
 * mPatchs and mPatchTasks hold the current bitmaps and pending tasks keyed by patch rectangle, and
 * each layout pass swaps them with the reuse maps so that only entries still visible survive.
 */
package com.zaltero.sdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

class ReflowPageView extends AbstractPageView {

    protected ReflowPageView(PDFViewCtrl pdfViewCtrl, DocManager docMgr, PageContainer pageCtnr) {
        super(pdfViewCtrl, docMgr, pageCtnr);

        mTypeset = 2;
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();

        removeAllPatchTasks();
        removeAllPatchImages();
    }

    /**
     * Fills mPatchs and mPatchTasks for each patch in the inclusive row and column range. For each
     * patch it first reclaims a rendered bitmap or a pending task from the reuse maps, and queues
     * a new render only when neither exists.
     */
    private void addPatchTasks(int patchRowStart, int patchRowEnd, int patchColStart, int patchColEnd, boolean isSettled) {
        for (int i = patchRowStart; i <= patchRowEnd; i++) {
            for (int j = patchColStart; j <= patchColEnd; j++) {
                // patches are 512x512, clipped to the patch view size
                Rect patchRect = new Rect(j * 512,
                                          i * 512,
                                          Math.min((j + 1) * 512, mPatchViewSize.x),
                                          Math.min((i + 1) * 512, mPatchViewSize.y));

                // A range end that lands exactly on the view edge yields an empty patch and is
                // skipped; for example, a view width of 1024 gives column 2 as 1024..1024.
                if (patchRect.width() == 0 || patchRect.height() == 0) {
                    continue;
                }

                // stv_dvrect is a scratch key that the next patch overwrites, so a fresh PV_Rect
                // is built whenever an entry is actually stored.
                stv_dvrect.set(patchRect);

                // Taking the bitmap out of the reuse map keeps the cleanup at the end of _layout
                // from recycling it.
                PV_Bitmap pvBmp = mReusePatchs.get(stv_dvrect);
                if (pvBmp != null) {
                    mPatchs.put(new PV_Rect(patchRect), pvBmp);
                    mReusePatchs.remove(stv_dvrect);
                    continue;
                }

                // Likewise, a render still in flight is carried over so that _layout does not
                // cancel it.
                DrawPageTask task = mReusePatchTasks.get(stv_dvrect);
                if (task != null) {
                    mPatchTasks.put(new PV_Rect(patchRect), task);
                    mReusePatchTasks.remove(stv_dvrect);
                    continue;
                }

                // The task gets its own copy of mPatchViewSize, so the callback can tell whether
                // the patch view was resized while the task was rendering.
                task = new DrawPageTask(mDocManager,
                                        mDocManager.getDocument(),
                                        mPageIndex,
                                        mDocViewer.getPageLayoutMode(),
                                        mDocViewer.isContinuous(),
                                        (int) mPageSize.x, (int) mPageSize.y,
                                        patchRect,
                                        new Point(mPatchViewSize),
                                        4,
                                        mDocViewer.getViewStatus().mRotation,
                                        mDocViewer.getViewStatus().mNightMode,
                                        new Task.CallBack() {
                                            @Override
                                            public void result(Task task) {
                                                DrawPageTask dptask = (DrawPageTask) task;
                                                // Results are kept only if this view still shows the
                                                // page the task rendered; any other outcome falls
                                                // through and recycles the bitmap.
                                                if (mPageIndex == dptask.mPageIndex) {
                                                    stv_dvrect.set(dptask.mBmpArea);
                                                    // The pending entry is removed only if the width is
                                                    // unchanged and the map still holds this exact task,
                                                    // so a newer task for the same rectangle is not
                                                    // dropped.
                                                    if (dptask.mViewSize.x == mPatchViewSize.x &&
                                                        mPatchTasks.get(stv_dvrect) == dptask) {
                                                        mPatchTasks.remove(stv_dvrect);
                                                    }

                                                    if (dptask.exeSuccess() && !dptask.isCanceled()) {
                                                        mPatchs.put(new PV_Rect(dptask.mBmpArea), new PV_Bitmap(dptask.mBmp));

                                                        if (!mDocViewer.isAutoScrolling()) {
                                                            // The patch rectangle is shifted by the margin into
                                                            // view coordinates, so that only that region is
                                                            // redrawn.
                                                            stv_dvrect.mRect.offset(10, 20);
                                                            invalidate(stv_dvrect.mRect);
                                                        }
                                                        // Returning here hands the bitmap to mPatchs;
                                                        // failed, canceled and stale results reach the
                                                        // recycle call below instead.
                                                        return;
                                                    }
                                                }

                                                if (dptask.mBmp != null) {
                                                    mDocManager.recyclePatchBitmap(dptask.mBmp);
                                                }
                                            }
                                        });

                mDocManager.addTask(task);
                mPatchTasks.put(new PV_Rect(patchRect), task);
            }
        }
    }

    @Override
    protected void _layout(int l, int t, int r, int b, boolean changed, boolean isSettled, Event.Callback callback) {
        // mRect is stored before the early returns, so drawPage and later relayouts see the new
        // bounds even for blank pages.
        mRect.set(l, t, r, b);

        if (mIsBlank) {
            // do nothing
            return;
        }

        // While auto scrolling with this flag set, the current patches and tasks are left exactly
        // as they are.
        if (Constants.ST_FOR_AUTOSCROLL) {
            if (mDocViewer.isAutoScrolling()) {
                return;
            }
        }

        getDrawArea(stv_drawarea);

        // An empty draw area means the page is off screen, so every patch and every pending task
        // is released.
        if (stv_drawarea.width() == 0 || stv_drawarea.height() == 0) {
            removeAllPatchTasks();
            removeAllPatchImages();
            return;
        }

        getReflowDrawArea(mPatchViewSize, stv_drawarea, stv_reflow_drawarea);

        // The row and column ends are inclusive and floored by the cast, which is safe because the
        // area was clamped to non-negative values; for example, top 600 and bottom 1300 give rows
        // 1 and 2.
        int patchRowStart = (int) (stv_reflow_drawarea.top / 512.0f);
        int patchRowEnd = (int) (stv_reflow_drawarea.bottom / 512.0f);
        int patchColStart = (int) (stv_reflow_drawarea.left / 512.0f);
        int patchColEnd = (int) (stv_reflow_drawarea.right / 512.0f);

        // After the swap, last pass's entries sit in the reuse maps, addPatchTasks moves the
        // still-visible ones back, and the leftovers are released below.
        PV_HashMap<PV_Rect, PV_Bitmap> temp01 = mPatchs;
        mPatchs = mReusePatchs;
        mReusePatchs = temp01;

        PV_HashMap<PV_Rect, DrawPageTask> temp02 = mPatchTasks;
        mPatchTasks = mReusePatchTasks;
        mReusePatchTasks = temp02;

        addPatchTasks(patchRowStart, patchRowEnd, patchColStart, patchColEnd, changed);

        // Anything still left here lies outside the new area, so its bitmap is recycled and its
        // task is canceled.
        for (PV_Bitmap pvBmp : mReusePatchs.values()) {
            mDocManager.recyclePatchBitmap(pvBmp.mBitmap);
        }
        mReusePatchs.clear();

        for (DrawPageTask task : mReusePatchTasks.values()) {
            mDocManager.cancelTask(task);
        }
        mReusePatchTasks.clear();
    }

    /**
     * Maps a view-relative area into patch coordinates by removing the margin and clamping the
     * result to the patch view. For example, (0,0,720,1280) with size (700,2000) becomes
     * (-10,-20,710,1260) and then (0,0,700,1260).
     */
    private void getReflowDrawArea(Point size, RectF srcArea, RectF dstArea) {
        dstArea.set(srcArea);
        dstArea.offset(-10, -20);

        dstArea.left = Math.max(0, dstArea.left);
        dstArea.right = Math.min(size.x, dstArea.right);
        dstArea.top = Math.max(0, dstArea.top);
        dstArea.bottom = Math.min(size.y, dstArea.bottom);
    }

    @Override
    protected void drawPage(Canvas canvas) {
        // The draw area is the part of the container that this view covers, made view-relative at
        // the offset below.
        stv_drawarea.set(0, 0, mPageContainer.getWidth(), mPageContainer.getHeight());
        if (!stv_drawarea.intersect(mRect.left, mRect.top, mRect.right, mRect.bottom)) {
            // do nothing
            return;
        }

        stv_drawarea.offset(-mRect.left, -mRect.top);

        // The area is narrowed further to the canvas clip, so only exposed pixels are painted.
        canvas.getClipBounds(stv_cliprect);
        if (!stv_drawarea.intersect(stv_cliprect.left, stv_cliprect.top, stv_cliprect.right, stv_cliprect.bottom)) {
            // do nothing
            return;
        }

        mPaint.setColor(mDocViewer.getViewStatus().mBackColor);

        if (mIsBlank) {
            canvas.drawRect(stv_drawarea, mPaint);
            return;
        }

        // fill the top, bottom, left and right margins around the patches
        for (int i = 0; i < 4; i++) {
            // Case 0 is the 20-pixel top strip, 1 is the bottom strip, 2 is the 10-pixel left
            // strip and 3 is the right strip.
            if (i == 0) {
                stv_dstarea.set(0, 0, mMatchSize.x, 20);
            } else if (i == 1) {
                stv_dstarea.set(0, mMatchSize.y - 20, mMatchSize.x, mMatchSize.y);
            } else if (i == 2) {
                stv_dstarea.set(0, 0, 10, mMatchSize.y);
            } else {
                stv_dstarea.set(mMatchSize.x - 10, 0, mMatchSize.x, mMatchSize.y);
            }

            if (stv_dstarea.intersect(stv_drawarea)) {
                stv_dstarea.round(stv_dstrect);
                canvas.drawRect(stv_dstrect, mPaint);
            }
        }

        // The range is computed the same way as in _layout, so the patches drawn match those that
        // were requested.
        getReflowDrawArea(mPatchViewSize, stv_drawarea, stv_reflow_drawarea);

        int patchRowStart = (int) (stv_reflow_drawarea.top / 512.0f);
        int patchRowEnd = (int) (stv_reflow_drawarea.bottom / 512.0f);
        int patchColStart = (int) (stv_reflow_drawarea.left / 512.0f);
        int patchColEnd = (int) (stv_reflow_drawarea.right / 512.0f);

        for (int i = patchRowStart; i <= patchRowEnd; i++) {
            for (int j = patchColStart; j <= patchColEnd; j++) {
                stv_dvrect.set(j * 512,
								i * 512,
								Math.min((j + 1) * 512, mPatchViewSize.x),
								Math.min((i + 1) * 512, mPatchViewSize.y));

                if (stv_dvrect.width() == 0 || stv_dvrect.height() == 0) {
                    continue;
                }

                stv_srcarea.set(stv_dvrect.mRect);
                stv_dstarea.set(stv_dvrect.mRect);

                PV_Bitmap pvBmp = mPatchs.get(stv_dvrect);
                if (pvBmp != null) {
                    // The source is the visible part of the patch relative to the bitmap origin,
                    // and the destination is that same part shifted into view coordinates. For
                    // example, patch (512,0,1024,512) with area (0,100,700,600) gives source
                    // (0,100,188,512) and destination (522,120,710,532).
                    stv_srcarea.intersect(stv_reflow_drawarea);
                    stv_srcarea.offset(-stv_dstarea.left, -stv_dstarea.top);

                    stv_dstarea.intersect(stv_reflow_drawarea);
                    stv_dstarea.offset(10, 20);

                    stv_srcarea.round(stv_srcrect);
                    stv_dstarea.round(stv_dstrect);
                    canvas.drawBitmap(pvBmp.mBitmap, stv_srcrect, stv_dstrect, mPaint);
                } else {
                    // A patch that has not been rendered yet is filled with the background color
                    // until its task delivers.
                    stv_dstarea.intersect(stv_reflow_drawarea);
                    stv_dstarea.offset(10, 20);

                    stv_dstarea.round(stv_dstrect);
                    canvas.drawRect(stv_dstrect, mPaint);
                }
            }
        }

        if (mDocViewer.isCDRM()) {
            // For a non-owner whose ACL denies this page, the ACL wrapper text is drawn in red
            // from the vertical middle, with its size scaled by the view scale.
            if (!mDocManager.isOwner() &&
				mDocManager.getAcl() != null &&
				!mDocManager.getAcl().isAccessPage(getPageIndex())) {
                TextPaint tp = new TextPaint();
                tp.setColor(Color.RED);
                tp.setTextSize(50.0f * mDocViewer.getViewStatus().mScale);
                StaticLayout sl = new StaticLayout(mDocManager.getAcl().getWrapperContent(), tp, getWidth() - 10, Layout.Alignment.ALIGN_CENTER, 1.5f, 0.0f, false);
                canvas.save();
                canvas.translate(10, getHeight() / 2);
                sl.draw(canvas);
                canvas.restore();
            }
        }

        // Extension and control overlays are drawn last, so they sit above the page content.
        if (mDocViewer.getUIExtensionsManager() != null) {
            mDocViewer.getUIExtensionsManager().onDraw(getPageIndex(), canvas);
        }

        mDocViewer.onDrawForControls(getPageIndex(), canvas);
    }

    @Override
    protected void onDaynightModeChanged() {
        // Night mode is fixed into each task when it is created, so every patch is discarded and
        // layout requests them again.
        removeAllPatchTasks();
        removeAllPatchImages();

        layout(mRect.left, mRect.top, mRect.right, mRect.bottom);
    }

    @Override
    protected void onParentSizeChanged() {
        if (mIsBlank) {
            return;
        }

        // mDispScale returns to 1 because the match size was just recomputed from the new
        // container width.
        mMatchScale = calculateMatchScale();
        mMatchSize = calculateMatchSize();
        mDispScale = 1.0f;
    }

    @Override
    protected void onSettleForScroll() {
        if (mIsBlank) {
            return;
        }

        // Rerunning layout at the settled position requests patches for the newly visible area and
        // releases those that scrolled away.
        _layout(mRect.left, mRect.top, mRect.right, mRect.bottom, false, false, null);
    }

    @Override
    protected boolean needDrawBackground() {
        // drawPage paints the background itself, in the margins and in patches that have not been
        // rendered.
        return false;
    }

    @Override
    protected void setPage(int pageIndex, PointF pdfPageSize, PointF pageSize) {
        mIsBlank = false;
        mPdfPageSize.set(pdfPageSize);
        mPageSize.set(pageSize);
        mMatchScale = calculateMatchScale();
        mMatchSize = calculateMatchSize();

        // Patches and tasks of another page or another patch view size are discarded.
        if (mPageIndex != pageIndex || mPatchViewSize.x != mMatchSize.x - 20 || mPatchViewSize.y != mMatchSize.y - 40) {
            removeAllPatchTasks();
            removeAllPatchImages();
        }

        // The patch view is the match size minus both margins, that is 20 pixels narrower and 40
        // pixels shorter.
        mPatchViewSize.set(mMatchSize.x - 20, mMatchSize.y - 40);
        // The same page asks the container for a relayout, while a new page only records its index
        // here.
        if (mPageIndex == pageIndex) {
            mPageContainer.requestLayout(this);
        } else {
            mPageIndex = pageIndex;
        }

        mPageContainer.onPageLoaded(mPageIndex);
    }

    @Override
    protected Point getReflowParseSize() {
        Point reflowParseSize = new Point(0, 0);
        reflowParseSize.x = mPageContainer.getWidth() - 20;
        reflowParseSize.y = 0;
        return reflowParseSize;
    }

    @Override
    protected float calculateMatchScale() {
        // The scale fits the page width into the container minus margins; for example, a 1080
        // container and a 530-wide page give 2.0.
        return (mPageContainer.getWidth() - 20) / mPageSize.x;
    }

    @Override
    protected Point calculateMatchSize() {
        // For example, a 700-tall page at scale 2.0 gives 1440+40 = 1480, so the patch view
        // becomes 1060x1440.
        return new Point(mPageContainer.getWidth(),
                         (int) (mPageSize.y * mMatchScale + 40));
    }

    @Override
    protected void measure(int widthMS, int heightMS) {
        // A repeated measure with the same size returns without recomputing mDispScale.
        if (mIsMeasured && mRect.width() == widthMS && mRect.height() == heightMS) {
            return;
        }

        mRect.right = mRect.left + widthMS;
        mRect.bottom = mRect.top + heightMS;

        // mDispScale is the measured width over the match width; for example, 540 over 1080 gives
        // 0.5.
        mDispScale = (float) mRect.width() / mMatchSize.x;

        mIsMeasured = true;
    }
}
