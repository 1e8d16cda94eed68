/*
 * Ends a purchase flow whose owned-purchase query failed. It shows the unavailable dialog while
 * busy is still set, so the dialog is not skipped, then reports failure.
 */
package app.billing;

class QueryFailedRunnable implements Runnable {
    final PurchasesQueryListener queryListener;

    QueryFailedRunnable(PurchasesQueryListener queryListener) {
        this.queryListener = queryListener;
    }

    public void run () {
        queryListener.listener.purchaseManager.showServiceUnavailableDialog();
        queryListener.listener.purchaseManager.busy = false;
        queryListener.listener.purchaseManager.callback.onEventDispatched(null, false, 0);
    }
}
