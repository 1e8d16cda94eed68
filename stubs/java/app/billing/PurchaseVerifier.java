package app.billing;

import com.fx.app.old.DM_Event;

/**
 * Stand-in for the purchase server (an online service that can't be had here), under the name its
 * callers use. It asks the purchase server which account a store purchase is bound to, binds a
 * purchase to the signed-in account and looks up the subscription levels of purchase tokens. The
 * answer's slots: 1 the editor purchase's account (or level), 2 the AI purchase's account (or
 * level), 3 the plan id, 4 the order id. The purchase server can't be had here: every request is
 * refused, so the event comes back empty and unverified, and no purchase counts.
 */
public class PurchaseVerifier {

    public void checkPurchase(String productId, String editorToken, String aiToken, DM_Event.EventCallback callback) {
        refuse(callback);
    }

    public void bindPurchase(String productType, String purchaseToken, String aiToken, String price, String orderId,
                             DM_Event.EventCallback callback) {
        refuse(callback);
    }

    public void querySubscription(String productId, String editorToken, String aiToken, DM_Event.EventCallback callback) {
        refuse(callback);
    }

    private void refuse(DM_Event.EventCallback callback) {
        if (callback != null) {
            callback.onEventDispatched(new DM_Event(), false, 0);
        }
    }
}
