/*
 * Runs a PDF-to-Excel conversion screen: it takes a PDF path from the launching intent or a shared
 * or viewed file, checks storage permission and membership state, uploads the file, then shows the
 * conversion web page in a WebView. The permission callback in initRxPermission picks the file and
 * page URL and branches on membership: login screen, membership query, or straight to upload. A
 * successful upload hands off to showPdf365, which either loads the page directly or runs
 * doCreateToken on a worker thread, whose result reaches mHandler and is wrapped into a
 * single-sign-on login URL for loadWebvieUrl. The page talks back through JsInterface, exposed to
 * JavaScript as "AndroidWebView", and the shared flag isJsFastClick throttles those calls. Login
 * and purchase screens are started with request code 7006, and onActivityResult or the VIP
 * broadcast resumes the upload afterwards.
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
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sohu.snsbridge.StringUtil;
import com.ralderia.home.photo2pdf.utils.FileUtils;
import com.ralderia.module.connectpdf.account.VipLoginActivity;
import com.ralderia.view.dialog.CommonDialog;
import com.ralderia.view.webview.WebViewVipActivity;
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
 * Implements DownloadListener so that any download the page starts is handed to onDownloadStart,
 * which opens it with an outside viewer instead of the WebView.
 */
public class Pdf365ExcelActivity extends BaseActivity implements DownloadListener {
    /**
     * Keys of the intent extras read in onCreate: whether the screen was opened from outside
     * (default true), the starting page URL, whether the header bar shows (default true), and a
     * local file path.
     */
    public static final String APPLICATION_OUTEROPEN = "isOuterOpen";
    public static final String APPLICATION_URL = "UMENG_URL";
    public static final String APPLICATION_SHOW_HEAD = "WEBVIEW_SHOW_HEAD";
    public static final String APPLICATION_FILE_PATH = "FILE_PATH";
    /**
     * What values mHandler receives from doCreateToken; success builds a login URL, failure loads
     * tempWebUrl without a token.
     */
    private static final int CREATE_TOKEN_SUCCESS = 0;
    private static final int CREATE_TOKEN_FAIL = 1;

    public static final int ZALTERO_VIP_SUCCESS = 5;
    public static final int ZALTERO_VIP_OVERTIME = 6;
    public static final int ZALTERO_VIP_FAIL = 7;
    /**
     * Request code used by openFile, so onActivityResult can route the chosen file back to the web
     * page's upload callback.
     */
    private static final int FILECHOOSER_RESULTCODE = 31;
    private LinearLayout mFileUploadLayout;
    private LinearLayout mFileUploadingLayout;
    private ImageView mFileTypeImg;
    private TextView mFileNameTxt;
    private TextView mFileSizeTxt;
    private android.widget.ProgressBar mUploadProgressBar;
    private LinearLayout mFileUploadResultLayout;
    private TextView mFileUploadTipTxt;
    private TextView mFileUploadRetryTxt;
    private RelativeLayout mWebViewLayout;
    private android.widget.ProgressBar progressBar;
    private WebView mWebView;
    /**
     * Conversion page entry points: checkFileType picks the first for ACTION_VIEW intents and the
     * second for ACTION_SEND, and setImageIconAndUrl picks the third when the path came in as an
     * extra.
     */
    private String OPEN_FILE_URL_FOLDER = "https://wap.docsuite.example/pdfio/PDF2Excel?MD=adof";
    private String OPEN_FILE_URL_SHARE = "https://wap.docsuite.example/pdfio/PDF2Excel?MD=adsf";
    private String OPEN_FILE_URL_APP = "https://wap.docsuite.example/pdfio/PDF2Excel?MD=ckdzhpp";
    private int transferPdfStr = R.string.fx_string_pdf365_transfer_pdf_to_excel;
    private Activity mActivity = this;
    private String webtitle = "";
    /**
     * Set from APPLICATION_SHOW_HEAD; the header stays hidden until storage permission is granted,
     * and only then does this decide its visibility.
     */
    private boolean isShowHead = true;
    /**
     * webUrl is the entry page and serves as the root for back navigation, since reaching it
     * closes the screen instead of going back; tempWebUrl holds the last known page URL and is the
     * target for reloads and the login service parameter.
     */
    private String webUrl = null;
    private String tempWebUrl = null;
    private String filePathStr;
    /**
     * Host names of the conversion service; showPdf365 looks for them as substrings of tempWebUrl
     * to decide whether a login token is needed, and isTrustedHost compares them against a parsed
     * host.
     */
    private String filterUrl1 = "docsuite.example";
    private String filterUrl2 = "convertsuite.example";
    private String filterUrl3 = "filevault.example";
    /**
     * Result string from a successful upload (message 10007), sent to the page once as the
     * fileInfo parameter and then reset to "".
     */
    private String uploadSuccessStr;
    /**
     * Returned to the page by webviewRegistOrLogin: zalteroStr when an access token is stored,
     * zalteroNetStr when a login has been started instead.
     */
    private String zalteroStr = "docsuite";
    /**
     * Token from the "obj" field of the token response, read by mHandler to build the login URL.
     */
    private String tokenStr;
    private String zalteroNetStr = "docsuiteNet";
    private String tgtStr = null;
    private File uploadFile;
    private String fileNameStr;
    private String fileTransferTypeStr = "PDF2Excel";
    private long exitTime = 0;
    private boolean isOuterOpen = true;
    TextView mLeftTv;
    Intent mIntent;

    /**
     * Single chooser intent reused by each openFile call; its category and type are set on every
     * call before it is wrapped in a chooser.
     */
    Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
    /**
     * Pending file-chooser callbacks from the page: the first holds a single-Uri request from an
     * openFileChooser variant, the second an array request from onShowFileChooser. Each is cleared
     * after one value is delivered, so that a later result cannot answer an old request.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;
    private Callback.Cancelable xutilsPost;
    /**
     * Copied into the user record when membership authentication succeeds in doGetVipInfoTask.
     */
    private String vipValidTime = "";
    private boolean signOut = false;
    Broadcasts broadcast;
    IntentFilter intentFilter;
    View head;
    /**
     * Set true by every JsInterface call, including rejected ones, and reset to false in onResume,
     * onActivityResult and each page load or error callback; while true, further JavaScript calls
     * are ignored.
     */
    private boolean isJsFastClick;//是否正在点击dom（js触发的native层）

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        // requestWindowFeature has to run before setContentView, otherwise Android throws when the
        // title feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout._73000_pdf365excel);
        PushAgent.getInstance(this).onAppStart();
        //注册接收广播

