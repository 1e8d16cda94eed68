package com.fx.module.account;

import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.module.AppController;
import app.module.AppModule;
import billing.ProductUtil;
import app.billing.TrialManager;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.iab.AppSku;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;
import config.FeatureFlags;
import dialog.BaseDialog;
import app.dispatch.ActionHandler;
import java.util.List;
import java.util.Locale;
import app.menu.IndentedMenuItem;
import app.menu.MenuGroup;
import app.net.download.WebUtils;
import subscribe.BooleanCallback;
import subscribe.SubscribeHelper;
import theme.ThemeUtil2;
import toast.ToastUtil;
import toolbar.DefaultToolbar;
import app.ui.support.CommonUtil;

/**
 * Account module that keeps the signed-in user's profile, enterprise activation, e-sign, AI and
 * plan state in memory, mirrored from the "zaltero_hm_foxitaccout" preference file. Most checks read
 * these cached fields rather than asking a server.
 */
public class AppZalteroAccount extends AppModule.ModuleBase {

    /**
     * clear() resets to empty strings, not null, so calls like planId.equals(...) in isYearlyPlan
     * keep working after logout.
     */
    class SubscriptionPlan {
        String planName = "";
        String planId = "";

        public void clear() {
            planName = "";
            planId = "";
        }
    }

    class DeviceInfo {
        public String createdTime;
        public String deviceId;
        public String deviceName;
    }

    private String region;
    private ProgressDialog progressDialog;
    WebView loginWebView = null;
    private RelativeLayout container;
    private ViewGroup accountInfoContainer;
    private RelativeLayout headerLayout;
    private RelativeLayout footerLayout;
    private RelativeLayout contentLayout;
    MenuGroup accountInfoView;
    String userId;
    String accessToken;
    String userEmail;
    private String userName;
    private String firstName;
    private String lastName;
    private String fullName;
    private String phone;
    private String avatarUrl;
    private String loginHostName;
    private String lastLoginTime;
    private String pendingPasswordRaw = "";
    private String productIdRaw = "";
    private String planTypeRaw = "";
    private int billingCycleRaw = 1;
    int loadState = 2;
    ToolbarItem backItem;
    ToolbarItem headerItem;
    private ToolbarItem accountToolbarItem;
    private DefaultToolbar editorPage;
    BaseDialog dialog;
    BaseDialog loginDialog;
    View emptyView;
    View accountViewFirst;
    View accountViewSecond;
    View accountViewThird;
    IndentedMenuItem accountService;
    private AccountInfo selectedAccount;
    private WebView webView;
    int enterpriseActivated;
    private String enterpriseId;
    private String enterpriseSerialNumber;
    private int enterpriseType;
    private int maxActivations;
    private int esignSubscribeType;
    private String disabledFeatures;
    private final int maxActivationsRaw;
    private String aiExpirationDay = "";
    private String aiPlanType = "";
    private int channelTrialAccount;
    private int cloudSpace;
    private List accountList;
    private ActionHandler dataListener;
    private View activationView;
    private int envelopeStatus;
    private String regionApiHost;
    private int esignSubscribeStatus;
    boolean pendingRefresh;
    final Runnable refreshTask;
    private SubscriptionPlan subscriptionPlan;

