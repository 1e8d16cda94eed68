/*
 * Runs a one-shot in-app purchase for a single item, checking a locally stored purchased flag
 * first. startPurchase registers an activity-result listener that forwards results to the shared
 * static client, creates that client and starts setup. The chain then goes from setup to an
 * inventory query, and to the purchase flow only if the item is not found in the inventory. Each
 * callback holds the previous one, so the last stage reaches the caller's callback, listener and
 * activity through that chain. Every finishing path reports one boolean to the caller, then
 * disposes the client and unregisters the listener.
 */
package app.billing2;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.ActivityListener;
import com.fx.iab.AppSku;
import com.fx.util.res.FmResource;

import callback.BooleanCallback;
import app.module.AppController;
import toast.ToastUtil;

import java.util.List;

public abstract class PurchaseManager {

    // -------------------------------------------------------------------------------------------
    // Static -----------------------------------------------------------------------------------|
    // -------------------------------------------------------------------------------------------

    static BillingClient client;

    static void release() {
        disposeClient();
    }

    private static void disposeClient() {
        // Once the field is nulled, later calls return here, so the several paths that call
        // release cannot dispose the same client twice.
        if (client == null) return;
        client.dispose();
        client = null;
    }

    /**
     * Reads the persisted flag from app settings, so a purchase remembered once is reported
     * without contacting billing.
     */
    static boolean isPurchased(String sku) {
        return AppController.getInstance().getSettings().isPurchased(sku);
    }

    static void markPurchased(String sku) {
        logDebug("setPurchased:" + sku);
        AppController.getInstance().getSettings().setPurchased(sku, true);
    }

    /**
     * Carries the caller's callback, the registered listener, the item and the activity so that
     * later stages can answer the caller or clean up.
     */
    static class SetupCallback implements BillingClient.SetupFinishedListener {

        final BooleanCallback callback;

        final ActivityListener activityListener;

        final AppSku sku;

        final Activity activity;

        SetupCallback(BooleanCallback callback, ActivityListener activityListener, AppSku sku, Activity activity) {
            this.callback = callback;
            this.activityListener = activityListener;
            this.sku = sku;
            this.activity = activity;
        }

        @Override
        public void onSetupFinished(BillingResult result) {
            // A null result counts as failure: the caller gets false, and the client and listener
            // are torn down before returning.
            if (result == null || !result.isSuccess()) {
                callback.onResult(false);
                release();
                AppController.getInstance().getEventMgr().removeActivityResultListener(activityListener);
                return;
            }
            // Uses the static client, which startPurchase assigned before starting setup.
            client.queryInventory(new InventoryCallback(this));
        }


        static class InventoryCallback implements BillingClient.InventoryListener {

            final SetupCallback setupCallback;

            InventoryCallback(SetupCallback setupCallback) {
                this.setupCallback = setupCallback;
            }

