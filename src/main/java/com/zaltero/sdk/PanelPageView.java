/*
 * Renders one page as a grid of 512-pixel square bitmap tiles drawn at the current patch view
 * size. It is backed by a low-resolution whole-page back image and by backup tiles kept from the
 * previous zoom size. Layout works out which tile rows and columns the visible area covers and
 * swaps the current and reuse maps. Tiles and tasks still in view are moved back, the rest are
 * recycled or cancelled, and DrawPageTask jobs are queued for missing or dirty tiles. Task
 * callbacks file finished bitmaps by the view width they were rendered for. Drawing falls back
 * from current tile to backup tiles, then the back image, then a solid fill.
 */
package com.zaltero.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

class PanelPageView extends AbstractPageView {
    /**
     * Patch view size the backup tiles were rendered at; a task result whose view width matches it
     * (and not the current width) goes into mBakPatchs, and drawBakPatches uses it to map backup
     * pixels onto the current size.
     */
    private Point mBakPatchViewSize;
    /**
     * Whole-page bitmap at the size from getBackImageSize, stretched over tiles that have no
     * bitmap yet; released through recycleBackBitmap, whereas tiles go through recyclePatchBitmap.
     */
    private Bitmap mBackImage;
    /**
     * Pending back-image task, kept so a forced re-render, a day/night change or a release can
     * cancel it; cleared once its final result arrives.
     */
    private Task mBackImageTask;

    /**
     * Tiles from the previous patch view size, keyed by tile rectangle in that size's pixel space;
     * they share bitmap objects moved over from mPatchs in onSettleForScale.
     */
    private PV_HashMap<PV_Rect, PV_Bitmap> mBakPatchs;

    protected PanelPageView(PDFViewCtrl context, DocManager docMgr, PageContainer manager) {
        super(context, docMgr, manager);
        mTypeset = 1;
        mBakPatchViewSize = new Point();
        mBakPatchs = new PV_HashMap<>(8);
    }

    /**
     * Early exits still report failure to the caller through result with false, so callers waiting
     * on a layout are not left hanging. A zero-width or zero-height draw area drops every tile and
     * task for this page.
     */
    private void __layout(int l, int t, int r, int b, boolean bRefresh, boolean bResetPriority, Event.Callback result, boolean bSync) {
        mRect.set(l, t, r, b);

        if (mIsBlank || (Constants.ST_FOR_AUTOSCROLL && mDocViewer.isAutoScrolling())) {
            if (null != result) {
                result.result(null, false);
            }
            return;
        }

        // Fills stv_drawarea with the area to cover in view coordinates; it is scaled into patch
        // pixels by rx below.
        getDrawArea(stv_drawarea);

        if (stv_drawarea.width() == 0 || stv_drawarea.height() == 0) {
            removeAllPatchTasks();
            removeAllPatchImages();
            if (null != result) {
                result.result(null, false);
            }
            return;
        }

        // patches are 512 x 512 pixels
        float rx = (float) mPatchViewSize.x / (float) mRect.width();
        int column_l = (int) (stv_drawarea.left * rx / 512.0f);
        int column_r = (int) (stv_drawarea.right * rx / 512.0f);
        int row_t = (int) (stv_drawarea.top * rx / 512.0f);
        int row_b = (int) (stv_drawarea.bottom * rx / 512.0f);

        // After this swap the current maps are the ones cleared at the end of the previous layout,
        // and last layout's tiles and tasks sit in the reuse maps. addPatchTasks moves the ones
        // still in view back, so the recycling and cancelling below must run after it or visible
        // tiles would be destroyed.
        PV_HashMap<PV_Rect, PV_Bitmap> tmpPatchs = mPatchs;
        mPatchs = mReusePatchs;
        mReusePatchs = tmpPatchs;

        PV_HashMap<PV_Rect, DrawPageTask> tmpTasks = mPatchTasks;
        mPatchTasks = mReusePatchTasks;
        mReusePatchTasks = tmpTasks;

        addPatchTasks(row_t, row_b, column_l, column_r, bRefresh, bResetPriority, result, bSync);

        // Whatever is left in the reuse maps lies outside the new grid, so its bitmaps are
        // recycled and its tasks cancelled; clearing leaves the maps empty for the next swap.
        for (PV_Bitmap bmp : mReusePatchs.values()) {
            mDocManager.recyclePatchBitmap(bmp.mBitmap);
        }

        mReusePatchs.clear();

        for (Task task : mReusePatchTasks.values()) {
            mDocManager.cancelTask(task);
        }
        mReusePatchTasks.clear();
    }

