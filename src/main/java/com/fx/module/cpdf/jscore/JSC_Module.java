/*
 * Hooks into the app at load time to add a notifications entry to the reader's more menu and to
 * register DocOpenHandler with the file store. loadModule adds a screen listener whose
 * onPdfListenersRegistered notifies the tool handler and builds the menu item. registerListeners
 * then adds a mode listener and the open handler, and both of those steps stop early when
 * connectedPdfEnabled is off. The menu item opens a notification page behind a login, and the page
 * calls back through NotifyJsInterface to clear the item's hotspot.
 */
package com.fx.module.cpdf.jscore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.controls.menu.SubgroupMenuItemImpl;
import com.fx.app.event.AppEventListener;
import com.fx.app.event.ViewListener;
import com.fx.app.ui.AppActivity;
import com.fx.data.BlockDataSource;
import com.fx.data.ResultHandlerBase;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.ConnectPdfModule;
import com.fx.module.cpdf.CpdfHttpConfig;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.util.res.FmResource;

import app.module.AppController;
import app.module.AppModule;
import app.ui.support.CommonUtil;
import dialog.DismissListener;
import config.FeatureFlags;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;
import app.net.download.HttpUtil;

import java.io.File;

public class JSC_Module extends AppModule.ModuleBase {
    MenuItem2 notifyItem;
    IMenuItem notifyMenuItem;
    Context context;
    AppController appInstance;
    /**
     * Shared with DocOpenHandler, DocLoadTask and DocLoadCallback, which use it to install and
     * remove the security handler and to set the watermark flag.
     */
    JSC_ToolHandler toolHandler;

    public JSC_Module() {
        super();
        appInstance = AppController.getInstance();
        context = appInstance.getContext();
        toolHandler = new JSC_ToolHandler();
    }

    @Override
    public String getName() {
        return "JSCoreModule";
    }

    @Override
    public boolean loadModule() {
        // The menu item is built only once the reader's PDF listeners exist, because it looks up
        // the reader's menu view; onRdkCreated runs even when the feature flag is off.
        AppEventListener.AppEventAdapter listener = new AppEventListener.AppEventAdapter() {
            @Override
            public void onPdfListenersRegistered() {
                toolHandler.onRdkCreated();
                addNotifyMenuItem();
            }
        };

        AppController.getInstance().getEventMgr().addScreenListener(listener);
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
     * Returns 1 for a wrapped connected PDF, 2 for a password-protected DRM document, 0 otherwise.
     */
    public static int getDocumentStatus(String path, BlockDataSource blockSource) {
        // The path must exist even when a block source is given, because this check uses the path
        // alone; a missing file gives 0 without opening anything.
        if (!new File(path).exists())
            return 0;
        try {
            PDFDoc pdfDoc;
            if (null != blockSource)
            {
                pdfDoc = new PDFDoc(blockSource, false);
            }
            else {
                pdfDoc = new PDFDoc(path);
            }
            int loadError = pdfDoc.load(null);
            // The wrapper check comes before the error check, so a wrapped document returns 1
            // whatever load returned.
            if(ConnectedPdfDrm.hasConnectedWrapper(pdfDoc)){
                pdfDoc.delete();
                return 1;
            }
            // Status 2 needs both load error code 11 and a DRM-encrypted document; the document is
            // deleted before each normal return.
            if (loadError == 11 && ConnectedPdfDrm.isEncryptedByDrm(pdfDoc)) {
                pdfDoc.delete();
                return 2;
            }
            pdfDoc.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Adds the notification entry to the more menu.
     */
    void addNotifyMenuItem() {
        // With the feature off no menu item is created, so notifyItem stays null.
        if(!FeatureFlags.connectedPdfEnabled)
            return;

        final View.OnClickListener jmp_notify = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the notification URL, exchanges it for a ticketed URL and shows that in a
                // web dialog; it runs at once when a token is held, otherwise after a successful
                // login.
                final Runnable doIfLogin = new Runnable() {
                    @Override
                    public void run() {
                        String notifyURL = ServiceConfigManager.getInstance().getUrl("fcp_message_notification");
                        // Checked again here because this also runs after the login dialog; with
                        // no URL or no token it returns without any message.
                        String accessToken = AppZalteroAccount.getInstance().getAccessTokenBlocking();
                        if (CommonUtil.isEmpty(notifyURL) || CommonUtil.isEmpty(accessToken))
                            return;

                        AppZalteroAccount account = AppZalteroAccount.getInstance();
                        String licenseID = account.getLicenseKey();
                        String sAL = CpdfHttpConfig.getLocaleCode();
                        String urlparamslicenseID = "enterpriseId=" + licenseID;
                        String urlparamsAL = "al=" + sAL;
                        String urlparamsCar =  "cv=2.0.0.0";
                        String urlparamsAport = "an=Demo Viewer";
			String urlparamsver = "av=2026.6.0.1026.0325";
			// The query string adds the licence key as enterpriseId, the locale code as al and
			// three fixed client values, joined with & in that order.
			notifyURL =  notifyURL + "?" + urlparamslicenseID + "&" + urlparamsAL
					+ "&" + urlparamsCar + "&" + urlparamsAport + "&" + urlparamsver;
                        // The ticket request gets the account region and the built URL, and its
                        // handler receives the URL to display.
                        HttpUtil.fetchCasTicket(AppZalteroAccount.getInstance().getRegion(),  notifyURL, false, new ResultHandlerBase() {
                            public void handleResult(boolean b, String url, Void aVoid, Void contextData) {
                                String title = FmResource.getString("cpdf_msg_doc_version_notification_title", R.string.cpdf_msg_doc_version_notification_title);
                                JSC_Util.showWebDialog(AppController.getInstance().getActivity(), title, url, new ResultHandlerBase() {
                                    public void handleResult(boolean succeeded, WebView webView, Void aVoid, Void contextData) {
                                        // Exposes NotifyJsInterface to the page as
                                        // window.external, so page script can call
                                        // external.DispatchFun; closing the dialog then refreshes
                                        // ConnectPdfModule.
                                        webView.addJavascriptInterface(new NotifyJsInterface(), "external");
                                    }

                                    @Override
                                    public void onResult(boolean succeeded, Object webView, Object aVoid, Object contextData) {
                                        handleResult(succeeded, (WebView) webView, (Void) aVoid, (Void) contextData);
                                    }
                                }).setDismissListener(new DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        ConnectPdfModule.refreshModule();
                                    }
                                });
                            }

                            @Override
                            public void onResult(boolean b, Object url, Object aVoid, Object contextData) {
                                handleResult(b, (String) url, (Void) aVoid, (Void) contextData);
                            }
                        });

                    }
                };

                // The token is fetched with a blocking call on the click path; an empty token
                // leads to the login dialog, and without a current activity the click does
                // nothing.
                String token = AppZalteroAccount.getInstance().getAccessTokenBlocking();
                if (!CommonUtil.isEmpty(token)) {
                    doIfLogin.run();
                } else {
                    AppActivity activity = AppController.getInstance().getActivity();
                    if (activity != null){
                        AppZalteroAccount.getInstance().showLoginDialog(activity, new ResultHandlerBase(){
                            public void handleResult(boolean succeeded, Void value, Void extra, Void contextData) {
                                if(succeeded){
                                    doIfLogin.run();
                                }
                            }

                            @Override
                            public void onResult(boolean succeeded, Object value, Object extra, Object contextData) {
                                handleResult(succeeded, (Void) value, (Void) extra, (Void) contextData);
                            }
                        });
                    }
                }
            }
        };

