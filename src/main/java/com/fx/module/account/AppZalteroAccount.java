/*
 * Keeps the app's signed-in account. A sign-in web page hands tokens and user details over through
 * a JavaScript bridge; the module stores them in preferences, refreshes tokens, checks the
 * enterprise licence, the subscription and the AI plan over HTTP, and redraws the account dialogs
 * and buttons from the result. Network calls block, so they run through runInBackground, and view
 * changes are posted with runOnMain. refreshToken and getAccessTokenBlocking share loadState, so
 * token readers off the main thread wait while a refresh runs. loadModule must run first, and
 * sign-out goes through updateUserState, whose logout resets and saves every field.
 */
package com.fx.module.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import app.billing.BillingManager;
import app.billing.PurchaseManager;
import app.billing.TrialManager;
import app.cloud.CmisCloudProvider;
import app.cloud.ZalteroCloudStorage;
import app.dispatch.ActionHandler;
import app.log.AppLog;
import app.menu.IndentedMenuItem;
import app.menu.MenuGroup;
import app.menu.ThemedMenuItem;
import app.module.AppController;
import app.module.AppModule;
import app.net.download.HttpUtil;
import app.ui.support.CommonUtil;
import dialog.BaseDialog;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.old.DM_Event;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.iab.AppSku;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import toolbar.DefaultToolbar;
import toast.ToastUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.json.JSONArray;
import org.json.JSONObject;

import analytics.Analytics;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.ItemClickListener;
import app.menu.MenuItem2;
import app.net.download.UrlConfig;
import app.net.download.WebUtils;
import app.share2.KeyboardUtil;
import app.share2.SystemUtils;
import app.share2.WindowUtils;
import billing.BooleanIntCallback;
import android.webkit.WebChromeClient;
import callback.BooleanCallback;
import com.fx.app.ui.ToolbarCallback;
import com.fx.app.event.ActivityLifecycleListener;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.StatusListener;
import com.fx.app.ui.ToolbarItemController;
import com.fx.data.FmResult;
import com.fx.data.TextBuilder;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cpdf.CTP_ToolHandler;
import com.fx.module.cpdf.CpdfHttpConfig;
import com.fx.module.cpdf.jscore.JSC_Util;
import com.fx.module.template.FmNestedWebView;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.util.nativ.FmNativeUtil;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;
import com.microsoft.intune.mam.client.content.pm.MAMPackageManagement;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;
import com.microsoft.intune.mam.client.widget.MAMWebView;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.SystemUiHelper;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import config.FeatureFlags;
import dialog.DismissListener;
import dialog.InputDialog;
import dialog.ProgressDialogs;
import drawable.RoundedColorDrawable;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONTokener;
import app.billing.FileItem;
import app.threading.CompletionLatch;
import theme.ThemeUtil2;
import ui.DeviceIdProvider;
import ui.DisplayUtil;
import ui.ViewPanel;

/**
 * Registered with AppController under the name getName returns, and getInstance finds it by that
 * name. The inner LoginJavaScriptObject writes the token and user fields of this instance
 * directly.
 */
public class AppZalteroAccount extends AppModule.ModuleBase {
    /**
     * Toolbar of the sign-in dialog layout. initLoginDialog builds it with a back item that hides
     * the keyboard and dismisses loginDialog.
     */
    private UIBaseBar toolBar;
    ToolbarItem headerItem;
    /**
     * Menu group created in loadModule. bindAccountInfo adds items to it and setEventListener
     * removes them, and getAccountInfoView places its view in the menu_list container.
     */
    MenuGroup accountInfoView;
    /**
     * Cached account-info layout. getAccountInfoView inflates it once and wires its buttons, and
     * only a forceRebuild call builds a new one. While it is null, refreshAccountView skips its
     * whole account section.
     */
    private ViewGroup accountInfoContainer;
    /**
     * Menu item that wraps the discover card rootView; initListeners makes a click on it open the
     * sign-in dialog.
     */
    IndentedMenuItem accountService;
    // 0: allowed, 1: no permission for this app, 2: device limit reached
    int licenseState;
    private int defaultCount = 3;
    /**
     * Set when the delete-account row is tapped. The account dialog's dismiss listener clears it
     * and reloads the account info once.
     */
    boolean deleteAccountPending;
    /**
     * Full-screen account dialog from showFullScreenDialog. The sign-in, sign-out and licence
     * flows swap its content to getLoginView, and dismissLoginDialog closes this dialog rather
     * than loginDialog.
     */
    BaseDialog dialog;
    /**
     * Subscriptions dialog, built on the first tap of the accountInfo menu item and reused
     * afterwards.
     */
    private BaseDialog aboutDialog;
    /**
     * Sign-in dialog from showLoginDialog or showLoginDialogForced. When a sign-in check succeeds,
     * the flows dismiss it if it is showing and otherwise refresh the content of dialog.
     */
    BaseDialog loginDialog;
    /**
     * Enterprise list dialog, built once by showAssociationDialog. The account switch happens in
     * its dismiss listener.
     */
    private BaseDialog accountSwitchDialog;
    private BaseDialog activationDialog;
    /**
     * Device manager layout, inflated once in loadModule. showActivationManager wires its three
     * remove buttons and refreshDeviceList fills its three device rows.
     */
    private View activationView;
    private View accountSwitchView;
    /**
     * Toolbar with a close icon, built once by showFullScreenDialog. refreshAccountView places it
     * as the dialog content when isLoaded is false.
     */
    private DefaultToolbar accountPage;
    private ToolbarItem accountToolbarItem;
    ToolbarItem backItem;
    private ToolbarItem loginCloseItem;
    /**
     * Toolbar with a close text item and the sign-in title, built once by showFullScreenDialog.
     * refreshAccountView places it when isLoaded is true.
     */
    private DefaultToolbar editorPage;
    ToolbarItem actionItem;
    /**
     * Empty or null means signed out, as isLoggedIn tests. The JavaScript bridge and refreshToken
     * set it through setAccessToken, and logout clears it.
     */
    String accessToken;
    /**
     * Sent as the Bearer credential by refreshToken. loadAccessToken restores it together with the
     * access token.
     */
    private String refreshToken;
    /**
     * Taken from cUserID in the profile or from user_id from the bridge. refreshLicenseInfo
     * matches it against the enterprise user list to get enterpriseType.
     */
    String userId;
    /**
     * Drives the account-change notifications, the initial shown on the toolbar buttons and
     * isEmailLogin. It is empty when the account signed in by phone only.
     */
    String userEmail;
    private String userName;
    private String firstName;
    private String lastName;
    private String phone;
    private String avatarUrl;
    private String fullName;
    private String lastLoginTime;
    /**
     * Semicolon-joined list from the licence response, stored with a trailing semicolon;
     * isAllowedType splits it.
     */
    private String disabledFeatures;
    /**
     * Serial parsed from the licence key by parseSerialNumber. It is sent as licenseId when the
     * licence is only checked.
     */
    private String enterpriseSerialNumber;
    /**
     * Empty for a personal account, which isNotEnterprise, hasEnterprise and getAccountFlag test.
     * Otherwise it is the enterprise id sent with the licence, storage and manage-page requests.
     */
    private String enterpriseId;
    /**
     * Passed to HttpUtil.fetchCasTicket through getRegion. loadModule and logout both default it
     * to us.
     */
    private String region;
    /**
     * Host that the region's third-party API list is loaded and looked up for. Several flows read
     * it again from preferences instead of using this field as it stands.
     */
    private String regionApiHost;
    /**
     * Shown as the server name on the subscriptions page.
     */
    private String loginHostName;
    private ProgressDialog progressDialog;
    /**
     * 2 means no token refresh is running. refreshToken sets 1 for the length of its request and 2
     * again afterwards, and getAccessTokenBlocking and refreshToken itself poll until it is 2.
     */
    int loadState = 2;
    private int envelopeStatus;
    /**
     * Storage value from the licence response, or 20 when the response has none. getDocLimit
     * returns it for enterprise accounts.
     */
    private int cloudSpace;
    /**
     * Role of the user in the enterprise. It comes from the account list when an entry is
     * selected, or from enterpriseRole in the enterprise user list.
     */
    private int enterpriseType;
    /**
     * isEsignSubscribed counts 1 and 3 as subscribed, and showSubscribeDialog picks the expired
     * message for 2 and 4. logout sets it to -1.
     */
    private int esignSubscribeStatus;
    /**
     * Set from the type argument of saveSubscribeStatus. showSubscribeDialog chooses its message
     * set for 3 and for 2.
     */
    private int activationState;
    private final int defaultHeight = 20;
    private final int timeoutSeconds = 150;
    /**
     * Result of checkTerminalActive: 0 by default and for ret 200, 1 for ret 100000006, 2 for ret
     * 100000003.
     */
    private int terminalStatus;

    /**
     * Sign-in web view. initWebView creates a new one on every prepareLoginWebView call and adds
     * it to the error layout.
     */
    WebView loginWebView = null;
    /**
     * Thin bar above the sign-in page, created on the first prepareLoginWebView call and driven by
     * the web view's progress callback.
     */
    ProgressBar progressBar = null;
    /**
     * Copied from settings by refreshAccountView and from the IAB user tag by refreshLicenseInfo.
     * Empty or Free takes the free-plan branches of the account page.
     */
    private String planType = "";
    private String productId = "";
    private String pendingPassword = "";
    /**
     * In refreshAccountView, 0 selects the monthly description and 1 the yearly one, and any other
     * value hides the subscription row.
     */
    private int billingCycle = 1;
    /**
     * fromWebTrial from the licence response. Any value above 0 makes getAccountState return 3,
     * and 2 shows the trial-expired dialog and blocks checkSubscribe.
     */
    private int channelTrialAccount;
    /**
     * Plan type of the AI subscription found by refreshSubscriptionInfo; empty means none was
     * found. getAccountState and the AI section of the account page branch on it.
     */
    private String aiPlanType = "";
    /**
     * Formatted end date of the AI subscription, shown on the subscriptions page.
     */
    private String aiExpirationDay = "";

    /**
     * AccountInfo entries from loadEnterprises, plus a personal entry unless personal sign-in is
     * blocked. logout clears it.
     */
    private List accountList = new ArrayList();
    /**
     * Root sign-in layout inflated in loadModule. buildView attaches headerLayout to it and
     * returns it.
     */
    private RelativeLayout container;
    private RelativeLayout headerLayout;
    private RelativeLayout contentLayout;
    /**
     * Holder created by getErrorLayout, with emptyView filling it. The sign-in web view and
     * progress bar are added to it too, so getContentView returns the whole sign-in page.
     */
    private RelativeLayout footerLayout;
    /**
     * Three copies of the account button layout, one for each toolbar item. updateTheme draws the
     * same state into all three.
     */
    View accountViewFirst;
    View accountViewSecond;
    View accountViewThird;
    ThemedMenuItem accountInfo;
    /**
     * Error page laid over the sign-in area. It is shown when the sign-in URL is empty, when the
     * device is offline, or when the page fails with a connection error, a 404 or a 500.
     */
    View emptyView;
    View dividerView;
    /**
     * Enterprise manage page inside the account view. refreshAccountView creates it when null and
     * reloads it otherwise. showFullScreenDialog and logout reset it to null, so the next refresh
     * builds a new one.
     */
    private WebView webView;

    /**
     * Entry chosen in the enterprise list. onAccountSelected reads its email field, which holds
     * the enterprise id, and its type.
     */
    private AccountInfo selectedAccount;
    /**
     * Adapter of the enterprise list, created by showAssociationDialog. loadEnterprises notifies
     * it, so the dialog must be built first.
     */
    private AccountAdapter accountAdapter;

    /**
     * Registered under check_change_dms in loadModule and unregistered in unloadModule. It returns
     * 0 after starting switchCloudModule.
     */
    private ActionHandler dataListener = new ActionHandler() {
        @Override
        public int handle(FmParams params,ResultCallback callback){
            switchCloudModule();
            return 0;
        }
    };
    AlertDialog subscribeDialog;


    /**
     * DeviceInfo entries from loadDeviceList. Entry i is shown in device row i+1 and is removed
     * through showRemoveDeviceDialog with index i+1.
     */
    private List deviceList = new ArrayList();

    Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by the account page's login button. While it is true, buildView(false) builds the
     * sign-in page; refreshAccountView shows editorPage once and then resets it.
     */
    boolean isLoaded=false;