    /**
     * Walks the tile grid, reusing bitmaps and clean pending tasks and queuing new DrawPageTasks
     * for tiles that are missing or dirty. refreshCB and resultCallback are reference counted:
     * each task they are attached to retains them, and each task completion releases them. They
     * therefore fire once, after the last holding task finishes.
     */
    private void addPatchTasks(int row_t, int row_b, int column_l, int column_r, final boolean bRefresh, boolean bResetPriority, final Event.Callback result, boolean bSync) {
        DrawCallback refreshCB = null;
        if (bRefresh) {
            // Union of all tiles in patch pixels. Example: columns 0 to 1, row 0, patch view
            // 800x600 gives Rect(0, 0, min(1024, 800), min(512, 600)) = (0, 0, 800, 512).
            final Rect rect = new Rect(column_l * 512,
                    row_t * 512
                    , Math.min((column_r + 1) * 512, mPatchViewSize.x), Math.min((row_b + 1) * 512, mPatchViewSize.y));
            refreshCB = new DrawCallback() {

                @Override
                public void result(Task task) {
                    DrawPageTask curTask = (DrawPageTask) task;
                    if (mDocViewer.isAutoScrolling()) {
                        return;
                    }

                    // A null task comes from the immediate call at the end of this method;
                    // otherwise the invalidate is skipped if this view has since been given
                    // another page.
                    if (null == curTask || curTask.mPageIndex == mPageIndex) {
                        invalidate(rect);
                    }
                }
            };
        }

        DrawCallback resultCallback = null;
        if (null != result) {
            resultCallback = new DrawCallback() {

                @Override
                public void result(Task task) {
                    result.result(null, true);
                }
            };
        }

        // Rows run bottom to top and columns left to right, so the tile at row_t and column_r is
        // visited last; it is the one marked final when tiling refresh is off.
        for (int row = row_b; row >= row_t; --row) {
            for (int column = column_l; column <= column_r; ++column) {
                Rect dvrc = new Rect(column * 512,
                        row * 512
                        , Math.min((column + 1) * 512, mPatchViewSize.x), Math.min((row + 1) * 512, mPatchViewSize.y));

                // The last row or column can start exactly on the patch edge. Example: patch width
                // 1024 and draw right 1024 give column 2, whose rect is left 1024 to min(1536,
                // 1024), width 0, so it is skipped.
                if (dvrc.width() == 0 || dvrc.height() == 0)
                    continue;

                // stv_dvrect is a shared scratch key used only for lookups; stored keys are new
                // PV_Rect copies because the scratch object is overwritten on the next tile.
                PV_Rect key = stv_dvrect;
                key.set(dvrc);
                PV_Bitmap img = mReusePatchs.get(key);
                // The existing bitmap goes straight back into mPatchs, so a dirty tile keeps being
                // drawn until its replacement arrives and the result callback swaps it out.
                if (null != img) {
                    mPatchs.put(new PV_Rect(dvrc), img);
                    mReusePatchs.remove(key);

                    if (img.mIsDirty) {
                        DrawPageTask task = mReusePatchTasks.get(key);
                        // A clean pending task already renders current content, so it is moved
                        // over instead of being replaced. A dirty task stays in mReusePatchTasks
                        // and is cancelled at the end of __layout.
                        if (null != task && !task.isDirty()) {
                            mPatchTasks.put(new PV_Rect(dvrc), task);
                            mReusePatchTasks.remove(key);
                            if (null != refreshCB) {
                                task.attachCallback(refreshCB);
                                refreshCB.retain();
                            }
                            if (null != resultCallback) {
                                task.attachCallback(resultCallback);
                                resultCallback.retain();
                            }
                        } else {
                            final DrawPageTask oldTask = task;

                            // The task gets a copy of mPatchViewSize, so a later zoom change does
                            // not alter it; the callback compares that copied width against the
                            // current and backup widths to decide where the bitmap belongs.
                            final DrawPageTask curTask = new DrawPageTask(mDocManager, mDocManager.getDocument(), mPageIndex, mDocViewer.getViewStatus().mPageLayoutMode, mDocViewer.getViewStatus().mIsContinuous, 0, 0, dvrc, new Point(mPatchViewSize), 4,
                                    mDocViewer.getViewStatus().mRotation, mDocViewer.getViewStatus().mNightMode, new Task.CallBack() {

                                @Override
                                public void result(Task task) {
                                    DrawPageTask drawTask = ((DrawPageTask) task);
                                    // error code 10: out of memory
                                    if (drawTask.errorCode() == 10) {
                                        mDocViewer.recoverForOOM();
                                        return;
                                    }
                                    // Releases this task's hold on every attached DrawCallback; a
                                    // callback runs only when its count reaches zero, i.e. when no
                                    // other tile task still holds it.
                                    if (null != drawTask.mAttachedCallbacks) {
                                        for (Task.CallBack callback : drawTask.mAttachedCallbacks) {
                                            DrawCallback drawCallback = (DrawCallback) callback;
                                            drawCallback.release();
                                            if (drawCallback.getRefCount() == 0) {
                                                callback.result(drawTask);
                                            }
                                        }
                                    }

                                    // A result for a different page index belongs to a reused view
                                    // and falls through to have its bitmap recycled.
                                    if (mPageIndex == drawTask.mPageIndex) {
                                        stv_dvrect.set(drawTask.mBmpArea);
                                        // The task entry is removed only if the map still holds
                                        // this exact task; a newer task queued for the same rect
                                        // must stay.
                                        if (drawTask.mViewSize.x == mPatchViewSize.x) {
                                            if (mPatchTasks.get(stv_dvrect) == drawTask) {
                                                mPatchTasks.remove(stv_dvrect);
                                            }
                                        }

                                        if (drawTask.exeSuccess() && !drawTask.isCanceled()) {
                                            isPageReady = drawTask.mIsPageReady;

                                            // Only the width is compared. A match with the current
                                            // size replaces the tile in mPatchs, recycling any
                                            // old, possibly dirty, bitmap. A match with the backup
                                            // size, meaning zoom settled while the task ran,
                                            // stores it in mBakPatchs.
                                            if (drawTask.mViewSize.x == mPatchViewSize.x) {
                                                PV_Rect key = new PV_Rect(drawTask.mBmpArea);
                                                PV_Bitmap oldImg = mPatchs.get(key);
                                                if (null != oldImg) {
                                                    mDocManager.recyclePatchBitmap(oldImg.mBitmap);
                                                    mPatchs.remove(key);
                                                }

                                                mPatchs.put(key, new PV_Bitmap(drawTask.mBmp));
                                                // On refresh layouts refreshCB invalidates the whole
                                                // area once; otherwise each tile invalidates itself
                                                // in tiling mode, or the final tile invalidates the
                                                // whole view once.
                                                if (!bRefresh && !mDocViewer.isAutoScrolling()) {
                                                    if (mDocManager.isTilingRefresh()) {
                                                        invalidate(drawTask.mBmpArea);
                                                    } else if (drawTask.mIsFinal) {
                                                        invalidate(null);
                                                        drawTask.setFinal(false);
                                                    }
                                                }

                                                // Returning here keeps the bitmap, now owned by a
                                                // map, from being recycled below.
                                                return;
                                            } else if (drawTask.mViewSize.x == mBakPatchViewSize.x) {
                                                mBakPatchs.put(new PV_Rect(drawTask.mBmpArea), new PV_Bitmap(drawTask.mBmp));
                                                if (!bRefresh && !mDocViewer.isAutoScrolling()) {
                                                    if (mDocManager.isTilingRefresh()) {
                                                        invalidate(drawTask.mBmpArea);
                                                    } else if (drawTask.mIsFinal) {
                                                        invalidate(null);
                                                        drawTask.setFinal(false);
                                                    }
                                                }

                                                return;
                                            }
                                        }
                                    }

                                    // Reached on failure, cancellation, a stale page index or a
                                    // width matching neither size; the unclaimed bitmap is handed
                                    // back for reuse.
                                    if (null != drawTask.mBmp) {
                                        mDocManager.recyclePatchBitmap(drawTask.mBmp);
                                    }
                                }
                            });

                            if (null != oldTask) {
                                oldTask.deliverCallbacks(curTask);
                            }
                            if (null != refreshCB) {
                                curTask.attachCallback(refreshCB);
                                refreshCB.retain();
                            }
                            if (null != resultCallback) {
                                curTask.attachCallback(resultCallback);
                                resultCallback.retain();
                            }
                            // Layouts started by page modification raise the priority of their new
                            // tasks.
                            if (bResetPriority) {
                                curTask.setPriority(6);
                            }

                            // In tiling mode every tile invalidates on its own, so the final flag
                            // is only managed when tiling refresh is off.
                            if (!mDocManager.isTilingRefresh()) {
                                if (row == row_t && column == column_r) {
                                    curTask.setFinal(true);
                                } else {
                                    curTask.setFinal(false);
                                }
                            }

                            // The synchronous path is taken by invalidateForModifySync.
                            if (bSync) {
                                mDocManager.addTaskSync(curTask);
                            } else {
                                mDocManager.addTask(curTask);
                            }

                            // Registered so later layouts can find, reuse, mark dirty or cancel
                            // it.
                            mPatchTasks.put(new PV_Rect(dvrc), curTask);
                        }
                    }
                } else {
                    // No bitmap yet: same choice as above between keeping a clean pending task and
                    // queuing a fresh one.
                    DrawPageTask task = mReusePatchTasks.get(key);
                    if (null != task && !task.isDirty()) {
                        mPatchTasks.put(new PV_Rect(dvrc), task);
                        mReusePatchTasks.remove(key);
                        if (null != refreshCB) {
                            task.attachCallback(refreshCB);
                            refreshCB.retain();
                        }
                        if (null != resultCallback) {
                            task.attachCallback(resultCallback);
                            resultCallback.retain();
                        }
                    } else {
                        final DrawPageTask oldTask = task;

                        final DrawPageTask curTask = new DrawPageTask(mDocManager, mDocManager.getDocument(), mPageIndex, mDocViewer.getViewStatus().mPageLayoutMode, mDocViewer.getViewStatus().mIsContinuous, 0, 0, dvrc, new Point(mPatchViewSize), 4,
                                mDocViewer.getViewStatus().mRotation, mDocViewer.getViewStatus().mNightMode, new Task.CallBack() {

                            @Override
                            public void result(Task task) {
                                DrawPageTask drawTask = ((DrawPageTask) task);
                                // error code 10: out of memory
                                if (drawTask.errorCode() == 10) {
                                    mDocViewer.recoverForOOM();
                                    return;
                                }
                                if (null != drawTask.mAttachedCallbacks) {
                                    for (Task.CallBack callback : drawTask.mAttachedCallbacks) {
                                        DrawCallback drawCallback = (DrawCallback) callback;
                                        drawCallback.release();
                                        if (drawCallback.getRefCount() == 0) {
                                            callback.result(drawTask);
                                        }
                                    }
                                }

                                if (mPageIndex == drawTask.mPageIndex) {
                                    stv_dvrect.set(drawTask.mBmpArea);
                                    if (drawTask.mViewSize.x == mPatchViewSize.x) {
                                        if (mPatchTasks.get(stv_dvrect) == drawTask) {
                                            mPatchTasks.remove(stv_dvrect);
                                        }
                                    }

                                    if (drawTask.exeSuccess() && !drawTask.isCanceled()) {
                                        isPageReady = drawTask.mIsPageReady;

                                        if (drawTask.mViewSize.x == mPatchViewSize.x) {
                                            PV_Rect key = new PV_Rect(drawTask.mBmpArea);
                                            PV_Bitmap oldImg = mPatchs.get(key);
                                            if (null != oldImg) {
                                                mDocManager.recyclePatchBitmap(oldImg.mBitmap);
                                                mPatchs.remove(key);
                                            }

                                            mPatchs.put(key, new PV_Bitmap(drawTask.mBmp));
                                            if (!bRefresh && !mDocViewer.isAutoScrolling()) {
                                                if (mDocManager.isTilingRefresh()) {
                                                    invalidate(drawTask.mBmpArea);
                                                } else if (drawTask.mIsFinal) {
                                                    invalidate(null);
                                                    drawTask.setFinal(false);
                                                }
                                            }

                                            return;
                                        } else if (drawTask.mViewSize.x == mBakPatchViewSize.x) {
                                            mBakPatchs.put(new PV_Rect(drawTask.mBmpArea), new PV_Bitmap(drawTask.mBmp));
                                            if (!bRefresh && !mDocViewer.isAutoScrolling()) {
                                                if (mDocManager.isTilingRefresh()) {
                                                    invalidate(drawTask.mBmpArea);
                                                } else if (drawTask.mIsFinal) {
                                                    invalidate(null);
                                                    drawTask.setFinal(false);
                                                }
                                            }

                                            return;
                                        }
                                    }
                                }

                                if (null != drawTask.mBmp) {
                                    mDocManager.recyclePatchBitmap(drawTask.mBmp);
                                }
                            }
                        });

                        if (null != oldTask) {
                            oldTask.deliverCallbacks(curTask);
                        }
                        if (null != refreshCB) {
                            curTask.attachCallback(refreshCB);
                            refreshCB.retain();
                        }
                        if (null != resultCallback) {
                            curTask.attachCallback(resultCallback);
                            resultCallback.retain();
                        }
                        if (bResetPriority) {
                            curTask.setPriority(6);
                        }

                        if (!mDocManager.isTilingRefresh()) {
                            if (row == row_t && column == column_r) {
                                curTask.setFinal(true);
                            } else {
                                curTask.setFinal(false);
                            }
                        }

                        if (bSync) {
                            mDocManager.addTaskSync(curTask);
                        } else {
                            mDocManager.addTask(curTask);
                        }

                        mPatchTasks.put(new PV_Rect(dvrc), curTask);
                    }
                }
            }
        }

        // If every tile was already clean, nothing retained the callbacks, so they are run now;
        // refreshCB accepts the null task.
        if (null != refreshCB && refreshCB.getRefCount() == 0) {
            refreshCB.result(null);
        }
        if (null != resultCallback && resultCallback.getRefCount() == 0) {
            resultCallback.result(null);
        }
    }

