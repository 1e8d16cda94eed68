/*
 * Runs on the main thread and restarts OCR with the stored page-or-document choice.
 */
package app.convert;

class OcrRetryRunnable implements Runnable {
	
	final OcrCallback callback;
	
	OcrRetryRunnable(OcrCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.ocrModule.startOcr(callback.singlePage);			
	}
}