        intentFilter = new IntentFilter();
        // Membership change broadcasts handled by Broadcasts; the receiver is registered here and
        // unregistered in onDestroy, so the two calls must stay paired.
        intentFilter.addAction("BROADCAST_ACTION_VIP");
        intentFilter.addAction("BROADCAST_ACTION_ISNOT_VIP");
        broadcast = new Broadcasts();
        registerReceiver(broadcast, intentFilter);// 注册
        // Views and header are looked up before the extras are read because the permission
        // callback started by initRxPermission writes to them.
        initView();
        initHead();
        try {
            mIntent = getIntent();
            isOuterOpen = mIntent.getBooleanExtra(APPLICATION_OUTEROPEN, true);
            webUrl = mIntent.getStringExtra(APPLICATION_URL);
            isShowHead = mIntent.getBooleanExtra(APPLICATION_SHOW_HEAD, true);
            filePathStr = mIntent.getStringExtra(APPLICATION_FILE_PATH);
            // Agent parameter is added to the URL from the extra first; the permission callback
            // may later replace webUrl with one of the fixed entry URLs.
            addAgent();
            initRxPermission(mIntent);
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToast().show(AppResource.getResourceString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here so that JavaScript calls work again after returning from a login or
        // purchase screen, whose launch left the flag set.
        isJsFastClick = false;
    }

    /**
     * 开始上传文件到服务器
     */
    private void doUploadFileTask() {

        // No network shows tip type 3, the only type that offers the retry link, which calls this
        // method again.
        if (!AppContext.getInstance().isNetworkAvailable()) {
            showUploadResultTip(3);
        } else {
            mFileUploadRetryTxt.setVisibility(View.GONE);

            // Created once from filePathStr; later retries reuse this same File object.
            if (uploadFile == null) {
                uploadFile = new File(filePathStr);
            }
            // The limit is 1024 * 1024 * 100 = 104,857,600 bytes; a file of exactly that size
            // still uploads, one byte more shows tip type 1. A missing file falls through to tip
            // type 4.
            if (uploadFile.exists() && uploadFile.length() > 1024 * 1024 * 100) {
                showUploadResultTip(1);
            } else if (uploadFile.exists()) {
                // Switches to the uploading panel, hiding the WebView until showPdf365 brings it
                // back.
                mFileUploadLayout.setVisibility(View.VISIBLE);
                mFileUploadingLayout.setVisibility(View.VISIBLE);
                mWebViewLayout.setVisibility(View.GONE);
                mFileUploadResultLayout.setVisibility(View.GONE);
                mLeftTv.setText(AppContext.getInstance().getContext().getString(R.string.fx_string_sp16_uploadfile_title));
                // The Handler is built with no Looper argument, so it binds to the calling
                // thread's Looper; called from the UI, the upload messages are handled on the main
                // thread. Every outcome except progress resets the bar to 0, which initHead and
                // onKeyDown read as no upload running.
                TaskManager.getInstance().upload(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 10007://上传成功
                                //更改view
                                uploadSuccessStr = (String) msg.obj;
                                mUploadProgressBar.setProgress(0);
                                showPdf365();
                                break;
                            // Upload failure codes: 10008 shows tip type 3 with retry, 10009 shows
                            // tip type 2, and 10010 only resets state.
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
                            case 10011://上传进度
                                Bundle data = msg.getData();
                                long current = data.getLong("current");
                                long total = data.getLong("total");
                                // Progress is computed in long before the cast so large files do
                                // not overflow int; for example 5,242,880 of 20,971,520 bytes
                                // gives 25. A total of 0 leaves the bar unchanged.
                                if (total != 0)
                                    mUploadProgressBar.setProgress((int) (current * 100 / total));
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
     * 判断传入文件路径文件后缀格式
     */
    private void checkFileType(Intent intent) {
        // The ClipData items are only gathered and printed; the path used below comes from the
        // intent's data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ClipData clipData = intent.getClipData();
            String uriArray = null;

            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    uriArray = uriArray + uri.getPath();
                }
                System.out.print(uriArray);
            }
        }

        // Handles a file opened from another app: the path is resolved from the content URI and,
        // when the name does not end in ".pdf", the file is copied into the external cache
        // directory with an extension derived from the intent's MIME type.
        String action = intent.getAction();
        if (action != null && Intent.ACTION_VIEW.equals(action)) {
            filePathStr = AppFileUtil.getFilePathFromGaleryUri(this, intent);
            if (null != filePathStr && !"".equals(filePathStr)) {
                File file = new File(filePathStr);
                if (file.exists()) {
                    if (!file.getName().toLowerCase().endsWith(".pdf")) {
                        final String newPath = AppContext.getInstance().getContext().getExternalCacheDir().getPath() + "/" + file.getName() + AppFileUtil.getMIME_MapTableNew(intent.getType());
                        // filePathStr is changed only inside the callback, and only when the copy
                        // reports success; otherwise the original path stays.
                        FileUtils.copyFile(filePathStr, newPath, true, new ResultCallback<Object, Void, Void>() {
                            @Override
                            public void onResult(boolean isOK, Object param0, Void param1, Void param2) {
                                if (isOK) {
                                    filePathStr = newPath;
                                }

                            }


                        });
                    }

                }
            }


            // The ".pdf" check reads filePathStr as it stands here, which is the copied path only
            // if the copy callback has already run. A non-PDF path leaves webUrl unchanged, and
            // initRxPermission then closes the screen.
            if (null != filePathStr && !"".equals(filePathStr)) {
                if (filePathStr.toLowerCase().endsWith(".pdf")) {
                    mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_pdf);
                    webUrl = OPEN_FILE_URL_FOLDER;
                    mLeftTv.setText(AppContext.getInstance().getContext().getString(transferPdfStr));

                }
            }
        } else if (action != null && Intent.ACTION_SEND.equals(action)) {
            filePathStr = AppFileUtil.getFilePath(this, intent);
            if (null != filePathStr && !"".equals(filePathStr)) {
                if (filePathStr.toLowerCase().endsWith(".pdf")) {
                    mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_pdf);
                    webUrl = OPEN_FILE_URL_SHARE;
                    mLeftTv.setText(AppContext.getInstance().getContext().getString(transferPdfStr));

                }
            }
        }
    }