    /**
     * For continuous layout, fits the largest page widths and heights into the container and
     * updates mMatchScale, mMatchSize and the status scale together. factor rescales the existing
     * match size; the returned zoom is relative to the fit scale. Example for mode 1: container
     * 1000x1500 and widest page 500x1000 give maxScaleWd min(2, 1.5) = 1.5, mMatchScale 2 and zoom
     * 2 / 1.5 ≈ 1.33.
     */
    private float calculateContinueZoomFactor(int zoomMode) {
        PointF maxWd = mDocManager.getMaxWidthSize();
        PointF maxHt = mDocManager.getMaxHeightSize();

        float maxScaleWd = Math.min(mPageContainer.getWidth() / (float) maxWd.x, mPageContainer.getHeight() / (float) maxWd.y);
        float maxScaleHt = Math.min(mPageContainer.getWidth() / (float) maxHt.x, mPageContainer.getHeight() / (float) maxHt.y);
        float maxScale = Math.min(maxScaleWd, maxScaleHt);

        float factor = 1.0f;
        float newZoom;
        // zoom modes: 0 keep current, 1 fit width, 2 fit height, 3 fit page
        switch (zoomMode) {
            case 0:
                newZoom = 1.0f * mPageContainer.getMinZoomScale();
                break;
            // Fit page: the match scale becomes the overall fit, so the size grows by maxScale /
            // old scale and the relative zoom is 1. Example: old 0.5, maxScale 1.0 gives factor 2.
            case 3:
                factor = maxScale / mMatchScale;
                mMatchScale = maxScale;
                newZoom = mMatchScale / maxScale;
                break;
            case 1:
                newZoom = mPageContainer.getWidth() / (float) maxWd.x;
                factor = maxScaleWd / mMatchScale;
                mMatchScale = newZoom;
                newZoom = mMatchScale / maxScaleWd;
                break;
            case 2:
                newZoom = (mPageContainer.getHeight()) / (float) maxHt.y;
                factor = maxScaleHt / mMatchScale;
                mMatchScale = newZoom;
                newZoom = mMatchScale / maxScaleHt;
                break;
            default:
                newZoom = 1.0f;
                break;
        }
        Point size = mMatchSize;
        mMatchSize = new Point((int) (size.x * factor),
                (int) (size.y * factor));
        // If truncation collapses the size to zero, the single-page factor is used and applied to
        // mMatchSize instead; in that case the status scale is left unchanged.
        if (mMatchSize.x <= 0 || mMatchSize.y <= 0) {
            factor = calculateSingleZoomFactor(zoomMode);
            size = mMatchSize;
            mMatchSize = new Point((int) (size.x * factor),
                    (int) (size.y * factor));
            return factor;
        } else {
            mPageContainer.mStatus.mScale = newZoom;
        }
        return newZoom;
    }

