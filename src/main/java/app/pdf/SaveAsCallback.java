/*
 * Adapts an SDK task result for saveCopyForProtection. Failure is reported to the result callback
 * at once as false. Success is posted to the main thread through SuccessNotifier, which reports
 * true with the stored temporary path. If posting throws, false is reported instead.
 */
package app.pdf;

import com.zaltero.sdk.TaskResult;
import com.fx.data.ResultCallback;

import app.module.AppController;

class SaveAsCallback implements TaskResult {
	final ResultCallback callback;
	final String path;

	SaveAsCallback(final ResultCallback callback, final String path) {
		this.callback = callback;
		this.path = path;
	}

	@Override
	public void onResult(boolean success, Object result, Object src, Object target) {
		this.postSuccess(success, (Void) result, (Void) src, (Void) target);
	}

	public void postSuccess(boolean success, Void result, Void target,
			Void userData) {
		if (!success) {
			if (this.callback != null) {
				this.callback.onResult(false, null, null, null);
			}
			return;
		}
		try {
			AppController.getInstance().getToolbar()
					.runOnMain(new SuccessNotifier(this));
		} catch (Exception e) {
			if (this.callback != null) {
				this.callback.onResult(false, null, null, null);
			}
		}
	}

}
