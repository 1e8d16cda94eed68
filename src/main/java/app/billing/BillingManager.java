/*
 * Decides whether the user may use a paid SKU and, if not, starts a store purchase, all through
 * one TrialManager module looked up from AppController. startPurchase is the entry point: a stored
 * activation flag succeeds at once, otherwise checkPurchase tries a recent trial, then a stored
 * subscription with an access token, then the store. Results arrive only through the callbacks,
 * sometimes after asynchronous store queries.
 */
package app.billing;

import android.app.Activity;

import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.iab.AppSku;
import com.fx.module.account.AppZalteroAccount;
import app.module.AppController;
import app.settings.AppSettings;
import app.ui.support.CommonUtil;
import callback.BooleanCallback;
import billing.BooleanIntCallback;

public class BillingManager {
    /**
     * Created lazily on the first getInstance call and then reused; no shown code resets it.
     */
    private static BillingManager instance;
    private TrialManager iapService;

    private BillingManager() {
        // The module is looked up by name and cast, so a module of another type fails here with
        // ClassCastException.
        iapService = (TrialManager) AppController.getInstance().findModule("Zaltero_IAP");
    }

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }


    private void checkPurchase(final Activity activity, final AppSku sku, final BooleanCallback callback) {
        // A positive trial start still inside CommonUtil.isWithinSevenDays grants access at once,
        // without reading settings or the store; zero or an older start falls through.
        Long availableTrialStart = iapService.getTrialStartTime(AppZalteroAccount.getInstance().getEmail(), "20260600");
        if (availableTrialStart > 0 && CommonUtil.isWithinSevenDays(availableTrialStart)) {
            callback.onResult(true);
        } else {
            AppSettings config = AppController.getInstance().getSettings();
            // Premium needs both the enabled setting keyed by buildSkuKey and a non-empty access
            // token, so a stored flag alone is not enough.
            boolean premiumActive = config.isSettingEnabled(iapService.buildSkuKey(AppSku.ZALTERO_SUBSCRIBE_MOBILE))
                    && !CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking());

            // Reporting true here does not return: for the subscription SKU the store is still
            // queried below, and a store answer of no purchase starts a purchase, so a caller can
            // get more than one result.
            if (premiumActive) {
                callback.onResult(true);
            }

            if (!sku.equals(AppSku.ZALTERO_SUBSCRIBE_MOBILE)) {
                if (!premiumActive) {
                    // A per-SKU setting picks the billing2 PurchaseManager flow, whose result is
                    // forwarded unchanged, or the TrialManager purchase with plan 0.
                    if (config.isUseOldSucceed(sku.toString())) {
                        app.billing2.PurchaseManager.startPurchase(activity, sku, new BooleanCallback() {
                            @Override
                            public void onResult(boolean success) {
                                callback.onResult(success);
                            }
                        });
                    } else {
                        iapService.purchase(true, activity, sku, 0, callback);
                    }
                }
            } else {
                // The store is always asked for the subscription SKU; true is sent only if premium
                // was not already reported above.
                iapService.checkPurchaseStatus(AppSku.ZALTERO_SUBSCRIBE_MOBILE, true, new BooleanIntCallback() {
                    @Override
                    public void onResult(boolean hasPurchase, int skuId) {
                        if (hasPurchase && !premiumActive) {
                            callback.onResult(true);
                        } else if (!hasPurchase) {
                            iapService.purchase(true, activity, sku, 0, callback);
                        }
                    }
                }, true);
            }
        }
    }

    public void queryProduct(AppSku sku, boolean batchMode, boolean silent, final ResultCallback callback) {
        iapService.checkPurchaseStatus(sku, batchMode, new BooleanIntCallback() {
            @Override
            public void onResult(boolean active, int skuId) {
                // Every status query also passes the active flag to setNightModeEnabled before the
                // caller gets it with two null extras.
                iapService.setNightModeEnabled(active);
                callback.onResult(active, skuId, null, null);
            }
        }, silent);
    }

    public void startPurchase(Activity activity, AppSku sku, final BooleanCallback callback) {
        // A true activation flag in the ActivationModule preferences grants access outright; the
        // default false sends the call to checkPurchase.
        boolean storeVerified = AppController.getInstance().getPreferences().getBoolean2(
                "ActivationModule",
                "ZALTERO_STORE_ACTIVATED_KEY",
                false
        );
        if (storeVerified) {
            callback.onResult(true);
        } else {
            checkPurchase(activity, sku, callback);
        }
    }

    public void refreshAccountStatus(Activity activity, AppSku sku, final BooleanCallback callback) {
        // Whatever the dialog reports, the caller always receives false.
        AppZalteroAccount.getInstance().showNoPermissionDialog(new ResultHandlerBase() {
            @Override
            public void onResult(boolean success, Object param1, Object param2, Object param3) {
                callback.onResult(false);
            }
        });
    }

    public void purchaseProduct(Activity activity, AppSku sku, int plan, BooleanCallback callback) {
        // Unlike checkPurchase, passes false as the first flag and the caller's plan instead of 0.
        iapService.purchase(false, activity, sku, plan, callback);
    }
}