    /**
     * Base scale for continuous layout from the widest and tallest page sizes: fit width or height
     * per mZoomMode, then per mCustomMinZoomMode, else the smaller of the two screen fits.
     * Example: container width 1080 and widest page 540 give 2.0.
     */
    private float calculateContinuousMatchScale() {
        PointF maxWd = mDocManager.getMaxWidthSize();
        PointF maxHt = mDocManager.getMaxHeightSize();
        float maxW = (float) maxWd.x;
        float maxH = (float) maxHt.y;
        float scale;
        switch (mDocViewer.getViewStatus().mZoomMode) {
            case 1:
                scale = mPageContainer.getWidth() / maxW;
                break;
            case 2:
                scale = (mPageContainer.getHeight()) / maxH;
                break;
            default:
                switch (mDocViewer.getViewStatus().mCustomMinZoomMode) {
                    case 1:
                        scale = mPageContainer.getWidth() / maxW;
                        break;
                    case 2:
                        scale = (mPageContainer.getHeight()) / maxH;
                        break;
                    default:
                        scale = Math.min(mDocViewer.getScreenWidth() / maxW, mDocViewer.getScreenHeight() / maxH);
                        break;
                }
                break;
        }

        // If this page would truncate to zero pixels at that scale, its own size is used instead
        // via calculateSingleMatchScale.
        Point size = new Point((int) (scale * mPageSize.x), (int) (scale * mPageSize.y));

        if (size.x <= 0 || size.y <= 0) {
            scale = calculateSingleMatchScale();
        }
        return scale;
    }

    /**
     * Same mode choice as the continuous version, but from this page's own size; the default fits
     * display width and raw screen height.
     */
    private float calculateSingleMatchScale() {
        int mode = mDocViewer.getViewStatus().mZoomMode;
        float w = mPageSize.x;
        float h = mPageSize.y;
        float scale;
        if (mode == 1) {
            scale = mPageContainer.getWidth() / w;
        } else if (mode == 2) {
            scale = (mPageContainer.getHeight()) / h;
        } else {
            if (mDocViewer.getViewStatus().mCustomMinZoomMode == 1) {
                scale = mPageContainer.getWidth() / w;
            } else if (mDocViewer.getViewStatus().mCustomMinZoomMode == 2) {
                scale = (mPageContainer.getHeight()) / h;
            } else {
                scale = Math.min(mDocViewer.getDisplayViewWidth() / w, mDocViewer.getRawScreenHeight() / h);
            }
        }
        return scale;
    }

