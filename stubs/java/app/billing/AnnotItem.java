package app.billing;

import com.fx.app.old.DM_Event;

/**
 * Stand-in for the purchase server's order recording (an online service that can't be had here),
 * under the name its callers use. It sends a store order to the purchase server to be recorded
 * against the account, and at start sends the orders left unconfirmed. The purchase server can't
 * be had here: it refuses every order, so nothing is recorded and no order is kept as confirmed.
 */
public class AnnotItem {

    public String getData() {
        return "";
    }

    public void process(String data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        verifyOrder("", data, "", "", "", null);
    }

    public void verifyOrder(String productType, String purchaseToken, String productCode, String price, String orderId,
                            DM_Event.EventCallback callback) {
        if (callback != null) {
            callback.onEventDispatched(new DM_Event(), false, 0);
        }
    }
}
