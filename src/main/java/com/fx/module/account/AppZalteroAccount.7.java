package com.fx.module.account;

import android.app.ProgressDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import dialog.BaseDialog;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.SystemUiHelper;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.iab.AppSku;
import com.fx.module.cpdf.CTP_ToolHandler;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;

import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.menu.ThemedMenuItem;

import java.net.URL;

import app.module.AppController;
import app.module.AppModule;

import app.billing.TrialManager;
import app.ui.support.CommonUtil;
import features.FeatureFlags;
import app.log.AppLog;
import app.net.download.HttpUtil;
import purchase.BooleanCallback;
import purchase.SubscriptionHelper;
import sync.CompletionLatch;
import theme.ThemeHelper;

import pages.DefaultToolbar;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AppZalteroAccount extends AppModule.ModuleBase {

    private DefaultToolbar accountPage;
    private DefaultToolbar editorPage;
    MenuGroup accountInfoView;
    private WebView webView;
    private View activationView;
    ThemedMenuItem accountInfo;
    ToolbarItem backItem;
    ToolbarItem headerItem;
    ToolbarItem actionItem;
    BaseDialog dialog;
    String accessToken;
    private String refreshToken;
    boolean isLoaded;
    private int channelTrialAccount;
    private String enterpriseId;
    String userId;
    private String firstName;
    private String lastName;
    private String fullName;

    private String disabledFeatures;
    private RelativeLayout contentLayout;
    private UIBaseBar topBar;
    private RelativeLayout footerLayout;
    private RelativeLayout headerLayout;
    private ViewGroup accountInfoContainer;
    private ProgressDialog progressDialog;
    WebView loginWebView = null;
    private String loginHostName;
    ProgressBar progressBar = null;

    int enterpriseActivated;
    private String planType = "";
    private String productId = "";
    private String pendingPassword = "";
    private int billingCycle = 1;
    private String aiPlanType = "";
    private String aiExpirationDay = "";
    private String lastLoginTime;


    // Returns 0 when the subscription check ran, 8 when it failed.
    int checkSubscription(String token) {
        try {
            AppLog.info("--cpdf", "token:" + (CommonUtil.isEmpty(token) ? "empty" : "set"));
            AppLog.info("--cpdf", "userId:" + userId);

            // Blocks this thread until the subscription query calls back, so this method must
            // never be called on the UI thread, and a query that never calls back leaves it
            // waiting forever.
            final CompletionLatch lockDestructInfoGetCallback = new CompletionLatch();
            FeatureFlags.init();
            // When subscriptions are disabled, no query is made and the method returns 0 at once
            // without waiting.
            if (!FeatureFlags.isSubscriptionDisabled()) {
                SubscriptionHelper.querySubscription(AppSku.ZALTERO_SUBSCRIBE_MOBILE, false, false, new ResultHandlerBase() {
                    @Override
                    public void onResult(boolean success, Object res, Object state, Object stateTs) {
                        lockDestructInfoGetCallback.countDown();
                    }
                });
                lockDestructInfoGetCallback.await();
            }
            // Returns 0 whenever no exception is thrown, whether or not the subscription query ran
            // or succeeded; the query result itself is ignored here.
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including an interrupted wait on the latch, is reported as code 8.
            return 8;
        }
    }


    /**
     * Runs on the background handler and reports the given online state for this device's app ID;
     * a null token falls back to the stored access token.
     */
    void reportOnlineState(final String token, final int state, final ResultCallback cb) {
        AppController.getInstance().getToolbar().postToBackground(new Runnable() {
            @Override
            public void run() {
                String userToken = token;
                if (userToken == null) {
                    userToken = getAccessToken();
                }
                // With no token the user is offline, so nothing is sent and the callback still
                // reports success with result 0.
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
                    // A one-element array so the anonymous callback below can store the app ID it
                    // receives.
                    String appId[] = new String[]{CTP_ToolHandler.getAccountToken()};
                    // If no app ID exists yet, wait until registration finishes and supplies one;
                    // this blocks the background thread until onRegistered is called.
                    if (CommonUtil.isEmpty(appId[0])) {
                        CompletionLatch lockReportGetCallback = new CompletionLatch();
                        CTP_ToolHandler.registerUiCallback(new CTP_ToolHandler.RegisterCallback() {
                            @Override
                            public void onRegistered() {
                                appId[0] = (CTP_ToolHandler.getAccountToken());
                                lockReportGetCallback.countDown();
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
                        // The callback receives whatever HttpUtil stored in result.mResult; the
                        // cast fails with a ClassCastException if that value is not an Integer,
                        // which lands in the catch below.
                        cb.onResult(true, (Integer) result.mResult, null, null);
                    }
                } catch (Exception e) {
                    if (cb != null) {
                        // Any failure while building or sending the request is reported as (false,
                        // 404) and stops before the reply is parsed.
                        cb.onResult(false, 404, null, null);
                    }
                    e.printStackTrace();
                    return;
                }

                // Parse failures, such as a reply that is not a JSON object or has no "message"
                // key, are dropped without effect.
                try {
                    if (!CommonUtil.isEmpty(res)) {
                        JSONTokener jsonParser = new JSONTokener(res);
                        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                        // The first check is redundant once the message equals "APP_IS_NOT_EXIST";
                        // together they act only on that message.
                        if (!jsonObject.getString("message").equals("TOKEN_ERROR")
                                && "APP_IS_NOT_EXIST".equals(jsonObject.getString("message"))) {
                            //cAppID反注册
                            AppController.getInstance().getToolbar().postToUi(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing callbacks and then re-registering on a later UI
                                    // post makes a fresh app ID registration after the server no
                                    // longer knows the old one.
                                    CTP_ToolHandler.clearUiCallbacks();
                                    AppController.getInstance().getToolbar().postLater(new Runnable() {
                                        @Override
                                        public void run() {
                                            CTP_ToolHandler.registerUiCallback(null);
                                        }
                                    });
                                }
                            });
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public String getName() {
        return "ZalteroAccount";
    }

    /**
     * Rebuilds the whole account view on the UI thread from the current fields and stored
     * settings; safe to call from any thread.
     */
    public void refreshAccountView() {
        AppController.getInstance().getToolbar().postToUi(new Runnable() {
            @Override
            public void run() {
                updateTheme();
                updateDiscoverInfo();
                if (dialog != null) {
                    // isLoaded is a one-shot flag: when set, the editor page is shown once and the
                    // flag is cleared, so later refreshes return to the account page.
                    if (isLoaded) {
                        isLoaded = false;
                        // Detach first because a view can only have one parent, and the page may
                        // still be attached from an earlier showContent.
                        CommonUtil.removeViewFromParent(editorPage.getContentView());
                        dialog.showContent(editorPage.getContentView());
                        if (ThemeHelper.getCustomStatusBarColor() != null) {
                            SystemUiHelper.getInstance().setStatusBarColor(dialog.getWindow(), ThemeHelper.getCustomStatusBarColor());
                        }
                    } else {
                        ThemeHelper.getCustomStatusBarColor();
                        SystemUiHelper.getInstance().setStatusBarColor(dialog.getWindow(), ThemeHelper.getAttrColor(R.attr.theme_color_background_b1_white));
                        CommonUtil.removeViewFromParent(accountPage.getContentView());
                        dialog.showContent(accountPage.getContentView());
                    }
                }

                // Plan fields are reloaded from settings on every refresh, so the values below
                // always reflect the latest stored state.
                productId = AppController.getInstance().getSettings().getProductId();
                planType = AppController.getInstance().getSettings().getPlanType();
                billingCycle = AppController.getInstance().getSettings().getBillingCycle();
                pendingPassword = AppController.getInstance().getSettings().getPendingPassword();

                if (accountInfoContainer != null) {

                    // Despite the name, isLogin is true when there is no access token, that is,
                    // when the login prompt must be shown.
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

                    TextView emailTextView = getInfoView().findViewById(R.id.user_info_email);
                    String userName = getUserName();
                    if (!CommonUtil.isEmpty(userName)) {
                        emailTextView.setText(userName);
                    } else {
                        emailTextView.setText(getDisplayName());
                    }

                    AppCompatTextView lastLoginTextView = getInfoView().findViewById(R.id.user_info_login_time);
                    lastLoginTextView.setText(lastLoginTime != null ? lastLoginTime : "");
                    lastLoginTextView.setAutoSizeTextTypeUniformWithConfiguration(5, 100, 1, TypedValue.COMPLEX_UNIT_DIP);

                    View mEditorSubcribedRl = getSubscriptionsView().findViewById(R.id.user_info_editor_subscribe_rl);

                    // Enterprise or channel-trial accounts with a token get the embedded
                    // management web view instead of the personal plan details.
                    if ((!CommonUtil.isEmpty(enterpriseId) || channelTrialAccount > 0) && !CommonUtil.isEmpty(accessToken)) {
                        getSubscriptionsView().findViewById(R.id.user_info_personal_content).setVisibility(View.GONE);
                        getSubscriptionsView().findViewById(R.id.user_info_personal_content_free).setVisibility(View.GONE);
                        getInfoView().findViewById(R.id.account_info_see_offers).setVisibility(View.GONE);
                        getInfoView().findViewById(R.id.user_info_enterprise_content).setVisibility(View.VISIBLE);
                        // The web view is created and attached only once; later refreshes just
                        // reload it.
                        if (webView == null) {
                            webView = createManageWebView();
                            ((ViewGroup) getInfoView().findViewById(R.id.user_info_enterprise_content)).removeAllViews();
                            ((ViewGroup) getInfoView().findViewById(R.id.user_info_enterprise_content)).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        } else {
                            webView.reload();
                        }
                        setEventListener(accountInfo);
                        getSubscriptionsView().findViewById(R.id.editor_plus_ly).setVisibility(View.GONE);

                    } else {
                        bindAccountInfo(accountInfo);

                        getSubscriptionsView().findViewById(R.id.editor_plus_ly).setVisibility(View.GONE);
                        String appName = FmResource.getString(R.string.app_name);
                        ((TextView) getSubscriptionsView().findViewById(R.id.user_info_editor_subscribed_name)).setText(isIndividualProPlan() ? appName + "+" : appName);
                        getInfoView().findViewById(R.id.user_info_enterprise_content).setVisibility(View.GONE);

                        // Offers are hidden for account state 3 and when signed out.
                        getInfoView().findViewById(R.id.account_info_see_offers).setVisibility(getAccountState() != 3 && !CommonUtil.isEmpty(accessToken) ? View.VISIBLE : View.GONE);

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

                        // An empty plan type counts as Free for labels and content panels.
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

                        // The manage-subscription row is shown only in store or education builds;
                        // in education builds, only for the two education product IDs.
                        if (!FeatureFlags.isStoreBuild() && !FeatureFlags.isEducationBuild()) {
                            mFxManagedRl.setVisibility(View.GONE);
                        }
                        if (FeatureFlags.isEducationBuild()) {
                            // getProductId() is called directly here; a null product ID would
                            // throw a NullPointerException.
                            if (!AppController.getInstance().getSettings().getProductId().equals("phantom_ga_education") &&
                                    !AppController.getInstance().getSettings().getProductId().equals("phantom_ga_education_org")) {
                                mFxManagedRl.setVisibility(View.GONE);
                            }
                        }

                        if (CommonUtil.isEmpty(planType)) {
                            subDateRl.setVisibility(View.GONE);
                        } else {
                            if (CommonUtil.isEmpty(getDisplayName())){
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
                                // trialDays is days since the trial start; for example, 3 days in
                                // gives "4" days left. Only days 1 to 7 count as an active trial.
                                int trialDays = CommonUtil.daysSince(trialManager.getTrialStartTime(AppZalteroAccount.getInstance().getDisplayName(), "20260600"));
                                if (planType.equals("Free") && !AppController.getInstance().getPreferences().getBooleanValue("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false) && trialDays > 0 && trialDays <= 7) {
                                    subDateRl.setVisibility(View.VISIBLE);
                                    mFxSubscribeDa.setText(FmResource.getString(R.string.fx_string_days_left_in_trail));
                                    mFxSubscribeDate.setText("" + (7 - trialDays));
                                    mFxSubscribeDesc.setText(FmResource.getLocalizedString("connected_pdf_user_free_meg", R.string.connected_pdf_user_free_meg));
                                } else {
                                    int days = AppController.getInstance().getSettings().getDaysLeft();
                                    mUserInfoSubscribeRl.setVisibility(View.VISIBLE);
                                    mUserInfoTypeRl.setVisibility(View.VISIBLE);
                                    subDateRl.setVisibility(View.GONE);
                                    String desc = "";
                                    if (planType.equals("Free")) {
                                        desc = FmResource.getLocalizedString("connected_pdf_user_free_meg", R.string.connected_pdf_user_free_meg);
                                        mFxSubscribeDesc.setText(desc);
                                        subDateRl.setVisibility(View.GONE);
                                    } else {
                                        // billingCycle 0 shows the monthly text, 1 the yearly
                                        // text; any other value hides the subscription row and
                                        // leaves the description empty.
                                        if (billingCycle == 0) {
                                            desc = FmResource.getLocalizedString("connected_pdf_user_month", R.string.connected_pdf_user_month);
                                        } else if (billingCycle == 1) {
                                            desc = FmResource.getLocalizedString("connected_pdf_user_year", R.string.connected_pdf_user_year);
                                        } else {
                                            mUserInfoSubscribeRl.setVisibility(View.GONE);
                                        }
                                        mFxSubscribeDesc.setText(desc);
                                        subDateRl.setVisibility(View.VISIBLE);
                                        // A non-negative day count shows days left; a negative
                                        // count switches to showing the expiration date instead.
                                        if (days >= 0) {
                                            mFxSubscribeDa.setText(FmResource.getString(R.string.fx_string_days_left_in_trail));
                                            mFxSubscribeDate.setText(String.valueOf(days));
                                        } else {
                                            mFxSubscribeDa.setText(FmResource.getString(R.string.fx_string_expiration_day));
                                            mFxSubscribeDate.setText(AppController.getInstance().getSettings().getExpirationDay());
                                        }
                                    }
                                }
                            }
                        }

                        // These rules run after the plan-specific ones, so hidden-subscription and
                        // education builds override the visibilities set above.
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
                                    // On education builds, free education or CARSI accounts get
                                    // the old subscribe button in place of the sale banner.
                                    if (isEduAccount() || isCarsiAccount()) {
                                        mEditorSubcribedRl.setVisibility(View.VISIBLE);
                                        mEditorSubcribedRl.findViewById(R.id.editor_subscribe_btn_old).setVisibility(View.VISIBLE);
                                        mEditorSubcribedRl.findViewById(R.id.editor_subscribed_tv).setVisibility(View.GONE);
                                        getInfoView().findViewById(R.id.account_info_sale).setVisibility(View.GONE);
                                    } else {
                                        mEditorSubcribedRl.setVisibility(View.INVISIBLE);
                                        getInfoView().findViewById(R.id.account_info_sale).setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    mEditorSubcribedRl.setVisibility(View.INVISIBLE);
                                    getInfoView().findViewById(R.id.account_info_sale).setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    // The AI section is shown only when AI is enabled and the user has no
                    // enterprise ID; an empty aiPlanType means no AI plan.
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


                        // A new click listener replaces the old one on each refresh. The purchase
                        // result is ignored here.
                        aiSubscribeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Ignores a quick second tap so one press cannot start two
                                // purchase flows.
                                if (CommonUtil.isFastDoubleClick())
                                    return;
                                SubscriptionHelper.purchase(AppController.getInstance().getActivity(), AppSku.ZALTERO_SUBSCRIBE_MOBILE, 1, new BooleanCallback() {
                                    @Override
                                    public void onComplete(boolean success) {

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
     * Without a token, only the view is refreshed; otherwise the account is loaded by LoginTask on
     * the background handler.
     */
    public void loadAccountInfo(final boolean isLoginAction, final boolean onTimeline) {
        final String token = getAccessToken();
        if (CommonUtil.isEmpty(token)) {
            refreshAccountView();
            return;
        }

        AppController.getInstance().getToolbar().postToBackground(new LoginTask(this, token, isLoginAction, onTimeline));
    }

    /**
     * Returns true when the type is listed in the semicolon-separated disabledFeatures string; it
     * is false for any user isNotEnterprise() reports as non-enterprise.
     */
    public boolean isAllowedType(String type) {
        if (isNotEnterprise()) return false;
        // Throws a NullPointerException if an enterprise user has no disabledFeatures set; an
        // empty string matches only an empty type.
        String[] typeArray = disabledFeatures.split(";");
        for (String type1 : typeArray) {
            if (type.equals(type1)) {
                return true;
            }
        }
        return false;
    }

    public boolean isZalteroStoreActivated() {
        return AppController.getInstance().getPreferences().getBooleanValue("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false);
    }

    /**
     * Each call adds the item again; the group is not checked for one that is already present.
     */
    public void bindAccountInfo(MenuItem2 item) {
        accountInfoView.addItem(item);
    }

    public boolean isCarsiAccount() {
        return AppController.getInstance().getPreferences().getBooleanValue("zaltero_hm_foxitaccout", "zaltero_cn_carsi_account", false);
    }

}
