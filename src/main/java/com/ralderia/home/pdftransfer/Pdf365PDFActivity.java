/*
 * Takes one local document or image, either from a FILE_PATH extra or from a VIEW or SEND intent,
 * and opens a conversion page for it in an embedded WebView. Before that it checks storage
 * permission and the account's login and VIP state, and uploads the file with an on-screen
 * progress view. The usual path is onCreate, initRxPermission, checkFileType, initData, then the
 * login screen, the VIP query or doUploadFileTask. A successful upload reaches showPdf365, which
 * loads tempWebUrl directly or first fetches an SSO token through doCreateToken and mHandler. The
 * steps share mutable fields such as filePathStr, webUrl, tempWebUrl, uploadSuccessStr, tokenStr
 * and tgtStr, so each step reads what an earlier one wrote. Page script reaches the activity
 * through JsInterface, registered as "AndroidWebView", and its calls are throttled by
 * isJsFastClick.
 */
package com.ralderia.home.pdftransfer;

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
import android.provider.Settings;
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
import com.ralderia.task.TaskManager;
import com.ralderia.common.AppConfig;
import com.ralderia.common.BaseActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import pub.devrel.easypermissions.EasyPermissions;

public class Pdf365PDFActivity extends BaseActivity implements DownloadListener {
    /**
     * The filter and receiver are created and registered in onCreate and unregistered in
     * onDestroy; Broadcasts reacts only to the two VIP actions added to the filter.
     */
    IntentFilter intentFilter;
    Broadcasts broadcast;

    /**
     * Messages mHandler receives from doCreateToken: CREATE_TOKEN_SUCCESS only when the reply has
     * ret 200 and a non-empty obj, CREATE_TOKEN_FAIL for every other outcome the code handles,
     * including no network.
     */
    private static final int CREATE_TOKEN_SUCCESS = 0;
    private static final int CREATE_TOKEN_FAIL = 1;
    /**
     * Request code for the chooser started by openFile; onActivityResult matches it to hand the
     * chosen URI back to the page's file input.
     */
    private static final int FILECHOOSER_RESULTCODE = 31;
    private WebView mWebView;
    private ProgressBar progressBar;
    /**
     * Absolute path of the file to convert. If checkFileType leaves it empty, the type is
     * unsupported and initRxPermission closes the screen.
     */
    private String filePathStr;
    private String fileNameStr;
    private String fileTransferTypeStr;// 文件转化类型
    /**
     * Built lazily from filePathStr on the first upload attempt and reused by later attempts, such
     * as a tap on the retry link.
     */
    private File uploadFile;
    /**
     * SSO token parsed from the "obj" field of the token reply; mHandler puts it into the login
     * address.
     */
    private String tokenStr;

    private String OPEN_FILE_URL_FOLDER = "";
    private String OPEN_FILE_URL_SHARE = "";
    private String OPEN_FILE_URL_APP = "";
    private int transferPdfStr = -1;
    // 当前activity
    private Activity mActivity = this;
    // 文件上传成功后返回的信息
    private String uploadSuccessStr;
    // 网页标题
    private String webtitle = "";
    // 标题显示与否
    private boolean isShowHead = true;
    // 网页地址
    private String webUrl = null;
    // webview临时加载的地址
    private String tempWebUrl = null;
    // 需要创建ticket的网址
    private String filterUrl1 = "reader.example";
    /**
     * These three names drive two checks. showPdf365 tests tempWebUrl with a plain substring match
     * to decide whether a token is needed. isTrustedHost requires the parsed host to equal a name
     * or end with a dot plus that name.
     */
    private String filterUrl2 = "pdfservice.example";
    private String filterUrl3 = "cloudservice.example";

    /**
     * Strings returned to page script by webviewRegistOrLogin: zalteroStr when an access token is
     * already stored, zalteroNetStr when token or login work has been queued instead.
     */
    private String zalteroStr = "brand";
    private String zalteroNetStr = "brandNet";
    /**
     * Ticket read from the account before a token request; doCreateToken sends it as the "tgt"
     * parameter.
     */
    private String tgtStr = null;

    /**
     * Extra keys read in onCreate; jumpVipWebView also puts APPLICATION_URL and
     * APPLICATION_SHOW_HEAD on its intent for WebViewVipActivity.
     */
    public static final String APPLICATION_FILE_PATH = "FILE_PATH";
    public static final String APPLICATION_URL = "UMENG_URL";
    public static final String APPLICATION_SHOW_HEAD = "WEBVIEW_SHOW_HEAD";
    public static final String APPLICATION_OUTEROPEN = "isOuterOpen";

    private long exitTime = 0;
    /**
     * Defaults to true when the extra is absent. When true, chooseJumpTypeDialog asks before
     * leaving; when false, it posts a CloseEvent and finishes at once.
     */
    private boolean isOuterOpen = true;

    /**
     * Pending chooser callbacks: the openFileChooser variants set the first, onShowFileChooser
     * sets the second. onActivityResult answers whichever is set and clears it, so the page can
     * ask again.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;
    /**
     * One intent shared by every openFile call; openFile adds its category and type there, not
     * here.
     */
    Intent fileChooserIntent = new Intent(Intent.ACTION_GET_CONTENT);

    /**
     * VIP check outcomes handled by mHandler, in the same way doGetVipInfoTask handles codes
     * 10000, 10001 and 10002.
     */
    public static final int ZALTERO_VIP_SUCCESS = 5;
    public static final int ZALTERO_VIP_OVERTIME = 6;
    public static final int ZALTERO_VIP_FAIL = 7;
    /**
     * Written into the account together with signOut when a VIP check succeeds.
     */
    private String vipValidTime = "";
    private boolean signOut = false;

    private LinearLayout mFileUploadLayout;
    private LinearLayout mFileUploadingLayout;
    private ImageView mFileTypeImg;
    private TextView mFileNameTxt;
    private TextView mFileSizeTxt;
    private ProgressBar mUploadProgressBar;
    private LinearLayout mFileUploadResultLayout;
    private TextView mFileUploadTipTxt;
    private TextView mFileUploadRetryTxt;
    private RelativeLayout mWebViewLayout;

    /**
     * Checked for null before each a() call in the exit paths.
     */
    private Callback.Cancelable xutilsPost;
    /**
     * The launching intent. Its action later picks the login source (4 for VIEW, 5 otherwise) and
     * the MD suffix of the VIP page.
     */
    Intent mIntent;
    View head;
    TextView mLeftTv;
    /**
     * Guard against repeated bridge calls. Each JsInterface method that proceeds sets it. It is
     * cleared on resume, on each URL override, load error, progress change and activity result.
     */
    private boolean isJsFastClick;

