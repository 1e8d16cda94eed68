/*
 * Full-screen dialog that sells a subscription in two states: state 1 shows the
 * SubscriptionIntroView plan picker, state 2 shows the store web page in an UpgradeWebView or runs
 * an in-app purchase through PurchaseManager. The constructor builds both views and wires the
 * picker, close and back-key listeners, but nothing is shown until a caller invokes switchState. A
 * picked plan stores productId and productCode, forces a login when needed, then moves to state 2
 * or dismisses. A successful purchase event is checked by AnnotItem.verifyOrder before the account
 * is refreshed and the dialog closed.
 */
package app.billing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import dialog.BaseDialog;
import dialog.DismissListener;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.ActivityListener;
import com.fx.app.old.DM_Event;
import com.fx.data.ResultHandlerBase;
import com.fx.data.TextBuilder;
import com.fx.iab.AppSku;
import com.fx.module.account.AppZalteroAccount;
import com.fx.util.res.FmResource;
import app.module.AppController;
import app.log.AppLog;
import app.net.download.HttpUtil;
import app.ui.support.CommonUtil;
import toast.ToastUtil;
import analytics.Analytics;
import dialog.InputDialog;
import dialog.ProgressDialogs;
import config.FeatureFlags;
import callback.BooleanCallback;

public class SubscribeDialog extends BaseDialog {
    private View rootView;
    /**
     * Passed to SubscriptionIntroView.createView each time the plan view is built or rebuilt.
     */
    int layoutMode;
    private LinearLayout topLayout;
    private LinearLayout contentLayout;
    private UpgradeWebView upgradeView;
    private SubscriptionIntroView planPresenter;
    private String pageUrl;
    private AppSku sku;
    private BooleanCallback resultListener;
    private ProgressDialog progressDialog;
    /**
     * productId and productCode stay null until a plan is picked; the direct purchase in state 2
     * and order verification both read them.
     */
    private String productId;
    private String productCode;
    /**
     * Receives the PurchaseManager result; built once in the constructor so the logged-in and
     * post-login purchase paths share it.
     */
    private DM_Event.EventCallback purchaseCallback;
    private Context activityContext;

    /**
     * 1 means plan picker, 2 means web page or purchase; written only by switchState and read by
     * the back-key handler and the configuration listener.
     */
    private int displayState = 1;
    private final float textSize = 18f;

    public SubscribeDialog(Activity activity, AppSku skuType) {
        this(activity, null, skuType);
    }

    public SubscribeDialog(Activity activity, String url, AppSku skuType) {
        super(activity, true);
        // On failure the ad-origin flag is cleared here; on success submitPurchase clears it, so
        // the flag is false once either path has run.
        purchaseCallback = new DM_Event.EventCallback() {
            @Override
            public void onEventDispatched(DM_Event event, boolean success, int code) {
                if (success) {
                    submitPurchase( event);
                } else {
                    dismiss();
                    AppController.getInstance().getSettings().setAdPlanFromAd(false);
                }
            }
        };
        activityContext = activity;
        // The base dialog's title area and button bar start hidden; showState makes the top layout
        // visible again when it fills it.
        rootView = getRootView();
        topLayout = rootView.findViewById(R.id.dlg_top_ly);
        topLayout.setVisibility(View.GONE);
        contentLayout = rootView.findViewById(R.id.dlg_contentview_root);
        View buttonView = findViewById(R.id.dlg_buttonview_ly);
        buttonView.setVisibility(View.GONE);
        pageUrl = url;
        sku = skuType;
        setFullScreenWithStatusBar();
        initViews();
    }

