package com.fx.module.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.module.AppController;
import app.module.AppModule;
import app.ui.support.CommonUtil;

import dialog.BaseDialog;
import dialog.DismissListener;
import prompt.InputDialog;
import prompt.ProgressDialogs;
import feature.FeatureFlags;
import app.menu.IndentedMenuItem;
import purchase.FileItem;
import purchase.SubscribeHelper;
import theme.ThemeUtil2;
import toolbar.DefaultToolbar;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.SystemUiHelper;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.iab.AppSku;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;
import ui.DisplayUtil;

import java.util.ArrayList;

public class AppZalteroAccount extends AppModule.ModuleBase {
    private String fullName;
    private String firstName;
    private String lastName;
    private String licenseKey;
    private String region;
    private int activationState;
    private DefaultToolbar editorPage;
    private DefaultToolbar accountPage;
    private String enterpriseId;
    private ToolbarItem accountToolbarItem;
    private int enterpriseType;
    private ToolbarItem loginCloseItem;
    private String enterpriseSerialNumber;
    boolean hasPendingRefresh;
    private int channelTrialAccount;
    AlertDialog subscribeDialog;
    ToolbarItem backItem;
    ToolbarItem headerItem;
    ToolbarItem actionItem;
    IndentedMenuItem accountService;
    View rootView;
    BaseDialog dialog;
    private RelativeLayout headerLayout;
    BaseDialog loginDialog;
    private UIBaseBar toolBar;
    private RelativeLayout contentLayout;
    private RelativeLayout footerLayout;
    View emptyView;
    private WebView webView;
    private ProgressDialog progressDialog;
    String accessToken;
    private String refreshToken;
    String userId;
    String userEmail;
    private String accountName;
    private BaseDialog activationDialog;
    private String avatarUrl;
    private View activationView;
    private String orgName;
    WebView loginWebView = null;
    private String aiPlanType = "";
    int loadState = 2;
    boolean deleteAccountPending;
    private int maxActivations;
    ArrayList callbacks;
    private AccountDraft draft;

    class AccountDraft {
        String draftEmail = "";
        String draftName = "";

        public void clear() {
            draftEmail = "";
            draftName = "";
        }
    }

    public void setPendingValues(String draftEmail, String draftName) {
        // Without an access token the draft is left untouched, so values passed while signed out
        // are dropped.
        if (CommonUtil.isEmpty(accessToken)) {
            return;
        }
        // The draft is changed in place, so anyone holding draft sees the new email and name.
        AccountDraft pending = draft;
        pending.draftEmail = draftEmail;
        pending.draftName = draftName;
    }

