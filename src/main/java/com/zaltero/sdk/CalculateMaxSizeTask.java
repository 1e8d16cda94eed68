/*
 * Recomputes maximum page sizes for the pages from startIndex to endIndex. It uses the XFA
 * document or the PDF document according to DocManager's dynamic XFA flag, under the task lock,
 * and sets status 3 when done.
 */
package com.zaltero.sdk;

class CalculateMaxSizeTask extends Task {

	private int startIndex;
	private int endIndex;

	public CalculateMaxSizeTask(DocManager docManager, int startIndex, int endIndex, Task.CallBack callBack) {
		super(callBack);
		this.mDocManager = docManager;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	@Override
	protected void execute() {
		if (mStatus != 1)
			return;
		mStatus = 2;
		TaskThreadManager.getInstance().lock();
		try {
			if (mDocManager.isDynamicXFA()) {
				mDocManager.calculateXFAMaxSizeEx(
						mDocManager.getXFADoc(), startIndex, endIndex);
			} else {
				mDocManager.calculateMaxSizeEx(
						mDocManager.getDocument(), startIndex, endIndex);
			}
			mStatus = 3;
			mErr = 0;
		} finally {
			TaskThreadManager.getInstance().unlock();
		}
	}

}
