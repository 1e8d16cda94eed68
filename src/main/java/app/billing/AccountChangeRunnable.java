/*
 * Runs on the main thread after a purchase check returns an email that differs from the current
 * account. It shows the account-change warning, then clears busy and reports failure to the
 * pending callback.
 */
package app.billing;

class AccountChangeRunnable implements Runnable {
    final PurchaseCheckCallback checkCallback;
    final String value;

    AccountChangeRunnable(PurchaseCheckCallback checkCallback, String value) {
        this.checkCallback = checkCallback;
        this.value = value;
    }

    public void run() {
        checkCallback.queryListener.listener.purchaseManager.showChangeAccountDialog(value);
        checkCallback.queryListener.listener.purchaseManager.busy = false;
        checkCallback.queryListener.listener.purchaseManager.callback.onEventDispatched(null, false, 0);
    }
}
