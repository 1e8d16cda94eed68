/*
 * Renders one page of an open document into a bitmap as a background task, choosing between a
 * normal PDF page, a reflowed page or a dynamic XFA page. prepare() obtains the target bitmap and
 * execute() checks the task state and dispatches to one of three render methods. Each render
 * method takes the TaskThreadManager lock, aborts if the view's layout or continuous mode changed
 * since the task was built, then drives a Progressive render loop until it finishes or mCanceled
 * is set. Results are published through mStatus, mErr and mIsPageReady for the task machinery to
 * read.
 */
package com.zaltero.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zaltero.sdk.addon.xfa.XFAPage;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.ReflowPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.StrikeOut;
import com.zaltero.sdk.pdf.interform.Filler;
import com.zaltero.sdk.pdf.interform.Form;
import com.zaltero.sdk.rms.RMSWatermark;

/**
 * A task's outcome is read from mStatus (1 ready to run, 2 running, 3 done, -1 failed), mErr and
 * mIsPageReady; a done status with mIsPageReady false means nothing usable was drawn.
 */
class DrawPageTask extends Task {
    /**
     * Together with mPageLayout, this captures the view mode at construction; each render method
     * compares both against the live view and cancels on mismatch.
     */
    protected boolean mIsContinuous;
    protected int mPageIndex;
    protected int mPsWidth;
    protected int mPsHeight;
    /**
     * Selects the bitmap source in prepare() (2 for a back bitmap, 4 for the patch bitmap) and,
     * when 8, skips crop handling in renderPage().
     */
    protected int mDrawFor;
    /**
     * Region of the page's device space that the bitmap covers; its negated left/top become the
     * display matrix offset, so the bitmap's origin maps to this corner.
     */
    protected Rect mBmpArea;
    /**
     * Full page size in device pixels used for the display matrix; renderReflowPage() overwrites
     * it with the reflow content size.
     */
    protected Point mViewSize;
    protected boolean mIsPageReady = false;
    /**
     * Cleared once a render loop ends.
     */
    protected boolean mIsProgress = false;
    protected boolean mIsFinal = false;
    /**
     * Target bitmap, filled in prepare() or supplied beforehand; execute() fails with error 6 if
     * it is still null.
     */
    protected Bitmap mBmp;
    protected int mRotate;
    protected int mPageLayout;
    protected boolean mIsDirty;
    protected String mDocId;
    protected boolean mNightMode;

    private PDFDoc mPdfDoc;

    protected void setFinal(boolean isFinal) {
        mIsFinal = isFinal;
    }

    protected boolean isDirty() {
        return mIsDirty;
    }

    protected void setDirty(boolean isDirty) {
        mIsDirty = isDirty;
    }

    /**
     * Only stores the parameters; the bitmap is obtained later in prepare(), and the priority is
     * fixed at 3 for every page draw.
     */
    protected DrawPageTask(DocManager docManager, PDFDoc doc, int pageIndex,
                           int pageLayoutMode, boolean isContinuous, int psWidth, int psHeight,
                           Rect bmpArea, Point viewsize, int drawFor, int rotate, boolean nightMode, CallBack callback) {
        super(callback);
        mDocManager = docManager;
        mPdfDoc = doc;
        mPageIndex = pageIndex;
        mPageLayout = pageLayoutMode;
        mIsContinuous = isContinuous;
        mPsWidth = psWidth;
        mPsHeight = psHeight;
        mBmpArea = bmpArea;
        mViewSize = viewsize;
        mDrawFor = drawFor;
        mPriority = 3;
        mRotate = rotate;
        mNightMode = nightMode;
    }

    /**
     * Returns true when the annotation's page index appears among the view's visible pages; once a
     * match is found the flag stays true for the rest of the loop. A PDFException from the lookups
     * is swallowed and yields false.
     */
    private boolean isDrawAnnot(PDFViewCtrl pdfViewCtrl, Annot annot) {

        boolean isDraw = false;
        try {
            if (annot != null && !annot.isEmpty()) {
                int pageIndex = annot.getPage().getIndex();
                int visiblePageIndex[] = pdfViewCtrl.getVisiblePages();
                if (visiblePageIndex != null) {
                    for (int i : visiblePageIndex) {
                        if (isDraw || pageIndex == i)
                            isDraw = true;
                    }
                }
            }
        } catch (PDFException e) {
        }
        return isDraw;
    }

