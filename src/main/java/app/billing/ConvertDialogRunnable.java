/*
 * Shows the confirm dialog for an owned purchase whose check returned no email, using the query's
 * product type and purchase token. Busy stays set until a dialog button ends the flow.
 */
package app.billing;

class ConvertDialogRunnable implements Runnable {
    final PurchaseCheckCallback checkCallback;

    ConvertDialogRunnable(PurchaseCheckCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    public void run() {
        checkCallback.queryListener.listener.purchaseManager.showConvertDialog(
                checkCallback.queryListener.listener.productType,
                checkCallback.purchaseToken,
                false);
    }
}
