/*
 * Hosts the template gallery: a web page listed in a home tab, plus a full-screen dialog copy of
 * it opened from a toolbar item, both talking back through a JavaScript bridge. The page asks the
 * bridge for user details, to open more pages in dialogs, or to open a template; templates are
 * cached under the files directory and checked by name, MD5 and size, or downloaded. A chosen
 * template is copied to the download folder and opened with auto-save forced on. Closing that copy
 * offers to save it elsewhere and then restores the earlier auto-save setting. The shared fields
 * templateSourcePath, documentPath, pendingSave and autoSaveWasEnabled carry this state from
 * opening to closing.
 */
package com.fx.module.template;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.modules.thumbnail.ThumbnailModule;
import com.zaltero.uiextensions.utils.Event;
import com.fx.app.event.AppEventListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.ViewListener;
import com.fx.app.event.ZoomListener;
import com.fx.data.FmResult;
import com.fx.data.TextBuilder;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.widget.MAMWebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.module.AppController;
import app.module.AppModule;
import app.module.VersionInfo;

import org.json.JSONObject;
import org.json.JSONTokener;

import app.net.download.WebUtils;

import app.file.FileUtils2;
import app.file.StoragePaths;

import app.share2.SystemUtils;

import app.ui.support.CommonUtil;

import app.log.AppLog;

import app.cloud2.CloudPermissions;

import app.fileselect.SaveAsDialog2;

import ui.DisplayUtil;

import dialog.BaseDialog;
import dialog.DismissListener;

import theme.ThemeUtil2;

import drawable.RoundedColorDrawable;
import drawable.RoundedStrokeDrawable;

import analytics.Analytics;

import dialog.InputDialog;

import toast.ToastUtil;

import util.hash.Md5Utils;

import callback.BooleanCallback;

/**
 * The module is built by loadModule, which inflates the tab page and then wires it in
 * initMainView, bindListeners and updateTheme, in that order. The dialog view fields stay null
 * until showTemplateDialog runs and go back to null when that dialog is dismissed.
 */
public class TemplateModule extends AppModule.ModuleBase {
    WebView webView;
    RelativeLayout rootLayout;
    View errorView;
    TextView errorPrompt;
    UIThemeTextView reloadButton;
    /**
     * Base URL of the template service, read from the service config for the account region. Both
     * the page URL and the same-origin test for bridge access are built from it.
     */
    String webUrl;
    ToolbarItem toolbarItem;
    /**
     * One client is shared by the tab web view and the dialog web view, so each callback compares
     * the reporting view with webView to pick which error view to show.
     */
    WebUtils.LinkWebViewClient webViewClient;
    BaseDialog templateDialog;
    RelativeLayout dialogLayout;
    WebView dialogWebView;
    View dialogErrorView;
    TextView dialogErrorPrompt;
    UIThemeTextView dialogReloadButton;
    /**
     * Path of the cached template that the open document was copied from. onDocClosed compares it
     * with documentPath to decide whether to offer a save.
     */
    String templateSourcePath;
    /**
     * Path of the copy in the download folder that openTemplate opened. It is cleared when that
     * document closes.
     */
    String documentPath;
    /**
     * Set in onDocWillClose when the last open record of documentPath is closing, and consumed in
     * onDocClosed.
     */
    boolean pendingSave;
    /**
     * Auto-save setting saved before openTemplate forces it on, and restored after the template
     * copy closes.
     */
    boolean autoSaveWasEnabled;
    /**
     * Dialogs opened by the bridge's navigate action. Each removes itself on dismiss, and
     * dismissAllDialogs empties the list.
     */
    ArrayList<BaseDialog> openedDialogs;

