/*
 * Computes the rectangle holding a page's visible content for a given crop mode and leaves it in
 * mCropRect for the callback. The work runs under the task lock, and a missing document or empty
 * page sets status -1.
 */
package com.zaltero.sdk;

import android.graphics.RectF;

import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;

/**
 * 计算页面内容区域
 */
class CalcPageContentTask extends Task {
	private PDFDoc mPdfDoc;
	protected int mPageIndex;
	protected RectF mCropRect;
	private int mCropMode;

	public CalcPageContentTask(DocManager docManager, PDFDoc pdfDoc, int pageIndex, int cropMode, Task.CallBack callBack) {
		super(callBack);
		mDocManager = docManager;
		mPdfDoc = pdfDoc;
		this.mPageIndex = pageIndex;
		this.mCropMode = cropMode;
	}

	/**
	 * Starts from the full page in PDF orientation (top = height, bottom = 0); a 612x792 page
	 * gives (0, 792, 612, 0). A box of all zeros from calcContentBBox leaves this full-page rect.
	 * On error the rect returned is all zeros.
	 */
	private RectF getPageContentRect() {
		TaskThreadManager.getInstance().lock();

		RectF outRect = new RectF();
		try {
			PDFDoc doc = mPdfDoc;
			if (null == doc) {
				// Thrown with code 6 so the catch below records it like any library failure.
				throw new PDFException(6);
			} else {
				PDFPage page = getPage(doc, mPageIndex, null);

				if (page.isEmpty()) {
					mErr = 4;
					mStatus = -1;
				} else {
					outRect.set(0, page.getHeight(), page.getWidth(), 0);
					com.zaltero.sdk.common.fxcrt.RectF rectf = page.calcContentBBox(mCropMode);
					float left = rectf.getLeft();
					float right = rectf.getRight();
					float top = rectf.getTop();
					float bottom = rectf.getBottom();
					if (!(left == 0 && right == 0 && top == 0 && bottom == 0))
						outRect.set(new RectF(left, top, right, bottom));
					mErr = 0;
					mStatus = 3;

					page.delete();
				}
			}
		} catch (PDFException e) {
			mErr = e.getLastError();
			mStatus = -1;
		} finally {
			TaskThreadManager.getInstance().unlock();
		}
		return outRect;
	}

	@Override
	protected void execute() {
		if (mStatus != 1)
			return;
		mStatus = 2;
		mCropRect = getPageContentRect();
	}
}