        // The item is inserted first in a submenu found by fixed group and item indexes; the cast
        // fails if that entry is not a SubgroupMenuItemImpl.
        SubgroupMenuItemImpl parent = ((SubgroupMenuItemImpl) (AppController.getInstance()
                .getReader().getUiManager().getMenuView().getGroup(1000).getItem(3))) ;
        notifyMenuItem = parent.addSubItemAt(0,
                (notifyItem = new MenuItem2(AppController.getInstance().getContext(),
                        9,
                        FmResource.getString("", R.string.fx_string_notification),
                        R.drawable._70000_more_cpdf_notify, new ItemClickListener() {
                    @Override
                    public void onItemClick(MenuItem2 item) {
                        // The click listener ignores its View argument, so null is passed.
                        jmp_notify.onClick(null);
                    }
                })).getRootView()
        );


        // Removes the focus view's padding and gives the icon the standard content margin on both
        // sides.
        notifyItem.getFocusView().setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) notifyItem.getIconView().getLayoutParams();
        layoutParams.setMargins(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin), 0, FmResource.getDimensionPixelSize(R.dimen.ui_content_margin), 0);
    }


    void registerListeners(){
        if(!FeatureFlags.connectedPdfEnabled)
            return;

        ViewListener.ViewListenerAdapter handler = new ViewListener.ViewListenerAdapter() {
            @Override
            public void onModeChanged(int mode) {
                // Any mode above 0 shows the hotspot on the notification item; this needs
                // addNotifyMenuItem to have run first, since notifyItem is created there.
                boolean useHotspot = (mode > 0);
                if(useHotspot == notifyItem.hasHotspot()){
                    return;
                }

                notifyItem.setHotspot(useHotspot);
            }
        };
        AppController.getInstance().getEventMgr().addToolEventListener(handler);

        // Gives the file store the handler whose accepts, handle and process methods carry status
        // 1 and 2 documents through DocLoadTask and back.
        AppController.getInstance().getFileStore().add(new DocOpenHandler(this), null);
    }

    /**
     * Holds methods called from the notification page's JavaScript; WebView runs them off the main
     * thread, which is why the hotspot change is posted to the main looper.
     */
    class NotifyJsInterface {
        private static final String TRUE = "true";
        private static final String FALSE = "false";

        @JavascriptInterface
        public String DispatchFun(String MsgID, String cmdID, String oRdK) {
            // Only cmdID is inspected; MsgID and oRdK are ignored.
            if (CommonUtil.isEmpty(cmdID))
                return "";
            switch (cmdID) {
                // Answers "true" for Embedded_Ph_Rd and an empty string for anything else,
                // including AllMessagesAreChecked after it posts the hotspot reset.
                case "Embedded_Ph_Rd":
                    return TRUE;
                case "AllMessagesAreChecked":
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!notifyItem.hasHotspot())
                                return;
                            notifyItem.setHotspot(false);
                        }
                    });
                    break;
                default:
                    return "";
            }
            return "";
        }
    }
}
