package com.zaltero.sdk;

import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.rms.RMSManager;

/**
 * Closes the open document on the task thread: releases what the document holds (its RMS manager)
 * under the task lock; the document itself is deleted by the view in the result callback.
 */
class CloseDocumentTask extends Task {
	private PDFDoc mPdfDoc;

	protected CloseDocumentTask(DocManager docManager, PDFDoc pdfDoc, Task.CallBack callback) {
		super(callback);
		mDocManager = docManager;
		mPdfDoc = pdfDoc;
	}

	protected PDFDoc getPdfDoc() {
		return mPdfDoc;
	}

	@Override
	protected boolean canCancel() {
		return false;
	}

	@Override
	protected void execute() {
		if (mStatus != 1)
			return;
		mStatus = 2;
		TaskThreadManager.getInstance().lock();
		try {
			if (mPdfDoc == null) {
				mErr = 6;
				mStatus = -1;
				return;
			}
			RMSManager rmsManager = mDocManager.getRMSManager();
			if (rmsManager != null) {
				rmsManager.release();
				mDocManager.setRMSManager(null);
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
}
