/*
 * Hosts a web-based PDF-to-Word conversion page in a com.tencent.smtt WebView and puts storage
 * permission, login and VIP checks and an optional file upload in front of it. onCreate reads the
 * intent extras, then initRxPermission's callback resolves the PDF path and entry URL and branches
 * to a VIP login screen, a VIP query, or straight to showPdf365 or doUploadFileTask. A finished
 * upload leaves its result in uploadSuccessStr, and showPdf365 then loads the page either directly
 * or through an SSO login URL built after doCreateToken's request callbacks post messages to
 * mHandler. tempWebUrl carries the page to reload across these steps, and isJsFastClick throttles
 * the page's calls into JsInterface.
 */
package com.ralderia.home.pdftransfer;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppMain;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AppFileUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.common.BaseActivity;
import com.ralderia.common.AppConfig;
import com.ralderia.task.TaskManager;
import com.ralderia.device.BuildInfo;
import com.ralderia.event.CloseEvent;
import com.ralderia.permission.PermissionUtil;
import com.ralderia.home.photo2pdf.utils.FileUtils;
import com.ralderia.module.connectpdf.account.VipLoginActivity;
import com.ralderia.view.dialog.CommonDialog;
import com.ralderia.view.webview.WebViewVipActivity;
import com.sohu.snsbridge.StringUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implementing DownloadListener lets loadWebvieUrl register this activity, so downloads started by
 * the page arrive in onDownloadStart.
 */
public class Pdf365WordActivity extends BaseActivity implements DownloadListener {
    /**
     * Intent extra keys read in onCreate; jumpVipWebView reuses APPLICATION_URL and
     * APPLICATION_SHOW_HEAD when it starts WebViewVipActivity.
     */
    public static final String APPLICATION_FILE_PATH = "FILE_PATH";
    public static final String APPLICATION_SHOW_HEAD = "WEBVIEW_SHOW_HEAD";
    public static final String APPLICATION_URL = "UMENG_URL";
    public static final String APPLICATION_OUTEROPEN = "isOuterOpen";
    /**
     * Request code for the system chooser opened by openFile; onActivityResult routes chooser
     * results on it.
     */
    private static final int FILECHOOSER_RESULTCODE = 31;
    /**
     * mHandler handles these three codes with the same outcomes that doGetVipInfoTask gives codes
     * 10000, 10001 and 10002.
     */
    public static final int ZALTERO_VIP_SUCCESS = 5;
    public static final int ZALTERO_VIP_OVERTIME = 6;
    public static final int ZALTERO_VIP_FAIL = 7;

    /**
     * Sent by doCreateToken's request callbacks; 0 and 1 stay distinct from 5–7, which the same
     * mHandler also handles.
     */
    private static final int CREATE_TOKEN_SUCCESS = 0;
    private static final int CREATE_TOKEN_FAIL = 1;

    /**
     * Entry URLs picked by how the PDF arrived: FOLDER for an ACTION_VIEW intent, SHARE for
     * ACTION_SEND, APP when the path came as an extra. They are assigned inside the permission
     * callback, after addAgent has already run on webUrl, so addAgent adds no agent parameter to
     * them.
     */
    private String OPEN_FILE_URL_FOLDER = "https://wap.docsportal.example/pdfio/PDF2Word?MD=adof";
    private String OPEN_FILE_URL_SHARE = "https://wap.docsportal.example/pdfio/PDF2Word?MD=adsf";
    private String OPEN_FILE_URL_APP = "https://wap.docsportal.example/pdfio/PDF2Word?MD=ckdzhpp";
    /**
     * String resource for the head title shown while the conversion page is displayed.
     */
    private int transferPdfStr = R.string.fx_string_pdf365_transfer_pdf_to_word;
    private Activity mActivity = this;

    /**
     * Filled by onReceivedTitle and shown in mLeftTv only once loading progress reaches 100.
     */
    private String webtitle = "";
    private boolean isShowHead = true;
    /**
     * webUrl is the entry page: the back handlers and closeCurrentWebView treat reaching it as
     * leaving the screen. tempWebUrl is the page most recently seen loading and is the reload
     * target after token requests, file chooser results and errors; both are kept in
     * onSaveInstanceState.
     */
    private String webUrl = null;
    private String tempWebUrl = null;
    /**
     * showPdf365 matches these as plain substrings of tempWebUrl to choose the SSO token path,
     * while isTrustedHost matches them only against the URL's host.
     */
    private String filterUrl1 = "docsportal.example";
    private String filterUrl2 = "convertsite.example";
    private String filterUrl3 = "filestore.example";
    /**
     * Values handed back to the page by webviewRegistOrLogin: the first when a stored access token
     * exists, the second when a token request has been started instead.
     */
    private String zalteroStr = "acme";
    private String zalteroNetStr = "acmeNet";
    private String tgtStr = null;//保存的tgt，取这个tgt去返回token。
    /**
     * Written in the HTTP success callback before CREATE_TOKEN_SUCCESS is sent, so the handler
     * reads the fresh token when building the SSO URL.
     */
    private String tokenStr;
    /**
     * Passed to TaskManager.upload as the conversion type that goes with the uploaded file.
     */
    private String fileTransferTypeStr = "PDF2Word";//文件转换的类型
    /**
     * head title and webview
     */
    private WebView mWebView;
    private ProgressBar progressBar;
    private RelativeLayout mWebViewLayout;

    private long exitTime = 0;
    private boolean isOuterOpen = true;
    /**
     * Built from filePathStr on the first upload attempt and reused by every retry, so a later
     * change to filePathStr does not change the file that is uploaded.
     */
    private File uploadFile;
    /**
     * The same intent is reused by every openFile call; Intent keeps its categories as a set, so
     * adding CATEGORY_OPENABLE again does not duplicate it.
     */
    Intent fileChooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
    /**
     * First holds the single-Uri callback from the openFileChooser overloads, Second the array
     * callback from onShowFileChooser; onActivityResult answers whichever is pending and then
     * clears it.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;

    /**
     * Copied into the shared user info whenever a VIP check succeeds (ZALTERO_VIP_SUCCESS or code
     * 10000).
     */
    private String vipValidTime = "";
    private boolean signOut = false;
    /**
     * Set when a JsInterface method runs and cleared by onResume, page progress, load errors, URL
     * overrides and activity results; while it is true, further calls from the page do nothing.
     */
    private boolean isJsFastClick;

    private String fileNameStr;
    private String filePathStr;
    private Callback.Cancelable xutilsPost;
    /**
     * The launching intent; its action (ACTION_VIEW or another one) later picks the MD parameter
     * in jumpVipWebView and the login type in jumpVipLogin.
     */
    Intent mIntent;
    /**
     * Left text of the head bar, which serves as the screen title: the upload title during
     * uploads, empty while a page loads, the page title at 100%.
     */
    TextView mLeftTv;

    /**
     * Upload panel: doUploadFileTask shows the uploading sub-layout and showUploadResultTip the
     * result sub-layout, each time hiding mWebViewLayout; showPdf365 hides the panel again.
     */
    private LinearLayout mFileUploadLayout;
    private LinearLayout mFileUploadingLayout;
    private LinearLayout mFileUploadResultLayout;
    private ImageView mFileTypeImg;
    private TextView mFileNameTxt;
    private TextView mFileSizeTxt;
    private ProgressBar mUploadProgressBar;
    private TextView mFileUploadTipTxt;
    private TextView mFileUploadRetryTxt;

