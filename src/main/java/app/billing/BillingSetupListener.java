/*
 * Receives the setup result for the client that purchase() builds. On a c() of 0 it asks
 * billingClient.f for "subs" purchases and hands the list to PurchasesQueryListener. Otherwise it
 * logs the code and posts SetupFailedRunnable to the main thread.
 */
package app.billing;

import app.module.AppController;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.u_2;
import app.log.AppLog;

class BillingSetupListener implements com.android.billingclient.api.h_2 {
    final PurchaseManager purchaseManager;
    final String productType;
    final String sku;

    BillingSetupListener(PurchaseManager purchaseManager, String productType, String sku) {
        this.purchaseManager = purchaseManager;
        this.productType = productType;
        this.sku = sku;
    }

    @Override
    public void a(j_2 billingResult) {
        if (billingResult.c() == 0) {
            u_2 queryParam = u_2.a().b("subs") .a();
            purchaseManager.billingClient.f(queryParam, new PurchasesQueryListener(this));
        } else {
            AppLog.debug("devlog", "billingResult-ResponseCode: " + billingResult.c());
            AppController.getInstance().getToolbar().runOnMain(new SetupFailedRunnable(this));
        }
    }

    @Override
    public void b() {
        // Posting to the main thread is needed because DisconnectedRunnable shows a dialog before
        // it ends the flow.
        AppController.getInstance().getToolbar().runOnMain(new DisconnectedRunnable(this));
    }
}
