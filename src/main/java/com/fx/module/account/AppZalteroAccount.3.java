package com.fx.module.account;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import billing.BooleanCallback;
import billing.IabLauncher;

import browser.WebChromeHandler;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.old.DM_Event;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.iab.AppSku;
import com.fx.module.cpdf.CTP_ToolHandler;
import com.fx.module.cpdf.CpdfHttpConfig;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.module.template.FmNestedWebView;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.widget.MAMWebView;

import app.ui.support.CommonUtil;
import config.FeatureFlags;
import app.module.AppController;
import app.module.AppModule;
import dialogs.BaseDialog;
import dialogs.DismissListener;
import display.DisplayUtil;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import app.log.AppLog;
import app.menu.MenuGroup;
import app.net.download.HttpUtil;
import app.net.download.WebUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import purchase.BillingUtils;
import app.billing.TrialManager;
import theme.ThemeUtil2;
import toast.ToastUtil;
import toolbar.DefaultToolbar;
import app.share2.KeyboardUtil;
import app.share2.WindowUtils;

public class AppZalteroAccount extends AppModule.ModuleBase {
    private BaseDialog activationDialog;
    private ViewGroup accountInfoContainer;
    private BaseDialog accountSwitchDialog;
    private AccountAdapter accountAdapter;
    private UIBaseBar toolBar;
    private RelativeLayout headerLayout;
    WebView loginWebView = null;
    BaseDialog loginDialog;
    ProgressBar progressBar = null;
    com.fx.uicontrol.toolbar.ToolbarItem backItem, headerItem, actionItem;
    MenuGroup accountInfoView;
    View rootView;
    BaseDialog dialog;
    private RelativeLayout contentLayout;
    private String fullName;
    private String avatarUrl;
    private String userEmail;
    private String refreshToken;
    String userId;
    String accessToken;
    String userName;
    private String lastError;
    private String regionApiHost;
    private String enterpriseId;
    int enterpriseActivated;
    private List accountList;
    private AccountInfo selectedAccount;
    private String loginHostName;
    private WebView webView;
    private RelativeLayout footerLayout;
    private String productId="";
    private String aiPlanType= "";
    private String aiExpirationDay="";
    boolean deleteAccountPending;
    boolean isLoaded;
    final Runnable refreshTask;