    /**
     * Reads the current match scale before replacing it, then returns new scale divided by old.
     * Example: container width 1000 and page width 500 set mMatchScale to 2; with an old scale of
     * 1 the factor is 2. Mode 0 leaves mMatchScale unchanged.
     */
    private float calculateSingleZoomFactor(int zoomMode) {
        float newZoom;
        float oldMatchScale = calculateMatchScale();
        switch (zoomMode) {
            case 0:
                newZoom = 1.0f * mPageContainer.getMinZoomScale();
                break;
            case 3:
                newZoom = Math.min(mPageContainer.getWidth() / mPageSize.x, mPageContainer.getHeight() / mPageSize.y);
                mMatchScale = newZoom;
                newZoom = newZoom / oldMatchScale;
                break;
            case 1:
                newZoom = mPageContainer.getWidth() / mPageSize.x;
                mMatchScale = newZoom;
                newZoom = newZoom / oldMatchScale;
                break;
            case 2:
                newZoom = (mPageContainer.getHeight()) / mPageSize.y;
                mMatchScale = newZoom;
                newZoom = newZoom / oldMatchScale;
                break;
            default:
                newZoom = 1.0f;
                break;
        }
        return newZoom;
    }

    /**
     * Only continuous layout with page layout mode 1 uses the largest-page calculation; every
     * other combination sizes by this page alone.
     */
    private float calculateZoomFactor(int zoomMode) {

        ViewStatus status = mPageContainer.mStatus;

        if (status.mIsContinuous && status.mPageLayoutMode == 1) {
            return calculateContinueZoomFactor(zoomMode);
        } else {
            return calculateSingleZoomFactor(zoomMode);
        }
    }

    /**
     * Draws backup tiles under dstArea, given in current patch pixels, and returns false only when
     * there are no backups, letting the caller fall back to the back image. rx maps current patch
     * pixels to backup pixels, and dividing by rx * scale maps backup pixels back to view pixels.
     * Example: backup width 2000 and current 1000 give rx 2, so current 0..512 reads backup
     * 0..1024.
     */
    private boolean drawBakPatches(Canvas canvas, Point bmp_size, RectF dstArea, float scale) {
        final float rx = (float) mBakPatchViewSize.x / (float) bmp_size.x;

        if (mBakPatchs.size() == 0) {
            return false;
        }

        stv_bak_drawarea.set(dstArea);
        scaleRect(stv_bak_drawarea, rx);
        int column_l = (int) (stv_bak_drawarea.left / 512.0f);
        int column_r = (int) (stv_bak_drawarea.right / 512.0f);
        int row_t = (int) (stv_bak_drawarea.top / 512.0f);
        int row_b = (int) (stv_bak_drawarea.bottom / 512.0f);

        for (int row = row_t; row <= row_b; ++row) {
            for (int column = column_l; column <= column_r; ++column) {
                stv_dvrect.set(column * 512,
                        row * 512
                        , Math.min((column + 1) * 512, mBakPatchViewSize.x)
                        , Math.min((row + 1) * 512, mBakPatchViewSize.y));

                if (stv_dvrect.width() == 0 || stv_dvrect.height() == 0)
                    continue;

                stv_bak_srcarea.set(stv_dvrect.mRect);
                stv_bak_dstarea.set(stv_dvrect.mRect);

                PV_Bitmap img = mBakPatchs.get(stv_dvrect);
                if (null != img) {
                    // The source is cut to the visible part, then shifted into the tile's own
                    // bitmap coordinates; the destination stays in page coordinates before scaling
                    // to the view.
                    stv_bak_srcarea.intersect(stv_bak_drawarea);
                    stv_bak_srcarea.offset(-stv_bak_dstarea.left,
                            -stv_bak_dstarea.top);
                    stv_bak_dstarea
                            .intersect(stv_bak_drawarea);

                    scaleRect(stv_bak_dstarea, 1.0f / (rx * scale));

                    stv_bak_srcarea.round(stv_srcrect);
                    stv_bak_dstarea.round(stv_dstrect);

                    canvas.drawBitmap(img.mBitmap, stv_srcrect, stv_dstrect, mPaint);
                } else {
                    // A missing backup tile is filled from the stretched back image; sx and sy map
                    // backup-size coordinates onto back image pixels.
                    if (null != mBackImage && !mBackImage.isRecycled()) {
                        stv_bak_dstarea
                                .intersect(stv_bak_drawarea);

                        float sx = (float) mBackImage.getWidth() / (float) mBakPatchViewSize.x;
                        float sy = (float) mBackImage.getHeight() / (float) mBakPatchViewSize.y;

                        stv_bak_srcarea.set(stv_bak_dstarea.left * sx, stv_bak_dstarea.top * sy,
                                stv_bak_dstarea.right * sx, stv_bak_dstarea.bottom * sy);

                        scaleRect(stv_bak_dstarea, 1.0f / (rx * scale));

                        stv_bak_srcarea.round(stv_srcrect);
                        stv_bak_dstarea.round(stv_dstrect);

                        canvas.drawBitmap(mBackImage, stv_srcrect, stv_dstrect, mPaint);
                    } else {
                        // Without a back image the gap is painted white; the paint color stays set
                        // for later draws.
                        mPaint.setColor(0xffffffff);

                        stv_bak_dstarea
                                .intersect(stv_bak_drawarea);

                        scaleRect(stv_bak_dstarea, 1.0f / (rx * scale));
                        stv_bak_dstarea.round(stv_dstrect);
                        canvas.drawRect(stv_dstrect, mPaint);
                    }
                }
            }
        }

        return true;
    }