    /**
     * 判断传入的文件后缀，设置文件类型以及定制文件路径
     */
    private void setImageIconAndUrl() {
        // Used when the path came in as an extra: only a ".pdf" path gets the icon and the in-app
        // entry URL.
        if (null != filePathStr && !"".equals(filePathStr)) {
            if (filePathStr.toLowerCase().endsWith(".pdf")) {
                mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_pdf);
                webUrl = OPEN_FILE_URL_APP;
                mLeftTv.setText(AppContext.getInstance().getContext().getString(transferPdfStr));

            }
        }
    }

    /**
     * 获取文件名称
     *
     * @return
     */
    private String getFileName() {
        String name = "";
        try {
            if (StringUtil.isNotEmpty(filePathStr)) {
                // Takes the text between the last "/" and the last "."; "/sdcard/a/b.report.pdf"
                // gives "b.report". A path with no dot, or with its last dot in a folder name,
                // makes the end index come before the start, substring throws, and "" is returned.
                name = filePathStr.substring(filePathStr.lastIndexOf("/") + 1, filePathStr.lastIndexOf("."));
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            name = "";
        }

        return name;
    }

    /**
     * 获取文件路径
     *
     * @return
     */
    private String getFilePath() {
        return filePathStr;
    }

    /**
     * 设置文件大小描述
     *
     * @return formatSize 格式化后的文件大小
     */
    private String getFileSize() {
        // Returns "0" when the file is missing or the path cannot be read, so the size label never
        // stays blank.
        String formatSize = "0";
        try {
            File file = new File(filePathStr);
            if (file.exists()) {
                formatSize = AppFileUtil.getFormatSize(file.length());
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            formatSize = "0";
        }

        return formatSize;
    }

    /**
     * 创建Token
     */
    private void doCreateToken() {
        try {
            if (AppContext.getInstance().isNetworkAvailable()) {
                // The ticket is read on the calling thread before the worker starts; the worker
                // and its callbacks only read tgtStr.
                tgtStr = "";
                tgtStr = AppContext.getInstance().getUser().getTgt();
                new Thread() {

                    @Override
                    public void run() {
                        try {
                            // Login-free application URL built from three AppConfig values as
                            // protocol, host and path.
                            String strUrl = AppConfig.getValue("url_protocol") + "://" + AppConfig.getValue("url_sso") + "/" + AppConfig.getValue("url_application_webview_notlogin");
                            RequestParams params = HttpUtil.createParams(strUrl);
                            //设置请求参数
                            params.addParameter("tgt", (Object) tgtStr);
                            params.a(6000);
                            // Every outcome is posted to mHandler as a message, so the follow-up
                            // page load runs on the main thread whatever thread the callback uses.
                            Callback.CommonCallback<String> xPostRequest = new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        if (StringUtil.isNotEmpty(result)) {
                                            JSONObject jsonobj = (JSONObject) new JSONTokener(result).nextValue();
                                            int ret = jsonobj.getInt("ret");
                                            tokenStr = jsonobj.getString("obj");
                                            // Success needs both ret == 200 and a non-empty "obj";
                                            // a missing key makes the JSON getter throw, which the
                                            // catch below also turns into CREATE_TOKEN_FAIL.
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
                            };
                            org.xutils.x.http().a(params, xPostRequest);
                        } catch (Exception e) {
                            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
                        }
                    }

                }.start();
            } else {
                // Offline is treated like a failed token request, so the page is loaded directly
                // without login.
                mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
        }
    }

    /**
     * 初始化内容布局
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
        mUploadProgressBar = (android.widget.ProgressBar) findViewById(R.id._73000_upload_progressBar);

        mFileUploadResultLayout = (LinearLayout) findViewById(R.id._73000_fileupload_result_layout);
        mFileUploadResultLayout.setVisibility(View.GONE);
        mFileUploadTipTxt = (TextView) findViewById(R.id._73000_fileupload_result_tip_txt);
        mFileUploadRetryTxt = (TextView) findViewById(R.id._73000_fileupload_result_retry_txt);
        mFileUploadRetryTxt.setVisibility(View.GONE);
        // Retry link shown only by tip type 3; it reruns the whole upload, including the network
        // and size checks.
        mFileUploadRetryTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doUploadFileTask();
            }
        });
        mWebViewLayout = (RelativeLayout) findViewById(R.id._73000_webviewlayout);
        progressBar = (android.widget.ProgressBar) findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.webview_wechat);

        // Starts with the WebView area showing and both upload panels hidden; the permission
        // callback decides which one is shown next.
        mFileUploadLayout.setVisibility(View.GONE);
        mFileUploadResultLayout.setVisibility(View.GONE);
        mWebViewLayout.setVisibility(View.VISIBLE);
        //清除WebView缓存
        try {
            clearWebViewCache(mWebView);
        } catch (Exception e) {
            AppLogger.log("fx_webview", "清除缓存失败");
        }
    }

    @Override
    public void initHead() {
        head = findViewById(R.id.activity_webview_head_ll);
        // The header starts hidden; the permission callback shows it when isShowHead is true.
        head.setVisibility(View.GONE);
        RelativeLayout common_head_whole_rl = (RelativeLayout) head.findViewById(R.id.common_head_whole_rl);
        LinearLayout rightItem = (LinearLayout) head.findViewById(R.id.common_head_right_ll);
        rightItem.setVisibility(View.GONE);
        TextView center_title = (TextView) head.findViewById(R.id.common_head_center_title);
        center_title.setVisibility(View.GONE);

        ImageButton leftItem = (ImageButton) head.findViewById(R.id.common_head_left_btn);
        leftItem.setImageDrawable(AppContext.getInstance().getContext().getResources().getDrawable(R.drawable._30500_rd_sg_back_selector));
        leftItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A progress above 0 means an upload is running, since every finished upload
                // resets it to 0, so leaving asks for confirmation first.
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
     * 初始化数据
     */
    @Override
    public void initData() {
        // Called only after the file path is resolved in the permission callback; before that
        // getFileName and getFileSize would see a null path and fall back to "" and "0".
        mFileNameTxt.setText(getFileName());
        mFileSizeTxt.setText(getFileSize());
    }


    /**
     * 配置WebView并加载网页
     *
     * @param url 网页地址
     */
    private void loadWebvieUrl(String url) {
        // Settings, clients and the JavaScript bridge are applied again on every call, so each
        // later load through mHandler or showPdf365 reinstalls them.
        WebSettings settings = mWebView.getSettings();
        // 设置与Js交互的权限
        settings.setJavaScriptEnabled(true);

        // Database and app cache both live under the app's private files directory, in a
        // "webcache" folder.
        String cachePath = getFilesDir().getAbsolutePath() + "/webcache";
        mWebView.getSettings().setDatabasePath(cachePath);
        mWebView.getSettings().setAppCachePath(cachePath);
        mWebView.getSettings().setAppCacheEnabled(true);//设置应用缓存api可用


        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setDomStorageEnabled(true);

        settings.setGeolocationEnabled(true);//定位

        mWebView.setDownloadListener(this);
        // Pages call the methods of JsInterface through the global JavaScript name
        // "AndroidWebView".
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");

        //设置WebviewClient

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                isJsFastClick = false;
                // This pay scheme is handed to whichever app handles it; true is returned even
                // when no app starts, so the WebView never tries to load it itself.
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
                } else if (parseScheme(url)) {
                    try {
                        Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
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
                } else {
                    return false;
                }
                return false;
            }

            // Request-based load error: hides the progress bar and clears the title, unlike the
            // HTTP and legacy error callbacks below, which keep it.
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

            // Certificate failures always cancel the load; no page is shown over a failed TLS
            // check.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                isJsFastClick = false;
                // 证书校验失败时不继续加载
                handler.cancel();
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                isJsFastClick = false;
                // The page title is shown only at 100 percent; while loading, the header text
                // stays empty and tempWebUrl follows the current page so that later reloads and
                // logins return to it.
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

            // Each chooser entry point stores its callback and opens the system chooser;
            // onActivityResult later delivers the result or null.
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

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mFileUploadCallbackSecond = filePathCallback;
                openFile();
                // Returning true tells the WebView that this app will call filePathCallback, which
                // onActivityResultAboveL does exactly once.
                return true;
            }
        });

        mWebView.loadUrl(url);
        // 转义路径中的反斜杠和单引号，避免拼接进JS语句时被截断
        String jsFilePath = filePathStr == null ? null : filePathStr.replace("\\", "\\\\").replace("'", "\\'");
        mWebView.loadUrl("javascript:sendFilePath('" + jsFilePath + "')");
    }

    private void openFile() {
        // Any MIME type may be chosen; CATEGORY_OPENABLE limits the result to content that can be
        // opened as a stream.
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileIntent.setType("*/*");
        startActivityForResult(Intent.createChooser(fileIntent, "File Browser"), FILECHOOSER_RESULTCODE);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen at the entry page, or when there is no history; otherwise it
        // steps back one page.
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
            // The receiver is unregistered first; the WebView is cleared and destroyed afterwards,
            // and a failure in either step is only logged.
            unregisterReceiver(broadcast);//取消接收广播
            if (mWebView != null) {
                clearWebViewCache(mWebView);
                mWebView.destroy();
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
        }
    }

    /**
     * 监听返回键，返回上一层webview
     */
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Back with page history: an empty webUrl or being on the entry page asks to leave, any
        // other page goes back. Back without history asks to confirm when an upload is running.
        // Every back press returns true, so the system default never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (null != mWebView) && mWebView.canGoBack()) {
            if (StringUtil.isEmpty(webUrl)) {
                chooseJumpTypeDialog(true);
            } else if (mWebView.getUrl().equals(webUrl)) {
                chooseJumpTypeDialog(true);
            } else {
                mWebView.goBack();
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mUploadProgressBar.getProgress() > 0) {
                showUploadExitDialog();
            } else {
                chooseJumpTypeDialog(true);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        isJsFastClick = false;
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            // Request 7006 is used by the login and purchase screens; only result code 7005
            // continues, uploading when a path is known and otherwise opening the page. Other
            // result codes for 7006 fall to the final branch.
            if (requestCode == 7006 && resultCode == 7005) {

                if (StringUtil.isEmpty(filePathStr)) {//文件路径为空
                    showPdf365();
                }else{//自行上传文件
                    doUploadFileTask();
                }

            } else if (requestCode == FILECHOOSER_RESULTCODE) {

                if (mFileUploadCallbackFirst != null || mFileUploadCallbackSecond != null) {
                    // A cancelled chooser or one with no data gives null, which tells the page
                    // that no file was picked.
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    // An array request takes priority and is answered through
                    // onActivityResultAboveL; a single-Uri request is answered here.
                    if (mFileUploadCallbackSecond != null) {
                        onActivityResultAboveL(requestCode, resultCode, intent);
                    } else if (mFileUploadCallbackFirst != null) {
                        mFileUploadCallbackFirst.onReceiveValue(result);
                        mFileUploadCallbackFirst = null;
                    } else if (mFileUploadCallbackFirst == null && mFileUploadCallbackFirst == null) {
                        AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                        mWebView.loadUrl(tempWebUrl);
                    }
                } else {
                    AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                    mWebView.loadUrl(tempWebUrl);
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


    /**
     * Reacts to membership broadcasts but reads the user record again before acting, so a
     * broadcast alone does not start an upload or close the screen.
     */
    class Broadcasts extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if ("BROADCAST_ACTION_VIP".equals(action)) {
                if (AppContext.getInstance().getUser().isVip()) {
                    if (StringUtil.isEmpty(filePathStr)) {//文件路径为空
                        showPdf365();
                    } else {
                        doUploadFileTask();
                    }
                }
            } else if ("BROADCAST_ACTION_ISNOT_VIP".equals(action)) {
                if (!AppContext.getInstance().getUser().isVip()) {
                    chooseJumpTypeDialog(true);
                }
            }
        }
    }

    /**
     * Created when the activity is constructed, on the main thread, so doCreateToken's messages
     * are handled there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CREATE_TOKEN_SUCCESS:
                    try {
                        // Both branches load only when tempWebUrl contains "http:" or "https:";
                        // otherwise an error toast is shown.
                        if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
                            String loginUrl = "https://sso.docsuite.example/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl, "utf-8");
                            // With an upload result, the login service target becomes tempWebUrl
                            // plus agent, fileInfo and usrId, joined with "&" when tempWebUrl
                            // already has "?" and with "?" when it has none. For "P?MD=x" the
                            // service is the URL-encoded form of
                            // "P?MD=x&agent=A&fileInfo=F&usrId=U". When tempWebUrl already
                            // contains "service=", nothing is loaded and the result is still
                            // cleared.
                            if (StringUtil.isNotEmpty(uploadSuccessStr)) {//传fileInfo
                                if (tempWebUrl != null && tempWebUrl.contains("?")) {//已经有"?"
                                    if (tempWebUrl.contains("service=")) {//service="的情况
                                        //不用加service参数了
                                    } else {//没有service=
                                        loadWebvieUrl("https://sso.docsuite.example/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl + "&agent=" + AppContext.getInstance().getAgent(AppContext.getInstance().getContext()) + "&fileInfo=" + uploadSuccessStr + "&usrId=" + AppContext.getInstance().getUser().getUserId(), "utf-8"));
                                    }
                                    uploadSuccessStr = "";
                                } else {//没有加"?"
                                    if (tempWebUrl.contains("service=")) {//service="的情况
                                        //不用加service参数了
                                    } else {//没有service=
                                        loadWebvieUrl("https://sso.docsuite.example/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl + "?agent=" + AppContext.getInstance().getAgent(AppContext.getInstance().getContext()) + "&fileInfo=" + uploadSuccessStr + "&usrId=" + AppContext.getInstance().getUser().getUserId(), "utf-8"));
                                    }
                                    uploadSuccessStr = "";
                                }
                            } else {//不传fileInfo

                                // Without an upload result the login only redirects back to
                                // tempWebUrl unchanged.
                                loadWebvieUrl("https://sso.docsuite.example/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl, "utf-8"));
                            }

                        } else {
                            AppContext.getInstance().getToast().show(AppResource.getResourceString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                        }
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        AppContext.getInstance().getToast().show(AppResource.getResourceString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    }

                    break;
                case CREATE_TOKEN_FAIL:
                    try {
                        if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
                            // No token: the page is loaded directly, so the user sees it without
                            // being logged in.
                            loadWebvieUrl(tempWebUrl);
                        } else {
                            AppContext.getInstance().getToast().show(AppResource.getResourceString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                        }
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        AppContext.getInstance().getToast().show(AppResource.getResourceString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        try {
            // Returns early unless this is a chooser result with an array request pending.
            if (requestCode != FILECHOOSER_RESULTCODE || mFileUploadCallbackSecond == null) {
                if (requestCode != FILECHOOSER_RESULTCODE && mFileUploadCallbackSecond == null) {
                    AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                    mWebView.loadUrl(tempWebUrl);
                }
                return;
            }

            Uri[] results = null;

            // Several picks arrive as ClipData items; a single data string, when present, replaces
            // that array with one Uri. A non-OK result leaves results null, which the page reads
            // as no selection.
            if (resultCode == RESULT_OK && requestCode == FILECHOOSER_RESULTCODE) {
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
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // Delivered exactly once and then cleared, including the null case after a cancel.
            mFileUploadCallbackSecond.onReceiveValue(results);
            mFileUploadCallbackSecond = null;
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
            mWebView.loadUrl(tempWebUrl);
        }
    }

    private boolean isTrustedHost(String url) {
        // The host must equal one of the three names or end with "." plus one, so a subdomain
        // matches but a host that merely ends with the same letters does not. A URL without a
        // host, such as a javascript: URL, returns false.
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

    public class JsInterface {
        /**
         * Holds the context passed in by loadWebvieUrl.
         */
        public Context mContext;

        public JsInterface(Context context) {
            mContext = context;

        }

        //js调用关闭webview
        @JavascriptInterface
        public void closeWebView(String data) {
            // Runs only when neither ClickUtil nor isJsFastClick reports a recent call; a rejected
            // call still sets the flag. The dialog is posted to the WebView so it runs on the main
            // thread.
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

        //js调用关闭当前webview
        @JavascriptInterface
        public void closeCurrentWebView(String data) {
            if (!ClickUtil.isFastClick() && !isJsFastClick) {
                isJsFastClick = true;
                mWebView.post(new Runnable() {

                    @Override
                    public void run() {
                        // On the entry page this asks to leave; on any other page it goes back one
                        // step.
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

        //js调用判断账号注册登录
        @JavascriptInterface
        public String webviewRegistOrLogin(String str) {
            // Returns null when throttled, zalteroStr when an access token is stored, and
            // otherwise zalteroNetStr right away while the login work below runs later on the main
            // thread.
            String rootLayout = null;
            if (!ClickUtil.isFastClick() && !isJsFastClick) {
                isJsFastClick = true;
            } else {
                isJsFastClick = true;
                return null;
            }
            String token = AppContext.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null);
            if (StringUtil.isNotEmpty(token)) {//已登录账号
                rootLayout = zalteroStr;
            } else {//未登录账号
                try {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {

                            //获得url地址
                            if (StringUtil.isNotEmpty(mWebView.getUrl())) {
                                tempWebUrl = mWebView.getUrl();
                            }

                            // The token is read again because preferences may have changed between
                            // the call and when the posted work runs.
                            String token = AppContext.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null);
                            if (!StringUtil.isNotEmpty(token)) {
                                try {
                                    tgtStr = AppContext.getInstance().getUser().getTgt();
                                    // Up to four checks of the ticket, i from 0 to 3, each empty
                                    // result reading it again and sleeping 300 ms, so at most
                                    // 1,200 ms in all. The first non-empty ticket starts
                                    // doCreateToken, whose result drives the page reload.
                                    for (int i = 0; i <= 3; i++) {
                                        if (StringUtil.isNotEmpty(tgtStr)) {
                                            doCreateToken();
                                            break;
                                        } else {
                                            tgtStr = AppContext.getInstance().getUser().getTgt();
                                            Thread.sleep(300);
                                        }
                                    }
                                } catch (Exception e) {
                                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                }

                                // With still no ticket and membership login required, the login
                                // screen opens with request 7006; the source is 4 for files opened
                                // from outside and 5 otherwise.
                                if (StringUtil.isEmpty(tgtStr)) {
                                    //获取VIP登录权限
                                    if (AppContext.getInstance().getUser().isVipLogin()) {
                                        if ("android.intent.action.VIEW".equals(mIntent.getAction())) {
                                            AppContext.getInstance().setSource(4);
                                        } else {
                                            AppContext.getInstance().setSource(5);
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
                    try {
                        tgtStr = AppContext.getInstance().getUser().getTgt();
                        for (int i = 0; i <= 3; i++) {
                            if (StringUtil.isNotEmpty(tgtStr)) {
                                doCreateToken();
                                break;
                            } else {
                                tgtStr = AppContext.getInstance().getUser().getTgt();
                                Thread.sleep(300);
                            }
                        }
                    } catch (Exception ex) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + ex.getMessage());
                    }

                    if (StringUtil.isEmpty(tgtStr)) {
                        //获取VIP登录权限
                        if (AppContext.getInstance().getUser().isVipLogin()) {
                            if ("android.intent.action.VIEW".equals(mIntent.getAction())) {
                                AppContext.getInstance().setSource(4);
                            } else {
                                AppContext.getInstance().setSource(5);
                            }
                            Intent intent = new Intent(mActivity, VipLoginActivity.class);
                            intent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 7006);
                            mActivity.startActivityForResult(intent, 7006);
                        }

                    }
                }
                rootLayout = zalteroNetStr;

            }
            return rootLayout;
        }

        //js调用退出登录
        @JavascriptInterface
        public void webviewLogOut(final String url) {
            if (!ClickUtil.isFastClick() && !isJsFastClick) {
                isJsFastClick = true;
            } else {
                isJsFastClick = true;
                return;
            }
            // The logout and the new page load run on the main thread, and only after the current
            // page's host passes isTrustedHost.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Only a page of this screen's own hosts may log the user out and load a URL.
                    if (mWebView.getUrl() == null || !isTrustedHost(mWebView.getUrl())) {
                        return;
                    }
                    // Logs out first, then stores the current page as tempWebUrl before loading
                    // the URL passed in by the page.
                    AppContext.getInstance().getUser().logout();
                    if (StringUtil.isNotEmpty(mWebView.getUrl())) {
                        tempWebUrl = mWebView.getUrl();
                    }
                    mWebView.loadUrl(url);
                }
            });
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads are not handled inside the app; the URL goes to whichever app handles
        // ACTION_VIEW for it.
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

    public boolean parseScheme(String url) {
        boolean isFef = false;
        try {
            // Matches "platformapi/startapp" on any version; above API 23 it also matches when
            // both words appear anywhere, as in "platformapi?x=startapp".
            if (url.contains("platformapi/startapp") || (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp"))) {
                isFef = true;
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
        }
        return isFef;
    }

    /**
     * 功能：退出提示框
     */
    private void chooseJumpTypeDialog(boolean isPromptBecauseUploadNotExit) {
        // The dialog can be dismissed only for a member who no longer needs the membership login.
        boolean cancelable = AppContext.getInstance().getUser().isVip() && !AppContext.getInstance().getUser().isVipLogin();

        // Opened from outside: a dialog either closes every activity through AppMain's activity
        // manager, or opens the permission screen by class name in a new task; both finish this
        // screen. Opened inside the app: no dialog, a CloseEvent is posted and the screen
        // finishes.
        if (isOuterOpen) {
            //外部打开
            final CommonDialog rmDialog = new CommonDialog(this);
            rmDialog.setTitle(R.string.fx_string_information);
            rmDialog.initViews();
            rmDialog.getMessageView().setText(R.string.fx_string_pdf365_transfer_exit);
            rmDialog.getPositiveButton().setText(R.string.fx_string_pdf365_transfer_exit_exit);

            rmDialog.getPositiveButton().setTextColor(AppResource.getColor("ui_color_blue_ff19b5fe", R.color.ui_color_blue_ff19b5fe));
            rmDialog.getNegativeButton().setTextColor(AppResource.getColor("ui_color_blue_ff19b5fe", R.color.ui_color_blue_ff19b5fe));
            rmDialog.getMessageView().setGravity(Gravity.CENTER_HORIZONTAL);
            rmDialog.getNegativeButton().setText(R.string.fx_string_pdf365_transfer_exit_stay);
            rmDialog.getNeutralButton().setVisibility(View.GONE);
            rmDialog.getDialog().setCancelable(cancelable);
            rmDialog.show();

            rmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rmDialog.dismiss();
                    // An active request is cancelled, when the handle exists, before the screen
                    // finishes.
                    if (xutilsPost != null) {
                        xutilsPost.a();
                    }
                    //不保存数据，直接关闭
                    clearWebViewCache(mWebView);
                    AppMain.activityManager.finishAllActivities();
                    finishActivity();
                }

            });
            rmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //转到权限页面
                    if (xutilsPost != null) {
                        xutilsPost.a();
                    }
                    rmDialog.dismiss();
                    clearWebViewCache(mWebView);
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName(
                            getPackageName(),
                            "com.ralderia.home.imp.PermissionActivity");
                    intent.setComponent(comp);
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
            //不保存数据，直接关闭
            clearWebViewCache(mWebView);
            org.greenrobot.eventbus.EventBus.getDefault().post(new CloseEvent());
            finishActivity();
        }
    }

    /**
     * 上传时候退出
     */
    private void showUploadExitDialog() {
        // The dialog cannot be dismissed; only its two buttons close it.
        final CommonDialog rmDialog = new CommonDialog(this);
        rmDialog.setTitle(R.string.fx_string_information);
        rmDialog.getMessageView().setText(R.string.fx_string_pdf365_transfer_fileupload_exit);
        rmDialog.getNeutralButton().setVisibility(View.GONE);
        rmDialog.getDialog().setCancelable(false);
        rmDialog.show();

        rmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xutilsPost != null) {
                    xutilsPost.a();
                }
                // Confirming cancels the running upload task, posts CloseEvent, then continues to
                // the normal exit prompt.
                if (TaskManager.getInstance().getCurrentTask() != null) {
                    TaskManager.getInstance().getCurrentTask().cancel();
                }
                rmDialog.dismiss();
                clearWebViewCache(mWebView);
                try {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CloseEvent());
                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                }
                chooseJumpTypeDialog(true);
            }

        });
        rmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rmDialog.dismiss();
            }

        });
    }

    /**
     * 显示转换网页
     */
    private void showPdf365() {
        mFileUploadLayout.setVisibility(View.GONE);
        mFileUploadResultLayout.setVisibility(View.GONE);
        mWebViewLayout.setVisibility(View.VISIBLE);
        mLeftTv.setText(AppContext.getInstance().getContext().getString(transferPdfStr));

        // Conversion hosts, matched as substrings of tempWebUrl, go through doCreateToken so the
        // page opens logged in; other http or https URLs load directly; anything else only shows
        // an error toast.
        if (StringUtil.isNotEmpty(tempWebUrl)) {
            if (tempWebUrl != null && (tempWebUrl.contains(filterUrl1) || tempWebUrl.contains(filterUrl2) || tempWebUrl.contains(filterUrl3))) {
                doCreateToken();
            } else {
                try {
                    if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
                        loadWebvieUrl(tempWebUrl);
                    } else {
                        AppContext.getInstance().getToast().show(AppResource.getResourceString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    }
                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    AppContext.getInstance().getToast().show(AppResource.getResourceString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                }
            }
        } else {
            AppContext.getInstance().getToast().show(AppResource.getResourceString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
        }
    }

    private void initRxPermission(final Intent intent) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.setLogging(false);//是否打印检测结果log
        // requestEach emits one Permission per requested permission, here one, and re-asking on
        // rationale calls this method again, so it loops until storage access is granted or
        // permanently refused.
        rxPermissions
                //请求读写权限，需要在AndroidManifest中添加权限
                .requestEach(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                //对结果进行订阅
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission value) throws Exception {
                        if (value.granted) {
                            // Both PermissionUtil and EasyPermissions must also report the storage
                            // permissions granted; otherwise nothing happens.
                            if (PermissionUtil.getDeniedPermissions(mActivity).length == 0 && EasyPermissions.hasPermissions(mActivity, PermissionUtil.STORAGE_PERMISSIONS)) {
                                //授予了权限
                                try {
                                    if (isShowHead) {
                                        head.setVisibility(View.VISIBLE);
                                    } else {
                                        head.setVisibility(View.GONE);
                                    }
                                    try {
                                        // An empty path is resolved from the intent's file; a path
                                        // given as an extra only sets the icon and entry URL.
                                        if (StringUtil.isEmpty(filePathStr)) {//空的情况下才检测文件类型
                                            checkFileType(intent);
                                        } else {//外部打开文件访问类型已知
                                            setImageIconAndUrl();
                                        }
                                        // Only PDF paths continue, with tempWebUrl set to the
                                        // chosen entry page; any other file closes the screen, and
                                        // the return skips initData and the membership check.
                                        if (StringUtil.isNotEmpty(filePathStr) && filePathStr.toLowerCase().endsWith(".pdf")) {
                                            tempWebUrl = webUrl;
                                        } else {
                                            AppContext.getInstance().getToast().show(AppResource.getString("string_zaltero_file_type_error", R.string.string_zaltero_file_type_error));
                                            finishActivity();
                                            return;
                                        }
                                    } catch (Exception e) {
                                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                        e.printStackTrace();
                                        AppContext.getInstance().getToast().show(AppResource.getResourceString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                                    }
                                    initData();
                                    // Needs membership login: login screen. Neither logged in nor
                                    // member: query membership. Member: upload the file, or open
                                    // the page when there is no path.
                                    if (AppContext.getInstance().getUser().isVipLogin())
                                    {
                                        jumpVipLogin();
                                    } else if (!AppContext.getInstance().getUser().isVipLogin() && !AppContext.getInstance().getUser().isVip())
                                    {
                                        doGetVipInfoTask();
                                    } else if (!AppContext.getInstance().getUser().isVipLogin() && AppContext.getInstance().getUser().isVip()) // VIP用户
                                    {
                                        if (StringUtil.isEmpty(filePathStr)) {//文件路径为空
                                            showPdf365();
                                        } else {
                                            doUploadFileTask();
                                        }
                                    }
                                } catch (Exception e) {
                                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                    clearWebViewCache(mWebView);
                                    AppContext.getInstance().getToast().show(AppResource.getResourceString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                                    try {
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new CloseEvent());
                                    } catch (Exception e1) {
                                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e1.getMessage());
                                    }
                                    finishActivity();
                                }

                            }
                        } else if (value.shouldShowRequestPermissionRationale) {//拒绝了权限，没有勾选“不再询问”
                            // Refused without "don't ask again": a dialog that cannot be dismissed
                            // explains why and asks again.
                            final CommonDialog rmDialog = new CommonDialog(mActivity);
                            rmDialog.setTitle(R.string.fx_string_power_check_title);
                            rmDialog.getMessageView().setText(R.string.fx_string_power_sd_check_apply);
                            rmDialog.getNeutralButton().setVisibility(View.GONE);
                            rmDialog.getNegativeButton().setVisibility(View.GONE);
                            rmDialog.getPositiveButton().setText("允许");
                            rmDialog.getDialog().setCancelable(false);
                            rmDialog.show();
                            rmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rmDialog.dismiss();
                                    //重新请求权限
                                    initRxPermission(intent);

                                }
                            });
                        } else {//权限被拒绝且不再提示，跳转到app设置
                            // Permanently refused: the only way on is the app's settings page, the
                            // details screen on SDK 9 and later and the legacy settings activity
                            // on SDK 8 and below.
                            final CommonDialog rmDialog = new CommonDialog(mActivity);
                            rmDialog.setTitle(R.string.fx_string_power_check_title);
                            rmDialog.getMessageView().setText(R.string.fx_string_power_sd_setting_apply);
                            rmDialog.getNeutralButton().setVisibility(View.GONE);
                            rmDialog.getNegativeButton().setVisibility(View.GONE);
                            rmDialog.getPositiveButton().setText("设置");
                            rmDialog.getDialog().setCancelable(false);
                            rmDialog.show();
                            rmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rmDialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (BuildInfo.sdkVersion >= 9) {
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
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
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    //关闭activity
    public void finishActivity() {
        // finish comes first; overridePendingTransition right after it sets the slide-right exit
        // animation.
        mActivity.finish();
        overridePendingTransition(
                R.anim.activity_to_activity_push_right_in,
                R.anim.activity_to_activity_push_right_out);
    }

    /**
     * 跳转vip购买页面
     */
    private void jumpVipWebView() {
        // Reuses the UMENG_URL and WEBVIEW_SHOW_HEAD keys; the MD value is chosen by whether the
        // launch intent was ACTION_VIEW. Request 7006 means a return with result 7005 resumes the
        // upload in onActivityResult.
        Intent vipintent = new Intent(mActivity, WebViewVipActivity.class);
        if ("android.intent.action.VIEW".equals(mIntent.getAction())) {//外部打开 adof
            vipintent.putExtra("UMENG_URL", HttpUtil.getBaseUrl() + "&MD=adof");
        } else {//内部打开adsf
            vipintent.putExtra("UMENG_URL", HttpUtil.getBaseUrl() + "&MD=adsf");
        }
        vipintent.putExtra("WEBVIEW_SHOW_HEAD", true);
        startActivityForResult(vipintent, 7006);
    }


    /**
     * 跳转vip登录页面
     */
    private void jumpVipLogin() {
        // Source 4 marks a file opened from outside, 5 any other launch; the login result comes
        // back through request 7006.
        if ("android.intent.action.VIEW".equals(mIntent.getAction())) {//外部打开
            AppContext.getInstance().setSource(4);
        } else {
            AppContext.getInstance().setSource(5);
        }
        Intent loginintent = new Intent(mActivity, VipLoginActivity.class);
        loginintent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 7006);
        startActivityForResult(loginintent, 7006);

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.log("pdf365word", "保存数据");
        // Only the two page URLs are saved and restored; the file path, upload result and token
        // are not.
        outState.putString("tempWebUrl", tempWebUrl);
        outState.putString("webUrl", webUrl);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        AppLogger.log("pdf365word", "回复");
        if (savedInstanceState != null) {
            tempWebUrl = savedInstanceState.getString("tempWebUrl");
            webUrl = savedInstanceState.getString("webUrl");
        }
    }


    /**
     * 获得VIP的登录信息
     */
    private void doGetVipInfoTask() {
        Log.i("ssc_vip", "VIP会员鉴权中...");
        // Queries membership for "pdfio"; the Handler binds to the calling thread's Looper, so
        // results are handled there.
        TaskManager.getInstance().query(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Success records the membership login with vipValidTime and signOut, then
                    // uploads or opens the page for a member and sends anyone else to the purchase
                    // page.
                    case 10000://鉴权成功
                        AppContext.getInstance().getUser().setVipLogin(true);
                        AppContext.getInstance().getUser().setVipValidTime(vipValidTime);
                        AppContext.getInstance().getUser().setSignOut(signOut);
                        if (AppContext.getInstance().getUser().isVip()) {
                            if (StringUtil.isEmpty(filePathStr)) {//文件路径为空
                                showPdf365();
                            } else {
                                doUploadFileTask();
                            }

                        } else
                            jumpVipWebView();
                        break;
                    // Not a member: the valid-time field is set to the not-member tip text and the
                    // purchase page opens; authentication failure also opens it, without changing
                    // the user record.
                    case 10001://不是VIP
                        AppContext.getInstance().getUser().setVipLogin(false);
                        AppContext.getInstance().getUser().setVipValidTime(AppContext.getInstance().getContext().getResources().getString(R.string.string_zaltero_not_vip_tip));
                        jumpVipWebView();
                        break;
                    case 10002://鉴权失败
                        jumpVipWebView();
                        break;
                    default:
                        break;
                }
            }
        }, "pdfio");
    }

    /**
     * Shows the result panel in place of the WebView. Type 1 is over 100 MB, 2 and 3 are upload
     * errors, and only 3 offers retry; 4 is a missing file. Any other type shows the panel with
     * the previous text.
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
            mFileUploadTipTxt.setText(AppResource.getString("fx_string_sp16_uploadfile_over_100", R.string.fx_string_sp16_uploadfile_over_100));
        } else if (type == 2) {
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.GONE);
            mFileUploadTipTxt.setText(AppResource.getString("fx_string_sp16_uploadfile_error0", R.string.fx_string_sp16_uploadfile_error0));
        } else if (type == 3) {
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.VISIBLE);
            mFileUploadTipTxt.setText(AppResource.getString("fx_string_sp16_uploadfile_error1", R.string.fx_string_sp16_uploadfile_error1));
        } else if (type == 4) {
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.GONE);
            mFileUploadTipTxt.setText(AppResource.getString("cloud_file_no_exist", R.string.cloud_file_no_exist));
        }
    }

    private void addAgent() {
        // Adds the URL-encoded agent once: "P?MD=x" becomes "P?MD=x&agent=ENC" and "P" becomes
        // "P?agent=ENC". A URL that already contains "agent=" anywhere, or a failed encoding,
        // leaves webUrl unchanged.
        if (StringUtil.isNotEmpty(webUrl)) {//加上agent，整理URL
            if (webUrl != null && webUrl.contains("?")) {//已经有"?"
                if (webUrl.contains("agent=")) {//已经有agent了

                } else {//没有agent
                    try {
                        webUrl = webUrl + "&" + "agent=" + URLEncoder.encode(AppContext.getInstance().getAgent(AppContext.getInstance().
                                getContext()), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {//没有加"?"
                if (webUrl.contains("agent=")) {//已经有agent了

                } else {//没有agent
                    try {
                        webUrl = webUrl + "?" + "agent=" + URLEncoder.encode(AppContext.getInstance().getAgent(AppContext.getInstance().
                                getContext()), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }
}
