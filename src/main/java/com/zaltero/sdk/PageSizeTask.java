/*
 * Computes one page's size in PDF units (mPdfPageSize) and its display size (mDispPageSize),
 * holding the TaskThreadManager lock. For dynamic XFA and for every layout except 2, the display
 * size equals the page size, with width and height swapped when the view is vertical. In layout 2
 * the page is loaded and parsed as a ReflowPage fitted to the view; the display width is the view
 * width minus 20, and the height is the larger of the content height and the view height minus 40.
 * Callers read the protected fields after mStatus reaches 3; on failure they see -1 and the error
 * in mErr.
 */
package com.zaltero.sdk;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.zaltero.sdk.addon.xfa.XFAPage;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.PageBasicInfo;
import com.zaltero.sdk.pdf.ReflowPage;

class PageSizeTask extends Task {
    protected int mPageIndex;
    protected int mPageLayout;
    protected boolean mIsContinuous;
    protected int mPsWidth;
    protected int mPsHeight;
    protected PointF mDispPageSize;
    protected PointF mPdfPageSize;
    protected Matrix mPageMatrix;
    /**
     * Stays 1 unless a reflow parse runs, which overwrites it with the view's reflow mode.
     */
    protected int mReflowMode = 1;
    private PDFDoc mPdfDoc;

    protected PageSizeTask(DocManager docManager, PDFDoc pdfDoc, int pageIndex, int pageLayout,
                           boolean isContinuous, int psWidth, int psHeight, CallBack callBack) {
        super(callBack);
        mDocManager = docManager;
        mPdfDoc = pdfDoc;
        mPageIndex = pageIndex;
        mPageLayout = pageLayout;
        mPsWidth = psWidth;
        mPsHeight = psHeight;
        mIsContinuous = isContinuous;
    }

    @Override
    protected void execute() {
        if (mStatus != 1) return;
        mStatus = 2;

        try {
            TaskThreadManager.getInstance().lock();
            // The XFA path ignores mPdfDoc and the layout, and fails with 6 if the DocManager has
            // no XFA document.
            if (mDocManager.isDynamicXFA()) {
                if (mDocManager.getXFADoc() == null) {
                    throw new PDFException(6);
                }
                XFAPage page = mDocManager.getXFADoc().getPage(mPageIndex);
                float pdfWidth = page.getWidth();
                float pdfHeight = page.getHeight();

                // In a vertical view the page is treated as rotated, so the stored width is the
                // PDF height.
                if (mDocManager.isPageViewVertical()) {
                        mPdfPageSize = new PointF(pdfHeight, pdfWidth);
                        mDispPageSize = new PointF(pdfHeight, pdfWidth);
                } else {
                    mPdfPageSize = new PointF(pdfWidth, pdfHeight);
                    mDispPageSize = new PointF(pdfWidth, pdfHeight);
                }
                mPageMatrix = new Matrix();
            } else {
                if(mPdfDoc == null) {
                    throw new PDFException(6);
                }

                PageBasicInfo pageBasicInfo = mPdfDoc.getPageBasicInfo(mPageIndex);
                float pdfWidth = pageBasicInfo.getWidth();
                float pdfHeight = pageBasicInfo.getHeight();

                // layout 2 is the reflow layout
                if (mPageLayout != 2) {
                    if (mDocManager.isPageViewVertical()) {
                        mPdfPageSize = new PointF(pdfHeight, pdfWidth);
                        mDispPageSize = new PointF(pdfHeight, pdfWidth);
                    } else {
                        mPdfPageSize = new PointF(pdfWidth, pdfHeight);
                        mDispPageSize = new PointF(pdfWidth, pdfHeight);
                    }
                    mPageMatrix = new Matrix();
                } else {
                    mPdfPageSize = new PointF(pdfWidth, pdfHeight);
                    // This callback is used only for loading the page and is deleted right after;
                    // a new one is created for parsing.
                    Task.PauseCallbackImpl pause = new PauseCallbackImpl(this, mPageLayout, mIsContinuous, false);
                    PDFPage pdfPage = getPage(mPdfDoc, mPageIndex, pause);
                    pause.delete();
                    if (pdfPage == null) {
                        mErr = 6;
                        mStatus = -1;
                        return;
                    }
                    PDFViewCtrl pdfViewWrapper = mDocManager.getPDFView();
                    ReflowPage reflowPage = new ReflowPage(pdfPage);
                    // Example: a 1080x1920 view with a 612x792 page gives display sizes 1060 and
                    // 1880. The zoom is min(1060/612, 1880/792) * 1.2, about 2.078. At a reflow
                    // scale of 1 that becomes a ratio of 207 within [25, 1000] and a line space of
                    // about 4.16.
                    float viewRate = pdfViewWrapper.getViewStatus().mReflowScale;
                    float displayHeight = pdfViewWrapper.getDisplayViewHeight() - 40;
                    float displayWidth = pdfViewWrapper.getDisplayViewWidth() - 20;
                    float maxDisplay = Math.max(displayHeight, displayWidth);
                    float defaultZoom = Math.max(0.25F,
                            Math.min(Math.min(displayHeight, displayWidth) / pdfWidth, maxDisplay / pdfHeight) * 1.2F);
                    int tRatio = Math.max(25, Math.min(1000, (int) (viewRate * 100.0F * defaultZoom)));
                    float lineSpace = defaultZoom * 2.0F;
                    reflowPage.setScreenSize(displayWidth, displayHeight);
                    reflowPage.setZoom(tRatio);
                    reflowPage.setLineSpace(lineSpace);
                    reflowPage.setParseFlags(mReflowMode = pdfViewWrapper.getReflowMode());
                    pause = new PauseCallbackImpl(this, mPageLayout, mIsContinuous, false);
                    try {
                        Progressive progressive = reflowPage.startParse(pause);
                        int ret = Progressive.e_ToBeContinued;
                        // The callback decides when to pause; any result other than finished
                        // counts as failure 6.
                        while (ret == Progressive.e_ToBeContinued) {
                            ret = progressive.resume();
                        }
                        if (ret == Progressive.e_Finished) {
                            mDispPageSize = new PointF(displayWidth, Math.max(reflowPage.getContentHeight(), displayHeight));
                            mPageMatrix = new Matrix();
                        } else {
                            mErr = 6;
                            mStatus = -1;
                            return;
                        }
                    } catch (PDFException e) {
                        // For error 9, the display height falls back to the page height scaled to
                        // the display width, plus 10. For the example above that is 792 * 1060/612
                        // + 10, about 1382; any other error goes to the outer catch.
                        if (e.getLastError() == 9) {
                            mDispPageSize = new PointF(displayWidth, mPdfPageSize.y * (displayWidth / mPdfPageSize.x) + 10);
                            mPageMatrix = new Matrix();
                        } else {
                            throw e;
                        }
                    }
                }
            }
            // Success is set only once mDispPageSize and mPageMatrix have been produced.
            mErr = 0;
            mStatus = 3;
        } catch (PDFException e) {
            mErr = e.getLastError();
            mStatus = -1;
        } finally {
            TaskThreadManager.getInstance().unlock();
        }
    }

    @Override
    public String toString() {
        return "PageSizeTask";
    }
}
