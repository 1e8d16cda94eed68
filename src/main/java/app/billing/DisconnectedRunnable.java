/*
 * Ends a purchase flow whose connection callback reported b(). The dialog comes first because
 * showServiceUnavailableDialog does nothing once busy is false; failure is reported after that.
 */
package app.billing;

class DisconnectedRunnable implements Runnable {
    final BillingSetupListener listener;

    DisconnectedRunnable(BillingSetupListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.purchaseManager.showServiceUnavailableDialog();
        listener.purchaseManager.busy = false;
        listener.purchaseManager.callback.onEventDispatched(null, false, 0);
    }
}
