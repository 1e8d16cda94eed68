/*
 * Connects RMS protection to the reader. When loaded, it sets the EmailActivity hooks, registers
 * listeners for menus, toolbar items, watermark drawing, document open and close, activity results
 * and native callbacks, and adds an RmsFileHandler to the file store. Protect commands from the
 * menu or toolbar pass through an optional subscription check to onProtectClicked, which may ask
 * for confirmation before calling refreshPolicy. Native requests arrive through dispatchNativeCall
 * and are served by the protection controller or the MIP flows. The protection controller,
 * docHelper, scheme header and the savedPaths/savedKeys maps are shared with the other classes in
 * this package.
 */
package com.fx.security.rms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.controls.menu.SubgroupMenuItemImpl;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolProperty;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.drag.AddToolsBar;
import com.zaltero.uiextensions.controls.toolbar.impl.ToolItemProviderBase;
import com.zaltero.uiextensions.data.RestrictionPolicy;
import com.zaltero.uiextensions.pdfreader.impl.MainFrame;
import com.zaltero.uiextensions.utils.Event;
import com.zaltero.uiextensions.utils.SystemUiHelper;
import com.fx.app.event.AppEventListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.StateChangeListener;
import com.fx.app.event.ViewListener;
import com.fx.app.read.AppRdkViewCtrl;
import com.fx.data.FmParams;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cloud.CloudModule;
import com.fx.security.aip.MipModule;
import com.fx.util.nativ.FmNativeUtil;
import com.fx.util.res.FmResource;
import com.microsoft.rightsmanagement.ui.EmailActivity;

import analytics.Analytics;
import app.module.AppController;
import app.module.AppModule;
import callback.BooleanCallback;
import app.ui.support.CommonUtil;
import dialog.InputDialog;
import config.FeatureFlags;
import app.file.FileUtils2;
import statusbar.StatusBarHelper;
import rights.RmsConstants;
import userid.UserIdListener;
import permission.PermissionChecker;
import theme.ThemeUtil2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>Ad-hoc functions to provide by RMS. Which are specific to RMS.</p>
 */
public class RmsModule extends AppModule.ModuleBase {
    /* specific to this module */

    /**
     * Get MIP module
     *
     * @return the MIP module
     */
    MipModule getMipModule() {
        // The lookup is lazy and its result is cached, but a null result is not kept, so later
        // calls retry until the module is found.
        if (mipModule == null) {
            mipModule = (MipModule) AppController.getInstance().findModule("MipModule");
        }
        return mipModule;
    }

    @Override
    public String getName() {
        // The same name is used as the key when the native callback is registered in
        // registerListeners.
        return "RmsModule";
    }

