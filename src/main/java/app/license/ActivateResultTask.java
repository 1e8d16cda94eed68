/*
 * Runs on the main thread to apply one activation result: a failure closes the progress dialog and
 * shows the owner's error dialog, while a success hands the key to handleResponse with the fixed
 * code "OK".
 */
package app.license;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

import app.ui.support.CommonUtil;

class ActivateResultTask implements Runnable {
    final ActivateCallback callback;
    final boolean success;
    final String message;
    final String key;

    ActivateResultTask(ActivateCallback callback, boolean success, String message, String key) {
        this.callback = callback;
        this.success = success;
        this.message = message;
        this.key = key;
    }

    @Override
    public void run() {
        if (!success) {
            callback.dialog.dismiss();
            // When isEmpty reports the server message as empty, the localized unknown-error string
            // is shown instead of a blank dialog.
            if (CommonUtil.isEmpty(message)) {
                callback.owner.showErrorDialog(callback.activity, FmResource.getString(callback.activity, "rv_license_info_error_unknown", R.string.rv_license_info_error_unknown));
            } else {
                callback.owner.showErrorDialog(callback.activity, message);
            }
        } else {
            // The progress dialog is not dismissed here because handleResponse dismisses it first.
            callback.owner.handleResponse(callback.activity, "OK", key, callback.dialog);
        }
    }
}
