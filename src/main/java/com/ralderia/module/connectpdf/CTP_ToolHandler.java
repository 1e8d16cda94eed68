/*
 * Links the open document to cloud document and version ids and turns reader actions into
 * reporting requests queued on a task service. Engine events come in through handleEventFromJni,
 * which answers config and availability queries and records ids through bindDocId, submitVersion
 * and registerNewVersion. The listener fields turn app callbacks into RequestPayload objects
 * filled by fillRequest. Each of those handlers drops its request unless a task service is set,
 * and most also need both docId and versionId. The class also builds full-screen WebView dialogs
 * for a document homepage, a tutorial and a message center, and its file chooser replies to pages
 * through getActivityResultListener under request code 19000. Nothing is reported until
 * setTaskService has been called.
 */
package com.ralderia.module.connectpdf;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.annot.formfiller.FF_Annot;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppParams;
import com.ralderia.app.common.PrefKeys;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.common.TaskCallback;
import com.ralderia.app.listener.AnnotationAdapter;
import com.ralderia.app.listener.AnnotationListener;
import com.ralderia.app.listener.AppListener;
import com.ralderia.app.listener.DocumentAdapter;
import com.ralderia.app.listener.DocumentEventListener;
import com.ralderia.app.listener.DocumentListener;
import com.ralderia.app.listener.InteractionEventAdapter;
import com.ralderia.app.listener.InteractionEventListener;
import com.ralderia.app.listener.ParamHelper;
import com.ralderia.app.listener.PasswordListener;
import com.ralderia.app.logger.ErrorLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.NetworkUtil;
import com.ralderia.app.util.UrlBuilder;
import com.ralderia.doc.DocListener;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.Tool;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.module.connectpdf.CTP_StateNotifier.StateListener;
import com.ralderia.module.connectpdf.account.AccountManager;
import com.ralderia.read.ReaderManager;
import com.ralderia.view.dialog.fullscreen.DialogCallbacks;
import com.ralderia.view.dialog.fullscreen.FullScreenDialog;
import com.ralderia.view.dialog.saveas.SaveAsDialog;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.imp.BarLayoutCallback;
import com.ralderia.view.toolbar.imp.BottomToolBar;
import com.ralderia.view.toolbar.imp.PhoneToolBar;
import com.ralderia.view.toolbar.imp.ToolbarButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registered under the name returned by getName. launchTool looks the handler up by that same
 * literal in the event manager, so the two strings must stay equal or launchTool falls back to its
 * listener-less branch.
 */
public class CTP_ToolHandler implements Tool {
    /**
     * Taken from the app context once, when the handler is created. Most document lookups below go
     * through it, though several lines fetch the reader manager from the context again instead.
     */
    private ReaderManager readerView = AppContext.getInstance().getReaderManager();
    /**
     * Cloud document id of the open file. bindDocId, registerNewVersion and the document-info
     * callback in sendOpenEvent set it. sendOpenEvent clears it, and so does onDocClosed with
     * rendition 0. Nearly every reporting handler skips its request while it is null.
     */
    private String docId;
    /**
     * Cloud version id, paired with docId and cleared at the same points. submitVersion and
     * registerNewVersion also copy it onto the document.
     */
    private String versionId;
    /**
     * Time stamped by sendOpenEvent and sent as OpenTime in the Close report. Nothing resets it
     * when a document closes.
     */
    private String openTime;
    /**
     * Start of the current page visit for TurnPage reports. Null means unknown, and the next page
     * change then back-dates it by one second.
     */
    private String entryTime = null;
    /**
     * Title and description supplied through setNewVersionInfo. While it is set, engine event 8
     * registers a new version instead of submitting one. It is cleared after a non-empty server
     * reply has been handled, whether that reply succeeds, fails or cannot be parsed.
     */
    private VersionInfo newVersionInfo;
    /**
     * Completion hook that prepareTool and launchTool hand on to CTP_Helper.prepare.
     */
    static public interface CompletionCallback2 {
        public void onFinish();
    }
    // file chooser callbacks
    private ValueCallback<Uri> uploadCallback = null;
    /**
     * Holds the array callback from onShowFileChooser. When both callbacks are set, this one takes
     * priority, and it is set to null once answered so each chooser gets exactly one reply.
     */
    private ValueCallback<Uri[]> uploadCallbackLollipop = null;
    /**
     * Created lazily by getActivityResultListener and reused after that, so every caller registers
     * the same instance.
     */
    private InteractionEventListener activityResultListener;

    //pending path
    private String pendingDocPath;

    /**
     * Created fresh by prepareTool. A non-empty path is what event 6 and getPendingDocPath expose.
     * sendOpenEvent only asks for document info when this config and its path are both non-null.
     */
    private ToolConfig toolConfig;
    /**
     * Outgoing request queue. It stays null until setTaskService is called, and every reporting
     * path checks it first.
     */
    private CTP_TaskService taskService;
    /**
     * Receives onDocumentReady after a version is submitted or registered and after a successful
     * open. prepareTool also passes it to CTP_Helper.prepare.
     */
    private StateListener stateListener = null;

    /**
     * The tool's identity both for lookups and as the sender name in sendEvent calls, so engine
     * replies are routed back to this tool.
     */
    @Override
    public String getName() {
        return "ConnectPdfTool";
    }

    @Override
    public int correspondingReadState() {
        return 0;
    }

    /**
     * Activating and deactivating do nothing. The tool works through its listener fields and
     * handleEventFromJni rather than while it is the active tool.
     */
    @Override
    public void onActivate() {

    }

    @Override
    public void onDeactivate() {

    }

