/*
 * Runs on the main thread for SaveAsCallback, reporting success and the stored path to the result
 * callback when one was given.
 */
package app.pdf;

class SuccessNotifier implements Runnable {
	final SaveAsCallback saveAsCallback;

	SuccessNotifier(final SaveAsCallback saveAsCallback) {
		this.saveAsCallback = saveAsCallback;
	}

	@Override
	public void run() {
		if (saveAsCallback.callback != null) {
			saveAsCallback.callback.onResult(true, this.saveAsCallback.path,
					null, null);
		}
	}
}
