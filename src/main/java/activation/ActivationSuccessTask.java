/*
 * Main-thread follow-up to a successful code activation. It runs the UpdateAdItem action, clears
 * progress and error text, redraws the activate and deactivate entries, and shows a success dialog
 * built from the returned message.
 */
package activation;

import app.module.AppController;

final class ActivationSuccessTask implements Runnable {
    final ActivationCallback activation;
    final String message;

    ActivationSuccessTask(ActivationCallback activationCallback, String message) {
        this.activation = activationCallback;
        this.message = message;
    }

    @Override
    public void run() {
        AppController.getInstance().getBookmarkMgr().execute("UpdateAdItem", null, null);
        activation.helpModule.dismissProgress();
        activation.helpModule.hideActivationError();
        activation.helpModule.refreshActivationState();
        activation.helpModule.showActivationSuccessDialog(message);
        if (activation.callback != null) {
            activation.callback.onEventDispatched(null, true, 0);
        }

        // This runs whether or not a callback was given.
        activation.helpModule.offlineDialog.dismiss();
    }
}