    /**
     * Renders a normal PDF page: loads it, builds the display matrix (with crop offset when
     * cropping applies), clears the bitmap, renders page content, then overlays annotations, form
     * fields and any RMS watermark. Every early return still passes through the finally block, so
     * the lock is always released.
     */
    private void renderPage(int pageIndex) {
        try {
            TaskThreadManager.getInstance().lock();
            if (mPdfDoc == null) {
                throw new PDFException(6);
            }

            // The layout changed while this task was queued, so its geometry is stale; it ends as
            // done-without-error and cancelled rather than failed, and the caller is expected to
            // schedule a fresh task.
            if ((mIsContinuous != mDocManager.getPDFView().isContinuous()) ||
                    (mPageLayout != mDocManager.getPDFView().getPageLayoutMode())) {
                mIsPageReady = false;
                mErr = 0;
                mStatus = 3;
                mCanceled = true;
                return;
            }

            PauseCallback pause = new PauseCallbackImpl(mPageLayout, mIsContinuous, false);

            PDFPage page = getPage(mPdfDoc, pageIndex, pause);

            // The pause callback is only needed while loading the page, so it is released before
            // rendering starts.
            pause.delete();
            pause = null;
            if (page == null) {
                mIsPageReady = false;
                mErr = 6;
                mStatus = -1;
                return;
            }

            Matrix2D matrix = null;

            PDFViewCtrl pdfViewCtrl = mDocManager.getPDFView();
            // Crop mode applies unless it is off (-1) or the draw is for purpose 8; with no crop
            // rect for this page the plain matrix is used.
            if (mDocManager.getCropMode() != -1 && mDrawFor != 8) {
                RectF cropRect = mDocManager.getCropRect(pageIndex);
                if (cropRect == null) {
                    matrix = page.getDisplayMatrix(-mBmpArea.left, -mBmpArea.top, mViewSize.x, mViewSize.y, mRotate);
                } else {
                    // The page is scaled so the crop rectangle's width fills the view width.
                    // Example: view width 600 and crop width 300 give scale 2, so a 612x792 page
                    // becomes 1224x1584. The crop rect is mapped into that scaled space and its
                    // top-left is added to the bitmap offset, so the crop corner lands where the
                    // page corner otherwise would.
                    int vWidth = mViewSize.x;
                    int vHeight = mViewSize.y;
                    float width = page.getWidth();
                    float height = page.getHeight();
                    // For a vertical page view the page width and height are swapped before
                    // scaling.
                    if (mDocManager.isPageViewVertical()) {
                        float t = width;
                        width = height;
                        height = t;
                    }
                    PointF cropSize = mDocManager.clacCropSize(pageIndex, cropRect);

                    float scale = mViewSize.x * 1.0f / cropSize.x;
                    int rotate = mRotate;

                    vWidth = (int) (width * scale);
                    vHeight = (int) (height * scale);

                    Matrix m = SDKUtil.toMatrix(page.getDisplayMatrix(0, 0, vWidth, vHeight, rotate));
                    RectF pageCropRect = new RectF(cropRect);
                    m.mapRect(pageCropRect);
                    PointF ap = new PointF(pageCropRect.left, pageCropRect.top);

                    matrix = page.getDisplayMatrix((int) -(mBmpArea.left + ap.x), (int) -(mBmpArea.top + ap.y), (int) (vWidth), (int) (vHeight), mRotate);
                }
            } else {
                matrix = page.getDisplayMatrix(-mBmpArea.left, -mBmpArea.top, mViewSize.x,
                        mViewSize.y, mRotate);
            }

            int colorMode = pdfViewCtrl.getColorMode();
            ViewStatus status = pdfViewCtrl.getViewStatus();

            // Night mode clears to the view's background colour; otherwise the bitmap starts white
            // so leftover pixels from a reused bitmap do not show through.
            if(mNightMode){//night mode
                mBmp.eraseColor(status.mBackColor);
            }else {
                mBmp.eraseColor(Color.WHITE);
            }
            Renderer renderer = new Renderer(mBmp, true);

            renderer.setColorMode(colorMode);
            renderer.setMappingModeColors(status.mBackColor, status.mTextColor);
            renderer.setScreenDPIScale(pdfViewCtrl.getDensity());

            Annot focusAnnot = mDocManager.getFocusAnnot();

            // True when there is no focused annotation on this page; then annotations are rendered
            // with the page content in one pass.
            boolean isReplaceCaret = false;
            if (focusAnnot == null || focusAnnot.isEmpty() || focusAnnot.getPage().getIndex() != pageIndex) {
                isReplaceCaret = true;
            }

            // Annotations are left out of the page render when the focused annotation on this page is drawn elsewhere
            int contentFlag = 1;
            if (isReplaceCaret || mDocManager.shouldViewCtrlDraw(focusAnnot)) {
                contentFlag = 3;
            }
            renderer.setRenderContentFlags(contentFlag);
            pdfViewCtrl.onWillRender(renderer, contentFlag, pageIndex);
            Progressive progressive = null;
            int ret = 0;
            // The same matrix is reused later for annotations, the form filler and the watermark,
            // so all overlays align with the page content.
            Matrix2D displayMatrix = matrix;
            PauseCallback p = null;
            try {
                p = new PauseCallbackImpl(mPageLayout, mIsContinuous, true);
                progressive = renderer.startRender(page, displayMatrix, p);
                ret = Progressive.e_ToBeContinued;

                // Each resume() does a slice of work; the loop exits on finish, on error, or as
                // soon as mCanceled is set, leaving ret as e_ToBeContinued in the cancel case.
                while (ret == Progressive.e_ToBeContinued && !mCanceled) {
                    ret = progressive.resume();
                }

                // Reports which content flags were actually drawn, so the view knows whether
                // annotations were included.
                pdfViewCtrl.onRenderedFlags(contentFlag, pageIndex);
                if (progressive != null) {
                    try {
                        progressive.delete();
                        progressive = null;
                    } catch (Throwable e) {
                    }
                }

                try {
                    p.delete();
                    p = null;
                } catch (Throwable e) {
                }

            } catch (Throwable e) {
                e.printStackTrace();
                if (progressive != null) {
                    try {
                        progressive.delete();
                        progressive = null;
                    } catch (Throwable e1) {
                    }
                }
                try {
                    p.delete();
                    p = null;
                } catch (Throwable e1) {
                }
                p = null;

                // Retry with the page content only
                if ((contentFlag & 2) != 0) {
                    try {
                        renderer.setRenderContentFlags(1);
                        p = new PauseCallbackImpl(mPageLayout, mIsContinuous, true);
                        contentFlag = 1;
                        progressive = renderer.startRender(page, displayMatrix, p);
                        ret = Progressive.e_ToBeContinued;
                        while (ret == Progressive.e_ToBeContinued && !mCanceled) {
                            ret = progressive.resume();
                        }
                        pdfViewCtrl.onRenderedFlags(contentFlag, pageIndex);

                    } catch (Throwable e2) {
                        e2.printStackTrace();
                    }
                }

                if (progressive != null) {
                    try {
                        progressive.delete();
                        progressive = null;
                    } catch (Throwable e1) {
                    }
                }

                if (p != null) {
                    try {
                        p.delete();
                        p = null;
                    } catch (Throwable e1) {
                    }
                }
            }

            mIsProgress = false;
            // A cancelled render deletes the page and renderer here; the check after this block
            // deletes them only when not cancelled, so each is deleted once in every path.
            if (mCanceled) {
                page.delete();
                renderer.delete();
                mIsPageReady = false;
            } else if (ret == Progressive.e_Finished) {

                // Form lookup failures are logged and leave the filler null, so the page still
                // completes without form fields.
                Filler filler = null;
                try {
                    if (mPdfDoc.hasForm()) {
                        Form form = new Form(mPdfDoc);
                        if (!form.isEmpty()) {
                            filler = form.getFormFiller();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // This is the case where contentFlag stayed 1: the page was rendered without
                // annotations, so they are drawn one by one here, skipping the focused annotation
                // and, for a replace caret, its paired strike-out.
                if (!isReplaceCaret && !mDocManager.shouldViewCtrlDraw(focusAnnot)) {
                    try {
                        int count = page.getAnnotCount();
                        StrikeOut caret_strikeOut = null;
                        if(SDKUtil.isReplaceCaret(focusAnnot)) {
                            caret_strikeOut = SDKUtil.getStrikeOutFromCaret(focusAnnot);
                        }

                        for (int i = 0; i < count; i++) {
                            Annot annot = page.getAnnot(i);
                            if (annot != null && !annot.isEmpty() &&
                                    !SDKUtil.isSameAnnot(annot, focusAnnot)) {
                                if (caret_strikeOut != null && SDKUtil.isSameAnnot(annot, caret_strikeOut))
                                    continue;
                                // Only annotations the view controller should draw, that belong to
                                // this page and whose type is not 20 are rendered; a failure on
                                // one annotation is logged and the loop continues with the next.
                                if (mDocManager.shouldViewCtrlDraw(annot) && annot.getPage().getIndex() == pageIndex && annot.getType() != 20) {
                                    try {
                                        renderer.renderAnnot(annot, matrix);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }

                        if (focusAnnot != null && mDocManager.shouldViewCtrlDraw(focusAnnot) && focusAnnot.getPage().getIndex() == pageIndex) {
                            try {
                                renderer.renderAnnot(focusAnnot, matrix);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            if (caret_strikeOut != null) {
                                try {
                                    renderer.renderAnnot(caret_strikeOut, matrix);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // Form fields are drawn after annotations, so widgets appear on top of them.
                try {
                    if (filler != null && !filler.isEmpty()) {
                        filler.render(page, matrix, renderer);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // The page counts as ready before the watermark step, so a watermark failure,
                // which is only logged, does not discard the render.
                mIsPageReady = true;

                try {
                    // With supportRms() the watermark comes from the RMS manager if one exists;
                    // otherwise drawing is delegated to the view controller.
                    if (supportRms()) {
                        if (mDocManager.getRMSManager() != null) {
                            RMSWatermark rmsWatermark = mDocManager.getRMSManager().getRmsWatermark();
                            if (rmsWatermark != null) {
                                rmsWatermark.render(page, renderer, matrix);
                            }
                        }
                    } else {
                        PDFViewCtrl mPDFViewCtrl = mDocManager.getPDFView();
                        mPDFViewCtrl.renderRmsWatermark(page, renderer, matrix);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (!mCanceled) {
                page.delete();
                renderer.delete();
            }
            // Reached for both finished and cancelled renders; cancellation is signalled only
            // through mIsPageReady and mCanceled.
            mErr = 0;
            mStatus = 3;
        } catch (Throwable e) {
            // A PDFException keeps its own error code; any other Throwable is reported as error 6.
            if (e instanceof PDFException) {
                mErr = ((PDFException) e).getLastError();
            }else{
                mErr = 6;
            }
            mStatus = -1;
        } finally {
            TaskThreadManager.getInstance().unlock();
        }
    }

    /**
     * Renders a page in reflow layout: loads the page, wraps it in a ReflowPage, sizes and parses
     * it for the current view, then renders the reflowed content. Only PDFException is caught
     * here; other exceptions propagate after the lock is released in finally.
     */
    private void renderReflowPage(int pageIndex) {
        PDFPage page = null;
        ReflowPage reflowPage = null;
        try {
            TaskThreadManager.getInstance().lock();
            if (mPdfDoc == null) {
                throw new PDFException(6);
            }

            if (mIsContinuous != mDocManager.getPDFView().isContinuous() ||
                    mPageLayout != mDocManager.getPDFView().getPageLayoutMode()) {
                mIsPageReady = false;
                mCanceled = true;
                mErr = 0;
                mStatus = 3;
                return;
            }

            PauseCallback pause = new PauseCallbackImpl(mPageLayout, mIsContinuous, false);

            page = getPage(mPdfDoc, pageIndex, pause);
            pause.delete();
            pause = null;

            // Unlike renderPage(), mIsPageReady is not reset here, so it keeps whatever value it
            // had.
            if (page == null) {
                mErr = 6;
                mStatus = -1;
                return;
            }

            reflowPage = new ReflowPage(page);
            PDFViewCtrl pdfViewCtrl = mDocManager.getPDFView();
            float fScale = pdfViewCtrl.getViewStatus().mReflowScale;
            float viewScale = 0;
            int vPageWidth;
            int vPageHeight;
            int reflowZoom;
            float lineWidthFactor;

            // The display size is reduced by fixed margins (40 vertical, 20 horizontal) before
            // fitting. Example: a 1080x1920 display gives 1060x1880, so max 1880 and min 1060.
            int dwViewHeight = pdfViewCtrl.getDisplayViewHeight() - 40;
            int dwViewWidth = pdfViewCtrl.getDisplayViewWidth() - 20;
            int max = Math.max(dwViewHeight, dwViewWidth);
            int min = Math.min(dwViewHeight, dwViewWidth);

            // The shorter side is matched to page width and the longer to page height regardless
            // of orientation. Continuing the example with a 612x792 page: 1060/612 is about 1.732
            // and 1880/792 about 2.374, so viewScale is 1.732, never below 0.25.
            float fitWidthZoom = min * 1.0f / page.getWidth();
            float fitHeightZoom = max * 1.0f / page.getHeight();
            viewScale = Math.min(fitWidthZoom, fitHeightZoom);
            viewScale = Math.max(0.25f, viewScale);

            vPageWidth = dwViewWidth;
            vPageHeight = dwViewHeight;

            reflowPage.setScreenSize(vPageWidth, vPageHeight);
            // Line spacing and zoom both follow viewScale. With viewScale 1.732 and a user reflow
            // scale of 1, the line factor is about 3.46 and the zoom is (int)173.2 = 173, clamped
            // to the range 25 to 1000.
            lineWidthFactor = viewScale * 2.0f;
            reflowPage.setLineSpace(lineWidthFactor);
            reflowZoom = (int) (100 * fScale * viewScale);
            reflowZoom = reflowZoom < 25 ? 25 : reflowZoom > 1000 ? 1000 : reflowZoom;
            reflowPage.setZoom(reflowZoom);
            reflowPage.setImageScale(fScale * viewScale);
            reflowPage.setParseFlags(pdfViewCtrl.getReflowMode());

            int colorMode = pdfViewCtrl.getColorMode();
            ViewStatus status = pdfViewCtrl.getViewStatus();
            // Outside night mode the reflow background colour from the view controller is used
            // instead of white.
            if(mNightMode){//night mode
                mBmp.eraseColor(status.mBackColor);
            }else {
                mBmp.eraseColor(pdfViewCtrl.getReflowBackgroundColor());
            }

            // The view may act on the reflow page before parsing; parsing is skipped if it is
            // already parsed.
            pdfViewCtrl.onWillStartParseReflowPage(reflowPage, reflowZoom, pdfViewCtrl.getReflowMode(), pageIndex);

            if (!reflowPage.isParsed()) {
                try {
                    PauseCallback pauseCb = new PauseCallbackImpl(mPageLayout, mIsContinuous, false);
                    Progressive progressive = reflowPage.startParse(pauseCb);
                    int ret = Progressive.e_ToBeContinued;
                    while (ret == Progressive.e_ToBeContinued && !mCanceled) {
                        ret = progressive.resume();
                    }
                    if (progressive != null) {
                        progressive.delete();
                    }
                    pauseCb.delete();

                    // A parse that did not finish, including one stopped by cancellation, is
                    // reported as error 12 and the native objects are released.
                    if (ret != Progressive.e_Finished) {
                        reflowPage.delete();
                        page.delete();
                        mErr = 12;
                        mStatus = -1;
                        return;
                    }
                } catch (PDFException e) {
                    // Error 9 switches to a plain page render with rotation 0 and content flags 3;
                    // mIsPageReady reflects that render, while status still reports error 12 after
                    // it. Any other parse error is reported with its own code.
                    if (e.getLastError() == 9) {
                        // The page cannot be reflowed, so render it as a normal page instead
                        Matrix2D matrix1 = page.getDisplayMatrix(-mBmpArea.left, -mBmpArea.top, mViewSize.x,
                                mViewSize.y, 0);
                        Renderer mRenderer = new Renderer(mBmp, true);
                        mRenderer.setColorMode(colorMode);
                        mRenderer.setMappingModeColors(status.mBackColor, status.mTextColor);
                        mRenderer.setRenderContentFlags(3);
                        PauseCallback p1 = new PauseCallbackImpl(mPageLayout, mIsContinuous, true);
                        Progressive progressive1 = mRenderer
                                .startRender(page, matrix1, p1);
                        int ret1 = Progressive.e_ToBeContinued;
                        while (ret1 == Progressive.e_ToBeContinued && !mCanceled) {
                            ret1 = progressive1.resume();
                        }
                        progressive1.delete();
                        progressive1 = null;
                        p1.delete();
                        p1 = null;

                        reflowPage.delete();
                        page.delete();
                        mRenderer.delete();
                        mRenderer = null;
                        mIsProgress = false;
                        if (mCanceled) {
                            mIsPageReady = false;
                        } else if (ret1 == Progressive.e_Finished) {
                            mIsPageReady = true;
                        }
                    } else {
                        reflowPage.delete();
                        page.delete();
                        mErr = e.getLastError();
                        mStatus = -1;
                        return;
                    }
                    mErr = 12;
                    mStatus = -1;
                    return;
                }
            }

            // Rendering uses the parsed content size as the view size, overwriting the field so
            // later readers of mViewSize see the reflow dimensions.
            pdfViewCtrl.onParsedReflowPage(reflowPage, reflowZoom, pdfViewCtrl.getReflowMode(), pageIndex);

            Matrix2D matrix;

            Renderer renderer = new Renderer(mBmp, true);
            renderer.setColorMode(colorMode);
            renderer.setMappingModeColors(status.mBackColor, status.mTextColor);

            mViewSize.set((int) reflowPage.getContentWidth(), (int) reflowPage.getContentHeight());
            matrix = reflowPage.getDisplayMatrix(-mBmpArea.left, -mBmpArea.top, mViewSize.x, mViewSize.y, 0);
            PauseCallback p = new PauseCallbackImpl(mPageLayout, mIsContinuous, true);
            // Annotation display in reflow follows the view status setting.
            Progressive progressive = renderer.startRenderReflowPage2(reflowPage, matrix,
                    pdfViewCtrl.getViewStatus().mReflowDisplayAnnots, p);
            int ret1 = Progressive.e_ToBeContinued;
            while (ret1 == Progressive.e_ToBeContinued && !mCanceled) {
                ret1 = progressive.resume();
            }

            // All native objects are released before the result flags are set.
            progressive.delete();
            progressive = null;
            p.delete();
            p = null;
            page.delete();
            reflowPage.delete();
            renderer.delete();
            renderer = null;
            reflowPage = null;
            page = null;
            mIsProgress = false;
            if (mCanceled) {
                mIsPageReady = false;
            } else if (ret1 == Progressive.e_Finished) {
                mIsPageReady = true;
            }
            mErr = 0;
            mStatus = 3;
        } catch (PDFException e) {
            mErr = e.getLastError();
            mStatus = -1;
        } finally {
            TaskThreadManager.getInstance().unlock();
        }
    }

    /**
     * Renders one page of a dynamic XFA document; the argument is used directly as the XFA page
     * id. The structure mirrors renderPage() without crop, annotation overlay or form filler, and
     * an empty page is reported as error 4.
     */
    private void renderXFAPage(int pageId) {

        PDFViewCtrl pdfViewCtrl = mDocManager.getPDFView();

        try {
            TaskThreadManager.getInstance().lock();
            if (mDocManager.getXFADoc() == null) {
                throw new PDFException(6);
            }

            if ((mIsContinuous != mDocManager.getPDFView().isContinuous()) ||
                    (mPageLayout != mDocManager.getPDFView().getPageLayoutMode())) {
                mIsPageReady = false;
                mErr = 0;
                mStatus = 3;
                mCanceled = true;
                return;
            }

            XFAPage xfaPage = mDocManager.getXFADoc().getPage(pageId);
            if (xfaPage.isEmpty()) {
                mErr = 4;
                mStatus = -1;
                return;
            }

            Matrix2D matrix = xfaPage.getDisplayMatrix(-mBmpArea.left, -mBmpArea.top, mViewSize.x, mViewSize.y, mRotate);

            int colorMode = pdfViewCtrl.getColorMode();
            ViewStatus status = pdfViewCtrl.getViewStatus();
            if(mNightMode){//night mode
                mBmp.eraseColor(status.mBackColor);
            }else {
                mBmp.eraseColor(Color.WHITE);
            }

            Renderer renderer = new Renderer(mBmp, true);
            renderer.setColorMode(colorMode);
            renderer.setMappingModeColors(status.mBackColor, status.mTextColor);

            PauseCallback p = new PauseCallbackImpl(mPageLayout, mIsContinuous, true);
            // The true argument is passed through to the XFA render start unchanged.
            Progressive progressive = renderer.startRenderXFAPage(xfaPage,
                    matrix, true, p);
            int ret = Progressive.e_ToBeContinued;
            while (ret == Progressive.e_ToBeContinued && !mCanceled) {
                ret = progressive.resume();
            }

            progressive.delete();
            progressive = null;
            p.delete();
            p = null;
            renderer.delete();
            renderer = null;
            mIsProgress = false;
            if (mCanceled) {
                mIsPageReady = false;
            } else if (ret == Progressive.e_Finished) {
                mIsPageReady = true;
            }
            mErr = 0;
            mStatus = 3;
        } catch (PDFException e) {
            mErr = e.getLastError();
            mStatus = -1;
        } finally {
            TaskThreadManager.getInstance().unlock();
        }
    }

    /**
     * Runs only when the status is 1 and marks the task as running (2) before any check, so each
     * task executes once.
     */
    @Override
    protected void execute() {
        if (mStatus != 1) {
            return;
        }
        mStatus = 2;
        // A zero-width or zero-height area has nothing to draw, so the task fails without an error
        // code.
        if (mBmpArea.width() == 0 || mBmpArea.height() == 0) {
            mStatus = -1;
            return;
        }
        if (mBmp == null) {
            mStatus = -1;
            mErr = 6;
            return;
        }

        // Dynamic XFA takes precedence over the layout mode; otherwise layout 2 means reflow and
        // every other layout renders the page normally.
        if (mDocManager.isDynamicXFA()) {
            renderXFAPage(mPageIndex);
        } else {
            if (mPageLayout != 2) {
                renderPage(mPageIndex);
            } else {
                renderReflowPage(mPageIndex);
            }
        }
    }

    /**
     * Obtains a bitmap only if none was supplied. Back and patch bitmaps come from the document
     * manager and are not sized here; any other purpose gets a new RGB_565 bitmap exactly the size
     * of the bitmap area.
     */
    @Override
    protected void prepare() {
        if (mBmp == null) {
            if (mBmpArea.width() == 0 || mBmpArea.height() == 0) {
                mStatus = -1;
                return;
            }
            if (mDrawFor == 2) {
                mBmp = mDocManager.getBackBitmap(mPageIndex);
            } else if (mDrawFor == 4) {
                mBmp = mDocManager.getPatchBitmap();
            } else {
                mBmp = Bitmap.createBitmap(mBmpArea.width(), mBmpArea.height(), Bitmap.Config.RGB_565);
            }
        }
    }

    /**
     * Identifies the task by page index and draw purpose in logs.
     */
    @Override
    public String toString() {
        return "DrawPageTask - pageIndex:" + mPageIndex + " drawFor:" + mDrawFor;
    }
}