    /**
     * Opens the account dialog, then loads the account info unless isLoaded is set. The login
     * button sets isLoaded before running this task, so that path skips the load.
     */
    final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            showFullScreenDialog();
            if(!isLoaded){
                loadAccountInfo(false, true);
            }
        }
    };

    /**
     * Handlers passed to showLoginDialog while the sign-in dialog was already showing. When the
     * dialog closes, each one learns whether a token is held, and the list is emptied.
     */
    ArrayList callbacks = new ArrayList();
    /**
     * Set by showLoginDialogForced. It is cleared when that dialog closes or when a signed-in
     * purchase check ends, and while it is set, refreshContentView reopens the account dialog.
     */
    boolean hasPendingRefresh;
    private final int stateIdle = 0;
    private final int stateLoading = 1;
    private final int stateReady = 2;
    private final int stateError = 3;

    /**
     * Email and name pair; clear resets both to empty strings.
     */
    class AccountDraft
    {
        String draftEmail = "";
        String draftName = "";
        public void clear()
        {
            draftEmail = "";
            draftName = "";
        }
    }

    private final String prefNameKey = "SharedPreferences_phee_name";
    private final String prefEmailKey = "SharedPreferences_phee_key_email";
    private final String prefDateKey = "SharedPreferences_phee_key_date";
    /**
     * Plan type collected while refreshSubscriptionInfo walks the purchase list. It is reset to
     * empty at the start of each call and then copied into aiPlanType.
     */
    private String lastError ="";
    private long lastCheckTime = -1L;
    private AccountDraft accountDraft = new AccountDraft();

    public AppZalteroAccount() {
    }

    /**
     * Asks the server whether this device counts as an active terminal, loads the device list, and
     * reports terminalStatus to callback. Without a configured URL it reports 0 at once on the
     * calling thread. Otherwise the callback runs on the background thread, so callers post view
     * work to the main thread.
     */
    final void checkTerminalActive(final ResultCallback callback) {
        String url = ServiceConfigManager.getInstance().getUrl("fcp_check_mobile_terminal_active");
        if (CommonUtil.isEmpty(url)) {
            terminalStatus = 0;
            if (callback != null)
                callback.onResult(true, 0, null, null);
            return;
        }
        // Reset before the request so that any failure below, which is caught silently, reports 0.
        terminalStatus = 0;
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // The URL is read again on the background thread, and getAccessTokenBlocking
                    // waits for a running token refresh before the post.
                    String deviceUrl = ServiceConfigManager.getInstance()
                            .getUrl("fcp_check_mobile_terminal_active");
                    AppLog.debug("jdoe", "token- " + getAccessTokenBlocking());
                    JSONObject object = new JSONObject();
                    object.put("platform", "android");
                    object.put("uuid", DeviceIdProvider.getDeviceId());
                    object.put("model", DeviceIdProvider.getDeviceModel());
                    String response = HttpUtil.postWithAccessToken(
                            "fcp_check_mobile_terminal_active",
                            deviceUrl, object.toString(), getAccessTokenBlocking(), null);
                    if (!CommonUtil.isEmpty(response)) {
                        JSONObject result = new JSONObject(response);
                        // The cast needs an integer ret. A string or a missing ret throws, which
                        // leaves terminalStatus at 0.
                        int ret = (Integer) result.get(
                                "ret");
                        // Any other ret value keeps the 0 set above.
                        if (ret == 100000003)
                            terminalStatus = 2;
                        else if (ret == 100000006)
                            terminalStatus = 1;
                        else if (ret == 200)
                            terminalStatus = 0;
                    }
                    // Refreshes deviceList on this thread before the callback, so the caller can
                    // draw the rows right away. It runs whatever the response was.
                    loadDeviceList();
                } catch (Exception e) {
                }
                // Posted to the main thread whether or not the request succeeded.
                dismissProgress();
                if (callback != null)
                    callback.onResult(true, terminalStatus, null, null);
            }
        });
    }

    /**
     * Signs the user out through updateUserState and then puts getLoginView back into the account
     * dialog. It also reloads the feature flags, rebuilding the dialog content again when they
     * finish, or at once when loadFlags returns false.
     */
    final void refreshContentView() {
        updateUserState(new ResultHandlerBase<Void, Void, Void>() {
            @Override
            public void onResult(boolean success, Void unused1, Void unused2, Void unused3) {
                // dialog is null if the account dialog was never opened.
                if (dialog != null) {
                    dialog.setContentView(getLoginView());
                }
                // A forced sign-in was pending, so the account dialog is opened again.
                if (hasPendingRefresh)
                    showFullScreenDialog();
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }
            }
        });
        boolean flagLoaded = FeatureFlags.loadFlags(new ResultHandlerBase<Void, Void, Void>() {
            @Override
            public void onResult(boolean success, Void unused1, Void unused2, Void unused3) {
                AppController.getInstance().getToolbar().
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null) {
                                    dialog.setContentView(getLoginView());
                                }
                            }
                        });
            }
        });
        // A false return from loadFlags takes this immediate rebuild instead of waiting for its
        // callback.
        if (!flagLoaded) {
            if (dialog != null) {
                dialog.setContentView(getLoginView());
            }
        }
    }

    /**
     * Runs on a background thread. Fetches the enterprises of the signed-in user, rebuilds
     * accountList, and marks the current account as vip and as selectedAccount. The personal entry
     * is appended unless personal sign-in is blocked, and the adapter is refreshed on the main
     * thread.
     */
    private void loadEnterprises() {
        try {
            // Cleared first, so a failed request leaves at most the personal entry in the list.
            accountList.clear();
            String url = ServiceConfigManager.getInstance()
                    .getUrl("fcp_get_user_enterprises") + "?extended=1";
            String response = HttpUtil.getWithAccessToken(
                    "fcp_get_user_enterprises", url, accessToken, null);
            if (!CommonUtil.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                int ret = json.getInt("ret");
                if (ret == 0) {
                    JSONObject result = json.getJSONObject("data");
                    // Stored in preferences and read back below, so a later failed request still
                    // has this value to decide by.
                    boolean isBlockPersonalLogin = result.optBoolean("isBlockPersonalLogin");
                    AppController.getInstance().getPreferences().putBoolean2("zaltero_hm_foxitaccout",
                            "sp_personal_lock", isBlockPersonalLogin);
                    JSONArray list = result.getJSONArray("list");
                    if (list.length() > 0) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.getJSONObject(i);
                            AccountInfo accountInfo = new AccountInfo();
                            // The enterprise id goes into the email field, subscriptionType into
                            // sessionId and expireDate into ticket. onAccountSelected treats a
                            // non-empty email as an enterprise id.
                            accountInfo.email = item.getString("id");
                            accountInfo.name = item.getString("name");
                            accountInfo.type = item.getInt("role");
                            accountInfo.region = item.getString("region");
                            accountInfo.sessionId = item.getString("subscriptionType");
                            accountInfo.ticket = item.getString("expireDate");

                            accountList.add(accountInfo);
                        }
                    }
                }
            }

            // Only the first entry whose id equals enterpriseId is marked. For a personal account
            // enterpriseId is empty, so no enterprise entry with a non-empty id matches.
            for (int i = 0; i < accountList.size(); i++) {
                AccountInfo accountInfo = (AccountInfo) accountList.get(i);
                if (accountInfo.email.equals(enterpriseId)) {
                    accountInfo.vip = true;
                      selectedAccount = accountInfo;
                    break;
                }

            }

            // Read back from preferences, so when the request fails the value stored by an earlier
            // call decides.
            boolean isBlockPersonalLogin = AppController.getInstance().getPreferences().
                    getBoolean2("zaltero_hm_foxitaccout", "sp_personal_lock", false);
            if (!isBlockPersonalLogin){
                // Added last. onAccountSelected tells it apart from the enterprise entries by
                // CommonUtil.isEmpty on its email.
                AccountInfo personal = new AccountInfo();
                accountList.add(personal);
                if (CommonUtil.isEmpty(enterpriseId)){
                    personal.vip = true;
                    selectedAccount = personal;
                }
            }

            // The adapter must exist by now; the click handler builds it through
            // showAssociationDialog before starting this method.
            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    accountAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Re-checks the enterprise licence online, then the AI subscription, then the purchase state
     * of the mobilepdf and ai_assistant_android products one after the other. At the end it acts
     * on licenseState. refreshLicenseInfo blocks the calling thread, and the final view updates
     * are posted to the main thread.
     */
    private void activateCloudServices() {
        // isOnline true maps codes 50001 and 110016 to enterpriseActivated 1 instead of 3.
        refreshLicenseInfo(accessToken, true);
        refreshSubscriptionInfo(new DM_Event.EventCallback() {
            @Override
            public void onEventDispatched(DM_Event event, final boolean success, int code) {
            PurchaseManager purchaseManager = PurchaseManager.getInstance();
            FeatureFlags.prepare();
            purchaseManager.checkPurchaseStatus("mobilepdf", new DM_Event.EventCallback() {
                @Override
                public void onEventDispatched(DM_Event event, final boolean b2, int i) {
                    PurchaseManager.getInstance().checkPurchaseStatus("ai_assistant_android", new DM_Event.EventCallback() {
                        @Override
                        public void onEventDispatched(DM_Event event, final boolean b2, int i) {
                            // 0 reports the session online with state 1 and logs the daily start
                            // action.
                            if (licenseState == 0) {
                                reportOnlineState(accessToken, 1, null);
                                logClientAction();
                            } else if (licenseState == 1) {
                                AppController.getInstance().getToolbar().
                                        runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                final String info = String.format(
                                                        FmResource.getString(R.string.ac_login_perm_prompt),
                                                        AppController.getInstance().getVersionInfo().getAppName());

                                                final InputDialog inputDialog = new InputDialog(AppController.getInstance().getActivity());
                                                inputDialog.setTitle(FmResource.getString("", R.string.nui_warning));
                                                inputDialog.getTitleView().setVisibility(View.GONE);
                                                inputDialog.getPromptView().setText(info);

                                                inputDialog.getInputView().setVisibility(View.GONE);
                                                inputDialog.getDialog().setCanceledOnTouchOutside(false);
                                                inputDialog.getDialog().setCancelable(false);
                                                inputDialog.show();

                                                inputDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        inputDialog.dismiss();
                                                    }
                                                });

                                            }
                                        });
                            } else if (licenseState == 2) {
                                // 2 opens the manage page. When it closes, the licence is checked
                                // again in the background, and the user is signed out through
                                // updateUserState if licenseState is 1.
                                AppController.getInstance().getToolbar().
                                        runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                        showManageDialog(new ResultCallback<Integer, Void, Void>() {
                                            @Override
                                            public void onResult(boolean success, Integer integer,
                                                                 Void unused1, Void unused2) {
                                                AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        refreshLicenseInfo(accessToken, true);
                                                        if(licenseState == 1){
                                                            updateUserState(new ResultHandlerBase<Void, Void, Void>() {
                                                                @Override
                                                                public void onResult(boolean success, Void unused1, Void unused2, Void unused3) {
                                                                    if (dialog != null) {
                                                                        dialog.setContentView(getLoginView());
                                                                    }
                                                                }
                                                            });

                                                        }
                                                    }
                                                });

                                                // Runs as soon as the manage page is dismissed,
                                                // alongside the background re-check.
                                                AppController.getInstance().getToolbar().
                                                        runOnMain(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (loginDialog != null && loginDialog.isShowing()) {
                                                            loginDialog.dismiss();
                                                        } else {
                                                            if (dialog != null) {
                                                                dialog.setContentView(getLoginView());
                                                            }
                                                        }
                                                        AppController.getInstance().getEventMgr().
                                                                notifyAccountChanged(userEmail, userId, accessToken);
                                                        refreshAccountView();
                                                    }
                                                });
                                            }
                                        });
                                            }
                                        });
                                // While the sign-in dialog is still showing, the common tail below
                                // is skipped, and the manage dialog's dismiss path closes the
                                // dialog instead.
                                if (loginDialog != null && loginDialog.isShowing()) {
                                    return;
                                }
                            }
                            // Common tail: closes the sign-in dialog if it is up and otherwise
                            // refreshes the account dialog, then announces the account and redraws
                            // the account views.
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (loginDialog != null && loginDialog.isShowing()) {
                                        loginDialog.dismiss();
                                    } else {
                                        if (dialog != null) {
                                            dialog.setContentView(getLoginView());
                                        }
                                    }

                                    AppController.getInstance().getEventMgr().
                                            notifyAccountChanged(userEmail, userId, accessToken);
                                    refreshAccountView();
                                }
                            });

                        }
                    });
                    }
                });
            }
            });
    }

    /**
     * Switches to selectedAccount, which must not be null. It clears the cached plan and licence
     * flags, sets or clears enterpriseId, and reloads the service list for the stored API host.
     * Then, on a background thread, it checks the personal subscription or activates the
     * enterprise licence.
     */
    private void onAccountSelected() {
        AppLog.debug("jdoe", "selected account : " + selectedAccount.name);

        showProgressDialog();
        // The cloud document state is reset before the account changes.
        AppController.getInstance().getBookmarkMgr().execute("msg_cloud_document_reset",null,null);
        // An empty email marks the personal entry that loadEnterprises added.
        boolean isUserAccount = CommonUtil.isEmpty(selectedAccount.email);
        enterpriseType = selectedAccount.type;

        // Plan, trial date and licence validity start from Free, -1 and false, so nothing from the
        // previous account remains while the checks run.
        AppController.getInstance().getSettings().setPlanType("Free");
        AppController.getInstance().getSettings().setTrial14Date(-1);
        AppController.getInstance().getSettings().setLicenseValid(false);

        if (isUserAccount) {
            // Cleared before the service list reload, so the requests that follow carry no
            // enterprise id.
            enterpriseId = "";
            // The host comes from preferences, that is, the last value saveAccount stored.
            regionApiHost = AppController.getInstance().
                    getPreferences().getString2("zaltero_hm_foxitaccout", "sp_region_apilist_host", "");
            ServiceConfigManager.getInstance().reloadServiceList(regionApiHost, new ResultCallback<Void, Void, Void>() {
                @Override
                public void onResult(boolean success, Void unused1, Void unused2, Void unused3) {
                    AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            // true shows the success toast when the check finishes.
                            checkSubscription(true);
                            AppController.getInstance().getBookmarkMgr().execute("UpdateCDSpace",null,null);
                            dismissProgress();
                        }
                    });
                }
            });
        }
        else{
            // The entry's email field holds the enterprise id (see loadEnterprises).
            enterpriseId = selectedAccount.email;
            regionApiHost = AppController.getInstance().
                    getPreferences().getString2("zaltero_hm_foxitaccout", "sp_region_apilist_host", "");
            ServiceConfigManager.getInstance().reloadServiceList(regionApiHost, new ResultCallback<Void, Void, Void>() {
                @Override
                public void onResult(boolean success, Void unused1, Void unused2, Void unused3) {
                    AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            activateCloudServices();
                            AppController.getInstance().getBookmarkMgr().execute("UpdateCDSpace",null,null);
                            dismissProgress();
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads the profile and the AI subscription, waits for the trial status and reports the
     * session online. Then, on the main thread, it closes the sign-in dialog or refreshes the
     * account dialog. With no active subscription it queries the product and both purchase states
     * again before announcing the account; otherwise it announces at once. loadUserProfile blocks
     * the calling thread.
     */
    private void checkSubscription(final boolean showSuccessToast) {
        loadUserProfile(accessToken);
        refreshSubscriptionInfo(new DM_Event.EventCallback() {
            @Override
            public void onEventDispatched(DM_Event event, final boolean b, int i) {
            try {
                // The latch turns the trial refresh into a blocking step on the thread that
                // delivered the subscription callback.
                final CountDownLatch latch = new CountDownLatch(1);
                TrialManager trialManager = (TrialManager) AppController.getInstance().findModule("Zaltero_IAP");
                trialManager.refreshTrialStatus(new BooleanCallback() {
                    @Override
                    public void onResult(boolean b) {
                        latch.countDown();
                    }
                });
                // await() has no timeout, so the code below waits for refreshTrialStatus to
                // answer. An exception here is printed and the flow goes on.
                latch.await();
            }catch (Exception e){
                e.printStackTrace();
            }
                // Reports state 1 with the current token; reportOnlineState does its work on its
                // own background thread.
                reportOnlineState(accessToken, 1, null);

                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The toast needs both showSuccessToast and features that are not
                        // disabled.
                        if (!FeatureFlags.isFeatureDisabled() && showSuccessToast) {
                            AppController.getInstance().getResources();
                            ToastUtil.show(AppController.getInstance().getContext().getString(R.string.cloud_confirmauthsuccess));
                        }

                        if (loginDialog != null && loginDialog.isShowing()) {
                            loginDialog.dismiss();
                        } else {
                            if (dialog != null) {
                                dialog.setContentView(getLoginView());
                            }
                        }

                        // Without an active subscription, the product and both purchase states are
                        // queried before anything is announced.
                        if (!FeatureFlags.isSubscriptionActive()) {
                            BillingManager.getInstance().queryProduct(AppSku.ZALTERO_SUBSCRIBE_MOBILE, true, false, new ResultHandlerBase() {
                                @Override
                                public void onResult(boolean success, Object o2, Object o3, Object o4) {
                                PurchaseManager purchaseManager = PurchaseManager.getInstance();
                                FeatureFlags.prepare();
                                purchaseManager.checkPurchaseStatus("mobilepdf", new DM_Event.EventCallback() {
                                @Override
                                    public void onEventDispatched(DM_Event event, final boolean b2, int i) {
                                        PurchaseManager.getInstance().checkPurchaseStatus("ai_assistant_android", new DM_Event.EventCallback() {
                                            @Override
                                            public void onEventDispatched(DM_Event event, final boolean b2, int i) {
                                                // A completed check while signed in ends any forced
                                                // sign-in, so refreshContentView stops reopening the
                                                // dialog.
                                                if (!CommonUtil.isEmpty(accessToken)) {
                                                    hasPendingRefresh = false;
                                                }

                                                refreshAccountView();
                                                
                                                AppController.getInstance().getEventMgr().
                                                        notifyAccountChanged(userEmail, userId, accessToken);

                                                dismissProgress();
                                            }
                                        });
                                    }
                                });
                                }
                            });

                        } else {
                            // With an active subscription the account change is announced at once.
                            AppController.getInstance().getEventMgr().
                                    notifyAccountChanged(userEmail, userId, accessToken);
                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces the "Zaltero Cloud Documents" module with the provider that matches the region. It
     * does nothing without a token, and also when the DMS URL state and the file-support check
     * agree with the provider already chosen.
     */
    private void switchCloudModule() {
        // Read through getInstance, so the registered module's token is used. Off the main thread
        // this waits for a running refresh.
        String token = getInstance().getAccessTokenBlocking();
        if (CommonUtil.isEmpty(token))
            return;
        ServiceConfigManager.getInstance().reloadServiceList(regionApiHost, new ResultCallback<Void, Void, Void>() {
            @Override
            public void onResult(boolean success, Void unused1, Void unused2, Void unused3) {
            // The modules are swapped on the main thread, after the service list for regionApiHost
            // has reloaded.
            AppController.getInstance().getToolbar().
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                        String dmsApiUrl = ServiceConfigManager.getInstance().
                                getThirdApiUrl(regionApiHost, "fcp_zaltero_dms_api_url") ;
                        AppLog.debug("jdoe", "!!!!! RegionApilist_host : " + regionApiHost + ", apiUrl: " + dmsApiUrl);
                        // No DMS URL while DMS is enabled installs CmisCloudProvider. A DMS URL
                        // while DMS is disabled installs ZalteroCloudStorage. Either case where
                        // URL and flag agree leaves the module as it is.
                        if (CommonUtil.isEmpty(dmsApiUrl) && FeatureFlags.isDmsEnabled()) {
                            AppLog.debug("jdoe", " !!!!! Change to Zaltero Cloud Documents module");
                            // The old module is unloaded and removed before the new one is added,
                            // loaded and told the app is ready. notifyAccountChanged then runs
                            // with the current user.
                            AppController.getInstance().findModule("Zaltero Cloud Documents").unloadModule();
                            AppController.getInstance().removeModule(AppController.getInstance().findModule("Zaltero Cloud Documents"));
                            CmisCloudProvider cloudProvider = new CmisCloudProvider();
                            AppController.getInstance().addModule(cloudProvider);
                            cloudProvider.loadModule();
                            cloudProvider.onAppReady();
                            AppController.getInstance().getEventMgr().
                                    notifyAccountChanged(userEmail, userId, accessToken);
                        } else if (!CommonUtil.isEmpty(dmsApiUrl) && !FeatureFlags.isDmsEnabled()) {
                            AppLog.debug("jdoe", " !!!!! Change to ZalteroDMS module");
                            AppController.getInstance().findModule("Zaltero Cloud Documents").unloadModule();
                            AppController.getInstance().removeModule(AppController.getInstance().findModule("Zaltero Cloud Documents"));
                            ZalteroCloudStorage cloudProvider = new ZalteroCloudStorage();
                            AppController.getInstance().addModule(cloudProvider);
                            cloudProvider.loadModule();
                            cloudProvider.onAppReady();
                            AppController.getInstance().getEventMgr().
                                    notifyAccountChanged(userEmail, userId, accessToken);
                        }

                        }
                    });

            }
        });
    }

    /**
     * Reads the saved account value under key, and falls back to defaultValue only when that is
     * empty.
     */
    private String loadSavedEmail(String key, String defaultValue) {
        String savedEmail = AppController.getInstance().getPreferences().getString2(
                "zaltero_hm_foxitaccout", key, "");
        if (CommonUtil.isEmpty(savedEmail))
            savedEmail = AppController.getInstance().getPreferences().getString2(
                    "zaltero_hm_foxitaccout", key,defaultValue);
        return savedEmail;
    }



   /**
    * Licence state set by refreshLicenseInfo: 0 for ret 0; 1 or 3 for the failure codes; 2 for
    * 50010 and 3100060. With 0 the next licence request is a check rather than an activation.
    * checkSubscribe lets 0 through, restores on 2, and shows the revoked dialog on 1 and 3.
    */
   int enterpriseActivated;

   /**
    * Discover card inflated by initViews. updateDiscoverInfo does nothing until it exists.
    */
   View rootView;

   /**
    * Built once by getSubscriptionsView; refreshAccountView and updateTheme change it in place.
    */
   private View subscriptionsView;


   /**
    * Keys that saveAccount writes under SP_ACCOUNT. loadModule and several other methods read the
    * same keys as literal strings, so renaming one here must be repeated there.
    */
   private static final String KEY_USER_TOKEN = "zaltero_hm_accesstoken";

   private static final String KEY_REFRESH_TOKEN = "zaltero_hm_refreshtoken";

   private static final String KEY_USER_NAME = "zaltero_hm_username";

   private static final String KEY_FULL_NAME = "zaltero_hm_fullname";

   private static final String KEY_USER_ID = "zaltero_hm_user_id";

   private static final String KEY_USER_EMAIL = "zaltero_hm_email";

   private static final String KEY_PHONE = "zaltero_hm_phone";

   private static final String KEY_FIRST_NAME = "zaltero_hm_firstname";

   private static final String KEY_LAST_NAME = "zaltero_hm_lastname";

   private static final String KEY_AVATAR = "zaltero_hm_avatar";

   private static final String KEY_LOGIN_HOST_NAME = "zaltero_hm_login_host_name";

   private static final String KEY_LAST_LOGIN_TIME = "zaltero_hm_last_login_time";

   private static final String KEY_ENTERPRISE_ACTIVATED = "sp_enterprise_activated";

   private static final String KEY_ENTERPRISE_ID = "sp_enterpriseId";

   private static final String KEY_ENTERPRISE_TYPE = "sp_enterprise_type";

   private static final String KEY_ENTERPRISE_SERIAL_NUMBER = "sp_enterprise_sn";

   private static final String KEY_REGION = "sp_region";

   private static final String KEY_REGION_APILIST_HOST = "sp_region_apilist_host";

   private static final String KEY_DISABLE_FEATURES = "ac_disable_features";

   private static final String KEY_CLOUD_SPACE = "sp_ac_cloud_space";

   private static final String KEY_CHANNEL_TRIAL_ACCOUNT = "sp_channel_trial_account";

   /**
    * saveAccount clears this key on sign-out, and refreshLicenseInfo writes the same key by its
    * literal.
    */
   private static final String KEY_LICENSE_KEY = "sp_enterprise_licensekey";

   private static final String KEY_ENTERPRISE_LASTCHECKTIME = "sp_enterprise_lastchecktime";


   /**
    * Same preference file as SP_FILE_NAME_ACCOUNT and the literal used throughout the class.
    */
   private static final String SP_ACCOUNT = "zaltero_hm_foxitaccout";


   // Extracts the value between "SN=" and "Modules=" from the Base64-encoded license text
   private String parseSerialNumber(String snSrc) {
      // Empty input, as after sign-out, gives an empty serial without decoding.
      if (CommonUtil.isEmpty(snSrc)) {
         return "";
      }
      // The decoded bytes become a string in the platform default charset.
      String snDecode = new String(Base64.decode(snSrc, Base64.DEFAULT));
      // Worked example: for decoded text SN=ABC;Modules=x, SN= is at 0 so indexbeg is 3, and
      // Modules= is at 7 so indexend is 6. The result is ABC; the one character before Modules= is
      // dropped.
      int indexbeg = snDecode.indexOf("SN=") + 3;
      int modulesIndex = snDecode.indexOf("Modules=");
      int indexend = modulesIndex - 1;
      String Sn;
      // A decoded text that starts with Modules=, or does not contain it, gives an empty serial.
      if (indexbeg > 0 && modulesIndex > 0) Sn = snDecode.substring(indexbeg, indexend);
      else Sn = "";
      return Sn;
   }


   /**
    * Writes every account field to preferences under SP_ACCOUNT. With a null token it instead
    * clears the licence key, token, enterprise id and type, then returns and leaves the other
    * stored fields as they were. An empty but non-null token still takes the full path.
    */
   private void saveAccount() {
      if (accessToken == null) {
         AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_LICENSE_KEY, "");
         AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_USER_TOKEN, (String)null);
         AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_ENTERPRISE_ID, "");
         AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_ENTERPRISE_TYPE, (String)null);
         return;
      }
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_USER_TOKEN, accessToken);
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_REFRESH_TOKEN, refreshToken);
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_USER_NAME, userName);
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_USER_ID, userId);
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_USER_EMAIL, userEmail);
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_PHONE, phone);
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_FIRST_NAME, firstName);
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_LAST_NAME, lastName);
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_AVATAR, avatarUrl);
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_FULL_NAME, fullName);
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_LOGIN_HOST_NAME, loginHostName);
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_LAST_LOGIN_TIME, lastLoginTime);

      // Integers go through putInt2. loadModule reads them back with getInt2, with defaults of 1
      // for activation and 20 for cloud space.
      AppController.getInstance().getPreferences().putInt2(SP_ACCOUNT, KEY_ENTERPRISE_ACTIVATED, enterpriseActivated);
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_ENTERPRISE_ID, enterpriseId);
      AppController.getInstance().getPreferences().putInt2(SP_ACCOUNT, KEY_ENTERPRISE_TYPE, enterpriseType);
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_ENTERPRISE_SERIAL_NUMBER, enterpriseSerialNumber);
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_REGION, region);
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_REGION_APILIST_HOST, regionApiHost);
      AppController.getInstance().getPreferences().putString2(SP_ACCOUNT, KEY_DISABLE_FEATURES, disabledFeatures);

      AppController.getInstance().getPreferences().putInt2(SP_ACCOUNT, KEY_CLOUD_SPACE, cloudSpace);
      AppController.getInstance().getPreferences().putInt2(SP_ACCOUNT, KEY_CHANNEL_TRIAL_ACCOUNT, channelTrialAccount);
   }


   /**
    * One row of the device manager. deviceName joins dist, platform and model with spaces, and
    * createdTime keeps the text before the first space of the created value.
    */
   class DeviceInfo {
      public String deviceId;
      public String deviceName;
      public String createdTime;
   }


   /**
    * Also restores refreshToken as a side effect. Returns null when no token was saved.
    */
   private String loadAccessToken() {
      String token = AppController.getInstance().getPreferences().getString2(SP_ACCOUNT, KEY_USER_TOKEN, (String)null);
      refreshToken = AppController.getInstance().getPreferences().getString2(SP_ACCOUNT, KEY_REFRESH_TOKEN, (String)null);
      return token;
   }


   /**
    * Confirms removal of the device in row index (1 to 3) and posts its uuid to the server on a
    * background thread. On ret 200 the row is hidden, and if the removed device is this one the
    * user is signed out through refreshContentView.
    */
   private void showRemoveDeviceDialog(final View container, final int index) {
      View toRemove = null;
      switch (index) {
         case 1:
            toRemove = container.findViewById(R.id.activation_manager_device1);
            break;
         case 2:
            toRemove = container.findViewById(R.id.activation_manager_device2);
            break;
         case 3:
            toRemove = container.findViewById(R.id.activation_manager_device3);
            break;
      }
      // An index outside 1 to 3 leaves toRemove null, so no dialog appears.
      if (toRemove == null) return;
      final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
      dialog.setTitle(R.string.activation_remove_device);
      dialog.getInputView().setVisibility(View.GONE);
      dialog.getPromptView().setText(R.string.activation_remove_device_prompt);
      dialog.refreshLayout();
      final View targetView = toRemove;
      dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dialog.dismiss();
            showProgressDialog();
            AppController.getInstance().getToolbar().runInBackground(new Runnable() {
               @Override
               public void run() {
                  try {
                     // Row index maps to deviceList[index - 1], matching how refreshDeviceList
                     // fills the rows. An index past the list's end throws, and the error is
                     // swallowed.
                     final String deviceId = (((DeviceInfo)deviceList.get(index - 1)).deviceId);
                     String url = ServiceConfigManager.getInstance().getUrl("fcp_remove_mobile_terminal_device");
                     JSONObject object = new JSONObject();
                     object.put("uuid", deviceId);
                     final String response = HttpUtil.postWithAccessToken("fcp_remove_mobile_terminal_device", url, object.toString(), getAccessTokenBlocking(), null);
                     // The response is handled on the main thread, where the progress dialog is
                     // closed first.
                     AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                           dismissProgress();
                           if (!CommonUtil.isEmpty(response)) {
                              try {
                                 JSONObject jsonObject = new JSONObject(response);
                                 int retCode = (Integer) jsonObject.get("ret");
                                 // Only ret 200 hides the row. Other codes and unparsable
                                 // responses change nothing on screen.
                                 if (retCode == 200) {
                                    targetView.setVisibility(View.GONE);
                                    // Removing the entry whose uuid matches this device signs the
                                    // user out.
                                    if (deviceId.equals(DeviceIdProvider.getDeviceId())) {
                                       refreshContentView();
                                       AppLog.debug("tracer","logOut - 1");
                                    }
                                 }
                              } catch (Exception e) {

                              }
                           }
                        }
                     });
                  } catch (Exception e) {

                  }

               }
            });

         }
      });
      dialog.show();
   }


   /**
    * loadModule runs this for a saved session once the region's API list is loaded. For an
    * enterprise account it re-checks the licence and acts on enterpriseActivated, asking the user
    * to connect first when offline and the last check is more than three days old. For a personal
    * account it refreshes the AI and product state and redraws. Both paths end the purchase checks
    * with loadAccountInfo when signed in.
    */
   private void checkSubscriptionStatus() {
      if (!CommonUtil.isEmpty(enterpriseId)) {
         // Local task that shadows the refreshTask field of the same name.
         final Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
               // isOnline false makes codes 50001 and 110016 give enterpriseActivated 3, which the
               // branch below answers with the revoked dialog.
               refreshLicenseInfo(accessToken, false);
               refreshSubscriptionInfo(new DM_Event.EventCallback() {
                  @Override
                  public void onEventDispatched(DM_Event event, boolean success, int error) {

                     // 0 logs the daily start action and, when a token is held, checks both
                     // purchase states before reloading the account info.
                     if (enterpriseActivated == 0) {
                        logClientAction();
                        if (!CommonUtil.isEmpty(accessToken)) {
                           PurchaseManager purchaseManager = PurchaseManager.getInstance();
                           FeatureFlags.isLiteEdition();
                           purchaseManager.checkPurchaseStatus("mobilepdf", new DM_Event.EventCallback() {
                              @Override
                              public void onEventDispatched(DM_Event event, boolean success, int error) {
                                 AppLog.debug("tracer12", "checkStatus mobile done");
                                 PurchaseManager.getInstance().checkPurchaseStatus("ai_assistant_android", new DM_Event.EventCallback() {
                                    @Override
                                    public void onEventDispatched(DM_Event event, boolean success, int error) {
                                       AppLog.debug("tracer12", "checkStatus ai done");
                                       loadAccountInfo(false, true);
                                    }
                                 });
                              }
                           });
                        }
                     }
                     else if (enterpriseActivated == 1) {
                     }
                     else if (enterpriseActivated == 3) {
                        // 3 shows the revoked notice with its default message.
                        showRevokedDialog(null);
                     }
                  }
               });
            }
         };
         // Offline: the prompt appears only when more than three days have passed since the last
         // licence check stored by refreshLicenseInfo. For example, a check four days ago shows
         // it; a check two days ago shows nothing and keeps the stored state.
         if (!WebUtils.isNetworkAvailable()) {
            if (CommonUtil.daysSince(AppController.getInstance().getPreferences().getLong2(SP_ACCOUNT, KEY_ENTERPRISE_LASTCHECKTIME, 0L)) > 3) {
               AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                  @Override
                  public void run() {
                     final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
                     dialog.setTitle(FmResource.getString(R.string.nui_warning));
                     dialog.getInputView().setVisibility(View.GONE);
                     dialog.getPromptView().setText(FmResource.getString(R.string.nui_ac_connect_network_tips));
                     dialog.getCancelButton().setVisibility(View.GONE);
                     dialog.getOkButton().setEnabled(true);
                     dialog.getDialog().setCanceledOnTouchOutside(false);
                     dialog.show();
                     dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           dialog.dismiss();
                           // Still offline after the prompt: the account drops to Free with
                           // enterpriseActivated 3, and listeners are told of the change.
                           if (!WebUtils.isNetworkAvailable()) {
                              AppController.getInstance().getSettings().setPlanType("Free");
                              enterpriseActivated = 3;
                              AppController.getInstance().getEventMgr().notifyAccountChanged(userEmail, userId, accessToken);
                           }
                           else {
                              // Back online: the API list is reloaded and the licence task runs on
                              // a background thread.
                              showProgressDialog();
                              ServiceConfigManager.getInstance().loadThirdApiList(regionApiHost, new ResultCallback<Void, Void, Void>() {
                                 @Override
                                 public void onResult(boolean success, Void value1, Void value2, Void value3) {
                                    AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                                       @Override
                                       public void run() {
                                          refreshTask.run();
                                          dismissProgress();
                                       }
                                    });
                                 }
                              });
                           }
                        }
                     });
                  }
               });
            }
         }
         else {
            ServiceConfigManager.getInstance().loadThirdApiList(regionApiHost, new ResultCallback<Void, Void, Void>() {
               @Override
               public void onResult(boolean success, Void value1, Void value2, Void value3) {
                  AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                     @Override
                     public void run() {
                        refreshTask.run();
                     }
                  });
               }
            });
         }
         // Posted right away on both paths, before the licence check has finished, so listeners
         // first see the stored state.
         AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
               AppController.getInstance().getEventMgr().notifyAccountChanged(userEmail, userId, accessToken);
            }
         });
      }
      else {
         // Personal account: refreshes the AI subscription and the mobile product, redraws the
         // account views and announces the account, then checks both purchase states if signed in.
         ServiceConfigManager.getInstance().loadThirdApiList(regionApiHost, new ResultCallback<Void, Void, Void>() {
            @Override
            public void onResult(boolean success, Void value1, Void value2, Void value3) {
               refreshSubscriptionInfo(new DM_Event.EventCallback() {
                  @Override
                  public void onEventDispatched(DM_Event event, boolean success, int error) {
                     BillingManager.getInstance().queryProduct(AppSku.ZALTERO_SUBSCRIBE_MOBILE, true, false, new ResultCallback() {
                        @Override
                        public void onResult(boolean success, Object value1, Object value2, Object value3) {
                           AppZalteroAccount.this.refreshAccountView();
                           AppController.getInstance().getEventMgr().notifyAccountChanged(userEmail, userId, accessToken);
                           if (!CommonUtil.isEmpty(accessToken)) {
                              PurchaseManager purchaseManager = PurchaseManager.getInstance();
                              FeatureFlags.isLiteEdition();
                              purchaseManager.checkPurchaseStatus("mobilepdf", new DM_Event.EventCallback() {
                                 @Override
                                 public void onEventDispatched(DM_Event event, boolean success, int error) {
                                    AppLog.debug("tracer12", "checkStatus mobile done");
                                    PurchaseManager.getInstance().checkPurchaseStatus("ai_assistant_android", new DM_Event.EventCallback() {
                                       @Override
                                       public void onEventDispatched(DM_Event event, boolean success, int error) {
                                          AppLog.debug("tracer12", "checkStatus ai done");
                                          loadAccountInfo(false, true);
                                       }
                                    });
                                 }
                              });
                           }
                        }
                     });
                  }
               });
            }
         });
      }
   }


   /**
    * Builds the subscriptions page on first use and returns the cached view afterwards. Its three
    * purchase buttons each start the same mobile subscription purchase, guarded against double
    * taps. The manage link opens the store's subscription page, and two fold buttons toggle the
    * editor and AI sections.
    */
   private View getSubscriptionsView() {
      if (subscriptionsView == null) {
         // Assigned before the rest of the setup, so the getSubscriptionsView call further down
         // returns this view instead of building it again.
         subscriptionsView = View.inflate(AppController.getInstance().getContext(), R.layout.nui_account_info_subscriptions, null);
         View subscribeButton = subscriptionsView.findViewById(R.id.editor_subscribe_btn);
         UIAcrRoleUtil.setButtonRole(subscribeButton);
         subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (CommonUtil.isFastDoubleClick()) {
                  return;
               }
               // Only this button marks the purchase source as mobile-yearly.
               AppController.getInstance().getSettings().setIabPhantomFrom("mobile-yearly");
               BillingManager.getInstance().purchaseProduct(AppController.getInstance().getActivity(), AppSku.ZALTERO_SUBSCRIBE_MOBILE, 0, new BooleanCallback() {
                  @Override
                  public void onResult(boolean success) {
                  }
               });
            }
         });
         View oldSubscribeButton = subscriptionsView.findViewById(R.id.editor_subscribe_btn_old);
         UIAcrRoleUtil.setButtonRole(oldSubscribeButton);
         oldSubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (CommonUtil.isFastDoubleClick()) {
                  return;
               }
               BillingManager.getInstance().purchaseProduct(AppController.getInstance().getActivity(), AppSku.ZALTERO_SUBSCRIBE_MOBILE, 0, new BooleanCallback() {
                  @Override
                  public void onResult(boolean success) {
                  }
               });
            }
         });
         subscriptionsView.findViewById(R.id.upgrade_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (CommonUtil.isFastDoubleClick()) {
                  return;
               }
               BillingManager.getInstance().purchaseProduct(AppController.getInstance().getActivity(), AppSku.ZALTERO_SUBSCRIBE_MOBILE, 0, new BooleanCallback() {
                  @Override
                  public void onResult(boolean success) {
                  }
               });
            }
         });
         View manageView = getSubscriptionsView().findViewById(R.id.user_info_ai_subscribe_manage);
         // Visible unless the subscription is external or an enterprise licence. The value is
         // fixed when the page is built.
         manageView.setVisibility(!FeatureFlags.isExternalSubscription() && !FeatureFlags.isEnterpriseLicense() ? View.VISIBLE : View.GONE);
         manageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (!CommonUtil.isFastDoubleClick()) {
                  // The store page opens only when some activity resolves the intent; otherwise
                  // the tap does nothing.
                  Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions");
                  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                  if (MAMPackageManagement.resolveActivity(AppController.getInstance().getActivity().getPackageManager(), intent, 0) != null) {
                     AppController.getInstance().getActivity().startActivity(intent);
                  }
               }
            }
         });
         // Expanding one section collapses the other
         subscriptionsView.findViewById(R.id.editor_fold_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Worked example: with the editor section hidden, expand is true and the editor
               // section opens. expandOther is then read from the now-visible editor button, so it
               // is false and the AI section closes. Collapsing the editor section likewise opens
               // the AI one.
               boolean expand = subscriptionsView.findViewById(R.id.editor_subscribe_sp_free).getVisibility() != View.VISIBLE;
               subscriptionsView.findViewById(R.id.editor_subscribe_sp_free).setVisibility(expand ? View.VISIBLE : View.GONE);
               subscriptionsView.findViewById(R.id.editor_subscribe_btn).setVisibility(expand ? View.VISIBLE : View.GONE);
               ((ImageView) subscriptionsView.findViewById(R.id.editor_fold_btn))
                     .setImageResource(expand ? R.drawable.nui_down : R.drawable.nui_up);
               ((ImageView) subscriptionsView.findViewById(R.id.editor_fold_btn))
                     .setContentDescription(FmResource.getString(expand ? R.string.atb_collapse : R.string.atb_expand));
               boolean expandOther = subscriptionsView.findViewById(R.id.editor_subscribe_btn).getVisibility() != View.VISIBLE;
               subscriptionsView.findViewById(R.id.ai_subscribe_sp_free).setVisibility(expandOther ? View.VISIBLE : View.GONE);
               subscriptionsView.findViewById(R.id.ai_subscribe_btn).setVisibility(expandOther ? View.VISIBLE : View.GONE);
               ((ImageView) subscriptionsView.findViewById(R.id.ai_fold_btn))
                     .setImageResource(expandOther ? R.drawable.nui_down : R.drawable.nui_up);
               ((ImageView) subscriptionsView.findViewById(R.id.ai_fold_btn))
                     .setContentDescription(FmResource.getString(expandOther ? R.string.atb_collapse : R.string.atb_expand));
            }
         });
         subscriptionsView.findViewById(R.id.ai_fold_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               boolean expand = subscriptionsView.findViewById(R.id.ai_subscribe_sp_free).getVisibility() != View.VISIBLE;
               subscriptionsView.findViewById(R.id.ai_subscribe_sp_free).setVisibility(expand ? View.VISIBLE : View.GONE);
               subscriptionsView.findViewById(R.id.ai_subscribe_btn).setVisibility(expand ? View.VISIBLE : View.GONE);
               ((ImageView) subscriptionsView.findViewById(R.id.ai_fold_btn))
                     .setImageResource(expand ? R.drawable.nui_down : R.drawable.nui_up);
               ((ImageView) subscriptionsView.findViewById(R.id.ai_fold_btn))
                     .setContentDescription(FmResource.getString(expand ? R.string.atb_collapse : R.string.atb_expand));
               // Mirror of the editor handler: the editor section is set opposite to the new
               // visibility of the AI button.
               boolean expandOther = subscriptionsView.findViewById(R.id.ai_subscribe_btn).getVisibility() != View.VISIBLE;
               subscriptionsView.findViewById(R.id.editor_subscribe_sp_free).setVisibility(expandOther ? View.VISIBLE : View.GONE);
               subscriptionsView.findViewById(R.id.editor_subscribe_btn).setVisibility(expandOther ? View.VISIBLE : View.GONE);
               ((ImageView) subscriptionsView.findViewById(R.id.editor_fold_btn))
                     .setImageResource(expandOther ? R.drawable.nui_down : R.drawable.nui_up);
               ((ImageView) subscriptionsView.findViewById(R.id.editor_fold_btn))
                     .setContentDescription(FmResource.getString(expandOther ? R.string.atb_collapse : R.string.atb_expand));
            }
         });
         // The backgrounds follow the theme at build time; updateTheme resets them when the theme
         // changes.
         subscriptionsView.findViewById(R.id.editor_subscribe_sp_free)
               .setBackgroundResource(ThemeUtil2.isDarkMode() ? R.drawable.shape_editor_sp_night : R.drawable.shape_editor_sp);
         subscriptionsView.findViewById(R.id.ai_subscribe_sp_free)
               .setBackgroundResource(ThemeUtil2.isDarkMode() ? R.drawable.shape_ai_sp_night : R.drawable.shape_ai_sp);
      }
      return subscriptionsView;
   }


   /**
    * Returns the cached account-info layout without forcing a rebuild.
    */
   private View accountInfoView() {
      return getAccountInfoView(false);
   }


    /**
     * Inflates the account-info page once, or again when forceRebuild is true. It wires the
     * sign-in, message center, enterprise switch, sign-out, device manager, volume plan, account
     * deletion and offers rows. refreshAccountView settles which rows are visible afterwards.
     */
    private View getAccountInfoView(boolean forceRebuild){
        if (accountInfoContainer == null || forceRebuild) {
            accountInfoContainer = (RelativeLayout) View.inflate(AppController.getInstance().getCompatContext(),
                    R.layout.nui_account_info_new, null);
            LinearLayout menuList = accountInfoContainer.findViewById(R.id.menu_list);

            // The shared menu group view goes into this layout at full width and wrap-content
            // height.
            menuList.addView(accountInfoView.getView(),
                    new LinearLayout.LayoutParams(-1, -2));

            View loginBtn = accountInfoContainer.findViewById(R.id.login_btn);
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isLoaded makes the reopened dialog build the sign-in page and makes
                    // refreshTask skip loadAccountInfo.
                    isLoaded = true;
                    // The account dialog is closed, and refreshTask reopens it through
                    // showFullScreenDialog, which builds a new dialog only when none is showing.
                    dialog.dismiss();
                    refreshTask.run();
                }
            });

            View messageCenter = accountInfoContainer.findViewById(R.id.personal_homepage);
            // Shown only when FeatureFlags.showPersonalHomepage is set at build time.
            if (FeatureFlags.showPersonalHomepage) {
                messageCenter.setVisibility(View.VISIBLE);
            } else {
                messageCenter.setVisibility(View.GONE);
            }
            messageCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    } else {
                        // The message center dialog fills the screen and has its window animation
                        // removed.
                        BaseDialog dlg = CTP_ToolHandler.showMessageCenter(AppController.getInstance().getActivity(), false);
                        dlg.setFullScreenWithStatusBar();
                        WindowManager.LayoutParams attribute = dlg.getWindow().getAttributes();
                        attribute.windowAnimations = 0;
                        dlg.getWindow().setAttributes(attribute);
                    }
                }
            });

            View associationAccountContainer = accountInfoContainer.findViewById(R.id.association_account_container);
            if(FeatureFlags.hideAccountAssociation()){
                associationAccountContainer.setVisibility(View.GONE);
            }
            associationAccountContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built first because loadEnterprises notifies the adapter that
                    // showAssociationDialog creates.
                    showAssociationDialog();
                    showProgressDialog();
                    AppController.getInstance().getToolbar().runInBackground(() -> loadEnterprises());
                }
            });

            View logoutLayout = accountInfoContainer.findViewById(R.id.logout);
            logoutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sign-out goes through refreshContentView, which calls updateUserState.
                    refreshContentView();
                    AppLog.debug("acct_dbg","logOut - 5");
                }
            });

            View activationBtn = getSubscriptionsView().findViewById(R.id.user_info_subscribe_actmanager_rl);
            activationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When offline, a tap only shows a toast.
                    if (!WebUtils.isNetworkAvailable()) {
                        AppController.getInstance().getResources();
                        ToastUtil.show(FmResource.getString(R.string.nui_internet_connection_err));
                        return;
                    }
                    // Refreshes the device list when shown, and does not sign out when closed.
                    showActivationManager(true,false,null);
                }
            });
            TextView seeHere = accountInfoContainer.findViewById(R.id.account_info_sale_here);
            seeHere.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            seeHere.getPaint().setAntiAlias(true);
            seeHere.setOnClickListener((v) -> {
                TrialManager iapMgr = (TrialManager) AppController.getInstance().findModule("Zaltero_IAP");
                iapMgr.showVolumePlanPage();
            });

             // The delete-account row appears only in education, CN and CN market builds.
             if(!FeatureFlags.isEduBuild()&&!FeatureFlags.isCnBuild()&&!FeatureFlags.isCnMarketBuild()){
                 accountInfoContainer.findViewById(R.id.cnedu_delete_account_container).setVisibility(View.GONE);
             }else{
                 accountInfoContainer.findViewById(R.id.cnedu_delete_account_container).setVisibility(View.VISIBLE);
                 accountInfoContainer.findViewById(R.id.cnedu_delete_account_container).setOnClickListener((v) -> {
                     if (CommonUtil.isFastDoubleClick() ) {
                         return;
                     }else{
                         if (dialog != null) {
                             // The reload waits for the account dialog's dismiss listener, which
                             // checks this flag. Meanwhile buildView(true) shows the account web
                             // page in the dialog.
                             deleteAccountPending = true;
                             dialog.setContentView(buildView(true));
                         }
                     }
                 });
            }

            View offerBtn = accountInfoContainer.findViewById(R.id.account_info_see_offers_bg);
            // Tablets and phones get different offer backgrounds.
            offerBtn.setBackgroundResource(DisplayUtil.isPad() ? R.drawable.offers_pad_bg : R.drawable.offers_phone_bg);

            accountInfoContainer.findViewById(R.id.offer_btn).setOnClickListener(
                    (v) -> {
                        // The current account state is passed to the purchase, and the account
                        // views are redrawn whatever the result.
                        BillingManager.getInstance().purchaseProduct(AppController.getInstance().getActivity(),
                                AppSku.ZALTERO_SUBSCRIBE_MOBILE, getInstance().getAccountState(), new BooleanCallback() {
                            @Override
                            public void onResult(boolean result) {
                                refreshAccountView();
                            }
                        });
                    });
        }
        return accountInfoContainer;
    }


    /**
     * Shows the enterprise list dialog, building it and its adapter over accountList on the first
     * call; later calls reuse both. The change of account is applied when the dialog is closed.
     */
    private void showAssociationDialog(){
        if(accountSwitchDialog == null){
            accountSwitchDialog = new BaseDialog(AppController.getInstance().getActivity());
            accountSwitchDialog.setFullScreenWithStatusBar();
            accountSwitchDialog.setBackButtonVisible(0);
            accountSwitchDialog.setTitle(FmResource.getString(R.string.account_association));
            View view = View.inflate(AppController.getInstance().getContext(), R.layout.nui_association_account_list, null);
            accountSwitchDialog.setContentView(view);
            accountSwitchDialog.setCanceledOnTouchOutside(false);

            accountSwitchDialog.setDismissListener(new DismissListener() {
                @Override
                public void onDismiss() {
                    // Switch to the first VIP account that is not the selected one.
                    for(AccountInfo account : (List<AccountInfo>) accountList){
                        // After loadEnterprises the only vip entry is the selected account, so a
                        // switch happens when some other entry is vip by the time the dialog
                        // closes.
                        if(account.vip){
                            if(selectedAccount == null || !account.email.equals(selectedAccount.email)){
                                selectedAccount = account;
                                onAccountSelected();
                                return;
                            }
                        }
                    }
                }
            });

            RecyclerView listView = accountSwitchDialog.findViewById(R.id.account_list);
            FmLinearLayoutManager layoutManager = new FmLinearLayoutManager(AppController.getInstance().getContext());
            listView.setLayoutManager(layoutManager);

            // The adapter holds the same accountList instance that loadEnterprises refills.
            accountAdapter = new AccountAdapter(accountList);
            listView.setAdapter(accountAdapter);
        }

        accountSwitchDialog.show();
    }


    /**
     * An education licence is not bought in the store: its holder is sent to the account's manage
     * page, as the manage-subscription row does for the two education product IDs.
     */
    public void handleEducationAccount() {
        showManageDialog(null);
    }

     /**
      * Shows the enterprise manage page in a dialog with a Close item in place of the back button.
      * When it is dismissed, callback, if given, gets success true with 0, and the account views
      * are redrawn.
      */
     final void showManageDialog(ResultCallback callback){
        WebView view = createManageWebView();
        BaseDialog dlg = new BaseDialog(AppController.getInstance().getActivity());
        dlg.setTitle(FmResource.getString(R.string.nui_ac_manage_title));
        dlg.setContentView(view);
        dlg.setButton(0L);
        dlg.setCanceledOnTouchOutside(false);

        com.fx.uicontrol.toolbar.ToolbarItem item = new com.fx.uicontrol.toolbar.ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_close));
        item.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_14sp)));
        item.setTextResId(R.attr.theme_color_primary_text);
        dlg.getTitleBar().setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
        dlg.getTitleBar().insertItem(item, IUIBaseBar.ItemPosition.Position_LT);
        dlg.setBackButtonVisible(View.GONE);

        item.setOnClickListener((v) -> dlg.dismiss());

        dlg.show();
        // Set after show(). Dismissal by the Close item, or in any other way, runs it.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onResult(true, 0, null, null);
                }
                refreshAccountView();
            }
        });
    }


    /**
     * Creates a nested web view that hides itself on network failures, and on 404, 500 and 503 for
     * the main frame or a redirect. It then loads the manage page through a CAS ticket for the
     * account's region.
     */
    private WebView createManageWebView(){
        WebView webView = createNestedWebView();
        WebUtils.LinkWebViewClient webViewClient = new WebUtils.LinkWebViewClient() {
            // Older callback: the same three connection errors hide the view for any request it
            // reports.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // OFFLINE ERROR CODE: -8, -2, -6
                switch (errorCode) {
                    case ERROR_HOST_LOOKUP:
                    case ERROR_CONNECT:
                    case ERROR_TIMEOUT:
                        view.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Subresource failures are ignored; only the page itself or a redirect hides the
                // view.
                if (request.isForMainFrame() || request.isRedirect()) {
                    // OFFLINE ERROR CODE: -8, -2, -6
                    final int errorCode = error.getErrorCode();
                    switch (errorCode) {
                        case ERROR_HOST_LOOKUP:
                        case ERROR_CONNECT:
                        case ERROR_TIMEOUT:
                            view.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if(request.isForMainFrame() || request.isRedirect()) {
                    final String url = view.getUrl();
                    final int statusCode = errorResponse.getStatusCode();

                    switch (statusCode) {
                        case 404: // NOT FOUND
                        case 500: // INTERNAL SERVER ERROR
                        case 503: // SERVICE UNAVAILABLE
                            view.setVisibility(View.INVISIBLE);
                            break;
                    }
                }
            }
        };
        webView.setWebViewClient(webViewClient);

        // Manage page URL for the account's API host.
        String url = ServiceConfigManager.getInstance()
                .getThirdApiUrl(regionApiHost, "fcp_client_manage_page");
        HttpUtil.fetchCasTicket(getRegion(), url, true, new ResultHandlerBase() {
            public void onTicketResult(boolean isSucc, String ticketUrl, Void unUsedPara2, Void unsedPara3) {
                // Worked example: with enterpriseActivated 2 the URL ends in show= with no value,
                // and any other state adds show=list. darkmode is 1 in the dark theme and 0
                // otherwise.
                String fullUrl = ticketUrl + "&enterpriseId=" + enterpriseId + "&dist=MOBILEPDF"
                        + "&al=" + CpdfHttpConfig.getLocaleCode() + "&darkmode="+(ThemeUtil2.isDarkMode()?1:0)+ "&show=" + (enterpriseActivated == 2 ? "" : "list" );
                WebUtils.loadUrl(webView, fullUrl, false);
            }

            @Override
            public void onResult(boolean isSucc, Object ticketUrl, Object unUsedPara2, Object unsedPara3) {
                // onResult unpacks the untyped callback arguments into onTicketResult.
                onTicketResult(isSucc, (String) ticketUrl, (Void) unUsedPara2, (Void) unsedPara3);
            }
        });

        return webView;
    }


    /**
     * Sets the discover card text from getAccountState: 3, 2, 0 and 1 each pick a string, and any
     * other value leaves the text as it is. It does nothing until initViews has inflated rootView.
     */
    private void updateDiscoverInfo() {
        if(rootView == null){
            return ;
        }
        int state = getAccountState();
        TextView info = rootView.findViewById(R.id.account_discover_info);
        if (state == 3) {
            info.setText(FmResource.getString(R.string.nui_account_discover_info_view));
        } else if(state == 2) {
            info.setText(FmResource.getString(R.string.nui_account_discover_info_both));
        } else if(state == 0) {
            info.setText(FmResource.getString(R.string.nui_account_discover_info));
        } else if(state == 1) {
            info.setText(FmResource.getString(R.string.ai_subscribe_sub_msg));
        }
    }


    /**
     * Puts a toolbar with a back item and the sign-in title into the toptoolbar area of a freshly
     * inflated sign-in dialog layout.
     */
    private void initLoginDialog(){
        contentLayout =(RelativeLayout) View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.nui_account_loing_dlg, null);
        RelativeLayout layout = contentLayout.findViewById(R.id.toptoolbar);
        toolBar = new DefaultToolbar(AppController.getInstance().getContext());
        toolBar.setBackgroundColorAttr(R.attr.theme_color_background_b2_grey);
        com.fx.uicontrol.toolbar.ToolbarItem back
                = new com.fx.uicontrol.toolbar.ToolbarItem(AppController.getInstance().getContext());
        back.setImageResource(R.drawable.nui_back);
        back.setContentDescription2(FmResource.getString("", R.string.atb_close));
        back.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the dialog goes.
                KeyboardUtil.hideKeyboard();
                loginDialog.dismiss();
            }
        });

        toolBar.setTitle(FmResource.getString("", R.string.connected_pdf_login_title_text));
        toolBar.insertItem(back, IUIBaseBar.ItemPosition.Position_LT);
        layout.addView(toolBar.getContentView());
    }


   /**
    * If no module is registered as "ZalteroAccount", a new unregistered instance is returned, and it
    * shares no state with the registered one.
    */
   public static AppZalteroAccount getInstance(){
       AppModule module = AppController.getInstance().findModule("ZalteroAccount");
       if (module != null) {
           return (AppZalteroAccount) module;
       }
       return new AppZalteroAccount();
   }



    /**
     * Reads the AI assistant subscription from the purchase list and stores its plan type and end
     * date. With AI subscriptions off, it calls back at once on the calling thread with false and
     * leaves aiPlanType as it was. Otherwise the work and the callback run on a background thread,
     * and only a complete parse writes the two preference values and reports true.
     */
    final void refreshSubscriptionInfo(DM_Event.EventCallback callback) {
        // Cleared up front, so a call that finds no subscription leaves them empty.
        lastError = "";
        aiExpirationDay = "";
        if(!FeatureFlags.isAiSubscriptionEnabled()){
            callback.onEventDispatched(null, false, 0);
        }else {
            AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                @Override
                public void run() {
                    FmResult result = new FmResult();
                    // Synchronous request for the purchase list with the current token. It waits
                    // for a running token refresh.
                    String urlResult = HttpUtil.getWithAccessToken("Internal_ZalteroIapBuy", FileItem.getPurchaseUrl(), getAccessTokenBlocking(), result);
                    // No response clears the AI plan and reports false without touching
                    // preferences.
                    if(CommonUtil.isEmpty(urlResult)){
                        aiPlanType = "";
                        callback.onEventDispatched(null, false, 0);
                        return;
                    }
                    try{
                        Object obj = new JSONTokener(urlResult).nextValue();
                        if (obj == null) {
                            aiPlanType = "";
                            callback.onEventDispatched(null, false, 0);
                            return;
                        }
                        // The response must be a JSON array. An object throws ClassCastException
                        // and takes the catch path.
                        JSONArray array = (JSONArray) obj;
                        // Look up the plan type and expiration date of the AI assistant subscription.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject dataJosn = array.getJSONObject(i);
                            if(!dataJosn.isNull("button_id")){
                                String b_name = dataJosn.getString("button_id");
                                if (b_name.equals("ai_assistant_unlimited")) {
                                    if (!dataJosn.isNull("subscription")) {
                                        boolean isPlan = dataJosn.getBoolean("subscription");
                                        if (isPlan) {
                                            if (!dataJosn.isNull("subscriptions")) {
                                                JSONArray sharesArray = dataJosn.getJSONArray("subscriptions");
                                                for (int j = 0; j < sharesArray.length(); j++) {
                                                    JSONObject subscribeJosn = sharesArray.getJSONObject(j);
                                                    // The getEmail check is on the registered instance,
                                                    // not on the email in the entry. Each matching entry
                                                    // overwrites the values, so the last one wins.
                                                    if (!subscribeJosn.isNull("email") && !subscribeJosn.isNull("status") && getInstance().getEmail() != null) {
                                                        lastError = subscribeJosn.getString("plan_type");
                                                        String dateL = subscribeJosn.getString("end_date");
                                                        // end_date is parsed as yyyy-MM-dd HH:mm:ss; any
                                                        // other shape throws and takes the catch path.
                                                        DateTimeFormatter oldFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                                                        LocalDateTime expirationDate = LocalDateTime.parse(dateL, oldFormatter);
                                                        String language = Locale.getDefault().getLanguage();
                                                        // Japanese and Chinese locales get the
                                                        // year-month-day form with its markers; every other
                                                        // language gets the abbreviated month name first.
                                                        if ("ja".equals(language)||"zh".equals(language)) {
                                                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
                                                            aiExpirationDay = expirationDate.format(formatter);
                                                        } else {
                                                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM dd, yyyy");
                                                            aiExpirationDay = expirationDate.format(formatter);

                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        // On a parse failure, whatever plan type was found before the error is
                        // kept, but nothing is saved and false is reported.
                        aiPlanType = lastError;
                        callback.onEventDispatched(null, false, 0);
                        return;
                    }
                    // On success both values go to preferences, where loadModule reads them at the
                    // next start.
                    aiPlanType = lastError;
                    AppController.getInstance().getPreferences().putString2("zaltero_hm_foxitaccout", "sp_ai_subscribe_type", aiPlanType);
                    AppController.getInstance().getPreferences().putString2("zaltero_hm_foxitaccout", "sp_ai_expiration_day", aiExpirationDay);
                    callback.onEventDispatched(null, true, 0);
                }
            });
        }
    }

    /**
     * Basic web view for manage pages: WebUtils default setup, no zoom, no cache, and 56dp of
     * bottom padding on phones.
     */
    public static WebView createNestedWebView() {
        WebView content = new FmNestedWebView(AppController.getInstance().getActivity());
        WebUtils.setupWebView(content, null, true, true);
        content.getSettings().setSupportZoom(false);
        content.getSettings().setBuiltInZoomControls(false);
        if (!DisplayUtil.isPad()) {
            content.setPadding(0, 0, 0, DisplayUtil.dp2px(56.0f));
        }
        content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        return content;
    }



    /**
     * false builds a fully configured web view: JavaScript, DOM storage, multiple windows, media
     * without a user gesture, and forced dark allowed. The cache mode is set twice, and the final
     * LOAD_NO_CACHE is the one that stays.
     */
    public static WebView createWebView(boolean useBasicSettings) {
        if (useBasicSettings)
        {
            return createNestedWebView();
        }

        WebView content = new FmNestedWebView(AppController.getInstance().getActivity());
        content.setWebChromeClient(new WebChromeClient());
        content.requestFocus();
        CommonUtil.setWebViewZoomControlButtonGone(content);
        content.setBackgroundColor(FmResource.getColor("", R.color.ui_color_theme_background));

        WebSettings setting = content.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setAllowContentAccess(true);
        setting.setDomStorageEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setSupportMultipleWindows(true);
        setting.setMediaPlaybackRequiresUserGesture(false);
        WindowUtils.allowForceDark(content, true);
        content.getSettings().setSupportZoom(false);
        content.getSettings().setBuiltInZoomControls(false);
        if (!DisplayUtil.isPad()) {
            content.setPadding(0, 0, 0, DisplayUtil.dp2px(56.0f));
        }
        content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        return content;
    }


    /**
     * Same setup as createNestedWebView but on a MAMWebView; initWebView uses it for the sign-in
     * page.
     */
    public static WebView createMamBasicWebView() {
        WebView content = new MAMWebView(AppController.getInstance().getActivity());
        WebUtils.setupWebView(content, null, true, true);
        content.getSettings().setSupportZoom(false);
        content.getSettings().setBuiltInZoomControls(false);
        if (!DisplayUtil.isPad()) {
            content.setPadding(0, 0, 0, DisplayUtil.dp2px(56.0f));
        }
        content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        return content;
    }


    /**
     * False when no product id has been copied from settings; otherwise settings decide whether
     * that id is purchased.
     */
    private boolean hasPurchaseToken() {
        if (CommonUtil.isEmpty(productId)) {
            return false;
        }
        return AppController.getInstance().getSettings().isPurchased(productId);
    }


    /**
     * MAMWebView counterpart of createWebView, with the settings applied in the same order.
     */
    public static WebView createMamWebView(boolean useBasicSettings) {
        if (useBasicSettings) {
            return createMamBasicWebView();
        }

        WebView content = new MAMWebView(AppController.getInstance().getActivity());
        content.setWebChromeClient(new WebChromeClient());
        content.requestFocus();
        CommonUtil.setWebViewZoomControlButtonGone(content);
        content.setBackgroundColor(FmResource.getColor("", R.color.ui_color_theme_background));

        WebSettings setting = content.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setAllowContentAccess(true);
        setting.setDomStorageEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setSupportMultipleWindows(true);
        setting.setMediaPlaybackRequiresUserGesture(false);
        WindowUtils.allowForceDark(content, true);
        content.getSettings().setSupportZoom(false);
        content.getSettings().setBuiltInZoomControls(false);
        if (!DisplayUtil.isPad()) {
            content.setPadding(0, 0, 0, DisplayUtil.dp2px(56.0f));
        }
        content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        return content;
    }


    public String getSubscribeType() {
        return aiPlanType;
    }


    /**
     * Signs out locally through logout, marks the app offline, then reports state 0 through
     * reportOnlineState with getAccessToken() as it stands after logout. callback, when given,
     * runs on the main thread with success true once the report has answered.
     */
    public void updateUserState(ResultCallback callback) {
        logout();
        AppController.getInstance().getEventMgr().setOnlineState(false);
        AppLog.debug("acct_dbg","updateUserStateToServer called. ~~~~~~~~~~~~~~~~~~~");
        reportOnlineState(getAccessToken(), 0, new ResultHandlerBase() {
            // Typed helper; onResult below casts its arguments and forwards them here.
            public void onReportResult(boolean isSucess,Integer result, Void unUsedPara2, Void unsedPara3) {
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.debug("acct_dbg","updateUserStateToServer result. ~~~~~~~~~~~~~~~~~~~");
                        if (callback != null) {
                            callback.onResult(true, null, null, null);
                        }
                    }
                });
            }

            @Override
            public void onResult(boolean isSucess, Object result, Object unUsedPara2, Object unsedPara3) {
                onReportResult(isSucess, (Integer) result, (Void) unUsedPara2, (Void) unsedPara3);
            }
        });
    }

    /**
     * Clears the sign-in holder and adds a freshly prepared sign-in page.
     */
    RelativeLayout resetContent() {
        headerLayout.removeAllViews();
        headerLayout.addView(prepareLoginWebView());
        return headerLayout;
    }

        public String getAccountName() {
            return avatarUrl;
        }

    View subscriptionView;

    private String userAccount;

    private long docCount;

    /**
     * Opens the sign-in dialog on the current activity with no result handler. Every account
     * button wired in initListeners runs it.
     */
    final Runnable loginTask = new Runnable() {
        @Override
        public void run() {
            showLoginDialog(AppController.getInstance().getActivity(), null);
        }
    };


    /**
     * Creates the progress bar on the first call and replaces the sign-in web view on every call,
     * then builds the sign-in URL with locale, app name, version and dark-mode parameters. The
     * page loads only when the URL differs from the current one or the error view is showing. The
     * error view is shown instead when the base URL is empty or the device is offline. Returns the
     * error layout holding both views.
     */
    RelativeLayout prepareLoginWebView() {

        if (loginWebView == null) {
            progressBar = new ProgressBar(AppController.getInstance().getContext(), null,
                    android.R.attr.progressBarStyleHorizontal);
            android.content.res.Resources res = AppController.getInstance().getContext().getResources();
            progressBar
                    .setProgressDrawable(res.getDrawable(R.drawable._70100_webview_progressbar_color));
            progressBar.setProgress(1);
            // The bar sits in the same layout as the error view, aligned to its top and 2dp high.
            getContentView().addView(progressBar);
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-1, DisplayUtil.dp2px(2f));
            progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            progressBar.setLayoutParams(progressParams);
            initWebView();
        } else {
            String tag = (String) loginWebView.getTag(R.id.login_webview_end_point_tag_key);
            String endPointTag = FeatureFlags.getEndpointTag();
            // Both branches remove the current web view and create a new one.
            if (loginWebView.getTag() == null && CommonUtil.isEqual(endPointTag, tag)) {
                getContentView().removeView(loginWebView);
                initWebView();
            } else {
                getContentView().removeView(loginWebView);
                initWebView();
            }
        }
        progressBar.setVisibility(View.VISIBLE);
        TextBuilder sb = new TextBuilder();
        String url = ServiceConfigManager.getInstance().getUrl("fcp_user_signin_page");
        sb.appendString(url);
        sb.appendString("?al=" + SystemUtils.getLocaleTag());
        sb.appendString("&an=" + WebUtils.encodeUrl("Example Reader App"));
        sb.appendString("&av=2026.6.0.1026.0325");
        sb.appendString("&darkmode=" + (ThemeUtil2.isDarkMode() ? 1 : 0));

        // isEnterp=1 is added when FeatureFlags.enterpriseBuild is false.
        if (!FeatureFlags.enterpriseBuild) {
            sb.appendString("&isEnterp=1");
        }

        // extMS=1 is added for CN builds or when FeatureFlags.isFeatureOn is true.
        if (FeatureFlags.isCnBuild() || FeatureFlags.isFeatureOn()) {
            sb.appendString("&extMS=1");
        }

        String oldUrl = loginWebView.getUrl();
        // When the URL is the same and the error view is hidden, nothing is reloaded.
        if (CommonUtil.isEqual(sb.toString(), oldUrl) && emptyView.getVisibility() != View.VISIBLE) {
            AppLog.info("", "--- ### login url is equal");
        } else if (CommonUtil.isEmpty(url) || !WebUtils.isNetworkAvailable()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            AppLog.info("login url", "--- ### login url: " + sb.toString());
            WebUtils.loadUrl(loginWebView, sb.toString(), true);
        }
        // The endpoint tag records the endpoint this page was built for. The init-URL tag is
        // cleared, so an about:blank finish shows the error view.
        loginWebView.setTag(R.id.login_webview_end_point_tag_key, FeatureFlags.getEndpointTag());
        loginWebView.setTag(R.id.login_webview_init_url_tag_key, null);

        return getContentView();
    }



    /**
     * Returns the cloud module's quota when cloud is enabled; otherwise docSizeCount from the CMIS
     * space request, which also updates docCount. Returns 0 in every other case, and the request
     * blocks the calling thread.
     */
    public long getUsedStorage() {
        if(FeatureFlags.isCloudEnabled()) {
            CloudModule cloudModule = (CloudModule) AppController.getInstance().findModule("cloud");
            // A missing cloud module falls through to return 0.
            if (cloudModule != null)
                return cloudModule.getQuotaUsed(docCount);
        } else {
            String server = ServiceConfigManager.getInstance().getThirdApiUrl(regionApiHost, "fcp_cmis_url");
            // enterpriseId goes into the query as it is, empty for a personal account.
            String e = String.format("/cmis/rest/storage/userUsedSpace?enterpriseId=%s", enterpriseId);
            String serviceUri = server + e;

            String ret = HttpUtil.getWithAccessTokenParam(null, serviceUri, getAccessTokenBlocking(), null);
            if (!CommonUtil.isEmpty(ret)) {
                try {
                    JSONObject json = new JSONObject(ret);
                    String result = json.getString("ret");
                    // ret arrives as a string here and must equal 0.
                    if (result.equals("0")) {
                        docCount = json.getJSONObject("data").getJSONObject("userUsedSpace").getLong("docCount");
                        return json.getJSONObject("data").getJSONObject("userUsedSpace").getLong("docSizeCount");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return 0;
    }


    /**
     * Exchanges refreshToken for a new token pair, blocking the calling thread during the request.
     * A caller that finds another refresh running waits for it to end and returns without
     * refreshing again. Known error codes sign the user out through resetAccount; other codes and
     * failures keep the current tokens.
     */
    public void refreshToken() {
        if (refreshToken == null)
            return;
        boolean needRefreshToken = false;
        // Worked example: thread A sets loadState to 1 and starts the request. Thread B polls
        // every 200 ms and sets needRefreshToken, and once A writes 2, B returns at the check
        // below.
        while (loadState != 2) {
            try {
                Thread.sleep(200);
                needRefreshToken = true;
            } catch (Exception ex) {
            }
        }
        if (needRefreshToken)
            return;
        // From here to the end, callers of getAccessTokenBlocking wait.
        loadState = 1;
        String identifier = UUID.randomUUID().toString();
        AppLog.debug("tokenlog", identifier + "\nrefreshToken ---");
        // The app name and version are appended to the refresh URL.
        String serviceUri = ServiceConfigManager.getInstance().getUrl("fcp_users_refresh_token")
                + "?an=" + WebUtils.encodeUrl("Example Reader App") + "&av=2026.6.0.1026.0325";
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + refreshToken);
        String result = WebUtils.getWithAuth(serviceUri, headers, null);
        if (!CommonUtil.isEmpty(result)) {
            AppLog.debug("tokenlog", identifier + "\nrefreshToken result received from server");
            try {
                JSONObject json = new JSONObject(result);
                int ret = json.getInt("ret");
                if (ret == 0) {
                    JSONObject jsonObject = json.getJSONObject("data");
                    String newAccessToken = jsonObject.getString("token");
                    String newRefreshToken = jsonObject.getString("refresh_token");
                    setAccessToken(newAccessToken);
                    setRefreshToken(newRefreshToken);
                    AppLog.debug("tokenlog", identifier + "\nrefreshToken success");
                } else if (isKnownErrorCode(ret)) {
                    // Codes listed in isKnownErrorCode sign the user out; any other code is only
                    // logged.
                    AppLog.debug("tokenlog", identifier + "\nrefreshToken failed, logout" + ret);
                    resetAccount();
                } else {
                    AppLog.debug("tokenlog", identifier + "\nrefreshToken failed, ret = " + ret);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Restored whatever the outcome of the response.
        loadState = 2;
    }


    /**
     * Gives -1 for a paid account with cloud enabled. A personal account gets 1 when free, without
     * a trial and with a negative billing cycle, else 150 on the individual pro plan and 20
     * otherwise. An enterprise account gets cloudSpace, or 0 when CloudDocuments is listed in
     * disabledFeatures.
     */
    public int getDocLimit() {
        if (FeatureFlags.isCloudEnabled() && !isFreePlan())
            return -1;
        if (isNotEnterprise()) {
            // Worked example: a free plan with no trial within seven days and billing cycle -1
            // gives 1. The same free account inside its trial gets 20.
            if (isFreePlan() && !isIapActive() && AppController.getInstance().getSettings().getBillingCycle() < 0) {
                return 1;
            }
            return isIndividualProPlan() ? 150 : 20;
        } else { //enterprise
            // isAllowedType is true when the type appears in disabledFeatures, so a listed
            // CloudDocuments gives 0.
            if (!isAllowedType("CloudDocuments")) {
                return cloudSpace;
            } else {
                return 0;
            }
        }
    }


    /**
     * Returns the cached docCount, fetching it through getUsedStorage only while it is -1.
     */
    public long getDocCount() {
        if (docCount != -1) {
            return docCount;
        }
        getUsedStorage();
        return docCount;
    }


    /**
     * Wires the account buttons, the discover card and the app-wide listeners. It must run after
     * initViews, which creates every item used here.
     */
    void initListeners() {
        backItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View view) {
                Analytics.logEvent("DocMgr_Login");
                loginTask.run();
            }
        });
        headerItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View view) {
                Analytics.logEvent("DocMgr_Login");
                loginTask.run();
            }
        });
        actionItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View view) {
                Analytics.logEvent("DocMgr_Login");
                loginTask.run();
            }
        });
        accountService.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                Analytics.logEvent("DocMgr_Login");
                loginTask.run();
            }
        });
        // Discover card: when signed out it opens the account dialog; otherwise the branch depends
        // on whether subscriptions are enabled.
        subscriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                Analytics.logEvent("DocMgr_Discover_MySubscription");
                if (CommonUtil.isEmpty(getAccessTokenBlocking())) {
                    getInstance().showFullScreenDialog();
                    return;
                }
                if (FeatureFlags.isSubscriptionEnabled()) {
                    // A free education account goes straight to the purchase flow.
                    if (!CommonUtil.isEmpty(planType) && planType.equals("Free") && isEduAccount()) {
                        BillingManager.getInstance().purchaseProduct(AppController.getInstance().getActivity(),
                                AppSku.ZALTERO_SUBSCRIBE_MOBILE, getAccountState(), new BooleanCallback() {
                                    @Override
                                    public void onResult(boolean success) {
                                    }
                                });
                        return;
                    }
                    getInstance().showFullScreenDialog();
                    // A signed-in account with an email or a phone also reloads its info after the
                    // dialog opens.
                    if (!CommonUtil.isEmpty(accessToken)
                            && (!CommonUtil.isEmpty(userEmail) || !CommonUtil.isEmpty(phone))) {
                        loadAccountInfo(false, true);
                        return;
                    }
                } else {
                    // With subscriptions off, a personal account not in state 3 goes to the
                    // purchase flow instead of the dialog.
                    if (getAccountState() != 3 && CommonUtil.isEmpty(enterpriseId)) {
                        BillingManager.getInstance().purchaseProduct(AppController.getInstance().getActivity(),
                                AppSku.ZALTERO_SUBSCRIBE_MOBILE, getAccountState(), new BooleanCallback() {
                                    @Override
                                    public void onResult(boolean success) {
                                    }
                                });
                        return;
                    }
                    getInstance().showFullScreenDialog();
                    if (!CommonUtil.isEmpty(accessToken)
                            && (!CommonUtil.isEmpty(userEmail) || !CommonUtil.isEmpty(phone))) {
                        loadAccountInfo(false, true);
                    }
                }
            }
        });
        AppController.getInstance().getEventMgr().addActivityLifecycleListener(new ActivityLifecycleListener.ActivityLifecycleAdapter() {
            @Override
            public void onCreate(Activity activity, Bundle savedInstanceState) {
            }
        });
        AppController.getInstance().getEventMgr().addActivityResultListener(new ActivityListener.ActivityListenerAdapter() {
            @Override
            public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
                return false;
            }
        });
        AppController.getInstance().getEventMgr().addSubscriptionListener(new StatusListener() {
            @Override
            public void onStatusText(String first, String newUserId, String third) {
                // The second text argument replaces userId, and the discover text is redrawn.
                userId = newUserId;
                updateDiscoverInfo();
            }

            @Override
            public void onFlagChanged(boolean state) {
            }
        });
        AppController.getInstance().getEventMgr().addDocEventListener(new DocEventListener2.DocEventAdapter() {
            @Override
            public void onDocOpened(PDFDoc doc, int errorCode) {
                // A document that opened with error 0 closes the account, device manager,
                // enterprise list and subscriptions dialogs; other error codes close nothing.
                if (errorCode == 0) {
                    dismissLoginDialog();
                    if (activationDialog != null) {
                        activationDialog.dismiss();
                    }
                    if (accountSwitchDialog != null) {
                        accountSwitchDialog.dismiss();
                    }
                    if (aboutDialog != null) {
                        aboutDialog.dismiss();
                    }
                }
            }
        });
    }


    public View getLoginView() {
        return buildView(false);
    }


    /**
     * Removes item from accountInfoView; bindAccountInfo adds it back.
     */
    public void setEventListener(MenuItem2 item) {
        accountInfoView.removeItem(item);
    }


    /**
     * true puts the sign-in page into container and loads the account web page into it through a
     * CAS ticket. false returns the bare sign-in holder until isLoaded is set, and after that the
     * container with a fresh sign-in page.
     */
    public View buildView(boolean isLogin) {
        if (isLogin) {
            headerLayout.removeAllViews();
            headerLayout.addView(prepareLoginWebView());
            if (headerLayout.getParent() != container) {
                CommonUtil.removeViewFromParent(headerLayout);
                container.addView(headerLayout);
            }
            String url = ServiceConfigManager.getInstance().getUrl("fcp_account_page");
            // about:blank is loaded before the init-URL tag is set. When the blank page finishes,
            // onPageFinished sees the tag and keeps the error view hidden.
            WebUtils.loadUrl(loginWebView, "about:blank", false);
            loginWebView.setTag(R.id.login_webview_init_url_tag_key, url);

            TextBuilder sb1 = new TextBuilder();
            sb1.appendString(url);
            sb1.appendString("?al=" + SystemUtils.getLocaleTag());
            sb1.appendString("&an=" + WebUtils.encodeUrl("Example Reader App"));

            // The ticket callback loads the ticketed URL into the current sign-in web view.
            HttpUtil.fetchCasTicket(getRegion(), sb1.toString(), true, new ResultCallback() {
                public void handleResult(boolean succeeded, String result, Void arg1, Void arg2) {
                    WebUtils.loadUrl(loginWebView, result, false);
                }

                @Override
                public void onResult(boolean succeeded, Object result, Object arg1, Object arg2) {
                    handleResult(succeeded, (String) result, (Void) arg1, (Void) arg2);
                }
            });
            return container;
        }

        // Before the login button is pressed, the dialog gets the holder without the page being
        // rebuilt.
        if (!isLoaded) {
            return getContentView();
        }
        headerLayout.removeAllViews();
        headerLayout.addView(prepareLoginWebView());
        if (headerLayout.getParent() != container) {
            CommonUtil.removeViewFromParent(headerLayout);
            container.addView(headerLayout);
        }
        return container;
    }


    /**
     * Creates the sign-in web view with a progress callback, error handling that shows emptyView,
     * a confirmation prompt for certificate errors and the external JavaScript bridge. It is
     * placed under the error view in the error layout.
     */
    void initWebView() {
        loginWebView = createMamBasicWebView();
        loginWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides; any lower value shows it at that value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (FeatureFlags.sdkInt < 23) {
                    if (title.contains("404")) {
                        // hit 404 error
                    } else if (title.contains("500")) {
                        // hit 500 error
                    } else {
                        // normal case
                    }
                }
            }
        });

        loginWebView.setWebViewClient(new WebUtils.LinkWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (view == loginWebView) {
                    // An about:blank finish without an init-URL tag shows the error view.
                    // buildView sets the tag so that its placeholder load does not.
                    if (CommonUtil.isEqual(url, "about:blank")
                            && loginWebView.getTag(R.id.login_webview_init_url_tag_key) == null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (view == loginWebView) {
                    // Timeout, host lookup and connect failures clear the endpoint tag and show
                    // the error view.
                    if (errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                            || errorCode == WebViewClient.ERROR_CONNECT) {
                        loginWebView.setTag(R.id.login_webview_end_point_tag_key, null);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Newer callback: the same three errors count only for the main frame or a
                // redirect.
                if (view == loginWebView && (request.isForMainFrame() || request.isRedirect())) {
                    int errorCode = error.getErrorCode();
                    if (errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                            || errorCode == WebViewClient.ERROR_CONNECT) {
                        loginWebView.setTag(R.id.login_webview_end_point_tag_key, null);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (view == loginWebView && (request.isForMainFrame() || request.isRedirect())) {
                    String failUrl = view.getUrl();
                    int statusCode = errorResponse.getStatusCode();
                    // 404 and 500 on the main page count as errors here. 503 does not, unlike on
                    // the manage page.
                    if (statusCode == 404 || statusCode == 500) {
                        loginWebView.setTag(R.id.login_webview_end_point_tag_key, null);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // With subscriptions enabled the user decides: the prompt names the page's scheme
                // and host in punycode, OK proceeds and Cancel cancels. Otherwise the superclass
                // handles the error.
                if (FeatureFlags.isSubscriptionEnabled()) {
                    String url = view.getUrl();
                    int index = url.indexOf(':');
                    // A URL with a colon keeps its scheme, then :// and the host; a URL without a
                    // colon shows the host alone.
                    String parseUrl = index > 0 ?  (url.substring(0, index) + "://" + UrlConfig.extractHost(url))
                            : UrlConfig.extractHost(url);
                    String msg = FmResource.getString("", R.string.fx_open_url_prompt)
                            + "\n" + WebUtils.toPunycodeUrl(parseUrl) + '\n'
                            + FmResource.getString("", R.string.fx_open_url_prompt_ssl)
                            + "\n" + FmResource.getString("", R.string.security_url_check);
                    final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
                    dialog.setTitle(R.string.fx_open_url_title);
                    dialog.getInputView().setVisibility(View.GONE);
                    dialog.getPromptView().setText(msg);
                    dialog.getPromptView().setVisibility(View.VISIBLE);
                    dialog.show();
                    dialog.showButtons();

                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            handler.proceed();
                        }
                    });
            
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            handler.cancel();
                        }

                    });
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }
            
        });
        // The page reaches DispatchFun and logout through window.external.
        loginWebView.addJavascriptInterface(new LoginJavaScriptObject(), "external");

        // Index 0 places the web view, at full size, beneath emptyView and the progress bar in the
        // same layout.
        getContentView().addView(loginWebView, 0, new ViewGroup.LayoutParams(-1, -1));
    }


    /**
     * Synchronous request for the account's active devices. Only ret 200 replaces deviceList, and
     * an empty array leaves it empty. Any other answer keeps the previous list, while a parse
     * error part-way through leaves only the entries read so far.
     */
    public void loadDeviceList() {
        String urlString = ServiceConfigManager.getInstance().getUrl
                ("fcp_get_mobile_terminal_active_devices_list");
        String result = HttpUtil.postWithAccessToken("fcp_get_mobile_terminal_active_devices_list", urlString, null, getAccessTokenBlocking(),
                null);
        try {
            if (!CommonUtil.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                int ret = (Integer) json.get("ret");
                if (ret == 200) {
                    deviceList.clear();
                    JSONArray deviceArray = json.getJSONArray("data");
                    if (deviceArray.length() == 0) {
                        return;
                    } else {
                        JSONObject deviceJson;
                        for (int i = 0; i < deviceArray.length(); i++) {
                            deviceJson = deviceArray.getJSONObject(i);
                            DeviceInfo info = new DeviceInfo();
                            info.deviceId = deviceJson.getString("uuid");
                            if (!deviceJson.isNull("dist")) {
                                info.deviceName = deviceJson.getString("dist");
                            }
                            // platform is required; a missing value throws and ends the parse.
                            info.deviceName += " " + deviceJson.getString("platform");

                            if (!deviceJson.isNull("model")) {
                                info.deviceName += " " + deviceJson.getString("model");
                            }
                            String tempDate = deviceJson.getString("created");
                            info.createdTime = tempDate;
                            // Worked example: a created value in the form day, space, time keeps
                            // only the part before the space. A value without a space throws.
                            info.createdTime = tempDate.substring(0, tempDate.indexOf(' '));
                            deviceList.add(info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int getSubscribeStatus() {
        return esignSubscribeStatus;
    }


    /**
     * Keeps the e-sign status, type and envelope count and writes all three to preferences; logout
     * passes -1 for each.
     */
    public void saveSubscribeStatus(int subscribed, int type, int envelope) {
        esignSubscribeStatus = subscribed;
        activationState = type;
        envelopeStatus = envelope;
        AppController.getInstance().getPreferences().putInt2("zaltero_hm_foxitaccout", "sp_esign_subscribe_status",
                esignSubscribeStatus);
        AppController.getInstance().getPreferences().putInt2("zaltero_hm_foxitaccout", "sp_esign_subscribe_type",
                activationState);
        AppController.getInstance().getPreferences().putInt2("zaltero_hm_foxitaccout", "sp_esign_envelop_status",
                envelopeStatus);
    }


    public String getAccessToken() {
        return accessToken;
    }


    public int getEnvelopeStatus() {
        return envelopeStatus;
    }


    /**
     * Posts a Base64 XML start action for this device and enterprise, at most once per day, and
     * sends nothing while signed out. The day marker is saved before the request, so a failed post
     * is not retried that day. Blocks the calling thread.
     */
    void logClientAction() {
        if (CommonUtil.isEmpty(accessToken)) {
            return;
        }

        Date date = new Date();
        // The marker joins year, month and day as plain numbers with no padding.
        String mmDD = String.format("%d%d%d", date.getYear() + 1900, date.getMonth() + 1, date.getDate());
        // report the start action at most once per day
        if (!CommonUtil.isEqual(mmDD, AppController.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout",
                "sp_action_date", ""))) {
            AppController.getInstance().getPreferences().putString2("zaltero_hm_foxitaccout", "sp_action_date", mmDD);
            String xmlReq1 = String.format(
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + "<registration_request>\n"
                            + "  <Product name=\"%s\" version=\"%s\" keyversion=\"\" code=\"MOBILEPDF\" edition=\"\" language=\"%s\" /> \n"
                            + "  <Action>Start</Action>\n" + "  <Customer required = \"\" id=\"\"> \n"
                            + "    <MacAddress></MacAddress> \n" + "    <UUID>%s</UUID> \n"
                            + "    <enterpriseId>%s</enterpriseId> \n" + "  </Customer> \n"
                            + "</registration_request> " + "",
                    AppController.getInstance().getVersionInfo().getProductName(),
                    AppController.getInstance().getVersionInfo().getVersionName(), SystemUtils.getLocaleTag(),
                    DeviceIdProvider.getDeviceId(), enterpriseId);
            String encodedXml = new String(Base64.encode(xmlReq1.getBytes(), Base64.DEFAULT));
            String urlString = ServiceConfigManager.getInstance().getThirdApiUrl(regionApiHost, "fcp_client_action_log");
            String result = HttpUtil.postWithAccessToken("fcp_client_action_log", urlString, encodedXml, accessToken, null);
            try {
                CommonUtil.isEmpty(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    RelativeLayout getContentView() {
        return getErrorLayout(false);
    }


    public String getUserEmail() {
        return CommonUtil.isEmpty(userEmail) ? "" : userEmail;
    }

    private String licenseKey;

    private String accountName;

    private String orgName;

    private int maxActivations;

    private AccountDraft draft;


    /**
     * Ignored while signed out; otherwise the two values go into draft.
     */
    public void setPendingValues(String draftEmail, String draftName) {
        if (CommonUtil.isEmpty(accessToken)) {
            return;
        }
        AccountDraft pending = draft;
        pending.draftEmail = draftEmail;
        pending.draftName = draftName;
    }


    /**
     * Creates the error holder once, or again when recreate is true, with the error page filling
     * it.
     */
    RelativeLayout getErrorLayout(boolean recreate) {
        if (footerLayout == null || recreate) {
            footerLayout = new MAMRelativeLayout(AppController.getInstance().getContext());
            emptyView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.old_60300_cpdf_web_error, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            footerLayout.addView(emptyView, layoutParams);
        }
        return footerLayout;
    }


    /** Whether the account signed in with an email address rather than with a phone number only. */
    public boolean isEmailLogin() {
        return !CommonUtil.isEmpty(userEmail);
    }

    /**
     * Falls back to accountName when no email is held.
     */
    public String getEmail() {
        if (!CommonUtil.isEmpty(userEmail)) {
            return userEmail;
        }
        return accountName;
    }


    public void setMaxActivations(int count) {
        maxActivations = count;
    }


    public String getEnterpriseId() {
        return enterpriseId;
    }


    void setRefreshToken(String str) {
        if (!CommonUtil.isEqual(str, refreshToken)) {
            this.refreshToken = str;
        }
    }


    public int getEnterpriseType() {
        return enterpriseType;
    }


    void setAccessToken(String str) {
        if (!CommonUtil.isEqual(str, accessToken)) {
            this.accessToken = str;
        }
    }


    public int getActivationState() {
        return activationState;
    }


    /**
     * Opens the full-screen account dialog unless one is already showing, building the two
     * toolbars on first use. Its content starts as getLoginView, and refreshAccountView then swaps
     * in a toolbar. Closing it reloads the account info if a deletion was pending, restores the
     * theme's status bar colour and drops the manage web view.
     */
    public void showFullScreenDialog() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new BaseDialog(AppController.getInstance().getActivity());
            dialog.setFullScreenWithStatusBar();
            if (editorPage == null) {
                editorPage = new DefaultToolbar(AppController.getInstance().getContext());
                editorPage.setBackgroundColorAttr(R.attr.theme_color_background_b2_grey);
                editorPage.setDividerVisible(true);
                editorPage.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
                accountToolbarItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_close));
                accountToolbarItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
                    @Override
                    public void onItemClick(IUIBaseBarItem iUIBaseBarItem, View view) {
                        dismissLoginDialog();
                    }
                });
                accountToolbarItem.setContentDescription2(FmResource.getString(R.string.atb_close));
                accountToolbarItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_14sp)));
                accountToolbarItem.setTextResId(R.attr.theme_color_primary_text);
                editorPage.insertItem(accountToolbarItem, IUIBaseBar.ItemPosition.Position_LT);
                // Invisible item with the same text and size, placed in the slot opposite the
                // visible close item.
                ToolbarItem spacerItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_close));
                spacerItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_14sp)));
                spacerItem.getTextView().setVisibility(View.INVISIBLE);
                editorPage.insertItem(spacerItem, IUIBaseBar.ItemPosition.Position_RB);
                ToolbarItem titleItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.connected_pdf_login_title_text));
                titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
                titleItem.setTextResId(R.attr.theme_color_text_t4_text);
                editorPage.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
            }
            if (accountPage == null) {
                accountPage = new DefaultToolbar(AppController.getInstance().getContext());
                accountPage.setDividerVisible(false);
                accountPage.setBackgroundColorAttr(R.attr.theme_color_background_b3_group_white);
                accountPage.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
                accountPage.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
                ToolbarItem spacerItem = new ToolbarItem(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.drawable.ic_close);
                spacerItem.getImageView().setVisibility(View.INVISIBLE);
                accountPage.insertItem(spacerItem, IUIBaseBar.ItemPosition.Position_LT);
                loginCloseItem = new ToolbarItem(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.drawable.ic_close);
                loginCloseItem.setContentDescription2(FmResource.getString(R.string.atb_close));
                loginCloseItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
                    @Override
                    public void onItemClick(IUIBaseBarItem iUIBaseBarItem, View view) {
                        dismissLoginDialog();
                    }
                });
                loginCloseItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_text_t4_text);
                accountPage.insertItem(loginCloseItem, IUIBaseBar.ItemPosition.Position_RB);
                ToolbarItem titleItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.fx_string_account));
                titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
                titleItem.setTextResId(R.attr.theme_color_text_t4_text);
                accountPage.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
            }
            dialog.setContentView(getLoginView());
            // Dropping the manage web view makes refreshAccountView build a new one for this
            // dialog.
            webView = null;
            refreshAccountView();
            dialog.show();
            dialog.setDismissListener(new DismissListener() {
                @Override
                public void onDismiss() {
                    if (deleteAccountPending) {
                        deleteAccountPending = false;
                        loadAccountInfo(false, true);
                    }
                    if (ThemeUtil2.getStatusBarColor() != null) {
                        SystemUiHelper.getInstance().setStatusBarColor(AppController.getInstance().getActivity().getWindow(), ThemeUtil2.getStatusBarColor());
                    }
                    webView = null;
                }
            });
        }
    }


    public String getAvatarUrl() {
        return avatarUrl;
    }


    /**
     * Shows the device manager: a toolbar with close text on tablets or a back icon on phones, the
     * maximum activation count, and three device rows with remove buttons. signOutOnDismiss and
     * the callback go to LogOutDismissListener. With refreshOnShow the device list reloads in the
     * background, and a result of 2 closes the manager and shows the sign-out notice.
     */
    public void showActivationManager(final boolean refreshOnShow, final boolean signOutOnDismiss, final BooleanIntCallback fileItem) {
        DefaultToolbar toolbar = new DefaultToolbar(AppController.getInstance().getContext());
        toolbar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
        ToolbarItem titleItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.activation_manager));
        titleItem.setTextResId(R.attr.theme_color_text_t4_text);
        titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        titleItem.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
        ToolbarItem closeItem;
        ToolbarItem spacerItem;
        if (DisplayUtil.isPad()) {
            closeItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_close));
            closeItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_14sp)));
            closeItem.setTextResId(R.attr.theme_color_primary_text);
            closeItem.setContentDescription2(FmResource.getString(R.string.nui_close));
            spacerItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.close_string));
            spacerItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_14sp)));
            spacerItem.getTextView().setVisibility(View.INVISIBLE);
            toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        } else {
            closeItem = new ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_back);
            closeItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
            closeItem.setContentDescription2(FmResource.getString(R.string.hm_back));
            spacerItem = new ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_back);
            spacerItem.getImageView().setVisibility(View.INVISIBLE);
            toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        }
        toolbar.insertItem(closeItem, IUIBaseBar.ItemPosition.Position_LT);
        toolbar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
        toolbar.insertItem(spacerItem, IUIBaseBar.ItemPosition.Position_RB);
        TextView textView = (TextView) activationView.findViewById(R.id.activation_manager_max_num);
        textView.setText(String.valueOf(maxActivations));
        activationView.findViewById(R.id.activation_manager_device1_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRemoveDeviceDialog(activationView, 1);
            }
        });
        activationView.findViewById(R.id.activation_manager_device2_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRemoveDeviceDialog(activationView, 2);
            }
        });
        activationView.findViewById(R.id.activation_manager_device3_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRemoveDeviceDialog(activationView, 3);
            }
        });
        activationDialog = new BaseDialog(AppController.getInstance().getActivity());
        activationDialog.setHeaderView(toolbar.getContentView());
        activationDialog.setButton(0L);
        activationDialog.setContentView(activationView);
        activationDialog.setCanceledOnTouchOutside(false);
        activationDialog.setFullScreenWithStatusBar();
        activationDialog.show();
        activationDialog.setOnDismissListener(new LogOutDismissListener(this, signOutOnDismiss, fileItem));
        closeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activationDialog.dismiss();
            }
        });
        // Subscription mode uses the product query and other modes the terminal check. Both
        // results are handled on the main thread.
        if (refreshOnShow) {
            AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog();
                    loadDeviceList();
                    if (FeatureFlags.isSubscriptionMode()) {
                        BillingManager.getInstance().queryProduct(AppSku.ZALTERO_SUBSCRIBE_MOBILE, false, false, new ResultCallback<Integer, Void, Void>() {
                            @Override
                            public void onResult(boolean success, final Integer result, Void extra1, Void extra2) {
                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        refreshDeviceList();
                                        // result must not be null here; 2 closes the manager and
                                        // shows the signed-out notice.
                                        if (result.intValue() == 2) {
                                            activationDialog.dismiss();
                                            showSignOutDialog();
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        checkTerminalActive(new ResultCallback<Integer, Void, Void>() {
                            @Override
                            public void onResult(boolean success, final Integer result, Void extra1, Void extra2) {
                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        refreshDeviceList();
                                        if (result.intValue() == 2) {
                                            activationDialog.dismiss();
                                            showSignOutDialog();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }


    public String getUserName() {
        return fullName;
    }


    public String getFirstName() {
        return firstName;
    }


    public String getLastName() {
        return lastName;
    }


    public String getOrgName() {
        return orgName;
    }


    public String getLicenseKey() {
        return licenseKey;
    }


    /**
     * Builds the e-sign subscription prompt and shows it after an 800 ms delay on the toolbar's
     * handler. The message depends first on activationState (3 or 2), then on an expired status (2
     * or 4), then on an empty envelope count.
     */
    public void showSubscribeDialog() {
        subscribeDialog = new MAMAlertDialogBuilder(AppController.getInstance().getActivity()).create();
        subscribeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        final View subscribeView = View.inflate(AppController.getInstance().getActivity(), R.layout.nui_esign_subscribe, null);
        subscribeView.findViewById(R.id.esign_close_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subscribeDialog.dismiss();
            }
        });
        int subscribeStatus = getInstance().getSubscribeStatus();
        // Any other activationState keeps the layout's default message.
        if (activationState == 3) {
            subscribeView.findViewById(R.id.esign_subscribe_info).setVisibility(View.VISIBLE);
            if (subscribeStatus == 2 || subscribeStatus == 4) {
                ((TextView) subscribeView.findViewById(R.id.esign_subscribe_msg)).setText(R.string.esign_subscribe_expired);
            } else if (getInstance().getEnvelopeStatus() == 0) {
                ((TextView) subscribeView.findViewById(R.id.esign_subscribe_msg)).setText(R.string.esign_subscribe_no_envelopes);
            }
        } else if (activationState == 2) {
            subscribeView.findViewById(R.id.esign_subscribe_info).setVisibility(View.INVISIBLE);
            if (subscribeStatus == 2 || subscribeStatus == 4) {
                ((TextView) subscribeView.findViewById(R.id.esign_subscribe_msg)).setText(R.string.esign_subscribe_expired_enterprise);
            } else if (getInstance().getEnvelopeStatus() == 0) {
                ((TextView) subscribeView.findViewById(R.id.esign_subscribe_msg)).setText(R.string.esign_subscribe_no_envelopes_enterprise);
            }
        }
        AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                subscribeDialog.show();
                subscribeDialog.setContentView(subscribeView);
            }
        }, 800L);
    }


    public String getRegion() {
        return region;
    }

    /** The account's API host, the end point the region's service addresses are looked up for. */
    public String getServerType() {
        return regionApiHost;
    }


    /**
     * Shows the sign-in dialog with a fresh sign-in page if none is showing; when one is already
     * up, resultHandlerBase is queued instead. On dismissal the handler and every queued handler
     * learn whether a token is held, and the queue is emptied.
     */
    public void showLoginDialog(Activity activity, final ResultHandlerBase resultHandlerBase) {
        if (loginDialog == null || !loginDialog.isShowing()) {
            loginDialog = new BaseDialog(activity);
            loginDialog.setHeaderView(null);
            loginDialog.setCanceledOnTouchOutside(false);
            if (contentLayout == null) {
                initLoginDialog();
            } else {
                // contentLayout is detached from its earlier dialog so that it can be added to
                // this one.
                CommonUtil.removeViewFromParent(contentLayout);
            }
            ViewGroup relativeLayout = (RelativeLayout) contentLayout.findViewById(R.id.contentview);
            relativeLayout.removeAllViews();
            // headerLayout is detached here, then resetContent refills it and it is added to this
            // dialog's content.
            CommonUtil.removeViewFromParent(headerLayout);

            relativeLayout.addView(resetContent(), new ViewGroup.LayoutParams(-1, -1));
            loginDialog.setContentView(contentLayout);
            loginDialog.show();
            loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (resultHandlerBase != null) {
                        resultHandlerBase.onResult(!CommonUtil.isEmpty(accessToken), null, null, null);
                    }
                    if (callbacks.size() > 0) {
                        for (int i = 0; i < callbacks.size(); i++) {
                            ((ResultHandlerBase) callbacks.get(i)).onResult(!CommonUtil.isEmpty(accessToken), null, null, null);
                        }
                        callbacks.clear();
                    }
                }
            });
        } else if (resultHandlerBase != null) {
            callbacks.add(resultHandlerBase);
        }
    }


    /**
     * 1 for a personal account and 0 for an enterprise one, both as strings.
     */
    public String getAccountFlag() {
        return CommonUtil.isEmpty(enterpriseId) ? "1" : "0";
    }


    /**
     * Always creates a new sign-in dialog, even over one that is already showing, and sets
     * hasPendingRefresh until it closes. Queued handlers are answered on dismissal; this method
     * takes no handler of its own.
     */
    public void showLoginDialogForced(Activity activity) {
        hasPendingRefresh = true;
        loginDialog = new BaseDialog(activity, true);
        loginDialog.setHeaderView(null);
        loginDialog.setCanceledOnTouchOutside(false);
        if (contentLayout == null) {
            initLoginDialog();
        } else {
            CommonUtil.removeViewFromParent(contentLayout);
        }
        ViewGroup relativeLayout = (RelativeLayout) contentLayout.findViewById(R.id.contentview);
        relativeLayout.removeAllViews();
        CommonUtil.removeViewFromParent(headerLayout);

        relativeLayout.addView(resetContent(), new ViewGroup.LayoutParams(-1, -1));
        loginDialog.setContentView(contentLayout);
        loginDialog.show();
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hasPendingRefresh = false;
                if (callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        ((ResultHandlerBase) callbacks.get(i)).onResult(!CommonUtil.isEmpty(accessToken), null, null, null);
                    }
                    callbacks.clear();
                }
            }
        });
    }


    public String getPendingValue() {
        return draft.draftEmail;
    }


    /**
     * Shows the no-permission notice on the main thread; handlerResult, if given, gets false when
     * it closes.
     */
    public void showNoPermissionDialog(final ResultHandlerBase handlerResult) {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                final InputDialog inputDialog = new InputDialog(AppController.getInstance().getActivity());
                inputDialog.setTitle(FmResource.getString("", R.string.fx_string_warnning));
                inputDialog.getIconView().setVisibility(View.GONE);
                inputDialog.getPromptView().setText(FmResource.getString("", R.string.phee_package_info_nopermission));
                inputDialog.getFooterView().setVisibility(View.GONE);
                inputDialog.show();
                inputDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inputDialog.dismiss();
                    }
                });
                inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (handlerResult != null) {
                            handlerResult.onResult(false, null, null, null);
                        }
                    }
                });
            }
        });
    }


    /**
     * Returns 3 for a channel trial, an enterprise account, or a disabled or restricted account,
     * and 2 when signed out. For a signed-in personal account: free with an AI plan gives 0; paid,
     * without an AI plan and not yearly gives 1; free without an AI plan, or paid yearly without
     * one, gives 2; paid with an AI plan gives 3.
     */
    public int getAccountState() {
        if (channelTrialAccount > 0) {
            return 3;
        }
        // Worked example: signed in, plan Free and aiPlanType set. Every clause holds, and a free
        // plan with an AI plan gives 0.
        int state = !CommonUtil.isEmpty(accessToken)
                && (!isFreePlan() || !CommonUtil.isEmpty(aiPlanType))
                && (isFreePlan() || !CommonUtil.isEmpty(aiPlanType) || !isYearlyPlan())
                ? (isFreePlan() && !CommonUtil.isEmpty(aiPlanType) ? 0
                        : (!isFreePlan() && CommonUtil.isEmpty(aiPlanType) && CommonUtil.isEmpty(enterpriseId) ? 1 : 3))
                : 2;
        if (!isNotEnterprise()) {
            state = 3;
        }
        if (FeatureFlags.isAccountDisabled() || FeatureFlags.isAccountRestricted()) {
            return 3;
        }
        return state;
    }


    /**
     * Posted to the main thread. It opens a new non-cancellable progress dialog only when none is
     * showing and the activity is alive, and swallows any error.
     */
    void showProgressDialog() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if ((progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) && !AppController.getInstance().getActivity().isDestroyed()) {
                        progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
                        progressDialog.setCancelable(false);
                        progressDialog.setIndeterminate(false);
                        progressDialog.setMessage(AppController.getInstance().getContext().getString(R.string.fm_processing));
                        progressDialog.show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    // Off the UI thread, waits until loading has finished before returning the token.
    public String getAccessTokenBlocking() {
        // On the main thread it returns at once, so the UI thread is not blocked.
        if (AppController.getInstance().getToolbar().isMainThread()) {
            return accessToken;
        }
        // Polls every 100 ms while refreshToken holds loadState at 1.
        while (loadState != 2) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
        return accessToken;
    }


    /**
     * Message-only warning on the main thread; an empty or null str uses the default revoked text.
     */
    void showRevokedDialog(String str) {
        final String tmpMessage = CommonUtil.isEmpty(str) ? FmResource.getString(R.string.nui_ac_revoked) : str;
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                final InputDialog inputDialog = new InputDialog(AppController.getInstance().getActivity());
                inputDialog.setTitle(FmResource.getString(R.string.nui_warning));
                inputDialog.getPromptView().setText(tmpMessage);
                inputDialog.getIconView().setVisibility(View.GONE);
                inputDialog.getFooterView().setVisibility(View.GONE);
                inputDialog.setMessageMode();
                inputDialog.show();
                inputDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inputDialog.dismiss();
                    }
                });
            }
        });
    }


    public String getUserId() {
        return userId;
    }

    private static final String SP_FILE_NAME_ACCOUNT = "zaltero_hm_foxitaccout";

    private static final String SP_KEY_LAST_CHECK_DATE = "sp_enterprise_lastchecktime";

    private static final String SP_KEY_API_LIST_HOST = "sp_region_apilist_host";


    private static final String SP_KEY_CHANNEL_TRIALS_EXPIRED_DIALOG_SHOWED = "sp_channel_trials_expired_dialog_showed";

    private int loginType;

    private RelativeLayout containerLayout;

    BaseDialog accountDialog;

    private UIBaseBar topBar;

    private RelativeLayout webContainer;

    private RelativeLayout loadingLayout;

    View loginView;

    private int loginRequestCode;


    /**
     * Notice that the device was signed out; OK signs the user out through refreshContentView.
     */
    public void showSignOutDialog() {
        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.setTitle(R.string.fx_string_warnning);
        dialog.getPromptView().setText(R.string.activation_signed_out);
        dialog.getInputView().setVisibility(View.GONE);
        dialog.refreshLayout();
        dialog.getCancelButton().setVisibility(View.GONE);

        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                refreshContentView();
                AppLog.debug("acctlog", "logOut - 2");
            }
        });

        dialog.show();
    }


    /**
     * Checks or activates the enterprise licence for this device, maps the answer to
     * enterpriseActivated, then reads the user's enterprise role. A failed HTTP status or ret
     * 100000 falls back to the stored licence key, which counts while the days since the last
     * successful check stay below the stored re-activation period. Blocks the calling thread; it
     * ends by saving the account and announcing the subscribe state on the main thread.
     */
    void refreshLicenseInfo(String accessToken, boolean isOnline) {
        try {
            // The AIP label requirement is cleared first and set again only from a successful
            // response.
            AppController.getInstance().getSettings().setAipMandatoryLabel(false);

            String uuidValue = DeviceIdProvider.getUuid();
            // State 0 sends a check with the licence id; any other state sends an activation.
            String type = enterpriseActivated == 0 ? "check" : "activate";
            // The MAC address is sent only when there is no uuid, and the uuid otherwise.
            String strUrl = ServiceConfigManager.getInstance().getThirdApiUrl(regionApiHost, "fcp_client_request") + "?type=" + type
                    + (type.equals("activate") ? "" : "&licenseId=" + enterpriseSerialNumber)
                    + "&dist=MOBILEPDF&osName=android&osPlatform=mobile&mac="
                    + (CommonUtil.isEmpty(uuidValue) ? DeviceIdProvider.getMacAddress(AppController.getInstance().getActivity()) : "") + "&uuid="
                    + (CommonUtil.isEmpty(uuidValue) ? "" : uuidValue) + "&version=" + "2026.6.0.1026.0325"
                    + "&hostName=" + DeviceIdProvider.getHostName(AppController.getInstance().getActivity()) + "&lang=" + SystemUtils.getLocaleTag() + "&deviceType="
                    + (DisplayUtil.isPad() ? "Pad" : "Phone") + "&appEdition=Standard&enterpriseId=" + enterpriseId + "&apiVersion=2";
            FmResult output = new FmResult();
            String result = HttpUtil.getWithAccessToken("fcp_client_request", strUrl, accessToken, output);
            AppLog.debug("acctlog", "getUserInfoFromAcServer url: " + strUrl + ", retcode: "
                    + output.mResult);
            int retCode = -1;
            boolean needOffLine = false;
            // A recorded HTTP status other than 200 goes straight to the offline check.
            if (null != output.mResult && ((Integer) output.mResult).intValue() != 200) {
                needOffLine = true;
            } else if (!CommonUtil.isEmpty(result)) {
                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
                AppLog.debug("acctlog", "result ret: " + json.optInt("ret"));

                retCode = json.getInt("ret");
                if (retCode == 0) {
                    JSONObject data = json.getJSONObject("data");
                    String licenseKey = data.getString("licenseKey");
                    int REActivationPeriod = data.getInt("reActivationPeriod");

                    // fromWebTrial is 0 when absent.
                    channelTrialAccount = data.optInt("fromWebTrial",0);

                    if (data.has("disableFeatures")) {

                        StringBuilder sb = new StringBuilder();
                        disabledFeatures = "";

                        JSONArray array = data.getJSONArray("disableFeatures");

                        // Worked example: [A, B] becomes A;B; with a trailing semicolon, which the
                        // split in isAllowedType drops.
                        for (int j = 0; j < array.length(); j++) {
                            sb.append(array.get(j));
                            sb.append(";");
                        }
                        disabledFeatures = sb.toString();

                        AppController.getInstance().getBookmarkMgr().execute("disable_features_sign", null, null);
                    }

                    // support aip label
                    if (data.has("docsAipLabel")) {
                        boolean docsAipLabel = data.getBoolean("docsAipLabel");
                        AppController.getInstance().getSettings().setAipMandatoryLabel(docsAipLabel);
                    }

                    // Without storage_space the cloud space falls back to 20.
                    if (data.has("storage_space")) {
                        cloudSpace = data.getInt("storage_space");
                    } else {
                        cloudSpace = 20;
                    }
                    enterpriseSerialNumber = parseSerialNumber(licenseKey);
                    Date lastcheckDate = new Date();
                    // The last-check time is stored on every successful check; the offline path
                    // and checkSubscriptionStatus count days from it.
                    AppController.getInstance().getPreferences().putLong2(SP_FILE_NAME_ACCOUNT, SP_KEY_LAST_CHECK_DATE, lastcheckDate.getTime());
                    // Key and period are stored only when a key came back, for use by later
                    // offline checks.
                    if (!CommonUtil.isEmpty(licenseKey)) {
                        AppController.getInstance().getPreferences().putString2(SP_FILE_NAME_ACCOUNT, "sp_enterprise_licensekey", licenseKey);
                        AppController.getInstance().getPreferences().putInt2(SP_FILE_NAME_ACCOUNT, "sp_enterprise_REActivationPeriod", REActivationPeriod);
                    }
                    // Uses the field this.accessToken, which the parameter of the same name
                    // shadows elsewhere in this method.
                    loadUserProfile(this.accessToken);
                } else {
                    // ret 100000 is handled like a failed connection.
                    if (retCode == 100000) {
                        needOffLine = true;
                    } else {
                        try {
                            JSONObject data = json.getJSONObject("data");
                            channelTrialAccount = data.optInt("fromWebTrial",0);
                        } catch (JSONException e) {
                            channelTrialAccount = 0;
                        }
                    }
                }
            }

            if (needOffLine) {
                Long lastcheckDate = AppController.getInstance().getPreferences()
                        .getLong2(SP_FILE_NAME_ACCOUNT, SP_KEY_LAST_CHECK_DATE, 0L);
                int rp = AppController.getInstance().getPreferences().getInt2(SP_FILE_NAME_ACCOUNT, "sp_enterprise_REActivationPeriod", 0);

                // Worked example: with a period of 30 and a last check 10 days ago, the stored key
                // is verified natively and Success gives retCode 0; at 30 days or more retCode
                // becomes 1. With no stored key, retCode keeps its earlier value.
                if (CommonUtil.daysSince(lastcheckDate) < rp) {
                    String licensekey_self = AppController.getInstance().getPreferences().getString2(SP_FILE_NAME_ACCOUNT, "sp_enterprise_licensekey", "");
                    if (!CommonUtil.isEmpty(licensekey_self)) {
                        enterpriseSerialNumber = parseSerialNumber(licensekey_self);
                        byte[] licensekey_self_Data = Base64.decode(licensekey_self, 0);
                        String licensekey_self_result = FmNativeUtil.checkLicense(new String(licensekey_self_Data), enterpriseSerialNumber);
                        if (CommonUtil.isEqual(licensekey_self_result, "Success")) {
                            retCode = 0;
                        } else {
                            retCode = 1;
                        }
                    }
                } else {
                    retCode = 1;
                }
            }
            // A -1 left by a failed connection with no stored key falls into default, which gives
            // Free and 1.
            switch (retCode) {
                case 0:
                    AppController.getInstance().getSettings().setIabUserTag("VIP");
                    enterpriseActivated = 0;
                    break;
                case 50001:
                case 110016:
                    if (isOnline) {
                        enterpriseActivated = 1;
                        break;
                    }
                    AppController.getInstance().getSettings().setIabUserTag("Free");
                    enterpriseActivated = 3;
                    break;
                case 50010:
                case 3100060:
                    AppController.getInstance().getSettings().setIabUserTag("VIP");
                    enterpriseActivated = 2;
                    break;
                case 50013:
                case 3100063:
                    AppController.getInstance().getSettings().setIabUserTag("Free");
                    enterpriseActivated = 3;
                    break;
                default:
                    AppController.getInstance().getSettings().setIabUserTag("Free");
                    enterpriseActivated = 1;
                    break;
            }
            // The enterprise user list sets enterpriseType from the entry whose cUserID equals
            // userId; output is reused for this request.
            String serviceUrl = ServiceConfigManager.getInstance().getUrl("fcp_users");
            String strUrlsub = serviceUrl + "?enterpriseId=" + enterpriseId;
            String resultsub = HttpUtil.getWithAccessToken("fcp_users", strUrlsub, accessToken, output);

            if (!CommonUtil.isEmpty(resultsub)) {
                JSONObject json = new JSONObject(resultsub);
                if (json.getInt("ret") == 0) {
                    JSONArray array = json.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject dataItem = array.getJSONObject(i);
                        if (dataItem.getString("cUserID").equals(userId)) {
                            enterpriseType = dataItem.getInt("enterpriseRole");
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The trial-expired dialog shows at most once, until logout clears the shown flag.
        if (channelTrialAccount == 2 && !AppController.getInstance().getPreferences().getBoolean2(SP_FILE_NAME_ACCOUNT, SP_KEY_CHANNEL_TRIALS_EXPIRED_DIALOG_SHOWED,false)) {
            AppController.getInstance().getPreferences().putBoolean2(SP_FILE_NAME_ACCOUNT, SP_KEY_CHANNEL_TRIALS_EXPIRED_DIALOG_SHOWED,true);
            showTrialExpiredDialog();
        }

        // planType follows the user tag the switch has just set.
        planType = AppController.getInstance().getSettings().getIabUserTag();

        saveAccount();
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                AppController.getInstance().getEventMgr().onSubscribeStateChanged(!isFreePlan());

            }
        });

    }


    public void showTrialExpiredDialog() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
                dialog.setTitle(FmResource.getString(R.string.nui_trial_expired));
                dialog.getInputView().setVisibility(View.GONE);
                dialog.getPromptView().setText(FmResource.getString(R.string.nui_trial_expired_desc));
                dialog.getCancelButton().setVisibility(View.GONE);

                dialog.getOkButton().setEnabled(true);
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.getDialog().setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }



    /**
     * Loads the signed-in user's profile, blocking the calling thread, and copies its fields,
     * keeping earlier values for fields the response leaves null. Returns 0 on success and 8 on
     * any failure. In the CN edition it also sets the education and carsi flags in preferences.
     */
    int loadUserProfile(String access_token) {
        try {
            String serviceUrl = ServiceConfigManager.getInstance().getUrl("fcp_users");
            AppLog.debug("acctlog", "GetUserInfo : " + serviceUrl.toString());
            String json = HttpUtil.getWithAccessToken("fcp_users", serviceUrl, access_token, null);

            if (!CommonUtil.isEmpty(json)) {
                JSONObject jsonResults = (JSONObject) new JSONTokener(json).nextValue();
                int retCode = jsonResults.getInt("ret");
                if (retCode == 0) {
                    JSONObject dataObj = jsonResults.getJSONArray("data").getJSONObject(0);
                    // The name fields are reset only after the response has succeeded.
                    userName = "";
                    firstName = "";
                    lastName = "";
                    if (!dataObj.isNull("firstname")) {
                        firstName = dataObj.getString("firstname");
                    }
                    if (!dataObj.isNull("lastname")) {
                        lastName = dataObj.getString("lastname");
                    }
                    if (!dataObj.isNull("username")) {
                        userName = dataObj.getString("username");
                    }

                    // Worked example: with username and fullname both null, first name F and last
                    // name L give F L. Only one of them gives that one, and neither gives an empty
                    // name.
                    if (CommonUtil.isEmpty(userName)) {
                        if (!dataObj.isNull("fullname")) {
                            userName = dataObj.getString("fullname");
                        }
                        if (CommonUtil.isEmpty(userName)) {
                            if (!CommonUtil.isEmpty(firstName) && !CommonUtil.isEmpty(lastName)) {
                                userName = firstName + " " + lastName;
                            } else if (!CommonUtil.isEmpty(firstName)) {
                                userName = firstName;
                            } else if (!CommonUtil.isEmpty(lastName)) {
                                userName = lastName;
                            } else {
                                userName = "";
                            }
                        }
                    }

                    if (!dataObj.isNull("avatar")) {
                        avatarUrl = dataObj.getString("avatar");
                    }
                    if (!dataObj.isNull("fullname")) {
                        fullName = dataObj.getString("fullname");
                    }

                    if (!dataObj.isNull("cUserID")) {
                        userId = dataObj.getString("cUserID");
                    }

                    if (!dataObj.isNull("userMobile")) {
                        phone = dataObj.getString("userMobile");
                    }

                    if (!dataObj.isNull("userEmail")) {
                        userEmail = dataObj.getString("userEmail");
                    }
                    if (!dataObj.isNull("login_host_name")) {
                        loginHostName = dataObj.getString("login_host_name");
                    }
                    if (!dataObj.isNull("lastlogintime")) {
                        lastLoginTime = dataObj.getString("lastlogintime");
                    }
                    // Saved before the CN edition checks run.
                    saveAccount();

                    if (FeatureFlags.isCnEdition()) {
                        // Both flags start false, so a failed check below leaves them false.
                        AppController.getInstance().getPreferences().putBoolean2(SP_FILE_NAME_ACCOUNT, "zaltero_cn_edu_account",false);
                        AppController.getInstance().getPreferences().putBoolean2(SP_FILE_NAME_ACCOUNT, "zaltero_cn_carsi_account",false);
                        String isEduAccountURL = FeatureFlags.getServerUrl() + "/api/appstore/edu";
                        AppLog.debug("acctlog", "isEduAccount : " + isEduAccountURL);
                        String result = HttpUtil.getWithAccessToken("fcp_cloud_domain", isEduAccountURL, access_token, null);
                        if (!CommonUtil.isEmpty(result)) {
                            JSONObject jsonEdu = (JSONObject) new JSONTokener(result).nextValue();
                            boolean isEduAccount = jsonEdu.getBoolean("ret");
                            AppController.getInstance().getPreferences().putBoolean2(SP_FILE_NAME_ACCOUNT, "zaltero_cn_edu_account",isEduAccount);
                        }

                        JSONArray bindDetailArr = dataObj.optJSONArray("bindDetail");
                        if (bindDetailArr != null) {
                            for (int i = 0; i < bindDetailArr.length(); i++) {
                                JSONObject bindDetailObj = bindDetailArr.getJSONObject(i);
                                if (bindDetailObj != null) {
                                    String type = bindDetailObj.optString("type");
                                    boolean isEquals = CommonUtil.isEqual(type, "carsi");
                                    if (isEquals) {
                                        AppController.getInstance().getPreferences().putBoolean2(SP_FILE_NAME_ACCOUNT, "zaltero_cn_carsi_account", true);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 8;
    }


    /**
     * A name that is a single space is reported as empty.
     */
    public String getUserName2() {
        if (!CommonUtil.isEmpty(userName) && userName.equals(" ")) {
            return "";
        }
        return userName;
    }


    /**
     * Shows up to three rows from deviceList and hides rows without an entry; entries past the
     * third are not shown. Does nothing before activationView exists.
     */
    public void refreshDeviceList() {
        if (activationView == null) {
            return;
        }
        if (deviceList.size() >= 1) {
            activationView.findViewById(R.id.activation_manager_device1).setVisibility(View.VISIBLE);
            DeviceInfo deviceName = (DeviceInfo) deviceList.get(0);
            ((TextView) activationView.findViewById(R.id.activation_manager_device1_name)).setText(deviceName.deviceName);
            ((TextView) activationView.findViewById(R.id.activation_manager_device1_date)).setText(deviceName.createdTime);
        } else {
            activationView.findViewById(R.id.activation_manager_device1).setVisibility(View.GONE);
        }
        if (deviceList.size() >= 2) {
            activationView.findViewById(R.id.activation_manager_device2).setVisibility(View.VISIBLE);
            DeviceInfo deviceName = (DeviceInfo) deviceList.get(1);
            ((TextView) activationView.findViewById(R.id.activation_manager_device2_name)).setText(deviceName.deviceName);
            ((TextView) activationView.findViewById(R.id.activation_manager_device2_date)).setText(deviceName.createdTime);
        } else {
            activationView.findViewById(R.id.activation_manager_device2).setVisibility(View.GONE);
        }
        if (deviceList.size() >= 3) {
            DeviceInfo deviceName = (DeviceInfo) deviceList.get(2);
            activationView.findViewById(R.id.activation_manager_device3).setVisibility(View.VISIBLE);
            ((TextView) activationView.findViewById(R.id.activation_manager_device3_name)).setText(deviceName.deviceName);
            ((TextView) activationView.findViewById(R.id.activation_manager_device3_date)).setText(deviceName.createdTime);
        } else {
            activationView.findViewById(R.id.activation_manager_device3).setVisibility(View.GONE);
        }
    }


    // True only for an enterprise account whose license is activated
    public boolean isPaidLicense() {
        return hasEnterprise() && enterpriseActivated == 0;
    }


    // Refreshes account status and enterprise license status
    public void refreshAccount() {
        // Waits one second on the toolbar handler before re-checking. A personal account runs
        // checkSubscription without the toast; an enterprise account reloads the API list and runs
        // activateCloudServices again.
        showProgressDialog();
        AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isNotEnterprise()) {
                    // A personal account clears enterpriseId and restores the stored API host.
                    enterpriseId = "";
                    regionApiHost = AppController.getInstance().getPreferences().getString2(SP_FILE_NAME_ACCOUNT, SP_KEY_API_LIST_HOST, "");
                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            checkSubscription(false);
                            AppController.getInstance().getBookmarkMgr().execute("UpdateCDSpace", null, null);
                            dismissProgress();
                        }
                    });
                    return;
                }
                regionApiHost = AppController.getInstance().getPreferences().getString2(SP_FILE_NAME_ACCOUNT, SP_KEY_API_LIST_HOST, "");
                ServiceConfigManager.getInstance().loadThirdApiList(regionApiHost, new ResultCallback() {

                    public void onListLoaded(boolean done, Void result, Void input, Void inputex) {
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                activateCloudServices();
                                AppController.getInstance().getBookmarkMgr().execute("UpdateCDSpace", null, null);

                                dismissProgress();
                            }
                        });
                    }

                    @Override
                    public void onResult(boolean done, Object result, Object input, Object inputex) {
                        onListLoaded(done, (Void) result, (Void) input, (Void) inputex);
                    }
                });
            }
        }, 1000L);
    }


    /**
     * Returns true as written; isPaidAccount returns the same value.
     */
    public boolean isAccountFeatureEnabled() {
        return true;
    }


    /**
     * Creates the three account buttons and places them in the home toolbar on tablets, or in tabs
     * 4, 1 and 2 on phones. It also inflates the discover card and the Subscriptions menu item,
     * which opens the subscriptions dialog.
     */
    void initViews() {
        accountViewFirst = View.inflate(AppController.getInstance().getContext(), R.layout.home_top_account_btn, null);
        accountViewSecond = View.inflate(AppController.getInstance().getContext(), R.layout.home_top_account_btn, null);
        accountViewThird = View.inflate(AppController.getInstance().getContext(), R.layout.home_top_account_btn, null);
        backItem = new ToolbarItem(AppController.getInstance().getContext(), accountViewFirst);
        headerItem = new ToolbarItem(AppController.getInstance().getContext(), accountViewSecond);
        actionItem = new ToolbarItem(AppController.getInstance().getContext(), accountViewThird);
        headerItem.setId(R.id.id_home_account_btn);
        backItem.setId(R.id.id_nav_account_btn);
        actionItem.setId(R.id.id_file_account_btn);

        backItem.getContentView().setFocusable(true);
        backItem.getContentView().setFocusableInTouchMode(false);
        backItem.setContentDescription2(FmResource.getString(R.string.fx_string_account));
        headerItem.getContentView().setFocusable(true);
        headerItem.getContentView().setFocusableInTouchMode(false);
        headerItem.setContentDescription2(FmResource.getString(R.string.fx_string_account));
        actionItem.getContentView().setFocusable(true);
        actionItem.getContentView().setFocusableInTouchMode(false);
        actionItem.setContentDescription2(FmResource.getString(R.string.fx_string_account));
        if (DisplayUtil.isPad()) {

            AppController.getInstance().getHomeView().setToolbar(backItem);

        } else {
            headerItem.setTag(4);
            actionItem.setTag(4);
            backItem.setTag(4);
            ToolbarCallback topBarHost = AppController.getInstance().getHomeView().getTabAt(4);
            IUIBaseBar.ItemPosition position = IUIBaseBar.ItemPosition.Position_RB;
            topBarHost.onItemPositioned(backItem, position);
            AppController.getInstance().getHomeView().getTabAt(1).onItemPositioned(headerItem, position);
            AppController.getInstance().getHomeView().getTabAt(2).onItemPositioned(actionItem, position);

        }
        rootView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_account_discover, null);
        float radius = DisplayUtil.dp2px(10.0F);
        // Rounded card background with a 10dp radius.
        RoundedColorDrawable drawable = new RoundedColorDrawable(-7196524, radius);

        rootView.findViewById(R.id.account_discover_content_ll).setBackground(drawable);
        subscriptionView = rootView.findViewById(R.id.account_discover_content_ll);
        accountService = new IndentedMenuItem(0, rootView);
        ((ToolbarItemController) AppController.getInstance().getHomeView().getTabAt(4)).applyState(accountService);

        accountInfo = new ThemedMenuItem(AppController.getInstance().getContext(), 1,
                FmResource.getString(R.string.nui_subscriptions), 0, null);

        ImageView ivSub = new ImageView(AppController.getInstance().getContext());
        ivSub.setImageResource(R.drawable.nui_menu_expand);
        accountInfo.setThirdView(ivSub);
        if (!FeatureFlags.isCnEdition()) {
            AppZalteroAccount.getInstance().bindAccountInfo(accountInfo);
        }

        accountInfo.setListener(new ItemClickListener() {

            @Override
            public void onItemClick(MenuItem2 menuItem) {
                // The subscriptions dialog is built on the first tap and reused afterwards.
                if (aboutDialog == null) {
                    DefaultToolbar subscriptionsToolbar = new DefaultToolbar(AppController.getInstance().getContext());
                    subscriptionsToolbar.setBackgroundColorAttr(R.attr.theme_color_background_b3_group_white);
                    subscriptionsToolbar.setDividerVisible(false);

                    // An invisible back icon fills the right slot, and a visible one on the left
                    // closes the dialog.
                    ToolbarItem backItem = new ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_ic_title_back);
                    backItem.getImageView().setVisibility(View.INVISIBLE);
                    subscriptionsToolbar.insertItem(backItem, IUIBaseBar.ItemPosition.Position_RB);

                    backItem = new ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_ic_title_back);
                    backItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {

                        @Override
                        public void onItemClick(IUIBaseBarItem arg0, View arg1) {
                            aboutDialog.dismiss();
                        }
                    });
                    backItem.setContentDescription2(FmResource.getString(R.string.hm_back));
                    backItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
                    subscriptionsToolbar.insertItem(backItem, IUIBaseBar.ItemPosition.Position_LT);

                    final ToolbarItem mTitleTextItem = new ToolbarItem(AppController.getInstance().getContext(),
                            FmResource.getString(R.string.nui_subscriptions));
                    mTitleTextItem.setTextSize(DisplayUtil
                            .px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
                    mTitleTextItem.setTextResId(R.attr.theme_color_text_t4_text);
                    subscriptionsToolbar.insertItem(mTitleTextItem, IUIBaseBar.ItemPosition.Position_CENTER);

                    aboutDialog = new BaseDialog(AppController.getInstance().getActivity());
                    aboutDialog.setFullScreenWithStatusBar();
                    aboutDialog.setTitleBar(subscriptionsToolbar.getContentView());
                    aboutDialog.setContentView(getSubscriptionsView());
                    aboutDialog.setButton(0L);
                    aboutDialog.setCanceledOnTouchOutside(false);
                }
                aboutDialog.show();
            }
        });

        bindAccountInfo(accountInfo);
    }



    // Returns 0 when the subscription check ran, 8 when it failed.
    int checkSubscription(String token) {
        try {
            AppLog.info("--cpdf", "token:" + (CommonUtil.isEmpty(token) ? "empty" : "set"));
            AppLog.info("--cpdf", "userId:" + userId);

            final CompletionLatch lockDestructInfoGetCallback = new CompletionLatch();
            FeatureFlags.init();
            // Unless subscriptions are disabled, the thread blocks until the product query
            // answers.
            if (!FeatureFlags.isSubscriptionDisabled()) {
                BillingManager.getInstance().queryProduct(AppSku.ZALTERO_SUBSCRIBE_MOBILE, false, false, new ResultHandlerBase() {
                    @Override
                    public void onResult(boolean success, Object res, Object state, Object stateTs) {
                        lockDestructInfoGetCallback.release();
                    }
                });
                lockDestructInfoGetCallback.await();
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }



    /**
     * Reports the session state on a background thread: 1 after a successful check, 0 from
     * updateUserState. A null token means the current one, and with no token it calls back at once
     * with true and 0. cb gets the HTTP result, or false and 404 on an exception, on that thread.
     * A server answer of APP_IS_NOT_EXIST clears and re-registers the UI callbacks on the main
     * thread.
     */
    void reportOnlineState(final String token, final int state, final ResultCallback cb) {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                String userToken = token;
                if (userToken == null) {
                    userToken = getAccessToken();
                }
                if (CommonUtil.isEmpty(userToken)) {
                    //offline
                    if (cb != null) {
                        cb.onResult(true, 0, null, null);
                    }
                    return;
                }

                String res;

                try {
                    JSONObject object = new JSONObject();
                    String appId[] = new String[]{CTP_ToolHandler.getAccountToken()};
                    // If no app ID exists yet, wait until registration finishes and supplies one;
                    // this blocks the background thread until run2 is called.
                    if (CommonUtil.isEmpty(appId[0])) {
                        CompletionLatch lockReportGetCallback = new CompletionLatch();
                        CTP_ToolHandler.registerUiCallback(new CTP_ToolHandler.Task2() {
                            @Override
                            public void run2() {
                                appId[0] = (CTP_ToolHandler.getAccountToken());
                                lockReportGetCallback.release();
                            }
                        });
                        lockReportGetCallback.await();
                    }
                    object.put("cAppID", appId[0]);
                    object.put("cState", state);
                    URL url = new URL(ServiceConfigManager.getInstance().getUrl("fcp_users_online_state"));
                    FmResult result = new FmResult();
                    res = HttpUtil.postWithAccessToken("fcp_users_online_state", url.toString(), object.toString(), userToken, result);
                    if (cb != null) {
                        cb.onResult(true, (Integer) result.mResult, null, null);
                    }
                } catch (Exception e) {
                    if (cb != null) {
                        cb.onResult(false, 404, null, null);
                    }
                    e.printStackTrace();
                    return;
                }

                try {
                    if (!CommonUtil.isEmpty(res)) {
                        JSONTokener jsonParser = new JSONTokener(res);
                        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                        // Only the APP_IS_NOT_EXIST message leads to re-registration.
                        if (!jsonObject.getString("message").equals("TOKEN_ERROR")
                                && "APP_IS_NOT_EXIST".equals(jsonObject.getString("message"))) {
                            //cAppID反注册
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    CTP_ToolHandler.clearUiCallbacks();
                                    // Re-registration is posted after the clear, so it runs in a
                                    // later main-thread turn.
                                    AppController.getInstance().getToolbar().runOnMainDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            CTP_ToolHandler.registerUiCallback(null);
                                        }
                                    }, 0);
                                }
                            });
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * The name under which getInstance looks this module up.
     */
    @Override
    public String getName() {
        return "ZalteroAccount";
    }


    /**
     * Redraws everything account-related on the main thread: toolbar buttons, discover text, the
     * account dialog's toolbar, and the account-info and subscriptions pages. Enterprise and
     * channel-trial accounts get the manage web page, while personal ones get plan, trial and
     * billing details. The pages are left untouched while the account-info layout has not been
     * built.
     */
    public void refreshAccountView() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                updateTheme();
                updateDiscoverInfo();
                if (dialog != null) {
                    // isLoaded is consumed here: the editor toolbar is shown once and the flag is
                    // reset.
                    if (isLoaded) {
                        isLoaded = false;
                        CommonUtil.removeViewFromParent(editorPage.getContentView());
                        dialog.setContentView(editorPage.getContentView());
                        if (ThemeUtil2.getStatusBarColor() != null) {
                            SystemUiHelper.getInstance().setStatusBarColor(dialog.getWindow(), ThemeUtil2.getStatusBarColor());
                        }
                    } else {
                        ThemeUtil2.getStatusBarColor();
                        SystemUiHelper.getInstance().setStatusBarColor(dialog.getWindow(), ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white));
                        CommonUtil.removeViewFromParent(accountPage.getContentView());
                        dialog.setContentView(accountPage.getContentView());
                    }
                }

                // The plan fields are read again from settings on every refresh.
                productId = AppController.getInstance().getSettings().getIabUserinfoApp();
                planType = AppController.getInstance().getSettings().getPlanType();
                billingCycle = AppController.getInstance().getSettings().getBillingCycle();
                pendingPassword = AppController.getInstance().getSettings().getPendingPassword();

                if (accountInfoContainer != null) {

                    // isLogin is true when no token is held, and then the signed-out title and the
                    // login button are shown.
                    boolean isLogin = CommonUtil.isEmpty(accessToken);
                    if (isLogin) {
                        accountInfoContainer.findViewById(R.id.account_info_title).setVisibility(View.GONE);
                        accountInfoContainer.findViewById(R.id.on_login_title).setVisibility(View.VISIBLE);
                        accountInfoContainer.findViewById(R.id.account_items_ly).setVisibility(View.GONE);
                        accountInfoContainer.findViewById(R.id.login_btn).setVisibility(View.VISIBLE);
                    } else {
                        accountInfoContainer.findViewById(R.id.account_info_title).setVisibility(View.VISIBLE);
                        accountInfoContainer.findViewById(R.id.on_login_title).setVisibility(View.GONE);
                        accountInfoContainer.findViewById(R.id.account_items_ly).setVisibility(View.VISIBLE);
                        accountInfoContainer.findViewById(R.id.login_btn).setVisibility(View.GONE);
                    }

                    TextView emailTextView = getAccountInfoView(false).findViewById(R.id.user_info_email);
                    // The full name is shown first, otherwise the email or account name.
                    String userName = getUserName();
                    if (!CommonUtil.isEmpty(userName)) {
                        emailTextView.setText(userName);
                    } else {
                        emailTextView.setText(getEmail());
                    }

                    AppCompatTextView lastLoginTextView = getAccountInfoView(false).findViewById(R.id.user_info_login_time);
                    lastLoginTextView.setText(lastLoginTime != null ? lastLoginTime : "");
                    lastLoginTextView.setAutoSizeTextTypeUniformWithConfiguration(5, 100, 1, TypedValue.COMPLEX_UNIT_DIP);

                    View mEditorSubcribedRl = getSubscriptionsView().findViewById(R.id.user_info_editor_subscribe_rl);

                    // Signed-in enterprise or channel-trial accounts get the manage web page in
                    // place of the personal subscription details.
                    if ((!CommonUtil.isEmpty(enterpriseId) || channelTrialAccount > 0) && !CommonUtil.isEmpty(accessToken)) {
                        getSubscriptionsView().findViewById(R.id.user_info_personal_content).setVisibility(View.GONE);
                        getSubscriptionsView().findViewById(R.id.user_info_personal_content_free).setVisibility(View.GONE);
                        getAccountInfoView(false).findViewById(R.id.account_info_see_offers).setVisibility(View.GONE);
                        getAccountInfoView(false).findViewById(R.id.user_info_enterprise_content).setVisibility(View.VISIBLE);
                        // A null webView, as reset when the dialog opens, builds a new page;
                        // otherwise the current page reloads.
                        if (webView == null) {
                            webView = createManageWebView();
                            ((ViewGroup) getAccountInfoView(false).findViewById(R.id.user_info_enterprise_content)).removeAllViews();
                            ((ViewGroup) getAccountInfoView(false).findViewById(R.id.user_info_enterprise_content)).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        } else {
                            webView.reload();
                        }
                        // The Subscriptions item is removed for these accounts, and
                        // bindAccountInfo adds it in the other branch.
                        setEventListener(accountInfo);
                        getSubscriptionsView().findViewById(R.id.editor_plus_ly).setVisibility(View.GONE);

                    } else {
                        bindAccountInfo(accountInfo);

                        getSubscriptionsView().findViewById(R.id.editor_plus_ly).setVisibility(View.GONE);
                        String appName = FmResource.getString(R.string.app_name);
                        ((TextView) getSubscriptionsView().findViewById(R.id.user_info_editor_subscribed_name)).setText(isIndividualProPlan() ? appName + "+" : appName);
                        getAccountInfoView(false).findViewById(R.id.user_info_enterprise_content).setVisibility(View.GONE);

                        // Offers show for a signed-in account whose state is not 3.
                        getAccountInfoView(false).findViewById(R.id.account_info_see_offers).setVisibility(getAccountState() != 3 && !CommonUtil.isEmpty(accessToken) ? View.VISIBLE : View.GONE);

                        ((TextView) getSubscriptionsView().findViewById(R.id.user_info_server)).setText(loginHostName != null ? loginHostName : "");

                        View mUserInfoSubscribeRl = getSubscriptionsView().findViewById(R.id.user_info_subcribe_rl);
                        View mUserInfoTypeRl = getSubscriptionsView().findViewById(R.id.user_info_type_rl);
                        View subDateRl = getSubscriptionsView().findViewById(R.id.user_info_subscribe_date_rl);
                        AppCompatTextView mFxSubscribeDesc = getSubscriptionsView().findViewById(R.id.user_info_subscribe);
                        TextView mFxPlanType = getSubscriptionsView().findViewById(R.id.user_info_type);
                        TextView mFxSubscribeDate = getSubscriptionsView().findViewById(R.id.user_info_subscribe_date);
                        TextView mFxSubscribeDa = getSubscriptionsView().findViewById(R.id.user_info_subscribe_date_str);

                        mFxSubscribeDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppDisplay.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_14sp)));
                        TextViewCompat.setAutoSizeTextTypeWithDefaults(mFxSubscribeDesc, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                        mFxSubscribeDesc.setAutoSizeTextTypeUniformWithConfiguration(5, 14, 1, TypedValue.COMPLEX_UNIT_DIP);

                        View mFxManagedRl = getSubscriptionsView().findViewById(R.id.user_info_subscribe_actmanager_rl);

                        // An empty or Free plan shows the free content with no device manager row.
                        // Otherwise the VIP content and the manager row are shown, plus the plus
                        // section on a yearly plan.
                        if (CommonUtil.isEmpty(planType) || planType.equals("Free")) {
                            mFxPlanType.setText("Free");
                            mFxManagedRl.setVisibility(View.GONE);
                            getSubscriptionsView().findViewById(R.id.user_info_personal_content).setVisibility(View.GONE);
                            getSubscriptionsView().findViewById(R.id.user_info_personal_content_free).setVisibility(View.VISIBLE);
                        } else {
                            mFxPlanType.setText(FmResource.getString(R.string.nui_vip));
                            mFxManagedRl.setVisibility(View.VISIBLE);
                            getSubscriptionsView().findViewById(R.id.user_info_personal_content).setVisibility(View.VISIBLE);
                            getSubscriptionsView().findViewById(R.id.user_info_personal_content_free).setVisibility(View.GONE);
                            if (AppZalteroAccount.getInstance().isYearlyPlan()) {
                                getSubscriptionsView().findViewById(R.id.editor_plus_ly).setVisibility(View.VISIBLE);
                            }
                        }

                        mEditorSubcribedRl.findViewById(R.id.editor_subscribe_btn_old).setVisibility(View.GONE);
                        mEditorSubcribedRl.findViewById(R.id.editor_subscribed_tv).setVisibility(View.VISIBLE);

                        // The device manager row stays only in store and education builds, and in
                        // education builds only for the two education product ids.
                        if (!FeatureFlags.isStoreBuild() && !FeatureFlags.isEducationBuild()) {
                            mFxManagedRl.setVisibility(View.GONE);
                        }
                        if (FeatureFlags.isEducationBuild()) {
                            if (!AppController.getInstance().getSettings().getIabUserinfoApp().equals("phantom_ga_education") &&
                                    !AppController.getInstance().getSettings().getIabUserinfoApp().equals("phantom_ga_education_org")) {
                                mFxManagedRl.setVisibility(View.GONE);
                            }
                        }

                        if (CommonUtil.isEmpty(planType)) {
                            subDateRl.setVisibility(View.GONE);
                        } else {
                            if (CommonUtil.isEmpty(getEmail())){
                                mUserInfoSubscribeRl.setVisibility(View.GONE);
                                mUserInfoTypeRl.setVisibility(View.GONE);
                                subDateRl.setVisibility(View.GONE);
                            } else{
                                mUserInfoSubscribeRl.setVisibility(View.VISIBLE);
                                mUserInfoTypeRl.setVisibility(View.VISIBLE);
                                subDateRl.setVisibility(View.VISIBLE);
                            }

                            if (FeatureFlags.isSubscriptionHidden()) {
                                mUserInfoSubscribeRl.setVisibility(View.GONE);
                                mUserInfoTypeRl.setVisibility(View.GONE);
                                subDateRl.setVisibility(View.GONE);
                            } else {
                                TrialManager trialManager = (TrialManager) AppController.getInstance().findModule("Zaltero_IAP");
                                // trialDays counts the days since the trial start recorded for
                                // this email.
                                int trialDays = CommonUtil.daysSince(trialManager.getTrialStartTime(AppZalteroAccount.getInstance().getEmail(), "20260600"));
                                // Worked example: on the Free plan, with no store activation and
                                // trialDays 3, the page shows 4 days left. trialDays 0, or above
                                // 7, takes the branch below.
                                if (planType.equals("Free") && !AppController.getInstance().getPreferences().getBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false) && trialDays > 0 && trialDays <= 7) {
                                    subDateRl.setVisibility(View.VISIBLE);
                                    mFxSubscribeDa.setText(FmResource.getString(R.string.fx_string_days_left_in_trail));
                                    mFxSubscribeDate.setText("" + (7 - trialDays));
                                    mFxSubscribeDesc.setText(FmResource.getString("connected_pdf_user_free_meg", R.string.connected_pdf_user_free_meg));
                                } else {
                                    // Paid plans show the days left when getDaysLeft is 0 or more,
                                    // and otherwise the stored expiration date.
                                    int days = AppController.getInstance().getSettings().getDaysLeft();
                                    mUserInfoSubscribeRl.setVisibility(View.VISIBLE);
                                    mUserInfoTypeRl.setVisibility(View.VISIBLE);
                                    subDateRl.setVisibility(View.GONE);
                                    String desc = "";
                                    if (planType.equals("Free")) {
                                        desc = FmResource.getString("connected_pdf_user_free_meg", R.string.connected_pdf_user_free_meg);
                                        mFxSubscribeDesc.setText(desc);
                                        subDateRl.setVisibility(View.GONE);
                                    } else {
                                        if (billingCycle == 0) {
                                            desc = FmResource.getString("connected_pdf_user_month", R.string.connected_pdf_user_month);
                                        } else if (billingCycle == 1) {
                                            desc = FmResource.getString("connected_pdf_user_year", R.string.connected_pdf_user_year);
                                        } else {
                                            mUserInfoSubscribeRl.setVisibility(View.GONE);
                                        }
                                        mFxSubscribeDesc.setText(desc);
                                        subDateRl.setVisibility(View.VISIBLE);
                                        if (days >= 0) {
                                            mFxSubscribeDa.setText(FmResource.getString(R.string.fx_string_days_left_in_trail));
                                            mFxSubscribeDate.setText(String.valueOf(days));
                                        } else {
                                            mFxSubscribeDa.setText(FmResource.getString(R.string.fx_string_expiration_day));
                                            mFxSubscribeDate.setText(AppController.getInstance().getSettings().getIabUserinfoExpireDate());
                                        }
                                    }
                                }
                            }
                        }

                        if (FeatureFlags.isSubscriptionHidden()) {
                            getSubscriptionsView().findViewById(R.id.user_info_personal_content_free).setVisibility(View.GONE);
                            getSubscriptionsView().findViewById(R.id.user_info_personal_content).setVisibility(View.VISIBLE);
                            mEditorSubcribedRl.setVisibility(View.INVISIBLE);
                            getSubscriptionsView().findViewById(R.id.editor_plus_ly).setVisibility(View.GONE);
                        } else {
                            if (FeatureFlags.isEducationBuild()) {
                                getSubscriptionsView().findViewById(R.id.user_info_personal_content_free).setVisibility(View.GONE);
                                getSubscriptionsView().findViewById(R.id.user_info_personal_content).setVisibility(View.VISIBLE);
                                getSubscriptionsView().findViewById(R.id.editor_plus_ly).setVisibility(View.GONE);

                                if (CommonUtil.isEmpty(planType) || planType.equals("Free")) {
                                    if (isEduAccount() || isCarsiAccount()) {
                                        mEditorSubcribedRl.setVisibility(View.VISIBLE);
                                        mEditorSubcribedRl.findViewById(R.id.editor_subscribe_btn_old).setVisibility(View.VISIBLE);
                                        mEditorSubcribedRl.findViewById(R.id.editor_subscribed_tv).setVisibility(View.GONE);
                                        getAccountInfoView(false).findViewById(R.id.account_info_sale).setVisibility(View.GONE);
                                    } else {
                                        mEditorSubcribedRl.setVisibility(View.INVISIBLE);
                                        getAccountInfoView(false).findViewById(R.id.account_info_sale).setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    mEditorSubcribedRl.setVisibility(View.INVISIBLE);
                                    getAccountInfoView(false).findViewById(R.id.account_info_sale).setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    // The AI section appears only when AI is enabled and the account is personal.
                    // An empty aiPlanType shows the free offer; otherwise the yearly text and end
                    // date are shown.
                    if (FeatureFlags.isAiEnabled() && CommonUtil.isEmpty(enterpriseId)) {
                        View aiSubscribeBtn = getSubscriptionsView().findViewById(R.id.ai_subscribe_btn);
                        UIAcrRoleUtil.setButtonRole(aiSubscribeBtn);
                        View aiSubcribedRl = getSubscriptionsView().findViewById(R.id.ai_subscribed_tv);
                        TextView mFxAiLab = getSubscriptionsView().findViewById(R.id.user_info_ai_lab);
                        getSubscriptionsView().setVisibility(View.VISIBLE);
                        if (CommonUtil.isEmpty(aiPlanType)) {
                            ((TextView) getSubscriptionsView().findViewById(R.id.ai_info_subscribe)).setText(FmResource.getString(R.string.connected_pdf_user_free_meg));
                            getSubscriptionsView().findViewById(R.id.user_info_type_rl_ai).setVisibility(View.GONE);
                            getSubscriptionsView().findViewById(R.id.user_info_ai_content).setVisibility(View.GONE);
                            getSubscriptionsView().findViewById(R.id.user_info_ai_content_free).setVisibility(View.VISIBLE);
                        } else {
                            ((TextView) getSubscriptionsView().findViewById(R.id.ai_info_subscribe)).setText(FmResource.getString(R.string.connected_pdf_user_year));
                            getSubscriptionsView().findViewById(R.id.user_info_type_rl_ai).setVisibility(View.VISIBLE);
                            ((TextView) getSubscriptionsView().findViewById(R.id.ai_info_type)).setText(aiExpirationDay);
                            getSubscriptionsView().findViewById(R.id.user_info_ai_content).setVisibility(View.VISIBLE);
                            getSubscriptionsView().findViewById(R.id.user_info_ai_content_free).setVisibility(View.GONE);
                        }


                        aiSubscribeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (CommonUtil.isFastDoubleClick())
                                    return;
                                // The AI button passes 1 where the other purchase buttons pass 0.
                                BillingManager.getInstance().purchaseProduct(AppController.getInstance().getActivity(), AppSku.ZALTERO_SUBSCRIBE_MOBILE, 1, new BooleanCallback() {
                                    @Override
                                    public void onResult(boolean success) {

                                    }
                                });

                            }
                        });

                    } else {
                        getSubscriptionsView().findViewById(R.id.user_info_ai_content).setVisibility(View.GONE);
                        getSubscriptionsView().findViewById(R.id.user_info_ai_content_free).setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * When signed out it only redraws the views; otherwise LoginTask runs in the background with
     * the token read now and both flags.
     */
    public void loadAccountInfo(final boolean isLoginAction, final boolean onTimeline) {
        final String token = getAccessToken();
        if (CommonUtil.isEmpty(token)) {
            refreshAccountView();
            return;
        }

        AppController.getInstance().getToolbar().runInBackground(new LoginTask(this, token, isLoginAction, onTimeline));
    }


    /**
     * True only for an enterprise account whose disabledFeatures list contains type exactly; a
     * personal account always gets false. Worked example: CloudDocuments;Sign; splits into
     * CloudDocuments and Sign, so CloudDocuments gives true and Cloud gives false.
     */
    public boolean isAllowedType(String type) {
        if (isNotEnterprise()) return false;
        String[] typeArray = disabledFeatures.split(";");
        for (String type1 : typeArray) {
            if (type.equals(type1)) {
                return true;
            }
        }
        return false;
    }


    public boolean isZalteroStoreActivated() {
        return AppController.getInstance().getPreferences().getBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false);
    }


    public void bindAccountInfo(MenuItem2 item) {
        accountInfoView.addItem(item);
    }


    public boolean isCarsiAccount() {
        return AppController.getInstance().getPreferences().getBoolean2("zaltero_hm_foxitaccout", "zaltero_cn_carsi_account", false);
    }


    /**
     * Plan name and id; isYearlyPlan checks the id, and logout clears both.
     */
    class SubscriptionPlan {
        String planName = "";
        String planId = "";

        public void clear() {
            planName = "";
            planId = "";
        }
    }

    private String pendingPasswordRaw = "";

    private String productIdRaw = "";

    private String planTypeRaw = "";

    private int billingCycleRaw = 1;

    private int esignSubscribeType;

    private int maxActivationsRaw;

    boolean pendingRefresh;

    private SubscriptionPlan subscriptionPlan = new SubscriptionPlan();


    /**
     * Restores the saved account from preferences with defaults: region us, enterprise activation
     * 1, cloud space 20 and -1 for the e-sign values. It builds the sign-in root, the menu group,
     * the account views and listeners, then reloads the service list; with a saved token it loads
     * the region's API list and runs checkSubscriptionStatus. It registers the check_change_dms
     * handler and returns true.
     */
    @Override
    public boolean loadModule() {

        accessToken = loadAccessToken();
        userName = AppController.getInstance().getPreferences().getString2(
                "zaltero_hm_foxitaccout", "zaltero_hm_username", "");
        userId = AppController.getInstance().getPreferences().getString2(
                "zaltero_hm_foxitaccout", "zaltero_hm_user_id", "");
        // The email and the avatar go through loadSavedEmail with an empty default.
        userEmail = loadSavedEmail(
                "zaltero_hm_email", "");
        phone = AppController.getInstance().getPreferences().getString2(
                "zaltero_hm_foxitaccout", "zaltero_hm_phone", "");
        firstName = AppController.getInstance().getPreferences().getString2(
                "zaltero_hm_foxitaccout", "zaltero_hm_firstname", "");
        lastName = AppController.getInstance().getPreferences().getString2(
                "zaltero_hm_foxitaccout", "zaltero_hm_lastname", "");
        avatarUrl = loadSavedEmail("zaltero_hm_avatar", "");
        fullName = AppController.getInstance().getPreferences().getString2(
                "zaltero_hm_foxitaccout", "zaltero_hm_fullname", "");
        loginHostName = AppController.getInstance().getPreferences().getString2(
                "zaltero_hm_foxitaccout", "zaltero_hm_login_host_name", "");
        lastLoginTime = AppController.getInstance().getPreferences().getString2(
                "zaltero_hm_foxitaccout", "zaltero_hm_last_login_time", "");

        enterpriseId = AppController.getInstance().getPreferences().getString2(
                "zaltero_hm_foxitaccout", "sp_enterpriseId", "");
        enterpriseType = AppController.getInstance().getPreferences().getInt2(
                "zaltero_hm_foxitaccout", "sp_enterprise_type", -1);
        enterpriseActivated = AppController.getInstance().getPreferences().getInt2(
                "zaltero_hm_foxitaccout", "sp_enterprise_activated", 1);
        enterpriseSerialNumber = AppController.getInstance().getPreferences().getString2(
                "zaltero_hm_foxitaccout", "sp_enterprise_sn", "");
        region = AppController.getInstance().getPreferences().getString2(
                "zaltero_hm_foxitaccout", "sp_region", "us");
        regionApiHost = AppController.getInstance().getPreferences().getString2(
                "zaltero_hm_foxitaccout", "sp_region_apilist_host", "");
        esignSubscribeStatus = AppController.getInstance().getPreferences().getInt2(
                "zaltero_hm_foxitaccout", "sp_esign_subscribe_status", -1);
        esignSubscribeType = AppController.getInstance().getPreferences().getInt2(
                "zaltero_hm_foxitaccout", "sp_esign_subscribe_type", -1);
        envelopeStatus = AppController.getInstance().getPreferences().getInt2(
                "zaltero_hm_foxitaccout", "sp_esign_envelop_status", -1);
        disabledFeatures = AppController.getInstance().getPreferences().getString2(
                "zaltero_hm_foxitaccout", "ac_disable_features", "");
        cloudSpace = AppController.getInstance().getPreferences().getInt2(
                "zaltero_hm_foxitaccout", "sp_ac_cloud_space", 20);
        aiPlanType = AppController.getInstance().getPreferences().getString2(
                "zaltero_hm_foxitaccout", "sp_ai_subscribe_type", "");
        aiExpirationDay = AppController.getInstance().getPreferences().getString2(
                "zaltero_hm_foxitaccout", "sp_ai_expiration_day", "");
        channelTrialAccount = AppController.getInstance().getPreferences().getInt2(
                "zaltero_hm_foxitaccout", "sp_channel_trial_account", 0);
        container = (RelativeLayout) View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.old_70100_hm_zaltero_account_login_root, null);
        contentLayout = (RelativeLayout) container.findViewById(R.id.account_login_content);
        // Holds the sign-in page (the web view over the error layout) in the login dialog and in
        // the account view.
        headerLayout = new MAMRelativeLayout(AppController.getInstance().getContext());
        // A null web view makes the first prepareLoginWebView call create the progress bar.
        loginWebView = null;
        accountInfoView = new MenuGroup(0, "");
        accountInfoView.setShowDivider(false);
        accountInfoView.setShowDivider(true);
        // initViews must come before initListeners, which attaches to the items initViews creates.
        initViews();
        // Inflated here, before any showActivationManager call reads it.
        activationView = View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.nui_activation_manager, null);
        initListeners();

        // Without a token no refresh can be running, so token readers are not kept waiting.
        if (CommonUtil.isEmpty(accessToken)) {
            loadState = 2;
        }
        // The logged-in setting is cleared at start, and this method does not set it again.
        AppController.getInstance().getSettings().setLoggedIn(false);

        // Service list reload without a region host: a failure resets loadState to 2, and success
        // calls onAccountReady.
        ServiceConfigManager.getInstance().reloadServiceList(null,
                new ResultHandlerBase<Void, Void, Void>() {

                    @Override
                    public void onResult(boolean ret, Void paramT2, Void paramT3, Void paramT4) {
                        if (!ret) {
                            loadState = 2;
                        } else {
                            onAccountReady();
                        }
                        if (!CommonUtil.isEmpty(accessToken)) {
                            try {
                                // The saved API host is read again for the region lookup.
                                regionApiHost = AppController.getInstance().getPreferences().getString2(
                                        "zaltero_hm_foxitaccout", "sp_region_apilist_host", "");
                                ServiceConfigManager.getInstance().loadThirdApiList(regionApiHost,
                                        new ResultCallback<Void, Void, Void>() {

                                            @Override
                                            public void onResult(boolean ret, Void paramT2,
                                                    Void paramT3, Void paramT4) {
                                                checkSubscriptionStatus();
                                            }

                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            if (FeatureFlags.isStoreBuild()) {
                                if (AppController.getInstance().getSettings().isUpdateVersionShowLogin()) {
                                    AppController.getInstance().getSettings().setUpdateVersionShowLogin(false);
                                }
                            }

                        }
                    }
                });
        AppController.getInstance().getBookmarkMgr().register("check_change_dms", dataListener);
        return true;
    }


    public boolean isPaidAccount() {
        return isAccountFeatureEnabled();
    }


    public boolean isEduAccount() {
        return AppController.getInstance().getPreferences().getBoolean2("zaltero_hm_foxitaccout", "zaltero_cn_edu_account", false);
    }


    public boolean hasChannelTrial() {
        return channelTrialAccount > 0;
    }


    /**
     * Subscribed means status 1 or 3; checkEnvelope also requires a non-zero envelope count.
     * Worked example: status 3 with 0 envelopes is true without the check and false with it.
     */
    public boolean isEsignSubscribed(boolean checkEnvelope) {
        if (checkEnvelope) {
            return (esignSubscribeStatus == 1 || esignSubscribeStatus == 3) && envelopeStatus != 0;
        }
        else {
            return esignSubscribeStatus == 1 || esignSubscribeStatus == 3;
        }
    }


    public boolean isChannelTrialOnly() {
        return (channelTrialAccount == 2);
    }




    /**
     * Decides whether a subscribed action may go ahead. An expired channel trial (2) shows the
     * notice and answers false; otherwise isAccountFeatureEnabled lets it through. The later
     * branches start a purchase for a personal account or act on enterpriseActivated: 0 answers
     * true, 2 restores in the background, 1 and 3 show the revoked notice and answer false.
     */
    public void checkSubscribe(final BooleanCallback callback) {
        if (channelTrialAccount == 2) {
            showTrialExpiredDialog();
            if (callback != null) {
                callback.onResult(false);
            }
        } else if (isAccountFeatureEnabled()) {
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            if (CommonUtil.isEmpty(enterpriseId)) {
                BillingManager.getInstance().startPurchase(AppController.getInstance().getActivity(),
                        AppSku.ZALTERO_SUBSCRIBE_MOBILE, callback);
            } else {
                if (enterpriseActivated == 0) {
                    // Offline with activation 0 still answers true, after marking the app offline
                    // and showing a toast.
                    if (!WebUtils.isNetworkAvailable()) {
                        AppController.getInstance().getEventMgr().setOnlineState(false);
                        ToastUtil.show(FmResource.getString(R.string.nui_internet_connection_err));
                    }
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else if (enterpriseActivated == 2) {
                    AppController.getInstance().getToolbar()
                            .runInBackground(new RestoreAccountTask(this, callback));
                } else if (enterpriseActivated == 3 || enterpriseActivated == 1) {
                    showRevokedDialog(FmResource.getString(R.string.ai_disable));
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }
        }
    }


    public boolean hasEnterprise(){
        return !CommonUtil.isEmpty(enterpriseId);
    }


    /**
     * Same decision as checkSubscribe but without prompts. A personal account answers false
     * instead of purchasing, 2 reloads in the background, and 1 and 3 answer false with no dialog.
     */
    public void checkSubscribeSilently(final BooleanCallback callback) {
        if (channelTrialAccount == 2) {
            showTrialExpiredDialog();
            if (callback != null) {
                callback.onResult(false);
            }
        } else if (isAccountFeatureEnabled()) {
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            if (CommonUtil.isEmpty(enterpriseId)) {
                if (callback != null) {
                    callback.onResult(false);
                }
            } else {
                if (enterpriseActivated == 0) {
                    if (!WebUtils.isNetworkAvailable()) {
                        AppController.getInstance().getEventMgr().setOnlineState(false);
                        ToastUtil.show(FmResource.getString(R.string.nui_internet_connection_err));
                    }
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else if (enterpriseActivated == 2) {
                    AppController.getInstance().getToolbar()
                            .runInBackground(new ReloadAccountTask(this, callback));
                } else {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }
        }
    }


    /**
     * Reads the plan from settings on each call and caches it in planTypeRaw; an empty plan counts
     * as Free.
     */
    public boolean isFreePlan() {
        planTypeRaw = AppController.getInstance().getSettings().getPlanType();
        return CommonUtil.isEmpty(planTypeRaw) || planTypeRaw.equals("Free");
    }


    /**
     * Signs out through updateUserState without a callback.
     */
    public void resetAccount() {
        updateUserState(null);

    }


    /**
     * Empty hook that loadModule calls after a successful service list reload.
     */
    void onAccountReady() {

    }


    /** Signed in means an access token is held. */
    public boolean isLoggedIn() {
        return !CommonUtil.isEmpty(accessToken);
    }


    public boolean isNotEnterprise(){
        return CommonUtil.isEmpty(enterpriseId);
    }


    /**
     * Clears the account in memory and in storage: user fields, enterprise and region data, plan
     * and AI data, tokens, cookies when enabled, settings and flags. saveAccount then takes its
     * null-token branch. Listeners hear of the change only if an email was held, and the views are
     * redrawn on the main thread.
     */
    public void logout() {
        // Captured before the fields are cleared, so the notification decision sees the old email.
        final String email = userEmail;
        userId = null;
        phone = null;
        userName = null;
        firstName = null;
        lastName = null;
        fullName = null;
        avatarUrl = "";
        loginHostName = "";
        lastLoginTime = "";
        productIdRaw = "";
        planTypeRaw = "";
        pendingPasswordRaw = "";
        billingCycleRaw = -1;
        enterpriseActivated = 1;
        enterpriseId = "";
        enterpriseSerialNumber = "";
        region = "us";
        regionApiHost = "";
        // Region us, activation 1 and cloud space 20 match the defaults that loadModule reads
        // with.
        maxActivations = 3;
        disabledFeatures = "";
        aiPlanType = "";
        aiExpirationDay = "";
        cloudSpace = 20;
        subscriptionPlan.clear();
        channelTrialAccount = 0;
        webView = null;
        ServiceConfigManager.getInstance().removeThirdApis(regionApiHost);
        setAccessToken(null);
        setRefreshToken(null);
        if (FeatureFlags.isCookieClearEnabled()) {
            CookieManager.getInstance().removeAllCookie();
        }
        AppController.getInstance().getSettings().setIabUserinfoApp("");
        AppController.getInstance().getSettings().setPlanType("Free");
        AppController.getInstance().getSettings().setIabUserinfoExpireDate("");
        AppController.getInstance().getSettings().setOrderId("");
        AppController.getInstance().getSettings().setLoggedIn(false);
        AppController.getInstance().getPreferences()
                .putBoolean2("zaltero_hm_foxitaccout", "zaltero_cn_edu_account", false);
        AppController.getInstance().getPreferences()
                .putBoolean2("zaltero_hm_foxitaccout", "zaltero_cn_carsi_account", false);
        AppController.getInstance().getPreferences()
                .putBoolean2("zaltero_hm_foxitaccout", "sp_personal_lock", false);
        // With the token null, saveAccount clears the licence key, the token, and the enterprise
        // id and type.
        saveAccount();
        saveSubscribeStatus(-1, -1, -1);
        // The trial-expired notice can show again for the next account.
        AppController.getInstance().getPreferences()
                .putBoolean2("zaltero_hm_foxitaccout", "sp_channel_trials_expired_dialog_showed", false);
        accountList.clear();
        selectedAccount = null;
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {

            @Override
            public void run() {
                if (!CommonUtil.isEmpty(email)) {
                    AppController.getInstance().getEventMgr().notifyAccountChanged("", "", "");
                }
                refreshAccountView();
            }
        });
    }


    public boolean isIndividualProPlan() {
        return AppController.getInstance().getSettings().getPlanId()
                .equals("pdf_editor_ps_individual_pro");
    }


    /**
     * True for the three listed product ids only.
     */
    public boolean isMobilePdfProduct() {
        if (CommonUtil.isEmpty(productIdRaw)) {
            return false;
        }
        switch (productIdRaw) {
            case "MobilePDF":
            case "MobilePDF_org":
            case "reader_android_ga":
                return true;
            default:
                break;
        }
        return false;
    }


    /**
     * An empty id is rejected here before the product check.
     */
    public boolean isRecognizedProduct() {
        if (CommonUtil.isEmpty(productIdRaw)) {
            return false;
        }

        return isMobilePdfProduct();
    }


    @Override
    public boolean unloadModule() {
        AppController.getInstance().getBookmarkMgr().unregister("check_change_dms");
        return true;
    }


    /**
     * Redraws the subscription backgrounds for the theme, then the three account buttons. Signed
     * out shows the signed-out icon; signed in without an email shows the signed-in icon; with an
     * email the button shows the email's first letter upper-cased with Locale.ROOT.
     */
    @Override
    public void updateTheme() {
        getSubscriptionsView().findViewById(R.id.editor_subscribe_sp_free).setBackgroundResource(ThemeUtil2.isDarkMode()
                ? R.drawable.shape_editor_sp_night
                : R.drawable.shape_editor_sp);
        getSubscriptionsView().findViewById(R.id.ai_subscribe_sp_free).setBackgroundResource(ThemeUtil2.isDarkMode() ? R.drawable.shape_ai_sp_night : R.drawable.shape_ai_sp);
        accountViewFirst.findViewById(R.id.tv_name).setBackground(FmResource.getDrawable(R.drawable.shape_account_oval_bg));
        accountViewSecond.findViewById(R.id.tv_name).setBackground(FmResource.getDrawable(R.drawable.shape_account_oval_bg));
        accountViewThird.findViewById(R.id.tv_name).setBackground(FmResource.getDrawable(R.drawable.shape_account_oval_bg));
        if (CommonUtil.isEmpty(accessToken)) {
            accountViewFirst.findViewById(R.id.tv_name).setVisibility(View.GONE);
            accountViewSecond.findViewById(R.id.tv_name).setVisibility(View.GONE);
            accountViewThird.findViewById(R.id.tv_name).setVisibility(View.GONE);
            accountViewFirst.findViewById(R.id.iv_account).setVisibility(View.VISIBLE);
            accountViewSecond.findViewById(R.id.iv_account).setVisibility(View.VISIBLE);
            accountViewThird.findViewById(R.id.iv_account).setVisibility(View.VISIBLE);
            ((ImageView) accountViewFirst.findViewById(R.id.iv_account)).setImageResource(R.drawable.nui_account_unlogin);
            ((ImageView) accountViewSecond.findViewById(R.id.iv_account)).setImageResource(R.drawable.nui_account_unlogin);
            ((ImageView) accountViewThird.findViewById(R.id.iv_account)).setImageResource(R.drawable.nui_account_unlogin);
        } else {
            if (CommonUtil.isEmpty(getUserEmail())) {
                accountViewFirst.findViewById(R.id.tv_name).setVisibility(View.GONE);
                accountViewSecond.findViewById(R.id.tv_name).setVisibility(View.GONE);
                accountViewThird.findViewById(R.id.tv_name).setVisibility(View.GONE);
                ((ImageView) accountViewFirst.findViewById(R.id.iv_account)).setImageResource(R.drawable.nui_account_login);
                ((ImageView) accountViewSecond.findViewById(R.id.iv_account)).setImageResource(R.drawable.nui_account_login);
                ((ImageView) accountViewThird.findViewById(R.id.iv_account)).setImageResource(R.drawable.nui_account_login);
            } else {
                accountViewFirst.findViewById(R.id.tv_name).setVisibility(View.VISIBLE);
                accountViewSecond.findViewById(R.id.tv_name).setVisibility(View.VISIBLE);
                accountViewThird.findViewById(R.id.tv_name).setVisibility(View.VISIBLE);
                accountViewFirst.findViewById(R.id.iv_account).setVisibility(View.INVISIBLE);
                accountViewSecond.findViewById(R.id.iv_account).setVisibility(View.INVISIBLE);
                accountViewThird.findViewById(R.id.iv_account).setVisibility(View.INVISIBLE);
                String upper = getUserEmail().substring(0, 1).toUpperCase(Locale.ROOT);
                ((TextView) accountViewFirst.findViewById(R.id.tv_name)).setText(upper);
                ((TextView) accountViewSecond.findViewById(R.id.tv_name)).setText(upper);
                ((TextView) accountViewThird.findViewById(R.id.tv_name)).setText(upper);
            }
        }
    }


    /**
     * Return codes of the token refresh that sign the user out; any other code keeps the tokens.
     */
    public boolean isKnownErrorCode(int errorCode) {
        if (errorCode == 10003) {
            return true;
        }
        if (errorCode == 210007) {
            return true;
        }
        if (errorCode == 100007) {
            return true;
        }

        return false;
    }


    /**
     * Closes the full-screen account dialog if it is showing; the sign-in dialog in loginDialog is
     * not touched.
     */
    void dismissLoginDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * A missing IAP module gives false; the trial start is looked up for the registered instance's
     * getEmail.
     */
    public boolean isIapActive() {
        TrialManager trialManager = (TrialManager) AppController.getInstance().findModule("Zaltero_IAP");
        if (trialManager != null) {
            Long startTime = trialManager.getTrialStartTime(AppZalteroAccount.getInstance().getEmail(), "20260600");
            // A start time of 0 means no trial start is recorded. Otherwise the trial counts only
            // while CommonUtil.isWithinSevenDays accepts the start time.
            if (startTime != 0L && CommonUtil.isWithinSevenDays(startTime)) return true;
        }
        return false;
    }


    /**
     * Posted to the main thread; it closes the progress dialog only if it is showing, so extra
     * calls do nothing.
     */
    void dismissProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {

            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }



    /**
     * Needs a subscription build and the plan id mobile-yearly.
     */
    public boolean isYearlyPlan() {
        return FeatureFlags.isSubscriptionBuild() && subscriptionPlan.planId.equals("mobile-yearly");
    }


    public int getCloudSpace() {
        return cloudSpace;
    }


    /**
     * Finishes Google sign-in, but only while the account or the sign-in dialog is showing. The
     * fixed callback prefix in url is replaced with the host that startGoogleLogin stored on the
     * web view, and the result is loaded. Without a stored host nothing is loaded.
     */
    public void redirectGoogleLogin(String url) {
        if ((dialog == null || !dialog.isShowing()) && (loginDialog == null || !loginDialog.isShowing())) {
            return;
        }
        if (loginWebView != null) {
            String ids_url = (String) loginWebView.getTag(R.id.id_google_login_tag);
            if(!CommonUtil.isEmpty(ids_url)) {
                url = url.replace("fxeditorlogin://us.loginservice.example/google", ids_url);
                WebUtils.loadUrl(loginWebView, url, true);
            }
        }
    }

    private int screenWidth;

    private int screenHeight;

    private int screenOrientation;

    ToolbarItem backToolbarItem;

    ToolbarItem titleToolbarItem;

    ViewPanel viewPanel;

    private RelativeLayout bodyLayout;


    /**
     * JavaScript bridge of the sign-in page, added under the name external. Its methods are called
     * on a WebView background thread, so view work is posted to the main thread.
     */
    class LoginJavaScriptObject {

        /**
         * Dispatches page calls by decription and does nothing unless classC and decription are
         * both non-empty. It returns the login host for GetEnterpPageDefaultDisplayHost, the last
         * email for GetLastestLoginEmail, and an empty string for everything else.
         */
        @JavascriptInterface
        public String DispatchFun(final String classC, String decription, final String args) {
            // login info carries tokens, keep them out of the log
            String logArgs = "SetUserIdAndUserToken".equals(decription) ? "***" : args;
            AppLog.debug("HTML", "--- ### HTJS, LOGIN , HTML - - - >>>>>>>>> CALL - - - >>>>>>>>> JS DispatchFun \n["
                    + classC + "::" + decription + "]" + "\nargs = " + logArgs);
            if (null != classC && (classC.length() > 0) && null != decription && (decription.length() > 0)) {
                switch (decription) {
                    case "SetUserIdAndUserToken": {
                        SetUserIdAndUserTokenImp(args);
                    }
                    break;

                    case "GetEnterpPageDefaultDisplayHost": {
                        // A custom host takes precedence over the default one.
                        if (FeatureFlags.hasCustomHost())
                            return FeatureFlags.getLoginHost();
                        return FeatureFlags.getDefaultHost();
                    }
                    case "startGoogleLogin": {
                        try {
                            JSONTokener jsonParser = new JSONTokener(args);
                            JSONObject googleLoginInfo = (JSONObject) jsonParser.nextValue();

                            // Both keys are required; a missing key is logged and nothing opens.
                            String googleLoginUrl = googleLoginInfo.getString("googleLoginUrl");
                            String callBackHost = googleLoginInfo.getString("casLoginUrl");

                            // redirectGoogleLogin later swaps this host into the callback URL.
                            if (loginWebView != null)
                                loginWebView.setTag(R.id.id_google_login_tag, callBackHost);

                            Activity cur_Activity = AppController.getInstance().getActivity();
                            CommonUtil.openLink(cur_Activity, googleLoginUrl, false);
                        } catch (Exception ex) {
                            AppLog.error("Login", ex.toString());

                        }
                    }
                    break;

                    case "GetLastestLoginEmail" : {
                        if(getUserEmail() == null)
                            return "" ;
                        return getUserEmail();
                    }

                    case "openWebPage" :
                    {
                        // The argument is shown in a web dialog on the main thread.
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                JSC_Util.showWebDialog(CommonUtil.getCurrentActivity(CommonUtil.optionOne), " ", args, null) ;
                            }
                        });
                    }
                    break ;
                    default:
                        break;
                }

            }
            return "";
        }

        /**
         * Takes the sign-in result from the page. The personal path needs a token, an email or
         * phone, and is_remember; it switches the login host if needed, signs the page out, and
         * stores the tokens and user fields. Once the service list for the region host loads, it
         * swaps the cloud module and checks the subscription. The enterprise path reloads the
         * service list first, then signs the page out, stores the tokens and ids, swaps the cloud
         * module and activates the licence.
         */
        void SetUserIdAndUserTokenImp(String strInfo) {
            try {
                AppController.getInstance().getSettings().setLoginExpired(false) ;
                JSONTokener jsonParser = new JSONTokener(strInfo);
                JSONObject userInfo = (JSONObject) jsonParser.nextValue();
                // The personal path is taken when enterprise support is off, when the token is
                // missing, or when is_enterprise is absent or not 1.
                if (!FeatureFlags.enterpriseEnabled || userInfo.isNull("access_token") || userInfo.isNull("is_enterprise")
                        || userInfo.getInt("is_enterprise") != 1) {

                    if (userInfo.isNull("access_token")
                            || (userInfo.isNull("user_email") && userInfo.isNull("userMobile"))
                            || userInfo.isNull("is_remember"))
                        return;
                    String loginHost = userInfo.getString("login_host");
                    if (!userInfo.isNull("individual_login_host")) {
                        loginHost = userInfo.getString("individual_login_host");
                    }
                    if (!JSC_Util.isSameServer(loginHost, FeatureFlags.getLoginHost())) {
                        FeatureFlags.changeLoginHost(loginHost, null);
                    }
                    FeatureFlags.saveLoginHost(loginHost);
                    if (loginWebView != null) {
                        // On the main thread the sign-in page is sent to the sign-out URL and
                        // hidden; the tokens are taken from userInfo below.
                        final String strLogout = ServiceConfigManager.getInstance().getUrl("fcp_user_signout_new");
                        loginWebView.setTag(strLogout);
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {

                            @Override
                            public void run() {
                                WebUtils.loadUrl(loginWebView, strLogout, true);
                                loginWebView.setTag(strLogout);
                                loginWebView.setVisibility(View.INVISIBLE);
                            }
                        });
                    }

                    if (!userInfo.isNull("access_token")) {
                        setAccessToken( userInfo.getString("access_token"));
                    }

                    setRefreshToken( userInfo.getString("refresh_token"));

                    if (!userInfo.isNull("user_email")) {
                        userEmail = userInfo.getString("user_email");
                    }

                    if (!userInfo.isNull("userMobile")) {
                        phone = userInfo.getString("userMobile");
                    }

                    if (!userInfo.isNull("login_host_name")) {
                        loginHostName = userInfo.getString("login_host_name");
                    }

                    if (!userInfo.isNull("lastlogintime")) {
                        lastLoginTime = userInfo.getString("lastlogintime");
                    }

                    if (!userInfo.isNull("region")) {
                        region = userInfo.getString("region");
                    }

                    // Region host order: region_apilist_host, then individual_login_host, then
                    // login_host, skipping empty values.
                    if (!userInfo.isNull("region_apilist_host") && !userInfo.getString("region_apilist_host").isEmpty()) {
                        regionApiHost = userInfo.getString("region_apilist_host");
                    } else if (!userInfo.isNull("individual_login_host") && !userInfo.getString("individual_login_host").isEmpty()) {
                        regionApiHost = userInfo.getString("individual_login_host");
                    } else {
                        regionApiHost = userInfo.getString("login_host");
                    }

                    // An empty region host ends the method here, without a reload or a
                    // subscription check.
                    if(!CommonUtil.isEmpty(regionApiHost)) {
                        ServiceConfigManager.getInstance().reloadServiceList(regionApiHost, new ResultCallback<Void, Void, Void>() {

                            @Override
                            public void onResult(boolean succeed, Void params1, Void params2, Void params3) {
                                switchCloudModule();
                                checkSubscription(true);
                            }
                        });
                        return;
                    }
                } else {
                    // Enterprise host order: region_apilist_host, then enterprise_login_host, then
                    // login_host.
                    if (!userInfo.isNull("region_apilist_host")
                            && !userInfo.getString("region_apilist_host").isEmpty()) {
                        regionApiHost = userInfo.getString("region_apilist_host");
                    } else if (!userInfo.isNull("enterprise_login_host")
                            && !userInfo.getString("enterprise_login_host").isEmpty()) {
                        regionApiHost = userInfo.getString("enterprise_login_host");
                    } else {
                        regionApiHost = userInfo.getString("login_host");
                    }
                    ServiceConfigManager.getInstance().reloadServiceList(regionApiHost, new ResultCallback<Void, Void, Void>() {

                        @Override
                        public void onResult(boolean succeed, Void params1, Void params2, Void params3) {
                            if (loginWebView != null) {
                                final String strLogout = ServiceConfigManager.getInstance().getUrl("fcp_user_signout_new");
                                loginWebView.setTag(strLogout);
                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {

                                    @Override
                                    public void run() {
                                        WebUtils.loadUrl(loginWebView, strLogout, true);
                                        loginWebView.setTag(strLogout);
                                        loginWebView.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }
                            // The fields are set one by one. An error part-way keeps those already
                            // set, and the flow continues.
                            try {
                                setAccessToken( userInfo.getString("access_token"));
                                setRefreshToken(userInfo.getString("refresh_token"));
                                if (!userInfo.isNull("user_email")) {
                                    userEmail = userInfo.getString("user_email");
                                }
                                if (!userInfo.isNull("lastlogintime")) {
                                    lastLoginTime = userInfo.getString("lastlogintime");
                                }
                                if (!userInfo.isNull("enterprise_id")) {
                                    enterpriseId = userInfo.getString("enterprise_id");
                                }
                                if (!userInfo.isNull("user_id")) {
                                    userId = userInfo.getString("user_id");
                                }
                                if (!userInfo.isNull("region")) {
                                    region = userInfo.getString("region");
                                }
                            } catch (Exception e) {
                                // incomplete user info is ignored
                            }
                            // Runs after the fields are set, whether or not all of them were
                            // present.
                            switchCloudModule();
                            activateCloudServices();
                        }
                    });
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Logs the text the page passes.
         */
        @JavascriptInterface
        public void logout(String strInfo) {
            AppLog.debug("HTML LOG", "--- ### HTJS, HTML LOGOUT ### --- " + strInfo);

            strInfo.contains("externalDispatchFun(\"ConnectedPDF\", \"SetUserIdAndUserToken\",");
        }
    }
}