    /**
     * The touch and draw hooks are empty, and returning false leaves every touch to other
     * handlers.
     */
    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent mvp, MotionEvent mv, int what, PointF point) {
        return false;
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent mv, MotionEvent mv1, int what, PointF point) {
        return false;
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas) {

    }

    @Override
    public void onDraw(DocView docView, Canvas canvas) {

    }

    /**
     * Returns null for both the display name and the icons, so the tool contributes no label or
     * icons of its own.
     */
    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public ArrayList<Integer> getDisplayIcons() {
        return null;
    }

    /**
     * Dispatches engine events by type: 6, 7, 8 and 9. Types 7 and 8 return their handler's
     * result. Every other type, including unknown ones, returns 0, and unknown types leave paramex
     * untouched.
     */
    @Override
    public int handleEventFromJni(int eventType, AppParams params, AppParams paramex) {
        switch (eventType) {
            // tool config path
            case 6:
                // An empty path counts as missing. Slot 1 is written only when slot 0 is true, so
                // readers must check the flag before reading the path.
                if (toolConfig != null && toolConfig.path != null && toolConfig.path.length() > 0) {
                    paramex.setValue(0, true);
                    paramex.setValue(1, toolConfig.path);
                } else {
                    paramex.setValue(0, false);
                }
                return 0;

            // document id from the engine
            case 7: {
                // Slot 0 of params is not read. Slot 1 holds the cloud document id and slot 2 the
                // extra text.
                String cpdfDocId = (String) params.getValue(1);
                String extraInfo = (String) params.getValue(2);
                return bindDocId(cpdfDocId, extraInfo);
            }

            // version id from the engine
            case 8: {
                // Uses the same layout as type 7, plus the version id in slot 2, which moves the
                // extra info to slot 3.
                String cpdfDocId = (String) params.getValue(1);
                String cpdfVersionId = (String) params.getValue(2);
                String extraInfo = (String) params.getValue(3);
                return registerNewVersion(cpdfDocId, cpdfVersionId, extraInfo);
            }

            // whether connected PDF features are available
            case 9: {
                // All four conditions must hold, checked left to right with short-circuiting: the
                // app config enables the feature, the open document's descriptor type is not 3, an
                // account manager exists, and it holds a non-empty access token. The document is
                // read without a null check, so this event expects a document to be open.
                boolean available = AppContext.getInstance().getAppConfig().isConnectPdfEnabled()
                        && AppContext.getInstance().getReaderManager().getDocManager().getDocument().getFileDescriptor().type != 3
                        && AccountManager.getInstance() != null
                        && !ClickUtil.isEmpty(AccountManager.getInstance().getAccessToken());
                paramex.setValue(1, available);
                // Uses break instead of return, so control reaches the shared return 0 below.
                break;
            }
        }

        return 0;
    }

    /**
     * Stores the id both here and on the open document, where showHomepage later reads it through
     * getCpdfDocId. It always returns 0.
     */
    public int bindDocId(String cpdfDocId, String extraInfo) {
        docId = cpdfDocId;
        AppContext.getInstance().getReaderManager().getDocManager().getDocument().setCpdfDocId(docId);
        return 0;
    }

    /**
     * Queues a submit-version request and makes cpdfVersionId current, both on this handler and on
     * the document. Only versionId is stored; the docId field keeps whatever bindDocId set.
     * Without a task service it returns 1 and nothing is queued, but versionId has already been
     * updated by then. isSave is passed straight through to scheduleFetch.
     */
    public int submitVersion(String cpdfDocId, String cpdfVersionId, String extraInfo, boolean isSave) {
        int ret;
        SubmitVersionRequest req = new SubmitVersionRequest();
        // Common request fields are filled from the current document before the ids are
        // overwritten with the arguments.
        CTP_Helper.fillRequestBase(req, readerView.getDocManager().getDocument());

        req.docId = cpdfDocId;
        req.versionId = cpdfVersionId;
        this.versionId = req.versionId;
        AppContext.getInstance().getReaderManager().getDocManager().getDocument().setCpdfVersionId(this.versionId);

        // Null and empty extra info both become "", and that empty value is also the test for the
        // permission update further down.
        if (extraInfo != null && extraInfo.length() > 0) {
            req.extraInfo = extraInfo;
        } else {
            req.extraInfo = "";
        }
        if (taskService != null) {
            // The request is queued, not sent here. The ordering of queued requests is up to the
            // task service.
            taskService.scheduleFetch(req.getModule(), req.getAction(), req.getBody(), isSave);
            // For example, extraInfo null becomes "" and triggers a permission request for
            // req.docId, while any non-empty extraInfo skips that request.
            if (ClickUtil.isEmpty(req.extraInfo)) {
                updateDocPermission(req.docId);
            }

            // The listener and the recent list are refreshed only on the success branch, after
            // queueing.
            if (stateListener != null)
                stateListener.onDocumentReady(readerView.getDocManager().getDocument());

            AppContext.getInstance().getRecentManager().refreshRecent(readerView.getDocManager().getDocument());
            ret = 0;
        } else {
            ret = 1;
        }
        return ret;
    }

    /**
     * Without pending version info, falls back to submitVersion with isSave true, ignores its
     * return value and ends with 0. With version info, it posts a register-version request through
     * NetworkUtil.post and stores both ids. On ret 0 it hands the info to updateVersionInfo for a
     * background update. Every failure shows a toast and returns 1 before the state listener is
     * notified.
     */
    private int registerNewVersion(String cpdfDocId, String cpdfVersionId, String extraInfo) {

        if (newVersionInfo == null) {
            submitVersion(cpdfDocId, cpdfVersionId, extraInfo, true);
        } else {
            RegisterVersionRequest req = new RegisterVersionRequest();
            CTP_Helper.fillRequestBase(req, readerView.getDocManager().getDocument());
            req.docId = cpdfDocId;
            req.versionId = cpdfVersionId;
            // Unlike submitVersion, this branch stores both ids, here and on the document, before
            // the server answers. They therefore remain set even if registration fails.
            docId = req.docId;
            this.versionId = req.versionId;
            AppContext.getInstance().getReaderManager().getDocManager().getDocument().setCpdfDocId(docId);
            AppContext.getInstance().getReaderManager().getDocManager().getDocument().setCpdfVersionId(this.versionId);
            if (extraInfo != null && extraInfo.length() > 0) {
                req.extraInfo = extraInfo;
            } else {
                req.extraInfo = "";
            }
            // The timestamp is taken just before the post, formatted by ClickUtil.
            req.timestamp = ClickUtil.formatTime(System.currentTimeMillis());
            // An empty reply counts as failure and returns 1. On this path newVersionInfo stays
            // set, so the next event 8 tries registration again.
            String result = NetworkUtil.post(req.getModule(), req.getAction(), req.getBody(), null);
            if (ClickUtil.isEmpty(result)) {
                AppContext.getInstance().getToast().show(AppResource.getString("connected_pdf_register_new_version_failed", R.string.connected_pdf_register_new_version_failed));
                return 1;
            }
            try {
                JSONTokener jsonTokener = new JSONTokener(result);
                // The reply must be a JSON object with an integer ret. Anything else throws and
                // ends in the catch block, which clears the pending info.
                JSONObject root = (JSONObject) jsonTokener.nextValue();
                int res = root.getInt("ret");
                switch (res) {
                    case 0:
                        // The request is passed along so the background update can use its
                        // versionId. The field is cleared only after the info has been captured as
                        // an argument.
                        updateVersionInfo(newVersionInfo, req);
                        newVersionInfo = null;
                        break;
                    default:
                        AppContext.getInstance().getToast().show(AppResource.getString("connected_pdf_register_new_version_failed", R.string.connected_pdf_register_new_version_failed));
                        // Logs the server's message field together with the event name for this
                        // failure.
                        ErrorLogger.log("CTP_Toolhandler:", "JNI_EVENT_SEND_VERSIONID;root_message:" + root.getString("message"));
                        newVersionInfo = null;
                        return 1;
                }
            } catch (Exception e) {
                // Any parse or field error ends here: the failure toast is shown, the pending info
                // is dropped and 1 is returned.
                AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                e.printStackTrace();

                AppContext.getInstance().getToast().show(AppResource.getString("connected_pdf_register_new_version_failed", R.string.connected_pdf_register_new_version_failed));
                newVersionInfo = null;
                return 1;
            }
        }

        // Reached after a fallback submit, whatever it returned, or after a successful
        // registration.
        if (stateListener != null) {
            stateListener.onDocumentReady(readerView.getDocManager().getDocument());
        }
        return 0;
    }

    /**
     * Queues a permission update for the document, carrying two user settings as 0/1 flags:
     * newVersion (default on) and review (default off). The access token goes in the query string
     * and is sent as an empty string when absent. Does nothing without a document id or a task
     * service.
     */
    private void updateDocPermission(String docID) {

        if (docID != null && taskService != null) {
            String accessToken = AccountManager.getInstance().getAccessToken();

            if (ClickUtil.isEmpty(accessToken))
                accessToken = "";

            // The same key that looks up the base URL is passed as the module name when the
            // request is queued below.
            String url = CpdfUrlConfig.getInstance().getUrl("fcp_documents_appe_doc_permission");
            url += "?access-token=" + accessToken;
            JSONObject json = new JSONObject();

            try {
                json.put("cDocID", docID);
                // The preference is read at call time, so a setting changed later only affects the
                // next permission update.
                json.put("newVersion", (AppContext.getInstance().getPrefManager().getBoolean(PrefKeys.SETTINGS, "setting_cpdf_reg_new_version", true) ? 1 : 0));
                json.put("review", (AppContext.getInstance().getPrefManager().getBoolean(PrefKeys.SETTINGS, "setting_cpdf_start_creview", false) ? 1 : 0));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Queued with isSave false, unlike the submit path that can pass true.
            taskService.scheduleFetch("fcp_documents_appe_doc_permission",
                    url, json.toString(), false);
        }
    }

    /**
     * Replaces toolConfig with a fresh config whose path is null, then asks CTP_Helper whether
     * setup is already done. If not, it initializes the config and runs preparation with this
     * handler's state listener. When setup is already done it returns early, and the callback is
     * not called from here.
     */
    protected void prepareTool(final CompletionCallback2 callback) {
        toolConfig = new ToolConfig();
        toolConfig.path = null;

        if (CTP_Helper.isPrepared(toolConfig)) {
            return;
        }
        CTP_Helper.initConfig(toolConfig);
        CTP_Helper.prepare(toolConfig, callback, stateListener);
    }


    /**
     * Static entry point. When the handler is registered, its own prepareTool runs, so its state
     * listener is attached. Otherwise a throwaway config is prepared with no listener. Both
     * branches follow the same order: check prepared, initialize, prepare.
     */
    public static void launchTool(final CompletionCallback2 callback) {
        CTP_ToolHandler tool = (CTP_ToolHandler) AppContext.getInstance().getReaderManager().getEventManager().getTool("ConnectPdfTool");
        if (tool != null) {
            tool.prepareTool(callback);
        } else {
            ToolConfig newConfig = new ToolConfig();
            newConfig.path = null;

            if (CTP_Helper.isPrepared(newConfig))
                return;
            CTP_Helper.initConfig(newConfig);
            CTP_Helper.prepare(newConfig, callback, null);
        }
    }

    /**
     * Acts only when an access token exists. On a successful login check it clears the relogin
     * flag and pauses then resumes sync. On failure it requests a token refresh with no callback.
     */
    public void loginAndRefresh() {
        if (!ClickUtil.isEmpty(AccountManager.getInstance().getAccessToken())) {
            AccountManager.getInstance().checkLogin(1, new ResultCallback() {
                @Override
                public void onResult(boolean success, Object result, Object extra1, Object extra2) {
                    // result must be an Integer or null for the cast to work. extra1 and extra2
                    // must be null, since null is the only value of type Void.
                    onLoginChecked(success, (Integer) result, (Void) extra1, (Void) extra2);
                }

                public void onLoginChecked(boolean success, Integer result, Void extra1, Void extra2) {
                    if (success) {
                        AccountManager.getInstance().setNeedRelogin(false);
                        if (taskService != null) {
                            // Pause followed by resume restarts sync now that the login has been
                            // confirmed.
                            taskService.pauseSync();
                            taskService.resumeSync();
                        }
                    } else {
                        AccountManager.getInstance().refreshToken((TaskCallback) null);
                    }
                }
            });
        }
    }

    /**
     * Stores the service and, if a document is already open, asks it to sync right away. Documents
     * opened later get the same call from onDocOpened. The argument must not be null while a
     * document is open, because it is dereferenced.
     */
    public void setTaskService(CTP_TaskService taskService) {
        this.taskService = taskService;
        if (readerView.getDocManager().getDocument() != null)
            taskService.syncIfLowQueue();

    }

    /**
     * Needs a logged-in account: without a token it runs login first, continues only if login
     * succeeds, and otherwise shows a toast. With a document open, one that can be saved as a file
     * but not modified goes through a Save As dialog first. Any other document sends the event
     * directly. Cancelling the dialog sends nothing.
     */
    public void startConvertToCPDF() {
        if (ClickUtil.isEmpty(AccountManager.getInstance().getAccessToken())) {
            AccountManager.getInstance().login(AppContext.getInstance().getReaderManager().getActivityHolder().getActivity(), new ResultCallback() {
                @Override
                public void onResult(boolean success, Object result, Object extra1, Object extra2) {
                    // All three values must be null to pass the Void casts.
                    onLoginResult(success, (Void) result, (Void) extra1, (Void) extra2);
                }

                public void onLoginResult(boolean success, Void result, Void extra1, Void extra2) {
                    if (success) {
                        final CTP_ConvertToCPDFEvent event = new CTP_ConvertToCPDFEvent();
                        if (readerView.getDocManager().getDocument() != null) {
                            // For example, canSaveAsFile true with canModifyFile false requires a
                            // new path. Every other combination sends the event without one.
                            if (AppContext.getInstance().getReaderManager().getDocManager().getDocument().canSaveAsFile() && !AppContext.getInstance().getReaderManager().getDocManager().getDocument().canModifyFile()) {
                                SaveAsDialog dialog = new SaveAsDialog(
                                        readerView.getActivityHolder().getActivity(),
                                        readerView.getDocManager().getDocument().getDocumentInfo().fileName,
                                        "pdf",
                                        new SaveAsDialog.SaveAsListener() {
                                            @Override
                                            public void onOkClick(String newPath) {
                                                // The chosen path goes into slot 1 of the event data
                                                // before the event is sent.
                                                event.mDatas.setValue(1, newPath);
                                                convertToCPDFJNI(event);
                                            }

                                            @Override
                                            public void onCancelClick() {
                                            }
                                        });
                                dialog.showDialog();
                            } else {
                                convertToCPDFJNI(event);
                            }
                        }
                    } else {
                        // Shown when login fails; the conversion is abandoned.
                        AppContext.getInstance().getToast().show(AppResource.getString("connected_pdf_conver_to_cpdf_not_zaltero_user", R.string.connected_pdf_conver_to_cpdf_not_zaltero_user));
                    }
                }
            });
        } else {
            // Same steps as the post-login branch, run at once because a token is already present.
            final CTP_ConvertToCPDFEvent event = new CTP_ConvertToCPDFEvent();
            if (readerView.getDocManager().getDocument() != null) {
                if (AppContext.getInstance().getReaderManager().getDocManager().getDocument().canSaveAsFile() && !AppContext.getInstance().getReaderManager().getDocManager().getDocument().canModifyFile()) {
                    SaveAsDialog dialog = new SaveAsDialog(
                            readerView.getActivityHolder().getActivity(),
                            readerView.getDocManager().getDocument().getDocumentInfo().fileName,
                            "pdf",
                            new SaveAsDialog.SaveAsListener() {
                                @Override
                                public void onOkClick(String newPath) {
                                    event.mDatas.setValue(1, newPath);
                                    convertToCPDFJNI(event);
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            });
                    dialog.showDialog();
                } else {
                    convertToCPDFJNI(event);
                }
            }
        }
    }

    /**
     * Sends the event as type 1 under this tool's name for the open document. On success the
     * document is marked unmodified; a failed result leaves the modified flag as it was.
     */
    private void convertToCPDFJNI(CTP_ConvertToCPDFEvent event) {
        readerView.getEventManager().sendEvent(1,
                this.getName(), event, readerView.getDocManager().getDocument(),
                new DM_Event.EventCallback() {
                    @Override
                    public void onFinished(DM_Event event, boolean result, int dialogResult, DM_Page page) {
                        if (result) {
                            readerView.getDocManager().getDocument().setModified(false);
                        }
                    }
                });
    }

    /**
     * Same login, Save As and send flow as startConvertToCPDF, but with the new-version event and
     * its own toast for a failed login.
     */
    public void startGenerateNewVersion() {
        if (ClickUtil.isEmpty(AccountManager.getInstance().getAccessToken())) {
            AccountManager.getInstance().login(AppContext.getInstance().getReaderManager().getActivityHolder().getActivity(), new ResultCallback() {
                @Override
                public void onResult(boolean success, Object result, Object extra1, Object extra2) {
                    onLoginResult(success, (Void) result, (Void) extra1, (Void) extra2);
                }

                public void onLoginResult(boolean success, Void result, Void extra1, Void extra2) {
                    if (success) {
                        final CTP_Generate_New_VersionEvent event = new CTP_Generate_New_VersionEvent();
                        if (readerView.getDocManager().getDocument() != null) {
                            if (AppContext.getInstance().getReaderManager().getDocManager().getDocument().canSaveAsFile() && !AppContext.getInstance().getReaderManager().getDocManager().getDocument().canModifyFile()) {
                                SaveAsDialog dialog = new SaveAsDialog(
                                        readerView.getActivityHolder().getActivity(),
                                        readerView.getDocManager().getDocument().getDocumentInfo().fileName,
                                        "pdf",
                                        new SaveAsDialog.SaveAsListener() {
                                            @Override
                                            public void onOkClick(String newPath) {
                                                event.mDatas.setValue(1, newPath);
                                                updateVersionJNI(event);
                                            }

                                            @Override
                                            public void onCancelClick() {
                                            }
                                        });
                                dialog.showDialog();
                            } else {
                                updateVersionJNI(event);
                            }
                        }
                    } else {
                        AppContext.getInstance().getToast().show(AppResource.getString("connected_pdf_register_new_version_not_zaltero_user", R.string.connected_pdf_register_new_version_not_zaltero_user));
                    }
                }
            });
        } else {
            final CTP_Generate_New_VersionEvent event = new CTP_Generate_New_VersionEvent();
            if (readerView.getDocManager().getDocument() != null) {
                if (AppContext.getInstance().getReaderManager().getDocManager().getDocument().canSaveAsFile() && !AppContext.getInstance().getReaderManager().getDocManager().getDocument().canModifyFile()) {
                    SaveAsDialog dialog = new SaveAsDialog(
                            readerView.getActivityHolder().getActivity(),
                            readerView.getDocManager().getDocument().getDocumentInfo().fileName,
                            "pdf",
                            new SaveAsDialog.SaveAsListener() {
                                @Override
                                public void onOkClick(String newPath) {
                                    event.mDatas.setValue(1, newPath);
                                    updateVersionJNI(event);
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            });
                    dialog.showDialog();
                } else {
                    updateVersionJNI(event);
                }
            }
        }
    }

    /**
     * Mirrors convertToCPDFJNI for the new-version event: type 1, this tool's name, and the
     * modified flag cleared only on success.
     */
    private void updateVersionJNI(CTP_Generate_New_VersionEvent event) {
        readerView.getEventManager().sendEvent(1,
                this.getName(), event, readerView.getDocManager().getDocument(),
                new DM_Event.EventCallback() {
                    @Override
                    public void onFinished(DM_Event event, boolean result, int dialogResult, DM_Page page) {
                        if (result) {
                            readerView.getDocManager().getDocument().setModified(false);
                        }
                    }
                });
    }

    /**
     * Runs on a background thread. It PUTs the version's title and description, marks it official
     * and keys it by the versionId from the register request. The access token is read when the
     * task runs, not when it is queued. On ret 0 it shows success and refreshes the recent entry;
     * other outcomes show failure, and exceptions are only logged.
     */
    private void updateVersionInfo(final VersionInfo versionInfo, final RegisterVersionRequest req) {
        AppContext.getInstance().getThreadManager().runOnBackground(new Runnable() {
            @Override
            public void run() {
                UrlBuilder urlBuilder = new UrlBuilder();
                urlBuilder.append("?access-token=").append(AccountManager.getInstance().getAccessToken());

                // The module key both selects the base URL and is passed as the first argument of
                // the PUT.
                String baseUrl = CpdfUrlConfig.getInstance().getUrl("fcp_documents_versions");
                String url = baseUrl + urlBuilder.toString();

                JSONObject json = new JSONObject();
                try {
                    json.put("cVersionID", req.versionId);
                    json.put("title", versionInfo.title);
                    json.put("documentDescription", versionInfo.description);
                    // The version is always sent as official (1).
                    json.put("isOfficialVersion", 1);
                    String result = NetworkUtil.put("fcp_documents_versions", url, json.toString(), null);
                    if (ClickUtil.isEmpty(result)) {
                        AppContext.getInstance().getToast().show(AppResource.getString("connected_pdf_register_new_version_failed", R.string.connected_pdf_register_new_version_failed));
                        return;
                    }
                    JSONTokener jsonTokener = new JSONTokener(result);
                    JSONObject root = (JSONObject) jsonTokener.nextValue();
                    int ret = root.getInt("ret");
                    if (ret == 0) {
                        AppContext.getInstance().getToast().show(AppResource.getString("connected_pdf_register_new_version_successed", R.string.connected_pdf_register_new_version_successed));
                        // The document may have closed while the request ran, so the recent entry
                        // is refreshed only if one is still open.
                        if (readerView.getDocManager().getDocument() != null) {
                            AppContext.getInstance().getRecentManager().updateRecent(readerView.getDocManager().getDocument(), false);
                        }
                    } else {
                        AppContext.getInstance().getToast().show(AppResource.getString("connected_pdf_register_new_version_failed", R.string.connected_pdf_register_new_version_failed));
                    }
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must be called before the engine's version event (type 8) for that event to register a new
     * version instead of submitting one.
     */
    public void setNewVersionInfo(VersionInfo versionInfo) {
        newVersionInfo = versionInfo;
    }

    /**
     * Uses the open document's cloud id and falls back to the argument only when no document is
     * open. If a document is open but has no cloud id, the argument is ignored and no dialog
     * appears. Otherwise it builds a full-screen dialog holding the document's web page, with back
     * and forward buttons that follow the web history, a script bridge, and a dismiss hook that
     * destroys the WebView.
     */
    public void showHomepage(String docId) {
        final String cpdfDocId;
        if (readerView.getDocManager().getDocument() != null) {
            cpdfDocId = readerView.getDocManager().getDocument().getCpdfDocId();
        } else {
            cpdfDocId = docId;
        }
        if (cpdfDocId != null && cpdfDocId.length() > 0) {
            final FullScreenDialog dialog = new FullScreenDialog(readerView.getActivityHolder().getActivity(), R.style.rd_dialog_fullscreen_style, false);
            dialog.initDialog();
            dialog.setCloseMode(1);
            // The system back key does not close the dialog. The back button in the title bar
            // does, as set up in setupHomepageToolbar.
            dialog.setDismissOnBack(false);
            LinearLayout title = (LinearLayout) dialog.getRootView().findViewById(R.id.dlg_top_title);
            // Created before the page loads so the WebViewClient below can update their enabled
            // state on every resource load.
            final ToolbarButton cloudBackButton = new ToolbarButton(AppContext.getInstance().getCurrentActivity());
            final ToolbarButton cloudNextButton = new ToolbarButton(AppContext.getInstance().getCurrentActivity());
            RelativeLayout layout = (RelativeLayout) View.inflate(readerView.getActivityHolder().getActivity(), R.layout._50000_connectedpdf_homepage_webview, null);
            final RelativeLayout toolbar = (RelativeLayout) layout.findViewById(R.id.homepage_bottom_bar);
            final WebView webView = (WebView) layout.findViewById(R.id.homepage_webview);
            webView.requestFocus();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    boolean canBack = webView.canGoBack();
                    cloudBackButton.setEnable(canBack);
                    boolean canFoward = webView.canGoForward();
                    cloudNextButton.setEnable(canFoward);
                }
            });
            webView.setWebChromeClient(new WebChromeClient());

            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);

            // An empty user agent keeps the WebView's default.
            String userAgent = CpdfEnvironment.getUserAgent();
            if (!ClickUtil.isEmpty(userAgent)) {
                webView.getSettings().setUserAgentString(userAgent);
            }

            ClickUtil.setupWebView(webView);

            final boolean isPad = AppContext.getInstance().getScreenInfo().isPad();
            // Phones add 56dp of bottom padding so page content clears the bottom bar. Pads place
            // the history buttons in the title bar instead, so they add no padding.
            if (!isPad) {
                int height = AppContext.getInstance().getScreenInfo().dpToPx(56.0F);
                webView.setPadding(0, 0, 0, height);
            }
            // Page script sees the bridge under the name external. The bridge receives the dialog.
            webView.addJavascriptInterface(new JsBridge(dialog), "external");
            dialog.setContentView(layout);
            String rpzUrl;
            // The token is added only when non-empty, and from=1 plus the common params end every
            // URL. For example, id D and token T give ?docId=D&access-token=T&from=1&<common
            // params>.
            if (!ClickUtil.isEmpty(AccountManager.getInstance().getAccessToken())) {
                rpzUrl = CpdfUrlConfig.getInstance().getUrl("fcp_access_homepage") + "?docId=" + cpdfDocId + "&access-token=" + AccountManager.getInstance().getAccessToken() + "&from=1";
            } else {
                rpzUrl = CpdfUrlConfig.getInstance().getUrl("fcp_access_homepage") + "?docId=" + cpdfDocId + "&from=1";
            }
            rpzUrl += "&" + CpdfEnvironment.getCommonParams();

            webView.loadUrl(rpzUrl);

            // Runs after loadUrl, so the history buttons exist and start disabled before any
            // resource-load callback could enable them.
            setupHomepageToolbar(layout, title, toolbar, cloudBackButton, cloudNextButton, webView, dialog, isPad);
            // Destroying the WebView on dismiss frees it. Each call creates a new dialog and a new
            // WebView.
            dialog.setDismissCallback(new DialogCallbacks.DismissCallback() {
                @Override
                public void onDismiss() {
                    webView.destroy();
                }
            });

            dialog.showDialog();
        }
    }

    /**
     * Opens a full-screen page with a fixed redirect query made of title, product, current
     * language, a major.minor version and edition. No script bridge or dismiss hook is attached,
     * unlike the homepage and message-center dialogs.
     */
    public void showTutorial() {
        final FullScreenDialog dialog = new FullScreenDialog(readerView.getActivityHolder().getActivity(), R.style.rd_dialog_fullscreen_style, false);
        dialog.initDialog();
        dialog.setCloseMode(1);
        dialog.setTitleText(AppContext.getInstance().getCurrentActivity().getResources().getString(R.string.connected_pdf_menu_tutorial));
        dialog.setDismissOnBack(false);
        // Animation 0 is passed here, and setTopTitle passes the same.
        dialog.setAnimation(0);

        LinearLayout layout = (LinearLayout) View.inflate(readerView.getActivityHolder().getActivity(), R.layout._50000_connectedpdf_access_tracking_webview, null);
        final WebView webView = (WebView) layout.findViewById(R.id.access_tracking_webview);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);

        String userAgent = CpdfEnvironment.getUserAgent();
        if (!ClickUtil.isEmpty(userAgent)) {
            webView.getSettings().setUserAgentString(userAgent);
        }

        ClickUtil.setupWebView(webView);

        dialog.setContentView(layout);
        UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder.append("do=").append("redirect");
        urlBuilder.append("&title=").append("cPDF-tutorial");
        urlBuilder.append("&product=").append("Sample Reader App");
        urlBuilder.append("&language=").append(CpdfEnvironment.getLanguage());
        // Keeps the first two dot-separated parts: 8.0.1218 splits into 8, 0 and 1218 and becomes
        // 8.0. A string with no dot would give one part and fall back to 5.0.
        String mainVersion = "8.0.1218";
        String[] versionParts = mainVersion.split("\\.");
        if (versionParts != null && versionParts.length > 1) {
            mainVersion = versionParts[0] + "." + versionParts[1];
        } else {
            mainVersion = "5.0";
        }
        urlBuilder.append("&version=").append(mainVersion);
        urlBuilder.append("&edition=").append("free");
        // The builder output begins with do=redirect, so the query follows the question mark
        // directly with no extra separator.
        webView.loadUrl("https://links.example/go.php?" + urlBuilder.toString());
        dialog.showDialog();
    }

    /**
     * Builds the title bar, with a back button that closes the dialog and the title text, and
     * places the history buttons. Pads put them in the title bar, phones in a centered bottom bar.
     * On phones it also adds a floating button that shows the bottom bar again after a finger lift
     * on the page has hidden it.
     */
    @SuppressWarnings("deprecation")
    private void setupHomepageToolbar(RelativeLayout layout, LinearLayout title, final RelativeLayout bar, ToolbarButton cloudBackButton, ToolbarButton cloudNextButton, final WebView webView, final FullScreenDialog dialog, boolean isPad) {
        // Pads get a BarLayoutCallback and phones a PhoneToolBar. Both are then used only through
        // ITB_BaseBar.
        ITB_BaseBar homepage = null;
        if (isPad) {
            homepage = new BarLayoutCallback(AppContext.getInstance().getCurrentActivity());
        } else {
            homepage = new PhoneToolBar(AppContext.getInstance().getCurrentActivity());
        }

        int color = AppResource.getResId(AppResource.R2.color, "ui_color_blue_ff179cd8", R.color.ui_color_blue_ff179cd8);
        // setOrientation receives the resource id here, while the bottom bar below gets a resolved
        // color value from getColor.
        homepage.setOrientation(color);
        ITB_BaseBar cloudBottomBar = new BottomToolBar(AppContext.getInstance().getCurrentActivity());
        int gray_250 = AppResource.getResId(AppResource.R2.color, "ui_color_grey_fffafafa", R.color.ui_color_grey_fffafafa);
        // getColor(int) is the deprecated overload, which the method's SuppressWarnings annotation
        // covers.
        cloudBottomBar.setBarStyle(AppContext.getInstance().getCurrentActivity().getResources().getColor(gray_250));

        ToolbarButton homepageTitleBack = new ToolbarButton(AppContext.getInstance().getCurrentActivity());
        ToolbarButton homepageTitle = new ToolbarButton(AppContext.getInstance().getCurrentActivity());
        homepageTitle.setText(AppResource.getString("connected_pdf_menu_document_homepage", R.string.connected_pdf_menu_document_homepage));
        homepageTitle.setTextSize(18.0F);
        homepageTitleBack.setImageResource(AppResource.getResId(AppResource.R2.drawable, "_30500_cloud_back", R.drawable._30500_cloud_back));
        homepageTitle.setTextColor(AppResource.getColor("ui_color_white", R.color.ui_color_white));
        // Both title items go to the left-top position, in the order they are added.
        homepage.addItem(homepageTitleBack, ITB_BaseBar.TB_Position.Position_LT);
        homepage.addItem(homepageTitle, ITB_BaseBar.TB_Position.Position_LT);

        // Pads use their own selector drawables and the right-bottom slot of the title bar. Phones
        // use phone selectors inside the bottom bar.
        if (isPad) {
            cloudBackButton.setImageResource(AppResource.getResId(AppResource.R2.drawable, "_50000_cpdf_homepage_back_pad_selector", R.drawable._50000_cpdf_homepage_back_pad_selector));
            cloudNextButton.setImageResource(AppResource.getResId(AppResource.R2.drawable, "_50000_cpdf_homepage_next_pad_selector", R.drawable._50000_cpdf_homepage_next_pad_selector));
            cloudBackButton.setRelation(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cloudBackButton.setInterval(120);
            homepage.addItem(cloudBackButton, ITB_BaseBar.TB_Position.Position_RB);
            homepage.addItem(cloudNextButton, ITB_BaseBar.TB_Position.Position_RB);
        } else {
            cloudBackButton.setImageResource(AppResource.getResId(AppResource.R2.drawable, "_50000_cpdf_homepage_back_phone_selector", R.drawable._50000_cpdf_homepage_back_phone_selector));
            cloudNextButton.setImageResource(AppResource.getResId(AppResource.R2.drawable, "_50000_cpdf_homepage_next_phone_selector", R.drawable._50000_cpdf_homepage_next_phone_selector));
            cloudBottomBar.setGravity(AppContext.getInstance().getScreenInfo().dpToPx(90.0F));
            cloudBottomBar.addItem(cloudBackButton, ITB_BaseBar.TB_Position.Position_CENTER);
            cloudBottomBar.addItem(cloudNextButton, ITB_BaseBar.TB_Position.Position_CENTER);
        }
        // Both buttons start disabled. The WebViewClient's onLoadResource enables them once the
        // history allows it.
        cloudBackButton.setEnable(false);
        cloudNextButton.setEnable(false);

        homepageTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cloudBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBack();
            }
        });
        cloudNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goForward();
            }
        });

        // Existing title and bar content is removed first, so the dialog's default views are
        // replaced rather than added to.
        title.removeAllViews();
        title.addView(homepage.getContentView());

        bar.removeAllViews();
        // On pads the bottom bar container stays empty.
        if (!isPad) {
            bar.addView(cloudBottomBar.getContentView());
        }

        if (!isPad) {
            // Hidden at first; the touch listener shows it when it hides the bar.
            final ImageView toolbarShow = new ImageView(AppContext.getInstance().getCurrentActivity());
            int cloud_toolbar_show = AppResource.getResId(AppResource.R2.drawable, "_50000_cpdf_homepage_toolbar_show", R.drawable._50000_cpdf_homepage_toolbar_show);
            toolbarShow.setImageResource(cloud_toolbar_show);
            toolbarShow.setVisibility(View.GONE);
            toolbarShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bar.setVisibility(View.VISIBLE);
                    toolbarShow.setVisibility(View.GONE);
                }
            });
            // Anchored 10dp from the bottom-right corner of the layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.rightMargin = AppContext.getInstance().getScreenInfo().dpToPx(10.0F);
            layoutParams.bottomMargin = AppContext.getInstance().getScreenInfo().dpToPx(10.0F);
            layout.addView(toolbarShow, layoutParams);

            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_UP toggles the bars. Returning false lets the WebView still
                    // handle the touch for scrolling and clicks.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            bar.setVisibility(View.GONE);
                            toolbarShow.setVisibility(View.VISIBLE);
                            break;

                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Opens a full-screen message-center page for the given activity. The page gets a file-chooser
     * client so it can pick files, plus the script bridge. Dismissing the dialog clears the
     * relogin flag and destroys the WebView.
     */
    public void setTopTitle(Activity activity) {
        final FullScreenDialog dialog = new FullScreenDialog(activity, R.style.rd_dialog_fullscreen_style, false);
        dialog.initDialog();
        dialog.setCloseMode(1);
        dialog.setTitleText(AppContext.getInstance().getCurrentActivity().getResources().getString(R.string.connected_pdf_msg_center));
        dialog.setDismissOnBack(false);
        dialog.setAnimation(0);

        LinearLayout layout = (LinearLayout) View.inflate(activity, R.layout._50000_connectedpdf_access_tracking_webview, null);
        final WebView webView = (WebView) layout.findViewById(R.id.access_tracking_webview);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);

        String userAgent = CpdfEnvironment.getUserAgent();
        if (!ClickUtil.isEmpty(userAgent)) {
            webView.getSettings().setUserAgentString(userAgent);
        }

        ClickUtil.setupWebView(webView);

        // Chooser results reach the page only through getActivityResultListener, which must be
        // registered for the activity to deliver them.
        webView.setWebChromeClient(createFileChooserClient());

        webView.addJavascriptInterface(new JsBridge(dialog), "external");
        dialog.setContentView(layout);
        // The token read from the account manager is appended directly after access-token=,
        // followed by the common params.
        String rpzUrl = CpdfUrlConfig.getInstance().getUrl("fcp_message_center") + "?access-token=";
        String accessToken = AccountManager.getInstance().getAccessToken();
        rpzUrl += accessToken;
        rpzUrl += "&" + CpdfEnvironment.getCommonParams();
        webView.loadUrl(rpzUrl);
        dialog.setDismissCallback(new DialogCallbacks.DismissCallback() {
            @Override
            public void onDismiss() {
                AccountManager.getInstance().setNeedRelogin(false);
                webView.destroy();
            }
        });
        dialog.showDialog();
    }

    private WebChromeClient createFileChooserClient() {
        // file chooser
        return new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> callback) {
                uploadCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // With no type given, any file type is accepted.
                intent.setType("*/*");

                CTP_Helper.getActivity().startActivityForResult(Intent.createChooser(intent, AppResource.getString("cloud_uploadfile_title", R.string.cloud_uploadfile_title)), 19000);
            }

            public void openFileChooser(ValueCallback callback, String type) {
                uploadCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if (!ClickUtil.isEmpty(type))
                    intent.setType(type.split("/")[0] + "/*");
                else
                    intent.setType("*/*");// wildcard
                CTP_Helper.getActivity().startActivityForResult(Intent.createChooser(intent, AppResource.getString("cloud_uploadfile_title", R.string.cloud_uploadfile_title)), 19000);
            }

            public void openFileChooser(ValueCallback<Uri> callback, String type, String opt) {
                uploadCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if (!ClickUtil.isEmpty(type))
                    intent.setType(type.split("/")[0] + "/*");
                else
                    intent.setType("*/*");// wildcard
                CTP_Helper.getActivity().startActivityForResult(Intent.createChooser(intent, AppResource.getString("cloud_uploadfile_title", R.string.cloud_uploadfile_title)), 19000);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile, FileChooserParams fileChooserParams) {
                // Replaces any earlier pending array callback with this one.
                uploadCallbackLollipop = uploadFile;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0
                        && !ClickUtil.isEmpty(fileChooserParams.getAcceptTypes()[0]))
                    intent.setType(fileChooserParams.getAcceptTypes()[0].split("/")[0] + "/*");
                else
                    intent.setType("*/*");// wildcard
                CTP_Helper.getActivity().startActivityForResult(Intent.createChooser(intent, AppResource.getString("cloud_uploadfile_title", R.string.cloud_uploadfile_title)), 19000);
                // Returning true tells the WebView that the app will answer the callback.
                return true;
            }

        };
    }

    /**
     * Returns the single shared listener, which must be registered for chooser results to reach
     * the page. It acts only on request code 19000 while a callback is pending. A cancelled result
     * or a missing intent produces null.
     */
    public InteractionEventListener getActivityResultListener() {

        if (activityResultListener == null) {
            activityResultListener = new InteractionEventAdapter() {
                @Override
                public void onActivityResult(Activity act, int requestCode, int resultCode, Intent intent) {
                    super.onActivityResult(act, requestCode, resultCode, intent);

                    if (requestCode == 19000
                            && (uploadCallback != null || uploadCallbackLollipop != null)) {

                        Uri result = null;
                        // This single Uri is used only by the older callback; the array callback
                        // builds its own result.
                        if (intent == null || resultCode != Activity.RESULT_OK) {
                            result = null;
                        } else {
                            result = intent.getData();
                        }

                        // When both callbacks are set, the array callback wins and the older one
                        // keeps its value.
                        if (uploadCallbackLollipop != null) {
                            handleFileChooserResult(requestCode, resultCode, intent);
                        } else if (uploadCallback != null) {
                            // Answered once and then set to null, so a later result with the same
                            // code is ignored.
                            uploadCallback.onReceiveValue(result);
                            uploadCallback = null;
                        }
                    }
                }
            };
        }

        return activityResultListener;
    }

    /**
     * Builds the array answer. There are no URIs unless the result is OK and an intent is present.
     * If clip data exists, every item is collected, but a non-null data string then replaces them
     * with a single parsed URI. Once the guard passes, the callback is answered, even with null,
     * and then cleared.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 19000 && uploadCallbackLollipop != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    results = null;
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // For example, 3 clip items and no data string give a 3-element array; adding
                    // a data string gives a 1-element array.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            results[i] = clipData.getItemAt(i).getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            uploadCallbackLollipop.onReceiveValue(results);
            uploadCallbackLollipop = null;
        }
    }

    /**
     * Also passed to CTP_Helper.prepare by prepareTool, so it should be set before preparing.
     */
    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Returns the tool config path, not pendingDocPath. It is null when there is no config or the
     * path is null or empty.
     */
    public String getPendingDocPath() {
        if (toolConfig != null && toolConfig.path != null && toolConfig.path.length() > 0) {
            return toolConfig.path;
        }
        return null;
    }

    /**
     * Maps document actions to reports. Each handler checks for a task service and both ids, fills
     * the common fields with fillRequest, sets category and operation, builds a detail object and
     * queues it with scheduleFetchIfAllowed. If building the detail throws, the request is
     * dropped.
     */
    DocumentListener documentListener = new DocumentAdapter() {
        @Override
        public void onPageChanged(final DM_Document doc, int pageFrom, int pageTo) {
            // Reports the time spent on the page being left. entryTime defaults to one second
            // before now when unknown, and it is reset to now after queueing, so the next change
            // measures from here.
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "ReadOnly";
                req.operation = "TurnPage";
                if (entryTime == null) {
                    // For example, a visit that starts at 10:00:00 and changes page at 10:00:30
                    // reports EntryTime 10:00:00 and LeaveTime 10:00:30.
                    entryTime = ClickUtil.formatTime(System.currentTimeMillis() - 1000L);
                }
                JSONObject requestJSON = new JSONObject();
                try {
                    requestJSON.put("EntryTime", entryTime);
                    requestJSON.put("LeaveTime", ClickUtil.formatTime(System.currentTimeMillis()));
                    requestJSON.put("PageFrom", pageFrom);
                    requestJSON.put("PageTo", pageTo);
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
                // Reached only when the request has been queued; if the detail fails to build,
                // entryTime keeps its old value.
                entryTime = ClickUtil.formatTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onSearch(DM_Document doc, String selText, int pageIndex) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "ReadOnly";
                req.operation = "Search";
                JSONObject requestJSON = new JSONObject();
                try {
                    // The selected search text is sent as given.
                    requestJSON.put("Text", selText);
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onTextCopied(DM_Document doc, int pageIndex, int type) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Copy";
                req.operation = "Copy";
                JSONObject requestJSON = new JSONObject();
                try {
                    requestJSON.put("PageIndex", pageIndex);
                    // Only type 1 adds a Type field; other copy types send PageIndex alone.
                    switch (type) {
                        case 1:
                            requestJSON.put("Type", "1");
                            break;
                    }
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onSnapshot(DM_Document doc, int pageIndex, DM_RectF rect) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Copy";
                req.operation = "SnapShot";
                JSONObject requestJSON = new JSONObject();
                try {
                    requestJSON.put("PageIndex", pageIndex);
                    // Rect is a single string in left bottom right top order, with a space before
                    // the closing bracket. For example: [10.0 20.0 110.0 220.0 ].
                    requestJSON.put("Rect", "[" + rect.left + " " + rect.bottom + " " + rect.right + " " + rect.top + " ]");

                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onErase(DM_Document doc, DM_Page page) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Comment";
                req.operation = "Eraser";
                JSONObject requestJSON = new JSONObject();
                try {
                    // PageIndex is sent as a string here, while the page-change and copy reports
                    // send it as a number.
                    requestJSON.put("PageIndex", "" + page.getPageIndex());
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onSecurityRemoved(final DM_Document doc, int page) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Protect";
                req.operation = "RemoveSecurity";
                JSONObject requestJSON = new JSONObject();
                // The detail is empty; category and operation alone describe the action.
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onPasswordProtected(DM_Document doc, int pageIndex, boolean useOpenPsd, boolean useExecPsd) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Protect";
                req.operation = "PasswordProtect";
                JSONObject requestJSON = new JSONObject();
                try {
                    // The two flags show whether an open password and a permission password were
                    // applied.
                    requestJSON.put("OpenPassword", useOpenPsd);
                    requestJSON.put("PermissionPassword", useExecPsd);
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onCertificateProtected(DM_Document doc) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Protect";
                req.operation = "CertificateProtect";
                req.detail = new JSONObject();
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onRmsProtected(DM_Document doc, String modules, String watermarkContent) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Protect";
                req.operation = "RMSProtect";
                JSONObject requestJSON = new JSONObject();
                try {
                    requestJSON.put("RightPolicyTemplates", modules);
                    requestJSON.put("WatermarkTemplates", watermarkContent);
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        // State changes are not reported.
        @Override
        public void onDocumentStateChanged(DM_Document doc, int value) {
        }

        @Override
        public void onPdfSigned(DM_Document doc, int pageIndex, int type) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Sign";
                req.operation = "PDFSign";
                JSONObject requestJSON = new JSONObject();
                try {
                    requestJSON.put("PageIndex", pageIndex);
                    // Only type 1 adds ActionType; other types send PageIndex alone.
                    switch (type) {
                        case 1:
                            requestJSON.put("ActionType", "1");
                            break;
                    }
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onDigitalSigned(DM_Document doc, int pageIndex, RectF rect) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Sign";
                req.operation = "DigitalSignature";
                JSONObject requestJSON = new JSONObject();
                try {
                    requestJSON.put("PageIndex", pageIndex);
                    requestJSON.put("ActionType", "DigitalSignature");
                    if (rect != null) {
                        // Here Rect is a JSON array serialized to text, in left bottom right top
                        // order, unlike the snapshot's bracketed string. A null rect omits the
                        // key.
                        final JSONArray rectArray = new JSONArray();
                        rectArray.put(rect.left);
                        rectArray.put(rect.bottom);
                        rectArray.put(rect.right);
                        rectArray.put(rect.top);
                        requestJSON.put("Rect", rectArray.toString());
                    }
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onSignatureVerified(DM_Document doc, int pageIndex, RectF rect, int codeValidity) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Sign";
                // Uses the same DigitalSignature operation as signing and is told apart by
                // ValidationStatus, which carries the verification code as a string.
                req.operation = "DigitalSignature";
                JSONObject requestJSON = new JSONObject();
                try {
                    requestJSON.put("PageIndex", pageIndex);
                    requestJSON.put("ActionType", "DigitalSignature");
                    if (rect != null) {
                        final JSONArray rectArray = new JSONArray();
                        rectArray.put(rect.left);
                        rectArray.put(rect.bottom);
                        rectArray.put(rect.right);
                        rectArray.put(rect.top);
                        requestJSON.put("Rect", rectArray.toString());
                    }

                    requestJSON.put("ValidationStatus", "" + codeValidity);
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onSentToEmail(DM_Document doc, String emailClient) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Share";
                req.operation = "SendToEmail";
                JSONObject requestJSON = new JSONObject();
                try {
                    requestJSON.put("EmailClient", emailClient);
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onSentToEvernote(DM_Document doc) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Share";
                // No detail object is assigned for Evernote or shared-review reports; only the
                // fillRequest fields, the category and the operation are set.
                req.operation = "SendtoEvernote";
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onSharedReview(DM_Document doc) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Share";
                req.operation = "SharedReviewTracker";
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        // Display mode changes are not reported.
        @Override
        public void onDisplayModeChanged(DM_Document doc, boolean enabled) {

        }

        @Override
        public void onFormDataExported(final DM_Document doc, int exportType, int formDataFormat) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Share";
                req.operation = "ExportFormData";

                JSONObject requestJSON = new JSONObject();
                try {
                    // Only value 1 of each parameter adds its field. Any other value leaves that
                    // key out of the detail.
                    switch (exportType) {
                        case 1:
                            requestJSON.put("ExportType", "1");
                            break;
                    }

                    switch (formDataFormat) {
                        case 1:
                            requestJSON.put("FormDataFormat", "fdf");
                            break;
                    }
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onFormFilled(final DM_Document doc, final DM_Annot annot) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "FormFill";
                req.operation = "FormFill";
                JSONObject requestJSON = new JSONObject();

                try {
                    requestJSON.put("PageIndex", annot.getPage().getPageIndex());
                    if (!(annot instanceof FF_Annot))
                        return;
                    FF_Annot ffAnnot = (FF_Annot) annot;
                    switch (ffAnnot.getFieldType()) {
                        case 1:
                            requestJSON.put("FieldType", "1");
                            break;
                        case 2:
                            requestJSON.put("FieldType", "2");
                            break;
                        case 3:
                            requestJSON.put("FieldType", "3");
                            break;
                        case 4:
                            requestJSON.put("FieldType", "4");
                            break;
                        case 5:
                            requestJSON.put("FieldType", "5");
                            break;
                        case 6:
                            requestJSON.put("FieldType", "6");
                            break;
                        default:
                            requestJSON.put("FieldType", "1");
                            break;
                    }
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onFormDataImported(final DM_Document doc, final int importType) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "FormFill";
                req.operation = "ImportFormData";
                JSONObject requestJSON = new JSONObject();
                try {
                    // Only import type 1 adds FormDataFormat; other types send an empty detail.
                    switch (importType) {
                        case 1:
                            requestJSON.put("FormDataFormat", "fdf");
                            break;
                    }
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onFormReset(final DM_Document doc) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "FormFill";
                req.operation = "ResetForm";
                JSONObject requestJSON = new JSONObject();
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onConvertedToCpdf(final DM_Document doc) {
            if (taskService != null && docId != null && versionId != null) {
                final RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Convert";
                req.operation = "ConvertTocPDF";
                JSONObject requestJSON = new JSONObject();
                req.detail = requestJSON;
                // Unlike the other handlers, the queue call is posted to the main handler, so this
                // report is queued from the main thread whichever thread the callback arrives on.
                AppContext.getInstance().getThreadManager().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
                    }
                });
            }
        }

        @Override
        public void onNewVersionRegistered(DM_Document doc, boolean enable) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Edit";
                req.operation = "RegisterNewVersion";
                JSONObject requestJSON = new JSONObject();
                try {
                    if (enable) {
                        // The key contains spaces, and the value is the string True or False, not
                        // a JSON boolean.
                        requestJSON.put("Add Update Notification", "True");
                    } else {
                        requestJSON.put("Add Update Notification", "False");
                    }
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onCommentsImported(final DM_Document doc) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Comment";
                req.operation = "ImportComments";
                JSONObject requestJSON = new JSONObject();
                try {
                    requestJSON.put("Format", "fdf");
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onCommentsExported(final DM_Document doc) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Share";
                req.operation = "ExportComments";
                JSONObject requestJSON = new JSONObject();
                try {
                    requestJSON.put("Format", "fdf");
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onCommentsSummarized(final DM_Document doc) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "Comment";
                req.operation = "SummarizeComments";
                JSONObject requestJSON = new JSONObject();
                try {
                    // PageRange covers the whole document: one page gives 1, and a 12-page
                    // document gives 1-12.
                    int pageCount = readerView.getDocManager().getDocument().getPageCount();
                    if (pageCount == 1) {
                        requestJSON.put("PageRange", "1");
                    } else {
                        requestJSON.put("PageRange", "1-" + pageCount);
                    }
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }
    };

    /**
     * Tracks a document waiting for a password. The path is stored when a password is requested
     * and cleared when that same path is done. Meanwhile fillRequest marks every report as pending
     * with that path. onDocWillOpen also clears the path.
     */
    PasswordListener passwordListener = new PasswordListener() {

        @Override
        public void onPasswordRequested(String path, String filename, boolean isEncrypted) {
            pendingDocPath = path;
        }

        @Override
        public void onPasswordDone(String docPath) {
            // If a different path finishes, the pending path stays in place.
            if (!ClickUtil.isEmpty(pendingDocPath) && pendingDocPath.equals(docPath)) {
                pendingDocPath = null;
            }
        }

        @Override
        public void onStateChanged(int state) {

        }
    };

    /**
     * Reports annotation add, modify and remove as Comment operations with ActionType 1, 2 and 3.
     * Each report carries the code from getAnnotTypeCode, the page index as a string and the
     * bounding box as a JSON array string. Params key 1001 gates each report: only an explicit
     * false skips it, while null or true reports.
     */
    AnnotationListener annotListener = new AnnotationAdapter() {
        @Override
        public void onAnnotAdded(DM_Page page, DM_Annot annot, AppParams params) {
            if (taskService != null) {
                // The cast requires that the value under 1001, if present, is a Boolean.
                Boolean addUndo = (Boolean) ParamHelper.get(params, 1001);
                if ((addUndo == null || addUndo.booleanValue())
                        && docId != null

                        && versionId != null) {
                    RequestPayload req = new RequestPayload();
                    fillRequest(req, readerView.getDocManager().getDocument());
                    req.category = "Comment";
                    req.operation = "Comment";
                    JSONObject requestJSON = new JSONObject();
                    try {
                        requestJSON.put("Type", getAnnotTypeCode(annot));
                        // getAnnotTypeCode passes unmapped types through unchanged, so this
                        // matches an annotation whose type is Widget2. Returning here skips the
                        // queue, so such additions are not reported. Modify and remove have no
                        // such check.
                        if ("Widget2".equals(getAnnotTypeCode(annot))) {
                            return;
                        }
                        requestJSON.put("ActionType", "1");
                        requestJSON.put("PageIndex", annot.getPage().getPageIndex() + "");

                        final JSONArray rectArray = new JSONArray();
                        rectArray.put(annot.getBBox().left);
                        rectArray.put(annot.getBBox().bottom);
                        rectArray.put(annot.getBBox().right);
                        rectArray.put(annot.getBBox().top);
                        requestJSON.put("Rect", rectArray.toString());

                    } catch (Exception e) {
                        AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                        e.printStackTrace();
                        return;
                    }
                    req.detail = requestJSON;
                    taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
                }
            }
        }

        @Override
        public void onAnnotModified(DM_Page page, DM_Annot annot, AppParams params) {
            if (taskService != null) {
                Boolean addUndo = (Boolean) ParamHelper.get(params, 1001);
                if ((addUndo == null || addUndo.booleanValue())
                        && docId != null

                        && versionId != null) {
                    RequestPayload req = new RequestPayload();
                    fillRequest(req, readerView.getDocManager().getDocument());
                    req.category = "Comment";
                    req.operation = "Comment";
                    JSONObject requestJSON = new JSONObject();
                    try {
                        requestJSON.put("Type", getAnnotTypeCode(annot));
                        // ActionType 2 marks a change; the page and box are read after the change
                        // has been applied.
                        requestJSON.put("ActionType", "2");
                        requestJSON.put("PageIndex", annot.getPage().getPageIndex() + "");

                        final JSONArray rectArray = new JSONArray();
                        rectArray.put(annot.getBBox().left);
                        rectArray.put(annot.getBBox().bottom);
                        rectArray.put(annot.getBBox().right);
                        rectArray.put(annot.getBBox().top);
                        requestJSON.put("Rect", rectArray.toString());

                    } catch (Exception e) {
                        AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                        e.printStackTrace();
                        return;
                    }
                    req.detail = requestJSON;
                    taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
                }
            }
        }

        @Override
        public void onAnnotRemoved(DM_Page page, DM_Annot annot, AppParams params) {
            if (taskService != null) {
                Boolean addUndo = (Boolean) ParamHelper.get(params, 1001);
                if ((addUndo == null || addUndo.booleanValue())
                        && docId != null

                        && versionId != null) {
                    RequestPayload req = new RequestPayload();
                    fillRequest(req, readerView.getDocManager().getDocument());
                    req.category = "Comment";
                    req.operation = "Comment";
                    JSONObject requestJSON = new JSONObject();
                    try {
                        requestJSON.put("Type", getAnnotTypeCode(annot));
                        // ActionType 3 marks a removal; the annotation still answers getPage and
                        // getBBox here.
                        requestJSON.put("ActionType", "3");
                        requestJSON.put("PageIndex", annot.getPage().getPageIndex() + "");

                        final JSONArray rectArray = new JSONArray();
                        rectArray.put(annot.getBBox().left);
                        rectArray.put(annot.getBBox().bottom);
                        rectArray.put(annot.getBBox().right);
                        rectArray.put(annot.getBBox().top);
                        requestJSON.put("Rect", rectArray.toString());

                    } catch (Exception e) {
                        AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                        e.printStackTrace();
                        return;
                    }
                    req.detail = requestJSON;
                    taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
                }
            }
        }
    };

    /**
     * Document lifecycle hooks. Before a document opens, the pending path is cleared. After a
     * successful open, the id lookup starts. After load, Open is reported with security details.
     * On close, Close is reported and the ids are cleared. Save As, file size reduction and page
     * flattening are reported too.
     */
    public DocumentEventListener documentOpenListener = new AppListener() {
        @Override
        public void onDocWillClose(DM_Document document) {

        }

        @Override
        public void onDocWillOpen(DocListener docListener) {
            pendingDocPath = null;
        }

        // Sync is nudged even when opening fails. Only errorCode 0 clears the mobile allowance,
        // sends the open event and notifies the listener. A document with security type 512 skips
        // sendOpenEvent only when the encrypted-doc mode is 1; for example, type 512 with mode 0
        // still reports.
        @Override
        public void onDocOpened(DM_Document document, int errorCode, int status) {
            if (taskService != null) {
                taskService.syncIfLowQueue();
            }
            AppLogger.debug("Service", "onDocumentOpened");
            if (errorCode == 0 && taskService != null) {
                taskService.clearMobileAllowance();
                if (document.getSecurityType() != 512 || AppContext.getInstance().getAppConfig().getEncryptedDocMode() != 1) {
                    sendOpenEvent(document);
                }
                if (stateListener != null) {
                    stateListener.onDocumentReady(document);
                }
            }
        }

        // Sends an Open report from the load result without requiring docId or versionId, so
        // either may be null in the request. entryTime is reset to null, so the first page change
        // back-dates it by one second.
        @Override
        public void onDocLoaded(DocListener docListener, int errorCode, int loadResult) {
            if (taskService != null) {
                entryTime = null;
                RequestPayload req = new RequestPayload();
                fillRequest(req, readerView.getDocManager().getDocument());
                req.docId = docId;
                req.versionId = versionId;
                req.category = "ReadOnly";
                req.operation = "Open";

                JSONObject requestJSON = new JSONObject();
                try {
                    // Error code 5 splits on open mode 2. Codes 104, 105 and 601 share one result,
                    // and 102 has its own. Any other code, success included, sends an empty
                    // detail.
                    switch (errorCode) {
                        case 5:
                            if (docListener.openMode == 2) {
                                requestJSON.put("DocSecurity", "3");
                                requestJSON.put("Status", "3");
                            } else {
                                requestJSON.put("DocSecurity", "1");
                                requestJSON.put("Status", "2");
                            }

                            break;
                        case 104:
                        case 105:
                        case 601:
                            requestJSON.put("DocSecurity", "4");
                            requestJSON.put("Status", "2");
                            break;
                        case 102:
                            requestJSON.put("DocSecurity", "3");
                            requestJSON.put("Status", "3");
                            break;
                    }

                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }

                req.detail = requestJSON;

                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        // With a service, every close cancels sync if it is idle and clears the allowance. The
        // Close report and the id reset happen only for rendition 0, and the ids are cleared even
        // when no report could be sent.
        @Override
        public void onDocClosed(DM_Document document, int rendition, int status) {
            if (taskService != null) {
                taskService.cancelSyncIfIdle();
                taskService.clearMobileAllowance();
            }
            if (taskService != null && rendition == 0) {
                entryTime = null;
                AppLogger.debug("connectedpdf", "docID " + docId);
                AppLogger.debug("connectedpdf", "versionID " + versionId);
                if (docId != null && versionId != null) {
                    RequestPayload req = new RequestPayload();
                    fillRequest(req, document);
                    req.category = "ReadOnly";
                    req.operation = "Close";
                    JSONObject requestJSON = new JSONObject();
                    try {
                        // openTime is null until sendOpenEvent first runs. It is not reset on
                        // close.
                        requestJSON.put("OpenTime", openTime);
                    } catch (Exception e) {
                        AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                        e.printStackTrace();
                        return;
                    }
                    req.detail = requestJSON;

                    taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
                }
                docId = null;
                versionId = null;
            }
        }

        @Override
        public void onDocSavedAs(final DM_Document document) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, document);
                req.category = "SaveAs";
                req.operation = "SaveAs";
                JSONObject requestJSON = new JSONObject();
                try {
                    // Sends the new file path from the document descriptor. docURI is always
                    // empty.
                    requestJSON.put("docPath", document.getFileDescriptor().path);
                    requestJSON.put("docURI", "");
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onFileSizeReduced(final DM_Document document) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                fillRequest(req, document);
                req.category = "Edit";
                req.operation = "ReduceFileSize";
                JSONObject requestJSON = new JSONObject();
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }

        @Override
        public void onPagesFlattened(final DM_Document document, int fromPage, int toPage, int flags) {
            if (taskService != null && docId != null && versionId != null) {
                RequestPayload req = new RequestPayload();
                // Reads the reader's current document rather than the document argument, as most
                // reporting handlers do; Save As and size reduction use the argument.
                fillRequest(req, readerView.getDocManager().getDocument());
                req.category = "ManagePage";
                req.operation = "FlattenPage";
                JSONObject requestJSON = new JSONObject();
                try {
                    requestJSON.put("PageFrom", fromPage);
                    requestJSON.put("PageTo", toPage);
                } catch (Exception e) {
                    AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                    e.printStackTrace();
                    return;
                }
                req.detail = requestJSON;
                taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
            }
        }
    };


    /**
     * Fills the fields shared by every report: base fields from CTP_Helper, then the current ids,
     * then a pending flag. The flag is 1, with the path, while a password prompt is outstanding,
     * and 0 otherwise. pendingPath is not set when nothing is pending.
     */
    void fillRequest(RequestPayload req, DM_Document doc) {
        CTP_Helper.fillRequestBase(req, doc);
        req.docId = docId;
        req.versionId = versionId;

        if (ClickUtil.isEmpty(pendingDocPath)) {
            req.pendingFlag = 0;
        } else {
            req.pendingFlag = 1;
            req.pendingPath = pendingDocPath;
        }
    }

    /**
     * Clears the ids and stamps openTime and entryTime with the same time. Then, if a document is
     * open and a tool config path is set, it asks the engine for document info. Until the callback
     * stores the returned ids, handlers that need both ids skip their reports. Once both ids
     * exist, the callback queues an Open report with Status 1.
     */
    private void sendOpenEvent(final DM_Document doc) {
        docId = null;
        versionId = null;
        openTime = ClickUtil.formatTime(System.currentTimeMillis());
        entryTime = openTime;
        if (readerView.getDocManager().getDocument() != null) {
            if (toolConfig != null && toolConfig.path != null) {
                CTP_GetDocumentInfoEvent event = new CTP_GetDocumentInfoEvent();
                readerView.getEventManager().sendEvent(1,
                        this.getName(), event, readerView.getDocManager().getDocument(),
                        new DM_Event.EventCallback() {
                            @Override
                            public void onFinished(DM_Event event, boolean result, int dialogResult, DM_Page page) {
                                // Slots 1 and 2 of the event data carry the document and version
                                // ids. Either may be null, which suppresses the report.
                                docId = (String) event.mDatas.getValue(1);
                                versionId = (String) event.mDatas.getValue(2);
                                AppLogger.debug("connectedpdf", "docID " + docId);
                                AppLogger.debug("connectedpdf", "versionID " + versionId);
                                if (docId != null && versionId != null) {
                                    RequestPayload req = new RequestPayload();
                                    fillRequest(req, readerView.getDocManager().getDocument());
                                    req.category = "ReadOnly";
                                    req.operation = "Open";
                                    String sec = "";
                                    // Security types map to codes: 1 to 1, 2 to 2, 32, 64 and 256
                                    // to 3, 512 to 4, and any other type to an empty string.
                                    if (doc.getSecurityType() == 1)
                                        sec = "1";
                                    else if (doc.getSecurityType() == 32
                                            || doc.getSecurityType() == 64
                                            || doc.getSecurityType() == 256) {
                                        sec = "3";
                                    } else if (doc.getSecurityType() == 2) {
                                        sec = "2";
                                    } else if (doc.getSecurityType() == 512) {
                                        sec = "4";
                                    }

                                    JSONObject requestJSON = new JSONObject();
                                    try {
                                        requestJSON.put("DocSecurity", sec);
                                        requestJSON.put("Status", "1");
                                    } catch (Exception e) {
                                        AppLogger.log("Exception", "\u62a5\u9519\u55661\uff01\uff01\uff01" + String.valueOf(getClass()) + e.getMessage());

                                        e.printStackTrace();
                                        return;
                                    }
                                    req.detail = requestJSON;
                                    if (taskService != null)
                                        taskService.scheduleFetchIfAllowed(req.getModule(), req.getAction(), req.getBody());
                                }
                            }
                        });
            }
        }
    }

    /**
     * Maps annotation types to numeric report codes as strings; Line and Caret also check the
     * intent. Unknown types come back unchanged, and a Caret with neither known intent returns
     * Caret itself. For example, Line with intent LineArrow gives 15 and a plain Line gives 17.
     * getType must not return null, since equals is called on it.
     */
    String getAnnotTypeCode(DM_Annot annot) {
        String annotType = annot.getType();
        if (annotType.equals("Line")) {
            String content = annot.getIntent();
            if (content != null && "LineArrow".equals(content)) {
                annotType = "15";
            } else {
                annotType = "17";
            }
        } else if (annotType.equals("Highlight")) {
            annotType = "1";
        } else if (annotType.equals("Squiggly")) {
            annotType = "2";
        } else if (annotType.equals("Underline")) {
            annotType = "3";
        } else if (annotType.equals("StrikeOut")) {
            annotType = "4";
        } else if (annotType.equals("Text")) {
            annotType = "7";
        } else if (annotType.equals("FreeTextTypewriter")) {
            annotType = "8";
        } else if (annotType.equals("FreeTextCallout")) {
            annotType = "9";
        } else if (annotType.equals("Square")) {
            annotType = "11";
        } else if (annotType.equals("Circle")) {
            annotType = "14";
        } else if (annotType.equals("Ink")) {
            annotType = "18";
        } else if (annotType.equals("Stamp")) {
            annotType = "23";
        } else if (annotType.equals("Caret")) {
            String content = annot.getIntent();
            // Insert Text gives 6 and Replace gives 5.
            if (content != null && "Insert Text".equals(content)) {
                annotType = "6";
            } else if (content != null && "Replace".equals(content)) {
                annotType = "5";
            }
        }
        return annotType;
    }
}