    /**
     * dirtyRect is in view coordinates and is scaled by rx like the layout draw area. Tiles and
     * pending tasks are only flagged, so the old bitmaps keep drawing while the next layout queues
     * replacements.
     */
    private void removeDirtyPatchAndTasks(Rect dirtyRect) {
        float rx = (float) mPatchViewSize.x / (float) mRect.width();
        int column_l = (int) (dirtyRect.left * rx / 512.0f);
        int column_r = (int) (dirtyRect.right * rx / 512.0f);
        int row_t = (int) (dirtyRect.top * rx / 512.0f);
        int row_b = (int) (dirtyRect.bottom * rx / 512.0f);

        // Makes the backup size equal the current patch size, so any backups are drawn one-to-one
        // (rx 1) until the next zoom settle changes it.
        mBakPatchViewSize.set(mPatchViewSize.x, mPatchViewSize.y);

        for (int row = row_t; row <= row_b; ++row) {
            for (int column = column_l; column <= column_r; ++column) {
                Rect dvrc = new Rect(column * 512, row * 512
                        , Math.min((column + 1) * 512, mPatchViewSize.x), Math.min((row + 1) * 512, mPatchViewSize.y));

                if (dvrc.width() == 0 || dvrc.height() == 0)
                    continue;

                stv_dvrect.set(dvrc);

                PV_Bitmap img = mPatchs.get(stv_dvrect);
                if (null != img) {
                    img.mIsDirty = true;
                }

                DrawPageTask task = mPatchTasks.get(stv_dvrect);
                if (null != task) {
                    task.setDirty(true);
                }
            }
        }
    }

    /**
     * Scales in place about the origin; used both ways, with rx to reach patch pixels and 1 / rx
     * to return to view pixels.
     */
    private void scaleRect(RectF rc, float scale) {
        rc.left *= scale;
        rc.top *= scale;
        rc.right *= scale;
        rc.bottom *= scale;
    }

    @Override
    protected void _layout(int l, int t, int r, int b, boolean bRefresh, boolean bResetPriority, Event.Callback result) {
        __layout(l, t, r, b, bRefresh, bResetPriority, result, false);
    }

    /**
     * Starts a render when there is neither an image nor a pending task, or when forced. A forced
     * call cancels any pending task first.
     */
    protected void _updateBackImage(final boolean bReRender, boolean bSync) {
        if ((mBackImage == null && mBackImageTask == null) || bReRender) {
            if (mBackImageTask != null) {
                mDocManager.cancelTask(mBackImageTask);
                mBackImageTask = null;
            }

            final Point size = mDocManager.getBackImageSize(mPageIndex);
            Task task = new DrawPageTask(mDocManager, mDocManager.getDocument(), mPageIndex, mDocViewer.getViewStatus().mPageLayoutMode, mDocViewer.getViewStatus().mIsContinuous, 0, 0, new Rect(0, 0, size.x, size.y), size, 2,
                    mDocViewer.getViewStatus().mRotation, mDocViewer.getViewStatus().mNightMode, new Task.CallBack() {

                @Override
                public void result(Task task) {
                    DrawPageTask drawTask = ((DrawPageTask) task);
                    // error code 10: out of memory
                    if (drawTask.errorCode() == 10) {
                        mDocViewer.recoverForOOM();
                        return;
                    }
                    if (mPageIndex == drawTask.mPageIndex) {
                        // Progress results show the partial bitmap only on a first render and
                        // leave mBackImageTask set, since the task is still running.
                        if (drawTask.mIsProgress && !drawTask.isCanceled()) {
                            if (!bReRender && !mDocViewer.isAutoScrolling()) {
                                mBackImage = drawTask.mBmp;
                                invalidate(null);
                            }
                            return;
                        }

                        if (mBackImageTask == task) {
                            mBackImageTask = null;
                        }

                        if (drawTask.exeSuccess() && !drawTask.isCanceled()) {
                            isPageReady = drawTask.mIsPageReady;

                            // On a first render the previous image is null or a progress bitmap
                            // from this same task, so only re-renders recycle the old one.
                            if (null != mBackImage && bReRender) {
                                mDocManager.recycleBackBitmap(mBackImage);
                            }
                            mBackImage = drawTask.mBmp;
                            // A first render then lays out tiles through onSettleForScroll, and in
                            // tiling mode also invalidates the whole view.
                            if (!bReRender && !mDocViewer.isAutoScrolling()) {
                                onSettleForScroll();
                                if (!mDocManager.isTilingRefresh()) {
                                    return;
                                }
                                invalidate(null);
                            }
                            return;
                        }
                    }

                    if (null != drawTask.mBmp && bReRender) {
                        mDocManager.recycleBackBitmap(drawTask.mBmp);
                    }
                }
            });

            task.setPriority(4);
            if (bSync) {
                mDocManager.addTaskSync(task);
            } else {
                mDocManager.addTask(task);
            }
            mBackImageTask = task;
        }
    }

    /**
     * Chooses only by the continuous flag, unlike calculateZoomFactor, which also checks the page
     * layout mode.
     */
    @Override
    protected float calculateMatchScale() {
        if (mPageContainer.mStatus.mIsContinuous) {
            return calculateContinuousMatchScale();
        } else {
            return calculateSingleMatchScale();
        }
    }

    /**
     * Truncates toward zero; example: scale 0.5 and width 1191 give 595.
     */
    @Override
    protected Point calculateMatchSize() {

        float scale = mMatchScale;
        return new Point((int) (scale * mPageSize.x),
                (int) (scale * mPageSize.y));
    }

    @Override
    protected void drawPage(Canvas canvas) {
        drawPage_New(canvas);
    }

