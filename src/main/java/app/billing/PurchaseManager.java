/*
 * Runs subscription purchases, owned-purchase checks and price lookups through a billing client,
 * and reports each outcome to a DM_Event callback. purchase() builds a client and passes setup to
 * BillingSetupListener, whose chain of listener and runnable classes either verifies an owned
 * purchase or calls queryAndLaunchFlow. purchasesListener then handles the purchase list the
 * client reports. startPurchase() launches with update parameters carrying an owned token, and
 * checkPurchaseStatus() verifies a matching owned purchase. The busy flag, the callback field and
 * billingClient are shared across these paths; the three price queries use their own local
 * clients.
 */
package app.billing;

import android.view.View;

import app.module.AppController;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.r_2;
import com.android.billingclient.api.s_2;
import com.android.billingclient.api.u_2;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.old.DM_Event;
import com.fx.module.account.AppZalteroAccount;
import com.fx.util.res.FmResource;
import com.google.common.collect.ImmutableList;
import config.FeatureFlags;
import app.log.AppLog;
import dialog.InputDialog;
import app.ui.support.CommonUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class PurchaseManager {
    private static PurchaseManager instance;
    /**
     * Lazily creates the one shared instance on first call, so every flow shares a single busy
     * flag, callback and billingClient.
     */
    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }
    /**
     * Marks a purchase or status check as running. purchase() and checkPurchaseStatus() set it.
     * While it is set, purchase() returns silently and checkPurchaseStatus() reports true at once.
     * showServiceUnavailableDialog() shows nothing once it is false.
     */
    boolean busy = false;
    /**
     * The caller's callback for the current flow. Every purchase(), startPurchase() and
     * checkPurchaseStatus() replaces it, and the runnables and listeners report through this field
     * rather than through their own copy.
     */
    DM_Event.EventCallback callback;
    /**
     * Rebuilt at the start of each purchase, startPurchase and status check. queryAndLaunchFlow
     * and purchasesListener act on whichever client this field holds when they run.
     */
    com.android.billingclient.api.d_2 billingClient;
    /**
     * Reported in slot 1 of purchasesListener's success event. purchase() stores its productType
     * here; startPurchase() stores its productId argument, for example "mobile_editor_plus" on the
     * path from purchase().
     */
    public String origin = "";
    /**
     * A new PurchaseVerifier is made for each flow. PurchasesQueryListener reaches it through the
     * manager to check an owned purchase.
     */
    PurchaseVerifier verifier;


    /**
     * Builds a warning with only an OK button, with the account inserted into the
     * billing_change_account text by String.format. It only informs: callers clear busy and notify
     * the callback themselves, and an outside touch does not dismiss it.
     */
    final void showChangeAccountDialog(String account) {
        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.setTitle(FmResource.getString(R.string.nui_warning));
        dialog.getInputView().setVisibility(View.GONE);
        String format = String.format(FmResource.getString(R.string.billing_change_account), account);
        dialog.getPromptView().setText(format);
        dialog.getPromptView().setVisibility(View.VISIBLE);
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.refreshLayout();
        dialog.getOkButton().setOnClickListener(v -> dialog.dismiss());
        dialog.getDialog().setCanceledOnTouchOutside(false);
        dialog.show();
    }

    final void showServiceUnavailableDialog() {
        // Nothing is shown unless busy is set. For that reason the failure runnables call this
        // before they clear busy.
        if (!busy) return;
        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.setTitle(FmResource.getString(R.string.billing_service_not_avilable));
        dialog.getInputView().setVisibility(View.GONE);
        dialog.getPromptView().setText(FmResource.getString(R.string.billing_playstore_try_again));
        dialog.getPromptView().setVisibility(View.VISIBLE);
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.getOkButton().setEnabled(true);
        dialog.getOkButton().setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Parses the purchase JSON and returns its "productId" only when it is one of the three known
     * ids; any other id returns null. Malformed JSON or a missing key is caught and also yields
     * null. For example {"productId":"mobilepdf"} gives "mobilepdf" and {"productId":"other"}
     * gives null.
     */
    public static String extractProductId(String purchaseJsonString) {
        try {
            JSONObject json = new JSONObject(purchaseJsonString);
            String id = json.getString("productId");
            if (id.equals("mobilepdf"))
                return "mobilepdf";
            if (id.equals("mobile_editor_plus"))
                return "mobile_editor_plus";
            if (id.equals("ai_assistant_android"))
                return "ai_assistant_android";
            if (id.equals("mobilepdf"))
                return "mobilepdf";
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Looks up productType as a "subs" product, then launches billingClient.c for the first
     * subscription entry whose base plan id equals productId on a phase with d() of 1. After
     * launching it returns with busy still set and the callback uncalled. A non-zero lookup result
     * or no match clears busy, calls billingClient.b() and reports failure. It is called from
     * PurchasesQueryListener when no owned purchase matches, and from PurchaseCheckCallback when
     * the owned purchase belongs to the current account.
     */
    final void queryAndLaunchFlow(String productType, String productId) {
        ImmutableList<s_2.b_2> productList = ImmutableList.of(
                s_2.b_2.a()
                        .b(productType)
                        .c("subs")
                        .a()
        );
        s_2.a_2 builder = s_2.a();
        s_2 params = builder.b(productList) .a();

        billingClient.e(params, (result, productDetailsResult) -> {

            if (result.c() != 0) {
                busy = false;
                billingClient.b();
                callback.onEventDispatched(null, false, 0);
                return;
            }
            List<n_2> productDetailsList = productDetailsResult.a();
            for (n_2 productDetails : productDetailsList) {
                int nLoop = productDetails.e().size();
                for (int i = 0; i < nLoop; ++i) {
                    n_2.e_2 subscription = (n_2.e_2) productDetails.e().get(i);
                    String basePlanId = subscription.a();
                    List<n_2.c_2> phases =  subscription.c().a();
                    for (n_2.c_2 p : phases) {
                        if (p.d() != 1)
                            continue;
                        // The price preference is rewritten on every d() == 1 phase visited. The
                        // write comes before the match test on the same phase, so when the launch
                        // happens the stored value belongs to the launched plan. That value is the
                        // formatted price for "mobilepdf"/"mobile-yearly" and an empty string
                        // otherwise, and purchasesListener later reads it into slot 3.
                        if (productType.equals("mobilepdf") &&
                                productId.equals("mobile-yearly") &&
                                basePlanId.equals("mobile-yearly")) {
                            // Joins the p.c() text with p.b() divided by one million to two
                            // decimals under Locale.ROOT. A p.b() of 4990000 gives the p.c() text
                            // followed by 4.99, with a dot on any device locale.
                            String price = String.format(Locale.ROOT,
                                    "%s%.2f",
                                    p.c(),
                                    (double) p.b() / 1000000.0d);
                            AppController.getInstance().getPreferences().putString2("UI_Price_new", "price", price);
                        }
                        else {
                            AppController.getInstance().getPreferences().putString2("UI_Price_new", "price", "");
                        }
                        // productId here is the sku given to purchase(), so a launch happens only
                        // when that sku equals a base plan id such as "mobile-yearly".
                        if (basePlanId.equals(productId)) {
                            ImmutableList<i_2.b_2> p_list = ImmutableList.of(
                                    com.android.billingclient.api.i_2.b_2.a()
                                            .c(productDetails)
                                            .b(subscription.b())
                                            .a()
                            );
                            i_2 flowParams = i_2.a()
                                    .b(p_list)
                                    .a();
                            billingClient.c(AppController.getInstance().getActivity(), flowParams);
                            return;
                        }
                    }
                }
            }
            // Reached when no entry matched. Clearing busy lets the next purchase() start.
            busy = false;
            billingClient.b();
            callback.onEventDispatched(null, false, 0);
        });
    }



    /**
     * Shows a confirm dialog for an owned purchase with OK and Cancel. Both buttons dismiss it and
     * clear busy. With isYoung false, OK reports true with an event whose slot 1 is the product
     * type, slot 2 the purchase token and slot 3 empty. Cancel reports false. Outside touches are
     * disabled, so a touch beside the dialog cannot close it without running either button
     * handler.
     */
    final void showConvertDialog(String productType, String purchaseToken, boolean isYoung)
    {
        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());

        dialog.setTitle(FmResource.getString(R.string.convert_confirm));
        dialog.getInputView().setVisibility(View.GONE);
        dialog.getPromptView().setText(FmResource.getString(R.string.billing_binding_msg));
        dialog.getPromptView().setVisibility(View.VISIBLE);
        dialog.refreshLayout();
        dialog.getOkButton().setOnClickListener(v -> {
                    dialog.dismiss();
                    busy = false;
                    if (!isYoung) {
                        DM_Event event = new DM_Event();
                        event.mDatas.setValue(1, productType);
                        event.mDatas.setValue(2, purchaseToken);
                        event.mDatas.setValue(3, "");
                        callback.onEventDispatched(event, true, 0);
                        return;
                    }
                    // With isYoung set, the purchase is bound through a new PurchaseVerifier, and
                    // the callback is called with true only when that bind reports true. Busy has
                    // already been cleared above.
                    PurchaseVerifier verifier = new PurchaseVerifier();
                    verifier.bindPurchase(productType,
                            purchaseToken,
                            "",
                            "",
                            "",
                            (event1, bRet, tag) -> {
                                if (bRet) {
                                    callback.onEventDispatched(null, true, 0);
                                }
                            });
                }
        );

        dialog.getCancelButton().setOnClickListener(v -> {
                    dialog.dismiss();
                    busy = false;
                    callback.onEventDispatched(null, false, 0);
                }
        );

        dialog.getDialog().setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Registered on the clients built by purchase(), startPurchase() and the price queries. When
     * c() is 0 and the list is not empty, each purchase with c() == 1 and f() false has its d()
     * token sent through billingClient.a. When that call reports 0, the event carries origin, the
     * token, the stored price preference and the order id in slots 1 to 4, busy is cleared, and
     * the callback receives true.
     */
    private r_2 purchasesListener = new r_2() {
        @Override
        public void a(com.android.billingclient.api.j_2 result, List purchases) {
            AppLog.debug("devlog", "onPurchasesUpdated - billingResult: " + result.toString());

            try {
                if (result.c() == 0 && purchases != null && purchases.size() > 0) {
                    for (Object p : purchases)
                    {
                        final p_2 purchase = (p_2)p;
                        if (purchase.c() == 1 && !purchase.f()) {
                            final DM_Event event = new DM_Event();
                            com.android.billingclient.api.a_2 ackPurchase = com.android.billingclient.api.a_2.b()
                                    .b(purchase.d())
                                    .a();
                            billingClient.a(ackPurchase, result1 -> {
                                if (result1.c() == 0) {
                                    event.mDatas.setValue(1, origin);
                                    event.mDatas.setValue(2, purchase.d());
                                    String price = AppController.getInstance().getPreferences().getString2("UI_Price_new", "price", "");
                                    event.mDatas.setValue(3, price);
                                    // Free-plan accounts send an empty order id. Other accounts
                                    // send the settings order id, which checkPurchaseStatus
                                    // updates from its verifier result.
                                    String orderId = !AppZalteroAccount.getInstance().isFreePlan() ? AppController.getInstance().getSettings().getOrderId() : "";
                                    event.mDatas.setValue(4, orderId);
                                    busy = false;
                                    callback.onEventDispatched(event, true, 0);
                                }
                            });
                        }
                    }

                    // If busy is still set when the loop ends, the callback receives failure. This
                    // covers a list in which no purchase passed the c() == 1 and !f() filter, so
                    // no billingClient.a call was made.
                    if (busy) {
                        busy = false;
                        callback.onEventDispatched(null, false, 0);
                    }
                } else {
                    // A non-zero result, a null list or an empty list all end the flow as failure.
                    busy = false;
                    callback.onEventDispatched(null, false, 0);
                }
            } catch (Exception e)
            {
                // Any exception, such as an element that is not a p_2, ends the flow as failure
                // instead of leaving busy set.
                AppLog.error("devlog", "onPurchasesUpdated - Exception: " + e.getMessage());
                busy = false;
                callback.onEventDispatched(null, false, 0);
            }
        }
    };

    /**
     * An empty listener registered only by checkPurchaseStatus. The client built for a status
     * check therefore never runs purchasesListener's handling, nor touches busy and callback
     * through it.
     */
    private r_2 noOpListener = new r_2() {
        @Override
        public void a(com.android.billingclient.api.j_2 result, List purchases) {
        }
    };

    /**
     * Token of the owned purchase that startPurchase found. It is reset to empty on each call, so
     * a token from an earlier run cannot carry over.
     */
    private String purchaseToken = "";
    /**
     * Launches base plan productId2 of product productId, with update parameters that carry the
     * owned purchase of productType. It replaces the callback and origin fields but never sets
     * busy. purchase() calls it as ("mobilepdf", "mobile_editor_plus",
     * "pdf-editor-ps-individual-pro-yearly") for accounts not on the free plan.
     */
    public void startPurchase(final String productType, String productId, final String productId2, final DM_Event.EventCallback resultCallback)
    {
        callback = resultCallback;
        origin = productId;
        purchaseToken = "";
        verifier = new PurchaseVerifier();


        billingClient = d_2.d(AppController.getInstance().getContext())
                .c(purchasesListener)
                .b(m_2.c().b().a())
                .a();
        billingClient.g(new h_2() {
            @Override
            public void a(j_2 billingResult) {
                if (billingResult.c() == 0) {
                    u_2 queryParam = u_2.a().b("subs").a();
                    billingClient.f(queryParam, new q_2() {
                        @Override
                        public void a(com.android.billingclient.api.j_2 googleBillingResult, List list) {
                            if (googleBillingResult.c() != 0) {
                                return;
                            }
                            // Inside this loop productId is the local id extracted from the
                            // purchase JSON, and it shadows the parameter. The loop keeps the
                            // first purchase whose id equals productType and whose b() equals
                            // getVersionInfo().getPackageName2().
                            for (Object p : list) {
                                final p_2 purchase = (p_2) p;
                                String productId = extractProductId(purchase.a());
                                if (productId != null) {
                                    String version = purchase.b();
                                    if (version.equals(AppController.getInstance().getVersionInfo().getPackageName2()))
                                    {
                                        if (productType.equals(productId)) {
                                            purchaseToken = purchase.d();
                                            break;
                                        }
                                    }
                                }
                            }

                            // With no matching owned purchase there is no token for the update
                            // parameters, so the flow reports failure here.
                            if (CommonUtil.isEmpty(purchaseToken)) {
                                callback.onEventDispatched(null, false, 0);
                                return;
                            }

                            // The loop's local is out of scope here, so productId is the parameter
                            // again. The details lookup is for productId, for example
                            // "mobile_editor_plus", while the owned purchase matched productType,
                            // for example "mobilepdf".
                            ImmutableList<s_2.b_2> productList = ImmutableList.of(
                                    s_2.b_2.a()
                                            .b(productId)
                                            .c("subs")
                                            .a()
                            );
                            s_2.a_2 builder = s_2.a();
                            s_2 params = builder.b(productList).a();

                            billingClient.e(params, (billingResult, productDetailsResult) -> {
                                        if (billingResult.c() != 0) {
                                            busy = false;
                                            callback.onEventDispatched(null, false, 0);
                                            return;
                                        }
                                        List<n_2> productDetailsList = productDetailsResult.a();
                                        for (n_2 productDetails : productDetailsList) {
                                            int nLoop = productDetails.e().size();
                                            for (int i = 0; i < nLoop; ++i) {
                                                n_2.e_2 subscription = (n_2.e_2) productDetails.e().get(i);
                                                String basePlanId = subscription.a();
                                                List<n_2.c_2> phases =  subscription.c().a();
                                                for (n_2.c_2 p : phases) {
                                                    // Only a d() == 1 phase of the base plan equal to
                                                    // productId2 launches, for example
                                                    // "pdf-editor-ps-individual-pro-yearly" on the path
                                                    // from purchase().
                                                    if (p.d() == 1 && basePlanId.equals(productId2)) {
                                                        ImmutableList<i_2.b_2> productDetailsParamsList =
                                                                ImmutableList.of(
                                                                        com.android.billingclient.api.i_2.b_2.a()
                                                                                .c(productDetails)
                                                                                .b(subscription.b())
                                                                                .a()
                                                                );
                                                        try {
                                                            // The update parameters carry the owned token found
                                                            // above with d(2). The launch result is only logged
                                                            // and any exception is only printed; neither case
                                                            // calls the callback here.
                                                            i_2.c_2 updateParams = i_2.c_2.a()
                                                                    .b(purchaseToken)
                                                                    .d(2)
                                                                    .a();
                                                            i_2 flowParams = i_2.a()
                                                                    .b(productDetailsParamsList)
                                                                    .c(updateParams)
                                                                    .a();
                                                            j_2 billRst = billingClient.c(AppController.getInstance().getActivity(), flowParams);
                                                            AppLog.debug("devlog", "launchBillingFlow - result: " + billRst.toString());
                                                        } catch (Exception e)
                                                        {
                                                            e.printStackTrace();
                                                        }
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                        busy = false;
                                        billingClient.b();
                                        callback.onEventDispatched(null, false, 0);
                                    }
                            );

                        }
                    });
                }
            }

            @Override
            public void b() {

                // A disconnection ends the flow on the main thread by clearing busy and reporting
                // failure.
                AppController.getInstance().getToolbar().runOnMain(() -> {
                    busy = false;
                    callback.onEventDispatched(null, false, 0);
                });
            }
        });
    }

    /**
     * Checks the first owned "subs" purchase that qualifies against PurchaseVerifier. For a
     * token-bearing purchase on the current account it stores the returned order id and app id in
     * settings. Only the early exit reports true; every later path reports false to the callback.
     */
    public void checkPurchaseStatus(final String productType, final DM_Event.EventCallback resultCallback)
    {
        // Skip flags and an already running flow both report true at once, without touching busy
        // or building a client.
        if (FeatureFlags.isPurchaseCheckSkipped() || FeatureFlags.isStoreCheckSkipped() || busy) {
            resultCallback.onEventDispatched(null, true, 0);
            return;
        }
        busy = true;
        callback = resultCallback;
        verifier = new PurchaseVerifier();

        // noOpListener is registered instead of purchasesListener because this check never calls
        // billingClient.c to launch anything.
        billingClient = d_2.d(AppController.getInstance().getContext())
                .c(noOpListener)
                .b(m_2.c().b().a())
                .a();
        billingClient.g(new h_2() {
            @Override
            public void a(j_2 billingResult) {
                if (billingResult.c() == 0) {
                    u_2 queryParam = u_2.a().b("subs").a();
                    billingClient.f(queryParam, new q_2() {
                        @Override
                        public void a(com.android.billingclient.api.j_2 googleBillingResult, List list) {
                            if (googleBillingResult.c() != 0) {
                                return;
                            }

                            if (list.size() > 0) {
                                for (Object p : list) {
                                    final p_2 purchase = (p_2) p;
                                    String productId = extractProductId(purchase.a());
                                    // A purchase counts only when extractProductId recognises its
                                    // id and its b() equals getVersionInfo().getPackageName2().
                                    // "mobile_editor_plus" is accepted whatever productType was
                                    // requested.
                                    if (productId != null && purchase.b().equals(AppController.getInstance().getVersionInfo().getPackageName2())) {
                                        if (productId.equals("mobile_editor_plus") || productType.equals(productId)) {
                                            final String purchaseToken = purchase.d();

                                            AppLog.debug("devlog13", "check purchase: " + purchase.toString());
                                            AppLog.writeToFile(AppController.getInstance().getContext(), "google_billing_checkStatus.log", "D", "devlog13", "check purchase: " + purchase.toString());

                                            // False only when d() gives an empty token. It selects
                                            // slot 1 (true) or slot 2 (false) for the email, and
                                            // it picks which expiry test applies: the free-plan
                                            // test or the empty subscribe-type test.
                                            final boolean bBasePlanPurchase = (!CommonUtil.isEmpty(purchaseToken));

                                            verifier.checkPurchase(productId, purchaseToken, "", new DM_Event.EventCallback() {
                                                @Override
                                                public void onEventDispatched(final DM_Event event, boolean bRet, int tag) {
                                                    String email = (String) event.mDatas.getValue(bBasePlanPurchase ? 1 : 2);

                                                    if (!CommonUtil.isEmpty(email)) {
                                                        // A returned email is reported as failure in two
                                                        // cases: a free-plan account when the purchase has a
                                                        // token, or an empty subscribe type when it has
                                                        // none.
                                                        if (bBasePlanPurchase && AppZalteroAccount.getInstance().isFreePlan()) {
                                                            AppLog.debug("devlog13", "~ editor purchase expired~");
                                                            AppLog.writeToFile(AppController.getInstance().getContext(), "google_billing_checkStatus.log", "D", "devlog13", "~ editor purchase expired~");

                                                            busy = false;
                                                            callback.onEventDispatched(null, false, 0);
                                                            return;
                                                        }

                                                        if (!bBasePlanPurchase && CommonUtil.isEmpty(AppZalteroAccount.getInstance().getSubscribeType())) {
                                                            AppLog.debug("devlog13", "~ ai purchase expired~");
                                                            AppLog.writeToFile(AppController.getInstance().getContext(), "google_billing_checkStatus.log", "D", "devlog13", "~ ai purchase expired~");

                                                            busy = false;
                                                            callback.onEventDispatched(null, false, 0);
                                                            return;
                                                        }

                                                        // A different account email shows the change-account
                                                        // warning on the main thread. Busy is cleared and
                                                        // failure reported there, after the dialog is shown.
                                                        if (!AppZalteroAccount.getInstance().getEmail().equals(email)) {
                                                            AppController.getInstance().getToolbar().runOnMain(() -> {
                                                                showChangeAccountDialog(email);
                                                                busy = false;
                                                                callback.onEventDispatched(null, false, 0);
                                                            });

                                                            return;
                                                        }
                                                        String msg = String.format(Locale.ROOT, "has purchased to %s", email);
                                                        AppLog.debug("devlog12", msg);
                                                        AppLog.writeToFile(AppController.getInstance().getContext(), "google_billing_checkStatus.log", "D", "devlog12", msg);
                                                        // Slots 3 and 4 are saved as the settings' app id
                                                        // and order id only for a token-bearing purchase.
                                                        // purchasesListener later reads that order id into
                                                        // its success event for accounts not on the free
                                                        // plan.
                                                        if (bBasePlanPurchase) {
                                                            String apId = (String) event.mDatas.getValue(3);
                                                            String orderId = (String) event.mDatas.getValue(4);
                                                            AppController.getInstance().getSettings().setOrderId(orderId);
                                                            AppController.getInstance().getSettings().setIabUserinfoApp(apId);
                                                        }
                                                        busy = false;
                                                        callback.onEventDispatched(null, false, 0);
                                                        return;
                                                    }

                                                    busy = false;
                                                    callback.onEventDispatched(null, false, 0);
                                                }
                                            });
                                            // Returning here means only the first qualifying
                                            // purchase is checked; any later ones in the list are
                                            // ignored.
                                            return;
                                        }
                                    }
                                }
                                // Reached when the list held purchases but none qualified.
                                AppLog.debug("devlog12", "not found purchase");
                                AppLog.writeToFile(AppController.getInstance().getContext(), "google_billing_checkStatus.log", "D", "devlog12", "not found purchase");
                                busy = false;
                                callback.onEventDispatched(null, false, 0);
                            } else {
                                AppLog.debug("devlog12", "google - no purchase");
                                AppLog.writeToFile(AppController.getInstance().getContext(), "google_billing_checkStatus.log", "D", "devlog12", "google - no purchase");
                                busy = false;
                                callback.onEventDispatched(null, false, 0);
                            }
                        }
                    });
                } else {
                    String msg = "billingResult-ResponseCode: " + billingResult.c();
                    AppLog.debug("devlog12", msg);
                    AppLog.writeToFile(AppController.getInstance().getContext(), "google_billing_checkStatus.log", "D", "devlog12", msg);
                    busy = false;
                    callback.onEventDispatched(null, false, 0);
                }
            }

            @Override
            public void b() {
                // Unlike purchase()'s disconnect path, this one shows no dialog and reports
                // without posting to the main thread.
                AppLog.debug("devlog12", "onBillingServiceDisconnected");
                AppLog.writeToFile(AppController.getInstance().getContext(), "google_billing_checkStatus.log", "D", "devlog12", "onBillingServiceDisconnected");
                busy = false;
                callback.onEventDispatched(null, false, 0);
            }
        });
    }

    /**
     * Reads the p.a() price text for "ai_assistant_android" on a local client, leaving busy,
     * callback and billingClient untouched. From d() == 1 phases, the
     * "ai-assistant-android-yearly" value goes to slot 1 and "ai-assistant-android-monthly" to
     * slot 2.
     */
    public void queryAiAssistantPrices(final DM_Event.EventCallback resultCallback)
    {
        final d_2 client = d_2.d(AppController.getInstance().getContext())
                .c(purchasesListener)
                .b(m_2.c().b().a())
                .a();
        client.g(new h_2() {
            @Override
            public void a(j_2 billingResult) {
                if (billingResult.c() == 0) {

                    ImmutableList<s_2.b_2> productList = ImmutableList.of(
                            s_2.b_2.a()
                                    .b("ai_assistant_android")
                                    .c("subs")
                                    .a()
                    );
                    s_2.a_2 builder = s_2.a();
                    s_2 params = builder.b(productList).a();
                    DM_Event result = new DM_Event();
                    client.e(params, (billingResult1, productDetailsResult) -> {
                                if (billingResult1.c() == 0) {
                                    List<n_2> productDetailsList = productDetailsResult.a();
                                    for (n_2 productDetails : productDetailsList) {
                                        int nLoop = productDetails.e().size();
                                        // mTag is both the loop bound and the result, and it is
                                        // overwritten for each product. With two products of 2 and
                                        // 3 entries, the event ends with mTag 3.
                                        result.mTag = nLoop;
                                        for (int i = 0; i < result.mTag; ++i) {
                                            n_2.e_2 subscription = (n_2.e_2) productDetails.e().get(i);
                                            String basePlanId = subscription.a();
                                            List<n_2.c_2> phases = subscription.c().a();
                                            for (n_2.c_2 p : phases) {
                                                if (p.d() == 1) {
                                                    if (basePlanId.equals("ai-assistant-android-monthly")) {
                                                        String price = p.a();
                                                        result.mDatas.setValue(2, price);
                                                    } else if (basePlanId.equals("ai-assistant-android-yearly")) {
                                                        String price = p.a();
                                                        result.mDatas.setValue(1, price);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                                // The client is ended and the event delivered with true even when
                                // the details lookup was non-zero; in that case no slots and no
                                // mTag are written.
                                client.b();
                                resultCallback.onEventDispatched(result, true, 0);
                            }
                    );
                } else {
                    client.b();
                    resultCallback.onEventDispatched(null, false, 0);
                }
            }

            @Override
            public void b() {
                resultCallback.onEventDispatched(null, false, 0);
            }
        });
    }

    /**
     * Same lookup as queryAiAssistantPrices, for "mobilepdf". The "mobile-yearly" value goes to
     * slot 1 and "mobile-android-monthly" to slot 2, on a local client that leaves the shared
     * fields alone.
     */
    public void queryMobilePdfPrices(final DM_Event.EventCallback resultCallback)
    {
        final d_2 client = d_2.d(AppController.getInstance().getContext())
                .c(purchasesListener)
                .b(m_2.c().b().a())
                .a();
        client.g(new h_2() {
            @Override
            public void a(j_2 billingResult) {
                if (billingResult.c() == 0) {

                    FeatureFlags.getBaseProductId();
                    ImmutableList<s_2.b_2> productList = ImmutableList.of(
                            s_2.b_2.a()
                                    .b("mobilepdf")
                                    .c("subs")
                                    .a()
                    );
                    s_2.a_2 builder = s_2.a();
                    s_2 params = builder.b(productList).a();
                    DM_Event result = new DM_Event();
                    client.e(params, (billingResult1, productDetailsResult) -> {
                                if (billingResult1.c() == 0) {
                                    List<n_2> productDetailsList = productDetailsResult.a();
                                    for (n_2 productDetails : productDetailsList) {
                                        int nLoop = productDetails.e().size();
                                        result.mTag = nLoop;
                                        for (int i = 0; i < result.mTag; ++i) {
                                            n_2.e_2 subscription = (n_2.e_2) productDetails.e().get(i);
                                            String basePlanId = subscription.a();
                                            List<n_2.c_2> phases = subscription.c().a();
                                            for (n_2.c_2 p : phases) {
                                                if (p.d() == 1) {
                                                    if (basePlanId.equals("mobile-android-monthly")) {
                                                        String price = p.a();
                                                        result.mDatas.setValue(2, price);
                                                    } else if (basePlanId.equals("mobile-yearly")) {
                                                        String price = p.a();
                                                        result.mDatas.setValue(1, price);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                client.b();
                                resultCallback.onEventDispatched(result, true, 0);
                            }
                    );
                } else {
                    client.b();
                    resultCallback.onEventDispatched(null, false, 0);
                }
            }

            @Override
            public void b() {
                resultCallback.onEventDispatched(null, false, 0);
            }
        });
    }

    /**
     * Same lookup for "mobile_editor_plus". It fills only slot 1, from the
     * "pdf-editor-ps-individual-pro-yearly" base plan, and never writes slot 2.
     */
    public void queryEditorPlusPrices(final DM_Event.EventCallback resultCallback)
    {
        final d_2 client = d_2.d(AppController.getInstance().getContext())
                .c(purchasesListener)
                .b(m_2.c().b().a())
                .a();
        client.g(new h_2() {
            @Override
            public void a(j_2 billingResult) {
                if (billingResult.c() == 0) {

                    ImmutableList<s_2.b_2> productList = ImmutableList.of(
                            s_2.b_2.a()
                                    .b("mobile_editor_plus")
                                    .c("subs")
                                    .a()
                    );
                    s_2.a_2 builder = s_2.a();
                    s_2 params = builder.b(productList).a();
                    DM_Event result = new DM_Event();
                    client.e(params, (billingResult1, productDetailsResult) -> {
                                if (billingResult1.c() == 0) {
                                    List<n_2> productDetailsList = productDetailsResult.a();
                                    for (n_2 productDetails : productDetailsList) {
                                        int nLoop = productDetails.e().size();
                                        result.mTag = nLoop;
                                        for (int i = 0; i < result.mTag; ++i) {
                                            n_2.e_2 subscription = (n_2.e_2) productDetails.e().get(i);
                                            String basePlanId = subscription.a();
                                            List<n_2.c_2> phases = subscription.c().a();
                                            for (n_2.c_2 p : phases) {
                                                if (p.d() == 1) {
                                                    if (basePlanId.equals("pdf-editor-ps-individual-pro-yearly")) {
                                                            String price = p.a();
                                                            result.mDatas.setValue(1, price);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                                client.b();
                                resultCallback.onEventDispatched(result, true, 0);
                            }
                    );
                } else {
                    client.b();
                    resultCallback.onEventDispatched(null, false, 0);
                }
            }

            @Override
            public void b() {
                resultCallback.onEventDispatched(null, false, 0);
            }
        });
    }

    /**
     * Entry point for buying base plan productId of productType. While busy is set it returns
     * without calling resultCallback. Otherwise it marks the flow busy and records the callback
     * and origin. It then builds a client with purchasesListener and lets BillingSetupListener
     * drive the rest.
     */
    public void purchase(final String productType, final String productId, final DM_Event.EventCallback resultCallback) {
        if (busy) return;
        // A request for "pdf-editor-ps-individual-pro-yearly" from an account not on the free plan
        // goes through startPurchase instead. That path looks for an owned "mobilepdf" purchase to
        // carry over, and it does not set busy.
        if (productId.equals("pdf-editor-ps-individual-pro-yearly") && !AppZalteroAccount.getInstance().isFreePlan()) {
            FeatureFlags.getBaseProductId();
            startPurchase("mobilepdf", "mobile_editor_plus", productId, resultCallback);
            return;
        }
        busy = true;
        callback = resultCallback;
        origin = productType;
        verifier = new PurchaseVerifier();
        billingClient = d_2.d(AppController.getInstance().getContext())
                .c(purchasesListener)
                .b(m_2.c().b().a())
                .a();
        billingClient.g(new BillingSetupListener(this, productType, productId));
    }

}
