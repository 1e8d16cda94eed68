package purchase;

import android.app.Activity;

import com.fx.iab.AppSku;

import app.billing.TrialManager;
import app.module.AppController;
import callback.BooleanCallback;

/**
 * Starts buying a subscription from a screen outside the reader (the Tools tab's banner): the
 * purchase module ("Zaltero_IAP") offers the trial first where one is available, then the store.
 */
public class SubscribeHelper {
    /** accountState is the account's state code (3 = subscribed); a subscribed account is told true at once. */
    public static void subscribe(Activity activity, AppSku sku, int accountState, BooleanCallback callback) {
        if (accountState == 3) {
            callback.onResult(true);
            return;
        }
        TrialManager purchases = (TrialManager) AppController.getInstance().findModule("Zaltero_IAP");
        if (purchases == null) {
            callback.onResult(false);
            return;
        }
        purchases.purchase(true, activity, sku, 0, callback);
    }
}