    /**
     * Created on the main thread at field initialization, so the no-argument Handler binds to the
     * main looper and messages sent from the token request's callbacks run on the UI thread, where
     * views and loadWebvieUrl can be touched.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CREATE_TOKEN_SUCCESS:
                    try {
                        if(StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
                            String ssoServiceUrl = "https://sso.docsportal.example/sso/login?" + "token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl, "utf-8");
                            if(StringUtil.isNotEmpty(uploadSuccessStr)) {
                                if (tempWebUrl != null && tempWebUrl.contains("?")) {
                                    // A tempWebUrl that already contains "service=" is not wrapped
                                    // a second time; nothing is loaded in that case, but
                                    // uploadSuccessStr is still cleared below.
                                    if (!tempWebUrl.contains("service=")) {
                                        loadWebvieUrl("https://sso.docsportal.example/sso/login?" + "token=" + tokenStr + "&service=" +
                                                URLEncoder.encode(tempWebUrl + "&agent=" + AppContext.getInstance().getUserAgent(AppContext.getInstance().getApplication()) + "&fileInfo=" + uploadSuccessStr + "&usrId=" + AppContext.getInstance().getUserInfo().getUsrId(), "utf-8"));
                                    }
                                    // Clearing the upload result means a later token success will
                                    // not resend the same file info.
                                    uploadSuccessStr = "";
                                } else {
                                    if (!tempWebUrl.contains("service=")) {
                                        loadWebvieUrl("https://sso.docsportal.example/sso/login?" + "token=" + tokenStr + "&service=" +
                                                URLEncoder.encode(tempWebUrl + "?agent=" + AppContext.getInstance().getUserAgent(AppContext.getInstance().getApplication()) + "&fileInfo=" + uploadSuccessStr + "&usrId=" + AppContext.getInstance().getUserInfo().getUsrId(), "utf-8"));
                                    }
                                    uploadSuccessStr = "";
                                }
                            }else{
                                // No pending upload result: tempWebUrl goes into the service
                                // parameter unchanged.
                                loadWebvieUrl("https://sso.docsportal.example/sso/login?" + "token=" + tokenStr + "&service=" +
                                                URLEncoder.encode(tempWebUrl, "utf-8"));
                            }
                        }else{
                            // An empty tempWebUrl, or one containing neither "http:" nor "https:",
                            // shows the error toast and loads nothing.
                            AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string,"fx_string_errpage",R.string.fx_string_errpage));
                        }
                    } catch (Exception e) {
                        AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string,"fx_string_errpage",R.string.fx_string_errpage));
                    }
                    break;
                // Token failure falls back to loading tempWebUrl directly, without the SSO login
                // wrapper.
                case CREATE_TOKEN_FAIL:
                    try {
                        if(StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
                            loadWebvieUrl(tempWebUrl);
                        }else{
                            AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string,"fx_string_errpage",R.string.fx_string_errpage));
                        }
                    } catch (Exception e) {
                        AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string,"fx_string_errpage",R.string.fx_string_errpage));
                    }
                    break;
                // Marks the user logged in and stores vipValidTime and signOut; a VIP then
                // continues to the page (no file path) or to the upload, and anyone else is sent
                // to the VIP page.
                case ZALTERO_VIP_SUCCESS:
                    AppContext.getInstance().getUserInfo().setLogin(true);
                    AppContext.getInstance().getUserInfo().setVipValidTime(vipValidTime);
                    AppContext.getInstance().getUserInfo().setSignOut(signOut);
                    if (AppContext.getInstance().getUserInfo().isVip()) {
                        if (StringUtil.isEmpty(filePathStr)) {
                            showPdf365();
                        } else {
                            doUploadFileTask();
                        }
                    } else {
                        jumpVipWebView();
                    }
                    break;
                // Records the user as logged out, with the not-VIP tip text stored as the valid
                // time, and then opens the VIP page.
                case ZALTERO_VIP_OVERTIME:
                    AppContext.getInstance().getUserInfo().setLogin(false);
                    AppContext.getInstance().getUserInfo().setVipValidTime(AppContext.getInstance().getApplication().getResources().getString(R.string.string_zaltero_not_vip_tip));
                    jumpVipWebView();
                    break;
                case ZALTERO_VIP_FAIL:
                    jumpVipWebView();
                    break;
                default:
                    break;
            }
        }
    };

    IntentFilter intentFilter;
    View head;
    /**
     * Registered in onCreate and unregistered in onDestroy. The VIP action resumes the same
     * continuation as a VIP success, and the not-VIP action opens the exit dialog; each one
     * re-checks the current VIP flag, so a broadcast that disagrees with the flag does nothing.
     */
    class Broadcasts extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("BROADCAST_ACTION_VIP".equals(action)) {
                if (AppContext.getInstance().getUserInfo().isVip()) {
                    if (StringUtil.isEmpty(filePathStr)) {
                        showPdf365();
                    } else {
                        doUploadFileTask();
                    }
                }
            }else if("BROADCAST_ACTION_ISNOT_VIP".equals(action)){
                if (!AppContext.getInstance().getUserInfo().isVip()) {
                    chooseJumpTypeDialog(true);
                }
            }
        }
    }
    Broadcasts broadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView adds the content, otherwise
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout._73000_pdf365word);
        PushAgent.getInstance(this).onAppStart();
        intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_VIP");
        intentFilter.addAction("BROADCAST_ACTION_ISNOT_VIP");
        broadcast = new Broadcasts();
        // The receiver is registered before the login and VIP steps start, so broadcasts sent
        // while they run are received.
        registerReceiver(broadcast, intentFilter);
        // The views are found before the extras are read because the permission callback started
        // below uses them.
        initView();
        initHead();
        try {
            mIntent = getIntent();
            // Defaults to true, which makes chooseJumpTypeDialog ask before exiting; false closes
            // the screen at once through a CloseEvent.
            isOuterOpen = mIntent.getBooleanExtra(APPLICATION_OUTEROPEN, true);
            webUrl = mIntent.getStringExtra(APPLICATION_URL);
            isShowHead = mIntent.getBooleanExtra(APPLICATION_SHOW_HEAD, true);
            filePathStr = mIntent.getStringExtra(APPLICATION_FILE_PATH);
            // addAgent has to run after webUrl has been read from the intent, since it rewrites
            // that value.
            addAgent();
            // The rest of start-up continues asynchronously in the permission callback.
            initRxPermission(mIntent);
        }catch (Exception e){
            AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string,"fx_string_errpage",R.string.fx_string_errpage));
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the throttle here lets the page call the bridge again after another screen such
        // as the VIP login returns.
        isJsFastClick = false;
    }
    /**
     * Result tip codes used: 3 when not logged in (this one shows the retry button, which calls
     * this method again), 1 for oversize files, 4 for a missing file.
     */
    private void doUploadFileTask(){
        if(!AppContext.getInstance().isLogin()){
            showUploadResultTip(3);
        } else {
            mFileUploadRetryTxt.setVisibility(View.GONE);
            if(uploadFile == null)
                uploadFile = new File(filePathStr);
            // The limit is 100 * 1024 * 1024 = 104,857,600 bytes; an existing 120 MB file stops
            // here with tip 1 and is never uploaded.
            if (uploadFile.exists() && uploadFile.length() > 100 * 1024 * 1024) {
                showUploadResultTip(1);
            } else if (uploadFile.exists()) {
                // The uploading panel replaces the web view until the upload handler reports back.
                mFileUploadLayout.setVisibility(View.VISIBLE);
                mFileUploadingLayout.setVisibility(View.VISIBLE);
                mWebViewLayout.setVisibility(View.GONE);
                mFileUploadResultLayout.setVisibility(View.GONE);
                mLeftTv.setText(AppContext.getInstance().getApplication().getString(R.string.fx_string_sp16_uploadfile_title));
                TaskManager.getInstance().upload(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            // 10007 keeps msg.obj as uploadSuccessStr; showPdf365 then leads,
                            // through a token success, to that value being sent to the page as
                            // fileInfo.
                            case 10007:
                                uploadSuccessStr = (String) msg.obj;
                                mUploadProgressBar.setProgress(0);
                                showPdf365();
                                break;
                            // 10008 and 10009 drop any stored result and show tip 3 (with retry)
                            // and tip 2; 10010 only resets the bar.
                            case 10008:
                                uploadSuccessStr = "";
                                showUploadResultTip(3);
                                mUploadProgressBar.setProgress(0);
                                break;
                            case 10009:
                                uploadSuccessStr = "";
                                showUploadResultTip(2);
                                mUploadProgressBar.setProgress(0);
                                break;
                            case 10010:
                                uploadSuccessStr = "";
                                mUploadProgressBar.setProgress(0);
                                break;
                            // current * 100 is computed in long before the cast to int; for
                            // example 512 of 2048 bytes gives 25. A zero total is skipped to avoid
                            // dividing by zero. Resetting the bar to 0 on the other messages is
                            // how the back handlers tell an upload in progress (progress above 0).
                            case 10011:
                                Bundle data = msg.getData();
                                long current = data.getLong("current");
                                long total = data.getLong("total");
                                if (total != 0) {
                                    int per = (int) (current * 100 / total);
                                    mUploadProgressBar.setProgress(per);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, uploadFile, fileTransferTypeStr);
            }else {
                showUploadResultTip(4);
            }
        }
    }

    /**
     * Resolves the PDF path from the launching intent when no path extra was given, and sets the
     * icon, entry URL and title only for a path ending in .pdf.
     */
    private void checkFileType(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The ClipData loop only builds a string that is printed to standard output; it never
            // changes filePathStr.
            ClipData clipData = intent.getClipData();
            String paths = null;
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); ++i) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    paths += uri.getPath();
                }
                System.out.print(paths);
            }
        }

        final String action = intent.getAction();
        if (action != null && mIntent.ACTION_VIEW.equals(action)) {
            // ACTION_VIEW: the path is taken from the intent's content URI via AppFileUtil.
            filePathStr = AppFileUtil.getFilePathFromGaleryUri(this, intent);
            if (filePathStr != null && !"".equals(filePathStr)) {
                final File file = new File(filePathStr);
                // An existing file without a .pdf name is copied into the external cache under its
                // name plus an extension derived from the intent's MIME type; filePathStr is
                // replaced only when the copy callback reports success, and the .pdf check below
                // sees the new path only after that callback has set it.
                if (file.exists() && !file.getName().toLowerCase().endsWith(".pdf")) {
                    final String newPath = AppContext.getInstance().getApplication().getExternalCacheDir().getPath() + "/" + file.getName() + AppFileUtil.getMIME_MapTableNew(intent.getType());
                    FileUtils.copyFile(filePathStr, newPath, true, new ResultCallback<Object, Void, Void>() {
                        @Override
                        public void onResult(boolean success, Object o, Void aVoid, Void aVoid2) {
                            if (success) {
                                filePathStr = newPath;
                            }
                        }
                    });
                }
            }
            // The extension check lower-cases the path first, so "Doc.PDF" also passes.
            if (filePathStr != null && !"".equals(filePathStr) &&
                    filePathStr.toLowerCase().endsWith(".pdf")) {
                mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_pdf);
                webUrl = OPEN_FILE_URL_FOLDER;
                mLeftTv.setText(AppContext.getInstance().getApplication().getString(transferPdfStr));
            }
        } else if (action != null && mIntent.ACTION_SEND.equals(action)) {
            // ACTION_SEND: the path comes from AppFileUtil.getFilePath and no copy step is
            // attempted.
            filePathStr = AppFileUtil.getFilePath(this, intent);
            if (filePathStr != null && !"".equals(filePathStr) &&
                    filePathStr.toLowerCase().endsWith(".pdf")) {
                mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_pdf);
                webUrl = OPEN_FILE_URL_SHARE;
                mLeftTv.setText(AppContext.getInstance().getApplication().getString(transferPdfStr));
            }
        }
    }

    /**
     * Used when the path arrived as an extra, so it selects the APP entry URL.
     */
    private void setImageIconAndUrl(){
        if (filePathStr != null && !"".equals(filePathStr) &&
                filePathStr.toLowerCase().endsWith(".pdf")) {
            mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_pdf);
            webUrl = OPEN_FILE_URL_APP;
            mLeftTv.setText(AppContext.getInstance().getApplication().getString(transferPdfStr));
        }
    }
    /**
     * Returns the text between the last '/' and the last '.'; for example
     * "/sdcard/a/report.v2.pdf" gives "report.v2". With no dot, or a dot only in a directory name,
     * the end index lies before the start, substring throws, and the catch returns "".
     */
    private String getFileName() {
        String fileName = "";
        try {
            if (StringUtil.isNotEmpty(filePathStr)) {
                int nameStart = filePathStr.lastIndexOf("/") + 1;
                int nameEnd = filePathStr.lastIndexOf(".");
                fileName = filePathStr.substring(nameStart, nameEnd);
            }
        } catch (Exception e) {
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
        }
        return fileName;
    }
    private String getFilePath() {
        return filePathStr;
    }
    /**
     * Returns "0" when the file does not exist or the path is null (new File(null) throws and the
     * exception is caught); otherwise AppFileUtil formats the length.
     */
    private String getFileSize() {
        String fileSize = "0";
        try {
            File file = new File(filePathStr);
            if (file.exists()) {
                long size = file.length();
                fileSize = AppFileUtil.getFormatSize(size);
            }
        } catch (Exception e) {
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
        }
        return fileSize;
    }

    /**
     * Without a login it sends CREATE_TOKEN_FAIL at once, so the handler loads tempWebUrl
     * unwrapped. Otherwise the tgt is captured and the request is built on a new thread, and each
     * callback path and each catch ends by sending a message to mHandler.
     */
    private void doCreateToken(){
        try{
            if(AppContext.getInstance().isLogin()){
                tgtStr = "";
                tgtStr = AppContext.getInstance().getUserInfo().getTgt();
                new Thread(){
                    public void run() {
                        try {
                            // The endpoint is assembled from the AppConfig values url_protocol,
                            // url_sso and url_application_webview_notlogin, and the tgt goes as a
                            // request parameter.
                            RequestParams params = HttpUtil.createRequest(AppConfig.getValue("url_protocol") + "://" + AppConfig.getValue("url_sso") + "/" + AppConfig.getValue("url_application_webview_notlogin"));
                            params.addParameter("tgt", tgtStr);
                            params.a(6000);
                            org.xutils.x.http().a(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        if(StringUtil.isNotEmpty(result)){
                                            // The reply must be JSON with an int "ret" and a
                                            // string "obj"; ret 200 with a non-empty obj counts as
                                            // success. {"ret":200,"obj":""} leads to FAIL, and a
                                            // missing key throws JSONException, which the catch
                                            // also turns into FAIL.
                                            JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
                                            int ret = jsonObject.getInt("ret");
                                            // tokenStr is written before the message is sent so
                                            // that the handler reads this value.
                                            tokenStr = jsonObject.getString("obj");
                                            if(ret == 200 && StringUtil.isNotEmpty(tokenStr)){
                                                mHandler.sendEmptyMessage(CREATE_TOKEN_SUCCESS);
                                            }else{
                                                mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
                                            }
                                        }else{
                                            mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
                                        }
                                    }catch(Exception e) {
                                        AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                        e.printStackTrace();
                                        mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
                                    }
                                }
                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
                                }
                                @Override
                                public void onCancelled(Callback.CancelledException cex) {
                                    mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
                                }
                                @Override
                                public void onFinished() {
                                }
                            });
                        }catch (Exception e){
                            AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
                        }
                    }
                }.start();
            }else{
                mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
            }
        }catch (Exception e){
            AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
            e.printStackTrace();
            mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
        }
    }


    /**
     * 控件初始化
     */
    @Override
    public void initView() {
        // Starts with both upload panels hidden and the web view layout visible.
        mFileUploadLayout = (LinearLayout) findViewById(R.id._73000_fileupload_layout);
        mFileUploadLayout.setVisibility(View.GONE);
        mFileUploadingLayout = (LinearLayout) findViewById(R.id._73000_fileupload_ing_layout);
        mFileUploadingLayout.setVisibility(View.GONE);
        mFileTypeImg = (ImageView) findViewById(R.id._73000_filetype_img);
        mFileNameTxt = (TextView) findViewById(R.id._73000_filename_txt);
        mFileSizeTxt = (TextView) findViewById(R.id._73000_filesize_txt);
        mUploadProgressBar = (ProgressBar) findViewById(R.id._73000_upload_progressBar);
        mFileUploadResultLayout = (LinearLayout) findViewById(R.id._73000_fileupload_result_layout);
        mFileUploadResultLayout.setVisibility(View.GONE);
        mFileUploadTipTxt = (TextView) findViewById(R.id._73000_fileupload_result_tip_txt);
        mFileUploadRetryTxt = (TextView) findViewById(R.id._73000_fileupload_result_retry_txt);
        mFileUploadRetryTxt.setVisibility(View.GONE);
        // Retry goes back through doUploadFileTask, which reuses the existing uploadFile.
        mFileUploadRetryTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doUploadFileTask();
            }
        });


        mWebViewLayout = (RelativeLayout) findViewById(R.id._73000_webviewlayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.webview_wechat);
        mFileUploadLayout.setVisibility(View.GONE);
        mFileUploadResultLayout.setVisibility(View.GONE);
        mWebViewLayout.setVisibility(View.VISIBLE);
        try {
            // The cache is cleared before any page loads; a failure here is only logged.
            clearWebViewCache(mWebView);
        } catch (Exception e) {
            AppLogger.error("fx_webview", "清除缓存失败");
        }
    }
    /**
     * head初始化
     */
    @Override
    public void initHead() {
        // The head stays hidden until the permission callback applies isShowHead.
        head = findViewById(R.id.activity_webview_head_ll);
        head.setVisibility(View.GONE);
        RelativeLayout headRl = (RelativeLayout) head.findViewById(R.id.common_head_whole_rl);
        LinearLayout rightLl = (LinearLayout) head.findViewById(R.id.common_head_right_ll);
        TextView titleTv = (TextView) head.findViewById(R.id.common_head_center_title);

        titleTv.setVisibility(View.GONE);
        rightLl.setVisibility(View.GONE);
        ImageButton backBtn = (ImageButton) head.findViewById(R.id.common_head_left_btn);
        backBtn.setImageDrawable(AppContext.getInstance().getApplication().getResources().getDrawable(R.drawable._30500_rd_sg_back_selector));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress above zero means an upload is in progress, so the user is asked about
                // cancelling it before the exit choice.
                if (mUploadProgressBar.getProgress() > 0) {
                    showUploadExitDialog();
                }else {
                    chooseJumpTypeDialog(true);
                }
            }
        });

