/*
 * Hosts a web page that converts a PDF into images, after first settling which PDF to use,
 * checking storage permission and the user's login and VIP state, and uploading the file. onCreate
 * reads the launch extras and starts initRxPermission, which picks the file path and start URL and
 * then opens the login screen, runs doGetVipInfoTask, or goes straight to doUploadFileTask or
 * showPdf365. A finished upload stores its result in uploadSuccessStr and calls showPdf365, which
 * asks doCreateToken for a token on the service's own hosts. The reply lands on mHandler, which
 * wraps tempWebUrl in an SSO login URL and loads it through loadWebvieUrl. Page JavaScript calls
 * back through JsInterface, gated by the shared isJsFastClick flag, while back keys, dialogs and
 * broadcasts either lead to the exit dialog or resume the same flow.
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
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.common.AppConfig;
import com.ralderia.common.BaseActivity;
import com.ralderia.device.BuildInfo;
import com.ralderia.event.CloseEvent;
import com.ralderia.home.photo2pdf.utils.FileUtils;
import com.ralderia.module.connectpdf.account.VipLoginActivity;
import com.ralderia.permission.PermissionUtil;
import com.ralderia.task.TaskManager;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

public class Pdf365ImgActivity extends BaseActivity implements DownloadListener {

    /**
     * Message codes doCreateToken sends to mHandler. SUCCESS means tokenStr holds a usable token.
     * FAIL covers no network, request errors, cancellation, and replies that are empty, unparsable
     * or not 200.
     */
    private static final int CREATE_TOKEN_SUCCESS = 0;
    private static final int CREATE_TOKEN_FAIL = 1;

    /**
     * mHandler handles these the way doGetVipInfoTask's handler handles 10000, 10001 and 10002:
     * mark the user VIP and continue, mark the user not VIP and open the VIP web view, or only
     * open the VIP web view.
     */
    public static final int ZALTERO_VIP_SUCCESS = 5;
    public static final int ZALTERO_VIP_OVERTIME = 6;
    public static final int ZALTERO_VIP_FAIL = 7;

    /**
     * Header text. It shows the upload title during upload, the transfer title while the page
     * loads, and the page title once progress reaches 100.
     */
    TextView mLeftTv;

    private ProgressBar progressBar;
    private WebView mWebView;

    /**
     * Start URLs chosen by how the file arrived. checkFileType picks FOLDER for ACTION_VIEW and
     * SHARE for ACTION_SEND, and setImageIconAndUrl picks APP when the path came as an extra. Each
     * one overwrites the webUrl read from APPLICATION_URL.
     */
    private String OPEN_FILE_URL_FOLDER = "https://wap.docviewer.example/pdfio/PDF2JPG?MD=adof";
    private String OPEN_FILE_URL_SHARE = "https://wap.docviewer.example/pdfio/PDF2JPG?MD=adsf";
    private String OPEN_FILE_URL_APP = "https://wap.docviewer.example/pdfio/PDF2JPG?MD=ckdzhpp";
    /**
     * A string resource id, not text. It is turned into the transfer title wherever mLeftTv shows
     * it.
     */
    private int transferPdfStr = R.string.fx_string_pdf365_transfer_pdf_to_img;

    private Activity mActivity = this;
    private RelativeLayout mWebViewLayout;
    private LinearLayout mFileUploadLayout;
    private LinearLayout mFileUploadingLayout;
    private LinearLayout mFileUploadResultLayout;
    private TextView mFileUploadTipTxt;
    private TextView mFileUploadRetryTxt;
    private ProgressBar mUploadProgressBar;
    /**
     * Last title reported by onReceivedTitle. It is shown in mLeftTv only when progress hits 100.
     */
    private String webtitle = "";
    View head;

    /**
     * 全局启动传参
     */
    public static final String APPLICATION_URL = "UMENG_URL";
    /**
     * Intent extra keys read in onCreate. The head is shown or hidden from APPLICATION_SHOW_HEAD
     * only after permission is granted. APPLICATION_OUTEROPEN decides whether chooseJumpTypeDialog
     * shows a dialog or closes directly.
     */
    public static final String APPLICATION_SHOW_HEAD = "WEBVIEW_SHOW_HEAD";
    public static final String APPLICATION_FILE_PATH = "FILE_PATH";
    public static final String APPLICATION_OUTEROPEN = "isOuterOpen";
    private boolean isShowHead = true;
    /**
     * 全局url地址
     */
    private String webUrl = null;
    private ImageView mFileTypeImg;
    private TextView mFileNameTxt;
    private TextView mFileSizeTxt;

    /**
     * Created once from filePathStr on the first upload attempt and reused by every retry. A later
     * change to filePathStr does not change which file is uploaded.
     */
    private File uploadFile;
    private String fileNameStr;
    private String filePathStr;
    /**
     * Login ticket from the user info, sent as the tgt parameter. webviewRegistOrLogin also uses
     * an empty ticket to decide whether to send a VIP user to the login screen.
     */
    private String tgtStr;
    /**
     * Token taken from the obj field of the reply. It is only meaningful when mHandler receives
     * CREATE_TOKEN_SUCCESS.
     */
    private String tokenStr;
    /**
     * Most recent page URL. It starts as webUrl once a PDF is chosen and is updated while pages
     * load and before JS-driven navigation. It is saved across recreation and reloaded after file
     * choosing or a failed token request.
     */
    private String tempWebUrl = null;
    /**
     * The service's hosts. showPdf365 tests them as substrings of the whole URL, while
     * isTrustedHost compares them with the parsed host only.
     */
    private String filterUrl1 = "docviewer.example";
    private String filterUrl2 = "convertsite.example";
    private String filterUrl3 = "filestore.example";
    private String zalteroStr = "zaltero";
    private String zalteroNetStr = "zalteroNet";
    /**
     * Payload from a successful upload. The token handler appends it once as fileInfo and then
     * empties it, and failed uploads reset it to empty.
     */
    private String uploadSuccessStr;
    /**
     * When this is non-null, every exit path calls its a() method before the web view cache is
     * cleared.
     */
    private Callback.Cancelable xutilsPost;
    /**
     * Gate shared by all JsInterface methods. Every call, accepted or rejected, sets it. onResume,
     * onActivityResult, URL overrides, page errors and progress updates clear it, so a JS call
     * only runs if one of these has happened since the previous call.
     */
    private boolean isJsFastClick;
    /**
     * The launching intent, kept for its action. ACTION_VIEW or not later decides the login type
     * and which VIP URL variant is used.
     */
    Intent mIntent;

    /**
     * Transfer type passed to TaskManager with the file in doUploadFileTask.
     */
    private String fileTransferTypeStr = "PDF2JPG";
    private long exitTime = 0L;

    /**
     * Handles the two VIP actions registered in onCreate. A VIP broadcast resumes the flow only
     * for a logged-in user: it opens the page when no file path is known and uploads otherwise. A
     * not-VIP broadcast shows the exit dialog only for a logged-out user.
     */
    class Broadcasts extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("BROADCAST_ACTION_VIP".equals(action)) {
                if (AppContext.getInstance().getUserInfo().isLogin()) {
                    if (StringUtil.isEmpty(filePathStr)) {
                        //跳转pdf365界面
                        showPdf365();
                    } else {
                        doUploadFileTask();
                    }
                }
            } else if ("BROADCAST_ACTION_ISNOT_VIP".equals(action)) {
                if (!AppContext.getInstance().getUserInfo().isLogin()) {
                    chooseJumpTypeDialog(true);
                }
            }
        }
    }

    Broadcasts broadcast;
    IntentFilter intentFilter;

    /**
     * Request code for openFile's chooser, matched in onActivityResult to answer the page's file
     * callbacks.
     */
    private static final int FILECHOOSER_RESULTCODE = 31;

    /**
     * Pending chooser callbacks from the page. The single-Uri form comes from the openFileChooser
     * overloads and the array form from onShowFileChooser. Each is answered and then nulled in
     * onActivityResult so that a later chooser request can set it again.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;
    /**
     * One intent reused for every chooser. openFile adds the same category and type each time, so
     * after the first call the intent stays the same.
     */
    Intent contentPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);

    /**
     * Default true, which makes chooseJumpTypeDialog ask before leaving instead of closing at
     * once.
     */
    private boolean isOuterOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout._73000_pdf365img);
        PushAgent.getInstance(this).onAppStart();

        intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_VIP");
        intentFilter.addAction("BROADCAST_ACTION_ISNOT_VIP");
        broadcast = new Broadcasts();
        // Unregistered in onDestroy. The receiver reads filePathStr, which is only set further
        // down in this method.
        Pdf365ImgActivity.this.registerReceiver(broadcast, intentFilter);

        initView();
        initHead();
        try {
            mIntent = getIntent();
            // A missing extra counts as an outer open, so the exit dialog is used.
            isOuterOpen = mIntent.getBooleanExtra(APPLICATION_OUTEROPEN, true);
            webUrl = mIntent.getStringExtra(APPLICATION_URL);
            isShowHead = mIntent.getBooleanExtra(APPLICATION_SHOW_HEAD, true);
            filePathStr = mIntent.getStringExtra(APPLICATION_FILE_PATH);
            // Runs before initRxPermission consumes webUrl. If reading the extras throws, the
            // screen stays open with only an error toast and the permission flow never starts.
            addAgent();
            initRxPermission(mIntent);
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToast().show(AppResource.a(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
        }
    }

    /**
     * Clears the JS gate so page calls work again after coming back from login, the chooser or
     * another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isJsFastClick = false;
    }

    /**
     * Either shows a result tip, or switches to the upload panel and starts the upload on
     * TaskManager. Without network it shows tip 3, the only tip with the retry link, and that link
     * calls this method again.
     */
    private void doUploadFileTask() {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            showUploadResultTip(3);
        } else {
            mFileUploadRetryTxt.setVisibility(View.GONE);
            if (uploadFile == null) {
                uploadFile = new File(filePathStr);
            }

            // 100 * 1024 * 1024 = 104,857,600 bytes. A file of exactly that size is still
            // uploaded, while one byte more shows tip 1. A missing file falls through to tip 4.
            if (uploadFile.exists() && uploadFile.length() > 100 * 1024 * 1024) {
                showUploadResultTip(1);
            } else if (uploadFile.exists()) {
                mFileUploadLayout.setVisibility(View.VISIBLE);
                mFileUploadingLayout.setVisibility(View.VISIBLE);
                mWebViewLayout.setVisibility(View.GONE);
                mFileUploadResultLayout.setVisibility(View.GONE);
                mLeftTv.setText(AppContext.getInstance().getContext().getString(R.string.fx_string_sp16_uploadfile_title));
                // The handler is built on the calling UI thread, so results can change views
                // directly. Every final code resets the progress bar to 0. This matters because
                // the back key and the head button treat progress above 0 as an upload still
                // running.
                TaskManager.getInstance().execute(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            // msg.obj carries the upload result. showPdf365 then requests a token,
                            // and the token handler puts this value into the page URL.
                            case 10007:
                                uploadSuccessStr = (String) msg.obj;
                                mUploadProgressBar.setProgress(0);
                                showPdf365();
                                break;
                            // 10008 and 10009 both clear the result and show a tip, but only
                            // 10008's tip 3 offers retry. 10010 only clears.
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
                            // Progress update. With current 30,000 and total 120,000, the bar gets
                            // 100 * 30000 / 120000 = 25. Multiplying first keeps small fractions
                            // from rounding to 0, and a total of 0 is skipped so there is no
                            // division by zero.
                            case 10011:
                                Bundle firstBundle = msg.getData();
                                long current = firstBundle.getLong("current");
                                long total = firstBundle.getLong("total");
                                if (total != 0) {
                                    mUploadProgressBar.setProgress((int) (100 * current / total));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, uploadFile, fileTransferTypeStr);
            } else {
                showUploadResultTip(4);
            }
        }
    }

    /**
     * Sets filePathStr from an incoming VIEW or SEND intent when no path came as an extra. For a
     * PDF it also sets the icon, the title and the matching start URL. Other actions leave
     * filePathStr untouched, and initRxPermission then rejects the file.
     */
    private void checkFileType(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                String paths = null;
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    paths += uri.getPath();
                }
                System.out.print(paths);
            }
        }

        String action = intent.getAction();
        if (action != null && Intent.ACTION_VIEW.equals(action)) {
            filePathStr = AppFileUtil.getFilePathFromGaleryUri(this, intent);
            if (filePathStr != null && !"".equals(filePathStr)) {
                File file = new File(filePathStr);
                // A non-PDF file is copied into the external cache under its own name plus a
                // suffix from getMIME_MapTableNew for the intent's MIME type. filePathStr moves to
                // the copy only if the callback reports success. The .pdf check below judges
                // whatever path filePathStr holds at that point.
                if (file.exists() && !file.getName().toLowerCase().endsWith(".pdf")) {
                    final String newPath = AppContext.getInstance().getContext().getExternalCacheDir().getPath() + "/" + file.getName() + AppFileUtil.getMIME_MapTableNew(intent.getType());
                    FileUtils.copyFile(filePathStr, newPath, true, new ResultCallback<Object, Void, Void>() {
                        @Override
                        public void onResult(boolean success, Object object, Void unuseValue1, Void unuseValue2) {
                            if (success) {
                                filePathStr = newPath;
                            }
                        }
                    });
                }
            }
            if (filePathStr != null && !"".equals(filePathStr) && filePathStr.toLowerCase().endsWith(".pdf")) {
                mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_pdf);
                webUrl = OPEN_FILE_URL_FOLDER;
                mLeftTv.setText(AppContext.getInstance().getContext().getString(transferPdfStr));
            }
        } else if (action != null && Intent.ACTION_SEND.equals(action)) {
            // Shared files take their path from the SEND intent. Only a .pdf path sets the icon,
            // the title and OPEN_FILE_URL_SHARE.
            filePathStr = AppFileUtil.getFilePath(this, intent);
            if (filePathStr != null && !"".equals(filePathStr) && filePathStr.toLowerCase().endsWith(".pdf")) {
                mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_pdf);
                webUrl = OPEN_FILE_URL_SHARE;
                mLeftTv.setText(AppContext.getInstance().getContext().getString(transferPdfStr));
            }
        }
    }

    /**
     * Used when FILE_PATH was passed. A path ending in .pdf, in any case, selects
     * OPEN_FILE_URL_APP. Any other path changes nothing here and is rejected later in
     * initRxPermission.
     */
    private void setImageIconAndUrl() {
        if (filePathStr != null && !"".equals(filePathStr) && filePathStr.toLowerCase().endsWith(".pdf")) {
            mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_pdf);
            webUrl = OPEN_FILE_URL_APP;
            mLeftTv.setText(AppContext.getInstance().getContext().getString(transferPdfStr));
        }
    }

    /**
     * Returns the text between the last '/' and the last '.': "/sdcard/docs/report.v2.pdf" gives
     * "report.v2". A path with no dot, or with a dot only in a folder name such as "/a.b/file",
     * makes substring throw, and the catch returns an empty string.
     */
    private String getFileName() {
        String fileNameStr = "";
        try {
            if (StringUtil.isNotEmpty(filePathStr)) {
                fileNameStr = filePathStr.substring(filePathStr.lastIndexOf("/") + 1, filePathStr.lastIndexOf("."));
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            fileNameStr = "";
        }
        return fileNameStr;
    }

    private String getFilePath() {
        return filePathStr;
    }

    /**
     * Returns the size formatted by AppFileUtil.getFormatSize, or "0" when the file is missing or
     * the path is null. new File(null) throws, and the catch handles it.
     */
    private String getFileSize() {
        String fileSizeStr = "0";
        try {
            File file = new File(filePathStr);
            if (file.exists()) {
                fileSizeStr = AppFileUtil.getFormatSize(file.length());
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            fileSizeStr = "0";
        }
        return fileSizeStr;
    }

    /**
     * 获取token
     */
    private void doCreateToken() {
        // Each branch ends by sending CREATE_TOKEN_SUCCESS or CREATE_TOKEN_FAIL to mHandler, so
        // the page loads either with or without a token. With no network it fails at once;
        // otherwise the request is issued from a new thread and the callbacks post the result.
        try {
            if (AppContext.getInstance().isNetworkAvailable()) {
                tgtStr = "";
                // Read on the calling thread. The request below captures it.
                tgtStr = AppContext.getInstance().getUserInfo().getTgt();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            RequestParams params = HttpUtil.createRequestParams(AppConfig.getValue("url_protocol") + "://" + AppConfig.getValue("url_sso") + "/" + AppConfig.getValue("url_application_webview_notlogin"));
                            params.addParameter("tgt", (Object) tgtStr);
                            params.a(6000);
                            x.http().a(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        if (StringUtil.isNotEmpty(result)) {
                                            // The reply must be a JSON object with an int ret and
                                            // a string obj, and success needs ret 200 and a
                                            // non-empty obj. A missing key, a non-object reply or
                                            // a parse error throws here and is reported as
                                            // CREATE_TOKEN_FAIL.
                                            JSONObject rootJson = (JSONObject) new JSONTokener(result).nextValue();
                                            int retInt = rootJson.getInt("ret");
                                            tokenStr = rootJson.getString("obj");
                                            if (retInt == 200 && StringUtil.isNotEmpty(tokenStr)) {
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
        mFileUploadRetryTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    @Override
    public void initHead() {
        head = findViewById(R.id.activity_webview_head_ll);
        head.setVisibility(View.GONE);
        RelativeLayout head_whole_rl = (RelativeLayout) head.findViewById(R.id.common_head_whole_rl);
        LinearLayout title_whole_rl = (LinearLayout)head.findViewById(R.id.common_head_right_ll);
        title_whole_rl.setVisibility(View.GONE);
        TextView textView = (TextView) head.findViewById(R.id.common_head_center_title);
        textView.setVisibility(View.GONE);
        ImageButton common_head_left_btn = (ImageButton) head.findViewById(R.id.common_head_left_btn);
        common_head_left_btn.setImageDrawable(AppContext.getInstance().getContext().getResources().getDrawable(R.drawable._30500_rd_sg_back_selector));
        common_head_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    @Override
    public void initData() {
        mFileNameTxt.setText(getFileName());
        mFileSizeTxt.setText(getFileSize());
    }

    /**
     * Configures the web view, attaches the download listener, the AndroidWebView JS bridge and
     * both clients, then loads url. This runs on every load, so each call installs a new
     * JsInterface and new clients.
     */
    private void loadWebvieUrl(String url) {
        WebSettings webSetting = mWebView.getSettings();

        // 支持javascript
        webSetting.setJavaScriptEnabled(true);

        // The database path and the app cache share one folder under the app's files directory.
        String webCachePath = getFilesDir().getAbsolutePath() + "/webcache";
        mWebView.getSettings().setDatabasePath(webCachePath);
        mWebView.getSettings().setAppCachePath(webCachePath);
        mWebView.getSettings().setAppCacheEnabled(true);

        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);  //支持缩放
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(true);
        webSetting.setAllowFileAccess(true);// 设置允许访问文件数据
        webSetting.setBuiltInZoomControls(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);

        mWebView.setDownloadListener(this);

        //参数分别为对外提供调用的类、类名
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");

        mWebView.setWebViewClient(new WebViewClient() {

            // Decides which URLs leave the web view, and every call clears the JS gate. URLs with
            // the first pay prefix always return true, even when no app opens them. The two
            // contains() matches return true on launch and false on failure, so the web view then
            // tries them itself. parseScheme matches go through Intent.parseUri, and everything
            // else returns false and loads in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                isJsFastClick = false;
                boolean isParseScheme = true;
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
                }

                if (url.contains("alipays://platformapi")) {
                    try {
                        Intent intent;
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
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
                        Intent intent;
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("请检查QQ是否安装登录");
                    }
                    return false;
                }

                isParseScheme = parseScheme(url);

                if (isParseScheme) {
                    try {
                        // The URL is parsed as an intent: URI. Adding BROWSABLE and clearing the
                        // component and selector means it can only resolve to activities that
                        // accept browsable links, never to a component named inside the URL.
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
                }

                return false;
            }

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

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isJsFastClick = false;
                progressBar.setVisibility(View.GONE);
                mWebView.getSettings().setJavaScriptEnabled(true);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                isJsFastClick = false;
                handler.cancel();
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
                    if (StringUtil.isNotEmpty(mWebView.getUrl())) {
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

            // The three openFileChooser forms are older entry points. Each stores the single-Uri
            // callback and opens the same picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mFileUploadCallbackFirst = uploadMsg;
                openFile();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mFileUploadCallbackFirst = uploadMsg;
                openFile();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                mFileUploadCallbackFirst = uploadMsg;
                openFile();
            }

            // Returning true tells the web view this activity will answer filePathCallback, which
            // happens in onActivityResultAboveL.
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                mFileUploadCallbackSecond = filePathCallback;
                openFile();
                return true;
            }
        });
        // The file path goes to the page in a second javascript: load issued right after the
        // first. A null filePathStr reaches the page as the text null.
        mWebView.loadUrl(url);
        // 转义路径中的引号和反斜杠，避免破坏注入的脚本
        String escapedPath = filePathStr == null ? null : filePathStr.replace("\\", "\\\\").replace("'", "\\'");
        mWebView.loadUrl("javascript:sendFilePath('" + escapedPath + "')");
    }

    /**
     * Opens a system chooser for any openable file type. The answer comes back through
     * onActivityResult with FILECHOOSER_RESULTCODE.
     */
    private void openFile() {
        contentPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentPickerIntent.setType("*/*");
        String fromFile = "File Browser";
        startActivityForResult(Intent.createChooser(contentPickerIntent, fromFile), FILECHOOSER_RESULTCODE);
    }

    /**
     * 监听返回按钮
     */
    @Override
    public void onBackPressed() {
        // Leaves the screen when the web view has no history or is already on webUrl. Otherwise it
        // goes back one page.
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
        super.onDestroy();
        try {
            // Undoes the registration from onCreate and releases the web view. Any failure, such
            // as unregistering a receiver twice, is only logged.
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
     * 监听返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every back key press by returning true, so the exit decision is made here. With
        // web history, it shows the exit dialog when webUrl is empty or already showing, and
        // otherwise goes back one page. Without history, it shows the upload-exit dialog while
        // progress is above 0, and otherwise the exit dialog. Other keys get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            if (StringUtil.isEmpty(webUrl)) {
                chooseJumpTypeDialog(true);
            } else {
                if (mWebView.getUrl().equals(webUrl)) {
                    chooseJumpTypeDialog(true);
                } else {
                    mWebView.goBack();
                }
            }
        } else if (mUploadProgressBar.getProgress() > 0) {
            showUploadExitDialog();
        } else {
            chooseJumpTypeDialog(true);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Three cases. The login or VIP screen (request 7006) returning 7005 resumes the flow the
        // same way a VIP broadcast does. The chooser answers whichever file callback is pending.
        // Any other result, including 7006 with another result code, reloads tempWebUrl and
        // answers a pending callback with null so the page is not left waiting. An exception shows
        // a toast and reloads tempWebUrl.
        isJsFastClick = false;
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            if (requestCode == 7006 && resultCode == 7005) {
                if (StringUtil.isEmpty(filePathStr)) {
                    showPdf365();
                } else {
                    doUploadFileTask();
                }
            } else if (requestCode == FILECHOOSER_RESULTCODE) {
                if (mFileUploadCallbackFirst == null && mFileUploadCallbackSecond == null) {
                    AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                    mWebView.loadUrl(tempWebUrl);
                } else {
                    // Single result: null when the chooser was cancelled or no intent came back.
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    if (mFileUploadCallbackSecond != null) {
                        onActivityResultAboveL(requestCode, resultCode, intent);
                    } else if (mFileUploadCallbackFirst != null) {
                        mFileUploadCallbackFirst.onReceiveValue(result);
                        // Nulled after use so that the next chooser request sets a new callback.
                        mFileUploadCallbackFirst = null;
                    } else if (mFileUploadCallbackFirst == null && mFileUploadCallbackFirst == null) {
                        AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                        mWebView.loadUrl(tempWebUrl);
                    }
                }
            } else {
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
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
            mWebView.loadUrl(tempWebUrl);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        try {
            if (requestCode == FILECHOOSER_RESULTCODE && mFileUploadCallbackSecond != null) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == FILECHOOSER_RESULTCODE) {
                        if (intent == null) {
                            AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                            mWebView.loadUrl(tempWebUrl);
                        } else {
                            String dataString = intent.getDataString();
                            ClipData clipData = intent.getClipData();
                            if (clipData != null) {
                                results = new Uri[clipData.getItemCount()];
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    results[i] = item.getUri();
                                }
                            }

                            if (dataString != null) {
                                results = new Uri[]{Uri.parse(dataString)};
                            }
                        }
                    }
                }
                mFileUploadCallbackSecond.onReceiveValue(results);
                mFileUploadCallbackSecond = null;
            } else if (requestCode != FILECHOOSER_RESULTCODE && mFileUploadCallbackSecond == null) {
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

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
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

    /**
     * True only when the parsed host equals one of the three filterUrl hosts or ends with a dot
     * followed by one of them. a.docviewer.example and docviewer.example pass, but
     * xdocviewer.example fails. A URL without a host, such as a javascript: or data: URL, returns
     * false.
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
     * Bridge that pages reach as AndroidWebView. Each method first checks ClickUtil.isFastClick
     * and isJsFastClick. A call that fails the check still sets isJsFastClick, so repeated calls
     * stay blocked until one of the resets listed on that field happens. View work is posted to
     * mWebView instead of being done on the calling thread.
     */
    public class JsInterface {
        public Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        /**
         * 提供一个的方法供JS调用
         * 以下两个关闭界面的区别：
         * closeWebView为退出pdf365相关界面
         * closeCurrentWebView为退出当前webview界面
         */
        //关闭
        @JavascriptInterface
        public void closeWebView(String data) {

            // Always ends in chooseJumpTypeDialog, whatever page is showing. data is not read.
            if (!ClickUtil.isFastClick() && !isJsFastClick) {
                isJsFastClick = true;
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        chooseJumpTypeDialog(true);
                    }
                });
            } else {
                isJsFastClick = true;
            }
        }

        //关闭
        @JavascriptInterface
        public void closeCurrentWebView(String data) {

            if (!ClickUtil.isFastClick() && !isJsFastClick) {
                isJsFastClick = true;
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Goes back one page unless the current page is webUrl; in that case it
                        // asks to leave, as the back key does.
                        if (mWebView.getUrl().equals(webUrl)) {
                            chooseJumpTypeDialog(true);
                        } else {
                            mWebView.goBack();
                        }
                    }
                });
            } else {
                isJsFastClick = true;
            }
        }

        @JavascriptInterface
        public String webviewRegistOrLogin(String str) {
            // This local shadows the tokenStr field, so the SSO token is never what this method
            // returns.
            String tokenStr = null;
            if (!ClickUtil.isFastClick() && !isJsFastClick) {
                isJsFastClick = true;
                if (StringUtil.isNotEmpty((AppContext.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null)))) {
                    tokenStr = zalteroStr;
                } else {
                    try {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (StringUtil.isNotEmpty(mWebView.getUrl())) {
                                    tempWebUrl = mWebView.getUrl();
                                }
                                // Checked again on the UI thread. If a token is stored by now,
                                // nothing more happens.
                                if (!StringUtil.isNotEmpty((AppContext.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null)))) {
                                    try {
                                        // PDF365--->隐士登录
                                        tgtStr = AppContext.getInstance().getUserInfo().getTgt();
                                        // Up to four reads of the ticket, for i from 0 to 3, with
                                        // 300 ms between them; this holds the running thread for
                                        // at most 1.2 s. The first non-empty ticket starts
                                        // doCreateToken.
                                        for (int i = 0; i <= 3; i++) {
                                            if (StringUtil.isNotEmpty(tgtStr)) {
                                                doCreateToken();
                                                break;
                                            } else {
                                                tgtStr = AppContext.getInstance().getUserInfo().getTgt();
                                                Thread.sleep(300);
                                            }
                                        }
                                    } catch (Exception e) {
                                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                    }
                                    // Still no ticket. Only a VIP user is sent to
                                    // VipLoginActivity, with login type 4 for ACTION_VIEW launches
                                    // and 5 otherwise. The 7006 result then resumes the flow in
                                    // onActivityResult.
                                    if (StringUtil.isEmpty(tgtStr)) {
                                        //PDF365--->引导用户到登录页
                                        if (AppContext.getInstance().getUserInfo().isVip()) {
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
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        // The same steps run directly on this thread when posting to the web view
                        // throws.
                        try {
                            // PDF365--->隐士登录
                            tgtStr = AppContext.getInstance().getUserInfo().getTgt();
                            for (int i = 0; i <= 3; i++) {
                                if (StringUtil.isNotEmpty(tgtStr)) {
                                    doCreateToken();
                                    break;
                                } else {
                                    tgtStr = AppContext.getInstance().getUserInfo().getTgt();
                                    Thread.sleep(300);
                                }
                            }
                        } catch (Exception e1) {
                            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e1.getMessage());
                        }
                        if (StringUtil.isEmpty(tgtStr)) {
                            //PDF365--->引导用户到登录页
                            if (AppContext.getInstance().getUserInfo().isVip()) {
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
                    tokenStr = zalteroNetStr;
                }
            } else {
                isJsFastClick = true;
            }
            return tokenStr;
        }

        //退出登录
        @JavascriptInterface
        public void webviewLogOut(final String url) {
            if (!ClickUtil.isFastClick() && !isJsFastClick) {
                isJsFastClick = true;
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a page of this screen's own hosts may log the user out and load a URL.
                        if (mWebView.getUrl() == null || !isTrustedHost(mWebView.getUrl())) {
                            return;
                        }
                        // Logs the user out before loading url, and keeps the page that made the
                        // request as tempWebUrl for later reloads.
                        AppContext.getInstance().getUserInfo().logout();
                        if (StringUtil.isNotEmpty(mWebView.getUrl())) {
                            tempWebUrl = mWebView.getUrl();
                        }
                        mWebView.loadUrl(url);
                    }
                });
            } else {
                isJsFastClick = true;
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the two URLs saved in onSaveInstanceState, so back handling and reloads use the
        // same pages after recreation.
        AppLogger.log("pdf365word", "回复");
        if (savedInstanceState != null) {
            tempWebUrl = savedInstanceState.getString("tempWebUrl");
            webUrl = savedInstanceState.getString("webUrl");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.log("pdf365word", "保存数据");
        // Both values may be null, for example before a PDF was chosen. The restore side then
        // stores null.
        outState.putString("tempWebUrl", tempWebUrl);
        outState.putString("webUrl", webUrl);
    }

    public boolean parseScheme(String url) {
        boolean isSuc = true;
        try {
            if (url.contains("platformapi/startapp") || ((Build.VERSION.SDK_INT > Build.VERSION_CODES.M) && (url.contains("platformapi") && url.contains("startapp")))) {
                isSuc = true;
            } else {
                isSuc = false;
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            isSuc = false;
        }
        return isSuc;
    }

    /**
     * Ends the screen. When isOuterOpen is set (the default), a dialog offers exit, which finishes
     * every activity through AppMain, or stay, which opens PermissionActivity by class name in a
     * new task and closes this one. Otherwise the screen closes directly and posts CloseEvent to
     * other EventBus subscribers. Each path first calls xutilsPost.a() when it is set and clears
     * the web view cache.
     */
    private void chooseJumpTypeDialog(boolean pd) {
        // True only for a logged-in user who is not VIP, so only that user can dismiss the dialog
        // without choosing.
        boolean isVip = (AppContext.getInstance().getUserInfo().isLogin() && !AppContext.getInstance().getUserInfo().isVip()) ? true : false;
        if (isOuterOpen) {
            final CommonDialog rmDialog = new CommonDialog(this);
            rmDialog.setTitle(R.string.fx_string_information);
            rmDialog.setup();
            rmDialog.getMessageView().setText(R.string.fx_string_pdf365_transfer_exit);
            rmDialog.getConfirmButton().setText(R.string.fx_string_pdf365_transfer_exit_exit);
            rmDialog.getConfirmButton().setTextColor(AppResource.d("ui_color_blue_ff19b5fe", R.color.ui_color_blue_ff19b5fe));
            rmDialog.getCancelButton().setTextColor(AppResource.d("ui_color_blue_ff19b5fe", R.color.ui_color_blue_ff19b5fe));
            rmDialog.getMessageView().setGravity(Gravity.CENTER_HORIZONTAL);
            rmDialog.getCancelButton().setText(R.string.fx_string_pdf365_transfer_exit_stay);
            rmDialog.getExtraButton().setVisibility(View.GONE);
            rmDialog.getDialog().setCancelable(isVip);
            rmDialog.show();
            rmDialog.getConfirmButton().setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rmDialog.dismiss();
                    if (xutilsPost != null) {
                        xutilsPost.a();
                    }
                    clearWebViewCache(mWebView);
                    AppMain.instance.finishAllActivities();
                    finishActivity();
                }
            });
            rmDialog.getCancelButton().setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (xutilsPost != null) {
                        xutilsPost.a();
                    }
                    rmDialog.dismiss();
                    clearWebViewCache(mWebView);
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(getPackageName(), "com.ralderia.home.imp.PermissionActivity"));
                    intent.setAction(Intent.ACTION_VIEW);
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
            EventBus.getDefault().post(new CloseEvent());
            finishActivity();
        }
    }

    /**
     * Confirmation that cannot be dismissed, shown while an upload has progress. Confirm cancels
     * the current TaskManager task, posts CloseEvent and then still goes through
     * chooseJumpTypeDialog. Cancel only dismisses, and the upload keeps running.
     */
    private void showUploadExitDialog() {
        final CommonDialog rmDialog = new CommonDialog(this);
        rmDialog.setTitle(R.string.fx_string_information);
        rmDialog.getMessageView().setText(R.string.fx_string_pdf365_transfer_fileupload_exit);
        rmDialog.getExtraButton().setVisibility(View.GONE);
        rmDialog.getDialog().setCancelable(false);
        rmDialog.show();
        rmDialog.getConfirmButton().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (xutilsPost != null) {
                    xutilsPost.a();
                }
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
                chooseJumpTypeDialog(true);
            }
        });
        rmDialog.getCancelButton().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rmDialog.dismiss();
            }
        });
    }

    /**
     * Shows the web layout and chooses how to load tempWebUrl. A URL containing any filterUrl
     * string goes through doCreateToken and mHandler for SSO. Any other URL containing http: or
     * https: loads directly, and an empty or other value only shows the error toast.
     */
    private void showPdf365() {
        mFileUploadLayout.setVisibility(View.GONE);
        mFileUploadResultLayout.setVisibility(View.GONE);
        mWebViewLayout.setVisibility(View.VISIBLE);
        mLeftTv.setText(AppContext.getInstance().getContext().getString(transferPdfStr));
        //判断并设置URL地址
        if (StringUtil.isNotEmpty(tempWebUrl)) {
            // Substring match on the whole URL, so a filter host that appears only in the query
            // string also takes the token path.
            if (tempWebUrl != null && (tempWebUrl.contains(filterUrl1) || tempWebUrl.contains(filterUrl2) || tempWebUrl.contains(filterUrl3))) {
                doCreateToken();
            } else {
                try {
                    if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
                        loadWebvieUrl(tempWebUrl);
                    } else {
                        AppContext.getInstance().getToast().show(AppResource.a(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    }
                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    AppContext.getInstance().getToast().show(AppResource.a(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                }
            }
        } else {
            AppContext.getInstance().getToast().show(AppResource.a(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
        }
    }

    /**
     * Start of the flow after onCreate. It requests WRITE_EXTERNAL_STORAGE. When that is granted
     * and PermissionUtil and EasyPermissions report every required permission granted, it resolves
     * the PDF, fills in the file info and branches on VIP and login state. A grant while other
     * required permissions are still denied does nothing, and errors and completion of the request
     * stream are ignored.
     */
    private void initRxPermission(final Intent intent) {
        // 权限
        final com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(mActivity);
        rxPermissions.setLogging(false);
        rxPermissions.requestEach(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).subscribe(new Consumer<com.tbruyelle.rxpermissions2.Permission>() {
            @Override
            public void accept(com.tbruyelle.rxpermissions2.Permission permission) {
                if (permission.granted) {
                    if (PermissionUtil.getDeniedPermissions(mActivity).length == 0
                            && EasyPermissions.hasPermissions(mActivity,
                            PermissionUtil.requiredPermissions)) {
                        try {
                            // 加载数据
                            if (isShowHead) {
                                head.setVisibility(View.VISIBLE);
                            } else {
                                head.setVisibility(View.GONE);
                            }
                            try {
                                // A FILE_PATH extra wins. Otherwise the path comes from the
                                // launching intent's action and data.
                                if (StringUtil.isEmpty(filePathStr)) {
                                    checkFileType(intent);
                                } else {
                                    setImageIconAndUrl();
                                }
                                // Only a .pdf path goes on, and tempWebUrl starts as the chosen
                                // webUrl. Anything else closes the screen with a file type toast.
                                if (StringUtil.isNotEmpty(filePathStr) && filePathStr.toLowerCase().endsWith(".pdf")) {
                                    tempWebUrl = webUrl;
                                } else {
                                    AppContext.getInstance().getToast().show(AppResource.a("string_zaltero_file_type_error", R.string.string_zaltero_file_type_error));
                                    finishActivity();
                                    return;
                                }
                            } catch (Exception e) {
                                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                e.printStackTrace();
                                AppContext.getInstance().getToast().show(AppResource.a(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                            }

                            initData();
                            // VIP users go to VipLoginActivity first. Logged-out non-VIP users are
                            // checked by doGetVipInfoTask. Logged-in non-VIP users go straight to
                            // the upload, or to the page when no path is known.
                            if (AppContext.getInstance().getUserInfo().isVip()) {
                                jumpVipLogin();
                            } else if (!AppContext.getInstance().getUserInfo().isVip() && !AppContext.getInstance().getUserInfo().isLogin()) {
                                doGetVipInfoTask();
                            } else if (!AppContext.getInstance().getUserInfo().isVip() && AppContext.getInstance().getUserInfo().isLogin()) {
                                if (StringUtil.isEmpty(filePathStr)) {
                                    showPdf365();
                                } else {
                                    doUploadFileTask();
                                }
                            }
                        } catch (Exception e) {
                            // Any failure in this flow closes the screen and notifies EventBus
                            // subscribers with CloseEvent.
                            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                            clearWebViewCache(mWebView);
                            AppContext.getInstance().getToast().show(AppResource.a(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                            try {
                                EventBus.getDefault().post(new CloseEvent());
                            } catch (Exception e_e) {
                                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e_e.getMessage());
                            }
                            finishActivity();
                        }
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Denied, but asking again is still allowed. The dialog cannot be dismissed,
                    // and its only button requests the permission again through a recursive call.
                    final CommonDialog rmDialog = new CommonDialog(mActivity);
                    rmDialog.setTitle(R.string.fx_string_power_check_title);
                    rmDialog.getMessageView().setText(R.string.fx_string_power_sd_check_apply);
                    rmDialog.getExtraButton().setVisibility(View.GONE);
                    rmDialog.getCancelButton().setVisibility(View.GONE);
                    rmDialog.getConfirmButton().setText("允许");
                    rmDialog.getDialog().setCancelable(false);
                    rmDialog.show();
                    rmDialog.getConfirmButton().setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rmDialog.dismiss();
                            initRxPermission(intent);
                        }
                    });
                } else {
                    // Denied for good. The only button opens this app's settings page, and
                    // BuildInfo.sdkVersion 8 or lower uses the older settings activity by class
                    // name. This screen stays open behind it.
                    final CommonDialog rmDialog = new CommonDialog(mActivity);
                    rmDialog.setTitle(R.string.fx_string_power_check_title);
                    rmDialog.getMessageView().setText(R.string.fx_string_power_sd_setting_apply);
                    rmDialog.getExtraButton().setVisibility(View.GONE);
                    rmDialog.getCancelButton().setVisibility(View.GONE);
                    rmDialog.getConfirmButton().setText("设置");
                    rmDialog.getDialog().setCancelable(false);
                    rmDialog.show();
                    rmDialog.getConfirmButton().setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rmDialog.dismiss();
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (BuildInfo.sdkVersion >= 9) {
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                                intent.setData(uri);
                            } else if (BuildInfo.sdkVersion <= 8) {
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName", mActivity.getPackageName());
                            }
                            mActivity.startActivity(intent);
                        }
                    });
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        }, new Action() {
            @Override
            public void run() {

            }
        });
    }

    public void finishActivity() {
        // overridePendingTransition is called right after finish so the slide-right animation
        // applies to this exit.
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
    }

    /**
     * vip编辑版跳转
     */
    private void jumpVipWebView() {
        // Opens WebViewVipActivity on HttpUtil's base URL with MD=adof for ACTION_VIEW launches
        // and MD=adsf otherwise. Request code 7006 means a 7005 result resumes the flow in
        // onActivityResult.
        Intent remindintent = new Intent(mActivity, WebViewVipActivity.class);
        if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {
            remindintent.putExtra(APPLICATION_URL, HttpUtil.getBaseUrl() + "&MD=adof");
        } else {
            remindintent.putExtra(APPLICATION_URL, HttpUtil.getBaseUrl() + "&MD=adsf");
        }
        remindintent.putExtra(APPLICATION_SHOW_HEAD, true);
        startActivityForResult(remindintent, 7006);
    }

    /**
     * vip登录跳转
     */
    private void jumpVipLogin() {
        // Sets login type 4 for ACTION_VIEW launches and 5 otherwise, before opening
        // VipLoginActivity with request code 7006. The extra repeats the same code.
        if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {
            AppContext.getInstance().setLoginType(4);
        } else {
            AppContext.getInstance().setLoginType(5);
        }
        Intent remindintent = new Intent(mActivity, VipLoginActivity.class);
        remindintent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 7006);
        startActivityForResult(remindintent, 7006);
    }

    /**
     * Created with the activity on the UI thread, so messages from the token thread are handled
     * here and can change views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CREATE_TOKEN_SUCCESS:
                    try {
                        if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
                            String serviceUrl = "https://sso.docviewer.example/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl, "utf-8");
                            if (StringUtil.isNotEmpty(uploadSuccessStr)) {
                                if (tempWebUrl != null && tempWebUrl.contains("?")) {
                                    // A tempWebUrl that already contains service= is not loaded
                                    // again. In either case the upload result is cleared so it is
                                    // sent only once, and break skips the plain load below.
                                    if (!tempWebUrl.contains("service=")) {
                                        loadWebvieUrl("https://sso.docviewer.example/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl + "&agent=" + AppContext.getInstance().getAgent(AppContext.getInstance().getContext()) + "&fileInfo=" + uploadSuccessStr
                                                + "&usrId=" + AppContext.getInstance().getUserInfo().getUserId(), "utf-8"));
                                    }
                                    uploadSuccessStr = "";
                                    break;
                                } else {
                                    if (!tempWebUrl.contains("service=")) {
                                        loadWebvieUrl("https://sso.docviewer.example/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl + "?agent=" + AppContext.getInstance().getAgent(AppContext.getInstance().getContext()) + "&fileInfo=" + uploadSuccessStr
                                                + "&usrId=" + AppContext.getInstance().getUserInfo().getUserId(), "utf-8"));
                                    }
                                    uploadSuccessStr = "";
                                    break;
                                }
                            }
                            // Plain SSO load, reached only when no upload result is pending.
                            loadWebvieUrl("https://sso.docviewer.example/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl, "utf-8"));
                        } else {
                            AppContext.getInstance().getToast().show(AppResource.a(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                        }
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        AppContext.getInstance().getToast().show(AppResource.a(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    }
                    break;
                case CREATE_TOKEN_FAIL:
                    try {
                        // Without a token, it loads tempWebUrl directly when the URL contains
                        // http: or https:.
                        if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
                            loadWebvieUrl(tempWebUrl);
                        } else {
                            AppContext.getInstance().getToast().show(AppResource.a(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                        }
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        AppContext.getInstance().getToast().show(AppResource.a(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    }
                    break;
                case ZALTERO_VIP_SUCCESS:
                    // Stores vipValidTime and signOut as they are at this moment.
                    AppContext.getInstance().getUserInfo().setVip(true);
                    AppContext.getInstance().getUserInfo().setVipValidTime(vipValidTime);
                    AppContext.getInstance().getUserInfo().setSignOut(signOut);
                    if (AppContext.getInstance().getUserInfo().isLogin()) {
                        if (StringUtil.isEmpty(filePathStr)) {
                            //跳转pdf365界面
                            showPdf365();
                        } else {
                            doUploadFileTask();
                        }
                    } else {
                        //跳转vip登录编辑版界面
                        jumpVipWebView();
                    }
                    break;
                case ZALTERO_VIP_OVERTIME:
                    // The not-VIP tip string is stored as the valid time before the VIP web view
                    // opens.
                    AppContext.getInstance().getUserInfo().setVip(false);
                    AppContext.getInstance().getUserInfo().setVipValidTime(AppContext.getInstance().getContext().getResources().getString(R.string.string_zaltero_not_vip_tip));
                    jumpVipWebView();
                    break;
                case ZALTERO_VIP_FAIL:
                    //跳转vip登录编辑版界面
                    jumpVipWebView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Values stored in the user info when a VIP check succeeds; both handlers read them.
     */
    private String vipValidTime = "";
    private boolean signOut = false;

    /**
     * Runs the VIP check on TaskManager with the argument "pdfio" and reacts on the UI thread.
     * 10000 marks the user VIP and continues: page or upload when logged in, the VIP web view
     * otherwise. 10001 marks the user not VIP, with the not-VIP tip as valid time, and opens the
     * VIP web view. 10002 only opens it.
     */
    private void doGetVipInfoTask() {
        Log.i("ssc_vip", "VIP会员鉴权中...");
        TaskManager.getInstance().execute(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10000:
                        AppContext.getInstance().getUserInfo().setVip(true);
                        AppContext.getInstance().getUserInfo().setVipValidTime(vipValidTime);
                        AppContext.getInstance().getUserInfo().setSignOut(signOut);
                        if (AppContext.getInstance().getUserInfo().isLogin()) {
                            if (StringUtil.isEmpty(filePathStr)) {
                                //跳转pdf365界面
                                showPdf365();
                            } else {
                                doUploadFileTask();
                            }
                        } else {
                            //跳转vip登录编辑版界面
                            jumpVipWebView();
                        }
                        break;
                    case 10001:
                        AppContext.getInstance().getUserInfo().setVip(false);
                        AppContext.getInstance().getUserInfo().setVipValidTime(AppContext.getInstance().getContext().getResources().getString(R.string.string_zaltero_not_vip_tip));
                        jumpVipWebView();
                        break;
                    case 10002:
                        //跳转vip登录编辑版界面
                        jumpVipWebView();
                        break;
                    default:
                        break;
                }
            }
        }, "pdfio");
    }

    /**
     * Switches to the result panel with one of four tips: 1 file over the size limit, 2 upload
     * error, 3 network error with the retry link, 4 file missing. Any other index shows the panel
     * and leaves the tip as it was.
     */
    private void showUploadResultTip(int index) {
        mFileUploadLayout.setVisibility(View.VISIBLE);
        mFileUploadingLayout.setVisibility(View.GONE);
        mWebViewLayout.setVisibility(View.GONE);
        mFileUploadResultLayout.setVisibility(View.VISIBLE);
        mLeftTv.setText(AppContext.getInstance().getContext().getString(R.string.fx_string_sp16_uploadfile_title));
        if (index == 1) {
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.GONE);
            mFileUploadTipTxt.setText(AppResource.a("fx_string_sp16_uploadfile_over_100", R.string.fx_string_sp16_uploadfile_over_100));
        } else if (index == 2) {
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.GONE);
            mFileUploadTipTxt.setText(AppResource.a("fx_string_sp16_uploadfile_error0", R.string.fx_string_sp16_uploadfile_error0));
        } else if (index == 3) {
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.VISIBLE);
            mFileUploadTipTxt.setText(AppResource.a("fx_string_sp16_uploadfile_error1", R.string.fx_string_sp16_uploadfile_error1));
        } else if (index == 4) {
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.GONE);
            mFileUploadTipTxt.setText(AppResource.a("cloud_file_no_exist", R.string.cloud_file_no_exist));
        }
    }

    private void addAgent() {
        if (StringUtil.isNotEmpty(webUrl)) {
            if (webUrl != null && webUrl.contains("?")) {
                if (!webUrl.contains("agent=")) {
                    try {
                        webUrl = webUrl + "&agent=" + URLEncoder.encode(AppContext.getInstance().getAgent(AppContext.getInstance().getContext()), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (!webUrl.contains("agent=")) {
                    try {
                        webUrl = webUrl + "?agent=" + URLEncoder.encode(AppContext.getInstance().getAgent(AppContext.getInstance().getContext()), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