    public TemplateModule() {
        webUrl = "";
        webViewClient = new WebUtils.LinkWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A load that ends on about:blank is treated as a failed load, and the matching
                // error view is shown.
                if (CommonUtil.isEqual(url, "about:blank")) {
                    if (view == webView) {
                        showLoadError(false);
                    } else {
                        showLoadError(true);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Only timeouts, connect failures and host lookup failures count as load failures
                // here. Other error codes leave the web view showing.
                if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT || errorCode == ERROR_HOST_LOOKUP) {
                    if (view == webView) {
                        showLoadError(false);
                    } else {
                        showLoadError(true);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // This overload handles the tab web view only. Failed sub-resources such as images
                // are ignored, because only main-frame or redirect requests switch to the error
                // view.
                if (view != webView) {
                    return;
                }
                if (request.isForMainFrame() || request.isRedirect()) {
                    int errorCode = error.getErrorCode();
                    if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT || errorCode == ERROR_HOST_LOOKUP) {
                        if (view == webView) {
                            showLoadError(false);
                        } else {
                            showLoadError(true);
                        }
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (view != webView) {
                    return;
                }
                if (request.isForMainFrame() || request.isRedirect()) {
                    String url = view.getUrl();
                    int errorCode = errorResponse.getStatusCode();
                    // Only HTTP 404 and 500 responses on the main frame or a redirect show the
                    // error page. Other status codes are left to the page itself.
                    if (errorCode == 404 || errorCode == 500) {
                        if (view == webView) {
                            showLoadError(false);
                        } else {
                            showLoadError(true);
                        }
                    }
                }
            }
        };
        // Created here, before any bridge call can add a dialog, so navigateTo and
        // dismissAllDialogs never see a null list.
        openedDialogs = new ArrayList<>();
    }

    /**
     * Reads the bundled asset named "blank" fully into memory in 8192-byte chunks. The finally
     * block closes both streams even if a read throws. Any failure is printed and yields null, so
     * callers must handle a null array.
     */
    public byte[] readBlankTemplate() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream inputStream = AppController.getInstance().getContext().getAssets().open("blank");
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                }
                baos.flush();
                return baos.toByteArray();
            } finally {
                inputStream.close();
                baos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    String getTemplateDir() {
        // Cache folder for templates. Its files are named by buildTemplateFileName and searched by
        // findCachedTemplate.
        return StoragePaths.getFilesPath() + "/template";
    }

    String buildTemplateFileName(String templateId, String hash, String name) {
        // Joins the parts with underscores. For example, id "42", hash "ab12" and name "Invoice"
        // give "42_ab12_Invoice.pdf". The leading "id_" is the prefix that findCachedTemplate
        // matches on.
        return templateId + "_" + hash + "_" + name + ".pdf";
    }

    private boolean isPathInside(String dir, String path) {
        // Both paths are made canonical, so ".." and symbolic links are resolved before the
        // compare. For example, dir "/f/template" and path "/f/template/../x.pdf" become
        // "/f/x.pdf", which fails the prefix test.
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The appended separator keeps a sibling such as "/f/templateX/a.pdf" from matching
            // "/f/template". It also means a path equal to dir itself returns false.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean isTrustedTemplateUrl(String url) {
        // With no base URL or no target, no page is treated as same-origin.
        if (CommonUtil.isEmpty(webUrl) || CommonUtil.isEmpty(url)) {
            return false;
        }
        Uri base = Uri.parse(webUrl);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * A cached file is reused only when all three checks pass: its file name matches the expected
     * name, its MD5 matches hash, and its byte length equals size. The checks run cheapest first,
     * so the MD5 is computed only for a matching name.
     */
    boolean isTemplateCached(String localPath, String templateId, String hash, String name, int size) {
        String expectedFileName = buildTemplateFileName(templateId, hash, name);
        String actualFileName = FileUtils2.getFileName(localPath);
        if (!CommonUtil.isEqual(actualFileName, expectedFileName)) {
            return false;
        }
        String fileHash = Md5Utils.fileMd5(localPath);
        if (!CommonUtil.isEqual(fileHash, hash)) {
            return false;
        }
        // The length is cast to int to compare with size, which the bridge reads with getInt.
        int fileSize = (int) FileUtils2.getFileSize(localPath);
        return fileSize == size;
    }

    String findCachedTemplate(String templateId) {
        // Returns the first file whose name starts with the id and an underscore, in whatever
        // order File.list gives. Id "4" therefore does not match "42_x_y.pdf". A missing folder
        // makes list return null, and the method then returns null.
        String dir = getTemplateDir();
        String[] allFiles = new File(dir).list();
        if (allFiles != null) {
            for (String fileName : allFiles) {
                if (fileName.startsWith(templateId + "_")) {
                    return dir + "/" + fileName;
                }
            }
        }
        return null;
    }

    void dismissAllDialogs() {
        // Dismisses only the bridge dialogs that are still showing, then empties the list whether
        // or not each one was showing.
        for (int i = 0; i < openedDialogs.size(); i++) {
            if (openedDialogs.get(i).isShowing()) {
                openedDialogs.get(i).dismissDialog();
            }
        }
        openedDialogs.clear();
    }

    String copyTemplateFile(String sourcePath, String templateName) {
        // The copy is named after the template, so "Invoice" becomes "<download
        // folder>/Invoice.pdf". An existing file there is deleted first so the new copy replaces
        // it.
        String downloadDir = StoragePaths.getDownloadZalteroPath();
        String targetPath = downloadDir + "/" + templateName + ".pdf";
        if (FileUtils2.fileExists(targetPath)) {
            FileUtils2.deleteFile(targetPath);
        }
        FileUtils2.copyFile(new File(sourcePath), new File(targetPath));
        return targetPath;
    }

    int getDialogMode() {
        // The mode is the initType tag that showTemplateDialog sets before showing the dialog; the
        // toolbar path passes 1. Without a dialog layout the mode is 0, so a template chosen from
        // the tab page opens as a copy.
        if (dialogLayout != null) {
            return (int) dialogLayout.getTag();
        }
        return 0;
    }

    // Mode 2 hands the template to the thumbnail support; other modes open a copy of it as a new document.
    void openTemplate(final String sourcePath, final String templateName) {
        // Runs on the main thread because the bridge calls this from a background thread and the
        // work below touches dialogs and the reader.
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            public void run() {
                int mode = getDialogMode();
                // Mode 1 only closes the gallery dialog and then falls through to the
                // copy-and-open path used by mode 0.
                if (mode == 1) {
                    if (templateDialog != null && templateDialog.isShowing()) {
                        templateDialog.dismissDialog();
                    }
                } else if (mode == 2) {
                    if (templateDialog != null && templateDialog.isShowing()) {
                        templateDialog.dismissDialog();
                    }
                    // The host is created on demand so that getUiManager below is not null.
                    if (AppController.getInstance().getReader().getUiManager() == null) {
                        AppController.getInstance().getReader().ensureHost();
                    }

                    ThumbnailModule thumbnailModule = (ThumbnailModule) (AppController.getInstance().getReader().getUiManager().getModuleByName("Thumbnail Module"));
                    // The callback is empty, so the outcome of this call is not reported anywhere.
                    // The return that follows skips the copy, so documentPath stays unchanged and
                    // no save prompt follows.
                    thumbnailModule.getThumbnailSupport().R0(sourcePath, null, new Event.Callback() {
                        public void result(Event event, boolean success) {
                        }
                    });
                    return;
                }
                String targetPath = copyTemplateFile(sourcePath, templateName);
                // Both paths are recorded before the document opens so the close listeners can
                // recognise this document and compare it with its source.
                templateSourcePath = sourcePath;
                documentPath = targetPath;

                if (AppController.getInstance().getReader().getUiManager() == null) {
                    AppController.getInstance().getReader().ensureHost();
                }
                // The current auto-save flag is saved before it is forced on. onDocClosed puts it
                // back once the copy closes.
                autoSaveWasEnabled = AppController.getInstance().getReader().getUiManager().isAutoSaveDoc();
                AppController.getInstance().getReader().getUiManager().setAutoSaveDoc(true);

                AppController.getInstance().getReader().openDocument(targetPath, null);
            }
        });
    }