    @Override
    public boolean loadModule() {

        // Cached account state is restored from preferences. The defaults describe "no data": -1
        // for unknown enterprise and e-sign states, "us" for the region, and 20 for cloud space.
        accessToken = loadAccessToken();
        userName = AppController.getInstance().getPreferences().getString(
                "zaltero_hm_foxitaccout", "zaltero_hm_username", "");
        userId = AppController.getInstance().getPreferences().getString(
                "zaltero_hm_foxitaccout", "zaltero_hm_user_id", "");
        userEmail = loadAccountPref(
                "zaltero_hm_email", "");
        phone = AppController.getInstance().getPreferences().getString(
                "zaltero_hm_foxitaccout", "zaltero_hm_phone", "");
        firstName = AppController.getInstance().getPreferences().getString(
                "zaltero_hm_foxitaccout", "zaltero_hm_firstname", "");
        lastName = AppController.getInstance().getPreferences().getString(
                "zaltero_hm_foxitaccout", "zaltero_hm_lastname", "");
        avatarUrl = loadAccountPref("zaltero_hm_avatar", "");
        fullName = AppController.getInstance().getPreferences().getString(
                "zaltero_hm_foxitaccout", "zaltero_hm_fullname", "");
        loginHostName = AppController.getInstance().getPreferences().getString(
                "zaltero_hm_foxitaccout", "zaltero_hm_login_host_name", "");
        lastLoginTime = AppController.getInstance().getPreferences().getString(
                "zaltero_hm_foxitaccout", "zaltero_hm_last_login_time", "");

        enterpriseId = AppController.getInstance().getPreferences().getString(
                "zaltero_hm_foxitaccout", "sp_enterpriseId", "");
        enterpriseType = AppController.getInstance().getPreferences().getInt(
                "zaltero_hm_foxitaccout", "sp_enterprise_type", -1);
        enterpriseActivated = AppController.getInstance().getPreferences().getInt(
                "zaltero_hm_foxitaccout", "sp_enterprise_activated", 1);
        enterpriseSerialNumber = AppController.getInstance().getPreferences().getString(
                "zaltero_hm_foxitaccout", "sp_enterprise_sn", "");
        region = AppController.getInstance().getPreferences().getString(
                "zaltero_hm_foxitaccout", "sp_region", "us");
        regionApiHost = AppController.getInstance().getPreferences().getString(
                "zaltero_hm_foxitaccout", "sp_region_apilist_host", "");
        esignSubscribeStatus = AppController.getInstance().getPreferences().getInt(
                "zaltero_hm_foxitaccout", "sp_esign_subscribe_status", -1);
        esignSubscribeType = AppController.getInstance().getPreferences().getInt(
                "zaltero_hm_foxitaccout", "sp_esign_subscribe_type", -1);
        envelopeStatus = AppController.getInstance().getPreferences().getInt(
                "zaltero_hm_foxitaccout", "sp_esign_envelop_status", -1);
        disabledFeatures = AppController.getInstance().getPreferences().getString(
                "zaltero_hm_foxitaccout", "ac_disable_features", "");
        cloudSpace = AppController.getInstance().getPreferences().getInt(
                "zaltero_hm_foxitaccout", "sp_ac_cloud_space", 20);
        aiPlanType = AppController.getInstance().getPreferences().getString(
                "zaltero_hm_foxitaccout", "sp_ai_subscribe_type", "");
        aiExpirationDay = AppController.getInstance().getPreferences().getString(
                "zaltero_hm_foxitaccout", "sp_ai_expiration_day", "");
        channelTrialAccount = AppController.getInstance().getPreferences().getInt(
                "zaltero_hm_foxitaccout", "sp_channel_trial_account", 0);
        container = (RelativeLayout) View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.old_70100_hm_zaltero_account_login_root, null);
        contentLayout = (RelativeLayout) container.findViewById(R.id.account_login_content);
        loginWebView = null;
        // Holds the account information rows. Its divider settings are applied once, before
        // initViews fills it.
        accountInfoView = new MenuGroup(0, "");
        accountInfoView.setDividerVisible(false);
        accountInfoView.setShowDivider(true);
        initViews();
        activationView = View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.nui_activation_manager, null);
        registerListeners();

        if (CommonUtil.isEmpty(accessToken)) {
            loadState = 2;
        }
        // The logged-in flag is always cleared on load, even when a stored token exists. Other
        // code must set it again once the session is confirmed.
        AppController.getInstance().getSettings().setLoggedIn(false);

        ServiceConfigManager.getInstance().reloadServiceList(null,
                new ResultHandlerBase<Void, Void, Void>() {

                    @Override
                    public void onResult(boolean ret, Void paramT2, Void paramT3, Void paramT4) {
                        if (!ret) {
                            loadState = 2;
                        } else {
                            onAccountReady();
                        }
                        // This token check runs whether or not the service list reload succeeded,
                        // so a failed reload still loads the third-party API list for a signed-in
                        // user.
                        if (!CommonUtil.isEmpty(accessToken)) {
                            try {
                                // The region host is read from preferences again inside the
                                // callback instead of reusing the value loaded above. A host
                                // written while the service list was reloading is therefore the
                                // one used.
                                regionApiHost = AppController.getInstance().getPreferences().getString(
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
                            // Only in the store version, a start with no access token also turns
                            // automatic login off.
                            if (AppController.getInstance().getVersionInfo().isStoreVersion()) {
                                if (AppController.getInstance().getSettings().isAutoLoginEnabled()) {
                                    AppController.getInstance().getSettings().setAutoLoginEnabled(false);
                                }
                            }

                        }
                    }
                });
        // Registered under "check_change_dms". unloadModule removes the same key, so the two names
        // must stay identical.
        AppController.getInstance().getBookmarkMgr().registerHandler("check_change_dms", dataListener);
        return true;
    }

    public boolean isPaidAccount() {
        return isAccountFeatureEnabled();
    }

    public boolean isEduAccount() {
        return AppController.getInstance().getPreferences().getBoolean("zaltero_hm_foxitaccout", "zaltero_cn_edu_account", false);
    }

    /**
     * Any positive value counts, including 2, which isChannelTrialOnly singles out.
     */
    public boolean hasChannelTrial() {
        return channelTrialAccount > 0;
    }

    /**
     * Subscribe statuses 1 and 3 count as subscribed. With checkEnvelope, only an envelope status
     * of exactly 0 excludes the user, so the unloaded default of -1 still passes.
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
     * The order of checks matters. An expired-only channel trial (value 2) is refused before the
     * paid-feature check, so it blocks even an account with features enabled. Every path either
     * calls the callback or hands it to a task that does.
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
                // A user with no enterprise and no enabled features is sent into the purchase
                // flow, which receives the callback.
                SubscribeHelper.startSubscribe(CommonUtil.getSource(CommonUtil.DEFAULT_SOURCE),
                        AppSku.ZALTERO_SUBSCRIBE_MOBILE, callback);
            } else {
                // Activation state 0 is allowed even when offline. The network toast is only
                // informational, and the callback still receives true.
                if (enterpriseActivated == 0) {
                    if (!WebUtils.isNetworkAvailable()) {
                        AppController.getInstance().refreshNetworkState();
                        ToastUtil.show(FmResource.getString(R.string.nui_internet_connection_err));
                    }
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else if (enterpriseActivated == 2) {
                    AppController.getInstance().getToolbar()
                            .runTask(new RestoreAccountTask(this, callback));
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
        // The enterprise state depends only on whether an enterprise id is stored, not on
        // activation. isNotEnterprise is its exact negation.
        return !CommonUtil.isEmpty(enterpriseId);
    }

    /**
     * Same decision order as checkSubscribe, but it never starts a purchase or shows the revoked
     * dialog. It still shows the trial-expired dialog for a channel trial value of 2. State 2
     * reloads through ReloadAccountTask instead of RestoreAccountTask.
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
                        AppController.getInstance().refreshNetworkState();
                        ToastUtil.show(FmResource.getString(R.string.nui_internet_connection_err));
                    }
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else if (enterpriseActivated == 2) {
                    AppController.getInstance().getToolbar()
                            .runTask(new ReloadAccountTask(this, callback));
                } else {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }
        }
    }

    /**
     * This also refreshes the planTypeRaw cache as a side effect. An empty plan type counts as
     * free, and the comparison with "Free" is case-sensitive.
     */
    public boolean isFreePlan() {
        planTypeRaw = AppController.getInstance().getSettings().getPlanType();
        return CommonUtil.isEmpty(planTypeRaw) || planTypeRaw.equals("Free");
    }

    public void resetAccount() {
        updateUserState(null);

    }

    void onAccountReady() {

    }

    public boolean isNotEnterprise(){
        return CommonUtil.isEmpty(enterpriseId);
    }

    public void logout() {
        // The email is captured before the fields are cleared because the UI-thread runnable below
        // runs later. It uses the captured value to decide whether a user was actually signed in
        // before firing onUserChanged.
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
        // The billing cycle resets to -1 here, while a fresh instance starts at 1. Code comparing
        // against either value must accept both.
        billingCycleRaw = -1;
        // After logout enterpriseActivated is 1, the same default that loadModule reads. With an
        // empty enterpriseId, checkSubscribe never reaches the activation branch.
        enterpriseActivated = 1;
        enterpriseId = "";
        enterpriseSerialNumber = "";
        region = "us";
        regionApiHost = "";
        maxActivations = 3;
        disabledFeatures = "";
        aiPlanType = "";
        aiExpirationDay = "";
        cloudSpace = 20;
        // subscriptionPlan and accountList are dereferenced here without null checks, so both must
        // be assigned before logout can be called.
        subscriptionPlan.clear();
        channelTrialAccount = 0;
        webView = null;
        ServiceConfigManager.getInstance().removeThirdApis(regionApiHost);
        setAccessToken(null);
        setRefreshToken(null);
        if (FeatureFlags.isCookieClearEnabled()) {
            CookieManager.getInstance().removeAllCookie();
        }
        AppController.getInstance().getSettings().setProductId("");
        // The plan type is set to "Free" rather than cleared, so isFreePlan() returns true right
        // after logout either way.
        AppController.getInstance().getSettings().setPlanType("Free");
        AppController.getInstance().getSettings().setExpireTime("");
        AppController.getInstance().getSettings().setOrderId("");
        AppController.getInstance().getSettings().setLoggedIn(false);
        AppController.getInstance().getPreferences()
                .putBoolean("zaltero_hm_foxitaccout", "zaltero_cn_edu_account", false);
        AppController.getInstance().getPreferences()
                .putBoolean("zaltero_hm_foxitaccout", "zaltero_cn_carsi_account", false);
        AppController.getInstance().getPreferences()
                .putBoolean("zaltero_hm_foxitaccout", "sp_personal_lock", false);
        saveAccount();
        saveSubscribeStatus(-1, -1, -1);
        AppController.getInstance().getPreferences()
                .putBoolean("zaltero_hm_foxitaccout", "sp_channel_trials_expired_dialog_showed", false);
        accountList.clear();
        selectedAccount = null;
        AppController.getInstance().getToolbar().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The user-changed event only fires when an account with an email was signed in,
                // so logging out while already signed out only refreshes the view.
                if (!CommonUtil.isEmpty(email)) {
                    AppController.getInstance().getEventMgr().onUserChanged("", "", "");
                }
                refreshAccountView();
            }
        });
    }

    /**
     * Exact, case-sensitive match on the plan id from the settings.
     */
    public boolean isIndividualProPlan() {
        return AppController.getInstance().getSettings().getPlanId()
                .equals("pdf_editor_ps_individual_pro");
    }

    public boolean isMobilePdfProduct() {
        // The emptiness check comes first so the string switch below only ever sees a non-empty
        // id.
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
     * An empty id is rejected here before ProductUtil is consulted.
     */
    public boolean isRecognizedProduct() {
        if (CommonUtil.isEmpty(productIdRaw)) {
            return false;
        }

        return ProductUtil.isSupportedProduct(productIdRaw);
    }

    @Override
    public boolean unloadModule() {
        // This must match the key registered in loadModule.
        AppController.getInstance().getBookmarkMgr().unregisterHandler("check_change_dms");
        return true;
    }

    @Override
    public void updateTheme() {
        getSubscriptionsView().findViewById(R.id.editor_subscribe_sp_free).setBackgroundResource(ThemeUtil2.isNightMode()
                ? R.drawable.shape_editor_sp_night
                : R.drawable.shape_editor_sp);
        getSubscriptionsView().findViewById(R.id.ai_subscribe_sp_free).setBackgroundResource(ThemeUtil2.isNightMode() ? R.drawable.shape_ai_sp_night : R.drawable.shape_ai_sp);
        // The three account views mirror each other, and every change here is applied to all three
        // so they stay in sync.
        accountViewFirst.findViewById(R.id.tv_name).setBackground(FmResource.getDrawable(R.drawable.shape_account_oval_bg));
        accountViewSecond.findViewById(R.id.tv_name).setBackground(FmResource.getDrawable(R.drawable.shape_account_oval_bg));
        accountViewThird.findViewById(R.id.tv_name).setBackground(FmResource.getDrawable(R.drawable.shape_account_oval_bg));
        // Without a token, every account view shows the signed-out icon. With a token but no
        // email, the signed-in icon is shown. Otherwise the email's first letter replaces the
        // icon.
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
                // INVISIBLE rather than GONE keeps the icon's layout space, so the initial letter
                // appears in the same spot the icon occupied.
                accountViewFirst.findViewById(R.id.iv_account).setVisibility(View.INVISIBLE);
                accountViewSecond.findViewById(R.id.iv_account).setVisibility(View.INVISIBLE);
                accountViewThird.findViewById(R.id.iv_account).setVisibility(View.INVISIBLE);
                // The branch above guarantees a non-empty email, so taking the first character is
                // in range. Locale.ROOT keeps the uppercase letter the same regardless of device
                // language.
                String upper = getUserEmail().substring(0, 1).toUpperCase(Locale.ROOT);
                ((TextView) accountViewFirst.findViewById(R.id.tv_name)).setText(upper);
                ((TextView) accountViewSecond.findViewById(R.id.tv_name)).setText(upper);
                ((TextView) accountViewThird.findViewById(R.id.tv_name)).setText(upper);
            }
        }
    }

    /**
     * Only these three exact codes are recognized. Everything else returns false.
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

    void dismissLoginDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissDialog();
        }
    }

    public boolean isIapActive() {
        // The IAP module may not be loaded, in which case this returns false.
        TrialManager trialManager = (TrialManager) AppController.getInstance().findModule("Zaltero_IAP");
        if (trialManager != null) {
            Long startTime = trialManager.getTrialStartTime(AppZalteroAccount.getInstance().getAccountKey(), "20260600");
            // A start time of 0 means no trial start is recorded. Otherwise the trial counts only
            // while CommonUtil.isWithinPeriod accepts the start time.
            if (startTime != 0L && CommonUtil.isWithinPeriod(startTime)) return true;
        }
        return false;
    }

    void dismissProgress() {
        // The check-and-dismiss runs on the UI thread, so this method can be called from any
        // thread.
        AppController.getInstance().getToolbar().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * True only in subscription builds and only for the exact plan id "mobile-yearly".
     */
    public boolean isYearlyPlan() {
        return FeatureFlags.isSubscriptionBuild() && subscriptionPlan.planId.equals("mobile-yearly");
    }

    public int getCloudSpace() {
        return cloudSpace;
    }

    public void redirectGoogleLogin(String url) {
        // Nothing happens unless one of the two login dialogs is showing, so a late redirect after
        // the dialog closes is ignored.
        if ((dialog == null || !dialog.isShowing()) && (loginDialog == null || !loginDialog.isShowing())) {
            return;
        }
        if (loginWebView != null) {
            String ids_url = (String) loginWebView.getTag(R.id.id_google_login_tag);
            if(!CommonUtil.isEmpty(ids_url)) {
                // The fixed callback prefix is swapped for the URL stored on the web view's tag,
                // and the rest of the incoming URL is kept. If no tag is stored, nothing is
                // loaded.
                url = url.replace("fxeditorlogin://us.loginservice.example/google", ids_url);
                WebUtils.loadUrl(loginWebView, url, true);
            }
        }
    }
}