    RelativeLayout getErrorLayout(boolean recreate) {
        // The layout is rebuilt when recreate is true, which also replaces emptyView. Otherwise
        // the first instance is reused.
        if (footerLayout == null || recreate) {
            footerLayout = new MAMRelativeLayout(AppController.getInstance().getContext());
            emptyView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.old_60300_cpdf_web_error, null);
            // The arguments -1, -1 are MATCH_PARENT for both width and height, so the error view
            // fills the footer.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            footerLayout.addView(emptyView, layoutParams);
        }
        return footerLayout;
    }

    public String getEmail() {
        // An empty userEmail falls back to accountName, which may itself be null.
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
        // The token is only written when it actually differs from the stored value.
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

    public void showFullScreenDialog() {
        // A new dialog is built only when none is showing, so repeated calls do not stack
        // full-screen dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new BaseDialog(AppController.getInstance().getActivity());
            dialog.setFullScreenWithStatusBar();
            // Both toolbars are built once and kept for later showings.
            if (editorPage == null) {
                editorPage = new DefaultToolbar(AppController.getInstance().getContext());
                editorPage.setBackgroundColorAttr(R.attr.theme_color_background_b2_grey);
                editorPage.setShadowVisible(true);
                editorPage.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
                accountToolbarItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_close));
                accountToolbarItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
                    @Override
                    public void onItemClick(IUIBaseBarItem iUIBaseBarItem, View view) {
                        dismissLoginDialog();
                    }
                });
                accountToolbarItem.setContentDescription2(FmResource.getString(R.string.atb_close));
                accountToolbarItem.setTextSize(DisplayUtil.scaleTextSize(FmResource.getDimension(R.dimen.ui_text_size_body_14sp)));
                accountToolbarItem.setTextResId(R.attr.theme_color_primary_text);
                editorPage.insertItem(accountToolbarItem, IUIBaseBar.ItemPosition.Position_LT);
                // This invisible copy of the close label balances the left item so that the
                // centred title stays centred.
                ToolbarItem spacerItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_close));
                spacerItem.setTextSize(DisplayUtil.scaleTextSize(FmResource.getDimension(R.dimen.ui_text_size_body_14sp)));
                spacerItem.getTextView().setVisibility(View.INVISIBLE);
                editorPage.insertItem(spacerItem, IUIBaseBar.ItemPosition.Position_RB);
                ToolbarItem titleItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.connected_pdf_login_title_text));
                titleItem.setTextSize(DisplayUtil.scaleTextSize(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
                titleItem.setTextResId(R.attr.theme_color_text_t4_text);
                editorPage.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
            }
            if (accountPage == null) {
                accountPage = new DefaultToolbar(AppController.getInstance().getContext());
                accountPage.setShadowVisible(false);
                accountPage.setBackgroundColorAttr(R.attr.theme_color_background_b3_group_white);
                accountPage.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
                accountPage.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
                // This invisible close icon on the left mirrors the visible one on the right,
                // keeping the title centred.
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
                titleItem.setTextSize(DisplayUtil.scaleTextSize(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
                titleItem.setTextResId(R.attr.theme_color_text_t4_text);
                accountPage.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
            }
            dialog.setContentView(getLoginView());
            // webView is cleared before the view refresh and again on dismiss, so no WebView
            // reference outlives a showing of the dialog.
            webView = null;
            refreshAccountView();
            dialog.showDialog();
            dialog.addOnDismissListener(new DismissListener() {
                @Override
                public void onDismiss() {
                    // A deletion that was flagged while the dialog was open triggers an account
                    // reload only once the dialog closes.
                    if (deleteAccountPending) {
                        deleteAccountPending = false;
                        loadAccountInfo(false, true);
                    }
                    // The status bar colour is restored because setFullScreenWithStatusBar may
                    // have changed it.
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
     * refreshOnShow reloads the device list and checks status in the background. signOutOnDismiss
     * and fileItem are handed to the dismiss listener.
     */
    public void showActivationManager(final boolean refreshOnShow, final boolean signOutOnDismiss, final FileItem fileItem) {
        DefaultToolbar toolbar = new DefaultToolbar(AppController.getInstance().getContext());
        toolbar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
        ToolbarItem titleItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.activation_manager));
        titleItem.setTextResId(R.attr.theme_color_text_t4_text);
        titleItem.setTextSize(DisplayUtil.scaleTextSize(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        titleItem.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
        ToolbarItem closeItem;
        ToolbarItem spacerItem;
        if (DisplayUtil.isLargeScreen()) {
            closeItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_close));
            closeItem.setTextSize(DisplayUtil.scaleTextSize(FmResource.getDimension(R.dimen.ui_text_size_body_14sp)));
            closeItem.setTextResId(R.attr.theme_color_primary_text);
            closeItem.setContentDescription2(FmResource.getString(R.string.nui_close));
            spacerItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(com.microsoft.rightsmanagement.ui.R.string.close_string));
            spacerItem.setTextSize(DisplayUtil.scaleTextSize(FmResource.getDimension(R.dimen.ui_text_size_body_14sp)));
            spacerItem.getTextView().setVisibility(View.INVISIBLE);
            toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        } else {
            closeItem = new ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_back);
            closeItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
            closeItem.setContentDescription2(FmResource.getString(R.string.hm_back));
            // The invisible spacer has the same icon as the back button, so both sides of the
            // title get the same width.
            spacerItem = new ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_back);
            spacerItem.getImageView().setVisibility(View.INVISIBLE);
            toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        }
        toolbar.insertItem(closeItem, IUIBaseBar.ItemPosition.Position_LT);
        toolbar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
        toolbar.insertItem(spacerItem, IUIBaseBar.ItemPosition.Position_RB);
        // activationView must already be inflated before this method is called. Each remove button
        // passes its slot number, 1 to 3.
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
        // The dismiss listener is attached only after show().
        activationDialog.setOnDismissListener(new LogOutDismissListener(this, signOutOnDismiss, fileItem));
        closeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activationDialog.dismiss();
            }
        });
        if (refreshOnShow) {
            AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                @Override
                public void run() {
                    // The progress dialog and device loading are started from the background
                    // runnable. showProgressDialog moves its own work onto the UI thread.
                    showProgressDialog();
                    loadDeviceList();
                    if (FeatureFlags.isSubscriptionMode()) {
                        // Subscription mode asks for the subscription status. Otherwise activation
                        // of this terminal is checked. Both paths handle the result the same way.
                        SubscribeHelper.querySubscribeStatus(AppSku.ZALTERO_SUBSCRIBE_MOBILE, false, false, new ResultCallback<Integer, Void, Void>() {
                            @Override
                            public void onResult(boolean success, final Integer result, Void extra1, Void extra2) {
                                AppController.getInstance().getToolbar().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        refreshDeviceList();
                                        // A result of 2 closes the manager and offers sign-out. A
                                        // null result would throw here, because intValue() is
                                        // called without a check.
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
                                AppController.getInstance().getToolbar().runOnUiThread(new Runnable() {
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

    public String getOrgName() {
        return orgName;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void showSubscribeDialog() {
        subscribeDialog = new MAMAlertDialogBuilder(AppController.getInstance().getActivity()).create();
        // The transparent window background lets the inflated layout draw its own shape.
        subscribeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        final View subscribeView = View.inflate(AppController.getInstance().getActivity(), R.layout.nui_esign_subscribe, null);
        subscribeView.findViewById(R.id.esign_close_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subscribeDialog.dismiss();
            }
        });
        int subscribeStatus = getInstance().getSubscribeStatus();
        // Activation state 3 shows the info block with the personal messages. State 2 hides it and
        // uses the enterprise wording. Any other state keeps the layout defaults.
        if (activationState == 3) {
            subscribeView.findViewById(R.id.esign_subscribe_info).setVisibility(View.VISIBLE);
            // Subscribe statuses 2 and 4 both show the expired text, and this takes priority over
            // the no-envelopes text.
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
        // The dialog is shown after an 800 ms delay. setContentView comes after show(), so the
        // custom view replaces the AlertDialog's default content.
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

    public void showLoginDialog(Activity activity, final ResultHandlerBase resultHandlerBase) {
        // While a login dialog is showing, a further request does not open a second one. Its
        // handler is queued instead and answered when the dialog is dismissed.
        if (loginDialog == null || !loginDialog.isShowing()) {
            loginDialog = new BaseDialog(activity);
            loginDialog.setHeaderView(null);
            loginDialog.setCanceledOnTouchOutside(false);
            if (contentLayout == null) {
                initLoginDialog();
            } else {
                // The shared contentLayout is detached from any earlier dialog before reuse, since
                // a view cannot have two parents.
                CommonUtil.removeViewFromParent(contentLayout);
            }
            ViewGroup relativeLayout = (RelativeLayout) contentLayout.findViewById(R.id.contentview);
            relativeLayout.removeAllViews();
            // headerLayout is detached so it does not stay attached to the earlier dialog.
            CommonUtil.removeViewFromParent(headerLayout);

            relativeLayout.addView(resetContent(), new ViewGroup.LayoutParams(-1, -1));
            loginDialog.setContentView(contentLayout);
            loginDialog.show();
            loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (resultHandlerBase != null) {
                        // On dismiss, success means a non-empty access token. The direct handler
                        // runs first, then the queued callbacks, and the queue is then emptied.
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

    public String getAccountFlag() {
        // The flag is "1" when enterpriseId is empty or null, and "0" otherwise.
        return CommonUtil.isEmpty(enterpriseId) ? "1" : "0";
    }

    /**
     * Unlike showLoginDialog, this always builds a new dialog and does not check whether one is
     * already showing. It sets hasPendingRefresh until dismissal.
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
                // This dismiss handler notifies only the queued callbacks, since there is no
                // direct handler here.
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

    public void showNoPermissionDialog(final ResultHandlerBase handlerResult) {
        AppController.getInstance().getToolbar().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final InputDialog inputDialog = new InputDialog(AppController.getInstance().getActivity());
                inputDialog.setTitle(FmResource.getStringWithDefault("", R.string.fx_string_warnning));
                inputDialog.getIconView().setVisibility(View.GONE);
                inputDialog.getMessageView().setText(FmResource.getStringWithDefault("", R.string.phee_package_info_nopermission));
                inputDialog.getFooterView().setVisibility(View.GONE);
                inputDialog.show();
                inputDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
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

    public int getAccountState() {
        // Any positive channelTrialAccount count ends the method early with 3, before the token is
        // looked at.
        if (channelTrialAccount > 0) {
            return 3;
        }
        // Without a channel trial, the result depends on the token, isFreePlan(), aiPlanType and
        // isYearlyPlan(). An empty access token always gives 2. A free plan with a non-empty
        // aiPlanType gives 0. A paid plan with an empty aiPlanType and no enterpriseId gives 1.
        // Any other signed-in combination gives 3. A free plan with an empty aiPlanType gives 2,
        // and so does a paid yearly plan with an empty aiPlanType.
        int state = !CommonUtil.isEmpty(accessToken)
                && (!isFreePlan() || !CommonUtil.isEmpty(aiPlanType))
                && (isFreePlan() || !CommonUtil.isEmpty(aiPlanType) || !isYearlyPlan())
                ? (isFreePlan() && !CommonUtil.isEmpty(aiPlanType) ? 0
                        : (!isFreePlan() && CommonUtil.isEmpty(aiPlanType) && CommonUtil.isEmpty(enterpriseId) ? 1 : 3))
                : 2;
        // The enterprise check comes after the computed state and forces 3 even when the token is
        // empty.
        if (!isNotEnterprise()) {
            state = 3;
        }
        // Disabled or restricted accounts return 3 no matter what was computed above, so these
        // flags win over every other rule.
        if (FeatureFlags.isAccountDisabled() || FeatureFlags.isAccountRestricted()) {
            return 3;
        }
        return state;
    }

    void showProgressDialog() {
        AppController.getInstance().getToolbar().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new progress dialog is created only if none is showing and the activity is
                    // still alive. Exceptions are swallowed, so a failed show leaves no dialog.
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
        if (AppController.getInstance().getToolbar().isUiThread()) {
            return accessToken;
        }
        // Only a non-UI caller may block here, because polling on the UI thread would freeze it.
        // The loop ends only when loadState reaches 2, which is also its initial value, so with no
        // load in progress it returns at once. With no timeout, a load that never sets loadState
        // back to 2 keeps the caller sleeping in 100 ms steps indefinitely.
        while (loadState != 2) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
        return accessToken;
    }

    void showRevokedDialog(String str) {
        // A null or empty message falls back to the default revoked text.
        final String tmpMessage = CommonUtil.isEmpty(str) ? FmResource.getString(R.string.nui_ac_revoked) : str;
        AppController.getInstance().getToolbar().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final InputDialog inputDialog = new InputDialog(AppController.getInstance().getActivity());
                inputDialog.setTitle(FmResource.getString(R.string.nui_warning));
                inputDialog.getMessageView().setText(tmpMessage);
                inputDialog.getIconView().setVisibility(View.GONE);
                inputDialog.getFooterView().setVisibility(View.GONE);
                inputDialog.setErrorMode();
                inputDialog.show();
                inputDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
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
}
