/*
 * Full-screen upgrade dialog with two modes that share one title container and one content
 * container. Mode 1 shows the account top bar over the SKU panel. Mode 2 shows the upgrade top bar
 * over a web panel, which loads either the given page URL or one chosen from UpgradeUrls by
 * subscription, user group and selected SKU index. The constructor reads the theme, finds the
 * containers and builds both bars and panels in init, then picks the mode. Toolbar, panel and key
 * events reach the dialog through listener classes that hold a reference to it.
 */
package com.ralderia.iab.zaltero;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppInfo;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil;
import com.ralderia.iab.AppSku;
import com.ralderia.module.connectpdf.ConnectPdfUtil;
import com.ralderia.view.dialog.RenameDialog;
import com.ralderia.view.dialog.match.MatchDialogCallbacks;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.impl.DefaultToolBar;
import com.ralderia.view.toolbar.impl.ToolBarItem;

public class IAB_ZalteroAccountUpgradeDialog extends UIMatchDialog {
    private View rootView;
    /**
     * Text size shared by both toolbar titles.
     */
    private final float titleTextSize = 18;

    Context context;
    private ITB_BaseBar accountTopBar;
    private ITB_BaseBar upgradeTopBar;

    private boolean isBlueTheme;
    private LinearLayout titleContainer;        //top bar
    LinearLayout contentContainer;              //content view

    private ITB_BaseItem accountLeftItem;
    private ITB_BaseItem accountTitleItem;

    private ITB_BaseItem upgradeBackItem;
    private ITB_BaseItem upgradeTitleItem;

    UpgradeSkuPanel skuPanel;
    AccountWebPanel accountPanel;

    com.ralderia.iab.UpgradeCallback callback;

    String pageUrl;
    AppSku sku;
    /**
     * Current mode: 1 for the SKU view and 2 for the web view. setMode keeps this field in step
     * with what is shown.
     */
    int mode = 1;

    /**
     * rootView and both containers must be found before setMode runs, because updateTopBar and
     * updateContent write into them. init must run first as well, because it builds the bars and
     * panels that setMode adds.
     */
    public IAB_ZalteroAccountUpgradeDialog(Activity activity, String url, AppSku sku) {
        super(activity);
        context = activity;
        isBlueTheme = AppContext.getInstance().getConfig().isBlueTheme();
        rootView = getRootView();
        titleContainer = (LinearLayout) rootView.findViewById(R.id.dlg_top_title);
        contentContainer = (LinearLayout) rootView.findViewById(R.id.dlg_contentview_root);
        this.pageUrl = url;
        this.sku = sku;
        init();
        // without a page url the sku panel is shown first, otherwise the account page
        if (StringUtil.isEmpty((CharSequence) pageUrl)) {
            setMode(1);
        } else {
            setMode(2);
        }
    }

    /**
     * Delegates to the main constructor with a null page URL.
     */
    public IAB_ZalteroAccountUpgradeDialog(Activity activity, AppSku sku) {
        this(activity, null, sku);
    }

    /**
     * Order matters: the bars come first, then the panels. applyStyleFullscreen and the two bind
     * methods attach listeners to the panels and toolbar items, which would still be null before
     * this.
     */
    private void init() {
        setupTopBar(0);
        prepareToShow();
        skuPanel = new UpgradeSkuPanel(sku);
        accountPanel = new AccountWebPanel();

        applyStyleFullscreen();
        bindAccountListener();
        bindListeners();

        setOnCancelCallback(new UpgradeCancelCallback(this));
    }

    private void addBar(ITB_BaseBar topBar) {
    }

