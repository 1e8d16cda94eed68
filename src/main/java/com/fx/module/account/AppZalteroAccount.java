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

import features.FeatureFlags;
import features.FileSupportChecker;
import subscription.BooleanCallback;
import subscription.SubscriptionLauncher;
import toast.ToastUtil;
import device.DeviceIdProvider;
import prompt.InputDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Account module: holds the signed-in user's tokens, profile and enterprise selection, and drives
 * the login, license and subscription checks that follow a sign-in or account switch.
 */
public class AppZalteroAccount extends AppModule.ModuleBase {
    private UIBaseBar toolBar;
    ToolbarItem headerItem;
    MenuGroup accountInfoView;
    private ViewGroup accountInfoContainer;
    IndentedMenuItem accountService;
    // 0: allowed, 1: no permission for this app, 2: device limit reached
    int licenseState;
    private int defaultCount = 3;
    boolean deleteAccountPending;
    BaseDialog dialog;
    private BaseDialog aboutDialog;
    BaseDialog loginDialog;
    private BaseDialog accountSwitchDialog;
    private BaseDialog activationDialog;
    private View activationView;
    private View accountSwitchView;
    private DefaultToolbar accountPage;
    private ToolbarItem accountToolbarItem;
    ToolbarItem backItem;
    private ToolbarItem loginCloseItem;
    private DefaultToolbar editorPage;
    ToolbarItem actionItem;
    String accessToken;
    private String refreshToken;
    String userId;
    String userEmail;
    private String userName;
    private String firstName;
    private String lastName;
    private String phone;
    private String avatarUrl;
    private String fullName;
    private String lastLoginTime;
    private String disabledFeatures;
    private String enterpriseSerialNumber;
    private String enterpriseId;
    private String region;
    private String regionApiHost;
    private String loginHostName;
    private ProgressDialog progressDialog;
    /**
     * Starts at 2, the same value as stateReady, so the module is treated as loaded until a load
     * is started.
     */
    int loadState = 2;
    private int envelopeStatus;
    private int cloudSpace;
    private int enterpriseType;
    private int esignSubscribeStatus;
    private int activationState;
    private final int defaultHeight = 20;
    private final int timeoutSeconds = 150;
    private int terminalStatus;

    WebView loginWebView = null;
    ProgressBar progressBar = null;
    private String planType = "";
    private String productId = "";
    private String pendingPassword = "";
    private int billingCycle = 1;
    private int channelTrialAccount;
    private String aiPlanType = "";
    private String aiExpirationDay = "";

    private List accountList = new ArrayList();
    private RelativeLayout container;
    private RelativeLayout headerLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout footerLayout;
    View accountViewFirst;
    View accountViewSecond;
    View accountViewThird;
    ThemedMenuItem accountInfo;
    View emptyView;
    View dividerView;
    private WebView webView;

    private AccountInfo selectedAccount;
    private AccountAdapter accountAdapter;

    private ActionHandler dataListener = new ActionHandler() {
        @Override
        public int handle(FmParams params,ResultCallback callback){
            switchCloudModule();
            return 0;
        }
    };
    AlertDialog subscribeDialog;


    private List deviceList = new ArrayList();

    /**
     * Posts to the main looper so that UI work started from background callbacks runs on the UI
     * thread.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());

    boolean isLoaded=false;

    /**
     * Shows the full-screen dialog first, and only starts a load if none has finished yet, so
     * repeated posts do not start a second load.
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

    ArrayList callbacks = new ArrayList();
    boolean hasPendingRefresh;
    /**
     * Load state codes; loadState is compared against these values.
     */
    private final int stateIdle = 0;
    private final int stateLoading = 1;
    private final int stateReady = 2;
    private final int stateError = 3;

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
    private String lastError ="";
    private long lastCheckTime = -1L;
    private AccountDraft accountDraft = new AccountDraft();

    public AppZalteroAccount() {
    }

