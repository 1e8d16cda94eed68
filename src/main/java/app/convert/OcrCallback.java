/*
 * Connects the subscription check to the OCR flow. When the check succeeds, it posts a retry to
 * the main thread that restarts OCR for the stored page-or-document choice.
 */
package app.convert;

import callback.BooleanCallback;
import app.module.AppController;

class OcrCallback implements BooleanCallback {
	
	final OcrModule ocrModule;
    final boolean singlePage;

	OcrCallback(OcrModule ocrModule, boolean singlePage) {
		this.ocrModule = ocrModule;
		this.singlePage = singlePage;
	}

	@Override
	public void onResult(boolean success) {
		if(success) {
			AppController.getInstance().getToolbar().runOnMain(new OcrRetryRunnable(this));
		}
	}
}
