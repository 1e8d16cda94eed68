package app.billing2;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the store's in-app billing service (it can't be had here), under the name
 * billing2.PurchaseManager uses. The connection to the store's in-app billing service, checked
 * with the app's public key. The store's billing service can't be had here: setup reports billing
 * unavailable (3), no product is owned and every purchase flow ends unpaid.
 */
class BillingClient {
    static final int BILLING_UNAVAILABLE = 3;

    interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    interface InventoryListener {
        void onInventoryLoaded(BillingResult result, Inventory inventory);
    }

    interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    private final Activity activity;
    private final String publicKey;

    BillingClient(Activity activity, String publicKey) {
        this.activity = activity;
        this.publicKey = publicKey;
    }

    void startSetup(SetupFinishedListener listener) {
        listener.onSetupFinished(unavailable());
    }

    void queryInventory(InventoryListener listener) {
        listener.onInventoryLoaded(unavailable(), null);
    }

    void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
                            PurchaseFinishedListener listener, String developerPayload) {
        listener.onPurchaseFinished(unavailable(), null);
    }

    boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    void dispose() {
    }

    private static BillingResult unavailable() {
        return new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }
}