    private View getAccountInfoView(boolean forceRebuild){
        // The view is cached. Passing forceRebuild creates a new container, and every listener is
        // attached again.
        if (accountInfoContainer == null || forceRebuild) {
            accountInfoContainer = (RelativeLayout) View.inflate(AppController.getInstance().getCompatContext(),
                    R.layout.nui_account_info_new, null);
            LinearLayout menuList = accountInfoContainer.findViewById(R.id.menu_list);

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The same accountInfoView is added to
            // each rebuilt container, so it must not still have a parent when the view is rebuilt.
            menuList.addView(accountInfoView.getView(),
                    new LinearLayout.LayoutParams(-1, -2));

            View loginBtn = accountInfoContainer.findViewById(R.id.login_btn);
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isLoaded is set before the dialog closes, so the code run by refreshTask
                    // sees the new state.
                    isLoaded = true;
                    dialog.dismiss();
                    refreshTask.run();
                }
            });

            View messageCenter = accountInfoContainer.findViewById(R.id.personal_homepage);
            if (FeatureFlags.showPersonalHomepage) {
                messageCenter.setVisibility(View.VISIBLE);
            } else {
                messageCenter.setVisibility(View.GONE);
            }
            messageCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A quick second tap is dropped, so the message center does not open twice.
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    } else {
                        BaseDialog dlg = CTP_ToolHandler.showMessageCenter(AppController.getInstance().getActivity(), false);
                        dlg.setFullScreenWithStatusBar();
                        WindowManager.LayoutParams attribute = dlg.getWindow().getAttributes();
                        // A value of 0 turns off the window animation for the full-screen message
                        // center.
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
                    // The dialogs are shown before the background load begins. loadEnterprises
                    // runs off the UI thread.
                    showAssociationDialog();
                    showProgressDialog();
                    AppController.getInstance().getThreadManager().runInBackground(() -> loadEnterprises());
                }
            });

            View logoutLayout = accountInfoContainer.findViewById(R.id.logout);
            logoutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshContentView();
                    AppLog.debug("acct_dbg","logOut - 5");
                }
            });

            // The listener goes on a view in the subscriptions layout, not in
            // accountInfoContainer.
            View activationBtn = getSubscriptionsView().findViewById(R.id.user_info_subscribe_actmanager_rl);
            activationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network connection, only a toast is shown and the activation
                    // manager is not opened.
                    if (!WebUtils.isNetworkAvailable()) {
                        AppController.getInstance().getResources();
                        ToastUtil.show(FmResource.getString(R.string.nui_internet_connection_err));
                        return;
                    }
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

             // The delete-account entry appears only in education, CN or CN-market builds.
             if(!FeatureFlags.isEduBuild()&&!FeatureFlags.isCnBuild()&&!FeatureFlags.isCnMarketBuild()){
                 accountInfoContainer.findViewById(R.id.cnedu_delete_account_container).setVisibility(View.GONE);
             }else{
                 accountInfoContainer.findViewById(R.id.cnedu_delete_account_container).setVisibility(View.VISIBLE);
                 accountInfoContainer.findViewById(R.id.cnedu_delete_account_container).setOnClickListener((v) -> {
                     if (CommonUtil.isFastDoubleClick() ) {
                         return;
                     }else{
                         // The delete flag is set before the content is rebuilt, so
                         // buildView(true) can read it.
                         if (dialog != null) {
                             deleteAccountPending = true;
                             dialog.setContentView(buildView(true));
                         }
                     }
                 });
            }

            View offerBtn = accountInfoContainer.findViewById(R.id.account_info_see_offers_bg);
            offerBtn.setBackgroundResource(DisplayUtil.isPad() ? R.drawable.offers_pad_bg : R.drawable.offers_phone_bg);

            accountInfoContainer.findViewById(R.id.offer_btn).setOnClickListener(
                    (v) -> {
                        IabLauncher.launch(AppController.getInstance().getActivity(),
                                AppSku.ZALTERO_SUBSCRIBE_MOBILE, getInstance().getAccountState(), new BooleanCallback() {
                            @Override
                            public void onComplete(boolean result) {
                                refreshAccountView();
                            }
                        });
                    });
        }
        return accountInfoContainer;
    }

    private void showAssociationDialog(){
        // The dialog and adapter are built only once. Later calls reuse the adapter that still
        // wraps the list from the first call.
        if(accountSwitchDialog == null){
            accountSwitchDialog = new BaseDialog(AppController.getInstance().getActivity());
            accountSwitchDialog.setFullScreenWithStatusBar();
            accountSwitchDialog.setBackButtonVisible(0);
            accountSwitchDialog.setTitle(FmResource.getString(R.string.account_association));
            View view = View.inflate(AppController.getInstance().getContext(), R.layout.nui_association_account_list, null);
            accountSwitchDialog.setContentView(view);
            accountSwitchDialog.setCanceledOnTouchOutside(false);

            accountSwitchDialog.setOnDismissCallback(new DismissListener() {
                @Override
                public void onDismiss() {
                    // Switch to the first VIP account that is not the selected one.
                    for(AccountInfo account : (List<AccountInfo>) accountList){
                        if(account.vip){
                            // Accounts are matched by email. If an account's email is null this
                            // throws, while a null selectedAccount accepts the first VIP account.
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

            accountAdapter = new AccountAdapter(accountList);
            listView.setAdapter(accountAdapter);
        }

        accountSwitchDialog.show();
    }

     final void showManageDialog(ResultCallback callback){
        WebView view = createManageWebView();
        BaseDialog dlg = new BaseDialog(AppController.getInstance().getActivity());
        dlg.setTitle(FmResource.getString(R.string.nui_ac_manage_title));
        dlg.setContentView(view);
        // 0L passes no button flags to setButton.
        dlg.setButton(0L);
        dlg.setCanceledOnTouchOutside(false);

        com.fx.uicontrol.toolbar.ToolbarItem item = new com.fx.uicontrol.toolbar.ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_close));
        item.setTextSize(DisplayUtil.pxToSp(FmResource.getDimension(R.dimen.ui_text_size_body_14sp)));
        item.setTextColorAttr(R.attr.theme_color_primary_text);
        dlg.getTitleBar().setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
        dlg.getTitleBar().addItem(item, IUIBaseBar.ItemPosition.Position_LT);
        dlg.setBackButtonVisible(View.GONE);

        item.setOnClickListener((v) -> dlg.dismiss());

        dlg.show();
        // The dismiss listener is set after show(). The callback always reports success, whatever
        // happened in the page.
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

    private WebView createManageWebView(){
        WebView webView = createNestedWebView();
        WebUtils.LinkWebViewClient webViewClient = new WebUtils.LinkWebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // OFFLINE ERROR CODE: -8, -2, -6
                switch (errorCode) {
                    case ERROR_HOST_LOOKUP:
                    case ERROR_CONNECT:
                    case ERROR_TIMEOUT:
                        // The view is made INVISIBLE rather than GONE, so it keeps its place in
                        // the dialog layout.
                        view.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame or redirect failures hide the page; a failed subresource such as
                // an image or script leaves the page visible.
                super.onReceivedError(view, request, error);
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
                // Like the network error handler, HTTP errors on subresources are ignored; only
                // the page itself or a redirect can hide the view.
                if(request.isForMainFrame() || request.isRedirect()) {
                    final String url = view.getUrl();
                    final int statusCode = errorResponse.getStatusCode();

                    // Only 404, 500 and 503 hide the page; any other status, such as 401 or 403,
                    // leaves the server's error page visible.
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

        String url = ServiceConfigManager.getInstance()
                .getThirdApiUrl(regionApiHost, "fcp_client_manage_page");
        HttpUtil.fetchCasTicket(getRegion(), url, true, new ResultHandlerBase() {
            // isSucc is not checked, so the URL is built and loaded even when the ticket request
            // failed. If ticketUrl is null, string concatenation turns it into the text "null".
            public void onTicketResult(boolean isSucc, String ticketUrl, Void unUsedPara2, Void unsedPara3) {
                // The ticket URL must already carry a query string, because the extra parameters
                // are appended with "&". An empty show value is sent when enterpriseActivated is
                // 2; any other value asks for the list view.
                String fullUrl = ticketUrl + "&enterpriseId=" + enterpriseId + "&dist=MOBILEPDF"
                        + "&al=" + CpdfHttpConfig.getLocaleCode() + "&darkmode="+(ThemeUtil2.isDarkMode()?1:0)+ "&show=" + (enterpriseActivated == 2 ? "" : "list" );
                WebUtils.loadUrl(webView, fullUrl, false);
            }

            @Override
            public void onResult(boolean isSucc, Object ticketUrl, Object unUsedPara2, Object unsedPara3) {
                // The untyped callback is narrowed to typed parameters here. A non-String ticket
                // result would throw ClassCastException.
                onTicketResult(isSucc, (String) ticketUrl, (Void) unUsedPara2, (Void) unsedPara3);
            }
        });

        return webView;
    }

    private void updateDiscoverInfo() {
        // This can be called before the root view exists; in that case nothing is updated.
        if(rootView == null){
            return ;
        }
        int state = getAccountState();
        TextView info = rootView.findViewById(R.id.account_discover_info);
        // Only states 0 to 3 change the text. Any other state leaves the previous text in place.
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

    private void initLoginDialog(){
        contentLayout =(RelativeLayout) View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.nui_account_loing_dlg, null);
        RelativeLayout layout = contentLayout.findViewById(R.id.toptoolbar);
        toolBar = new DefaultToolbar(AppController.getInstance().getContext());
        toolBar.setBackgroundColorAttr(R.attr.theme_color_background_b2_grey);
        com.fx.uicontrol.toolbar.ToolbarItem back
                = new com.fx.uicontrol.toolbar.ToolbarItem(AppController.getInstance().getContext());
        back.setImageResource(R.drawable.nui_back);
        back.setDescription(FmResource.getModuleString("", R.string.atb_close));
        back.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard();
                loginDialog.dismiss();
            }
        });

        toolBar.setTitle(FmResource.getModuleString("", R.string.connected_pdf_login_title_text));
        toolBar.addItem(back, IUIBaseBar.ItemPosition.Position_LT);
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


    final void refreshSubscriptionInfo(DM_Event.EventCallback callback) {
        // Both fields are cleared before the request starts, so an early return never leaves
        // values from an earlier run.
        lastError = "";
        aiExpirationDay = "";
        // When AI subscription is off, the callback is still invoked with false, so callers always
        // get exactly one dispatch.
        if(!FeatureFlags.isAiSubscriptionEnabled()){
            callback.onEventDispatched(null, false, 0);
        }else {
            AppController.getInstance().getThreadManager().runInBackground(new Runnable() {
                @Override
                public void run() {
                    FmResult result = new FmResult();
                    // This runs on a background thread, so the blocking token fetch does not stall
                    // the UI. The callback is also invoked on this background thread.
                    String urlResult = HttpUtil.getWithAccessToken("Internal_ZalteroIapBuy", BillingUtils.getQueryParams(), getAccessTokenBlocking(), result);
                    if(CommonUtil.isEmpty(urlResult)){
                        aiPlanType = "";
                        callback.onEventDispatched(null, false, 0);
                        return;
                    }
                    try{
                        // JSONTokener.nextValue returns the first parsed value. Anything that is
                        // not a JSONArray is caught below as a ClassCastException.
                        Object obj = new JSONTokener(urlResult).nextValue();
                        if (obj == null) {
                            aiPlanType = "";
                            callback.onEventDispatched(null, false, 0);
                            return;
                        }
                        // Every matching subscription entry overwrites lastError and
                        // aiExpirationDay, so the last qualifying entry in the array wins.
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
                                                    // A subscription entry counts only when both email
                                                    // and status are non-null. Their values are not
                                                    // compared with the current user.
                                                    if (!subscribeJosn.isNull("email") && !subscribeJosn.isNull("status") && getInstance().getDisplayName() != null) {
                                                        // lastError is used here to hold the plan type; its
                                                        // value is copied into aiPlanType after the loop.
                                                        lastError = subscribeJosn.getString("plan_type");
                                                        String dateL = subscribeJosn.getString("end_date");
                                                        DateTimeFormatter oldFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                                                        // end_date must match "yyyy-MM-dd HH:mm:ss" exactly.
                                                        // For example, "2030-01-31 00:00:00" parses, but a
                                                        // value with a "T" separator throws and ends in the
                                                        // catch block.
                                                        LocalDateTime expirationDate = LocalDateTime.parse(dateL, oldFormatter);
                                                        String language = Locale.getDefault().getLanguage();
                                                        // Japanese and Chinese locales get a year-month-day
                                                        // form. For example, the date above prints as
                                                        // 2030年01月31日. Every other locale gets "Jan 31,
                                                        // 2030" in the default locale's month names.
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
                        // On a parse failure, whatever plan type was read before the error is
                        // kept, but it is not written to preferences, and the callback reports
                        // false.
                        e.printStackTrace();
                        aiPlanType = lastError;
                        callback.onEventDispatched(null, false, 0);
                        return;
                    }
                    aiPlanType = lastError;
                    // The plan type and expiration day are saved only on a successful parse, so
                    // readers of these preferences see the last good result.
                    AppController.getInstance().getPreferences().putString("zaltero_hm_foxitaccout", "sp_ai_subscribe_type", aiPlanType);
                    AppController.getInstance().getPreferences().putString("zaltero_hm_foxitaccout", "sp_ai_expiration_day", aiExpirationDay);
                    callback.onEventDispatched(null, true, 0);
                }
            });
        }
    }
    public static WebView createNestedWebView() {
        WebView content = new FmNestedWebView(AppController.getInstance().getActivity());
        WebUtils.setupWebView(content, null, true, true);
        content.getSettings().setSupportZoom(false);
        content.getSettings().setBuiltInZoomControls(false);
        // Phones get 56dp of bottom padding. For example, at density 3.0 this is 168px.
        if (!DisplayUtil.isPad()) {
            content.setPadding(0, 0, 0, DisplayUtil.dpToPx(56.0f));
        }
        // setupWebView's cache mode is overridden, so each page load comes from the network.
        content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        return content;
    }


    public static WebView createWebView(boolean useBasicSettings) {
        if (useBasicSettings)
        {
            return createNestedWebView();
        }

        WebView content = new FmNestedWebView(AppController.getInstance().getActivity());
        content.setWebChromeClient(new WebChromeHandler());
        content.requestFocus();
        CommonUtil.setWebViewZoomControlButtonGone(content);
        content.setBackgroundColor(FmResource.getColor("", R.color.ui_color_theme_background));

        WebSettings setting = content.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setAllowContentAccess(true);
        setting.setDomStorageEnabled(true);
        // LOAD_DEFAULT is overwritten further down by LOAD_NO_CACHE, so only the last call takes
        // effect.
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setSupportMultipleWindows(true);
        setting.setMediaPlaybackRequiresUserGesture(false);
        WindowUtils.allowForceDark(content, true);
        content.getSettings().setSupportZoom(false);
        content.getSettings().setBuiltInZoomControls(false);
        if (!DisplayUtil.isPad()) {
            content.setPadding(0, 0, 0, DisplayUtil.dpToPx(56.0f));
        }
        content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        return content;
    }

    public static WebView createMamBasicWebView() {
        WebView content = new MAMWebView(AppController.getInstance().getActivity());
        WebUtils.setupWebView(content, null, true, true);
        content.getSettings().setSupportZoom(false);
        content.getSettings().setBuiltInZoomControls(false);
        if (!DisplayUtil.isPad()) {
            content.setPadding(0, 0, 0, DisplayUtil.dpToPx(56.0f));
        }
        content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        return content;
    }

    private boolean hasPurchaseToken() {
        // An empty or null productId counts as not purchased, and the billing lookup is skipped.
        if (CommonUtil.isEmpty(productId)) {
            return false;
        }
        return BillingUtils.isPurchased(productId);
    }

    public static WebView createMamWebView(boolean useBasicSettings) {
        if (useBasicSettings) {
            return createMamBasicWebView();
        }

        WebView content = new MAMWebView(AppController.getInstance().getActivity());
        content.setWebChromeClient(new WebChromeHandler());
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
            content.setPadding(0, 0, 0, DisplayUtil.dpToPx(56.0f));
        }
        content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        return content;
    }

    public String getSubscribeType() {
        return aiPlanType;
    }

    public void updateUserState(ResultCallback callback) {
        // The local session is logged out and set offline before the server report. The callback
        // is posted to the UI thread and always reports true.
        logout2();
        AppController.getInstance().getEventMgr().setOnlineState(false);
        AppLog.debug("acct_dbg","updateUserStateToServer called. ~~~~~~~~~~~~~~~~~~~");
        reportOnlineState(getAccessToken(), 0, new ResultHandlerBase() {
            public void onReportResult(boolean isSucess,Integer result, Void unUsedPara2, Void unsedPara3) {
                AppController.getInstance().getThreadManager().runOnUiThread(new Runnable() {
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
    RelativeLayout resetContent() {
        // All previous header views are removed first, so only the new login web view is left.
        headerLayout.removeAllViews();
        headerLayout.addView(prepareLoginWebView());
        return headerLayout;
    }
        public String getAccountName() {
            return avatarUrl;
        }
}
