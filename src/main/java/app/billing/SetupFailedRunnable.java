/*
 * Ends a purchase flow whose client setup failed. The dialog must run before busy is cleared, or
 * it returns without showing.
 */
package app.billing;

class SetupFailedRunnable implements Runnable {
    final BillingSetupListener listener;

    SetupFailedRunnable(BillingSetupListener listener) {
        this.listener = listener;
    }

    public void run () {
        listener.purchaseManager.showServiceUnavailableDialog();
        listener.purchaseManager.busy = false;
        listener.purchaseManager.callback.onEventDispatched(null, false, 0);
    }
}
