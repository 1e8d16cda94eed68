/*
 * Main-thread follow-up to a failed code activation: it closes the progress dialog and shows the
 * message in the activation error label.
 */
package activation;

import app.module.AppController;
import app.ui.support.CommonUtil;

import toast.ToastUtil;

final class ActivationFailureTask implements Runnable {
    final ActivationCallback activation;
    final String message;

    ActivationFailureTask(ActivationCallback activationCallback, String message) {
        this.activation = activationCallback;
        this.message = message;
    }

    @Override
    public void run() {
        activation.helpModule.dismissProgress();
        activation.helpModule.showActivationError(message);
        // The activation dialog is closed, the message toasted and failure reported with count 0
        // only when the caller supplied a callback.
        if (activation.callback != null) {
            activation.helpModule.offlineDialog.dismiss();

            if (!CommonUtil.isEmpty(message)) {
                AppController.getInstance().getResources();
                ToastUtil.show(message);
            }

            activation.callback.onEventDispatched(null, false, 0);
        }
    }
}