    @Override
    public boolean loadModule() {
        // These are static fields, so the app name and listener apply to every EmailActivity
        // instance in the process.
        EmailActivity.APP_NAME = AppController.getInstance()
                .getVersionInfo().getAppName();

        EmailActivity.EVENT_LISTENER = new EmailActivity.EventListener() {
            @Override
            public void onCreate(Activity activity, Bundle bundle) {
                // Without a window there is no status bar to colour.
                if (activity == null || activity.getWindow() == null) {
                    return;
                }
                // In orientation 1 the theme's status bar colour is applied only when one is set;
                // in any other orientation the primary theme colour is always applied.
                if (AppController.getInstance().getOrientation() == 1) {
                    if (ThemeUtil2.getStatusBarColor() != null) {
                        SystemUiHelper.getInstance().setStatusBarColor(activity.getWindow(),
                                ThemeUtil2.getStatusBarColor());
                    }
                } else {
                    SystemUiHelper.getInstance().setStatusBarColor(activity.getWindow(),
                            ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
                }
            }
        };

        // The module's runtime hooks are installed only through this call.
        registerListeners();
        return true;
    }

    @Override
    public boolean unloadModule() {
        return true;
    }

    @Override
    public void updateTheme() {
    }

    /**
     * The watermark layout works in the canvas's scaled, rotated space: lines start at x 100, y 0
     * and are spaced 1.5 text sizes apart.
     */
    private float watermarkX = 100;
    private float watermarkY = 0;
    private Paint watermarkPaint = null;
    private ArrayList watermarkLines = null;
    private float watermarkTextSize = 10.0f;

    /**
     * Draws translucent red, anti-aliased text rotated 45 degrees over a page; the paint and text
     * lines are built once, on first use. The scale divides the page view size by 30 text sizes,
     * so a 600x900 view with text size 10 scales by 2 horizontally and 3 vertically.
     */
    private void drawWatermark(int pageIndex, Canvas canvas) {
        if (watermarkPaint == null) {
            watermarkPaint = new Paint();
            watermarkPaint.setColor(Color.RED);
            watermarkPaint.setAlpha(128);
            watermarkPaint.setTextSize(watermarkTextSize);
            watermarkPaint.setAntiAlias(true);
            watermarkLines = new ArrayList();
            watermarkLines.add("This RMS protected document is displayed using");
            watermarkLines.add("the Acmesoft RMS Plug-in for Acmesoft PDF Editor.");
            watermarkLines.add(" ");
            watermarkLines.add("To purchase the Acmesoft RMS Plug-in, Please contact Acmesoft by:");
            watermarkLines.add("1) Phone:+1-555-0100");
            watermarkLines.add("2) Email:sales@acmesoft.example");
        }

        int viewWidth = AppController.getInstance().getReader().getViewCtrl().getPageViewWidth(pageIndex);
        int viewHeight = AppController.getInstance().getReader().getViewCtrl().getPageViewHeight(pageIndex);

        // save and restore keep the scale and rotation from affecting later drawing on the same
        // canvas.
        canvas.save();
        canvas.scale(viewWidth / 30.0f / watermarkTextSize,
                viewHeight / 30.0f / watermarkTextSize);
        canvas.rotate(45);
        for (int i = 0; i < watermarkLines.size(); i++) {
            // Before scaling, each line sits 15 units below the previous one (10 * 1.5).
            canvas.drawText((String) watermarkLines.get(i), watermarkX,
                    watermarkY + i * watermarkTextSize * 1.5f, watermarkPaint);
        }
        canvas.restore();
    }

    /**
     * Native call helper -- fetch decrypted file data
     */
    private int fetchDecryptedData(FmParams params, FmParams result) {
        // Native request layout: slot 2 holds the bytes and slot 3 the file path, and the
        // decrypted bytes go back in result slot 1. The method returns 0 on success and 1 when the
        // MIP flows return null.
        byte[] data = (byte[]) params.getValue(2);
        String path = (String) params.getValue(3);
        byte[] decrypted = getMipModule().getMipFlows().decryptData(path, data);
        if (decrypted != null) {
            result.setValue(1, decrypted);
            return 0;
        }
        return 1;
    }

    private void onProtectClicked() {
        if (rmsMenuItem != null) {
            // The parent submenu is hidden before anything else, even if the command is then
            // refused.
            IMenuItem protectMenuItem = rmsMenuItem.getMenuGroup().getParentItem();
            ( (SubgroupMenuItemImpl) protectMenuItem).hide();
        }
        // When the policy key "Signature" is not allowed, a restriction dialog is shown and
        // nothing else runs.
        if (!RestrictionPolicy.getInstance().isAllowed("Signature")) {
            RestrictionPolicy.getInstance().showRestrictionDialog("Signature", AppController.getInstance().getActivity());
            return;
        }
        // This stays 0 if reading the encryption type throws, which sends the flow straight to
        // refreshPolicy.
        int briefAdmin = 0;
        try {
            briefAdmin = AppController.getInstance().getReader().getEncryptionType();
        } catch (Exception ignored) {
        }

        // Type 1 needs an owner permission check before the confirmation dialog; types 2 and 4096
        // go straight to the dialog; any other type refreshes the policy immediately.
        if (briefAdmin == 1) {
            PermissionChecker.checkOwnerPermission(new Event.Callback() {
                @Override
                public void result(Event event, boolean success) {
                    if (success) {
                        initProtectDialog();
                        protectDialog.show();
                        // The OK listener is attached after show() and replaces any earlier one; a
                        // fast double tap is ignored so refreshPolicy runs only once.
                        protectDialog.getOkButton().setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (CommonUtil.isFastDoubleClick()) {
                                            return;
                                        }
                                        protectDialog.dismiss();
                                        protectController.refreshPolicy();
                                    }
                                });
                    }
                }
            });
        } else if (briefAdmin == 2 || briefAdmin == 4096) {
            initProtectDialog();
            protectDialog.show();
            protectDialog.getOkButton().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtil.isFastDoubleClick()) {
                                return;
                            }
                            protectDialog.dismiss();
                            protectController.refreshPolicy();
                        }
                    });
        } else {
            protectController.refreshPolicy();
        }
    }

    /**
     * Recreated on every initProtectDialog call; the caller sets the OK listener afterwards.
     */
    InputDialog protectDialog;

    private void initProtectDialog() {
        protectDialog = new InputDialog(AppController.getInstance().getActivity());
        protectDialog.getPromptView().setVisibility(View.VISIBLE);
        protectDialog.getInputView().setVisibility(View.GONE);
        protectDialog.refreshLayout();
        protectDialog
                .setTitle(AppController.getInstance().getContext().getString(R.string.rv_doc_encrypt_standard_switch_title));
        protectDialog.getPromptView()
                .setText(AppController.getInstance().getContext().getString(R.string.rv_doc_encrypt_standard_switch_content));
        protectDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                protectDialog.dismiss();
            }
        });
    }

    /**
     * rmsMenuItem stays null until addProtectMenuItem finds a menu view, which is why the state
     * and name listeners check it before use.
     */
    IMenuItem rmsMenuItem;
    private RmsToolItem protectToolItem;

    /**
     * Toolbar entry for the protect command. It has no property bar or default property, and uses
     * the menu text as its preference key.
     */
    class RmsToolItem extends ToolItemProviderBase {
        public RmsToolItem(Context context, int imageId) {
            super(context, imageId);
        }

        /** Runs the protect command when the item is tapped. */
        public void onToolItemClicked(ToolItemBean item) {
            checkScheme();
        }

        public com.zaltero.uiextensions.controls.propertybar.PropertyBar getPropertyBar() {
            return null;
        }

        @Override
        public ToolProperty getDefaultProperty(int toolType) {
            return null;
        }

        public void preparePropertyBar(ToolItemBean item, com.zaltero.uiextensions.controls.propertybar.PropertyBar.PropertyChangeListener listener) {
            //do nothing
        }

        @Override
        public String getPrefKey(int toolType) {
            return FmResource.getString(R.string.rms_menu_item_text);
        }

        private void checkScheme() {
            // If login is required or the status bar helper is unavailable, a subscription check
            // runs first; onProtectClicked is then posted to the main thread, but only when the
            // check passes.
            if (FeatureFlags.isLoginRequired() || !StatusBarHelper.isAvailable(AppController.getInstance().getActivity())) {
                AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    onProtectClicked();
                                }
                            });
                        }
                    }
                });
            } else {
                onProtectClicked();
            }
        }

    }

    private void addProtectMenuItem() {
        if (AppController.getInstance().getReader().getUiManager().getMenuView() != null) {
            // Item 1 of menu group 1000 must be a SubgroupMenuItemImpl for this cast to succeed;
            // the new entry gets id 12 inside it.
            SubgroupMenuItemImpl subMenu = (SubgroupMenuItemImpl) AppController.getInstance().getReader().getUiManager()
                    .getMenuView().getGroup(1000)
                    .getItem(1);
            rmsMenuItem = subMenu.addSubItem(12,
                    FmResource.getDrawable(R.drawable.more_rms_protect),
                    FmResource.getString(R.string.rms_menu_item_text));
            // Uses the same gating as RmsToolItem.checkScheme, and also logs an analytics event on
            // every tap.
            rmsMenuItem.setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener() {
                @Override
                public void onClick(IMenuItem item) {
                    Analytics.logEvent("Reading_More_Protect_RMSProtect");
                    if (FeatureFlags.isLoginRequired() || !StatusBarHelper.isAvailable(AppController.getInstance().getActivity())) {
                        AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            onProtectClicked();
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        onProtectClicked();
                    }
                }
            });
        }
        // The tool item is created once and reused across calls, while a menu entry is added each
        // time this method runs.
        if (protectToolItem == null) {
            protectToolItem = new RmsToolItem(AppController.getInstance().getContext(), R.drawable.more_rms_protect);
        }
        // Category 7 and id 606 must match the values used by removeToolItem and addProtectTool in
        // this class for the item to be found again.
        AppController.getInstance().getReader().getUiManager().getToolsManager().addToolItem(7, 606, R.string.rms_menu_item_text, R.drawable.more_rms_protect, protectToolItem);
        ( (MainFrame) AppController.getInstance().getReader().getUiManager().getMainFrame()).resetToolbar(ToolbarItemConfig.ITEM_PROTECT_TAB);
    }

    /**
     * Native call helper -- fetch protected file data
     */
    private int fetchProtectedData(FmParams params, FmParams result) {
        // Slot 1 carries the size and slot 2 the bytes. The output of decryptStream goes back in
        // result slot 1, with 0 returned on success and 1 when it returns null.
        Integer size = (Integer) params.getValue(1);
        byte[] data = (byte[]) params.getValue(2);
        byte[] encrypted = protectController.decryptStream(size, data);
        if (encrypted != null) {
            result.setValue(1, encrypted);
            return 0;
        }
        return 1;
    }

    private int fetchSignedData(FmParams params, FmParams result) {
        // Uses the same slot layout and return codes as fetchProtectedData, but passes the bytes
        // through encryptStream.
        Integer length = (Integer) params.getValue(1);
        byte[] content = (byte[]) params.getValue(2);
        byte[] newData = protectController.encryptStream(length, content);
        if (newData != null) {
            result.setValue(1, newData);
            return 0;
        }
        return 1;
    }

    /**
     * Routes native requests by action: 4 goes to the MIP flows, 2 to decryptStream and 3 to
     * encryptStream. Any other action returns 1, the same code as a failed fetch.
     */
    public int dispatchNativeCall(int action, FmParams params, FmParams result) {
        switch (action) {
            case 4:
                return fetchDecryptedData(params, result);
            case 2:
                return fetchProtectedData(params, result);
            case 3:
                return fetchSignedData(params, result);
            default:
                return 1;
        }
    }

    private MipModule mipModule;
    /**
     * Created together with the module; other classes in this package call it to encrypt, decrypt
     * and refresh the policy.
     */
    public RmsSecurityHandler protectController = new RmsSecurityHandler(this);

    /**
     * This is a field initializer, so the reader's view controller is read while the module is
     * being constructed.
     */
    PdfRmsHandler docHelper = new PdfRmsHandler(this, AppController.getInstance().getReader().getViewCtrl());

    RmsStateHelper stateHelper = new RmsStateHelper(this, false);

    /**
     * @return always 0
     */
    public int cancelAction() {
        // Cancelling always triggers a policy refresh before returning.
        protectController.refreshPolicy();
        return 0;
    }

    /**
     * RC4: the key schedule permutes a 256-entry box using the key bytes, repeated as needed, and
     * then a keystream is XORed into each char. Because XOR is its own inverse, a second call with
     * the same key restores the input. Only the low 8 bits of each char change, and the key is
     * encoded with the platform default charset.
     */
    static String rc4Crypt(String key, String data) {
        int box[] = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        int sk[] = new int[256];
        byte[] kb = key.getBytes();
        for (int i = 0; i < 256; i++) {
            // Key bytes are signed, so bytes above 127 enter the schedule as negative values; the
            // & 0xFF in the next loop brings the index back into 0-255.
            sk[i] = kb[i % kb.length];
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (sk[i] + j + box[i]) & 0xFF;
            int value = box[j];
            box[j] = box[i];
            box[i] = value;
        }
        char []f = data.toCharArray();
        // RC4 keystream, xor-ed into each char
        for (int x = 0, y = 0, k = 0; k < f.length; k++) {
            x = (x + 1) & 0xFF;
            y = (box[x] + y) & 0xFF;
            int value = box[x];
            box[x] = box[y];
            box[y] = value;
            int keyIndex = (box[x] + box[y]) & 0xFF;
            f[k] ^= box[keyIndex];
        }
        return new String(f);
    }

    /**
     * Fills the shared scheme header: 0 and 2 select one filter family, 1 and 3 the other. Any
     * other value only stores the flags and leaves the other header fields as they were.
     */
    void setSchemeParams(int scheme) {
        schemeConfig.flags = scheme;
        switch (scheme) {
            case 0:
            case 2:
                schemeConfig.filterName = "MicrosoftIRMServices";
                schemeConfig.subFilterName = "PublishingLicense";
                schemeConfig.contentId = "MicrosoftIRMServices";
                schemeConfig.userId = "Copyright";
                schemeConfig.issuer = "The protection scheme used in this Acmesoft-RMS protected PDF,is copyrighted by Acmesoft and its subsidiaries.Copying this scheme in any other application is prohbited unless explicitly permitted by Acmesoft in written.";
                schemeConfig.ownerEmail = RmsConstants.IRM_OWNER_EMAIL;
                schemeConfig.templateId = "https://www.acmesoft.example/pdf/wrapper";
                schemeConfig.templateName = RmsConstants.IRM_TEMPLATE_NAME;
                break;
            case 1:
            case 3:
                schemeConfig.filterName = "ZalteroRMS";
                schemeConfig.subFilterName = "ZalteroRMSData";
                schemeConfig.contentId = "ZalteroRMS";
                schemeConfig.userId = "Copyright";
                schemeConfig.issuer = "The protection scheme used in this Acmesoft-RMS protected PDF,is copyrighted by Acmesoft and its subsidiaries.Copying this scheme in any other application is prohbited unless explicitly permitted by Acmesoft in written.";
                schemeConfig.ownerEmail = RmsConstants.RMS_OWNER_EMAIL;
                schemeConfig.templateId = "https://www.acmesoft.example/pdf/wrapper";
                schemeConfig.templateName = RmsConstants.RMS_TEMPLATE_NAME;
                break;
            default:
                break;
        }
    }

    /**
     * setSchemeParams changes this object in place; it is never replaced.
     */
    RmsHeader schemeConfig = new RmsHeader();

    public void setDocumentPath(String tempPath, String path) {
        // This is the same docHelper save that process uses when it saves RMS documents again: the
        // content is saved from tempPath to path.
        docHelper.saveDocument(tempPath, path);
    }

    /**
     * Listen RMS events
     */
    void registerListeners() {
        AppController.getInstance().getEventMgr().addScreenListener(
                new AppEventListener.AppEventAdapter() {
                    @Override
                    public void onPdfListenersRegistered() {
                        addProtectMenuItem();
                        // The renderer delegates to docHelper's callback, which exists only from
                        // the successful open of a type-5 document until that document closes.
                        AppController.getInstance().getReader().getViewCtrl().addWatermarkRenderer(new AppRdkViewCtrl.WatermarkRenderer() {
                            @Override
                            public void render(PDFPage page, Renderer dibitmap, Matrix2D matrix) {
                                if (docHelper.getCallback() != null)
                                    docHelper.getCallback().render(page, dibitmap, matrix);
                            }
                        });
                        AppController.getInstance().getReader().getViewCtrl().registerDrawEventListener(new PDFViewCtrl.IDrawEventListener() {
                            @Override
                            public void onDraw(int pageIndex, Canvas canvas) {
                                // The watermark is drawn only when a policy is loaded, the account
                                // feature is off and the open document's encryption type is 5.
                                if (protectController.hasPolicy()) {
                                    if (!AppZalteroAccount.getInstance().isAccountFeatureEnabled()) {
                                        int state = AppController.getInstance().getReader().encryptionTypeOf(AppController.getInstance().getReader().getViewCtrl().getDoc());
                                        if (state == 5)
                                            drawWatermark(pageIndex, canvas);
                                    }
                                }
                            }
                        });
                    }
                });

        AppController.getInstance().getEventMgr().addActivityResultListener(protectController.activityResultListener);

        AppController.getInstance().getEventMgr().addStateChangeListener(new StateChangeListener() {
            @Override
            public void onStateChanged(int oldState, int newState) {
                // On every state change, canProtect enables or disables the menu entry and the
                // tool item, and then the protect tab is rebuilt.
                if (rmsMenuItem != null) {
                    rmsMenuItem.setEnabled(canProtect());
                }

                if (protectToolItem != null && protectToolItem.getCurrentItem() != null) {
                    protectToolItem.getCurrentItem().setEnable(canProtect());
                    ( (MainFrame) AppController.getInstance().getReader().getUiManager().getMainFrame()).resetToolbar(ToolbarItemConfig.ITEM_PROTECT_TAB);
                }
            }

        });

        AppController.getInstance().getEventMgr().addToolEventListener(new ViewListener.ViewListenerAdapter(){
            @Override
            public void onNameChanged(String oldName, String newName) {
                // On a tool name change, the menu entry is shown or hidden, and the tool item is
                // added or removed under the same category and id used in addProtectMenuItem.
                if (AppController.getInstance().getReader().getUiManager() != null) {
                    if (rmsMenuItem != null) {
                        rmsMenuItem.setVisible(canProtect());
                    }

                    if (protectToolItem != null) {
                        if (canProtect()) {
                            AppController.getInstance().getReader().getUiManager().getToolsManager().addToolItem(7, 606, R.string.rms_menu_item_text, R.drawable.more_rms_protect, protectToolItem);
                        } else {
                            AppController.getInstance().getReader().getUiManager().getToolsManager().removeToolItem(7, 606);
                        }
                        ( (MainFrame) AppController.getInstance().getReader().getUiManager().getMainFrame()).resetToolbar(ToolbarItemConfig.ITEM_PROTECT_TAB);
                    }
                }
            }
        });

        AppController.getInstance().getEventMgr().addDocEventListener(new DocEventListener2.DocEventAdapter() {
            @Override
            public void onDocOpened(PDFDoc pdDoc, int err) {
                AddToolsBar tabView = (AddToolsBar) ( (MainFrame) AppController.getInstance().getReader().getUiManager().getMainFrame()).getToolbar(ToolbarItemConfig.ITEM_HOME_TAB);
                if (tabView != null) {
                    // The protect tool is added to the home tab on every open, even when the open
                    // failed.
                    tabView.addProtectTool(606);
                }
                // Only a successful open of a type-5 document gets a docHelper render callback,
                // and onDocClosed clears it.
                if (err == 0) {
                    int state = AppController.getInstance().getReader().encryptionTypeOf(pdDoc);
                    if (state == 5)
                        docHelper.initCallback(pdDoc);
                }
            }

            @Override
            public void onDocWillClose(PDFDoc pdDoc) {
            }

            @Override
            public void onDocClosed(PDFDoc pdDoc, int i) {
                docHelper.clearCallback(null);
            }
        });
        // Adding RmsFileHandler to the file store routes protected files to it for opening and
        // writing back.
        AppController.getInstance().getFileStore().add(new RmsFileHandler(this), null);

        FmNativeUtil.registerCallback(getName(), new FmNativeUtil.RdkExtCallback() {
            @Override
            public int callback(String callback, int action, FmParams params, FmParams result) {
                // The action alone selects the handler; the callback name is not used.
                return dispatchNativeCall(action, params, result);
            }
        });
    }

    /* interfaces between rms module and rdk */

    public boolean canProtect() {
        // Checks run in order and the first refusal wins, and any exception counts as permitted.
        // If none of the refusals applies, only a file whose path ends in ppdf and is also a cloud
        // file is refused.
        try {
            if (FeatureFlags.isProtectDisabled())
                return false;
            // A native pointer of 0 means the document object is not backed by a native document.
            if (AppController.getInstance().getReader().getViewCtrl().getDoc() == null || PDFDoc.getCPtr(AppController.getInstance().getReader().getViewCtrl().getDoc()) == 0)
                return false;
            // forbidden if readonly
            if (!AppController.getInstance().getReader().getUiManager().isEnableModification())
                return false;
            // forbidden if xfa
            if (AppController.getInstance().getReader().getUiManager().getDocumentManager().isXFA())
                return false;
            // forbidden if encrypted
            if (AppController.getInstance().getReader().getEncryptionType() != 0)
                return false;
            // State 6 always refuses; a non-owner is allowed only in states 1 and 2.
            if (AppController.getInstance().getReader().getUiManager().getState() == 6)
                return false;
            // forbidden if not owner
            if (!AppController.getInstance().getReader().getViewCtrl().isOwner() && AppController.getInstance().getReader().getUiManager().getState() != 1 &&
                    AppController.getInstance().getReader().getUiManager().getState() != 2)
                return false;
            if (AppController.getInstance().getReader().getUiManager().getDocumentManager().isSign())
                return false;
            // An empty path or an extension other than ppdf allows protection.
            if (!CommonUtil.isEqual("ppdf",
                    FileUtils2.getExtension(AppController.getInstance().getReader().getViewCtrl().getFilePath()))
                    || CommonUtil.isEmpty(AppController.getInstance().getReader().getViewCtrl().getFilePath()))
                return true;
            if (!CloudModule.isCloudFile(AppController.getInstance().getReader().getViewCtrl().getFilePath()))
                return true;
            return false;
        } catch (Exception e) {
            return true;
        }

    }

    boolean isMipEnabled() {
        // MIP counts as enabled only when the module is found and its controller is loaded.
        return getMipModule() != null && getMipModule().getMipController().isLoaded();
    }

    public void requestLogin(Activity activity, UserIdListener listener) {
        // Wraps the caller's listener so that MIP authentication is cleared before the user id is
        // passed on, and the listener may be null. This uses the cached mipModule field, so
        // nothing is cleared if getMipModule has never found the module.
        protectController.startFlows(activity, new UserIdListener() {
            @Override
            public void onUserId(String userId) {
                if (mipModule != null) {
                    mipModule.clearAuthentication();
                }
                if (listener != null) {
                    listener.onUserId(userId);
                }
            }
        });
    }

    /**
     * Both maps are keyed by the original file path: savedPaths holds the path the readable
     * content is read from, and savedKeys holds the temp path its writer targets. DocumentOpenTask
     * and PermissionResultCallback fill them.
     */
    HashMap savedPaths = new HashMap();
    HashMap savedKeys = new HashMap();
}