    private void setBackKeyHandler() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Every back key-down is consumed: state 1 closes, and state 2 first walks back
                // through the web page's own history, closing only when none is left.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (displayState == 1) {
                        dismissFromBack();
                        return true;
                    } else if (upgradeView.canGoBack()) {
                        upgradeView.goBackPage();
                        return true;
                    } else {
                        dismissFromBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Verifies the order with the strings at indexes 1 to 4 of the event data plus productCode,
     * under a non-cancelable progress dialog.
     */
    private void submitPurchase(DM_Event event) {
        showProgressDialog("");
        if (AppController.getInstance().getSettings().isAdPlanFromAd()) {
            AppController.getInstance().getSettings().setAdPlanFromAd(false);
            Analytics.logEvent("EditorPlus_Purchased_fromAD", "extrainformation.Button","Subscribe_EditPlus_Button_Click");
        }
        AnnotItem annotItem = new AnnotItem();
        // Whatever the verification reports, the callback moves to the main thread, closes the
        // progress dialog and this dialog, and refreshes the account.
        annotItem.verifyOrder((String) event.mDatas.getValue(1), (String) event.mDatas.getValue(2), productCode, (String) event.mDatas.getValue(3),(String) event.mDatas.getValue(4), new DM_Event.EventCallback() {
            @Override
            public void onEventDispatched(DM_Event event, boolean b, int i) {
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        dismiss();
                        AppZalteroAccount.getInstance().refreshAccount();
                    }
                });
            }
        });
    }

    /**
     * The chosen product and plan are saved in fields before the login check, because the login
     * callback and state 2 read them later.
     */
    private void checkLoginAndPurchase() {
        planPresenter.setListener(new PurchaseCallback() {
            @Override
            public void onPlanSelected(int planId, String product, String plan) {
                productId = product;
                productCode = plan;

                // With no access token the user must log in first; a failed login only shows a
                // toast and leaves the picker open.
                if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
                    AppZalteroAccount.getInstance().showLoginDialog(CommonUtil.getCurrentActivity(CommonUtil.optionTwo), new ResultHandlerBase<Void, Void, Void>() {
                        @Override
                        public void onResult(boolean success, Void v1, Void v2, Void v3) {
                            if (success) {
                                // After login, state 2 follows for a mobile editor product when
                                // the user tag is Free, for the yearly pro plan when isYearlyPlan
                                // is true, or for the AI product with no subscribe type; any other
                                // choice closes the dialog.
                                if ((productId.equals("mobilepdf") || productId.equals("mobilepdf") || productId.equals("mobile_editor_plus")) && AppController.getInstance().getSettings().getIabUserTag().equals("Free")) {
                                    switchState(2);
                                } else if (plan.equals("pdf-editor-ps-individual-pro-yearly") && AppZalteroAccount.getInstance().isYearlyPlan()) {
                                    switchState(2);
                                } else if (productId.equals("ai_assistant_android") && CommonUtil.isEmpty(AppZalteroAccount.getInstance().getSubscribeType())) {
                                    switchState(2);
                                } else {
                                    dismiss();
                                }
                            } else {
                                AppController.getInstance().getResources();
                                ToastUtil.show(FmResource.getString("account_upgrade_no_login_toast", R.string.account_upgrade_no_login_toast));
                            }
                        }
                    });
                } else {
                    // Already logged in, a mobile editor product goes to state 2 when the tag is
                    // Free or the plan is the yearly pro plan, with no isYearlyPlan check; e.g.
                    // mobile_editor_plus with tag Free opens state 2, while the same product with
                    // another tag and another plan closes the dialog.
                    if ((productId.equals("mobilepdf") || productId.equals("mobilepdf") || productId.equals("mobile_editor_plus")) && (AppController.getInstance().getSettings().getIabUserTag().equals("Free") || plan.equals("pdf-editor-ps-individual-pro-yearly"))) {
                        switchState(2);
                    } else if (productId.equals("ai_assistant_android") && CommonUtil.isEmpty(AppZalteroAccount.getInstance().getSubscribeType())) {
                        switchState(2);
                    } else {
                        dismiss();
                    }
                }
            }

            @Override
            public void onClose() {
                dismiss();
            }
        });
    }

    /**
     * Both views are built before any listener is wired, because the picker listener, close
     * handler and back handler all reference them.
     */
    private void initViews() {
        planPresenter = new SubscriptionIntroView(sku);
        upgradeView = new UpgradeWebView();

        checkLoginAndPurchase();
        setUpgradeCloseHandler();
        setBackKeyHandler();

        registerActivityListener(new ActivityListener.ActivityListenerAdapter() {
            @Override
            public void onConfigChanged(Activity activity, Configuration newConfig) {
                super.onConfigChanged(activity, newConfig);
                // On a configuration change the plan view is rebuilt with layoutMode, but in state
                // 2 the content is left alone so the loaded web page stays.
                if (displayState != 2) {
                    contentLayout.removeAllViews();
                    contentLayout.addView(planPresenter.createView(layoutMode));
                }
            }
        });
    }

    private void setUpgradeCloseHandler() {
        upgradeView.setCloseListener(new CloseCallback() {
            @Override
            public void onBack() {
                dismissFromBack();
            }
        });
    }

    private void showState(int state) {
        if (state == 1) {
            // plan selection page
            topLayout.removeAllViews();
            topLayout.addView(planPresenter.getToolbarView());
            topLayout.setVisibility(View.VISIBLE);
            // Loading an empty URL resets the web view's back stack and referer, and an empty URL
            // also skips the JavaScript bridge.
            upgradeView.loadPage("", this);
            contentLayout.removeAllViews();
            contentLayout.addView(planPresenter.createView(layoutMode));
        } else if (state == 2) {
            // subscription page or direct purchase
            topLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            setBackButtonVisible(View.VISIBLE);
            setTitle(FmResource.getString(R.string.nui_subscription));
            // A URL given to the constructor is loaded directly; without one, FeatureFlags chooses
            // between the web store and an in-app purchase.
            if (CommonUtil.isEmpty(pageUrl)) {
                if (FeatureFlags.isStoreWebEnabled()) {
                    contentLayout.removeAllViews();

                    // The content is cleared at once; the web view is added and the ticket
                    // requested later on the main thread, after a pass through a background
                    // thread.
                    AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    contentLayout.removeAllViews();
                                    contentLayout.addView(upgradeView.getView());

                                    // Education and CARSI accounts get a ticket URL for the
                                    // app-detail page, extended with fixed app_code and trackingId
                                    // parameters and loaded with a null referer; other accounts
                                    // get one for the app-list page, loaded as returned.
                                    if (AppZalteroAccount.getInstance().isEduAccount() || AppZalteroAccount.getInstance().isCarsiAccount()) {
                                        TextBuilder urlBuilder = new TextBuilder();
                                        urlBuilder.appendString(FeatureFlags.getStoreBaseUrl() + "/appstore/app-detail");
                                        AppLog.debug("jdoe","stroe : "+ urlBuilder.toString());
                                        HttpUtil.fetchCasTicket(AppZalteroAccount.getInstance().getRegion(), urlBuilder.toString(), false, new ResultHandlerBase<String, Void, Void>() {
                                            @Override
                                            public void onResult(boolean success, String result, Void param2, Void param3) {
                                                String pageUrl = result + "&app_code=phantom_ga_education&trackingId=productpage_edu_editor";
                                                upgradeView.loadPageWithReferer(pageUrl, SubscribeDialog.this, null);
                                            }
                                        });
                                    } else {
                                        TextBuilder urlBuilder = new TextBuilder();
                                        urlBuilder.appendString(FeatureFlags.getStoreBaseUrl() + "/appstore/app-list");
                                        AppLog.debug("jdoe","stroe : "+ urlBuilder.toString());
                                        HttpUtil.fetchCasTicket(AppZalteroAccount.getInstance().getRegion(), urlBuilder.toString(),false, new ResultHandlerBase<String, Void, Void>() {
                                            @Override
                                            public void onResult(boolean success, String result, Void param2, Void param3) {
                                                upgradeView.loadPage(result, SubscribeDialog.this);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });

                } else {
                    // The in-app purchase needs both a token and an email: a token with no email
                    // shows a warning and closes; with no token a login dialog runs the same
                    // check, and a cancelled login leaves the dialog as it is.
                    if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
                        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserEmail())) {
                            showWarningDialog(FmResource.getString(R.string.billing_need_email));
                            dismiss();
                        } else {
                            // The outcome arrives in purchaseCallback, which verifies the order or
                            // closes the dialog.
                            PurchaseManager.getInstance().purchase(productId, productCode, purchaseCallback);
                        }
                    } else {
                        AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(), new ResultHandlerBase<Void, Void, Void>() {
                            @Override
                            public void onResult(boolean success, Void v1, Void v2, Void v3) {
                                if (success) {
                                    if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserEmail())) {
                                        showWarningDialog(FmResource.getString(R.string.billing_need_email));
                                        dismiss();
                                    } else {
                                        PurchaseManager.getInstance().purchase(productId, productCode, purchaseCallback);
                                    }
                                }
                            }
                        });
                    }
                }
            } else {
                contentLayout.removeAllViews();
                contentLayout.addView(upgradeView.getView());
                upgradeView.loadPage(pageUrl, this);
            }
        }
    }

    /**
     * Runs on the main thread: any earlier progress dialog is dismissed first, and an empty hint
     * falls back to the fm_processing string; it cannot be cancelled, so only
     * dismissProgressDialog removes it.
     */
    private void showProgressDialog(final String hintText) {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
                if (CommonUtil.isEmpty(hintText)) {
                    progressDialog.setMessage(AppController.getInstance().getContext().getString(R.string.fm_processing));
                } else {
                    progressDialog.setMessage(hintText);
                }
                progressDialog.show();
            }
        });
    }

    /**
     * InputDialog becomes a one-button message box by hiding its input and cancel button;
     * refreshLayout runs after the visibility changes so the layout reflects them.
     */
    private void showWarningDialog(String message) {
        InputDialog warningDialog = new InputDialog(AppController.getInstance().getActivity());
        warningDialog.setTitle(FmResource.getString(R.string.nui_warning));
        warningDialog.getInputView().setVisibility(View.GONE);
        warningDialog.getPromptView().setText(message);
        warningDialog.getPromptView().setVisibility(View.VISIBLE);
        warningDialog.getCancelButton().setVisibility(View.GONE);
        warningDialog.refreshLayout();
        warningDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warningDialog.dismiss();
            }
        });
        warningDialog.show();
    }

    /**
     * Checks for null and isShowing, so a call before any progress dialog exists, or a second
     * call, does nothing.
     */
    private void dismissProgressDialog() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void setResultListener(BooleanCallback listener) {
        resultListener = listener;
    }

    /**
     * displayState is set before showState so the back and configuration handlers already see the
     * new state; from then on a tap outside cancels the dialog.
     */
    public void switchState(int state) {
        displayState = state;
        showState(state);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Takes effect on the next plan-view build, so it must be set before switchState(1).
     */
    public void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    @Override
    public void setDismissListener(final DismissListener l) {
        // Wraps the caller's listener so the UpgradeWebView is destroyed right after it runs; l is
        // called unconditionally, so it must not be null.
        super.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                l.onDismiss();
                upgradeView.destroy();
            }
        });
    }
}
