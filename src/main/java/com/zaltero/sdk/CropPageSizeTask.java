/*
 * Applies a crop rectangle to one page's stored size through DocManager, under the task lock, then
 * sets status 3. A thrown exception leaves status 2.
 */
package com.zaltero.sdk;

import android.graphics.RectF;

class CropPageSizeTask extends Task {
	int mPageIndex;
	private RectF mCropRectF;

	public CropPageSizeTask(DocManager docManager, int pageIndex, RectF rectf,
							Task.CallBack callBack) {
		super(callBack);
		this.mDocManager = docManager;
		this.mPageIndex = pageIndex;
		this.mCropRectF = rectf;
	}

	@Override
	protected void execute() {
		if (mStatus != 1)
			return;
		mStatus = 2;
		TaskThreadManager.getInstance().lock();
		try {
			mDocManager.loadCropPageSize(mPageIndex, mCropRectF);
			mStatus = 3;
			mErr = 0;
		} finally {
			TaskThreadManager.getInstance().unlock();
		}
	}

}
