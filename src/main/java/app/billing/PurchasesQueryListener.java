/*
 * Handles the owned "subs" purchases for a purchase() flow. The first purchase that
 * extractProductId recognises, whose b() equals getVersionInfo().getPackageName2() and whose id
 * equals the requested product type, is sent to PurchaseVerifier with a PurchaseCheckCallback. If
 * no purchase qualifies, or the list is empty, the flow goes straight to queryAndLaunchFlow with
 * the sku. A non-zero query result posts QueryFailedRunnable.
 */
package app.billing;

import app.module.AppController;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.q_2;
import config.FeatureFlags;

import java.util.List;

class PurchasesQueryListener implements q_2 {
    final BillingSetupListener listener;
    PurchasesQueryListener(BillingSetupListener listener) {
        this.listener = listener;
    }


    @Override
    public void a(com.android.billingclient.api.j_2 googleBillingResult, List list) {
        if (googleBillingResult.c() == 0) {
            List<p_2> activePurchases = list;
            String purchaseToken;
            if (activePurchases.size() > 0) {
                for (Object p : activePurchases) {
                    final p_2 purchase = (p_2) p;
                    String productId = PurchaseManager.extractProductId(purchase.a());
                    if (productId != null) {
                        String version = purchase.b();
                        if (version.equals(AppController.getInstance().getVersionInfo().getPackageName2())) {
                            if (listener.productType.equals(productId)) {
                                purchaseToken = purchase.d();
                                FeatureFlags.getBaseProductId();
                                // Only "mobilepdf" sends the token as editorToken, and only
                                // "ai_assistant_android" sends it as the third argument. A
                                // "mobilepdf" match therefore calls checkPurchase(type, token, "",
                                // callback), and PurchaseCheckCallback later reads slot 1.
                                String editorToken = listener.productType.equals("mobilepdf") ? purchaseToken : "";
                                listener.purchaseManager.verifier.checkPurchase(listener.productType,
                                        editorToken,
                                        listener.productType.equals("ai_assistant_android") ? purchaseToken : "",
                                        new PurchaseCheckCallback(this, editorToken, purchaseToken));
                                // Returning here keeps the fall-through queryAndLaunchFlow below
                                // from starting a flow while the check is still pending.
                                return;
                            }
                        }
                    }
                }
                listener.purchaseManager.queryAndLaunchFlow(listener.productType, listener.sku);
            } else {
                listener.purchaseManager.queryAndLaunchFlow(listener.productType, listener.sku);
            }
        } else {
            AppController.getInstance().getToolbar().runOnMain(new QueryFailedRunnable(this));
        }
    }
}