    /**
     * One progress dialog is created lazily and reused for every download.
     */
    ProgressDialog progressDialog;

    /**
     * Pressing back on the spinner closes it and sets result.mResult to true. The download loop
     * receives the same result object, and openZalteroTemplate reads the non-null value afterwards
     * as a cancel.
     */
    void showProgressDialog(final FmResult result) {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(AppController.getInstance().getActivity());
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMessage(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_opening));
                }
                // The key listener is set again on every call, even when the dialog is reused, so
                // it always writes to the result object of the current download.
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                AppController.getInstance().getScreenMgr().dismissDialog(progressDialog);
                                result.mResult = true;
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                // Showing is skipped if the dialog is already up, so calling this twice does not
                // stack dialogs.
                if (!progressDialog.isShowing()) {
                    AppController.getInstance().getScreenMgr().showDialog(progressDialog, null);
                }
            }
        });
    }

    void dismissProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    AppController.getInstance().getScreenMgr().dismissDialog(progressDialog);
                }
            }
        });
    }

    @Override
    public String getName() {
        return "Template";
    }

    @Override
    public boolean loadModule() {
        // Builds the tab page, adds the toolbar item to the tab bar, and puts the page into tab 5.
        // The three setup steps that follow need rootLayout, webView and toolbarItem to be set by
        // then.
        rootLayout = (RelativeLayout) View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_template_root, null);
        webView = rootLayout.findViewById(R.id.tmp_web_view);
        toolbarItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_from_template), R.drawable.nui_from_template_selector, 13);
        toolbarItem.setTag(2);
        toolbarItem.getImageView().setThemeIconColorAttr(0);
        AppController.getInstance().getHomeView().getTabBar().canEnable(toolbarItem);
        AppController.getInstance().getHomeView().getTabAt(5).onMenuItem(0, FmResource.getString(R.string.nui_template), rootLayout);
        initMainView();
        bindListeners();
        updateTheme();
        return true;
    }

    @Override
    public boolean unloadModule() {
        // Returns false, and none of the listeners, views or dialogs set up by loadModule are
        // released.
        return false;
    }

    void initMainView() {
        // The tab web view turns zoom off and skips the HTTP cache, so each load fetches the page
        // again.
        WebUtils.setupWebView(webView, null, true, true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridge object is exposed to page scripts as window.external. Its DispatchFun is the
        // only method marked for scripts.
        webView.addJavascriptInterface(new TemplageJavaScriptObject(), "external");

        errorView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_template_error, null);
        errorPrompt = errorView.findViewById(R.id.temp_error_prompt);
        reloadButton = errorView.findViewById(R.id.temp_error_reload);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The error view is put at index 0, under the web view. It becomes visible only when
        // setErrorPrompt hides the web view.
        rootLayout.addView(errorView, 0, params);
        errorView.setVisibility(View.INVISIBLE);
        AppController.getInstance().getEventMgr().addScreenListener(new AppEventListener.AppEventAdapter() {
            @Override
            public void onScreenCreated() {
            }
        });
    }

    void bindListeners() {
        reloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reloads the tab page, which hides the error view again before loading.
                loadTemplatePage(false);
            }
        });

        toolbarItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View view) {
                // The toolbar is hidden first. The gallery dialog in mode 1 opens only if the
                // subscription check succeeds, and the analytics event is logged either way.
                AppController.getInstance().getHomeView().setToolbarVisible(false);
                AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            showTemplateDialog(1);
                        }
                    }
                });
                Analytics.logEvent("DocMgr_Add_FromTemplate");
            }
        });

        AppController.getInstance().getEventMgr().addViewportListener(new ZoomListener.ZoomListenerAdapter() {
            @Override
            public void onZoomEnd(int oldZoomStatus, int newZoomStatus) {
                if (newZoomStatus != oldZoomStatus) {
                    // The tab page loads lazily, the first time the zoom status changes to 5 while
                    // the web view has no URL yet. Later status changes do not reload it.
                    if (newZoomStatus == 5 && CommonUtil.isEmpty(webView.getUrl())) {
                        loadTemplatePage(false);
                    }
                }
            }
        });

        AppController.getInstance().getEventMgr().addToolEventListener(new ViewListener.ViewListenerAdapter() {
            @Override
            public void onIndexChanged(int index) {
                // The base URL is re-read for the current region so the next buildTemplateUrl and
                // same-origin check use the new value.
                webUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_template_url");
                AppLog.debug("suyu", "TemplateModule onApiListChanged mWebUrl = " + webUrl);
            }
        });

        AppController.getInstance().getEventMgr().addDocEventListener(new DocEventListener2.DocEventAdapter() {
            @Override
            public void onDocOpened(PDFDoc doc, int error) {
                // Any opened document closes the gallery dialog, whether or not it came from a
                // template.
                if (templateDialog != null && templateDialog.isShowing()) {
                    templateDialog.dismissDialog();
                }
            }

            @Override
            public void onDocSaved(PDFDoc doc, int error) {
                if (doc == AppController.getInstance().getReader().getViewCtrl().getDoc()) {
                    String path = AppController.getInstance().getReader().getViewCtrl().getFilePath();
                    CommonUtil.isEqual(documentPath, path);
                }
            }

            @Override
            public void onDocWillClose(PDFDoc doc) {
                if (doc == AppController.getInstance().getReader().getViewCtrl().getDoc()) {
                    String path = AppController.getInstance().getReader().getViewCtrl().getFilePath();
                    // Only the template copy recorded by openTemplate is tracked. pendingSave is
                    // set only when no more than one open record of that path remains, so closing
                    // one of several views does not prompt.
                    if (CommonUtil.isEqual(documentPath, path)) {
                        ArrayList list = AppController.getInstance().getReader().getOpenRecords(documentPath);
                        if (list == null || list.size() <= 1) {
                            pendingSave = true;
                        }
                    }
                }
            }

            @Override
            public void onDocClosed(PDFDoc doc, int error) {
                // pendingSave ties this close to the earlier onDocWillClose for the template copy.
                // Any other document closing leaves the state untouched.
                if (pendingSave) {
                    // The save offer appears only when the open file is a copy and not the cached
                    // template itself.
                    if (!FileUtils2.isSameFile(documentPath, templateSourcePath)) {
                        final InputDialog saveDialog = new InputDialog(AppController.getInstance().getActivity());
                        // The input field is hidden, so this dialog is used only as a confirm
                        // prompt with a Save button.
                        saveDialog.getInputView().setVisibility(View.GONE);
                        saveDialog.getPromptView().setVisibility(View.VISIBLE);
                        saveDialog.getOkButton().setEnabled(true);
                        saveDialog.setTitle(FmResource.getString(R.string.nui_temp_save_title));
                        saveDialog.getPromptView().setText(FmResource.getString(R.string.nui_temp_save_prompt));
                        saveDialog.getOkButton().setText(FmResource.getString(R.string.fx_string_save));
                        saveDialog.show();
                        // The path is captured now because documentPath is cleared just below,
                        // before the user can press Save.
                        final String finalDocumentPath = documentPath;
                        saveDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                saveDialog.dismiss();
                                String defaultSavePath = StoragePaths.getZalteroPath() + "/" + FileUtils2.getFileName(finalDocumentPath);
                                // With storage permission the user picks a location and the copy
                                // is written there. Without it the file is stored in Downloads
                                // through FileUtils2, and a toast is shown only if that returns a
                                // result.
                                if (CommonUtil.hasStoragePermission()) {
                                    SaveAsDialog2 saveAsDialog = new SaveAsDialog2(AppController.getInstance().getActivity(), defaultSavePath, "pdf", new SaveAsDialog2.ResultListener() {
                                        @Override
                                        public void onCancelClick() {

                                        }

                                        @Override
                                        public void onOkClick(String newPath) {
                                            FileUtils2.copyFile(new File(finalDocumentPath), new File(newPath));
                                        }
                                    });
                                    saveAsDialog.showDialog();
                                } else {
                                    FileUtils2.SaveParams params = new FileUtils2.SaveParams();
                                    params.name = FileUtils2.getFileName(finalDocumentPath);
                                    params.path = finalDocumentPath;
                                    params.subFolder = "/";
                                    if (FileUtils2.saveToDownloads(AppController.getInstance().getContext(), params) != null) {
                                        AppController.getInstance().getResources();
                                        // The saved-successfully text is formatted with an empty
                                        // argument.
                                        String msg = String.format(FmResource.getString(R.string.nui_saved_successful), "");
                                        ToastUtil.show(msg);
                                    }
                                }
                            }
                        });
                    }
                    // Clearing these and restoring auto-save runs whether or not a prompt was
                    // shown, so the next template starts fresh.
                    documentPath = null;
                    pendingSave = false;
                    AppController.getInstance().getReader().getUiManager().setAutoSaveDoc(autoSaveWasEnabled);
                }
            }
        });

        // The shared client is attached last, after every listener is in place.
        webView.setWebViewClient(webViewClient);
    }

    void showLoadError(boolean inView) {
        // Uses the generic load-failure message. The download and unsupported failures pass their
        // own text to setErrorPrompt.
        setErrorPrompt(inView, FmResource.getString(R.string.nui_temp_error_prompt));
    }

    void setErrorPrompt(boolean inView, String prompt) {
        // true targets the gallery dialog views, which exist only while the dialog is built. false
        // targets the tab page views.
        if (inView) {
            dialogErrorView.setVisibility(View.VISIBLE);
            dialogErrorPrompt.setText(prompt);
            dialogWebView.setVisibility(View.INVISIBLE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorPrompt.setText(prompt);
            webView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateTheme() {
        // Dark mode uses the filled grey button style and light mode the outlined one. Each dialog
        // button change is skipped when the dialog has not been built.
        if (ThemeUtil2.isDarkMode()) {
            toolbarItem.getImageView().setImageResource(R.drawable.nui_from_template_dark_selector);
            reloadButton.setThemeBackgroundType(1);
            reloadButton.setBackground(new RoundedColorDrawable(FmResource.getColor(R.color.ui_color_grey_6e6e6e), DisplayUtil.dp2px(3.0F)));
            if (dialogReloadButton != null) {
                dialogReloadButton.setThemeBackgroundType(1);
                dialogReloadButton.setBackground(new RoundedColorDrawable(FmResource.getColor(R.color.ui_color_grey_6e6e6e), DisplayUtil.dp2px(3.0F)));
            }
        } else {
            toolbarItem.getImageView().setImageResource(R.drawable.nui_from_template_selector);
            reloadButton.setThemeBackgroundType(2);
            reloadButton.setBackground(new RoundedStrokeDrawable(DisplayUtil.dp2px(1.0F), FmResource.getColor(R.color.ui_color_grey_a9a9a9), DisplayUtil.dp2px(3.0F)));

            if (dialogReloadButton != null) {
                dialogReloadButton.setThemeBackgroundType(2);
                dialogReloadButton.setBackground(new RoundedStrokeDrawable(DisplayUtil.dp2px(1.0F), FmResource.getColor(R.color.ui_color_grey_a9a9a9), DisplayUtil.dp2px(3.0F)));
            }
        }
        // The tab page records the theme it was loaded with in a view tag. If that differs from
        // the current theme, the page is loaded again, because buildTemplateUrl bakes isBlack into
        // the URL.
        if (webView != null && !CommonUtil.isEmpty(webView.getUrl())) {
            Boolean isDark = (Boolean) webView.getTag(R.id.id_template_is_dark);
            if (isDark != null) {
                if (isDark != ThemeUtil2.isDarkMode()) {
                    loadTemplatePage(false);
                }
            }
        }
    }

    void loadTemplatePage(boolean showTemplateList) {
        // The dialog asks the service for the list with showBlank=0, and the tab page asks with
        // showBlank=1.
        int showBlank = showTemplateList ? 0 : 1;
        String url = buildTemplateUrl(showBlank);
        // An empty URL means no template service is configured for the region, and the unsupported
        // message is shown instead of loading.
        if (CommonUtil.isEmpty(url)) {
            setErrorPrompt(showTemplateList, FmResource.getString(R.string.nui_temp_error_prompt_support));
            return;
        }
        if (showTemplateList) {
            dialogErrorView.setVisibility(View.INVISIBLE);
            dialogWebView.setVisibility(View.VISIBLE);
            WebUtils.loadUrl(dialogWebView, url, false);
        } else {
            errorView.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
            // The background is set to the theme colour before loading so the view is not left on
            // its default colour while the page loads.
            webView.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white));
            WebUtils.loadUrl(webView, url, false);
            // The dark flag is stored only for the tab page, and updateTheme compares against it.
            webView.setTag(R.id.id_template_is_dark, ThemeUtil2.isDarkMode());
        }
    }


    String buildTemplateUrl(int showBlank) {
        // The base URL is fetched lazily when nothing has filled it yet. If it is still empty, the
        // empty value is returned and callers treat it as unsupported.
        if (CommonUtil.isEmpty(webUrl)) {
            webUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_template_url");
            AppLog.debug("suyu", "TemplateModule getUrlString mWebUrl = " + webUrl);
        }
        if (CommonUtil.isEmpty(webUrl)) {
            return webUrl;
        }
        String open_folder = "0";
        String font_size = "0";
        String search_width = "1";
        String platform = "Android";
        String isPad = DisplayUtil.isPad() ? "1" : "0";
        String isBlack = ThemeUtil2.isDarkMode() ? "1" : "0";
        TextBuilder builder = new TextBuilder();
        builder.appendString("?title=" + open_folder + "&fontSize=" + font_size + "&searchWidth=" + search_width + "&platform=" + platform);
        builder.appendString("&showBlank=" + showBlank);
        builder.appendString("&version=" + VersionInfo.getMajorMinorVersion());
        builder.appendString("&language=" + SystemUtils.getLocaleTag());
        builder.appendString("&isPad=" + isPad);
        builder.appendString("&isBlack=" + isBlack);
        return webUrl + builder.toString();
    }

    /**
     * Clears every dialog view field on dismiss. The next showTemplateDialog then builds a fresh
     * dialog, and updateTheme skips the dialog button in the meantime.
     */
    DismissListener dismiss = new DismissListener() {
        @Override
        public void onDismiss() {
            templateDialog = null;
            dialogLayout = null;
            dialogWebView = null;
            dialogErrorView = null;
            dialogReloadButton = null;
        }
    };

    void showTemplateDialog(int initType) {
        // The dialog and its web view are built only when none exists. The web view gets the same
        // settings, bridge and shared client as the tab page.
        if (dialogLayout == null) {
            dialogLayout = (RelativeLayout) View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_template_root, null);
            dialogWebView = dialogLayout.findViewById(R.id.tmp_web_view);
            WebUtils.setupWebView(dialogWebView, null, true, true);
            dialogWebView.getSettings().setSupportZoom(false);
            dialogWebView.getSettings().setBuiltInZoomControls(false);
            dialogWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            dialogWebView.addJavascriptInterface(new TemplageJavaScriptObject(), "external");
            dialogWebView.setWebViewClient(webViewClient);

            dialogErrorView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_template_error, null);
            dialogErrorPrompt = dialogErrorView.findViewById(R.id.temp_error_prompt);
            dialogReloadButton = dialogErrorView.findViewById(R.id.temp_error_reload);
            dialogReloadButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    loadTemplatePage(true);
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            dialogLayout.addView(dialogErrorView, 0, params);
            dialogErrorView.setVisibility(View.INVISIBLE);

            this.templateDialog = new BaseDialog(AppController.getInstance().getActivity());
            templateDialog.setFullScreenWithStatusBar();
            templateDialog.setContentView(dialogLayout);
            templateDialog.setBackButtonVisible(View.VISIBLE);
            templateDialog.setTitle(FmResource.getString(R.string.nui_template));
            // Called after dialogReloadButton is assigned, so the new dialog's button gets the
            // current theme style.
            updateTheme();
        }

        if (!templateDialog.isShowing()) {
            // The mode tag is set before anything loads, so a template chosen in the dialog's page
            // finds the right mode in getDialogMode.
            dialogLayout.setTag(initType);
            templateDialog.showDialog();
            loadTemplatePage(true);
            templateDialog.setDismissListener(dismiss);
        }
    }

    /**
     * The bridge object exposed to page scripts as "external". DispatchFun runs on a WebView
     * background thread, which is why the methods it calls switch to the main thread for UI work
     * and may block on account calls or downloads.
     */
    class TemplageJavaScriptObject {
        public TemplageJavaScriptObject() {
        }

        @JavascriptInterface
        public String DispatchFun(final String className, final String action, final String arg) {
            AppLog.error("HTML", "--- ### HTJS, LOGIN , HTML - - - >>>>>>>>> CALL - - - >>>>>>>>> JS DispatchFun \n[" + className + "::" + action + "]" + "\nargs = " + arg);

            // A call missing the class or action name returns an empty string. The class name is
            // otherwise not used to route the call.
            if (CommonUtil.isEmpty(className) || CommonUtil.isEmpty(action))
                return "";
            // Each action is accepted with or without surrounding double quotes. Unknown actions
            // return an empty string.
            switch (action) {
                case "\"NavigateTo\"":
                case "NavigateTo":
                    return navigateTo(arg);
                case "\"OpenZalteroTemplate\"":
                case "OpenZalteroTemplate":
                    // Opening a template needs cloud access first. If the check fails it returns
                    // "0" without opening anything, and any open bridge dialogs are closed only
                    // when it passes.
                    if (CloudPermissions.checkCloudAccess(true)) {
                        dismissAllDialogs();
                        return openZalteroTemplate(arg);
                    }
                    return "0";
                case "GetUser":
                case "\"GetUser\"":
                    return getUser();
            }
            return "";
        }


        public String getUser() {
            try {
                // With a token the reply is
                // {"ret":0,"data":{"token":…,"info":{email,username,userid}}}. The blocking token
                // call runs a second time to fill the reply.
                if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
                    JSONObject response = new JSONObject();
                    response.put("ret", 0);
                    JSONObject data = new JSONObject();
                    data.put("token", AppZalteroAccount.getInstance().getAccessTokenBlocking());
                    JSONObject info = new JSONObject();
                    info.put("email", AppZalteroAccount.getInstance().getUserEmail());
                    info.put("username", AppZalteroAccount.getInstance().getUserName2());
                    info.put("userid", AppZalteroAccount.getInstance().getUserId());
                    data.put("info", info);
                    response.put("data", data);
                    return response.toString();
                }
                JSONObject response = new JSONObject();
                // No token gives {"ret":999}, and a JSON failure gives null.
                response.put("ret", 999);
                return response.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public String navigateTo(String arg) {
            try {
                final JSONObject config;
                // The argument must be a JSON object. A missing "url" or a parse failure returns
                // "999".
                config = (JSONObject) new JSONTokener(arg).nextValue();
                if (!config.isNull("url")) {
                    // The dialog is built later on the main thread, so "0" only means the request
                    // was queued. Failures inside that runnable are swallowed.
                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                        public void run() {
                            try {
                                String url = config.getString("url");
                                String title = "";
                                if (!config.isNull("title")) {
                                    title = config.getString("title");
                                }

                                boolean closeOthers = false;
                                if (!config.isNull("close_other")) {
                                    closeOthers = config.getBoolean("close_other");
                                }

                                if (closeOthers) {
                                    // With close_other set to true, every earlier bridge dialog is
                                    // dismissed before the new one opens.
                                    dismissAllDialogs();
                                }
                                WebView webView = new MAMWebView(AppController.getInstance().getActivity());
                                TemplateModule.this.webView.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white));
                                WebUtils.loadUrl(webView, url, false);

                                WebUtils.setupWebView(webView, null, true, true);
                                webView.getSettings().setSupportZoom(false);
                                webView.getSettings().setBuiltInZoomControls(false);
                                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                                // Only pages with the same scheme, host and port as webUrl get the
                                // bridge. Pages from other origins load without it.
                                if (isTrustedTemplateUrl(url)) {
                                    webView.addJavascriptInterface(new TemplageJavaScriptObject(), "external");
                                }

                                final BaseDialog dialog = new BaseDialog(AppController.getInstance().getActivity(), true);
                                dialog.setContentView(webView);
                                dialog.setTitle(title);
                                dialog.setFullScreenWithStatusBar();
                                AppController.getInstance().getScreenMgr().showDialog(dialog, null);
                                // On dismiss the web view is detached and the dialog removed from
                                // openedDialogs, so dismissAllDialogs skips dialogs the user
                                // already closed.
                                dialog.setDismissListener(new DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        dialog.setContentView(null);
                                        openedDialogs.remove(dialog);
                                    }
                                });
                                openedDialogs.add(dialog);
                            } catch (Exception e) {
                            }
                        }
                    });
                    return "0";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when "url" is absent or an exception was caught.
            return "999";
        }

        public String openZalteroTemplate(String arg) {
            try {
                final JSONObject config;
                // The argument is a JSON object with templateId and name, plus pdf_size, pdf_hash
                // and pdf_url for templates to download. Without templateId or name nothing
                // happens and "0" is returned.
                config = (JSONObject) new JSONTokener(arg).nextValue();
                String name = "";
                String templateId = "";
                String pdf_size = "";
                String pdf_hash = "";
                String pdf_url = "";
                if (!config.isNull("templateId") && !config.isNull("name")) {
                    templateId = config.getString("templateId");
                    name = config.getString("name");
                    // The name becomes part of two file paths, so both are resolved first, the
                    // cache file with the literal "hash" standing in for the hash. If either
                    // leaves its folder, the call returns "999"; for example, the name "../../x"
                    // fails.
                    if (!isPathInside(getTemplateDir(), getTemplateDir() + "/" + buildTemplateFileName("" + templateId, "hash", name))
                            || !isPathInside(StoragePaths.getDownloadZalteroPath(), StoragePaths.getDownloadZalteroPath() + "/" + name + ".pdf")) {
                        return "999";
                    }
                    // An empty id or "0" selects the bundled blank template. It is written once
                    // into the cache under the literal hash "hash", and reused after that by the
                    // id prefix.
                    if (CommonUtil.isEmpty(templateId) || CommonUtil.isEqual("0", templateId)) {
                        String targetPath = getTemplateDir() + "/" + buildTemplateFileName("" + templateId, "hash", name);
                        String cachedPath = findCachedTemplate("" + templateId);
                        if (!CommonUtil.isEmpty(cachedPath)) {
                            openTemplate(cachedPath, name);
                            return "0";
                        }
                        byte[] data = readBlankTemplate();
                        // readBlankTemplate returns null on failure. The ByteArrayInputStream
                        // constructor then throws, which the catch below turns into "999".
                        InputStream inputStream = new ByteArrayInputStream(data);
                        FileUtils2.writeStreamToFile(inputStream, new File(targetPath));
                        openTemplate(targetPath, name);
                    } else {
                        // For a real template all three download fields are needed. If any is
                        // missing, nothing is opened and "0" is returned.
                        if (!config.isNull("pdf_size") && !config.isNull("pdf_hash") && !config.isNull("pdf_url")) {
                            pdf_size = "" + config.getInt("pdf_size");
                            pdf_hash = "" + config.getString("pdf_hash");
                            pdf_url = "" + config.getString("pdf_url");
                            // The hash from the page also becomes part of the file name, so that
                            // path is checked to stay in the cache folder too.
                            if (!isPathInside(getTemplateDir(), getTemplateDir() + "/" + buildTemplateFileName("" + templateId, pdf_hash, name))) {
                                return "999";
                            }

                            String cachedPath = findCachedTemplate("" + templateId);
                            // A cached file with this id is opened directly only if its name, MD5
                            // and size all match. Otherwise it is deleted below and downloaded
                            // again.
                            if (!CommonUtil.isEmpty(cachedPath) && isTemplateCached(cachedPath, "" + templateId, pdf_hash, name, Integer.parseInt(pdf_size))) {
                                openTemplate(cachedPath, name);
                                return "0";
                            }
                            FmResult result = new FmResult();
                            showProgressDialog(result);
                            if (!CommonUtil.isEmpty(cachedPath)) {
                                FileUtils2.deleteFile(cachedPath);
                            }
                            String targetPath = getTemplateDir() + "/" + buildTemplateFileName("" + templateId, pdf_hash, name);
                            // The download blocks this bridge thread while the spinner shows, with
                            // result passed in as the cancel flag. Only codes 1 and 2 open the
                            // file.
                            int downloadResult = WebUtils.downloadFile(pdf_url, targetPath, null, result, null);
                            dismissProgress();
                            if (downloadResult == 1 || downloadResult == 2) {
                                openTemplate(targetPath, name);
                            } else {
                                // A non-null mResult means the user cancelled with back, so the
                                // partial file is deleted and no error is shown.
                                if (result.mResult != null) {
                                    FileUtils2.deleteFile(targetPath);
                                    return "0";
                                }
                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The download failure message goes to the gallery dialog
                                        // when it is showing, otherwise to the tab page. "0" is
                                        // returned in both cases.
                                        if (templateDialog != null && templateDialog.isShowing()) {
                                            setErrorPrompt(true, FmResource.getString(R.string.nui_temp_error_prompt_download));
                                        } else {
                                            setErrorPrompt(false, FmResource.getString(R.string.nui_temp_error_prompt_download));
                                        }
                                    }
                                });
                                return "0";
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, such as bad JSON, a non-integer pdf_size or a write failure,
                // gives "999". Every other path returns "0".
                return "999";
            }
            return "0";
        }
    }
}