    /**
     * Sets up the window and views, reads the launch extras and hands control to initRxPermission,
     * which drives the rest of the start-up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout._73000_pdf365img);
        PushAgent.getInstance(this).onAppStart();

        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // screen.
        intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_VIP");
        intentFilter.addAction("BROADCAST_ACTION_ISNOT_VIP");
        broadcast = new Broadcasts();
        registerReceiver(broadcast, intentFilter);
        // Views are bound before the extras are read, because checkFileType and the upload code
        // later write to mFileTypeImg, mLeftTv and the upload layouts.
        initView();
        initHead();
        try {
            mIntent = getIntent();
            isOuterOpen = mIntent.getBooleanExtra(APPLICATION_OUTEROPEN, true);
            webUrl = mIntent.getStringExtra(APPLICATION_URL);
            isShowHead = mIntent.getBooleanExtra(APPLICATION_SHOW_HEAD, true);
            filePathStr = mIntent.getStringExtra(APPLICATION_FILE_PATH);
            // addAgent only changes a webUrl that came from the extra. checkFileType may later
            // replace webUrl with a fixed conversion address that has no agent.
            addAgent();
            initRxPermission(mIntent);
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToast().show(AppResource.getTypedString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the bridge guard so page script can call JsInterface again after another screen,
        // such as login or the VIP page, returns here.
        isJsFastClick = false;
    }

    /**
     * Checks the network, resolves the file, enforces the size limit and starts the upload through
     * TaskManager. The Handler below turns upload messages into screen changes. On success it
     * stores the server's reply in uploadSuccessStr and moves on to showPdf365.
     */
    private void doUploadFileTask() {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            // Without network the result panel shows tip 3, the only tip that also shows the retry
            // link.
            showUploadResultTip(3);
        } else {
            mFileUploadRetryTxt.setVisibility(View.GONE);
            // Built once; a retry reuses the same File even if filePathStr has changed since.
            if (uploadFile == null) {
                uploadFile = new File(filePathStr);
            }
            // The limit is 100 * 1024 * 1024 = 104857600 bytes, so a 104857601-byte file shows tip
            // 1 and is not sent. An existing file within the limit is uploaded, and a missing file
            // falls through to tip 4.
            if (uploadFile.exists() && uploadFile.length() > 100 * 1024 * 1024) {
                showUploadResultTip(1);
            } else if (uploadFile.exists()) {
                // The WebView area is hidden and the uploading panel shown while the transfer
                // runs.
                mFileUploadLayout.setVisibility(View.VISIBLE);
                mFileUploadingLayout.setVisibility(View.VISIBLE);
                mWebViewLayout.setVisibility(View.GONE);
                mFileUploadResultLayout.setVisibility(View.GONE);
                mLeftTv.setText(AppContext.getInstance().getContext().getString(R.string.fx_string_sp16_uploadfile_title));

                // Upload messages go to the looper of the thread that calls this method.
                // fileTransferTypeStr, set by checkFileType, tells the upload which conversion to
                // request.
                TaskManager.getInstance().uploadFile(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {

                            // msg.obj is kept as the file information that mHandler later appends
                            // to the service address. Progress goes back to 0 in each outcome,
                            // because the back button and back key treat any progress above 0 as a
                            // running upload.
                            case 10007: {
                                uploadSuccessStr = (String) msg.obj;
                                mUploadProgressBar.setProgress(0);
                                showPdf365();
                                break;
                            }
                            // 10008 shows the network tip with retry; 10009 shows the upload error
                            // tip without retry.
                            case 10008: {
                                uploadSuccessStr = "";
                                showUploadResultTip(3);
                                mUploadProgressBar.setProgress(0);
                                break;
                            }
                            case 10009: {
                                uploadSuccessStr = "";
                                showUploadResultTip(2);
                                mUploadProgressBar.setProgress(0);
                                break;
                            }
                            // 10010 only resets the upload state and leaves the current panel as
                            // it is.
                            case 10010: {
                                uploadSuccessStr = "";
                                mUploadProgressBar.setProgress(0);
                                break;
                            }
                            // Percentage example: current 512 of total 2048 gives 512 * 100 / 2048
                            // = 25. The multiplication is done in long before the cast, and a
                            // total of 0 is skipped so there is no division by zero.
                            case 10011: {
                                Bundle uploadProgressBundle = msg.getData();
                                long uploadCurrent = uploadProgressBundle.getLong("current");
                                long uploadTotal = uploadProgressBundle.getLong("total");
                                if(uploadTotal != 0) {
                                    mUploadProgressBar.setProgress((int) (uploadCurrent * 100 / uploadTotal));
                                }
                                break;
                            }
                        }
                    }
                }, uploadFile, fileTransferTypeStr);
            } else {
                // The path does not exist on disk, so tip 4 is shown.
                showUploadResultTip(4);
            }
        }
    }

    /**
     * Fills filePathStr from the launching intent. For a supported extension it also sets the
     * icon, the header text, webUrl and fileTransferTypeStr. VIEW and SEND differ in how the path
     * is found and in the MD value of the page address: adof for VIEW, adsf for SEND. Any other
     * action leaves filePathStr as it was, and an unsupported extension sets it to "".
     */
    private void checkFileType(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ClipData tmpClipData = intent.getClipData();
            String uris = null;
            if (tmpClipData != null) {
                for (int i = 0; i < tmpClipData.getItemCount(); i++) {
                    uris += tmpClipData.getItemAt(i).getUri().getPath();
                }
                System.out.print(uris);
            }
        }

        String action = intent.getAction();
        if (action != null && Intent.ACTION_VIEW.equals(action)) {
            // For VIEW, a file with one of the listed office or image extensions is used as it is.
            // Any other existing file is copied into the external cache directory under a name
            // with a suffix from the MIME table, so the checks below can still recognise it.
            filePathStr = AppFileUtil.getFilePathFromGaleryUri(this, intent);
            if (filePathStr != null && !"".equals(filePathStr)) {
                File originFile = new File(filePathStr);
                if (originFile.exists()) {
                    if (originFile.getName().toLowerCase().endsWith(".doc")
                            || originFile.getName().toLowerCase().endsWith(".docx")
                            || originFile.getName().toLowerCase().endsWith(".xls")
                            || originFile.getName().toLowerCase().endsWith(".xlsx")
                            || originFile.getName().toLowerCase().endsWith(".ppt")
                            || originFile.getName().toLowerCase().endsWith(".pptx")
                            || originFile.getName().toLowerCase().endsWith(".jpg")
                            || originFile.getName().toLowerCase().endsWith(".bmp")
                            || originFile.getName().toLowerCase().endsWith(".jpeg")
                            || originFile.getName().toLowerCase().endsWith(".gif")
                            || originFile.getName().toLowerCase().endsWith(".png")) {
                    } else {
                        // Example: a file named "scan" is copied to the cache directory path plus
                        // "/scan" plus whatever getMIME_MapTableNew returns for intent.getType().
                        final String newPath = AppContext.getInstance().getContext().getExternalCacheDir().getPath() + "/"
                                + originFile.getName() + AppFileUtil.getMIME_MapTableNew(intent.getType());
                        // filePathStr switches to the copy only when the callback reports success;
                        // the extension checks below read whatever filePathStr holds when they
                        // run.
                        FileUtils.copyFile(filePathStr, newPath, true, new ResultCallback<Object, Void, Void>() {
                            @Override
                            public void onResult(boolean result, Object para, Void cancelProgress, Void finishProgress) {
                                if (result) {
                                    filePathStr = newPath;
                                }
                            }
                        });
                    }
                }
            }

            if (filePathStr != null && !"".equals(filePathStr)) {
                // Matching uses the lowercased path, so ".DOCX" and ".docx" both select Word2PDF.
                // The tests run Word, Excel, PPT, then the five image extensions.
                if (filePathStr.toLowerCase().endsWith(".doc") || filePathStr.toLowerCase().endsWith(".docx")) {
                    mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_word);
                    webUrl = "https://wap.reader.example/pdfio/Word2PDF?MD=adof";
                    mLeftTv.setText(R.string.fx_string_pdf365_transfer_word_to_pdf);
                    fileTransferTypeStr = "Word2PDF";
                } else if (filePathStr.toLowerCase().endsWith(".xls") || filePathStr.toLowerCase().endsWith(".xlsx")) {
                    mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_excel);
                    webUrl = "https://wap.reader.example/pdfio/Excel2PDF?MD=adof";
                    mLeftTv.setText(R.string.fx_string_pdf365_transfer_excel_to_pdf);
                    fileTransferTypeStr = "Excel2PDF";
                } else if (filePathStr.toLowerCase().endsWith(".ppt") || filePathStr.toLowerCase().endsWith(".pptx")) {
                    mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_ppt);
                    webUrl = "https://wap.reader.example/pdfio/PPT2PDF?MD=adof";
                    mLeftTv.setText(R.string.fx_string_pdf365_transfer_ppt_to_pdf);
                    fileTransferTypeStr = "PPT2PDF";
                } else if (filePathStr.toLowerCase().endsWith(".jpg") || filePathStr.toLowerCase().endsWith(".bmp")
                        || filePathStr.toLowerCase().endsWith(".jpeg") || filePathStr.toLowerCase().endsWith(".gif")
                        || filePathStr.toLowerCase().endsWith(".png")) {
                    mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_img);
                    webUrl = "https://wap.reader.example/pdfio/JPG2PDF?MD=adof";
                    mLeftTv.setText(R.string.fx_string_pdf365_transfer_img_to_pdf);
                    fileTransferTypeStr = "JPG2PDF";
                } else {
                    // An unsupported extension empties the path, which makes initRxPermission show
                    // the file type error and finish.
                    filePathStr = "";
                }
            }
        } else if (action != null && Intent.ACTION_SEND.equals(action)) {
            // SEND paths come from AppFileUtil.getFilePath and are never copied. The same
            // extension table applies, with the adsf page addresses.
            filePathStr = AppFileUtil.getFilePath(this, intent);

            if (filePathStr != null && !"".equals(filePathStr)) {
                if (filePathStr.toLowerCase().endsWith(".doc") || filePathStr.toLowerCase().endsWith(".docx")) {
                    mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_word);
                    webUrl = "https://wap.reader.example/pdfio/Word2PDF?MD=adsf";
                    mLeftTv.setText(R.string.fx_string_pdf365_transfer_word_to_pdf);
                    fileTransferTypeStr = "Word2PDF";
                } else if (filePathStr.toLowerCase().endsWith(".xls") || filePathStr.toLowerCase().endsWith(".xlsx")) {
                    mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_excel);
                    webUrl = "https://wap.reader.example/pdfio/Excel2PDF?MD=adsf";
                    mLeftTv.setText(R.string.fx_string_pdf365_transfer_excel_to_pdf);
                    fileTransferTypeStr = "Excel2PDF";
                } else if (filePathStr.toLowerCase().endsWith(".ppt") || filePathStr.toLowerCase().endsWith(".pptx")) {
                    mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_ppt);
                    webUrl = "https://wap.reader.example/pdfio/PPT2PDF?MD=adsf";
                    mLeftTv.setText(R.string.fx_string_pdf365_transfer_ppt_to_pdf);
                    mLeftTv.setText(R.string.fx_string_pdf365_transfer_ppt_to_pdf);
                    fileTransferTypeStr = "PPT2PDF";
                } else if (filePathStr.toLowerCase().endsWith(".jpg") || filePathStr.toLowerCase().endsWith(".bmp")
                        || filePathStr.toLowerCase().endsWith(".jpeg") || filePathStr.toLowerCase().endsWith(".gif")
                        || filePathStr.toLowerCase().endsWith(".png")) {
                    mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_img);
                    webUrl = "https://wap.reader.example/pdfio/JPG2PDF?MD=adsf";
                    mLeftTv.setText(R.string.fx_string_pdf365_transfer_img_to_pdf);
                    fileTransferTypeStr = "JPG2PDF";
                } else {
                    filePathStr = "";
                }

            }
        }

    }

    /**
     * initRxPermission calls this when a path already arrived in the FILE_PATH extra. It shows the
     * error-page toast and calls finish(), which does not stop the caller's remaining steps.
     */
    private void setImageIconAndUrl() {
        AppContext.getInstance().getToast().show(AppResource.getTypedString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
        finish();
    }

    /**
     * Returns the text between the last "/" and the last ".", so "/sdcard/docs/report.docx" gives
     * "report". If the path has no dot, or its last dot comes before the last slash, substring
     * throws and the catch returns "".
     */
    private String getFileName() {
        String fileName = "";
        try {
            if (StringUtil.isNotEmpty(filePathStr)) {
                fileName = filePathStr.substring(filePathStr.lastIndexOf("/") + 1, filePathStr.lastIndexOf("."));
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
        }
        return fileName;
    }

    private String getFilePath() {
        return filePathStr;
    }

    /**
     * Returns "0" when the path is null or the file is missing; otherwise
     * AppFileUtil.getFormatSize formats the length in bytes.
     */
    private String getFileSize() {
        String fileSize = "0";
        try {
            File upLoadFile = new File(filePathStr);
            if (upLoadFile.exists()) {
                fileSize = AppFileUtil.getFormatSize(upLoadFile.length());
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
        }

        return fileSize;
    }

    /**
     * Created with the activity, so it handles messages on the main thread. It turns token
     * outcomes from doCreateToken and the VIP outcome codes into a page load, an upload or the VIP
     * page.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CREATE_TOKEN_SUCCESS: {// 创建服务请求ticket成功
                    try {
                        // The page address must contain "http:" or "https:" somewhere; otherwise
                        // only the error-page toast appears and nothing loads.
                        if (!StringUtil.isNotEmpty(tempWebUrl)
                                || (!tempWebUrl.contains("http:") && !tempWebUrl.contains("https:"))) {
                            AppContext.getInstance().getToast()
                                    .show(AppResource.getTypedString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                        } else {
                            // The encoded page address is used only by the branch below that has
                            // no upload information.
                            String tempUrlToken = URLEncoder.encode(tempWebUrl, "utf-8");

                            // After an upload, the service value also carries agent, fileInfo and
                            // usrId. That whole service value is URL-encoded once before it joins
                            // the SSO login address.
                            if (StringUtil.isNotEmpty(uploadSuccessStr)) {
                                // The joiner depends on whether the page address already has a
                                // query: "page?MD=adof" gains "&agent=...", while a bare "page"
                                // gains "?agent=...". An address that already contains "service="
                                // is not loaded at all.
                                if (tempWebUrl != null && tempWebUrl.contains("?")) {
                                    if (!tempWebUrl.contains("service=")) {
                                        loadWebvieUrl("https://sso.reader.example/sso/login?token=" + tokenStr
                                                + "&service="
                                                + URLEncoder.encode(
                                                tempWebUrl + "&agent=" + AppContext.getInstance()
                                                        .getAgent(AppContext.getInstance().getContext())
                                                        + "&fileInfo=" + uploadSuccessStr + "&usrId="
                                                        + AppContext.getInstance().getAccount().getUserId(),
                                                "utf-8"));
                                    }
                                    // Cleared after use, so a later token success loads the plain
                                    // login address without fileInfo.
                                    uploadSuccessStr = "";
                                } else {
                                    if (!tempWebUrl.contains("service=")) {
                                        loadWebvieUrl("https://sso.reader.example/sso/login?token=" + tokenStr
                                                + "&service="
                                                + URLEncoder.encode(
                                                tempWebUrl + "?agent=" + AppContext.getInstance()
                                                        .getAgent(AppContext.getInstance().getContext())
                                                        + "&fileInfo=" + uploadSuccessStr + "&usrId="
                                                        + AppContext.getInstance().getAccount().getUserId(),
                                                "utf-8"));
                                    }
                                    uploadSuccessStr = "";
                                }
                            } else {
                                // No upload information, so the login address carries only the
                                // token and the encoded page address.
                                loadWebvieUrl("https://sso.reader.example/sso/login?token=" + tokenStr + "&service="
                                        + tempUrlToken);
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        AppContext.getInstance().getToast().show(AppResource.getTypedString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    }
                    break;
                }
                // Without a token, the page address is loaded directly instead of going through
                // the SSO login address.
                case CREATE_TOKEN_FAIL: {// 创建服务请求ticket失败
                    try {
                        if (!StringUtil.isNotEmpty(tempWebUrl)
                                || (!tempWebUrl.contains("http:") && !tempWebUrl.contains("https:"))) {
                            AppContext.getInstance().getToast()
                                    .show(AppResource.getTypedString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                        } else {
                            loadWebvieUrl(tempWebUrl);
                        }

                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        AppContext.getInstance().getToast().show(AppResource.getTypedString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    }
                    break;
                }
                // Same steps as code 10000 in doGetVipInfoTask: mark the account as VIP, then
                // upload when a file is waiting, or else just show the page.
                case ZALTERO_VIP_SUCCESS: {
                    AppContext.getInstance().getAccount().setVip(true);
                    AppContext.getInstance().getAccount().setVipValidTime(vipValidTime);
                    AppContext.getInstance().getAccount().setSignOut(signOut);
                    if (AppContext.getInstance().getAccount().isVip()) {
                        if (StringUtil.isEmpty(filePathStr)) {
                            showPdf365();
                        } else {
                            doUploadFileTask();
                        }
                    } else {
                        jumpVipWebView();
                    }
                    break;
                }
                // Not VIP: the account is marked so, with the not-VIP tip as its valid-time text,
                // and the VIP page opens.
                case ZALTERO_VIP_OVERTIME: {
                    AppContext.getInstance().getAccount().setVip(false);
                    AppContext.getInstance().getAccount().setVipValidTime(AppContext.getInstance().getContext().getResources()
                            .getString(R.string.string_zaltero_not_vip_tip));
                    jumpVipWebView();
                    break;
                }
                case ZALTERO_VIP_FAIL: {
                    jumpVipWebView();
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Requests an SSO token on a new thread and reports the outcome to mHandler. No network, an
     * error or cancel callback, a bad reply and any caught exception each send CREATE_TOKEN_FAIL.
     */
    private void doCreateToken() {
        try {
            if (AppContext.getInstance().isNetworkAvailable()) {
                // The ticket is read on the calling thread before the worker starts, and the
                // worker sends that value.
                tgtStr = "";
                tgtStr = AppContext.getInstance().getAccount().getTgt();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The address is the protocol, "://", the SSO host, "/" and a path,
                            // all three values taken from AppConfig.
                            RequestParams tokenParams = HttpUtil
                                    .createRequestParams(AppConfig.getValue("url_protocol") + "://" + AppConfig.getValue("url_sso") + "/"
                                            + AppConfig.getValue("url_application_webview_notlogin"));
                            tokenParams.addParameter("tgt", tgtStr);
                            tokenParams.a(6 * 1000);
                            x.http().a(tokenParams, new Callback.CommonCallback<String>() {
                                @Override
                                public void onCancelled(Callback.CancelledException arg0) {
                                    mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
                                }

                                @Override
                                public void onError(Throwable arg0, boolean arg1) {
                                    mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
                                }

                                @Override
                                public void onFinished() {
                                }

                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        if (StringUtil.isNotEmpty(result)) {
                                            JSONObject jsonObject = (JSONObject) new JSONTokener(result)
                                                    .nextValue();
                                            // A reply that is not a JSON object fails the cast and
                                            // lands in the catch, which sends CREATE_TOKEN_FAIL.
                                            // tokenStr is stored before ret is checked, but
                                            // success is sent only for ret 200 with a non-empty
                                            // token.
                                            int ret = jsonObject.getInt("ret");
                                            tokenStr = jsonObject.getString("obj");
                                            if (ret == 200 && StringUtil.isNotEmpty(tokenStr)) {
                                                mHandler.sendEmptyMessage(CREATE_TOKEN_SUCCESS);
                                            } else {
                                                mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
                                            }
                                        } else {
                                            mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
                                        }
                                    } catch (Exception e) {
                                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                        e.printStackTrace();
                                        mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
                        }
                    }
                }.start();
            } else {
                mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
        }
    }

    /**
     * Binds the upload and WebView views, starts with only the WebView area visible and clears the
     * WebView cache. A failure while clearing is only logged.
     */
    @Override
    public void initView() {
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
        // The retry link, made visible only by tip 3, reruns the whole upload check from the
        // network test onward.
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
            clearWebViewCache(mWebView);
        } catch (Exception e) {
            AppLogger.log("fx_webview", "清除缓存失败");
        }

    }

    /**
     * The header starts hidden and becomes visible only after permission is granted and only if
     * isShowHead is true. mLeftTv serves as the title for the file type, the upload and the page
     * title.
     */
    @Override
    public void initHead() {
        head = this.findViewById(R.id.activity_webview_head_ll);
        head.setVisibility(View.GONE);
        RelativeLayout headll = (RelativeLayout) head.findViewById(R.id.common_head_whole_rl);
        LinearLayout rightll = (LinearLayout) head.findViewById(R.id.common_head_right_ll);
        rightll.setVisibility(View.GONE);
        TextView tvTitle = (TextView) head.findViewById(R.id.common_head_center_title);
        tvTitle.setVisibility(View.GONE);
        ImageButton headRightImg = (ImageButton) head.findViewById(R.id.common_head_left_btn);
        headRightImg.setImageDrawable(AppContext.getInstance().getContext().getResources().getDrawable(R.drawable._30500_rd_sg_back_selector));
        // While upload progress is above 0, the back button asks whether to abandon the upload;
        // otherwise it goes to the exit flow.
        headRightImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mUploadProgressBar.getProgress() > 0) {
                    showUploadExitDialog();
                } else {
                    chooseJumpTypeDialog(true);
                }

            }
        });

        mLeftTv = (TextView) head.findViewById(R.id.common_head_left_tv);
        mLeftTv.setText("");
    }

    /**
     * Fills the file name and size texts. initRxPermission calls it after checkFileType, so the
     * final path is shown.
     */
    @Override
    public void initData() {
        mFileNameTxt.setText(getFileName());
        mFileSizeTxt.setText(getFileSize());
    }

    /**
     * Applies the WebView settings, URL routing and chooser handlers, then loads loadUrl. After
     * that it queues a script call that passes filePathStr to the page's sendFilePath function.
     * mHandler and showPdf365 are its only callers.
     */
    private void loadWebvieUrl(String loadUrl) {
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // 设置数据库路径
        String dir = this.getFilesDir().getAbsolutePath() + "/webcache";
        mWebView.getSettings().setDatabasePath(dir);
        mWebView.getSettings().setAppCachePath(dir);
        mWebView.getSettings().setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);

        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // 启用定位
        webSettings.setGeolocationEnabled(true);

        // Downloads go to onDownloadStart; page script reaches JsInterface under the name
        // "AndroidWebView".
        mWebView.setDownloadListener(this);// 下载的监听
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");// js接口
        // Returning true keeps the URL away from the WebView, while false lets the WebView load
        // it. Each matching branch hands certain scheme or host URLs to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                isJsFastClick = false;
                // The weixin pay scheme is consumed even when no app accepts it; in that case a
                // toast asks the user to check the app.
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("请检查微信是否安装登录");
                    }
                    return true;
                } else if (url.contains("alipays://platformapi")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("请检查支付宝是否安装登录");
                    }
                    return false;
                } else if (url.contains("admin.qidian.qq.com")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("请检查QQ是否安装登录");
                    }
                    return false;
                } else if (parseScheme(url)) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("未知因素，请重试");
                    }
                    return false;
                } else {
                    return false;
                }

            }

            // Load errors hide the progress bar, re-enable JavaScript and free the bridge guard.
            // Of the three error callbacks, only this one also clears the title.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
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
                // The bridge guard is freed here as well, so the page can call the bridge again
                // after the load is cancelled.
                isJsFastClick = false;
                handler.cancel(); // 证书无效时不继续加载
            }
        });

        // Tracks load progress and page title, and receives file input requests from the page.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                isJsFastClick = false;
                // At 100 the bar hides and the last received title is shown. Before that, the
                // current URL is copied into tempWebUrl, which reloads and token requests later
                // use as the page to return to.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    mLeftTv.setText("" + webtitle);
                } else {
                    if (StringUtil.isNotEmpty(mWebView.getUrl())) {
                        tempWebUrl = mWebView.getUrl();
                    }
                    mLeftTv.setText("");
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Stored only; it is shown once progress reaches 100.
                webtitle = title;
            }

            // Each of the four chooser entry points stores its callback and opens the same system
            // chooser.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mFileUploadCallbackFirst = valueCallback;
                openFile();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                mFileUploadCallbackFirst = valueCallback;
                openFile();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mFileUploadCallbackFirst = valueCallback;
                openFile();
            }

            // Returning true tells the WebView that a result will be delivered later, which
            // onActivityResultAboveL does.
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,   WebChromeClient.FileChooserParams fileChooserParams) {
                mFileUploadCallbackSecond = filePathCallback;
                openFile();
                return true;
            }
        });
        // The page load and the sendFilePath call are queued one after the other. A null path
        // reaches the page as the text "null" because of String.valueOf.
        mWebView.loadUrl(loadUrl);
        // 转义路径中的反斜杠和单引号，避免路径内容被当作脚本执行
        String jsFilePath = String.valueOf(filePathStr).replace("\\", "\\\\").replace("'", "\\'");
        // Example: the path /sdcard/it's.doc reaches the page as
        // sendFilePath('/sdcard/it\'s.doc').
        mWebView.loadUrl("javascript:sendFilePath('" + jsFilePath + "')");
    }

    /**
     * Lets the user pick an openable file of any type; the result arrives in onActivityResult
     * under FILECHOOSER_RESULTCODE.
     */
    private void openFile() {
        fileChooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileChooserIntent.setType("*/*");
        startActivityForResult(
                Intent.createChooser(fileChooserIntent, "File Browser"),
                FILECHOOSER_RESULTCODE);
    }

    /**
     * With history, the start page (webUrl) leaves the screen and any other page goes back one
     * step. Without history, the default back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            if (mWebView.getUrl().equals(webUrl)) {
                super.onBackPressed();
            } else {
                mWebView.goBack(); // goBack()表示返回WebView的上一页面
            }
        } else {

            super.onBackPressed();
        }
    }

    /**
     * JS调用android的方法
     */
    private boolean isTrustedHost(String url) {
        // Accepts a URL only when its parsed host equals filterUrl1, filterUrl2 or filterUrl3, or
        // is a subdomain of one. "m.reader.example" passes, but "otherreader.example" fails
        // because it lacks the dot before the name. A URL with no host returns false.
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
     * Bridge object registered by loadWebvieUrl. Page script calls its methods off the UI thread,
     * so each method posts its WebView and screen work to mWebView. Each one must first pass the
     * isJsFastClick guard and then sets it, so only one call proceeds until something clears the
     * guard.
     */
    public class JsInterface {
        public Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        /**
         * 关闭网页，弹出退出对话框
         */
        @JavascriptInterface
        public void closeWebView(String url) {
            // ClickUtil.isFastClick() is consulted first on every call. The call proceeds only if
            // that returns false and the guard is clear, and a refused call still leaves the guard
            // set.
            if (!ClickUtil.isFastClick() && !isJsFastClick) {
                isJsFastClick = true;
            } else {
                isJsFastClick = true;
                return;
            }

            // Opens the exit flow whatever url the page passed.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    chooseJumpTypeDialog(true);

                }
            });
        }

        /**
         * 返回上一页，位于起始页时弹出退出对话框
         */
        @JavascriptInterface
        public void closeCurrentWebView(String url) {
            // Same guard as closeWebView.
            if (!ClickUtil.isFastClick() && !isJsFastClick) {
                isJsFastClick = true;
            } else {
                isJsFastClick = true;
                return;
            }

            // The start-page test runs on the UI thread, using the URL shown when the runnable
            // executes.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    //如果是起始页,点返回时弹出退出对话框
                    if (mWebView.getUrl().equals(webUrl)) {
                        chooseJumpTypeDialog(true);
                    } else {
                        mWebView.goBack(); // goBack()表示返回WebView的上一页面
                    }
                }
            });
        }

        /**
         * 登录注册
         */
        @JavascriptInterface
        public String webviewRegistOrLogin(final String url) {
            // Returns zalteroStr at once when an access token is stored. Otherwise it queues login
            // work on the UI thread and returns zalteroNetStr before that work has run. A null
            // result means the guard refused the call.
            if (!ClickUtil.isFastClick() && !isJsFastClick) {
                isJsFastClick = true;
            } else {
                isJsFastClick = true;
                return null;
            }

            // Whether this stored access token is present decides on its own whether the page is
            // told the user is signed in.
            String accessToken = AppContext.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null);
            if (StringUtil.isNotEmpty(accessToken)) {
                return zalteroStr;
            } else {
                try {
                    // The token is read again inside the runnable, because it may have been stored
                    // between the call and the run.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (StringUtil.isNotEmpty(mWebView.getUrl())) {
                                // The current page is saved so that a token success can log in and
                                // come back to it.
                                tempWebUrl = mWebView.getUrl();
                            }
                            String accessToken = AppContext.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null);
                            if (!StringUtil.isNotEmpty(accessToken)) {
                                try {
                                    tgtStr = AppContext.getInstance().getAccount().getTgt();
                                    // Up to four checks, with a 300 ms sleep after each empty one,
                                    // so at most 1200 ms of sleeping on the thread running this
                                    // code. The first non-empty ticket starts doCreateToken and
                                    // ends the loop. A ticket that appears only on the last
                                    // re-read skips both the token request and the login screen.
                                    for (int i = 0; i <= 3; i++) {
                                        if (StringUtil.isNotEmpty(tgtStr)) {
                                            doCreateToken();
                                            break;
                                        } else {
                                            tgtStr = AppContext.getInstance().getAccount().getTgt();
                                            Thread.sleep(300);
                                        }
                                    }
                                } catch (Exception e) {
                                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                }
                                // Still no ticket: only a logged-out account goes to
                                // VipLoginActivity. Login source is 4 for VIEW launches and 5
                                // otherwise, and request code 7006 lets onActivityResult resume
                                // the flow.
                                if (StringUtil.isEmpty(tgtStr)) {
                                    if (AppContext.getInstance().getAccount().isLoggedOut()) {
                                        if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {
                                            AppContext.getInstance().setLoginSource(4);
                                        } else {
                                            AppContext.getInstance().setLoginSource(5);
                                        }

                                        Intent vipLoginIntent = new Intent(mActivity,
                                                VipLoginActivity.class);
                                        vipLoginIntent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 7006);
                                        mActivity.startActivityForResult(
                                                vipLoginIntent,
                                                7006);
                                    }
                                }
                            }
                        }
                    });
                    return zalteroNetStr;
                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    e.printStackTrace();
                    try {
                        tgtStr = AppContext.getInstance().getAccount().getTgt();
                        for (int i = 0; i <= 3; i++) {
                            if (StringUtil.isNotEmpty(tgtStr)) {
                                doCreateToken();
                                break;
                            } else {
                                tgtStr = AppContext.getInstance().getAccount().getTgt();
                                Thread.sleep(300);
                            }
                        }
                    } catch (Exception e1) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e1.getMessage());
                    }
                    if (StringUtil.isEmpty(tgtStr)) {
                        if (AppContext.getInstance().getAccount().isLoggedOut()) {

                            if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {
                                AppContext.getInstance().setLoginSource(4);
                            } else {
                                AppContext.getInstance().setLoginSource(5);
                            }

                            Intent vipLoginIntent = new Intent(mActivity,
                                    VipLoginActivity.class);
                            vipLoginIntent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 7006);
                            mActivity.startActivityForResult(
                                    vipLoginIntent,
                                    7006);
                        }
                    }
                    return zalteroNetStr;
                }
            }
        }

        /**
         * 退出登录
         */
        @JavascriptInterface
        public void webviewLogOut(final String url) {
            // Lets the page log the user out and then navigate to url. Nothing happens unless the
            // page shown at that moment is on one of the three trusted hosts.
            if (!ClickUtil.isFastClick() && !isJsFastClick) {
                isJsFastClick = true;
            } else {
                isJsFastClick = true;
                return;
            }
            // 该方法运行在子线程
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Only a page of this screen's own hosts may log the user out and load a URL.
                    if (mWebView.getUrl() == null || !isTrustedHost(mWebView.getUrl())) {
                        return;
                    }
                    // The steps run in order: log out, save the current page in tempWebUrl, then
                    // load the address the page supplied.
                    AppContext.getInstance().getAccount().logout();
                    if (StringUtil.isNotEmpty(mWebView.getUrl())) {
                        tempWebUrl = mWebView.getUrl();
                    }
                    mWebView.loadUrl(url);
                }
            });
        }
    }

    /**
     * Unregisters the receiver registered in onCreate, then clears and destroys the WebView. An
     * exception, such as unregistering a receiver that is not registered, is only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(broadcast);
            if (mWebView != null) {
                clearWebViewCache(mWebView);
                mWebView.destroy();
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
        }

    }

    /**
     * Returns true, consuming the back key in every case. With WebView history, the start page or
     * an empty webUrl opens the exit flow, and other pages go back one step. Without history, a
     * running upload asks to be abandoned before the exit flow. Other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null) {
            if (mWebView != null && mWebView.canGoBack()) {
                if (StringUtil.isEmpty(webUrl)) {
                    chooseJumpTypeDialog(true);
                } else {
                    //如果是起始页,点返回键时弹出退出对话框
                    if (mWebView.getUrl().equals(webUrl)) {
                        chooseJumpTypeDialog(true);
                    } else {
                        mWebView.goBack(); // goBack()表示返回WebView的上一页面
                    }
                }
            } else {
                if (mUploadProgressBar.getProgress() > 0) {
                    showUploadExitDialog();
                } else {
                    chooseJumpTypeDialog(true);
                }
            }
        } else {
            // Reached when the key is not back or when mWebView is null; a null WebView gets the
            // same upload-or-exit choice as the no-history case.
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(keyCode, keyEvent);
            }
            if (mUploadProgressBar.getProgress() > 0) {
                showUploadExitDialog();
            } else {
                chooseJumpTypeDialog(true);
            }
        }
        return true;
    }

    /**
     * Resumes the flow after the login or VIP screen and hands file chooser results to the page.
     * Every path first frees the bridge guard.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        isJsFastClick = false;
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            // Result 7005 on request 7006 is treated as success from the login or VIP screen, so
            // the upload or the page continues.
            if (requestCode == 7006 && resultCode == 7005) {
                if (StringUtil.isEmpty(filePathStr)) {
                    showPdf365();
                } else {
                    doUploadFileTask();
                }
            } else if (requestCode == FILECHOOSER_RESULTCODE) {
                // A chooser result with no pending callback shows a toast and reloads the last
                // page.
                if (null == mFileUploadCallbackFirst && null == mFileUploadCallbackSecond) {
                    AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                    mWebView.loadUrl(tempWebUrl);
                } else {
                    // The single URI is used only by the older callback; the newer one gets its
                    // array from onActivityResultAboveL.
                    Uri result = null;
                    if (intent != null && resultCode == Activity.RESULT_OK) {
                        result = intent.getData();
                    }

                    if (mFileUploadCallbackSecond != null) {
                        onActivityResultAboveL(requestCode, resultCode, intent);
                    } else if (null != mFileUploadCallbackFirst) {
                        // The older callback receives the picked URI, or null for a cancelled
                        // pick, and is cleared so the page can ask again.
                        mFileUploadCallbackFirst.onReceiveValue(result);
                        mFileUploadCallbackFirst = null;
                    } else if (null == mFileUploadCallbackFirst && null == mFileUploadCallbackFirst) {
                        AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                        mWebView.loadUrl(tempWebUrl);
                    }
                }

            } else {
                // This branch also handles request 7006 when the result is not 7005. It reloads
                // the last page and answers one pending callback with null so the page's file
                // input stops waiting.
                mWebView.loadUrl(tempWebUrl);
                if (null != mFileUploadCallbackFirst) {
                    mFileUploadCallbackFirst.onReceiveValue(null);
                    mFileUploadCallbackFirst = null;
                } else if (null != mFileUploadCallbackSecond) {
                    mFileUploadCallbackSecond.onReceiveValue(null);
                    mFileUploadCallbackSecond = null;
                }
            }
        } catch (Exception e) {
            // Any exception shows a toast and reloads tempWebUrl.
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
            mWebView.loadUrl(tempWebUrl);
        }
    }

    /**
     * Builds the URI array for the onShowFileChooser callback, delivers it and clears the
     * callback. A cancelled or failed pick delivers null.
     */
    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        try {
            Uri[] results = null;
            if (requestCode == FILECHOOSER_RESULTCODE && null != mFileUploadCallbackSecond) {
                if (resultCode == Activity.RESULT_OK && requestCode == FILECHOOSER_RESULTCODE) {
                    if (intent == null) {
                        // A null intent shows a toast and reloads the page, and the callback below
                        // still receives null.
                        AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                        mWebView.loadUrl(tempWebUrl);
                    } else {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        // Multiple picks fill the array from ClipData, but a non-null data string
                        // then replaces it. For example, two clip items plus a data string yield a
                        // one-element array holding the data string's URI.
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        if (dataString != null)
                            results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                // The callback is answered exactly once and cleared, with null when nothing usable
                // came back.
                mFileUploadCallbackSecond.onReceiveValue(results);
                mFileUploadCallbackSecond = null;
            } else if (requestCode != FILECHOOSER_RESULTCODE && null == mFileUploadCallbackSecond) {
                AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                mWebView.loadUrl(tempWebUrl);
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
            mWebView.loadUrl(tempWebUrl);
        }
    }

    public void sendInfoToJs(View view) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Hands the download URL to whichever app handles ACTION_VIEW for it; the MIME type, size and
     * other arguments are not used.
     */
    @Override
    public void onDownloadStart(String url, String arg1, String arg2, String arg3, long arg4) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * A URL containing "platformapi/startapp" matches on any API level. One that holds
     * "platformapi" and "startapp" apart, such as "platformapi?x=startapp", matches only above API
     * 23. An exception is logged and returns false.
     */
    public boolean parseScheme(String url) {
        try {
            if (url.contains("platformapi/startapp")) {
                return true;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            return false;
        }
    }

    /**
     * Leaves the screen. If isOuterOpen is true, a dialog offers exit or stay; if false, a
     * CloseEvent is posted and the screen closes at once. The dialog buttons and the direct path
     * each call a() on xutilsPost when it is set and clear the WebView cache first.
     */
    private void chooseJumpTypeDialog(final boolean dismss) {
        // True only for a VIP account that is not logged out; only then can the dialog be
        // cancelled without choosing a button.
        final boolean isUnVip = AppContext.getInstance().getAccount().isVip()
                && !AppContext.getInstance().getAccount().isLoggedOut();
        if (isOuterOpen) {
            final CommonDialog rmDialog = new CommonDialog(this);
            rmDialog.setTitle(R.string.fx_string_information);
            rmDialog.applyStyle();
            rmDialog.getMessageView().setText(R.string.fx_string_pdf365_transfer_exit);
            rmDialog.getOkButton().setText(R.string.fx_string_pdf365_transfer_exit_exit);
            rmDialog.getOkButton().setTextColor(AppResource.getColor("ui_color_blue_ff19b5fe", R.color.ui_color_blue_ff19b5fe));
            rmDialog.getCancelButton().setTextColor(AppResource.getColor("ui_color_blue_ff19b5fe", R.color.ui_color_blue_ff19b5fe));
            rmDialog.getMessageView().setGravity(Gravity.CENTER_HORIZONTAL);
            rmDialog.getCancelButton().setText(R.string.fx_string_pdf365_transfer_exit_stay);
            rmDialog.getExtraView().setVisibility(View.GONE);
            rmDialog.getDialog().setCancelable(isUnVip);
            rmDialog.show();
            // Exit closes every activity through AppMain.instance, then this one with the slide
            // animation.
            rmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rmDialog.dismiss();
                    if (xutilsPost != null) {
                        xutilsPost.a();
                    }
                    clearWebViewCache(mWebView);
                    AppMain.instance.finishAllActivities();
                    finishActivity();
                }

            });

            // Stay starts PermissionActivity in a new task and closes only this screen.
            rmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (xutilsPost != null) {
                        xutilsPost.a();
                    }
                    rmDialog.dismiss();
                    clearWebViewCache(mWebView);
                    Intent intent = new Intent();
                    // The target is named by a class string, so a rename of that class has to be
                    // repeated here.
                    intent.setComponent(new ComponentName(getPackageName(), "com.ralderia.home.imp.PermissionActivity"));
                    intent.setAction("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finishActivity();
                }
            });
        } else {
            if (xutilsPost != null) {
                xutilsPost.a();
            }
            clearWebViewCache(mWebView);
            // EventBus subscribers receive the CloseEvent before this screen finishes.
            EventBus.getDefault().post(new CloseEvent());
            finishActivity();
        }
    }

    /**
     * Asks before abandoning a running upload, in a dialog that cannot be cancelled. Confirming
     * calls a() on xutilsPost, cancels TaskManager's current task, clears the cache, posts a
     * CloseEvent and runs chooseJumpTypeDialog. Declining only dismisses the dialog and leaves the
     * upload running.
     */
    private void showUploadExitDialog() {
        final CommonDialog rmDialog = new CommonDialog(this);
        rmDialog.setTitle(R.string.fx_string_information);
        rmDialog.getMessageView().setText(R.string.fx_string_pdf365_transfer_fileupload_exit);
        rmDialog.getExtraView().setVisibility(View.GONE);
        rmDialog.getDialog().setCancelable(false);
        rmDialog.show();
        rmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xutilsPost != null) {
                    xutilsPost.a();
                }
                // A task is cancelled only if TaskManager reports a current one.
                if (TaskManager.getInstance().getCurrentTask() != null) {
                    TaskManager.getInstance().getCurrentTask().cancel();
                }
                rmDialog.dismiss();
                clearWebViewCache(mWebView);
                try {
                    EventBus.getDefault().post(new CloseEvent());

                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                }
                // After the cleanup the normal exit flow runs, so an outer launch sees the exit
                // dialog next.
                chooseJumpTypeDialog(true);

            }

        });

        rmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rmDialog.dismiss();
            }
        });
    }

    /**
     * Shows the WebView area and loads tempWebUrl. An address containing any of the three
     * filterUrl names goes through doCreateToken first, and mHandler then loads the SSO login
     * address. Any other address is loaded directly, but only if it contains "http:" or "https:".
     */
    private void showPdf365() {
        mFileUploadLayout.setVisibility(View.GONE);
        mFileUploadResultLayout.setVisibility(View.GONE);
        mWebViewLayout.setVisibility(View.VISIBLE);

        if (StringUtil.isNotEmpty(tempWebUrl)
                && (tempWebUrl.contains(filterUrl1) || tempWebUrl.contains(filterUrl2) || tempWebUrl
                .contains(filterUrl3))) {
            // 需要动态创建ticket
            doCreateToken();
        } else {
            try {
                if (!StringUtil.isNotEmpty(tempWebUrl)
                        || (!tempWebUrl.contains("http:") && !tempWebUrl.contains("https:"))) {
                    AppContext.getInstance().getToast()
                            .show(AppResource.getTypedString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                } else {
                    loadWebvieUrl(tempWebUrl);

                }

            } catch (Exception e) {
                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                AppContext.getInstance().getToast().show(AppResource.getTypedString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
            }
        }

    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE. If it is granted and every permission in
     * PermissionUtil.PERMISSIONS is held, it runs the main start-up: header, file type, file info,
     * then login, VIP query or upload. A denial that can still be explained shows a dialog whose
     * button asks again. Otherwise, a denial shows a dialog that opens this app's settings.
     */
    private void initRxPermission(final Intent intent) {
        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        rxPermissions.setLogging(false);
        rxPermissions.requestEach(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .subscribe(new Consumer<com.tbruyelle.rxpermissions2.Permission>() {
                    @Override
                    public void accept(com.tbruyelle.rxpermissions2.Permission permission) {
                        if (permission.granted) {
                            // If any other required permission is missing, nothing more happens
                            // and the screen stays with its header hidden.
                            if (PermissionUtil.getDeniedPermissions(mActivity).length == 0) {
                                if (EasyPermissions.hasPermissions(mActivity,
                                        PermissionUtil.PERMISSIONS)) {
                                    try {
                                        if (isShowHead) {
                                            head.setVisibility(View.VISIBLE);
                                        } else {
                                            head.setVisibility(View.GONE);
                                        }
                                        try {
                                            // A path from the FILE_PATH extra goes to
                                            // setImageIconAndUrl; otherwise the path is taken from
                                            // the launch intent.
                                            if (StringUtil.isEmpty(filePathStr)) {
                                                checkFileType(intent);
                                            } else {
                                                setImageIconAndUrl();
                                            }
                                            // A usable path makes webUrl the page to open later.
                                            // An empty path means an unsupported or missing file,
                                            // so the screen closes with the file type error; for
                                            // example, a ".txt" file shared by SEND ends here.
                                            if (StringUtil.isNotEmpty(filePathStr)) {
                                                tempWebUrl = webUrl;
                                            } else {
                                                AppContext.getInstance().getToast().show(
                                                        AppResource.getString("string_zaltero_file_type_error",
                                                                R.string.string_zaltero_file_type_error));
                                                finishActivity();
                                                return;
                                            }
                                        } catch (Exception e) {
                                            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                            e.printStackTrace();
                                            AppContext
                                                    .getInstance()
                                                    .getToast()
                                                    .show(AppResource.getTypedString(AppResource.R2.string, "fx_string_errpage",
                                                            R.string.fx_string_errpage));
                                        }
                                        initData();
                                        // A logged-out account goes to login, and a logged-in
                                        // account without VIP asks the server. A logged-in VIP
                                        // continues with the upload, or with the page when no file
                                        // is set.
                                        if (AppContext.getInstance().getAccount().isLoggedOut()) {
                                            jumpVipLogin();
                                        } else if (!AppContext.getInstance().getAccount().isLoggedOut()
                                                && !AppContext.getInstance().getAccount().isVip()) {
                                            doGetVipInfoTask();
                                        } else if (!AppContext.getInstance().getAccount().isLoggedOut() && AppContext.getInstance().getAccount().isVip()) {
                                            if (StringUtil.isEmpty(filePathStr)) {
                                                showPdf365();
                                            } else {
                                                doUploadFileTask();
                                            }
                                        }
                                    } catch (Exception e1) {
                                        // A failure here clears the cache, shows the error toast,
                                        // posts a CloseEvent and closes the screen.
                                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e1.getMessage());
                                        clearWebViewCache(mWebView);
                                        AppContext.getInstance().getToast()
                                                .show(AppResource.getTypedString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                                        try {
                                            EventBus.getDefault().post(new CloseEvent());
                                        } catch (Exception e2) {
                                            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e2.getMessage());
                                        }
                                        finishActivity();
                                    }
                                }
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            final CommonDialog rmDialog = new CommonDialog(mActivity);
                            rmDialog.setTitle(R.string.fx_string_power_check_title);
                            rmDialog.getMessageView().setText(R.string.fx_string_power_sd_check_apply);
                            rmDialog.getExtraView().setVisibility(View.GONE);
                            rmDialog.getCancelButton().setVisibility(View.GONE);
                            rmDialog.getOkButton().setText("允许");
                            rmDialog.getDialog().setCancelable(false);
                            rmDialog.show();
                            rmDialog.getOkButton().setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        rmDialog.dismiss();
                                        // Re-runs the whole request, so the user stays in this
                                        // loop until permission is granted or can no longer be
                                        // explained.
                                        initRxPermission(intent);

                                    }
                                });
                        } else {
                            final CommonDialog rmDialog = new CommonDialog(mActivity);
                            rmDialog.setTitle(R.string.fx_string_power_check_title);
                            rmDialog.getMessageView().setText(R.string.fx_string_power_sd_setting_apply);
                            rmDialog.getExtraView().setVisibility(View.GONE);
                            rmDialog.getCancelButton().setVisibility(View.GONE);
                            rmDialog.getOkButton().setText("设置");
                            rmDialog.getDialog().setCancelable(false);
                            rmDialog.show();
                            rmDialog.getOkButton().setOnClickListener(
                                new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    rmDialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Level 9 and above opens the app details screen for this
                                    // package. Level 8 and below uses the older settings
                                    // component, with the package name passed as an extra. Between
                                    // them the two tests cover every value.
                                    if (BuildInfo.sdkVersion >= 9) {
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package",
                                                mActivity.getPackageName(), null));
                                    } else if (BuildInfo.sdkVersion <= 8) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings",
                                                "com.android.settings.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName",
                                                mActivity.getPackageName());
                                    }
                                    mActivity.startActivity(intent);

                                }
                            });
                        }
                    }

                }, new Consumer<Throwable>() {

                    // Errors and completion of the permission stream are ignored.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }, new Action() {

                    @Override
                    public void run() {
                    }
                });

    }

    /**
     * overridePendingTransition is called right after finish, so the slide animation applies to
     * this exit.
     */
    public void finishActivity() {
        mActivity.finish();
        overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
    }

    /**
     * A VIP broadcast continues only if the account is VIP, and a not-VIP broadcast opens the exit
     * flow only if it is not. Delivery depends on the registration made in onCreate.
     */
    class Broadcasts extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("BROADCAST_ACTION_VIP".equals(action)) {
                if (AppContext.getInstance().getAccount().isVip()) {
                    if (StringUtil.isEmpty(filePathStr)) {
                        showPdf365();
                    } else {
                        doUploadFileTask();
                    }
                }
            } else if ("BROADCAST_ACTION_ISNOT_VIP".equals(action)) {
                if (!AppContext.getInstance().getAccount().isVip()) {
                    chooseJumpTypeDialog(true);
                }
            }
        }

    }

    /**
     * Opens the VIP page with its header shown, adding MD=adof for VIEW launches and MD=adsf
     * otherwise. The flow continues only if that screen returns result 7005 on request 7006.
     */
    private void jumpVipWebView() {
        Intent webView = new Intent(mActivity, WebViewVipActivity.class);
        if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {
            webView.putExtra(APPLICATION_URL, HttpUtil.getVipUrl() + "&MD=adof");
        } else {
            webView.putExtra(APPLICATION_URL, HttpUtil.getVipUrl() + "&MD=adsf");
        }
        webView.putExtra(APPLICATION_SHOW_HEAD, true);
        startActivityForResult(webView, 7006);
    }

    /**
     * Source 4 marks a VIEW launch and 5 any other. VipLoginActivity also receives the request
     * code as an extra.
     */
    private void jumpVipLogin() {
        if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {
            AppContext.getInstance().setLoginSource(4);
        } else {
            AppContext.getInstance().setLoginSource(5);
        }

        Intent vipLoginIntent = new Intent(mActivity,
                VipLoginActivity.class);
        vipLoginIntent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 7006);
        startActivityForResult(
                vipLoginIntent, 7006);
    }


    /**
     * Only the two page addresses are saved; the file path, upload state and token are not.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.log("pdf365word", "保存数据");
        outState.putString("tempWebUrl", tempWebUrl);
        outState.putString("webUrl", webUrl);
    }

    /**
     * Runs after onCreate, so saved addresses replace the ones onCreate read from the extras.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        AppLogger.log("pdf365word", "回复");
        if (savedInstanceState != null) {
            tempWebUrl = savedInstanceState.getString("tempWebUrl");
            webUrl = savedInstanceState.getString("webUrl");
        }
    }

    /**
     * Asks TaskManager for the "pdfio" VIP status. Codes 10000, 10001 and 10002 are handled like
     * ZALTERO_VIP_SUCCESS, ZALTERO_VIP_OVERTIME and ZALTERO_VIP_FAIL in mHandler.
     */
    private void doGetVipInfoTask() {
        Log.i("ssc_vip", "VIP会员鉴权中...");
        TaskManager.getInstance().getVipInfo(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {

                    case 10000: {
                        AppContext.getInstance().getAccount().setVip(true);
                        AppContext.getInstance().getAccount().setVipValidTime(vipValidTime);
                        AppContext.getInstance().getAccount().setSignOut(signOut);
                        if (AppContext.getInstance().getAccount().isVip()) {
                            if (StringUtil.isEmpty(filePathStr)) {
                                showPdf365();
                            } else {
                                doUploadFileTask();
                            }
                        } else {
                            jumpVipWebView();
                        }
                        break;
                    }
                    case 10001: {
                        AppContext.getInstance().getAccount().setVip(false);
                        AppContext.getInstance().getAccount().setVipValidTime(AppContext.getInstance().getContext().getResources()
                                .getString(R.string.string_zaltero_not_vip_tip));
                        jumpVipWebView();
                        break;
                    }
                    case 10002: {
                        jumpVipWebView();
                        break;
                    }
                }
            }
        }, "pdfio");

    }

    /**
     * Switches to the result panel with the upload title. Type 1 means a file over 100 MB, 2 an
     * upload error, 3 a network error with retry and 4 a missing file. Any other number switches
     * the panel but keeps the previous tip text.
     */
    private void showUploadResultTip(int type) {
        mFileUploadLayout.setVisibility(View.VISIBLE);
        mFileUploadingLayout.setVisibility(View.GONE);
        mWebViewLayout.setVisibility(View.GONE);
        mFileUploadResultLayout.setVisibility(View.VISIBLE);
        mLeftTv.setText(AppContext.getInstance().getContext().getString(R.string.fx_string_sp16_uploadfile_title));

        if (type == 1) {
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.GONE);
            mFileUploadTipTxt.setText(AppResource.getString("fx_string_sp16_uploadfile_over_100",
                    R.string.fx_string_sp16_uploadfile_over_100));
        } else if (type == 2) {
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.GONE);
            mFileUploadTipTxt.setText(AppResource.getString("fx_string_sp16_uploadfile_error0",
                    R.string.fx_string_sp16_uploadfile_error0));
        } else if (type == 3) {
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.VISIBLE);
            mFileUploadTipTxt.setText(AppResource.getString("fx_string_sp16_uploadfile_error1",
                    R.string.fx_string_sp16_uploadfile_error1));
        } else if (type == 4) {
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.GONE);
            mFileUploadTipTxt.setText(AppResource.getString("cloud_file_no_exist", R.string.cloud_file_no_exist));
        }
    }

    /**
     * Appends the URL-encoded agent to webUrl unless "agent=" is already present. For example,
     * "page" becomes "page?agent=ENC" and "page?MD=adof" becomes "page?MD=adof&agent=ENC". An
     * encoding failure leaves webUrl unchanged.
     */
    private void addAgent() {
        if (StringUtil.isNotEmpty(webUrl)) {
            if (webUrl == null || !webUrl.contains("?")) {// 问号不存在
                if (!webUrl.contains("agent=")) {
                    try {
                        String encodedAgent = URLEncoder.encode(AppContext.getInstance().getAgent(AppContext.getInstance().getContext()), "utf-8");
                        webUrl = webUrl + "?agent=" + encodedAgent;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {// 问号存在
                if (!webUrl.contains("agent=")) {
                    try {
                        String encodedAgent = URLEncoder.encode(AppContext.getInstance().getAgent(AppContext.getInstance().getContext()), "utf-8");
                        webUrl = webUrl + "&agent=" + encodedAgent;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