    /**
     * Asks the server whether this device counts as an active terminal and reports the result
     * through terminalStatus (0 active, 1 and 2 mapped from server codes). With no configured URL
     * it reports 0 at once on the calling thread and makes no request.
     */
    final void checkTerminalActive(final ResultCallback callback) {
        String url = ServiceConfigManager.getInstance().getUrl("fcp_check_mobile_terminal_active");
        if (CommonUtil.isEmpty(url)) {
            terminalStatus = 0;
            if (callback != null)
                callback.onResult(true, 0, null, null);
            return;
        }
        // Reset before the async request, so a failed or empty response leaves the status at 0
        // rather than at a value from an earlier check.
        terminalStatus = 0;
        AppController.getInstance().getToolbar().runAsync(new Runnable() {
            @Override
            public void run() {
                // The token getter blocks, so this request must stay off the UI thread; runAsync
                // gives that.
                try {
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
                        // A "ret" that is not an integer makes this cast throw. The exception is
                        // caught below, so the status stays 0.
                        int ret = (Integer) result.get(
                                "ret");
                        // Any other ret value leaves terminalStatus at 0.
                        if (ret == 100000003)
                            terminalStatus = 2;
                        else if (ret == 100000006)
                            terminalStatus = 1;
                        else if (ret == 200)
                            terminalStatus = 0;
                    }
                    // Runs even when the response is empty, so the device list is refreshed after
                    // every check that does not throw.
                    loadDeviceList();
                } catch (Exception e) {
                }
                // Runs after both success and exception, so the progress dialog never stays up
                // because of a failed request. The callback always receives success=true; the
                // outcome is in the integer.
                dismissProgress();
                if (callback != null)
                    callback.onResult(true, terminalStatus, null, null);
            }
        });
    }

    /**
     * Rebuilds the login view up to three times: after the user state updates, after the feature
     * flags load, and at once if loading could not start. The view then reflects whichever data
     * arrives last.
     */
    final void refreshContentView() {
        updateUserState(new ResultHandlerBase<Void, Void, Void>() {
            @Override
            public void onResult(boolean success, Void unused1, Void unused2, Void unused3) {
                if (dialog != null) {
                    dialog.setContentView(getLoginView());
                }
                // Reopens the full-screen dialog only when a refresh was deferred before the user
                // state was known.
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
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null) {
                                    dialog.setContentView(getLoginView());
                                }
                            }
                        });
            }
        });
        // A false return means no callback will fire, so the view is rebuilt here directly to keep
        // it from staying stale.
        if (!flagLoaded) {
            if (dialog != null) {
                dialog.setContentView(getLoginView());
            }
        }
    }

    /**
     * Rebuilds accountList from the enterprise list endpoint and then adds a personal entry unless
     * personal login is blocked. Must run off the UI thread, because the request is synchronous;
     * the adapter update is posted back to the UI thread.
     */
    private void loadEnterprises() {
        try {
            // Cleared before the request, so a failed or empty response leaves only the personal
            // entry, if one is allowed.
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
                    boolean isBlockPersonalLogin = result.optBoolean("isBlockPersonalLogin");
                    // Stored so that the check below also works when this response failed, falling
                    // back to the last value saved.
                    AppController.getInstance().getPreferences().putBoolean("zaltero_hm_foxitaccout",
                            "sp_personal_lock", isBlockPersonalLogin);
                    JSONArray list = result.getJSONArray("list");
                    if (list.length() > 0) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.getJSONObject(i);
                            AccountInfo accountInfo = new AccountInfo();
                            // The enterprise id goes into the email field; an empty email is how
                            // onAccountSelected tells a personal account apart.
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

            // Marks as selected the enterprise whose id matches the current enterpriseId, and only
            // the first match.
            for (int i = 0; i < accountList.size(); i++) {
                AccountInfo accountInfo = (AccountInfo) accountList.get(i);
                if (accountInfo.email.equals(enterpriseId)) {
                    accountInfo.vip = true;
                      selectedAccount = accountInfo;
                    break;
                }

            }

            boolean isBlockPersonalLogin = AppController.getInstance().getPreferences().
                    getBoolean("zaltero_hm_foxitaccout", "sp_personal_lock", false);
            if (!isBlockPersonalLogin){
                AccountInfo personal = new AccountInfo();
                accountList.add(personal);
                // An empty enterpriseId means the personal account is in use, so the personal
                // entry is the selected one.
                if (CommonUtil.isEmpty(enterpriseId)){
                    personal.vip = true;
                    selectedAccount = personal;
                }
            }

            AppController.getInstance().getToolbar().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    // accountAdapter must be set before this runs; a null adapter throws here, and
                    // the exception is swallowed by the catch on the worker thread.
                    accountAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * After an enterprise sign-in, refreshes the license, subscription and both purchase statuses
     * in sequence, then acts on licenseState: 0 reports online, 1 shows a blocking permission
     * notice, 2 opens device management.
     */
    private void activateCloudServices() {
        // Runs synchronously so that licenseState is current before the chained callbacks read it.
        refreshLicenseInfo(accessToken, true);
        refreshSubscriptionInfo(new DM_Event.EventCallback() {
            @Override
            public void onEventDispatched(DM_Event event, final boolean success, int code) {
            PurchaseManager purchaseManager = PurchaseManager.getInstance();
            FeatureFlags.prepare();
            // Checks the PDF purchase first and the AI purchase second, so the account view is
            // built only after both results are known.
            purchaseManager.checkPurchaseStatus("mobilepdf", new DM_Event.EventCallback() {
                @Override
                public void onEventDispatched(DM_Event event, final boolean b2, int i) {
                    PurchaseManager.getInstance().checkPurchaseStatus("ai_assistant_android", new DM_Event.EventCallback() {
                        @Override
                        public void onEventDispatched(DM_Event event, final boolean b2, int i) {
                            if (licenseState == 0) {
                                reportOnlineState(accessToken, 1, null);
                                logClientAction();
                            } else if (licenseState == 1) {
                                AppController.getInstance().getToolbar().
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                final String info = String.format(
                                                        FmResource.getString(R.string.ac_login_perm_prompt),
                                                        AppController.getInstance().getVersionInfo().getAppName());

                                                final InputDialog inputDialog = new InputDialog(AppController.getInstance().getActivity());
                                                inputDialog.setTitle(FmResource.getStringWithDefault("", R.string.nui_warning));
                                                inputDialog.getTitleView().setVisibility(View.GONE);
                                                inputDialog.getMessageView().setText(info);

                                                inputDialog.getInputView().setVisibility(View.GONE);
                                                // No cancel by touching outside or by the back key;
                                                // the confirm button is the only way to close the
                                                // notice.
                                                inputDialog.getDialog().setCanceledOnTouchOutside(false);
                                                inputDialog.getDialog().setCancelable(false);
                                                inputDialog.show();

                                                inputDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        inputDialog.dismiss();
                                                    }
                                                });

                                            }
                                        });
                            } else if (licenseState == 2) {
                                AppController.getInstance().getToolbar().
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                        showManageDialog(new ResultCallback<Integer, Void, Void>() {
                                            @Override
                                            public void onResult(boolean success, Integer integer,
                                                                 Void unused1, Void unused2) {
                                                AppController.getInstance().getToolbar().runAsync(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // After the user manages devices, the license is
                                                        // re-read. If it drops to 1 (no permission), the
                                                        // login view is rebuilt from the updated user state.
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

                                                AppController.getInstance().getToolbar().
                                                        runOnUiThread(new Runnable() {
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
                                // While the login dialog is still open in the device-limit case,
                                // the common tail below is skipped; the manage-dialog callback
                                // handles the dismissal and the change notice instead.
                                if (loginDialog != null && loginDialog.isShowing()) {
                                    return;
                                }
                            }
                            AppController.getInstance().getToolbar().runOnUiThread(new Runnable() {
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
     * Switches to selectedAccount: it resets plan, trial and license to free defaults, reloads the
     * service list for the stored region host, then runs either the personal subscription check or
     * the enterprise activation. selectedAccount must not be null.
     */
    private void onAccountSelected() {
        AppLog.debug("jdoe", "selected account : " + selectedAccount.name);

        showProgressDialog();
        AppController.getInstance().getBookmarkMgr().sendMessage("msg_cloud_document_reset",null,null);
        boolean isUserAccount = CommonUtil.isEmpty(selectedAccount.email);
        enterpriseType = selectedAccount.type;

        // Reset before the async checks, so no paid state from the previous account carries over
        // if a check fails.
        AppController.getInstance().getSettings().setPlanType("Free");
        AppController.getInstance().getSettings().setTrialDays(-1);
        AppController.getInstance().getSettings().setLicenseValid(false);

        if (isUserAccount) {
            enterpriseId = "";
            regionApiHost = AppController.getInstance().
                    getPreferences().getString("zaltero_hm_foxitaccout", "sp_region_apilist_host", "");
            ServiceConfigManager.getInstance().reloadServiceList(regionApiHost, new ResultCallback<Void, Void, Void>() {
                @Override
                public void onResult(boolean success, Void unused1, Void unused2, Void unused3) {
                    AppController.getInstance().getToolbar().runAsync(new Runnable() {
                        @Override
                        public void run() {
                            checkSubscription(true);
                            AppController.getInstance().getBookmarkMgr().sendMessage("UpdateCDSpace",null,null);
                            dismissProgress();
                        }
                    });
                }
            });
        }
        else{
            enterpriseId = selectedAccount.email;
            regionApiHost = AppController.getInstance().
                    getPreferences().getString("zaltero_hm_foxitaccout", "sp_region_apilist_host", "");
            ServiceConfigManager.getInstance().reloadServiceList(regionApiHost, new ResultCallback<Void, Void, Void>() {
                @Override
                public void onResult(boolean success, Void unused1, Void unused2, Void unused3) {
                    AppController.getInstance().getToolbar().runAsync(new Runnable() {
                        @Override
                        public void run() {
                            activateCloudServices();
                            AppController.getInstance().getBookmarkMgr().sendMessage("UpdateCDSpace",null,null);
                            dismissProgress();
                        }
                    });
                }
            });
        }
    }

    /**
     * Refreshes profile and subscription, then waits for the trial status before reporting online.
     * If no subscription is active, it opens the purchase flow and refreshes the view after the
     * purchase statuses return.
     */
    private void checkSubscription(final boolean showSuccessToast) {
        loadUserProfile(accessToken);
        refreshSubscriptionInfo(new DM_Event.EventCallback() {
            @Override
            public void onEventDispatched(DM_Event event, final boolean b, int i) {
            try {
                // The latch makes this callback wait until the trial refresh finishes; it must not
                // run on the UI thread, or it could deadlock if the trial callback is posted
                // there. If refreshTrialStatus never calls back, this thread waits forever.
                final CountDownLatch latch = new CountDownLatch(1);
                TrialManager trialManager = (TrialManager) AppController.getInstance().findModule("Zaltero_IAP");
                trialManager.refreshTrialStatus(new BooleanCallback() {
                    @Override
                    public void onResult(boolean b) {
                        latch.countDown();
                    }
                });
                latch.await();
            }catch (Exception e){
                e.printStackTrace();
            }
                reportOnlineState(accessToken, 1, null);

                AppController.getInstance().getToolbar().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!FeatureFlags.isFeatureDisabled() && showSuccessToast) {
                            AppController.getInstance().getResources();
                            ToastUtil.showToast(AppController.getInstance().getContext().getString(R.string.cloud_confirmauthsuccess));
                        }

                        if (loginDialog != null && loginDialog.isShowing()) {
                            loginDialog.dismiss();
                        } else {
                            if (dialog != null) {
                                dialog.setContentView(getLoginView());
                            }
                        }

                        if (!FeatureFlags.isSubscriptionActive()) {
                            SubscriptionLauncher.launch(AppSku.ZALTERO_SUBSCRIBE_MOBILE, true, false, new ResultHandlerBase() {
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
                                                // The pending refresh is cleared only when a token
                                                // exists, so a signed-out state keeps the deferred
                                                // refresh.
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
        // Blocking token read: this handler must be invoked off the UI thread.
        String token = getInstance().getAccessTokenBlocking();
        if (CommonUtil.isEmpty(token))
            return;
        ServiceConfigManager.getInstance().reloadServiceList(regionApiHost, new ResultCallback<Void, Void, Void>() {
            @Override
            public void onResult(boolean success, Void unused1, Void unused2, Void unused3) {
            AppController.getInstance().getToolbar().
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        String dmsApiUrl = ServiceConfigManager.getInstance().
                                getThirdApiUrl(regionApiHost, "fcp_zaltero_dms_api_url") ;
                        AppLog.debug("jdoe", "!!!!! RegionApilist_host : " + regionApiHost + ", apiUrl: " + dmsApiUrl);
                        if (CommonUtil.isEmpty(dmsApiUrl) && FileSupportChecker.isSupported()) {
                            AppLog.debug("jdoe", " !!!!! Change to Zaltero Cloud Documents module");
                            // Unloaded before removal, and the new provider is added before
                            // loadModule and onAppReady, so the controller knows about it when it
                            // starts.
                            AppController.getInstance().findModule("Zaltero Cloud Documents").unloadModule();
                            AppController.getInstance().removeModule(AppController.getInstance().findModule("Zaltero Cloud Documents"));
                            CmisCloudProvider cloudProvider = new CmisCloudProvider();
                            AppController.getInstance().addModule(cloudProvider);
                            cloudProvider.loadModule();
                            cloudProvider.onAppReady();
                            AppController.getInstance().getEventMgr().
                                    notifyAccountChanged(userEmail, userId, accessToken);
                        } else if (!CommonUtil.isEmpty(dmsApiUrl) && !FileSupportChecker.isSupported()) {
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
     * Reads the saved email from loadString first, and falls back to getString with defaultValue
     * only when that is empty. The key parameter is not used; the preference key is fixed.
     */
    private String loadSavedEmail(String key, String defaultValue) {
        String savedEmail = AppController.getInstance().getPreferences().loadString(
                "zaltero_hm_foxitaccout", "zaltero_hm_email", "");
        if (CommonUtil.isEmpty(savedEmail))
            savedEmail = AppController.getInstance().getPreferences().getString(
                    "zaltero_hm_foxitaccout", "zaltero_hm_email",defaultValue);
        return savedEmail;
    }
}
