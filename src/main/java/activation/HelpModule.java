/*
 * Help screen module. It builds one full-screen help dialog whose shared toolbar and content
 * container are swapped between a main menu and several pages (user guide, what's new, about,
 * legal, permissions, shared-info and support). It also drives license activation, deactivation
 * and the lookup of billing subscriptions. currentPage records the visible page, so the toolbar
 * back item and the Back key can pick the screen to return to. Activation state lives in the
 * "ActivationModule" preferences as three values: a flag, the stored code (or the marker
 * "keyfile"), and the license file text. Success paths write all three, and failure or
 * deactivation paths set the flag false and blank any stored code. License work goes through
 * LicenseActivator and FmNativeUtil, and results are moved back to the UI with the toolbar's
 * runOnMain.
 */
package activation;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dialog.InputDialog;
import dialog.ProgressDialogs;

import analytics.Analytics;

import app.billing.PurchaseManager;
import app.billing.PurchaseVerifier;
import app.dispatch.ActionHandler;
import app.file.CpdfShareSession;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.fileselect.UIFileSelectDialog2;
import app.files.FileRecord;
import app.log.AppLog;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;
import app.menu.ThemedMenuItem;
import app.module.AppController;
import app.module.AppModule;
import app.module.VersionInfo;
import app.net.download.UrlConfig;
import app.net.download.WebUtils;
import app.settings.AppSettings;
import app.share2.KeyboardUtil;
import app.share2.ShareHelper;
import app.share2.SystemUtils;
import app.ui.support.CommonUtil;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.StatusListener;
import com.fx.app.old.DM_Event;
import com.fx.data.FmParams;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.module.account.AppZalteroAccount;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.nativ.FmNativeUtil;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.widget.MAMWebView;

import dialog.BaseDialog;

import config.FeatureFlags;

import java.io.File;
import java.util.List;
import java.util.Locale;

import theme.ThemeUtil2;

import toast.ToastUtil;

import toolbar.DefaultToolbar;

import ui.DisplayUtil;

public class HelpModule extends AppModule.ModuleBase {
    /**
     * Title bar shared by every page. Each page method empties it, inserts a back or close item
     * and sets its own title, so items from the previous page never remain.
     */
    private UIBaseBar toolbar;
    /**
     * Entry in the app menu. Its click opens the help dialog, and account info is bound to it at
     * load.
     */
    private MenuItem2 menuItem;
    /**
     * Main menu layout, inflated once in createMainView and re-added by showMainMenu. Its row
     * listeners and the activation entries therefore survive every page switch.
     */
    private LinearLayout helpView;
    /**
     * Only host view inside the help dialog. Each page calls removeAllViews before adding its own
     * view, so exactly one page is attached at a time.
     */
    private UIThemeRelativeLayout contentContainer;
    /**
     * Replaced by a new BaseDialog each time the help screen, "Learn More" or "Term Service"
     * opens. The back, close and document-open handlers act on whichever was created last.
     */
    BaseDialog helpDialog;
    /**
     * Close shows on tablets' main menu; back shows on phones' main menu and on every other page.
     * Both are created once and re-inserted as pages change.
     */
    private ToolbarItem closeButton;
    private ToolbarItem backButton;
    /**
     * Page ids kept in currentPage. Back from MAIN_MENU closes the dialog, back from EULA_PAGE or
     * POLICY_PAGE returns to the legal list, and back from the other pages returns to the main
     * menu.
     */
    private static final int MAIN_MENU = 1;
    private static final int USER_GUIDE = 2;
    private static final int WHATS_NEW = 3;
    private static final int ABOUT_PAGE = 4;
    private static final int LEGAL_LIST = 5;
    private static final int ACTIVATION_PAGE = 6;
    private static final int SUPPORT_PAGE = 6;
    private static final int PERMISSIONS_LIST = 7;
    private static final int SHARE_INFO_LIST = 8;
    private static final int EULA_PAGE = 51;
    private static final int POLICY_PAGE = 52;
    /**
     * Id of the visible page, written by each page method before the page content is added.
     */
    private int currentPage;
    /**
     * Share view created while a user-guide PDF link is being received. In landscape it is
     * attached to the reader, and the result tasks detach it and set this to null.
     */
    View pdfViewContainer;
    /**
     * Session receiving a user-guide PDF. While it is non-null, further .pdf links load in the web
     * view instead of starting a second download. The result tasks set it back to null.
     */
    CpdfShareSession pdfViewer;
    /**
     * Web view of the most recent web page. The back handler reads its history when the About page
     * is showing.
     */
    private WebView webView;
    /**
     * Activate and deactivate rows of the main menu. refreshActivationState shows at most one of
     * them.
     */
    private View activateEntry;
    private View deactivateEntry;
    /**
     * Error label of whichever activation dialog opened last. It stays null until one opens, which
     * is why showActivationError and hideActivationError check it first.
     */
    private TextView activationError;
    /**
     * Created in loadModule before validateSavedActivation, which may call it straight away.
     */
    private LicenseActivator activationService;
    /**
     * Holds the online or the offline activation dialog, whichever opened last. The success and
     * failure paths dismiss it.
     */
    BaseDialog offlineDialog;
    /**
     * One slot for the latest message dialog. Every dialog method replaces it, and each OK handler
     * dismisses the instance held at click time.
     */
    InputDialog messageDialog;
    /**
     * Subscription details dialog. It is closed when a document opens.
     */
    private BaseDialog retrieveDialog;
    /**
     * Key-file picker, created anew on each import click.
     */
    private UIFileSelectDialog2 filePicker;
    /**
     * Kept so unloadModule can detach the account listener again.
     */
    private StatusListener accountEventRegistration;
    private ActivityListener eventToken;
    /**
     * One shared progress dialog. showProgress does not stack a second one while it is showing.
     */
    private ProgressDialog progressDialog;

    /**
     * Results of the last billing query. They are reset to "" before each query and read by
     * lookupSubscription and by the receipt-share row.
     */
    private String editorPurchaseToken;
    private String aiPurchaseToken;
    private String editorProductId;

    private final String activatedCodeKey = "ZALTERO_STORE_ACTIVATED_CODE";
    private final String licenseFileKey = "ZALTERO_STORE_LICENSE_FILE";
    /**
     * Passed to the billing client builder. It ignores purchase updates, since this module only
     * reads existing purchases through queryPurchasesAsync.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        }
    };
    private final int maxLicenseFileSize = 3072;

    /**
     * Builds the menu entry with its expand icon, the help views and the LicenseActivator, then
     * wires the listeners and checks any saved activation. It always returns true.
     */
    @Override
    public boolean loadModule() {
        menuItem = new ThemedMenuItem(AppController.getInstance().getContext(), 4,
                FmResource.getString(R.string.nui_help), 0, null);
        ImageView view = new ImageView(AppController.getInstance().getContext());
        view.setImageResource(R.drawable.nui_menu_expand);
        menuItem.setThirdView(view);
        AppZalteroAccount.getInstance().bindAccountInfo(menuItem);

        // Order matters here. registerListeners dereferences helpView, the activation entries and
        // the toolbar items made by createMainView, and validateSavedActivation needs
        // activationService.
        createMainView();
        activationService = new LicenseActivator();
        registerListeners();
        validateSavedActivation();
        return true;
    }

