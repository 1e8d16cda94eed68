/*
 * Keeps the signed-in account state for the home screen and builds its header item, login page and
 * signed-in page from it. loadModule restores the session from preferences, where the token is
 * stored encrypted through TokenCipher. onCreate then builds the views, and refreshUi copies the
 * account and plan info into whichever views exist. Login runs in a WebView whose JavaScript
 * bridge, LoginJavaScriptObject, writes the token and contact fields straight into this object's
 * package-private fields, then drives the profile fetch, the subscription check and the token
 * refresh. tokenState moves from 0 to 1 to 2 through checkLogin, and getTokenBlocking waits on it
 * when called off the main thread.
 */
package com.ralderia.module.connectpdf.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralderia.app.AppInstance;
import com.ralderia.app.Module;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.common.TaskCallback;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.sync.Waiter;
import com.fx.util.res.FmResource;
import com.ralderia.app.util.AppUtil;
import ui.DisplayUtil;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.LocaleUtil;
import com.ralderia.app.util.NetUtil;
import theme.ThemeUtil2;
import com.ralderia.app.util.UrlBuilder;
import com.ralderia.config.HostConfig;
import com.ralderia.config.ToolbarConfig;
import com.ralderia.home.HomeModule;
import com.ralderia.iab.AppSku;
import com.ralderia.iab.IapHelper;
import com.ralderia.iab.PurchaseCallback;
import com.ralderia.iab.store.IapModule;
import com.ralderia.iab.store.ProductUtil;
import com.ralderia.iab.store.StoreExecutor;
import com.ralderia.module.connectpdf.ConnectedPdfUrls;
import com.ralderia.module.connectpdf.TokenCipher;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.toolbar.ITB_BaseBar.TB_Position;
import com.ralderia.view.toolbar.impl.BaseBar;
import com.ralderia.view.toolbar.impl.BaseItemImpl;
import com.ralderia.view.toolbar.impl.TopBarImpl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts both as an app module with a load and unload lifecycle and as a home page; getInstance
 * finds it through the module name returned by getName.
 */
public class AppZalteroAccount implements Module, HomeModule {

    /**
     * Created lazily by loadLoginPage through setupWebView. onCreate resets it to null so the next
     * login page gets a fresh WebView inside the newly built container.
     */
    WebView webView = null;

    /**
     * Created only on the first loadLoginPage call, together with the first WebView, and made
     * visible again on every later load.
     */
    ProgressBar progressBar = null;


    String userId;
    private String avatarUrl;
    /**
     * Package-private so the login bridge can set them directly; getLoginName prefers email and
     * falls back to phone.
     */
    String email;
    String phone;
    private String userName;
    private String firstName;
    private String lastName;
    private String fullName;
    private String registerType;


    /**
     * Plan fields are copied from the shared account info at the start of refreshUi; in
     * planPeriod, 0 means a monthly plan and 1 a yearly one.
     */
    private String productId = "";
    private String expireDate = "";
    private int planPeriod = 1;

    // 0: not checked yet, 1: checking, 2: check finished
    int tokenState = 0;
    /**
     * Null or empty means signed out; getContentView, refreshUi and checkLogin all branch on this.
     */
    String accessToken;

    /**
     * Shown on the signed-in page; set by the login bridge at sign-in and again by fetchUserInfo.
     */
    String lastLoginTime;
    String loginHostName;

    private final String prefsName;
    private final String prefsEmailKey;
    private final String prefsDateKey;

    public AppZalteroAccount() {
        prefsName = "SharedPreferences_phee_name";
        prefsEmailKey = "SharedPreferences_phee_key_email";
        prefsDateKey = "SharedPreferences_phee_key_date";
    }

    /**
     * Returns null when no module is registered under this name, so callers must check before use.
     */
    public static AppZalteroAccount getInstance() {
        Module module = AppInstance.getInstance().getModule("foxitaccount");
        if (module != null)
            return (AppZalteroAccount) module;
        return null;
    }

    @Override
    public String getName() {
        return "foxitaccount";
    }

    @Override
    public boolean unloadModule() {
        AppInstance.getInstance().getHome().unregisterModule(this);
        return true;
    }

    /**
     * The token is restored before any profile field, and tokenState is settled before the URL
     * load starts, so that a caller of getTokenBlocking never waits on a session that has no
     * token.
     */
    @Override
    public boolean loadModule() {
        accessToken = readSavedToken();
        userName = AppInstance.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_username", "");
        userId = AppInstance.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_user_id", "");
        email = AppInstance.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_email", "");
        phone = AppInstance.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_phone", "");

        firstName = AppInstance.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_firstname", "");
        lastName = AppInstance.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_lastname", "");
        avatarUrl = AppInstance.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_avatar", "");
        fullName = AppInstance.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_fullname", "");
        loginHostName = AppInstance.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_login_host_name", "");
        lastLoginTime = AppInstance.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_last_login_time", "");
        registerType = AppInstance.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_register_type", "");


        AppInstance.getInstance().getHome().registerModule(this);
        registerListeners();

        // With no saved token there is nothing to verify, so the check is marked finished straight
        // away.
        if (AppUtil.isEmpty((CharSequence) accessToken)) {
            tokenState = 2;
        }

        // The sign-in and user URLs that getUrl returns later are loaded here in the background.
        ConnectedPdfUrls.getInstance().loadUrls(null, new UrlsLoadedCallback(this));

        return true;
    }