    /**
     * Intersects the container bounds with the page rect, shifts into page-local coordinates,
     * clips to the canvas clip, and walks the covered tiles in patch pixels. Example: page width
     * 1000 and patch width 2000 give rx 2, so visible 0..600 becomes 0..1200 and columns 0 to 2.
     */
    protected void drawPage_New(Canvas canvas) {

        stv_drawarea.set(0, 0, mPageContainer.getWidth(), mPageContainer.getHeight());

        if (!stv_drawarea.intersect(mRect.left, mRect.top, mRect.right,
                mRect.bottom)) {
            return;
        }
        stv_drawarea.offset(-mRect.left, -mRect.top);
        canvas.getClipBounds(stv_cliprect);

        // get draw region
        if (!stv_drawarea.intersect(stv_cliprect.left, stv_cliprect.top, stv_cliprect.right,
                stv_cliprect.bottom)) {
            return;
        }

        float rx = (float) mPatchViewSize.x / (float) mRect.width();

        scaleRect(stv_drawarea, rx);
        int column_l = (int) (stv_drawarea.left / 512.0f);
        int column_r = (int) (stv_drawarea.right / 512.0f);
        int row_t = (int) (stv_drawarea.top / 512.0f);
        int row_b = (int) (stv_drawarea.bottom / 512.0f);

        for (int row = row_t; row <= row_b; ++row) {
            for (int column = column_l; column <= column_r; ++column) {
                stv_dvrect.set(column * 512,
                        row * 512
                        , Math.min((column + 1) * 512, mPatchViewSize.x)
                        , Math.min((row + 1) * 512, mPatchViewSize.y));

                if (stv_dvrect.width() == 0 || stv_dvrect.height() == 0)
                    continue;

                stv_srcarea.set(stv_dvrect.mRect);
                stv_dstarea.set(stv_dvrect.mRect);

                PV_Bitmap img = mPatchs.get(stv_dvrect);
                if (null != img) {
                    stv_srcarea.intersect(stv_drawarea);
                    // The source becomes tile-local bitmap coordinates; the destination returns to
                    // view pixels below.
                    stv_srcarea.offset(-stv_dstarea.left,
                            -stv_dstarea.top);
                    stv_dstarea
                            .intersect(stv_drawarea);

                    scaleRect(stv_dstarea, 1.0f / rx);

                    stv_srcarea.round(stv_srcrect);
                    stv_dstarea.round(stv_dstrect);

                    canvas.drawBitmap(img.mBitmap, stv_srcrect, stv_dstrect, mPaint);
                } else {
                    // The empty branch is deliberate: drawBakPatches has already drawn when it
                    // returns true.
                    if (drawBakPatches(canvas, mPatchViewSize, stv_dstarea, rx)) {
                        // draw bak images
                    } else if (null != mBackImage && !mBackImage.isRecycled()) {
                        stv_dstarea
                                .intersect(stv_drawarea);

                        // sx and sy map patch coordinates onto back image pixels, since the back
                        // image has its own size.
                        float sx = (float) mBackImage.getWidth() / (float) mPatchViewSize.x;
                        float sy = (float) mBackImage.getHeight() / (float) mPatchViewSize.y;

                        stv_srcarea.set(stv_dstarea.left * sx, stv_dstarea.top * sy,
                                stv_dstarea.right * sx, stv_dstarea.bottom * sy);

                        scaleRect(stv_dstarea, 1.0f / rx);

                        stv_srcarea.round(stv_srcrect);
                        stv_dstarea.round(stv_dstrect);

                        canvas.drawBitmap(mBackImage, stv_srcrect, stv_dstrect, mPaint);
                    } else {
                        // With nothing rendered, the gap takes the view's background color.
                        mPaint.setColor(mDocViewer.getViewStatus().mBackColor);

                        stv_dstarea
                                .intersect(stv_drawarea);

                        scaleRect(stv_dstarea, 1.0f / rx);
                        stv_dstarea.round(stv_dstrect);
                        canvas.drawRect(stv_dstrect, mPaint);
                    }
                }
            }
        }

        // When CDRM is on, the viewer is not the owner and the ACL denies this page, wrapped red
        // text replaces the overlays. Its size is 50 times the view scale, and it is placed 10
        // pixels in and halfway down the page.
        if (mDocViewer.isCDRM() && !mDocManager.isOwner() && null != mDocManager.getAcl()
                && !mDocManager.getAcl().isAccessPage(getPageIndex())) {
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(50 * mDocViewer.getViewStatus().mScale);
            StaticLayout wrapStr = new StaticLayout(mDocManager.getAcl().getWrapperContent(), textPaint, (int) (getWidth() - 10), Layout.Alignment.ALIGN_CENTER, 1.5f, 0, false);
            canvas.save();
            canvas.translate(10, getHeight() / 2);
            wrapStr.draw(canvas);
            canvas.restore();
        } else {
            // Otherwise UI extensions draw first and the viewer's controls are painted over them.
            if (null != mDocViewer.getUIExtensionsManager()) {
                mDocViewer.getUIExtensionsManager().onDraw(getPageIndex(), canvas);
            }
            mDocViewer.onDrawForControls(getPageIndex(), canvas);
        }
    }

    @Override
    protected Point getReflowParseSize() {
        // Always a zero size.
        Point p = new Point(0, 0);
        return p;
    }

    @Override
    public void invalidateForModify(Rect rect, final Event.Callback result) {
        // Ignored until a successful render has set isPageReady.
        if (!isPageReady) {
            return;
        }
        // Flagging dirty tiles must come first so the refresh layout queues replacements instead
        // of reusing them; the back image is also re-rendered.
        removeDirtyPatchAndTasks(rect);
        updateBackImage(true);
        _layout(mRect.left, mRect.top, mRect.right, mRect.bottom, true, true, new Event.Callback() {
            @Override
            public void result(Event event, boolean success) {
                if (result != null) {
                    result.result(event, success);
                }
            }
        });
    }


    @Override
    public void invalidateForModifySync(Rect rect, final Event.Callback result) {
        if (!isPageReady) {
            return;
        }

        // Same steps as invalidateForModify, but the back image and tile tasks are queued through
        // addTaskSync.
        removeDirtyPatchAndTasks(rect);
        _updateBackImage(true, true);
        __layout(mRect.left, mRect.top, mRect.right, mRect.bottom, true, true, new Event.Callback() {
            @Override
            public void result(Event event, boolean success) {
                if (result != null) {
                    result.result(event, success);
                }
            }
        }, true);
    }