//      title
        mLeftTv = (TextView) head.findViewById(R.id.common_head_left_tv);
        // The title stays empty until a later state sets it.
        mLeftTv.setText("");
    }

    /**
     * 设置数据
     */
    @Override
    public void initData() {
        // Called from the permission callback once filePathStr is final; fills the upload panel's
        // file name and size.
        mFileNameTxt.setText(getFileName());
        mFileSizeTxt.setText(getFileSize());
    }

    /**
     * Each call reapplies the settings, replaces both clients and the JS bridge, loads url and
     * then calls the page's sendFilePath. Every page load in this screen goes through here, apart
     * from reloads of tempWebUrl and the logout target.
     */
    private void loadWebvieUrl(String url) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        // The database and app-cache paths both point at "webcache" under the app's private files
        // directory.
        String appCacheDir = this.getFilesDir().getAbsolutePath() + "/webcache";
        mWebView.getSettings().setDatabasePath(appCacheDir);
        mWebView.getSettings().setAppCachePath(appCacheDir);
        mWebView.getSettings().setAppCacheEnabled(true);

        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setSupportZoom(true); // 支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置 缓存模式
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        mWebView.setDownloadListener(this);

        // The bridge object becomes the JavaScript global AndroidWebView, through which the page
        // calls JsInterface's annotated methods.
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself. weixin pay links
                // return true even when no app takes them; the other branches return false on
                // failure so the WebView tries the URL itself, and unmatched URLs also return
                // false.
                boolean overrideUrl = true;
                isJsFastClick = false;
                if(url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("请检查微信是否安装登录");
                    }
                }else if(url.contains("alipays://platformapi")){
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }catch(Exception e) {
                        AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("请检查支付宝是否安装登录");
                        overrideUrl = false;
                    }
                }else if (url.contains("admin.qidian.qq.com")) {
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }catch(Exception e) {
                        AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("请检查QQ是否安装登录");
                        overrideUrl = false;
                    }
                }else if (parseScheme(url)){
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    }catch(Exception e) {
                        AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("未知因素，请重试");
                        overrideUrl = false;
                    }
                }else{
                    overrideUrl = false;
                }
                return overrideUrl;
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Each error callback resets the throttle and hides the progress bar so the page's
                // buttons work again; this newer overload also clears the title.
                super.onReceivedError(view, request, error);
                isJsFastClick = false;
                progressBar.setVisibility(View.GONE);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mLeftTv.setText("");
            }
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                isJsFastClick = false;
                progressBar.setVisibility(View.GONE);
                mWebView.getSettings().setJavaScriptEnabled(true);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isJsFastClick = false;
                progressBar.setVisibility(View.GONE);
                mWebView.getSettings().setJavaScriptEnabled(true);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                isJsFastClick = false;
                handler.cancel();// 证书无效时不加载页面
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                isJsFastClick = false;
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    mLeftTv.setText("" + webtitle);
                } else {
                    if(StringUtil.isNotEmpty(mWebView.getUrl())) {
                        tempWebUrl = mWebView.getUrl();
                    }
                    mLeftTv.setText("");
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                webtitle = title;
            }

            // 网页选择文件，结果在onActivityResult中返回
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mFileUploadCallbackFirst = uploadMsg;
                openFile();
            }
            // The three openFileChooser overloads serve WebView versions without
            // onShowFileChooser; all of them store the single-Uri callback and open the same
            // chooser.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mFileUploadCallbackFirst = uploadMsg;
                openFile();
            }
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mFileUploadCallbackFirst = uploadMsg;
                openFile();
            }
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the result will arrive through
                // filePathCallback, which onActivityResultAboveL later answers.
                mFileUploadCallbackSecond = filePathCallback;
                openFile();
                return true;
            }
        });
        mWebView.loadUrl(url);
        // 转义路径中的引号，避免拼接进脚本
        String jsFilePath = filePathStr == null ? null : filePathStr.replace("\\", "\\\\").replace("'", "\\'");
        // With a null filePathStr the script receives the text 'null' as the path.
        mWebView.loadUrl("javascript:sendFilePath(\'"+ jsFilePath +"\')");

    }
    /**
     * Accepts any MIME type but only openable content, and the result comes back under request
     * code 31.
     */
    private void openFile(){
        fileChooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileChooserIntent.setType("*/*");
        startActivityForResult(Intent.createChooser(fileChooserIntent, "File Browser"), FILECHOOSER_RESULTCODE);
    }
    @Override
    public void onBackPressed() {
        // webUrl acts as home: at the entry page back leaves the screen even though history
        // exists; elsewhere it steps back one page.
        if (mWebView.canGoBack()) {
            if (mWebView.getUrl().equals(webUrl)) {
                super.onBackPressed();
            } else {
                mWebView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is released and the WebView destroyed; errors during
        // teardown are only logged.
        super.onDestroy();
        try {
            unregisterReceiver(broadcast);
            if (mWebView!=null){
                clearWebViewCache(mWebView);
                mWebView.destroy();
            }
        } catch (Exception e) {
            AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
        }
    }

    /**
     * 返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back pass through; back is always consumed, because the method ends by
        // returning true.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // 监听手机上的返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {// 是否存在上一级页面
            // At the entry page, or when webUrl is unset, back offers the exit choice instead of
            // going back in history.
            if(StringUtil.isEmpty(webUrl)){
                chooseJumpTypeDialog(true);
            }else if (mWebView.getUrl().equals(webUrl)) {
                chooseJumpTypeDialog(true);
            }else{
                mWebView.goBack();
            }
        }else{
            // With no history: during an upload it first asks about cancelling; otherwise it
            // offers the exit choice.
            if (mUploadProgressBar.getProgress() > 0) {
                showUploadExitDialog();
            }else {
                chooseJumpTypeDialog(true);
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri result = null;
        isJsFastClick = false;
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            // 7006 is the request code of the VIP page and the VIP login screen; result 7005
            // continues to the page or the upload, as a VIP success does. Other results for 7006
            // fall through to the final else.
            if(requestCode == 7006 && resultCode == 7005){
                if (StringUtil.isEmpty(filePathStr)) {
                    showPdf365();
                } else {
                    doUploadFileTask();
                }
            }else if(requestCode == FILECHOOSER_RESULTCODE){
                // A chooser result with no pending callback shows a toast and reloads tempWebUrl.
                if (mFileUploadCallbackFirst == null && mFileUploadCallbackSecond == null){
                    AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                    mWebView.loadUrl(tempWebUrl);
                } else {
                    // The single-Uri result is set only for RESULT_OK with data, so a cancelled
                    // chooser delivers null.
                    if (intent != null && resultCode == RESULT_OK) {
                        result = intent.getData();
                    }
                    // When both callbacks are pending, the array callback takes precedence.
                    if (mFileUploadCallbackSecond != null) {
                        onActivityResultAboveL(requestCode, resultCode, intent);
                    } else if (mFileUploadCallbackFirst != null) {
                        mFileUploadCallbackFirst.onReceiveValue(result);
                        mFileUploadCallbackFirst = null;
                    }else if (mFileUploadCallbackFirst == null && mFileUploadCallbackFirst == null){
                        AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                        mWebView.loadUrl(tempWebUrl);
                    }
                }
            }else{
                // Any other request code, including 7006 without 7005, reloads tempWebUrl and
                // answers a pending chooser callback with null so the page is not left waiting on
                // it.
                mWebView.loadUrl(tempWebUrl);
                if (mFileUploadCallbackFirst != null) {
                    mFileUploadCallbackFirst.onReceiveValue(null);
                    mFileUploadCallbackFirst = null;
                } else if (mFileUploadCallbackSecond != null) {
                    mFileUploadCallbackSecond.onReceiveValue(null);
                    mFileUploadCallbackSecond = null;
                }
            }
        } catch (Exception e) {
            AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
            mWebView.loadUrl(tempWebUrl);
        }
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        try {
            Uri[] results = null;
            if (requestCode == FILECHOOSER_RESULTCODE && mFileUploadCallbackSecond != null) {
                if (resultCode == RESULT_OK && requestCode == FILECHOOSER_RESULTCODE) {
                    if (intent == null) {
                        AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                        mWebView.loadUrl(tempWebUrl);
                    }else {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        // ClipData holds multi-select results; a non-null data string then
                        // replaces the whole array with one Uri, so 3 clip items plus a data
                        // string deliver 1 Uri.
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        if (dataString != null){
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                // Reached for a cancelled chooser and for a null intent too, so the callback
                // always gets an answer (null in those cases) and is then cleared.
                mFileUploadCallbackSecond.onReceiveValue(results);
                mFileUploadCallbackSecond = null;
            }else if (requestCode != FILECHOOSER_RESULTCODE && mFileUploadCallbackSecond == null){
                AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                mWebView.loadUrl(tempWebUrl);
            }
        }catch (Exception e) {
            AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
            mWebView.loadUrl(tempWebUrl);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The download URL is handed to ACTION_VIEW; user agent, disposition, MIME type and length
        // are not used.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void sendInfoToJs(View view) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /***
     * 判断模版形式 PS：这里之后还要排除 形如下面的自定义模板
     * 一：官方支持的情况：  (1) 官方App    如：alipays://platformapi/startApp?appId=20000004&...=...
     *                    (2) H5地址（H5在不同环境下自动切换到App或网页）     如：https://ds.alipay.com/?from=mobileweb&scheme=alipays://platformapi/startApp?appId=xxx%26...=...
     *                    (3) 原来的整套方案（直接支付宝中输入网址回车）    如：http://m.taobao.com
     * 二：自定义的 如：alipays://www.baidu.com
     * 总结：这里就存在小概率的事件中 http://m.taobao.com   alipays://www.baidu.com 这两条http和自定义的都是会到相应的网页，不会执行外部app内部的h5代码了
     * @param url  地址
     */
    public boolean parseScheme(String url) {
        boolean isParseScheme = false;
        try {
            if(url.contains("platformapi/startapp")) {
                isParseScheme = true;
            }else{
                boolean isNewAliPayAPI = Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp");
                if(isNewAliPayAPI) {
                    isParseScheme = true;
                }
            }
        }catch (Exception e) {
            AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
        }
        return isParseScheme;
    }
    /**
     * 选择退出方式
     */
    private void chooseJumpTypeDialog(boolean isBackActivity) {
        // Back or outside taps can dismiss the dialog only when the user is VIP but not logged in.
        boolean cancelable =AppContext.getInstance().getUserInfo().isVip() && !AppContext.getInstance().getUserInfo().isLogin();
        // When isOuterOpen is false, no dialog appears: a CloseEvent is posted on EventBus and the
        // screen finishes at once.
        if(isOuterOpen) {
            final CommonDialog rmDialog = new CommonDialog(this);
            rmDialog.setTitle(R.string.fx_string_information);
            rmDialog.prepareLayout();
            rmDialog.getMessageView().setText(R.string.fx_string_pdf365_transfer_exit);
            rmDialog.getOkButton().setText(R.string.fx_string_pdf365_transfer_exit_exit);
            rmDialog.getOkButton().setTextColor(AppResource.getColor("ui_color_blue_ff19b5fe", R.color.ui_color_blue_ff19b5fe));
            rmDialog.getCancelButton().setTextColor(AppResource.getColor("ui_color_blue_ff19b5fe", R.color.ui_color_blue_ff19b5fe));
            rmDialog.getMessageView().setGravity(Gravity.CENTER_HORIZONTAL);
            rmDialog.getCancelButton().setText(R.string.fx_string_pdf365_transfer_exit_stay);
            rmDialog.getExtraView().setVisibility(View.GONE);
            rmDialog.getDialog().setCancelable(cancelable);
            rmDialog.show();
            // "Exit" finishes every activity through AppMain, then this one with the slide
            // animation.
            rmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rmDialog.dismiss();
                    if(xutilsPost != null){
                        xutilsPost.a();
                    }
                    clearWebViewCache(mWebView);
                    AppMain.instance.finishAllActivities();
                    finishActivity();
                }
            });
            // "Stay" starts PermissionActivity by component name in a new task, then closes this
            // screen.
            rmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(xutilsPost != null){
                        xutilsPost.a();
                    }
                    rmDialog.dismiss();
                    clearWebViewCache(mWebView);
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(getPackageName(), "com.ralderia.home.imp.PermissionActivity"));
                    intent.setAction("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finishActivity();
                }
            });
        }else{
            if(xutilsPost != null){
                xutilsPost.a();
            }
            clearWebViewCache(mWebView);
            org.greenrobot.eventbus.EventBus.getDefault().post(new CloseEvent());
            finishActivity();
        }
    }

    private void showUploadExitDialog() {
        // Cannot be dismissed without a button. Confirming cancels the running TaskManager task
        // and posts a CloseEvent, then still opens the exit-choice dialog.
        final CommonDialog rmDialog = new CommonDialog(this);
        rmDialog.setTitle(R.string.fx_string_information);
        rmDialog.getMessageView().setText(R.string.fx_string_pdf365_transfer_fileupload_exit);
        rmDialog.getExtraView().setVisibility(View.GONE);
        rmDialog.getDialog().setCancelable(false);
        rmDialog.show();
        rmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(xutilsPost != null){
                    xutilsPost.a();
                }
                if (TaskManager.getInstance().getCurrentTask() != null) {
                    TaskManager.getInstance().getCurrentTask().cancel();
                }
                rmDialog.dismiss();
                clearWebViewCache(mWebView);
                try {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CloseEvent());
                } catch (Exception e) {
                    AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
                }
                chooseJumpTypeDialog(true);
            }
        });
        rmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rmDialog.dismiss();
            }
        });
    }

    /**
     * Shows the web view again. A tempWebUrl containing a filterUrl fragment goes through
     * doCreateToken for an SSO login, other http or https URLs load directly, and an empty one
     * only shows a toast. The fragment test runs on the whole URL, so a fragment found only in the
     * query string also selects the token path.
     */
    private void showPdf365(){
        mFileUploadLayout.setVisibility(View.GONE);
        mFileUploadResultLayout.setVisibility(View.GONE);
        mWebViewLayout.setVisibility(View.VISIBLE);

        mLeftTv.setText(AppContext.getInstance().getApplication().getString(transferPdfStr));
        if(StringUtil.isNotEmpty(tempWebUrl)) {
            if (tempWebUrl != null && (tempWebUrl.contains(filterUrl1) || tempWebUrl.contains(filterUrl2) || tempWebUrl.contains(filterUrl3))) {
                doCreateToken();
            }else{
                try {
                    if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
                        loadWebvieUrl(tempWebUrl);
                    } else {
                        AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    }
                } catch (Exception e) {
                    AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                }
            }
        }else{
            AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string,"fx_string_errpage",R.string.fx_string_errpage));
        }
    }

    /**
     * 检查调用接口需要的权限，比如读写
     */
    private void initRxPermission(final Intent intent) {
        // requestEach emits one Permission per requested permission, here only
        // WRITE_EXTERNAL_STORAGE; the error and completion handlers do nothing.
        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        rxPermissions.setLogging(false);
        rxPermissions.requestEach(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).subscribe(new Consumer<com.tbruyelle.rxpermissions2.Permission>() {
            @Override
            public void accept(com.tbruyelle.rxpermissions2.Permission permission) throws Exception {
                if(permission.granted) {
                    String[] reqPermissions = PermissionUtil.getDeniedPermissions(mActivity);
                    //有读写权限
                    if (reqPermissions.length == 0 && EasyPermissions.hasPermissions(mActivity, PermissionUtil.permissions)) {
                       try {
                            if (isShowHead) {
                                head.setVisibility(View.VISIBLE);
                            } else {
                                head.setVisibility(View.GONE);
                            }
                           try {
                               // No path extra: the path is resolved from the intent's action; a
                               // path extra instead selects the APP entry URL.
                               if (StringUtil.isEmpty(filePathStr)) {
                                   checkFileType(intent);
                               } else {
                                   setImageIconAndUrl();
                               }
                               // An empty or non-PDF path shows a toast and finishes; the return
                               // leaves accept, so initData and the login branch are skipped.
                               if(!StringUtil.isNotEmpty(filePathStr) || !filePathStr.toLowerCase().endsWith(".pdf")) {
                                   AppContext.getInstance().getToast().show(AppResource.getString("string_zaltero_file_type_error", R.string.string_zaltero_file_type_error));
                                   finishActivity();
                                   return;
                               }else{
                                   // tempWebUrl starts as the entry URL; every later load step
                                   // reads tempWebUrl, not webUrl.
                                   tempWebUrl = webUrl;
                               }
                           }catch (Exception e){
                               AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
                               e.printStackTrace();
                               AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                           }
                           initData();
                           // All flag combinations are covered: a login flag sends the user to the
                           // VIP login screen (result via 7006), neither flag starts the VIP
                           // query, and VIP without login continues to the page or the upload.
                           if (AppContext.getInstance().getUserInfo().isLogin()) {
                               jumpVipLogin();
                           } else if (!AppContext.getInstance().getUserInfo().isLogin() && !AppContext.getInstance().getUserInfo().isVip()) {
                               doGetVipInfoTask();
                           } else if (!AppContext.getInstance().getUserInfo().isLogin() && AppContext.getInstance().getUserInfo().isVip()) {
                               if (StringUtil.isEmpty(filePathStr)) {
                                   showPdf365();
                               } else {
                                   doUploadFileTask();
                               }
                           }
                       }catch (Exception e){
                           // Any start-up exception clears the cache, shows an error, posts a
                           // CloseEvent and closes the screen.
                           AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
                           clearWebViewCache(mWebView);
                           AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                           try {
                           org.greenrobot.eventbus.EventBus.getDefault().post(new CloseEvent());
                           } catch (Exception e2) {
                               AppLogger.error("Exception","报错啦1！！！"+getClass()+e2.getMessage());
                           }
                           finishActivity();
                       }

                    }
                }else{
                    // Oups permission denied
                    if (permission.shouldShowRequestPermissionRationale){
                        final CommonDialog rmDialog = new CommonDialog(mActivity);
                        rmDialog.setTitle(R.string.fx_string_power_check_title);
                        rmDialog.getMessageView().setText(R.string.fx_string_power_sd_check_apply);
                        rmDialog.getExtraView().setVisibility(View.GONE);
                        rmDialog.getCancelButton().setVisibility(View.GONE);
                        rmDialog.getOkButton().setText("允许");
                        rmDialog.getDialog().setCancelable(false);
                        rmDialog.show();
                        rmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rmDialog.dismiss();
                                initRxPermission(intent);
                            }
                        });
                    }
                    else{
                        final CommonDialog rmDialog = new CommonDialog(mActivity);
                        rmDialog.setTitle(R.string.fx_string_power_check_title);
                        rmDialog.getMessageView().setText(R.string.fx_string_power_sd_setting_apply);
                        rmDialog.getExtraView().setVisibility(View.GONE);
                        rmDialog.getCancelButton().setVisibility(View.GONE);
                        rmDialog.getOkButton().setText("设置");
                        rmDialog.getDialog().setCancelable(false);
                        rmDialog.show();
                        rmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rmDialog.dismiss();
                                if (BuildInfo.sdkVersion >= 9) {
                                    Intent localIntent = new Intent();
                                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                                    mActivity.startActivity(localIntent);
                                } else if (BuildInfo.sdkVersion <= 8) {
                                    Intent localIntent = new Intent();
                                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    localIntent.setAction(Intent.ACTION_VIEW);
                                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                    localIntent.putExtra("com.android.settings.ApplicationPkgName", mActivity.getPackageName());
                                    mActivity.startActivity(localIntent);
                                }
                            }
                        });
                    }

            }}
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    /**
     * overridePendingTransition has to follow finish immediately for the slide-right animation to
     * replace the default one.
     */
    public void finishActivity(){
        mActivity.finish();
        overridePendingTransition(R.anim.activity_to_activity_push_right_in,R.anim.activity_to_activity_push_right_out);
    }

    /**
     * The MD parameter depends on whether the screen was launched by ACTION_VIEW; request code
     * 7006 lets onActivityResult continue when 7005 comes back.
     */
    private void jumpVipWebView(){
        Intent intent=new Intent(mActivity, WebViewVipActivity.class);
        if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {
            intent.putExtra(APPLICATION_URL, HttpUtil.getBaseUrl() + "&MD=adof");
        }else {
            intent.putExtra(APPLICATION_URL, HttpUtil.getBaseUrl() + "&MD=adsf");
        }
        intent.putExtra(APPLICATION_SHOW_HEAD, true);
        startActivityForResult(intent, 7006);
    }

    /**
     * Login type 4 is set for ACTION_VIEW launches and 5 for others; the request code also travels
     * as an extra to the login screen.
     */
    private void jumpVipLogin(){
        if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {
            AppContext.getInstance().setLoginType(4);
        } else {
            AppContext.getInstance().setLoginType(5);
        }

        Intent intent = new Intent(mActivity, VipLoginActivity.class);
        intent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 7006);
        startActivityForResult(intent, 7006);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the two URLs are saved; filePathStr and any pending upload result are not restored.
        super.onSaveInstanceState(outState);
        AppLogger.error("pdf365word","保存数据");
        outState.putString("tempWebUrl", tempWebUrl);
        outState.putString("webUrl", webUrl);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the restored URLs replace the ones onCreate took from the
        // intent.
        AppLogger.error("pdf365word","回复");
        if (savedInstanceState != null) {
            tempWebUrl = savedInstanceState.getString("tempWebUrl");
            webUrl = savedInstanceState.getString("webUrl");
        }
    }

    /**
     * Example: host "wap.docsportal.example" matches through the ".docsportal.example" suffix,
     * "xdocsportal.example" does not because the suffix must start with a dot, and a URL without a
     * host such as "about:blank" returns false.
     */
    private boolean isTrustedHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String domain : new String[]{filterUrl1, filterUrl2, filterUrl3}) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every method uses the same throttle: it acts only when ClickUtil reports no fast click and
     * isJsFastClick is false, and otherwise sets the flag anyway, so a burst of calls stays
     * blocked until a reset point. Work that touches views is posted to mWebView so it runs on the
     * UI thread.
     */
    public class JsInterface {
        public Context mContext;

        public JsInterface(Context context) {
            mContext = context;
        }

        /**
         * 关闭WebView
         */
        @JavascriptInterface
        public void closeWebView(String data) {
            // Offers the exit choice, posted to the UI thread.
            if (!ClickUtil.isFastClick()&&!isJsFastClick) {
                isJsFastClick = true;
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        chooseJumpTypeDialog(true);
                    }
                });
            }else{
                isJsFastClick = true;
            }
        }

        /**
         * 关闭当前WebView，跳转到上一级页面
         */
        @JavascriptInterface
        public void closeCurrentWebView(String data) {
            // At the entry page this offers the exit choice; elsewhere it steps back in the web
            // history.
            if (!ClickUtil.isFastClick()&&!isJsFastClick) {
                isJsFastClick = true;
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView.getUrl().equals(webUrl)) {
                            chooseJumpTypeDialog(true);
                        }else{
                            mWebView.goBack();
                        }
                    }
                });
            }else{
                isJsFastClick = true;
            }
        }

        /**
         * 请求登录token
         */
        @JavascriptInterface
        public String webviewRegistOrLogin(String data) {
            // Returns null when throttled, zalteroStr when an access token is stored, and
            // zalteroNetStr otherwise; the last is returned before the posted work has run.
            String regist = null;
            if (!ClickUtil.isFastClick()&&!isJsFastClick) {
                isJsFastClick = true;
                String token = AppContext.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null);
                if (StringUtil.isNotEmpty(token)) {
                    regist = zalteroStr;
                } else {
                    try {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                if(StringUtil.isNotEmpty(mWebView.getUrl())) {
                                    tempWebUrl = mWebView.getUrl();
                                }
                                String token = AppContext.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null);
                                // The stored token is checked again inside the runnable because it
                                // may have been saved between the call and the run.
                                if (!StringUtil.isNotEmpty(token)) {
                                    try{
                                        tgtStr = AppContext.getInstance().getUserInfo().getTgt();
                                        // At most four reads of the tgt, with a 300 ms sleep after
                                        // each empty one (up to 1.2 s on the UI thread); the first
                                        // non-empty tgt starts doCreateToken, whose result reaches
                                        // mHandler.
                                        for (int retry = 0; retry <= 3; retry++) {
                                            if (StringUtil.isNotEmpty(tgtStr)) {
                                                doCreateToken();
                                                break;
                                            } else {
                                                tgtStr = AppContext.getInstance().getUserInfo().getTgt();
                                                Thread.sleep(300);
                                            }
                                        }
                                    } catch (Exception e) {
                                        AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
                                    }
                                    // Still no tgt while the login flag is set: the VIP login
                                    // screen opens for result 7006, with the login type chosen by
                                    // the launch action.
                                    if (StringUtil.isEmpty(tgtStr)) {
                                        if (AppContext.getInstance().getUserInfo().isLogin()) {
                                            if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {
                                                AppContext.getInstance().setLoginType(4);
                                            } else {
                                                AppContext.getInstance().setLoginType(5);
                                            }
                                            Intent intent = new Intent(mActivity, VipLoginActivity.class);
                                            intent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 7006);
                                            mActivity.startActivityForResult(intent, 7006);
                                        }
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        // If posting throws, the same tgt retry and login steps run directly on
                        // the calling thread.
                        AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
                        e.printStackTrace();
                        try{
                            tgtStr = AppContext.getInstance().getUserInfo().getTgt();
                            for (int retry = 0; retry <= 3; retry++) {
                                if (StringUtil.isNotEmpty(tgtStr)) {
                                    doCreateToken();
                                    break;
                                } else {
                                    tgtStr = AppContext.getInstance().getUserInfo().getTgt();
                                    Thread.sleep(300);
                                }
                            }
                        } catch (Exception E) {
                            AppLogger.error("Exception","报错啦1！！！"+getClass()+E.getMessage());
                        }
                        if (StringUtil.isEmpty(tgtStr)) {
                            if (AppContext.getInstance().getUserInfo().isLogin()) {
                                if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {
                                    AppContext.getInstance().setLoginType(4);
                                } else {
                                    AppContext.getInstance().setLoginType(5);
                                }
                                Intent intent = new Intent(mActivity, VipLoginActivity.class);
                                intent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 7006);
                                mActivity.startActivityForResult(intent, 7006);
                            }
                        }
                    }
                    regist = zalteroNetStr;
                }
            }else{
                isJsFastClick = true;
            }
            return regist;
        }

        /**
         * 注销 跳转到URL
         */
        @JavascriptInterface
        public void webviewLogOut(final String url) {
            // The target URL comes from the page; the check below compares the host of the current
            // page, not of that URL, before user info is cleared.
            if (!ClickUtil.isFastClick()&&!isJsFastClick) {
                isJsFastClick = true;
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a page of this screen's own hosts may log the user out and load a URL.
                        if (mWebView.getUrl() == null || !isTrustedHost(mWebView.getUrl())) {
                            return;
                        }
                        AppContext.getInstance().getUserInfo().clear();
                        if (StringUtil.isNotEmpty(mWebView.getUrl())) {
                            // The page the user logged out from is recorded as tempWebUrl before
                            // the new URL loads.
                            tempWebUrl = mWebView.getUrl();
                        }
                        mWebView.loadUrl(url);
                    }
                });
            }else{
                isJsFastClick = true;
            }
        }
    }

    /**
     * 获取vip信息
     */
    private void doGetVipInfoTask() {
        // Codes 10000, 10001 and 10002 lead to the same outcomes as ZALTERO_VIP_SUCCESS, OVERTIME
        // and FAIL in mHandler; "pdfio" is passed to the request as its argument.
        Log.i("ssc_vip", "VIP会员鉴权中...");
        TaskManager.getInstance().requestVip(new Handler() {
                                                 @Override
                                                 public void handleMessage(Message msg) {
                                                     super.handleMessage(msg);
                                                     switch (msg.what) {
                                                         case 10000:
                                                             AppContext.getInstance().getUserInfo().setLogin(true);
                                                             AppContext.getInstance().getUserInfo().setVipValidTime(vipValidTime);
                                                             AppContext.getInstance().getUserInfo().setSignOut(signOut);
                                                             if (AppContext.getInstance().getUserInfo().isVip()) {
                                                                 if (StringUtil.isEmpty(filePathStr)) {
                                                                     showPdf365();
                                                                 } else {
                                                                     doUploadFileTask();
                                                                 }
                                                             } else {
                                                                 jumpVipWebView();
                                                             }
                                                             break;
                                                         case 10001:
                                                             AppContext.getInstance().getUserInfo().setLogin(false);
                                                             AppContext.getInstance().getUserInfo().setVipValidTime(AppContext.getInstance().getApplication().getResources().getString(R.string.string_zaltero_not_vip_tip));
                                                             jumpVipWebView();
                                                             break;
                                                         case 10002:
                                                             jumpVipWebView();
                                                             break;
                                                         default:
                                                             break;
                                                     }
                                                 }
                                             }, "pdfio");
    }
    /**
     * States: 1 size limit, 2 and 3 two upload error messages (only 3 shows retry), 4 file not
     * found. Any other value switches the layouts but keeps the previous tip text.
     */
    private void showUploadResultTip(int resultState) {
        mFileUploadLayout.setVisibility(View.VISIBLE);
        mFileUploadingLayout.setVisibility(View.GONE);
        mWebViewLayout.setVisibility(View.GONE);
        mFileUploadResultLayout.setVisibility(View.VISIBLE);
        mLeftTv.setText(AppContext.getInstance().getApplication().getString(R.string.fx_string_sp16_uploadfile_title));

        if (resultState == 1) {
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.GONE);
            mFileUploadTipTxt.setText(AppResource.getString("fx_string_sp16_uploadfile_over_100", R.string.fx_string_sp16_uploadfile_over_100));
        } else if (resultState == 2) {
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.GONE);
            mFileUploadTipTxt.setText(AppResource.getString("fx_string_sp16_uploadfile_error0", R.string.fx_string_sp16_uploadfile_error0));
        } else if (resultState == 3) {
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.VISIBLE);
            mFileUploadTipTxt.setText(AppResource.getString("fx_string_sp16_uploadfile_error1", R.string.fx_string_sp16_uploadfile_error1));
        } else if (resultState == 4) {
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.GONE);
            mFileUploadTipTxt.setText(AppResource.getString("cloud_file_no_exist", R.string.cloud_file_no_exist));
        }
    }

    /**
     * 添加agent
     */
    private void addAgent() {
        if (StringUtil.isNotEmpty(webUrl)) {
            if (webUrl != null && webUrl.contains("?")) {
                if (!webUrl.contains("agent=")) {
                    try {
                        webUrl = webUrl + "&agent=" + URLEncoder.encode(AppContext.getInstance().getUserAgent(AppContext.getInstance().getApplication()), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (!webUrl.contains("agent=")) {
                    try {
                        webUrl = webUrl + "?agent=" + URLEncoder.encode(AppContext.getInstance().getUserAgent(AppContext.getInstance().getApplication()), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