            @Override
            public void onInventoryLoaded(BillingResult result, Inventory inventory) {
                boolean isPurchased = false;
                // With a failed query or no inventory the loop is skipped, and the purchase flow
                // below is launched instead.
                if (!result.isFailure() && inventory != null) {
                    List<Purchase> allPurchases = inventory.getAllPurchases();
                    for (Purchase purchase : allPurchases) {
                        if (setupCallback.sku.equals(purchase.originalJson)) {
                            // Owned item found in the inventory: remember it locally
                            if (!isPurchased(setupCallback.sku.toString())) {
                                markPurchased(setupCallback.sku.toString());
                            }
                            setupCallback.callback.onResult(true);
                            isPurchased = true;
                            release();
                            AppController.getInstance().getEventMgr().removeActivityResultListener(setupCallback.activityListener);
                            // Stops at the first match so the caller is answered only once.
                            break;
                        }
                    }
                }

                if (!isPurchased) {
                    // The device id is sent as developer payload and checked when the purchase finishes
                    String android_id = Settings.System.getString(setupCallback.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // The same id goes out as payload and is kept in the finished callback for
                    // comparison; results for this flow come back through the listener registered
                    // in startPurchase.
                    client.launchPurchaseFlow(setupCallback.activity, setupCallback.sku.toString(), "inapp", 10001, new PurchaseFinishedCallback(this, android_id), android_id);
                }
            }


            static class PurchaseFinishedCallback implements BillingClient.PurchaseFinishedListener {

                final InventoryCallback inventoryCallback;

                final String android_id;

                PurchaseFinishedCallback(InventoryCallback inventoryCallback, String android_id) {
                    this.inventoryCallback = inventoryCallback;
                    this.android_id = android_id;
                }

                @Override
                public void onPurchaseFinished(BillingResult result, Purchase purchase) {
                    // Success path: the caller gets true only when the returned payload equals
                    // this device id and the returned SKU matches; either mismatch yields false
                    // plus a failure toast.
                    if (result != null && !result.isFailure()) {
                        if (!android_id.equals(purchase.developerPayload)) {
                            inventoryCallback.setupCallback.callback.onResult(false);
                            AppController.getInstance().getResources();
                            ToastUtil.show(FmResource.getString(FmResource.R2.string, "rv_billing_purchase_failed",
                                    R.string.rv_billing_purchase_failed));
                        } else {
                            if (purchase.getSku().equals(inventoryCallback.setupCallback.sku)) {
                                inventoryCallback.setupCallback.callback.onResult(true);
                            } else {
                                inventoryCallback.setupCallback.callback.onResult(false);
                                AppController.getInstance().getResources();
                                ToastUtil.show(FmResource.getString(FmResource.R2.string, "rv_billing_purchase_failed",
                                        R.string.rv_billing_purchase_failed));
                            }
                        }
                        release();
                        AppController.getInstance().getEventMgr().removeActivityResultListener(inventoryCallback.setupCallback.activityListener);
                        // Returns so that the shared cleanup at the end is not run a second time.
                        return;
                    } else if (result.getResponse() == 7) {
                        // Item already owned
                        inventoryCallback.setupCallback.callback.onResult(true);
                        // Also stores the flag so the next startPurchase answers at once.
                        markPurchased(inventoryCallback.setupCallback.sku.toString());
                    } else if (result.getResponse() == -1005) {
                        inventoryCallback.setupCallback.callback.onResult(false);
                        AppController.getInstance().getResources();
                        ToastUtil.show(FmResource.getString(FmResource.R2.string, "rv_billing_purchase_failed",
                                R.string.rv_billing_purchase_failed));
                    } else {
                        inventoryCallback.setupCallback.callback.onResult(false);
                    }
                    // Shared cleanup for every response that is not a success.
                    release();
                    AppController.getInstance().getEventMgr().removeActivityResultListener(inventoryCallback.setupCallback.activityListener);
                }
            }
        }
    }


    /**
     * Prefixes messages with a fixed tag text before passing them to BillingConfig.log.
     */
    static void logDebug(Object msg) {
        BillingConfig.log("IAB_Solver" + msg.toString());
    }

    public static void startPurchase(final Activity activity, final AppSku sku, BooleanCallback callback) {
        // Short-circuits on a remembered purchase: no listener is registered and no client is
        // created.
        boolean purchased = isPurchased(sku.toString());
        if (purchased) {
            callback.onResult(true);
            return;
        }

        // Forwards results to the client only while one exists, so results arriving after release
        // are dropped.
        ActivityListener activityListener = new ActivityListener.ActivityListenerAdapter() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (client != null) {
                    client.handleActivityResult(requestCode, resultCode, data);
                }
            }
        };
        AppController.getInstance().getEventMgr().addActivityResultListener(activityListener);

        // The client must be assigned before startSetup, since SetupCallback and its nested
        // callbacks read the static field instead of holding their own reference.
        client = new BillingClient(activity, BillingConfig.publicKey);
        client.startSetup(new SetupCallback(callback, activityListener, sku, activity));
    }
}