    @Override
    protected void measure(int w, int h) {
        // A repeat measure with the same size does nothing.
        if (mIsMeasured && mRect.width() == w && mRect.height() == h) {
            return;
        }

        mRect.right = mRect.left + w;
        mRect.bottom = mRect.top + h;

        // The patch view size is taken only on the first measure; later size changes leave it
        // behind, so tiles are stretched by rx until onSettleForScale re-renders them.
        if (!mIsMeasured) {
            mIsMeasured = true;

            mPatchViewSize.set(mRect.width(), mRect.height());
        }
    }

    @Override
    protected boolean needDrawBackground() {
        // A background is needed only for a blank page or when no back image, tile or backup
        // exists.
        return mIsBlank || (mBackImage == null && mPatchs.size() == 0
                && mBakPatchs.size() == 0);
    }

    /**
     * Existing bitmaps were rendered for the old mode, so every image and task is dropped before
     * the back image and tiles are rendered again.
     */
    @Override
    protected void onDaynightModeChanged() {
        if (mIsBlank) {
            return;
        }

        if (mBackImage != null) {
            mDocManager.recycleBackBitmap(mBackImage);
            mBackImage = null;
        }

        if (null != mBackImageTask) {
            mDocManager.cancelTask(mBackImageTask);
            mBackImageTask = null;
        }

        removeAllPatchTasks();
        removeAllPatchImages();
        removeAllBakPatchImages();

        updateBackImage(true);

        _layout(mRect.left, mRect.top, mRect.right, mRect.bottom, true, false, null);
    }

    @Override
    protected void onParentSizeChanged() {
        if (!mIsBlank) {
            // The old scale is kept so mode 0 can preserve the displayed size. Example: display
            // scale 2, old 1, new 0.5 give 4, then clamped to the container's zoom range. A
            // display scale at the minimum zoom is left unchanged.
            float oldScale = mMatchScale;
            mMatchScale = calculateMatchScale();
            mMatchSize = calculateMatchSize();

            if (mDispScale != mPageContainer.getMinZoomScale()) {
                int zoomMode = mPageContainer.mStatus.mZoomMode;
                if (zoomMode != 0) {
                    mDispScale = calculateZoomFactor(zoomMode);
                } else {
                    mDispScale = Math.min(mPageContainer.getMaxZoomScale(),
                            Math.max(mPageContainer.getMinZoomScale(), mDispScale * oldScale / mMatchScale));
                }
            }
        }
    }

    @Override
    protected void onSettleForScale() {
        // Runs only when the view size differs from the patch view size, i.e. after a zoom.
        if (mPatchViewSize.x != mRect.width() || mPatchViewSize.y != mRect.height()) {

            if (mIsBlank) {
                mPatchViewSize.set(mRect.width(), mRect.height());
                return;
            }

            // Keeps the larger of the two tile sets as backup. When current tiles win, old backups
            // are recycled and the current bitmaps are moved over; clearing mPatchs without
            // recycling passes ownership. Otherwise current tiles are recycled and older backups
            // keep their old size.
            if (mPatchs.size() >= mBakPatchs.size()) {
                removeAllBakPatchImages();
                mBakPatchViewSize.set(mPatchViewSize.x, mPatchViewSize.y);
                mBakPatchs.putAll(mPatchs);
            } else {
                removeAllPatchImages();
            }

            removeAllPatchTasks();
            mPatchViewSize.set(mRect.width(), mRect.height());
            mPatchs.clear();
        }

        if (mIsBlank) {
            return;
        }

        // The backups are dropped when this layout's result fires, which is after the last new
        // tile task finishes, or at once if no task was queued.
        _layout(mRect.left, mRect.top, mRect.right, mRect.bottom, false, false, new Event.Callback() {
            @Override
            public void result(Event event, boolean success) {
                removeAllBakPatchImages();
            }
        });
    }

    @Override
    protected void onSettleForScroll() {
        if (mIsBlank) {
            return;
        }

        // Lays out at the current size without a forced invalidate; tiles that arrive invalidate
        // themselves.
        _layout(mRect.left, mRect.top, mRect.right, mRect.bottom, false, false, null);
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        if (mBackImage != null) {
            mDocManager.recycleBackBitmap(mBackImage);
            mBackImage = null;
        }

        if (null != mBackImageTask) {
            mDocManager.cancelTask(mBackImageTask);
            mBackImageTask = null;
        }

        // Tasks are removed before images, matching the other teardown paths.
        removeAllPatchTasks();
        removeAllPatchImages();
        removeAllBakPatchImages();
    }

    /**
     * Backup bitmaps go back to the patch pool before the map is cleared, so none are dropped
     * without recycling.
     */
    protected void removeAllBakPatchImages() {
        for (PV_Bitmap bmp : mBakPatchs.values()) {
            mDocManager.recyclePatchBitmap(bmp.mBitmap);
        }
        mBakPatchs.clear();
    }

    @Override
    protected void setPage(int index, PointF pdfSize, PointF pageSize) {
        // Page sizes must be set before calculateMatchScale, which reads mPageSize, and the match
        // size is derived from the new match scale. The display scale resets to 1.
        mIsBlank = false;
        mPdfPageSize.set(pdfSize);
        mPageSize.set(pageSize);
        mMatchScale = calculateMatchScale();
        mMatchSize = calculateMatchSize();
        mDispScale = 1.0f;

        boolean refresh;
        // Reloading the same index counts as a refresh and requests a layout; a new index is only
        // stored, and its back image is still requested.
        if (mPageIndex == index) {
            refresh = true;
        } else {
            refresh = false;
            mPageIndex = index;
        }

        updateBackImage(false);

        mPageContainer.onPageLoaded(mPageIndex);

        if (refresh) {
            mPageContainer.requestLayout(this);
        }
    }

    /**
     * Asynchronous form; force re-renders even when an image or pending task already exists.
     */
    protected void updateBackImage(boolean force) {
        _updateBackImage(force, false);
    }
}