    /**
     * On repeat calls the toolbar and its items are reused, with the old items removed first so
     * they are not added twice. Mode 0 applies the blue close icon and title colour, mode 1 the
     * purple ones, and any other mode keeps the items' previous look.
     */
    private void setupTopBar(int mode) {
        if (accountTopBar == null) {
            accountTopBar = new DefaultToolBar(context);
        } else {
            accountTopBar.removeAllItems();
        }
        addBar(accountTopBar);
        if (accountLeftItem == null) accountLeftItem = new ToolBarItem(context);
        if (accountTitleItem == null) accountTitleItem = new ToolBarItem(context);

        accountTitleItem.setTextSize(titleTextSize);
        // 0: blue style, 1: purple style
        if (mode == 0) {
            accountTitleItem.setText(AppResource.getString("connected_pdf_account_button_mobile", R.string.connected_pdf_account_button_mobile));
            accountLeftItem.setImageResource(
                    AppResource.getIdentifier(AppResource.R2.drawable, "_50000_panel_topbar_close_blue_selector", R.drawable._50000_panel_topbar_close_blue_selector)
            );

            accountTitleItem.setTextColor(
                    AppResource.getColor("ui_color_blue_ff179cd8", R.color.ui_color_blue_ff179cd8)
            );

        } else if (mode == 1) {
            accountTitleItem.setText(AppResource.getString("connected_pdf_account_button_phantom", R.string.connected_pdf_account_button_phantom));
            accountLeftItem.setImageResource(
                    AppResource.getIdentifier(AppResource.R2.drawable, "_60000_panel_topbar_close_purple_selector", R.drawable._60000_panel_topbar_close_purple_selector)
            );

            accountTitleItem.setTextColor(
                    AppResource.getColor("ui_color_purple_ff9477cd", R.color.ui_color_purple_ff9477cd)
            );
        }

        accountTopBar.addItem(accountLeftItem, ITB_BaseBar.TB_Position.Position_LT);
        accountTopBar.addItem(accountTitleItem, ITB_BaseBar.TB_Position.Position_CENTER);

        // In the blue theme the close item stays in the bar but is hidden.
        if (isBlueTheme) {
            accountLeftItem.getContentView().setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new upgrade bar on every call. The back icon and title colour follow the blue-theme
     * flag, with a white title otherwise, and both items sit at the left-top position.
     */
    private void prepareToShow() {
        upgradeTopBar = new DefaultToolBar(context);
        addBar(upgradeTopBar);
        upgradeBackItem = new ToolBarItem(context);
        upgradeTitleItem = new ToolBarItem(context);
        upgradeTitleItem.setText(AppResource.getString("connected_pdf_account_upgrade", R.string.connected_pdf_account_upgrade));
        upgradeTitleItem.setTextSize(titleTextSize);
        if (isBlueTheme) {
            upgradeBackItem.setImageResource(
                    AppResource.getIdentifier(AppResource.R2.drawable, "dlg_back_blue_selector", R.drawable._30500_dlg_back_blue_selector)
            );
            upgradeTitleItem.setTextColor(
                    AppResource.getColor("ui_color_blue_ff179cd8", R.color.ui_color_blue_ff179cd8)
            );
        } else {
            upgradeBackItem.setImageResource(
                    AppResource.getIdentifier(AppResource.R2.drawable, "cloud_back", R.drawable._30500_cloud_back)
            );
            upgradeTitleItem.setTextColor(
                    AppResource.getColor("ui_color_white", R.color.ui_color_white)
            );
        }
        upgradeTopBar.addItem(upgradeBackItem, ITB_BaseBar.TB_Position.Position_LT);
        upgradeTopBar.addItem(upgradeTitleItem, ITB_BaseBar.TB_Position.Position_LT);
    }

    private void applyStyleFullscreen() {
        // Only attaches the SKU listener, so it must run after skuPanel has been created.
        skuPanel.setSkuListener(new SkuPanelListener(this));
    }

    public void setCallback(com.ralderia.iab.UpgradeCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens a separate confirm box for the old upgrade route on the activity that StringUtil
     * resolves. Its OK listener receives both this dialog and the alert.
     */
    final void applyStyleDialog() {
        final RenameDialog dlg = new RenameDialog(StringUtil.getActivity(StringUtil.currentActivity));
        dlg.setDialogTitle(AppResource.getString("account_upgrade_old_way_alert_title", R.string.account_upgrade_old_way_alert_title));
        dlg.getPromptView().setText(AppResource.getString("account_upgrade_old_way_alert_text", R.string.account_upgrade_old_way_alert_text));
        dlg.getInputEditText().setVisibility(View.GONE);
        dlg.getCancelButton().setVisibility(View.VISIBLE);
        dlg.getOkButton().setVisibility(View.VISIBLE);

        dlg.getOkButton().setText(
                AppResource.getString("account_upgrade_old_way_alert_button_text",
                        R.string.account_upgrade_old_way_alert_button_text));

        dlg.getOkButton().setOnClickListener(new OldWayAlertClickListener(IAB_ZalteroAccountUpgradeDialog.this, dlg));
        dlg.showDialog();
    }

    /**
     * Encodes the sku, a platform marker and the app version through ConnectPdfUtil.encode. If
     * encoding throws, the stack trace is printed and the fallback string buy is returned.
     */
    final String adjustLayout() {
        String prefix;

        try {
            prefix = ConnectPdfUtil.encode("ZalteroTSku", sku.toString() + "TandroidT" + AppInfo.getVersion());
            return prefix;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "buy";
    }

    private void bindAccountListener() {
        accountPanel.setAccountListener(new AccountPanelListener(this));
    }

    /**
     * Updates the bar, then the content, then the buttons. A mode other than 1 or 2 leaves the bar
     * and content unchanged but still hides the buttons and enables cancel on outside touch.
     */
    final void setMode(int mode) {
        this.mode = mode;
        updateTopBar(mode);
        updateContent(mode);
        updateButtonArea(mode);
        setCanceledOnTouchOutside(true);
    }

    private void updateTopBar(int mode) {
        if (mode == 1) {
            // Clearing the container first keeps exactly one bar in it, and lets the same bar view
            // be added again without a parent conflict.
            titleContainer.removeAllViews();
            titleContainer.addView(accountTopBar.getContentView());
        } else if (mode == 2) {
            titleContainer.removeAllViews();
            titleContainer.addView(upgradeTopBar.getContentView());
        }
        boolean isBlue = isBlueTheme;
    }

    private void updateContent(int mode) {
        if (mode == 1) {
            accountPanel.loadUrl("", IAB_ZalteroAccountUpgradeDialog.this);

            contentContainer.removeAllViews();
            contentContainer.addView(skuPanel.getView());
        } else if (mode == 2) {
            contentContainer.removeAllViews();
            contentContainer.addView(accountPanel.getView());

            // Without a page URL the target is chosen here. Free subscribers get the URL for the
            // selected SKU index. The MobilePDF/ group gets the business page when index 1 is
            // selected and the MobilePDF page otherwise. Everyone else gets the business page.
            // E.g. a non-Free user in that group with index 0 loads the MobilePDF page.
            // getUserSubscription must not return null here.
            if (StringUtil.isEmpty((CharSequence) pageUrl)) {
                String userGroup = UpgradeUrls.getProductPrefix(AppContext.getInstance().getAccountManager().getUserGroup());
                String userSubscription = AppContext.getInstance().getAccountManager().getUserSubscription();

                if (userSubscription.equals("Free")) {
                    accountPanel.loadUrl(UpgradeUrls.getUrl(skuPanel.getSelectedIndex()), IAB_ZalteroAccountUpgradeDialog.this);
                } else if (userGroup.equals("MobilePDF/")) {
                    if (skuPanel.getSelectedIndex() == 1)
                        accountPanel.loadUrl(UpgradeUrls.getUrl("phantom_ga_business"), IAB_ZalteroAccountUpgradeDialog.this);
                    else
                        accountPanel.loadUrl(UpgradeUrls.getUrl("MobilePDF"), IAB_ZalteroAccountUpgradeDialog.this);
                } else
                    accountPanel.loadUrl(UpgradeUrls.getUrl("phantom_ga_business"), IAB_ZalteroAccountUpgradeDialog.this);
            } else
                accountPanel.loadUrl(pageUrl, IAB_ZalteroAccountUpgradeDialog.this);
        }
    }

    private void updateButtonArea(int mode) {
        // Always passes 0, which the override below turns into a hidden button row whatever the
        // mode.
        setButtons(0);
    }

    private void bindListeners() {
        accountLeftItem.setOnItemClickListener(new AccountLeftClickListener(this));

        upgradeBackItem.setOnItemClickListener(new UpgradeBackClickListener(this));

        setOnKeyListener(new UpgradeKeyListener(this));

        skuPanel.setUrlListener(new SkuUrlListener(this));
    }

    @Override
    public void setButtons(long buttons) {
        // A mask of 0 hides the button area with INVISIBLE, which keeps its space in the layout,
        // and skips the superclass. Any other mask goes to UIMatchDialog.
        if (buttons == 0) {
            rootView.findViewById(com.zaltero.mobile.pdf.lite.R.id.dlg_buttonview_ly).setVisibility(View.INVISIBLE);
            return;
        }
        super.setButtons(buttons);
    }

    @Override
    public void setOnCancelCallback(final MatchDialogCallbacks.CancelCallback cancelCallback) {
        // Every cancel callback, including the one registered in init, is wrapped in
        // DelegatingCancelCallback together with this dialog before the superclass receives it.
        super.setOnCancelCallback(new DelegatingCancelCallback(this, cancelCallback));
    }
}