    @Override
    public void resetModule() {

    }

    @Override
    public String getTag() {
        return "HM_FOXITACCOUNT";
    }

    @Override
    public View getTopToolbar() {
        if (AppUtil.isEmpty((CharSequence) accessToken)) {

        } else {
        }
        return null;
    }

    /**
     * Signed out: hides the main layout and shows the rebuilt login view inside rootLayout; signed
     * in: returns the cached signed-in page.
     */
    @Override
    public View getContentView() {
        if (AppUtil.isEmpty((CharSequence) accessToken)) {
            mainLayout.setVisibility(View.GONE);
            loginLayout.removeAllViews();
            loginLayout.addView(buildLoginView(false));

            // showLoginDialog may have moved loginLayout into the dialog, and a view can have only
            // one parent, so it is detached before being added back to rootLayout.
            if (loginLayout.getParent() != rootLayout) {
                AppUtil.removeFromParent(loginLayout);

                rootLayout.addView(loginLayout);
            }
            return rootLayout;
        } else {
            return getSignedInView();
        }

    }

    /**
     * rootLayout must be inflated first because buildContainer adds the toolbar to mainLayout, and
     * initHeader must run before refreshUi, which writes into the header views; every build call
     * is forced so views from an earlier onCreate are replaced.
     */
    @Override
    public void onCreate() {
        rootLayout = (RelativeLayout) View.inflate(AppInstance.getInstance().getContext(), 2130968810, null);
        mainLayout = (RelativeLayout) rootLayout.findViewById(2131559746);
        loginLayout = (RelativeLayout) rootLayout.findViewById(2131559747);
        webView = null;
        initHeader();
        buildLoginView(true);
        buildToolbar(true);
        buildContainer(true);
        buildSignedInView(true);

        AppInstance.getInstance().getHome().getFrame().getTopBar().addItem(headerToolbarItem, TB_Position.Position_LT);
        refreshUi();
    }

    @Override
    public void onActivated() {
        AppInstance.getInstance().getHome().getFrame().getTopBar().selectItem(headerToolbarItem);
    }