    /**
     * Creates the reusable toolbar, back and close items, the content container and the main menu
     * layout, then sets which menu rows are visible for the current edition.
     */
    private void createMainView() {
        toolbar = new DefaultToolbar(AppController.getInstance().getContext());
        backButton = new ToolbarItem(AppController.getInstance().getContext());
        backButton.setImageResource(R.drawable.nui_back);
        backButton.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        backButton.setContentDescription2(FmResource.getString("atb_hm_back_button", R.string.atb_back));

        // Text item sized from the body text dimension, converted from px to sp for setTextSize.
        closeButton = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_close));
        closeButton.setTextResId(R.attr.theme_color_primary_text);
        closeButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));

        contentContainer = new UIThemeRelativeLayout(AppController.getInstance().getContext());
        contentContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        contentContainer.setThemeBackgroundColorAttr(R.attr.theme_color_background_b2_grey);

        // Inflated with the compat context and no parent; contentContainer adopts it in
        // showMainMenu.
        helpView = (LinearLayout) View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_help, null);

        TextView versionTxt = (TextView) helpView.findViewById(R.id.text_version);
        // Label text is a string resource followed by the build's fixed version constant, the same
        // constant that checkNewAppVersion compares and setNewAppFlag stores.
        String text = AppController.getInstance().getContext().getResources().getString(R.string.hm_help_version) + " 2026.6.0.1026.0325";
        versionTxt.setText(text);

        // This sets currentPage to MAIN_MENU and attaches helpView before any listener exists.
        showMainMenu();

        // refreshActivationState is called only after both entries are looked up, because it
        // dereferences them.
        activateEntry = helpView.findViewById(R.id.hm_help_activate);
        deactivateEntry = helpView.findViewById(R.id.hm_help_deactivate);
        refreshActivationState();
        // The permissions and shared-info rows stay visible only in the China edition.
        if (!FeatureFlags.isChinaEdition()) {
            helpView.findViewById(R.id.hm_help_permissions_list).setVisibility(View.GONE);
            helpView.findViewById(R.id.hm_help_share_info_list).setVisibility(View.GONE);
        }
        // The retrieve-subscription row stays visible only in store or subscription editions.
        if (!FeatureFlags.isStoreEdition() && !FeatureFlags.isSubscriptionEdition()) {
            helpView.findViewById(R.id.hm_help_retrieve_subscription).setVisibility(View.GONE);
        }
    }

    /**
     * Compares the stored build marker with this build's version constant. An empty marker, on
     * first run or after setNewAppFlag(false), is overwritten with the constant and the method
     * returns true. A different non-empty marker also returns true but is left as it is. Only an
     * equal marker returns false. Example: marker "" gives true and stores the constant, so the
     * next call gives false.
     */
    public static boolean checkNewAppVersion() {
        String s = AppController.getInstance().getPreferences().getString2("ActivationModule", "ZALTERO_STORE_NEWAPP", "");
        if (CommonUtil.isEmpty(s)) {
            setNewAppFlag(true);
            return true;
        } else {
            String _text = "2026.6.0.1026.0325";
            // A mismatching marker is not rewritten here. It changes only when
            // activateWithStoredCode succeeds and calls setNewAppFlag(true).
            if (!s.equals(_text)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Detaches the activity-result and subscription listeners from the event manager, and always
     * reports success.
     */
    @Override
    public boolean unloadModule() {
        AppController.getInstance().getEventMgr().removeActivityResultListener(eventToken);
        AppController.getInstance().getEventMgr().removeSubscriptionListener(accountEventRegistration);
        return true;
    }

    @Override
    public void updateTheme() {
    }

    /**
     * Wires the menu item, the toolbar items and every main-menu row. It registers the "Learn
     * More" and "Term Service" actions with the bookmark manager and subscribes to account and
     * document events. It must run after createMainView.
     */
    void registerListeners() {
        menuItem.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                showHelpDialog();
                Analytics.logEvent("DocMgr_Discover_Help");
            }
        });
        // In editions other than store and subscription, this opens a fresh help dialog and shows
        // the policy page in it. In store and subscription editions, showPolicyPage opens the link
        // outside the app and no dialog is built. It returns 0 either way.
        AppController.getInstance().getBookmarkMgr().register("Learn More", new ActionHandler() {
            @Override
            public int handle(FmParams params, ResultCallback result) {
                if (!FeatureFlags.isStoreEdition() && !FeatureFlags.isSubscriptionEdition()) {
                    helpDialog = new BaseDialog(AppController.getInstance().getActivity());
                    helpDialog.setFullScreenWithStatusBar();
                    helpDialog.setTitleBar(toolbar.getContentView());
                    helpDialog.setContentView(contentContainer);
                    helpDialog.getContentView().setPadding(0, 0, 0, (int) FmResource.getDimension(R.dimen.ui_dialog_radius));
                    helpDialog.showDialog();
                    showPolicyPage();
                    // currentPage is set after the page is shown, so back or close dismisses the
                    // whole dialog instead of going to the legal list.
                    currentPage = MAIN_MENU;
                } else {
                    showPolicyPage();
                }
                return 0;
            }
        });
        // Always opens a fresh help dialog and shows the EULA in it. currentPage is then set to
        // MAIN_MENU, so back dismisses the dialog.
        AppController.getInstance().getBookmarkMgr().register("Term Service", new ActionHandler() {
            @Override
            public int handle(FmParams params, ResultCallback result) {
                helpDialog = new BaseDialog(AppController.getInstance().getActivity());
                helpDialog.setFullScreenWithStatusBar();
                helpDialog.setTitleBar(toolbar.getContentView());
                helpDialog.setContentView(contentContainer);
                helpDialog.getContentView().setPadding(0, 0, 0, (int) FmResource.getDimension(R.dimen.ui_dialog_radius));
                helpDialog.showDialog();
                showEulaPage();
                currentPage = MAIN_MENU;
                return 0;
            }
        });
        // Toolbar back item, shared by all pages. The branch taken depends only on currentPage.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the main menu, back closes the dialog.
                if (currentPage == MAIN_MENU) {
                    helpDialog.dismiss();
                    return;
                }
                // Every page except EULA and policy returns to the main menu. The About page first
                // uses up its web history.
                if (currentPage != EULA_PAGE && currentPage != POLICY_PAGE) {
                    if (currentPage == ABOUT_PAGE) {
                        // the about page can navigate inside its web view first
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return;
                        }
                        showMainMenu();
                        return;
                    }
                    showMainMenu();
                    return;
                }
                // The EULA and policy pages were opened from the legal list, so back returns
                // there.
                showLegalList();
            }
        });
        // Only inserted on tablets' main menu, where it closes the dialog.
        closeButton.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View v) {
                helpDialog.dismiss();
            }
        });
        // Finds the user's subscription purchases through the billing library. A non-OK setup or
        // query result, an empty purchase list or a service disconnect leads to the no-receipt
        // dialog. A matching purchase opens the retrieve dialog.
        helpView.findViewById(R.id.hm_help_retrieve_subscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tokens are cleared before the query, so values from an earlier lookup are not
                // shown for this one.
                showProgress();
                aiPurchaseToken = "";
                editorPurchaseToken = "";
                editorProductId = "";
                // Client construction and connection run through the toolbar's background runner.
                // Each UI step is sent back with runOnMain.
                AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // A new client is built for each lookup. Pending one-time purchases are
                        // enabled on the builder.
                        final BillingClient billingClient = BillingClient.newBuilder(AppController.getInstance().getContext())
                                .setListener(purchasesUpdatedListener)
                                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                                .build();
                        // The setup callback decides the outcome, and a disconnect is treated like
                        // a failed setup.
                        billingClient.startConnection(new BillingClientStateListener() {
                            @Override
                            public void onBillingSetupFinished(BillingResult billingResult) {
                                // 0 is BillingResponseCode.OK. Any other setup code goes to the
                                // no-receipt dialog.
                                if (billingResult.getResponseCode() == 0) {
                                    // Only the "subs" product type is queried, so one-time
                                    // products are never listed.
                                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), new PurchasesResponseListener() {
                                        @Override
                                        public void onQueryPurchasesResponse(BillingResult queryResult, List<Purchase> purchases) {
                                            // A failed query or an empty list falls through to the
                                            // no-receipt dialog below.
                                            if (queryResult.getResponseCode() == 0 && purchases.size() > 0) {
                                                for (Purchase purchase : purchases) {
                                                    // Purchases whose package name differs from this
                                                    // app's package are skipped.
                                                    if (!purchase.getPackageName().equals(AppController.getInstance().getVersionInfo().getPackageName2())) {
                                                        continue;
                                                    }
                                                    // The product id is parsed from the purchase's
                                                    // original JSON. A null id skips the purchase.
                                                    String productId = PurchaseManager.extractProductId(purchase.getOriginalJson());
                                                    if (productId == null) {
                                                        continue;
                                                    }
                                                    // The "ai_assistant_android" product fills the AI
                                                    // token. Any other product fills the editor token
                                                    // and also keeps its product id for the server
                                                    // lookup.
                                                    if (productId.equals("ai_assistant_android")) {
                                                        aiPurchaseToken = purchase.getPurchaseToken();
                                                    } else {
                                                        editorPurchaseToken = purchase.getPurchaseToken();
                                                        editorProductId = productId;
                                                    }
                                                    // The progress dialog is closed and the details
                                                    // dialog opened on the main thread.
                                                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dismissProgress();
                                                            showRetrieveSubscription();
                                                        }
                                                    });
                                                    // The loop stops at the first matching purchase, so
                                                    // only one token is filled and the dialog opens
                                                    // once.
                                                    break;
                                                }
                                                return;
                                            }
                                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismissProgress();
                                                    showNoReceiptDialog();
                                                }
                                            });
                                        }
                                    });
                                    return;
                                }
                                // Billing setup did not report OK.
                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        showNoReceiptDialog();
                                    }
                                });
                            }

                            @Override
                            public void onBillingServiceDisconnected() {
                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        showNoReceiptDialog();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
        // Each main-menu row opens its page. These views belong to helpView, so the listeners stay
        // bound across page switches.
        helpView.findViewById(R.id.hm_help_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserGuide();
            }
        });
        helpView.findViewById(R.id.hm_help_whatsnew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWhatsNewPage();
            }
        });
        helpView.findViewById(R.id.hm_help_sendfeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedbackPage();
            }
        });
        helpView.findViewById(R.id.hm_help_legal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLegalList();
            }
        });
        helpView.findViewById(R.id.hm_help_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutPage();
            }
        });
        // The store edition first shows a page offering online or offline activation. Other
        // editions go straight to online activation.
        activateEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeatureFlags.isStoreEdition()) {
                    showActivationPage();
                    return;
                }
                showOnlineActivation();
            }
        });
        // Asks for confirmation before removing the activation.
        deactivateEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeactivateDialog();
            }
        });
        helpView.findViewById(R.id.hm_help_permissions_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermissionsPage();
            }
        });
        helpView.findViewById(R.id.hm_help_share_info_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareInfoPage();
            }
        });
        // Keeps the activated flag in step with the account. On sign-out the flag is cleared only
        // if no code was stored. On sign-in, a code activation that is already stored wins;
        // otherwise any plan other than Free counts, unless it is an enterprise plan whose licence is not activated.
        AppController.getInstance().getEventMgr().addSubscriptionListener(accountEventRegistration = new StatusListener.StatusListenerAdapter() {
            @Override
            public void onStatusText(String name, String email, String token) {
                // An empty token means the account signed out.
                if (CommonUtil.isEmpty(token)) {
                    if (CommonUtil.isEmpty(AppController.getInstance().getPreferences().getString2("ActivationModule", "ZALTERO_STORE_ACTIVATED_CODE", ""))) {
                        AppController.getInstance().getPreferences().putBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false);
                    }
                } else {
                    if (AppController.getInstance().getPreferences().getBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false)
                            && !CommonUtil.isEmpty(AppController.getInstance().getPreferences().getString2("ActivationModule", "ZALTERO_STORE_ACTIVATED_CODE", ""))) {
                        return;
                    }
                    // The plan type comes from the app settings as the account reports it, and
                    // "Free" or an empty value counts as not activated.
                    String plan = AppController.getInstance().getSettings().getPlanType();
                    if (!CommonUtil.isEmpty(plan) && !plan.equals("Free")) {
                        if (AppZalteroAccount.getInstance().hasEnterprise() && !AppZalteroAccount.getInstance().isPaidLicense()) {
                            AppController.getInstance().getPreferences().putBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false);
                        } else {
                            AppController.getInstance().getPreferences().putBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", true);
                        }
                    } else {
                        AppController.getInstance().getPreferences().putBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false);
                    }
                }
                // The entries are redrawn after each account event, except when the stored-code
                // early return above was taken.
                refreshActivationState();
            }
        });
        // When any document opens, the help, message and retrieve dialogs are closed if they are
        // showing.
        AppController.getInstance().getEventMgr().addDocEventListener(new DocEventListener2.DocEventAdapter() {
            @Override
            public void onDocOpened(PDFDoc doc, int errorCode) {
                BaseDialog dialog = helpDialog;
                if (dialog != null && dialog.isShowing()) {
                    helpDialog.dismissDialog();
                }
                InputDialog message = messageDialog;
                if (message != null && message.isShowing()) {
                    messageDialog.dismiss();
                }
                if (retrieveDialog != null && retrieveDialog.isShowing()) {
                    retrieveDialog.dismiss();
                }
            }
        });
    }

    /**
     * Resets the shared toolbar and container to the main menu, then builds a new full-screen
     * dialog around them and shows it.
     */
    void showHelpDialog() {
        // This runs before the dialog is built, so the reused views are already in main-menu state
        // when it appears.
        showMainMenu();
        helpDialog = new BaseDialog(AppController.getInstance().getActivity());
        helpDialog.setFullScreenWithStatusBar();
        helpDialog.setTitleBar(toolbar.getContentView());
        helpDialog.setContentView(contentContainer);
        helpDialog.getContentView().setPadding(0, 0, 0, (int) FmResource.getDimension(R.dimen.ui_dialog_radius));
        // On show, focus goes to whichever activation entry is visible. The activate entry is
        // tried first.
        helpDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (activateEntry.getVisibility() == View.VISIBLE) {
                    activateEntry.requestFocus();
                } else if (deactivateEntry.getVisibility() == View.VISIBLE) {
                    deactivateEntry.requestFocus();
                }
            }
        });
        helpDialog.showDialog();
        // The key listener is attached after showDialog. It acts only on Back key-down events and
        // returns true to consume them.
        helpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // This mirrors the toolbar back item, but it returns straight to the main menu
                // from the About page without using its web history.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (currentPage == MAIN_MENU) {
                        helpDialog.dismiss();
                    } else if (currentPage == EULA_PAGE || currentPage == POLICY_PAGE) {
                        showLegalList();
                    } else {
                        showMainMenu();
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Sets currentPage to MAIN_MENU, rebuilds the toolbar and puts helpView back into the
     * container.
     */
    private void showMainMenu() {
        currentPage = MAIN_MENU;
        toolbar.removeAllItems();
        // Tablets get the close item with the content margin, and phones get the back item with
        // the icon margin. On this page both items dismiss the dialog.
        if (DisplayUtil.isPad()) {
            toolbar.insertItem(closeButton, IUIBaseBar.ItemPosition.Position_LT);
            toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
        } else {
            toolbar.insertItem(backButton, IUIBaseBar.ItemPosition.Position_LT);
            toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        }

        toolbar.setTitle(FmResource.getString("", R.string.fm_help));
        // removeAllViews first, because helpView must have no parent before it is added again.
        contentContainer.removeAllViews();
        contentContainer.addView(helpView);
    }

    /**
     * With true, the build's version constant is stored, so checkNewAppVersion then returns false.
     * With false, the marker is blanked, so the next check treats the build as new and stores the
     * constant.
     */
    public static void setNewAppFlag(boolean isNewApp) {
        if (isNewApp) {
            AppController.getInstance().getPreferences().putString2("ActivationModule", "ZALTERO_STORE_NEWAPP", "2026.6.0.1026.0325");
        } else {
            AppController.getInstance().getPreferences().putString2("ActivationModule", "ZALTERO_STORE_NEWAPP", "");
        }
    }

    /**
     * Runs once at load. It either re-activates a stored code for a new build, or re-checks an
     * existing activation against its stored license file.
     */
    private void validateSavedActivation() {
        String autoCode = AppController.getInstance().getPreferences().getString2("ActivationModule", "ZALTERO_STORE_ACTIVATED_CODE", "");
        // This needs a new or first-run build and a real stored code. The "keyfile" marker cannot
        // be sent online, so it falls through to the local check.
        if (checkNewAppVersion() && !CommonUtil.isEmpty(autoCode) && !autoCode.equals("keyfile")) {
            activateWithStoredCode(autoCode);
            return;
        }

        // The stored license is re-checked only when the activated flag is set.
        if (AppController.getInstance().getPreferences().getBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false)) {
            String code = AppController.getInstance().getPreferences().getString2("ActivationModule", "ZALTERO_STORE_ACTIVATED_CODE", "");
            String licenseFile = AppController.getInstance().getPreferences().getString2("ActivationModule", "ZALTERO_STORE_LICENSE_FILE", "");

            // Normalises line endings to CRLF. CRLF is first collapsed to LF, then every LF is
            // expanded. Example: "a\r\nb\nc" becomes "a\nb\nc" and then "a\r\nb\r\nc", with no
            // doubled carriage returns.
            licenseFile = licenseFile.replace("\r\n", "\n");
            licenseFile = licenseFile.replace("\n", "\r\n");

            if (CommonUtil.isEmpty(code) || CommonUtil.isEmpty(licenseFile)) {
                return;
            }

            // Key-file activations store the marker "keyfile" instead of a code, so the serial
            // number is taken from the license text and used as the code.
            if (code.equals("keyfile")) {
                code = activationService.getSerialNumber(licenseFile);
            }

            // The native check returns text. Only the exact string "Success" counts as valid, and
            // every other result resets the activation below.
            String ret = FmNativeUtil.checkLicense(licenseFile, code);

            AppLog.debug("jdoe", String.format("checkGenListenKey result: %s", ret));
            // On failure, the flag, code and license file are cleared, the account is signed out
            // and the entries are redrawn.
            if (!ret.equals("Success")) {
                AppController.getInstance().getPreferences().putBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false);
                AppZalteroAccount.getInstance().logout();
                AppLog.debug("jdoe", "checkGenListenKey failed, logout~");
                AppController.getInstance().getPreferences().putString2("ActivationModule", "ZALTERO_STORE_ACTIVATED_CODE", "");
                AppController.getInstance().getPreferences().putString2("ActivationModule", "ZALTERO_STORE_LICENSE_FILE", "");
                refreshActivationState();
            }

        } else {
            boolean keyFileExists = !CommonUtil.isEmpty("");

            if (keyFileExists) {
                AppLog.debug("jdoe", "EMBED_KEY_FILE :");
                activateFromKeyFile("");
            }
        }
    }

    /**
     * Re-activates a stored code online without progress or dialogs. It is used by
     * validateSavedActivation when the build is new.
     */
    private void activateWithStoredCode(final String code) {
        // The key-file marker has no code to send, so it is ignored here.
        if (code.equals("keyfile")) {
            return;
        }

        // LicenseActivator reports the outcome through the listener, together with the license
        // text it received.
        activationService.activateLicense(code, new LicenseActivator.ActivationListener() {
            @Override
            public void onActivationResult(boolean success, String message, String licenseKey) {
                if (success) {
                    // Success first rewrites the build marker, so the next load's
                    // checkNewAppVersion returns false and skips this re-activation.
                    setNewAppFlag(true);
                    AppController.getInstance().getPreferences().putBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", true);
                    AppController.getInstance().getPreferences().putString2("ActivationModule", "ZALTERO_STORE_ACTIVATED_CODE", code);
                    AppController.getInstance().getPreferences().putString2("ActivationModule", "ZALTERO_STORE_LICENSE_FILE", licenseKey);
                    AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, "zaltero_ad_subcription", false);
                    // The ad item update and the redraw touch the UI, so they are posted through
                    // runOnMain.
                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            AppController.getInstance().getBookmarkMgr().execute("UpdateAdItem", null, null);
                            refreshActivationState();
                        }
                    });
                    return;
                }
                // Failure signs out and blanks the flag, code and license file, so the next load
                // finds no activation.
                AppController.getInstance().getPreferences().putBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false);
                AppZalteroAccount.getInstance().logout();
                AppController.getInstance().getPreferences().putString2("ActivationModule", "ZALTERO_STORE_ACTIVATED_CODE", "");
                AppController.getInstance().getPreferences().putString2("ActivationModule", "ZALTERO_STORE_LICENSE_FILE", "");
                refreshActivationState();
            }
        });
    }

    /**
     * Shows exactly one of the activate and deactivate entries, chosen by the activated flag, or
     * hides both when the feature flag hides activation. It touches views, so it must run on the
     * main thread.
     */
    final void refreshActivationState() {
        String expirationFormat;
        // When activated, the expiration label is also filled. In the other cases the label is
        // left as it was.
        if (!FeatureFlags.isActivationHidden()) {
            if (AppController.getInstance().getPreferences().getBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false)) {
                activateEntry.setVisibility(View.GONE);
                deactivateEntry.setVisibility(View.VISIBLE);
                // Locale.ROOT keeps the number formatting independent of the device locale. The
                // date text itself comes from the stored license.
                expirationFormat = String.format(Locale.ROOT, FmResource.getString(R.string.expiration_date), getExpirationDate());
                ((UIThemeTextView) this.helpView.findViewById(R.id.hm_help_expiration_date)).setText(expirationFormat);
            } else {
                activateEntry.setVisibility(View.VISIBLE);
                deactivateEntry.setVisibility(View.GONE);
            }
        } else {
            activateEntry.setVisibility(View.GONE);
            deactivateEntry.setVisibility(View.GONE);
        }
    }

    public static String getBaseUrl() {
        return UrlConfig.eulaUrl;
    }

    /**
     * Returns "business-cn" only for China edition requests made with true, and "free" in every
     * other case.
     */
    private static String getEdition(boolean isUserGuide) {
        if (FeatureFlags.isChinaEdition() && isUserGuide) {
            return "business-cn";
        }
        return "free";
    }

    /**
     * Asks the native layer for the expiration date of the stored license file and code.
     */
    private String getExpirationDate() {
        String code = AppController.getInstance().getPreferences().getString2("ActivationModule", "ZALTERO_STORE_ACTIVATED_CODE", "");
        String licenseFile = AppController.getInstance().getPreferences().getString2("ActivationModule", "ZALTERO_STORE_LICENSE_FILE", "");
        String s = FmNativeUtil.getLicenseExpirationDate(licenseFile, code);
        // A result that CommonUtil.isEmpty treats as empty becomes "", so the label shows a blank
        // date.
        if (CommonUtil.isEmpty(s)) {
            s = "";
        }
        return s;
    }

    /**
     * Shows the EULA as a page of the help dialog with a back item, so back returns to the legal
     * list.
     */
    private void showEulaPage() {
        String baseUrl = getBaseUrl();
        // The China edition opens the EULA outside the app and leaves currentPage and the dialog
        // content unchanged.
        if (FeatureFlags.isChinaEdition()) {
            CommonUtil.openLink(AppController.getInstance().getActivity(), baseUrl, false);
            return;
        }

        // Set before the view is built, so the back handlers route to the legal list.
        currentPage = EULA_PAGE;
        toolbar.removeAllItems();
        toolbar.insertItem(backButton, IUIBaseBar.ItemPosition.Position_LT);
        toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        toolbar.setTitle(FmResource.getString("", R.string.nui_legal_elua));
        // A new web view is built for each visit. The previous one is detached by removeAllViews
        // below.
        webView = new MAMWebView(AppController.getInstance().getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        WebUtils.setupWebView(webView, null, false, true);
        WebSettings webSettings = webView.getSettings();
        if (FeatureFlags.isChinaEdition()) {
            webSettings.setJavaScriptEnabled(false);
        } else {
            webSettings.setJavaScriptEnabled(true);
        }
        WebView webView2 = this.webView;
        // Returning true from the long-click listener consumes long presses, so the web view
        // starts no selection of its own.
        webView2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The page is loaded before the view is attached. The view is then swapped into the
        // container.
        WebUtils.loadUrl(webView, baseUrl, false);
        contentContainer.removeAllViews();
        contentContainer.addView(webView);
        // A transparent background lets the container's themed colour show through while the page
        // loads.
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Same page structure as showEulaPage, for the privacy policy.
     */
    private void showPolicyPage() {
        String url = getPolicyUrl();
        // Store, subscription and China editions open the policy outside the app instead of inside
        // the dialog.
        if (FeatureFlags.isStoreEdition() || FeatureFlags.isSubscriptionEdition() || FeatureFlags.isChinaEdition()) {
            CommonUtil.openLink(AppController.getInstance().getActivity(), url, false);
            return;
        }

        currentPage = POLICY_PAGE;
        toolbar.removeAllItems();
        toolbar.insertItem(backButton, IUIBaseBar.ItemPosition.Position_LT);
        toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        toolbar.setTitle(FmResource.getString("", R.string.nui_legal_policy));
        webView = new MAMWebView(AppController.getInstance().getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        WebUtils.setupWebView(webView, null, false, true);
        WebSettings webSettings = webView.getSettings();
        if (FeatureFlags.isChinaEdition()) {
            webSettings.setJavaScriptEnabled(false);
        } else {
            webSettings.setJavaScriptEnabled(true);
        }
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebUtils.loadUrl(webView, url, false);
        contentContainer.removeAllViews();
        contentContainer.addView(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    public static String getPolicyUrl() {
        return UrlConfig.privacyPolicyUrl;
    }

    /**
     * Appends language, version and edition parameters to the configured base address. The base
     * must already carry a query string, since each part starts with "&". Example: a de-DE device
     * outside the China edition with version v gives base +
     * "&language=de-de&version=v&edition=free".
     */
    public static String buildWhatsNewUrl(String version) {
        String url = UrlConfig.whatsNewUrl;
        String lanCode = getLanguageCode();
        // The language code comes from getLanguageCode, so unlisted locales fall back to "en-us".
        url = url + "&language=" + lanCode;
        url = url + "&version=" + version;
        return url + "&edition=" + getEdition(true);
    }

    /**
     * Shows the release notes for this build in a web view, with a back item that returns to the
     * main menu.
     */
    private void showWhatsNewPage() {
        currentPage = WHATS_NEW;
        toolbar.removeAllItems();
        toolbar.insertItem(backButton, IUIBaseBar.ItemPosition.Position_LT);
        toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        toolbar.setTitle(FmResource.getString("", R.string.hm_help_whatsnew));
        webView = new MAMWebView(AppController.getInstance().getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // An initial scale of 100 renders at 100%, and the wide viewport honours the page's
        // viewport meta tag.
        webView.setInitialScale(100);
        WebUtils.setupWebView(webView, null, false, true);
        WebSettings webSettings = this.webView.getSettings();
        // Built-in zoom controls are off, and JavaScript is enabled for this page.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        WebView webView2 = this.webView;
        webView2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        String url;
        if (!CommonUtil.isEmpty("2026.6.0")) {
            url = buildWhatsNewUrl("2026.6.0");
        } else {
            url = buildWhatsNewUrl(VersionInfo.getFullVersion());
        }

        // The address is built by buildWhatsNewUrl, so it carries the language, version and
        // edition parameters.
        WebUtils.loadUrl(webView, url, false);
        contentContainer.removeAllViews();
        contentContainer.addView(webView);
    }

    /**
     * Maps the device locale to the language codes used in the manual and what's-new addresses.
     * Only the listed language-country pairs get their own code, and Korean and Japanese match on
     * language alone. Examples: fr-FR gives "fr-fr", fr-CA gives "en-us", zh-TW gives "tw-cn" and
     * ko-KR gives "ko-kr".
     */
    private static String getLanguageCode() {
        String language = AppController.getInstance().getContext().getResources().getConfiguration().locale.getLanguage();
        String country = AppController.getInstance().getContext().getResources().getConfiguration().locale.getCountry();
        if (language == null || language.equals("")) {
            return "en-us";
        }

        // For Chinese, only CN and TW get their own codes. HK and every other region fall back to
        // "en-us".
        if (language.equals("zh")) {
            return country.equals("CN") ? "zh-cn"
                    : (country.equals("HK") ? "en-us"
                    : (country.equals("TW") ? "tw-cn"
                    : "en-us"));
        }

        // These languages need both language and country to match. For example, de-AT falls back
        // to "en-us".
        if (language.equals("de") && country.equals("DE")) {
            return "de-de";
        }
        if (language.equals("es") && country.equals("LA")) {
            return "es-la";
        }
        if (language.equals("fr") && country.equals("FR")) {
            return "fr-fr";
        }
        if (language.equals("it") && country.equals("IT")) {
            return "it-it";
        }
        if (language.equals("nl") && country.equals("NL")) {
            return "nl-nl";
        }
        if (language.equals("pt") && country.equals("BR")) {
            return "pt-br";
        }
        if (language.equals("ru") && country.equals("RU")) {
            return "ru-ru";
        }
        // Korean and Japanese match whatever the country.
        if (language.equals("ko")) {
            return "ko-kr";
        }
        if (language.equals("ja")) {
            return "ja-jp";
        }
        return "en-us";
    }

    /**
     * Shows the user manual in a web view. A link ending in ".pdf" is received into the download
     * folder and opened in the reader instead of being shown in the page.
     */
    private void showUserGuide() {
        currentPage = USER_GUIDE;
        toolbar.removeAllItems();
        toolbar.insertItem(backButton, IUIBaseBar.ItemPosition.Position_LT);
        toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        toolbar.setTitle(FmResource.getString("", R.string.hm_user_manual));
        webView = new MAMWebView(AppController.getInstance().getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        webView.setInitialScale(100);
        WebUtils.setupWebView(webView, null, false, true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // The client takes over only .pdf links, and only while no other download is in progress.
        // Everything else goes to LinkWebViewClient.
        webView.setWebViewClient(new WebUtils.LinkWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A non-null pdfViewer means a download is still running. A second .pdf link then
                // loads through the normal web view path instead.
                if (url == null || !url.endsWith(".pdf") || pdfViewer != null) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Returning true tells the web view not to load the link itself.
                try {
                    openPdfInViewer(url);
                    return true;
                } catch (Exception ex) {
                    // On any exception the message is logged, pdfViewer is cleared so later links
                    // can try again, and false lets the web view load the address itself.
                    if (ex.getMessage() != null) {
                        AppLog.error("HM_Help", ex.getMessage());
                    }
                    pdfViewer = null;
                    return false;
                }
            }
        });
        WebView webView2 = webView;
        webView2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The address is built like buildWhatsNewUrl, but from the manual base address and always
        // with the user-guide edition value.
        String url = UrlConfig.manualUrl;
        String lanCode = getLanguageCode();
        url = url + "&language=" + lanCode;
        url = !CommonUtil.isEmpty("2026.6.0") ? url + "&version=2026.6.0"
                : url + "&version=" + VersionInfo.getFullVersion();
        url = url + "&edition=" + getEdition(true);

        WebUtils.loadUrl(webView, url, false);
        contentContainer.removeAllViews();
        contentContainer.addView(webView);
    }

    /**
     * Wraps the link in an Intent and hands it to a new CpdfShareSession. The session resolves a
     * file name, and the target path is the download folder plus "/" plus that name.
     */
    private void openPdfInViewer(String _path) {
        pdfViewer = new CpdfShareSession();
        Intent _it = new Intent();
        _it.setData(Uri.parse(_path));
        // Portrait and landscape differ only in whether the share view is attached, and in which
        // result callback is used.
        int _orientation = AppController.getInstance().getOrientation();
        if (_orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the share view is created but not attached, so PdfOpenCallback has
            // nothing to detach.
            String _root = StoragePaths.getDownloadZalteroPath();
            String _path2 = _root + "/";
            _path2 += pdfViewer.resolveFileName(_it, _root);
            pdfViewContainer = pdfViewer.createShareView();
            // The callback keeps the target path so the result task can open that file in the
            // reader.
            pdfViewer.receiveShare(_it, _path2, new PdfOpenCallback(this, _path2));
        } else {
            String _root = StoragePaths.getDownloadZalteroPath();
            String _path2 = _root + "/";
            _path2 += pdfViewer.resolveFileName(_it, _root);
            pdfViewContainer = pdfViewer.createShareView();
            // In landscape the share view is added to the reader's main content view.
            // PdfOpenWithViewCallback's task removes it again on either outcome.
            AppController.getInstance().getReader().getUiManager().getMainFrame().getContentView().addView(pdfViewContainer);
            pdfViewer.receiveShare(_it, _path2, new PdfOpenWithViewCallback(this, _path2));
        }
    }

    /**
     * The China edition opens the permissions page outside the app. Other editions show it inside
     * the dialog, where back returns to the main menu.
     */
    private void showPermissionsPage() {
        if (FeatureFlags.isChinaEdition()) {
            CommonUtil.openLink(AppController.getInstance().getActivity(), "https://www.pdfvendor.example/trust/mobile-permissions", false);
            return;
        }

        currentPage = PERMISSIONS_LIST;
        toolbar.removeAllItems();
        toolbar.insertItem(backButton, IUIBaseBar.ItemPosition.Position_LT);
        toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        toolbar.setTitle(FmResource.getString("", R.string.hm_help_system_permissions_list));
        webView = new MAMWebView(AppController.getInstance().getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        WebUtils.setupWebView(webView, null, false, true);
        WebSettings webSettings = webView.getSettings();
        if (FeatureFlags.isChinaEdition()) {
            webSettings.setJavaScriptEnabled(false);
        } else {
            webSettings.setJavaScriptEnabled(true);
        }
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebUtils.loadUrl(webView, "https://www.pdfvendor.example/trust/mobile-permissions", false);
        contentContainer.removeAllViews();
        contentContainer.addView(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Same structure as showPermissionsPage, for the page listing data shared with third parties.
     */
    private void showShareInfoPage() {
        String url = "https://www.pdfvendor.example/trust/share-infos-3rd";
        if (FeatureFlags.isChinaEdition()) {
            CommonUtil.openLink(AppController.getInstance().getActivity(), url, false);
            return;
        }

        currentPage = SHARE_INFO_LIST;
        toolbar.removeAllItems();
        toolbar.insertItem(backButton, IUIBaseBar.ItemPosition.Position_LT);
        toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        toolbar.setTitle(FmResource.getString("", R.string.hm_help_share_info_list));
        webView = new MAMWebView(AppController.getInstance().getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        WebUtils.setupWebView(webView, null, false, true);
        WebSettings webSettings = webView.getSettings();
        if (FeatureFlags.isChinaEdition()) {
            webSettings.setJavaScriptEnabled(false);
        } else {
            webSettings.setJavaScriptEnabled(true);
        }
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebUtils.loadUrl(webView, url, false);
        contentContainer.removeAllViews();
        contentContainer.addView(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Outside store and subscription editions, the support site is shown inside the dialog, with
     * its own previous and next buttons. Those two editions open it outside the app.
     */
    private void showFeedbackPage() {
        String url = UrlConfig.supportUrl;
        // Back from this page returns to the main menu, since its id is none of EULA, policy or
        // About.
        if (!FeatureFlags.isStoreEdition() && !FeatureFlags.isSubscriptionEdition()) {
            currentPage = SUPPORT_PAGE;
            toolbar.removeAllItems();
            toolbar.insertItem(backButton, IUIBaseBar.ItemPosition.Position_LT);
            toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
            toolbar.setTitle(FmResource.getString("", R.string.nui_support_center));
            View container = (LinearLayout) View.inflate(AppController.getInstance().getActivity(), R.layout.nui_web_container, null);
            // The web view comes from the inflated container, not from new, so the container's
            // navigation buttons can drive it.
            final WebView supportWebView = (WebView) container.findViewById(R.id.web_webview);
            final ImageView prevButton = (ImageView) container.findViewById(R.id.web_btn_prev);
            final ImageView nextButton = (ImageView) container.findViewById(R.id.web_btn_next);
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    supportWebView.goBack();
                }
            });
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    supportWebView.goForward();
                }
            });
            container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            // The field is pointed at this inner view, so later code reading webView sees the
            // support page.
            webView = supportWebView;
            WebUtils.setupWebView(supportWebView, null, false, true);
            // Each loaded resource re-reads canGoBack and canGoForward, so the enabled state of
            // the previous and next buttons follows the page history.
            supportWebView.setWebViewClient(new WebUtils.LinkWebViewClient() {
                @Override
                public void onLoadResource(WebView view, String resourceUrl) {
                    super.onLoadResource(view, resourceUrl);
                    prevButton.setEnabled(supportWebView.canGoBack());
                    nextButton.setEnabled(supportWebView.canGoForward());
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            // The whole container is added below, not just the web view, so the navigation buttons
            // show with it.
            WebUtils.loadUrl(webView, url, false);
            contentContainer.removeAllViews();
            contentContainer.addView(container);
            webView.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        // Store and subscription editions reach this line and open the support address outside the
        // app.
        CommonUtil.openLink(AppController.getInstance().getActivity(), url, false);
    }

    /**
     * Loads the bundled about page from the app assets. Query parameters carry the app name, a
     * version text, an icon name, a language tag, the theme and, for business-type editions, an
     * edition marker.
     */
    private void showAboutPage() {
        currentPage = ABOUT_PAGE;
        toolbar.removeAllItems();
        toolbar.insertItem(backButton, IUIBaseBar.ItemPosition.Position_LT);
        toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        toolbar.setTitle(FmResource.getString("", R.string.fx_string_about));
        webView = new MAMWebView(AppController.getInstance().getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        WebUtils.setupWebView(webView, null, false, true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Links clicked in the about page are taken over here instead of being loaded in place.
        webView.setWebViewClient(new WebUtils.LinkWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that start with "tel" are swallowed with no action.
                if (url != null && "tel".equals(url.substring(0, 3))) {
                    return true;
                }
                // The bundled legal text asset opens inside the web view. Any other link goes to
                // an external app chooser, and returning true stops in-place loading.
                if (url != null) {
                    if (CommonUtil.isEqual(url, "file:///android_asset/about/legal-android.txt")) {
                        return false;
                    }
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(url));
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                    it.addFlags(268435456);
                    AppController.getInstance().getActivity().startActivity(Intent.createChooser(it, ""));
                    return true;
                }

                return true;
            }
        });
        WebView webView2 = webView;
        webView2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Language and country are read separately here, because the about page uses its own
        // language tags rather than getLanguageCode's.
        String lanCode = AppController.getInstance().getContext().getResources().getConfiguration().locale.getLanguage();
        String countryCode = AppController.getInstance().getContext().getResources().getConfiguration().locale.getCountry();
        String ver = AppController.getInstance().getVersionInfo().getAppName();
        boolean isFree = FeatureFlags.isSubscriptionEdition();
        String versionInfo;
        if (!isFree) {
            versionInfo = "?appname=" + WebUtils.encodeUrl(ver);
        } else {
            versionInfo = "?appname=" + WebUtils.encodeUrl(ver);
        }
        // The China edition's version parameter is a registration link snippet instead of the
        // version text.
        boolean isAndroid = FeatureFlags.isChinaEdition();
        if (isAndroid) {
            // The link's class follows the theme: STYLE4 in dark mode and STYLE3 otherwise.
            String themeType = ThemeUtil2.isDarkMode() ? "STYLE4" : "STYLE3";
            // zh-cn locales use a fixed label text, and other locales use the app_regitration
            // string resource.
            if (CommonUtil.isEqualIgnoreCase(SystemUtils.getLocaleTag(), "zh-cn")) {
                versionInfo = versionInfo + "&version=" + WebUtils.encodeUrl("APP备案号：<a href=\"https://beian.miit.gov.cn/\" class=\"" + themeType + "\" style=\"text-decoration: none\">闽ICP备13015634号-22A</a>");
            } else {
                versionInfo = versionInfo + "&version=" + WebUtils.encodeUrl(FmResource.getString(R.string.app_regitration) + ": <a href=\"https://beian.miit.gov.cn/\" class=\"" + themeType + "\" style=\"text-decoration: none\">闽ICP备13015634号-22A</a>");
            }
        } else {
            // Editions other than China show the build's fixed version text.
            versionInfo = versionInfo + "&version=" + WebUtils.encodeUrl("Version 2026.6.0.1026.0325");
        }

        // Every parameter value goes through WebUtils.encodeUrl before it is appended.
        versionInfo = versionInfo + "&icon=" + WebUtils.encodeUrl("_trademark_zaltero.png");
        // The about page uses its own tags. zh-CN gives "cn", zh-TW gives "cn-TW", ja gives "jp",
        // ko gives "ko", and anything unlisted gives "en".
        if (lanCode != null && !lanCode.equals("")) {
            if (lanCode.equals("zh")) {
                if (countryCode.equals("CN")) {
                    versionInfo = versionInfo + "&lang=cn";
                } else if (countryCode.equals("HK")) {
                    versionInfo = versionInfo + "&lang=en";
                } else if (countryCode.equals("TW")) {
                    versionInfo = versionInfo + "&lang=cn-TW";
                } else {
                    versionInfo = versionInfo + "&lang=en";
                }
            } else if (lanCode.equals("de") && countryCode.equals("DE")) {
                versionInfo = versionInfo + "&lang=de-DE";
            } else if (lanCode.equals("es") && countryCode.equals("LA")) {
                versionInfo = versionInfo + "&lang=es-LA";
            } else if (lanCode.equals("fr") && countryCode.equals("FR")) {
                versionInfo = versionInfo + "&lang=fr-FR";
            } else if (lanCode.equals("it") && countryCode.equals("IT")) {
                versionInfo = versionInfo + "&lang=it-IT";
            } else if (lanCode.equals("nl") && countryCode.equals("NL")) {
                versionInfo = versionInfo + "&lang=nl-NL";
            } else if (lanCode.equals("pt") && countryCode.equals("BR")) {
                versionInfo = versionInfo + "&lang=pt-BR";
            } else if (lanCode.equals("ru") && countryCode.equals("RU")) {
                versionInfo = versionInfo + "&lang=ru-RU";
            } else if (lanCode.equals("ko")) {
                versionInfo = versionInfo + "&lang=ko";
            } else if (lanCode.equals("ja")) {
                versionInfo = versionInfo + "&lang=jp";
            } else {
                versionInfo = versionInfo + "&lang=en";
            }
        } else {
            versionInfo = versionInfo + "&lang=en";
        }

        // The theme parameter lets the bundled page pick dark or light styling.
        if (ThemeUtil2.isDarkMode()) {
            versionInfo = versionInfo + "&dark=dark";
        } else {
            versionInfo = versionInfo + "&dark=light";
        }

        // "&edition=biz" is added for any business, enterprise, team, Intune-managed, education or
        // government edition.
        if (FeatureFlags.isBusinessEdition() || FeatureFlags.isEnterpriseEdition() || FeatureFlags.isTeamEdition()
                || FeatureFlags.isIntuneEdition() || FeatureFlags.isEducationEdition() || FeatureFlags.isGovernmentEdition()) {
            versionInfo = versionInfo + "&edition=biz";
        }

        // The query string is appended straight to the bundled file's address.
        WebUtils.loadUrl(webView, "file:///android_asset/about/about_cn.html" + versionInfo, false);
        contentContainer.removeAllViews();
        contentContainer.addView(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Shows the legal list, with rows for the EULA and the privacy policy. Back from here returns
     * to the main menu.
     */
    void showLegalList() {
        currentPage = LEGAL_LIST;
        toolbar.removeAllItems();
        toolbar.insertItem(backButton, IUIBaseBar.ItemPosition.Position_LT);
        toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        toolbar.setTitle(FmResource.getString(R.string.nui_legal_statement));
        // A new layout is inflated on every visit, so its listeners are rebound each time.
        final View page = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_help_legal, null);
        page.findViewById(R.id.hm_help_elua).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEulaPage();
            }
        });
        // post delays the focus request until the page, added to the container below, is attached.
        page.findViewById(R.id.hm_help_elua).post(new Runnable() {
            @Override
            public void run() {
                page.findViewById(R.id.hm_help_elua).requestFocus();
            }
        });
        page.findViewById(R.id.hm_help_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPolicyPage();
            }
        });
        contentContainer.removeAllViews();
        contentContainer.addView(page, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Store edition page offering the choice of online or offline activation. Back returns to the
     * main menu.
     */
    void showActivationPage() {
        currentPage = ACTIVATION_PAGE;
        toolbar.removeAllItems();
        toolbar.insertItem(backButton, IUIBaseBar.ItemPosition.Position_LT);
        toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        toolbar.setTitle(FmResource.getString(R.string.nui_activation));
        // Inflated anew each time. Focus on the online row is posted until the page is attached.
        final View page = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_store_activate, null);
        page.findViewById(R.id.hm_help_offline_activation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOfflineActivation();
            }
        });
        page.findViewById(R.id.hm_help_online_activation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOnlineActivation();
            }
        });
        // The posted focus request runs only after the page has been added to the container below.
        page.findViewById(R.id.hm_help_online_activation).post(new Runnable() {
            @Override
            public void run() {
                page.findViewById(R.id.hm_help_online_activation).requestFocus();
            }
        });
        contentContainer.removeAllViews();
        contentContainer.addView(page, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Opens a full-screen dialog where license text can be pasted or imported from a file and then
     * verified offline. The dialog is kept in offlineDialog, so the result handler can close it.
     */
    private void showOfflineActivation() {
        Analytics.logEvent("DocMgr_Discover_Help_Activate");
        // The layout is inflated with the activity so the dialog's theme applies.
        final View dialogView = View.inflate(AppController.getInstance().getActivity(), R.layout.nui_store_offline_activation, null);
        final TextView activationButton = (TextView) dialogView.findViewById(R.id.store_activation_button);
        final EditText codeInput = (EditText) dialogView.findViewById(R.id.store_activation_code);
        if (DisplayUtil.isPad()) {
            // 268435462 combines EditorInfo.IME_ACTION_DONE with IME_FLAG_NO_EXTRACT_UI, which
            // keeps the editor in place instead of in fullscreen extract mode on tablets.
            codeInput.setImeOptions(268435462);
        }
        dialogView.findViewById(R.id.store_scrollview);
        // The shared error label is re-bound to this dialog, so messages from later results appear
        // here.
        activationError = (TextView) dialogView.findViewById(R.id.store_activation_error);
        activationError.setVisibility(View.GONE);
        UIBaseBar dialogToolbar = new DefaultToolbar(AppController.getInstance().getActivity());
        ToolbarItem backItem = new ToolbarItem(AppController.getInstance().getActivity());
        backItem.setImageResource(R.drawable.nui_back);
        backItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        dialogToolbar.insertItem(backItem, IUIBaseBar.ItemPosition.Position_LT);
        dialogToolbar.setTitle(FmResource.getString(R.string.store_offline_activation));
        // A new dialog replaces the previous one in offlineDialog.
        offlineDialog = new BaseDialog(AppController.getInstance().getActivity());
        offlineDialog.setFullScreenWithStatusBar();
        offlineDialog.setContentView(dialogView);
        offlineDialog.setTitleBar(dialogToolbar.getContentView());
        // Touches outside the dialog do not close it, so typed text is not lost by accident.
        offlineDialog.setCanceledOnTouchOutside(false);
        offlineDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                codeInput.requestFocus();
            }
        });
        offlineDialog.show();

        // When the editor action is done, the error text and keyboard are hidden. Returning false
        // keeps the default handling.
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is EditorInfo.IME_ACTION_DONE.
                if (actionId == 6) {
                    hideActivationError();
                    KeyboardUtil.hideKeyboard(v);
                }
                return false;
            }
        });
        // The hint is cleared while the field has focus. When focus leaves, the hint is restored
        // and the keyboard and error text are hidden.
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText et = (EditText) v;
                if (hasFocus) {
                    et.setHint("");
                } else {
                    et.setHint(FmResource.getString(R.string.store_tips4));
                    KeyboardUtil.hideKeyboard(codeInput);
                    hideActivationError();
                }
            }
        });
        backItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offlineDialog.dismiss();
            }
        });
        // ActivateClickListener starts ActivateRunnable, which passes this field's text to
        // activateFromKeyFile on a background thread.
        activationButton.setOnClickListener(new ActivateClickListener(this, activationButton, codeInput));

        TextView importBtn = (TextView) dialogView.findViewById(R.id.import_key_file_btn);
        UIAcrRoleUtil.setButtonRole(importBtn);
        importBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Importing reads a chosen file's text into the code field. The user must still
                // press the activation button.
                filePicker = new UIFileSelectDialog2(AppController.getInstance().getActivity(), 1, true, false, new UIFileSelectDialog2.FileSelectCallback() {
                    @Override
                    public boolean acceptEntry(FileRecord entry) {
                        return true;
                    }

                    @Override
                    public void onSelected(List paths) {
                        // An empty or null selection does nothing, and only the first selected
                        // entry is read.
                        if (paths != null && paths.size() != 0) {
                            File file = new File(((FileRecord) paths.get(0)).path);
                            // Files of 1 to 3072 bytes are read as UTF-8 into the field. Example:
                            // a 2048-byte file is loaded, while an empty or 4000-byte file shows
                            // the "file error" toast.
                            if (file.length() != 0L && file.length() <= 3072L) {
                                String licenseFileContent = FileUtils2.readFileAsString(file, "UTF-8");
                                codeInput.setText(licenseFileContent);
                                return;
                            } else {
                                ToastUtil.show("file error");
                            }
                        }
                    }

                    @Override
                    public boolean acceptPath(String path) {
                        String fileName = FileUtils2.getFileName(path);
                        return fileName.equals("txt");
                    }
                });
                filePicker.show();
            }
        });
    }

    /**
     * Opens the online activation dialog. It offers sign-in with an account that has a paid plan,
     * or entry of an activation code checked by the server. It reuses offlineDialog and the shared
     * error label.
     */
    private void showOnlineActivation() {
        Analytics.logEvent("DocMgr_Discover_Help_Activate");
        final View dialogView = View.inflate(AppController.getInstance().getActivity(), R.layout.nui_store_online_activation, null);
        // The prompt names the app through the store_tips1 format.
        TextView tipsTxt = (TextView) dialogView.findViewById(R.id.nui_store_prompt);
        if (tipsTxt != null) {
            tipsTxt.setText(String.format(FmResource.getString(R.string.store_tips1), AppController.getInstance().getVersionInfo().getAppName()));
        }

        final TextView activationButton = (TextView) dialogView.findViewById(R.id.store_activation_button);
        UIAcrRoleUtil.setButtonRole(activationButton);
        final TextView signInButton = (TextView) dialogView.findViewById(R.id.store_activation_signin);
        UIAcrRoleUtil.setButtonRole(signInButton);
        final EditText codeInput = (EditText) dialogView.findViewById(R.id.store_activation_code);
        if (DisplayUtil.isPad()) {
            codeInput.setImeOptions(268435462);
        }
        View scrollView = dialogView.findViewById(R.id.store_scrollview);
        // The error label is re-bound to this dialog, replacing any label from an earlier dialog.
        activationError = (TextView) dialogView.findViewById(R.id.store_activation_error);
        activationError.setVisibility(View.GONE);
        UIBaseBar dialogToolbar = new DefaultToolbar(AppController.getInstance().getActivity());
        ToolbarItem backItem = new ToolbarItem(AppController.getInstance().getActivity());
        backItem.setImageResource(R.drawable.nui_back);
        backItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        dialogToolbar.insertItem(backItem, IUIBaseBar.ItemPosition.Position_LT);
        // The title depends only on the edition. The store edition uses the online-activation
        // title.
        if (FeatureFlags.isStoreEdition()) {
            dialogToolbar.setTitle(FmResource.getString(R.string.store_online_activation));
        } else {
            dialogToolbar.setTitle(FmResource.getString(R.string.nui_activation));
        }
        // Replaces any earlier activation dialog held in offlineDialog.
        offlineDialog = new BaseDialog(AppController.getInstance().getActivity());
        offlineDialog.setFullScreenWithStatusBar();
        offlineDialog.setContentView(dialogView);
        offlineDialog.setTitleBar(dialogToolbar.getContentView());
        offlineDialog.setCanceledOnTouchOutside(false);
        offlineDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // If the sign-in group is visible, the sign-in button gets focus. Otherwise the
                // code field does.
                if (dialogView.findViewById(R.id.nui_active_group_1).getVisibility() == View.VISIBLE) {
                    signInButton.requestFocus();
                } else {
                    codeInput.requestFocus();
                }
            }
        });
        offlineDialog.show();

        // A touch on the scroll area clears focus from the code field when the touched view is not
        // that field. The field's focus listener then hides the keyboard and the error. Returning
        // true consumes the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() != R.id.store_activation_code) {
                    codeInput.clearFocus();
                    return true;
                }
                return false;
            }
        });
        // Same done-action handling as the offline dialog.
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 6) {
                    hideActivationError();
                    KeyboardUtil.hideKeyboard(v);
                }
                return false;
            }
        });
        // Restores the store_tips2 hint when focus leaves, and hides the keyboard and the error
        // text.
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText et = (EditText) v;
                if (hasFocus) {
                    et.setHint("");
                    return;
                } else {
                    et.setHint(FmResource.getString("store_tips2", R.string.store_tips2));
                    KeyboardUtil.hideKeyboard(codeInput);
                    hideActivationError();
                    return;
                }
            }
        });
        backItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offlineDialog.dismiss();
            }
        });
        // Opens the account sign-in dialog. The result handler decides whether the sign-in counts
        // as activation.
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(), new ResultHandlerBase() {
                    public void handleResult(boolean success, Void first, Void second, Void third) {
                        // A failed or cancelled sign-in only clears focus from the code field.
                        if (success) {
                            // A plan type other than "Free" or empty shows the success dialog and
                            // closes the activation dialog. A free plan shows the failure dialog
                            // and keeps it open.
                            if (!AppController.getInstance().getSettings().getPlanType().equals("Free") && !CommonUtil.isEmpty(AppController.getInstance().getSettings().getPlanType())) {
                                showSignInSuccessDialog();
                                offlineDialog.dismiss();
                            } else {
                                showActivationFailedDialog();
                                codeInput.clearFocus();
                            }
                        } else {
                            codeInput.clearFocus();
                        }
                    }

                    @Override
                    public void onResult(boolean success, Object first, Object second, Object third) {
                        handleResult(success, (Void) first, (Void) second, (Void) third);
                    }
                });
            }
        });
        // The code is sent with no callback, so only the error label and the message dialogs
        // report the result.
        activationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving focus to the button clears it from the code field, which hides the
                // keyboard through the focus listener.
                activationButton.requestFocus();
                activateWithCode(codeInput.getText().toString(), null);
            }
        });
    }

    /**
     * Checks a code locally, then starts online activation. The result goes to ActivationCallback,
     * which stores the activation and updates the UI.
     */
    private void activateWithCode(String code, final DM_Event.EventCallback callback) {
        Analytics.logEvent("DocMgr_Discover_Help_Deactivate");
        String invalidCode = AppController.getInstance().getActivity().getString(R.string.store_code_error_message);
        // Empty codes and codes shorter than 12 characters never reach the server. Example: an
        // 11-character code shows the invalid-code text and reports failure with count 0 to any
        // callback.
        if (CommonUtil.isEmpty(code) || code.length() < 12) {
            showActivationError(invalidCode);
            if (callback != null) {
                callback.onEventDispatched(null, false, 0);
                return;
            }
            return;
        }
        // Progress is shown before the request. Both result tasks dismiss it.
        showProgress();
        activationService.activateLicense(code, new ActivationCallback(this, code, callback));
    }

    /**
     * Success dialog for a sign-in or key-file activation. It is built inside a task given to the
     * toolbar's runOnMain.
     */
    private void showSignInSuccessDialog() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                messageDialog = new InputDialog(AppController.getInstance().getActivity());
                messageDialog.setTitle(R.string.store_activation_title_success);
                messageDialog.getInputView().setVisibility(View.GONE);
                messageDialog.getPromptView().setText(R.string.store_code_success_signin);
                messageDialog.getPromptView().setVisibility(View.VISIBLE);
                messageDialog.getCancelButton().setVisibility(View.GONE);
                messageDialog.getOkButton().setEnabled(true);
                messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                messageDialog.show();
            }
        });
    }

    /**
     * Opens the given path in the reader and always returns true.
     */
    final boolean openFile(String _path) {
        AppController.getInstance().getReader().openDocument(_path, null);
        return true;
    }

    /**
     * Verifies pasted license text offline through LicenseActivator. The result is handled in a
     * task passed to runOnMain.
     */
    final void activateFromKeyFile(String key) {
        activationService.verifyOfflineLicense(key, new LicenseActivator.ActivationListener() {
            @Override
            public void onActivationResult(final boolean success, final String message, final String licenseFile) {
                // Both outcomes touch dialogs and views, so the whole result is handled in the
                // posted task.
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Success stores the flag, the "keyfile" marker and the license text
                        // returned by the verifier, and turns the ad subscription off. It then
                        // updates the ad item and entries, shows the success dialog, closes the
                        // activation dialog and returns help to the main menu.
                        if (success) {
                            Analytics.logEvent("activate");
                            AppController.getInstance().getPreferences().putBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", true);
                            // "keyfile" marks a key-file activation. validateSavedActivation and
                            // the deactivate dialog both branch on this marker.
                            AppController.getInstance().getPreferences().putString2("ActivationModule", "ZALTERO_STORE_ACTIVATED_CODE", "keyfile");
                            AppController.getInstance().getPreferences().putString2("ActivationModule", "ZALTERO_STORE_LICENSE_FILE", licenseFile);
                            AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, "zaltero_ad_subcription", false);
                            AppController.getInstance().getBookmarkMgr().execute("UpdateAdItem", null, null);
                            dismissProgress();
                            hideActivationError();
                            refreshActivationState();
                            // The success dialog is built in a runOnMain task, so it appears after
                            // the rest of this block has run.
                            showSignInSuccessDialog();
                            offlineDialog.dismiss();
                            showMainMenu();
                        } else {
                            // Failure keeps the dialog open, with the message under the code
                            // field.
                            dismissProgress();
                            showActivationError(message);
                        }
                    }
                });

            }
        });
    }

    /**
     * Shows the failure title in the current activation dialog's error label, with the message on
     * a second line when there is one. It does nothing until an activation dialog has bound the
     * label.
     */
    final void showActivationError(String message) {
        if (activationError == null) {
            return;
        }

        // Example: the message "expired" gives the title, then "\n", then "expired". An empty
        // message shows the title alone.
        String errorMsg = AppController.getInstance().getActivity().getString(R.string.store_activation_title_failed);
        // What counts as empty follows CommonUtil.isEmpty.
        if (CommonUtil.isEmpty(message)) {
            activationError.setText(errorMsg);
        } else {
            activationError.setText(errorMsg + "\n" + message);
        }
        activationError.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the shared progress dialog. A call made while it is already showing is ignored, so
     * overlapping work shares one dialog and the first dismissProgress closes it.
     */
    void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        // A new dialog is created each time the previous one is not showing.
        progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
        // It cannot be cancelled by the user, so only dismissProgress closes it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(AppController.getInstance().getContext().getString(R.string.fm_processing));
        progressDialog.show();
    }

    /**
     * Closes the shared progress dialog if it is showing. Otherwise it does nothing.
     */
    void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Hides the current activation dialog's error label, if one has been bound.
     */
    final void hideActivationError() {
        if (activationError != null) {
            activationError.setVisibility(View.GONE);
        }
    }

    /**
     * Failure dialog for a sign-in whose plan is "Free" or empty. It is built inside a runOnMain
     * task.
     */
    private void showActivationFailedDialog() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                messageDialog = new InputDialog(AppController.getInstance().getActivity());
                messageDialog.setTitle(R.string.store_activation_title_failed);
                messageDialog.getInputView().setVisibility(View.GONE);
                messageDialog.getPromptView().setVisibility(View.VISIBLE);
                // The prompt names the app through the store_code_error_message_account format.
                messageDialog.getPromptView().setText(String.format(FmResource.getString(R.string.store_code_error_message_account), AppController.getInstance().getVersionInfo().getAppName()));
                messageDialog.getCancelButton().setVisibility(View.GONE);
                messageDialog.getOkButton().setEnabled(true);
                messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                messageDialog.show();
            }
        });
    }

    /**
     * Success dialog for a code activation. The activation service's message is inserted into the
     * store_code_success_count text.
     */
    final void showActivationSuccessDialog(String count) {
        messageDialog = new InputDialog(AppController.getInstance().getActivity());
        messageDialog.setTitle(R.string.store_activation_title_success);
        messageDialog.getInputView().setVisibility(View.GONE);
        // The text is formatted by the activity's getString with the message as its only argument.
        String message = AppController.getInstance().getActivity().getString(R.string.store_code_success_count, count);
        messageDialog.getPromptView().setText(message);
        messageDialog.getPromptView().setVisibility(View.VISIBLE);
        messageDialog.getCancelButton().setVisibility(View.GONE);
        messageDialog.getOkButton().setEnabled(true);
        messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Asks for confirmation, then removes the activation. What that involves depends on what is
     * stored as the activated code.
     */
    private void showDeactivateDialog() {
        messageDialog = new InputDialog(AppController.getInstance().getActivity());
        messageDialog.setTitle(R.string.store_deactivate);
        messageDialog.getInputView().setVisibility(View.GONE);
        // The alert text receives the deactivate label followed by a space and the app name.
        String message = String.format(FmResource.getString(R.string.store_deactivate_alert), FmResource.getString(R.string.store_deactivate) + " " + AppController.getInstance().getVersionInfo().getAppName());
        messageDialog.getPromptView().setText(message);
        messageDialog.getPromptView().setVisibility(View.VISIBLE);
        messageDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.getOkButton().setEnabled(true);
        messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                // The stored code is read again at click time, so it reflects any change made
                // while the dialog was open.
                final String autoCode = AppController.getInstance().getPreferences().getString2("ActivationModule", "ZALTERO_STORE_ACTIVATED_CODE", "");
                // With no stored code, the activation came from the account, so signing out and
                // clearing the flag remove it.
                if (CommonUtil.isEmpty(autoCode)) {
                    AppZalteroAccount.getInstance().logout();
                    AppController.getInstance().getPreferences().putBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false);
                } else if (autoCode.equals("keyfile")) {
                    // A key-file activation is removed locally. Ads are re-enabled, the account
                    // signs out, and the code and flag are cleared.
                    AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, "zaltero_ad_subcription", true);
                    AppController.getInstance().getBookmarkMgr().execute("UpdateAdItem", null, null);
                    AppZalteroAccount.getInstance().logout();
                    AppController.getInstance().getPreferences().putString2("ActivationModule", "ZALTERO_STORE_ACTIVATED_CODE", "");
                    AppController.getInstance().getPreferences().putBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false);
                    refreshActivationState();
                } else {
                    // A code activation is released through registerDevice with the stored code.
                    // Only a successful reply clears the local state.
                    showProgress();
                    // The request runs asynchronously, and its reply is sent back through
                    // runOnMain.
                    activationService.registerDevice(AppController.getInstance().getPreferences().getString2("ActivationModule", "ZALTERO_STORE_ACTIVATED_CODE", ""), new LicenseActivator.ActivationListener() {
                        @Override
                        public void onActivationResult(final boolean success, final String message2, String licenseKey) {
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // After a failed reply, only the progress dialog closes and
                                    // the activation stays in place.
                                    if (success) {
                                        AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, "zaltero_ad_subcription", true);
                                        AppController.getInstance().getBookmarkMgr().execute("UpdateAdItem", null, null);
                                        AppZalteroAccount.getInstance().logout();
                                        AppController.getInstance().getPreferences().putString2("ActivationModule", "ZALTERO_STORE_ACTIVATED_CODE", "");
                                        AppController.getInstance().getPreferences().putBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false);
                                        refreshActivationState();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
        messageDialog.show();
    }

    /**
     * Tells the user that no receipt was found, with a single OK button.
     */
    private void showNoReceiptDialog() {
        messageDialog = new InputDialog(AppController.getInstance().getActivity());
        messageDialog.setTitle(FmResource.getString(R.string.convert_confirm));
        messageDialog.getInputView().setVisibility(View.GONE);
        messageDialog.getPromptView().setText(FmResource.getString(R.string.help_retrieve_subscription_no_receipt));
        messageDialog.getPromptView().setVisibility(View.VISIBLE);
        messageDialog.getOkButton().setEnabled(true);
        messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.getCancelButton().setVisibility(View.GONE);
        messageDialog.show();
    }

    /**
     * Shows the subscription details for the tokens found by the billing query. The lookup runs
     * when the dialog appears and again on each refresh tap.
     */
    private void showRetrieveSubscription() {
        retrieveDialog = new BaseDialog(AppController.getInstance().getActivity());
        retrieveDialog.setFullScreenWithStatusBar();
        retrieveDialog.setBackButtonVisible(View.VISIBLE);
        retrieveDialog.setTitle(FmResource.getString(R.string.help_retrieve_subscription));
        ToolbarItem replicate = new ToolbarItem(AppController.getInstance().getContext());
        replicate.setImageResource(R.drawable.nui_bar_refresh);
        replicate.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        // The refresh item sits at the right end of the title bar.
        retrieveDialog.getTitleBar().insertItem(replicate, IUIBaseBar.ItemPosition.Position_RB);
        final View dialogView = View.inflate(AppController.getInstance().getContext(), R.layout.nui_retrieve_subscription, null);
        retrieveDialog.setContentView(dialogView);
        // The receipt row shares both tokens as text, in the form "Editor : <token>; AI :
        // <token>".
        dialogView.findViewById(R.id.help_retrieve_subscription_receipt_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locale.ROOT keeps the text independent of the device locale.
                String message = String.format(Locale.ROOT, "Editor : %s; AI : %s", editorPurchaseToken, aiPurchaseToken);
                ShareHelper.shareText(AppController.getInstance().getActivity(), message, null);
            }
        });
        // The first lookup waits until the dialog is showing, so the account label is attached
        // when the result arrives.
        retrieveDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                lookupSubscription(dialogView.findViewById(R.id.help_retrieve_subscription_account));
            }
        });
        // Each tap runs a new lookup with the same stored tokens.
        replicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookupSubscription(dialogView.findViewById(R.id.help_retrieve_subscription_account));
            }
        });
        retrieveDialog.show();
    }

    /**
     * Sends the stored product id and tokens to PurchaseVerifier under a progress dialog. The
     * returned subscription levels are written into the account label on the main thread.
     */
    private void lookupSubscription(final View account) {
        showProgress();
        // A new verifier is created for each lookup.
        PurchaseVerifier verifier = new PurchaseVerifier();
        verifier.querySubscription(editorProductId, editorPurchaseToken, aiPurchaseToken, new DM_Event.EventCallback() {
            @Override
            public void onEventDispatched(final DM_Event event, boolean success, int count) {
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // Values 1 and 2 of the event data hold the editor level and the AI level.
                        String editorLevel = (String) event.mDatas.getValue(1);
                        String aiLevel = (String) event.mDatas.getValue(2);

                        if (CommonUtil.isEmpty(editorLevel) && CommonUtil.isEmpty(aiLevel)) {
                            ((TextView) account).setText(FmResource.getString(R.string.help_retrieve_subscription_not_found));
                        } else {
                            String str = String.format(Locale.ROOT, "Editor : %s\nAI : %s", editorLevel, aiLevel);
                            ((TextView) account).setText(str);
                        }

                        if (CommonUtil.isEmpty(editorLevel)) {
                            ((TextView) account).setText(FmResource.getString(R.string.help_retrieve_subscription_not_found));
                        } else {
                            String str = String.format(Locale.ROOT, "%s", editorLevel);
                            ((TextView) account).setText(str);
                        }

                    }
                });
            }
        });
    }

    @Override
    public String getName() {
        return "help";
    }
}