    @Override
    public void onDeactivated() {
        AppInstance.getInstance().getHome().getFrame().getTopBar().unselectItem(headerToolbarItem);
        // Puts the navigation icon back when the page is left.
        toolbarButton.setImageResource(FmResource.getResId(FmResource.R2.drawable, "_30500_hm_navigation_selector", 2130837627));
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Returns false so the default back handling still runs; clearing the reference makes the next
     * showLoginDialog build a new dialog.
     */
    @Override
    public boolean onBackPressed() {
        loginDialog = null;
        return false;
    }

    private BaseItemImpl headerToolbarItem;

    private BaseBar toolbarItem;
    private BaseItemImpl toolbarButton;

    Dialog loginDialog;
    private BaseBar dialogToolbar;
    private RelativeLayout dialogView;

    private ViewGroup loginPageView;
    ProgressDialog progressDialog;

    ImageView avatarView;
    TextView nameView;
    TextView planView;
    View signInView;


    /**
     * The header item fills the bar's width at 76dp tall, and its avatar, name and plan views are
     * kept for refreshUi to fill.
     */
    private void initHeader() {
        View TabHelpler = View.inflate(AppInstance.getInstance().getContext(), 2130968798, null);
        avatarView = (ImageView) TabHelpler.findViewById(2131559697);
        nameView = (TextView) TabHelpler.findViewById(2131559698);
        planView = (TextView) TabHelpler.findViewById(2131559699);

        headerToolbarItem = new BaseItemImpl(AppInstance.getInstance().getContext(), TabHelpler);
        TabHelpler.getLayoutParams().width = -1;
        TabHelpler.getLayoutParams().height = DisplayUtil.dp2px(76.0F);
        headerToolbarItem.setItemType(ToolbarConfig.accountItemType);
        headerToolbarItem.setOnClickListener(new HeaderClickListener(this));
    }

    BaseBar getToolbar() {
        return buildToolbar(false);
    }

    /**
     * Rebuilds the close button and the bar when forced or on first use; otherwise it returns the
     * cached bar, which getToolbar relies on.
     */
    BaseBar buildToolbar(boolean forceBuild) {
        if (toolbarItem == null || forceBuild) {
            toolbarButton = new BaseItemImpl(AppInstance.getInstance().getContext(), 2130837626);
            toolbarButton.setTag(FmResource.getString("atb_hm_toolbar_button", 2131231085));
            toolbarButton.setOnClickListener(new ToolbarCloseListener(this));

            toolbarItem = new TopBarImpl(AppInstance.getInstance().getContext());
            toolbarItem.addItem(toolbarButton, TB_Position.Position_LT);
            toolbarItem.setTitle(FmResource.getString("", 2131231233));
        }
        return toolbarItem;
    }

    private RelativeLayout rootLayout;

    RelativeLayout mainLayout;
    RelativeLayout loginLayout;

    private RelativeLayout webContainer;

    RelativeLayout getContainer() {
        return buildContainer(false);
    }

    /**
     * The signInView placeholder covers the container until loadLoginPage hides it; a forced
     * rebuild also adds the toolbar to mainLayout again, using the bar built earlier in onCreate.
     */
    RelativeLayout buildContainer(boolean forceBuild) {
        if (webContainer == null || forceBuild) {
            webContainer = new RelativeLayout(AppInstance.getInstance().getContext());
            signInView = View.inflate(AppInstance.getInstance().getContext(), 2130968786, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            webContainer.addView(signInView, lp);
            mainLayout.addView(getToolbar().getContentView());
        }
        return webContainer;
    }

    /**
     * The layout is inflated only on first use or when forced, but the title and message are
     * refreshed on every call. When the account info has no title, both texts are filled in the
     * background by LoginTextLoader instead.
     */
    View buildLoginView(boolean forceBuid) {
        if (loginPageView == null || forceBuid) {
            loginPageView = (ViewGroup) View.inflate(AppInstance.getInstance().getContext(), 2130968811, null);

            ((TextView) loginPageView.findViewById(2131559748)).setOnClickListener(new SignUpClickListener(this));
            ((ImageView) loginPageView.findViewById(2131559752)).setOnClickListener(new LoginBackClickListener(this));
        }

        TextView title = (TextView) loginPageView.findViewById(2131559750);
        TextView message = (TextView) loginPageView.findViewById(2131559751);

        String titleText = AppInstance.getInstance().getAccountInfo().getLoginTitle();
        String messageText = AppInstance.getInstance().getAccountInfo().getLoginMessage();
        // The message is set only together with the title; with an empty title both come from the
        // loader.
        if (!AppUtil.isEmpty((CharSequence) titleText)) {
            title.setText(titleText);
            message.setText(messageText);
        } else {
            StoreExecutor.execute(new LoginTextLoader(this, title, message));
        }

        return loginPageView;
    }

    /**
     * Replaces the login layout's content with the web login container and reloads the sign-in
     * page if needed.
     */
    RelativeLayout getLoginLayout() {
        loginLayout.removeAllViews();
        loginLayout.addView(loadLoginPage());
        return loginLayout;
    }

    private View getSignedInView() {
        return buildSignedInView(false);
    }

    private ViewGroup signedInView;

    /**
     * On phones the unlock button is stretched to full width, and it is hidden when no module
     * named Zaltero_IAP is registered.
     */
    private View buildSignedInView(boolean forceBuild) {
        if (signedInView == null || forceBuild) {
            signedInView = (RelativeLayout) View.inflate(AppInstance.getInstance().getContext(), 2130968728, null);
            ((ImageView) signedInView.findViewById(2131559389)).setOnClickListener(new AccountBackClickListener(this));

            TextView unlockBtn = (TextView) signedInView.findViewById(2131559386);
            if (!AppInstance.getInstance().getDisplayInfo().isTablet()) {
                unlockBtn.getLayoutParams().width = -1;
            }
            unlockBtn.setOnClickListener(new UnlockClickListener(this));
            if (AppInstance.getInstance().getModule("Zaltero_IAP") == null) {
                unlockBtn.setVisibility(View.GONE);
            }

            TextView activateBtn = (TextView) signedInView.findViewById(2131559387);
            activateBtn.setOnClickListener(new ActivateClickListener(this));
            activateBtn.setVisibility(View.VISIBLE);

            TextView learnMoreBtn = (TextView) signedInView.findViewById(2131559388);
            learnMoreBtn.setOnClickListener(new UpgradeClickListener(this));
        }
        return signedInView;
    }


    /**
     * Plan fields are pulled first so both the header and the signed-in page use the same values.
     * The signed-in page sections run only after buildSignedInView has created it, which onCreate
     * always does.
     */
    public void refreshUi() {
        productId = AppInstance.getInstance().getAccountInfo().getProductId();
        planName = AppInstance.getInstance().getAccountInfo().getPlanName();
        planPeriod = AppInstance.getInstance().getAccountInfo().getPlanPeriod();
        expireDate = AppInstance.getInstance().getAccountInfo().getExpireDate();

        // Signed in: shows the user's name, or a fixed string when it is empty, and the plan name,
        // with "Free" when no plan name is set.
        if (!AppUtil.isEmpty((CharSequence) accessToken)) {
            avatarView.setImageResource(FmResource.getResId(FmResource.R2.drawable, "", 2130837831));
            if (AppUtil.isEmpty((CharSequence) getUserName())) {
                nameView.setText(FmResource.getString("", 2131231254));
            } else {
                nameView.setText(getUserName());
            }
            if (AppUtil.isEmpty((CharSequence) planName)) {
                planView.setVisibility(View.VISIBLE);
                planView.setText("Free");
            } else {
                planView.setVisibility(View.VISIBLE);
                planView.setText(planName);
            }

            if (signedInView != null) {
                ((TextView) getSignedInView().findViewById(2131559372)).setText(lastLoginTime != null ? lastLoginTime : "");
            }

        } else {

            avatarView.setImageResource(FmResource.getResId(FmResource.R2.drawable, "", 2130837830));
            nameView.setText(FmResource.getContextString(AppInstance.getInstance().getContext(), "", 2131231220));
            planView.setVisibility(View.GONE);

        }


        // The greeting uses the user name and otherwise falls back to the login name, which is the
        // email or else the phone.
        if (signedInView != null) {
            TextView signedInTip = (TextView) getSignedInView().findViewById(2131559373);
            String name = getUserName();
            if (!AppUtil.isEmpty((CharSequence) name)) {
                signedInTip.setText(FmResource.getString("", 2131231619) + " " + name);
            } else {
                signedInTip.setText(FmResource.getString("", 2131231619) + " " + getLoginName());
            }
            ((TextView) getSignedInView().findViewById(2131559372)).setText(lastLoginTime != null ? lastLoginTime : "");
            ((TextView) getSignedInView().findViewById(2131559381)).setText(loginHostName != null ? loginHostName : "");
        }

        if (signedInView != null) {
            RelativeLayout nameLayout = (RelativeLayout) getSignedInView().findViewById(2131559376);
            RelativeLayout licenseLayout = (RelativeLayout) getSignedInView().findViewById(2131559378);
            RelativeLayout expireDataLayout = (RelativeLayout) getSignedInView().findViewById(2131559382);
            RelativeLayout intervalLayout = (RelativeLayout) getSignedInView().findViewById(2131559384);

            TextView planHintTv = (TextView) getSignedInView().findViewById(2131559377);
            TextView planTv = (TextView) getSignedInView().findViewById(2131559379);
            TextView expireDateTv = (TextView) getSignedInView().findViewById(2131559383);
            TextView emailTv = (TextView) getSignedInView().findViewById(2131559385);


            if (AppUtil.isEmpty((CharSequence) planName)) {
                planTv.setText("Free");
            } else {
                planTv.setText(planName);
            }

            // No plan name hides the expiry and interval rows; a plan but no login name hides all
            // four rows; otherwise the name, license and expiry rows are shown and the trial check
            // below decides the rest.
            if (AppUtil.isEmpty((CharSequence) planName)) {
                expireDataLayout.setVisibility(View.GONE);
                intervalLayout.setVisibility(View.GONE);
            } else if (AppUtil.isEmpty((CharSequence) getLoginName())) {
                nameLayout.setVisibility(View.GONE);
                licenseLayout.setVisibility(View.GONE);
                expireDataLayout.setVisibility(View.GONE);
                intervalLayout.setVisibility(View.GONE);
            } else {

                nameLayout.setVisibility(View.VISIBLE);
                licenseLayout.setVisibility(View.VISIBLE);
                expireDataLayout.setVisibility(View.VISIBLE);
                intervalLayout.setVisibility(View.GONE);

                TextView unlockBtn = (TextView) getSignedInView().findViewById(2131559386);
                unlockBtn.setText(2131231223);

                // The expiry stamp comes from the IAP module for the current login name and is
                // converted into a count of days left.
                Long stamp = ((IapModule) AppInstance.getInstance().getModule("Zaltero_IAP")).getExpireTime(getInstance().getLoginName(), "70200");
                int days = AppUtil.getRemainingDays(stamp);
                // Trial hint case: the plan is "Free", the store is not activated and 1 to 7 days
                // are left. For example, 3 days left hides the expiry row and shows the formatted
                // expiry date in the hint, while 0 or 8 days left falls through to the else
                // branch.
                if (planName.equals("Free")
                        && !AppInstance.getInstance().getPreferences().getBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false)
                        && days > 0 && days <= 7) {
                    expireDataLayout.setVisibility(View.GONE);
                    planHintTv.setText(AppInstance.getInstance().getAppContext().getString(2131232318, AppUtil.formatDate(stamp)));
                } else {
                    nameLayout.setVisibility(View.VISIBLE);
                    licenseLayout.setVisibility(View.VISIBLE);
                    expireDataLayout.setVisibility(View.VISIBLE);
                    intervalLayout.setVisibility(View.GONE);

                    // A plain free plan shows the generic free message and no expiry row.
                    if (planName.equals("Free")) {
                        String planInfo = FmResource.getString("connected_pdf_user_free_meg", 2131231252);
                        planHintTv.setText(planInfo);
                        expireDataLayout.setVisibility(View.GONE);
                        unlockBtn.setText(2131231223);
                    } else {
                        unlockBtn.setText(2131231229);
                        String time = "";
                        // Builds the hint as product name plus period suffix, where 0 adds the
                        // month suffix, 1 the year suffix, and any other value adds nothing.
                        if (planPeriod == 0) {
                            time = FmResource.getString("connected_pdf_user_month", 2131231253);
                        } else if (planPeriod == 1) {
                            time = FmResource.getString("connected_pdf_user_year", 2131231255);
                        }
                        planHintTv.setText(ProductUtil.getProductName(productId) + time);

                        expireDataLayout.setVisibility(View.VISIBLE);
                        FmResource.getString("connected_pdf_user_date", 2131231250);
                        expireDateTv.setText(expireDate);
                    }
                }
            }

        }
    }

    /**
     * Registers a home listener and the account and license change listeners; loadModule calls
     * this each time it runs.
     */
    void registerListeners() {
        AppInstance.getInstance().getHome().addHomeListener(new HomeEventListener(this));

        AppInstance.getInstance().getEventManager().addListener(new AccountChangeListener(this));
        AppInstance.getInstance().getEventManager().addListener(new LicenseChangeListener(this));
    }

    /**
     * Zoom is off and caching disabled so the login page is always fetched fresh; on phones the
     * WebView gets 56dp of bottom padding.
     */
    public static WebView createWebView() {
        WebView webview = new WebView(AppInstance.getInstance().getContext());
        NetUtil.initWebView(webview, null, true);

        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setBuiltInZoomControls(false);
        if (!AppInstance.getInstance().getDisplayInfo().isTablet()) {
            AppInstance.getInstance().getDisplayInfo();
            webview.setPadding(0, 0, 0, DisplayUtil.dp2px(56.0F));
        }
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        return webview;
    }

    /**
     * Inserting at index 0 puts the WebView beneath signInView and progressBar, which were added
     * to the container earlier. The bridge is exposed as "external", the name the page's script
     * calls.
     */
    void setupWebView() {
        webView = createWebView();

        webView.setWebChromeClient(new LoginChromeClient(this));
        webView.setWebViewClient(new LoginWebViewClient(this));
        webView.addJavascriptInterface(new LoginJavaScriptObject(this), "external");
        getContainer().addView(webView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The first call creates the progress bar and WebView. Later calls keep the existing WebView
     * unless the host has changed or the bridge has tagged it after a login, in which case it is
     * replaced.
     */
    RelativeLayout loadLoginPage() {
        if (webView == null) {
            progressBar = new ProgressBar(AppInstance.getInstance().getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setProgressDrawable(AppInstance.getInstance().getContext().getResources().getDrawable(2130838359));
            progressBar.setProgress(1);
            getContainer().addView(progressBar);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(2.0F));
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            progressBar.setLayoutParams(params);

            setupWebView();
        } else {
            String tag = (String) webView.getTag(2131558437);
            String curEnv = HostConfig.getHost();
            // rebuild the page when the login host has changed
            if (webView.getTag() == null && AppUtil.isEqual((CharSequence) curEnv, (CharSequence) tag)) {

            } else {
                getContainer().removeView(webView);
                setupWebView();
            }
        }

        progressBar.setVisibility(View.VISIBLE);

        // Adds the language, the app name, the version, darkmode 1 or 0, and isEnterp=1 when the
        // host is not public.
        String path = ConnectedPdfUrls.getInstance().getUrl("fcp_user_signin_page");
        UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder.append(path);
        urlBuilder.append("?al=" + LocaleUtil.getLanguage());
        urlBuilder.append("&an=" + NetUtil.encode("Example PDF Reader for Android"));
        urlBuilder.append("&av=7.3.0.0424");
        urlBuilder.append("&darkmode=" + (ThemeUtil2.isDarkMode() ? 1 : 0));
        if (!HostConfig.isPublicHost) {
            urlBuilder.append("&isEnterp=1");
        }

        Logger.debug("login url", "--- ### login url: " + urlBuilder.toString());
        String url = webView.getUrl();
        // Reloads only when the built URL differs from the current page or the placeholder is
        // still showing, so an open sign-in page keeps its state.
        if (!AppUtil.isEqual((CharSequence) urlBuilder.toString(), (CharSequence) url) || signInView.getVisibility() == View.VISIBLE) {
            webView.loadUrl(urlBuilder.toString());
            signInView.setVisibility(View.GONE);
        } else {
            Logger.debug("", "--- ## login url is equal");
        }
        // Stores the current host so the next call can tell whether the host has switched.
        webView.setTag(2131558437, HostConfig.getHost());

        return getContainer();
    }

    /**
     * Holds callbacks from showLoginDialog calls made while a login dialog is already showing.
     */
    ArrayList<ResultCallback<Void, Void, Void>> pendingCallbacks = new ArrayList<ResultCallback<Void, Void, Void>>();

    /**
     * A new dialog is built only when none is showing; otherwise the callback is queued and the
     * call returns. dialogView is built once and reused across dialogs.
     */
    public void showLoginDialog(Activity activity, ResultCallback<Void, Void, Void> callback) {
        if (loginDialog == null || !loginDialog.isShowing()) {
            loginDialog = new Dialog(activity, ThemeUtil2.getDialogTheme());
            loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loginDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            loginDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            loginDialog.setCanceledOnTouchOutside(false);

            if (dialogView == null) {
                buildDialogToolbar();
            } else {
                // dialogView may still belong to an earlier dialog's window and must be detached
                // before setContentView.
                if (dialogView.getParent() != null)
                    ((ViewGroup) dialogView.getParent()).removeView(dialogView);
            }

            RelativeLayout contentLayout = (RelativeLayout) dialogView.findViewById(2131558696);
            contentLayout.removeAllViews();
            // loginLayout may still sit in rootLayout from getContentView, so it is detached
            // before going into the dialog.
            AppUtil.removeFromParent(loginLayout);
            contentLayout.addView(getLoginLayout(), new ViewGroup.LayoutParams(-1, -1));

            loginDialog.setContentView(dialogView);
            loginDialog.show();
            // The dismiss listener receives this call's callback.
            loginDialog.setOnDismissListener(new LoginDialogDismissListener(this, callback));

        } else {
            if (callback != null) {
                pendingCallbacks.add(callback);
            }
            return;
        }
    }

    private void buildDialogToolbar() {
        dialogView = (RelativeLayout) View.inflate(AppInstance.getInstance().getContext(), 2130968604, null);
        RelativeLayout tb_layout = (RelativeLayout) dialogView.findViewById(2131558697);

        dialogToolbar = new TopBarImpl(AppInstance.getInstance().getContext());
        BaseItemImpl closeButton = new BaseItemImpl(AppInstance.getInstance().getContext());

        closeButton.setImageResource(FmResource.getResId(FmResource.R2.drawable, "", 2130837996));
        closeButton.setTag(FmResource.getString("atb_hm_close_button", 2131231074));
        closeButton.setOnClickListener(new DialogCloseListener(this));
        String title = FmResource.getString("", 2131231233);
        AppInstance.getInstance().getDisplayInfo();
        dialogToolbar.setStyledTitle(title, DisplayUtil.px2dp(FmResource.getDimension("", 2131296423)), FmResource.getColor("", 2131427365));

        dialogToolbar.addItem(closeButton, TB_Position.Position_LT);
        tb_layout.addView(dialogToolbar.getContentView());
    }

    /**
     * Only state 0 starts a check, moving to 1 until TokenCheckCallback finishes; states 1 and 2
     * do nothing. With no token or no network the state goes straight to 2, so getTokenBlocking
     * stops waiting.
     */
    void checkLogin() {

        if (AppUtil.isEmpty((CharSequence) accessToken)) {
            tokenState = 2;
        } else {
            if (tokenState == 0) {
                tokenState = 1;
                if (NetUtil.isNetworkAvailable()) {
                    refreshToken(accessToken, 1, new TokenCheckCallback(this));
                } else {
                    tokenState = 2;
                }
            }
        }
    }

    /**
     * Fetches the profile for the token and returns 0 when the response has ret 0 and the session
     * was saved, or 8 for an empty response, a non-zero ret or any exception.
     */
    int fetchUserInfo(String token) {
        try {
            String uri = ConnectedPdfUrls.getInstance().getUrl("fcp_users");
            uri += "?access-token=" + token;

            String menuString = HttpUtil.get("fcp_users", uri,
                    null);

            if (!AppUtil.isEmpty((CharSequence) menuString)) {
                Object jsonValue = new JSONTokener(menuString).nextValue();
                JSONObject object = (JSONObject) jsonValue;
                if (object.getInt("ret") == 0) {
                    JSONArray jsonArray = object.getJSONArray("data");
                    // Only the first element of the data array is read.
                    JSONObject data = jsonArray.getJSONObject(0);

                    // Name parts are cleared first so values from an earlier account don't survive
                    // when the response omits them.
                    userName = "";
                    firstName = "";
                    lastName = "";

                    if (!data.isNull("firstname"))
                        firstName = data.getString("firstname");
                    if (!data.isNull("lastname"))
                        lastName = data.getString("lastname");
                    if (!data.isNull("username"))
                        userName = data.getString("username");

                    // The display name falls back from username to fullname to first and last
                    // names. For example, empty username and fullname with firstname "Ann" and
                    // lastname "Lee" give "Ann Lee"; with only "Ann" it gives "Ann".
                    if (AppUtil.isEmpty((CharSequence) userName)) {
                        if (!data.isNull("fullname")) {
                            userName = data.getString("fullname");
                        }
                        if (AppUtil.isEmpty((CharSequence) userName)) {
                            if (!AppUtil.isEmpty((CharSequence) firstName) && !AppUtil.isEmpty((CharSequence) lastName)) {
                                userName = firstName + " " + lastName;
                            } else if (!AppUtil.isEmpty((CharSequence) firstName)) {
                                userName = firstName;
                            } else if (!AppUtil.isEmpty((CharSequence) lastName)) {
                                userName = lastName;
                            } else {
                                userName = "";
                            }
                        }

                    }

                    if (!data.isNull("avatar"))
                        avatarUrl = data.getString("avatar");
                    if (!data.isNull("fullname"))
                        fullName = data.getString("fullname");
                    if (!data.isNull("cUserID"))
                        userId = data.getString("cUserID");
                    if (!data.isNull("userMobile"))
                        phone = data.getString("userMobile");
                    if (!data.isNull("userEmail")) {
                        email = data.getString("userEmail");
                        // An empty email is replaced by the phone number.
                        if (AppUtil.isEmpty((CharSequence) email)) {
                            email = phone;
                        }
                    }
                    if (!data.isNull("login_host_name")) {
                        loginHostName = data.getString("login_host_name");
                    }
                    if (!data.isNull("lastlogintime")) {
                        lastLoginTime = data.getString("lastlogintime");
                    }
                    if (!data.isNull("register_type"))
                        registerType = data.getString("register_type");


                    // The session is persisted only after a successful parse.
                    saveSession();
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 8;
    }

    String planName;

    /**
     * Blocks the calling thread until SubscriptionCallback releases the waiter, so the bridge
     * calls it off the UI thread; enterprise hosts skip the query. Returns 0 unless an exception
     * occurs, and 8 then.
     */
    int checkSubscription(String token) {
        int ret = 8;
        try {
            // Only whether a token exists is logged, never the token itself.
            Logger.debug("--cpdf", "token:" + (AppUtil.isEmpty((CharSequence) token) ? "null" : "***"));
            Logger.debug("--cpdf", "userId:" + userId);
            Waiter waiter = new Waiter();
            HostConfig.getHost();
            if (!HostConfig.isEnterprise()) {
                IapHelper.querySubscription(AppSku.ZALTERO_SUBSCRIBE_MOBILE, new SubscriptionCallback(this, waiter));
                waiter.waitFor();
            }
            ret = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Runs TokenTask through the task manager; login and checkLogin pass reason 1, logout passes a
     * null token with reason 0.
     */
    void refreshToken(String token, int reason,
                      final TaskCallback<Integer, Void, Void> callback) {
        AppInstance.getInstance().getTaskManager().runTask(new TokenTask(this, token, callback, reason));
    }

    /**
     * The token is read at call time and passed to the queued SyncAccountTask.
     */
    public void syncAccount(boolean showProgress, boolean needCheckSubscription) {
        String token = getToken();
        AppInstance.getInstance().getTaskManager().runTaskInQueue(new SyncAccountTask(this, token, showProgress,
                needCheckSubscription));
    }

    /**
     * The server-side token task is started before the local session is cleared, and then the
     * logged-out state is broadcast.
     */
    public void logout() {
        refreshToken(null, 0, null);
        clearSession();
        AppInstance.getInstance().getEventManager().setLoginState(false);
        StatisticManager.getInstance().onEvent(AppInstance.getInstance().getContext(), "EVENT_HOME_ACCOUNT_LOGOUT");
    }

    /**
     * The old email is kept for LogoutRunnable, which runs on the UI thread. Because accessToken
     * is null here, saveSession writes only the token key.
     */
    public void clearSession() {
        String oldEmail = email;
        accessToken = null;
        userId = null;
        phone = null;
        userName = null;
        firstName = null;
        lastName = null;
        fullName = null;
        avatarUrl = "";
        loginHostName = "";
        lastLoginTime = "";

        registerType = null;
        productId = "";
        planName = "";
        expireDate = "";
        planPeriod = 1;
        AppInstance.getInstance().getAccountInfo().setProductId("");
        AppInstance.getInstance().getAccountInfo().setPlanName("");
        AppInstance.getInstance().getAccountInfo().setExpireDate("");
        saveSession();
        AppInstance.getInstance().getTaskManager().runOnUiThread(new LogoutRunnable(this, oldEmail));
    }

    /**
     * Returns null when nothing is stored, and an empty string when decryption throws, because
     * token is set to "" before the attempt; the log shows only masked values.
     */
    private String readSavedToken() {
        String token = null;
        String cipheredToken = AppInstance.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null);
        if (!AppUtil.isEmpty((CharSequence) cipheredToken)) {
            token = "";
            try {
                token = TokenCipher.decrypt("TOKEN_KEY_PLACEHOLDER", cipheredToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.info("tester",
                    String.format("savetoken   get encrypt : %s\ndecrypt : %s", "***", AppUtil.isEmpty((CharSequence) token) ? "null" : "***"));
        }
        return token;
    }

    /**
     * A null token clears only the stored token. Otherwise the token is encrypted and all profile
     * fields are written; if encryption throws, a null token is stored with the profile.
     */
    private void saveSession() {
        String cipheredToken = null;
        if (accessToken == null) {
            AppInstance.getInstance().getPreferences().putString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null);
        } else {
            try {
                cipheredToken = TokenCipher.encrypt("TOKEN_KEY_PLACEHOLDER", accessToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.info("tester", String.format("savetoken   set : %s", cipheredToken == null ? "null" : "***"));
            AppInstance.getInstance().getPreferences().putString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", cipheredToken);
            AppInstance.getInstance().getPreferences().putString2("zaltero_hm_foxitaccout", "zaltero_hm_username", userName);
            AppInstance.getInstance().getPreferences().putString2("zaltero_hm_foxitaccout", "zaltero_hm_user_id", userId);
            AppInstance.getInstance().getPreferences().putString2("zaltero_hm_foxitaccout", "zaltero_hm_email", email);
            AppInstance.getInstance().getPreferences().putString2("zaltero_hm_foxitaccout", "zaltero_hm_phone", phone);
            AppInstance.getInstance().getPreferences().putString2("zaltero_hm_foxitaccout", "zaltero_hm_firstname", firstName);
            AppInstance.getInstance().getPreferences().putString2("zaltero_hm_foxitaccout", "zaltero_hm_lastname", lastName);
            AppInstance.getInstance().getPreferences().putString2("zaltero_hm_foxitaccout", "zaltero_hm_avatar", avatarUrl);
            AppInstance.getInstance().getPreferences().putString2("zaltero_hm_foxitaccout", "zaltero_hm_fullname", fullName);
            AppInstance.getInstance().getPreferences().putString2("zaltero_hm_foxitaccout", "zaltero_hm_register_type", registerType);
            AppInstance.getInstance().getPreferences().putString2("zaltero_hm_foxitaccout", "zaltero_hm_login_host_name", loginHostName);
            AppInstance.getInstance().getPreferences().putString2("zaltero_hm_foxitaccout", "zaltero_hm_last_login_time", lastLoginTime);
        }
    }

    public String getToken() {
        return accessToken;
    }

    /**
     * On the main thread this returns at once. Elsewhere it polls every 100ms until tokenState is
     * 2, which includes waiting while it is still 0 before checkLogin has run.
     */
    public String getTokenBlocking() {
        if (AppInstance.getInstance().getTaskManager().isMainThread()) {
            return accessToken;
        }
        // off the main thread, wait until the token check has finished
        while (tokenState != 2) {
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
            }
        }
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getEmail() {
        return email;
    }

    /**
     * True only when the register type is exactly "1".
     */
    public boolean hasRegisterType() {
        return !AppUtil.isEmpty((CharSequence) registerType) && registerType.equals("1");
    }

    public String getLoginName() {
        return !AppUtil.isEmpty((CharSequence) email) ? email : phone;
    }

    /**
     * A name of exactly one space is reported as empty.
     */
    public String getUserName() {
        if (!AppUtil.isEmpty((CharSequence) userName) && userName.equals(" ")) {
            return "";
        }
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    String getProductName() {
        String name = ProductUtil.getProductName(productId);
        return name;
    }

    public boolean isPhantomBusiness() {
        String productName = getProductName();
        // Compares with fixed product-name strings, including the trailing slash that
        // getProductName's result must carry.
        return AppUtil.isEqual((CharSequence) productName, (CharSequence) "PhantomPDF Business/");
    }

    public boolean isMobilePdf() {
        String productName = getProductName();
        return AppUtil.isEqual((CharSequence) productName, (CharSequence) "MobilePDF/");
    }



    public boolean isStoreActivated() {
        return AppInstance.getInstance().getPreferences().getBoolean2("ActivationModule",
                "ZALTERO_STORE_ACTIVATED_KEY", false);
    }

    /**
     * A stamp of 0 means no subscription is recorded; otherwise it must still be unexpired.
     */
    public boolean isIapSubscribed() {
        Long stamp = ((IapModule) AppInstance.getInstance().getModule("Zaltero_IAP"))
                .getExpireTime(getInstance().getLoginName(),
                        "70200");
        return stamp.longValue() != 0L
                && AppUtil.isUnexpired(stamp);
    }

    /**
     * Any one of the four license sources counts.
     */
    public boolean hasAnyLicense() {
        return isPhantomBusiness() || isIapSubscribed()
                || isMobilePdf() || isStoreActivated();
    }

    /**
     * With a license the callback gets true at once; otherwise the purchase flow starts on the
     * current activity and the callback is passed on to it.
     */
    public void checkPurchase(PurchaseCallback callback) {
        if (hasAnyLicense()) {
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            IapHelper.purchase(
                    AppUtil.getActivity(AppUtil.activityReference),
                    AppSku.ZALTERO_SUBSCRIBE_MOBILE, callback);
        }
    }

    /**
     * Both refresh methods post their work to the UI thread so they can be called from background
     * tasks.
     */
    void refreshSubscription() {
        AppInstance.getInstance().getTaskManager().runOnUiThread(new SubscriptionRefreshRunnable(this));
    }

    void refreshProfile() {
        AppInstance.getInstance().getTaskManager().runOnUiThread(new ProfileRefreshRunnable(this));
    }


}
