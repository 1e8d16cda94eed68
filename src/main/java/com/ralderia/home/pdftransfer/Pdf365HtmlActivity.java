/*
 * Runs a PDF-to-HTML conversion screen: it takes a PDF path from the launching intent, asks for
 * storage permission, checks login and VIP state, uploads the file, then shows a conversion page
 * in an embedded smtt WebView. Control starts in onCreate and moves to initRxPermission, which
 * opens login, runs doGetVipInfoTask, or calls doUploadFileTask. A successful upload calls
 * showPdf365, which either asks doCreateToken for an SSO token or loads tempWebUrl directly.
 * Results come back on main-thread Handlers: mHandler for token and VIP outcomes, and per-call
 * Handlers for upload progress and VIP info. Fields such as filePathStr, webUrl, tempWebUrl,
 * tokenStr and uploadSuccessStr carry state between these steps, and the page talks back through
 * JsInterface, the file chooser callbacks and onActivityResult.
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
import com.ralderia.task.TaskManager;
import com.ralderia.common.AppConfig;
import com.ralderia.device.BuildInfo;
import com.ralderia.event.CloseEvent;
import com.ralderia.permission.PermissionUtil;
import com.ralderia.home.photo2pdf.utils.FileUtils;
import com.ralderia.module.connectpdf.account.VipLoginActivity;
import com.ralderia.view.dialog.CommonDialog;
import com.ralderia.view.webview.WebViewVipActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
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
import org.xutils.http.RequestParams;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * PDF转Html界面，根据打开方式不同，展示文件上传界面或网页转换界面
 */
public class Pdf365HtmlActivity extends BaseActivity implements DownloadListener {

    /**
     * Intent extra keys read in onCreate. The URL extra fills webUrl before addAgent appends the
     * agent parameter, and the path extra, when present, skips reading a path from the intent
     * action.
     */
    public static final String APPLICATION_URL = "UMENG_URL";//网页地址
    public static final String APPLICATION_FILE_PATH = "FILE_PATH";//文件路径
    public static final String APPLICATION_SHOW_HEAD = "WEBVIEW_SHOW_HEAD";//是否显示头部
    public static final String APPLICATION_OUTEROPEN = "isOuterOpen";//真，应用外打开,假，应用内打开
    /**
     * Entry page addresses chosen by how the file arrived: checkFileType uses the folder one for
     * ACTION_VIEW and the share one for ACTION_SEND, and setImageIconAndUrl uses the in-app one
     * when the path came as an extra. The share and in-app values are the same string.
     */
    private String OPEN_FILE_URL_FOLDER = "https://wap.docsite.example/pdfio/PDF2Html?MD=adof";//文件夹打开
    private String OPEN_FILE_URL_SHARE = "https://wap.docsite.example/pdfio/PDF2Html?MD=adsf";//邮箱打开
    private String OPEN_FILE_URL_APP = "https://wap.docsite.example/pdfio/PDF2Html?MD=adsf";//APP内打开
    /**
     * A string resource id, not text; it is resolved with getString each time the header title is
     * set to the transfer name.
     */
    private int transferPdfStr = R.string.fx_string_pdf365_transfer_pdf_to_html;//标题信息
    private Activity mActivity = Pdf365HtmlActivity.this;
    /**
     * Message codes mHandler acts on. Success stores VIP state, then shows the page or uploads if
     * the user is logged in. Timeout marks the user non-VIP and opens the VIP page. Failure only
     * opens the VIP page.
     */
    public static final int ZALTERO_VIP_SUCCESS = 5;//vip验证请求成功
    public static final int ZALTERO_VIP_OVERTIME = 6;//vip验证超时
    public static final int ZALTERO_VIP_FAIL = 7;//vip验证失败
    /**
     * Codes that doCreateToken sends to mHandler; its literal 0 and 1 arguments must keep matching
     * these values.
     */
    private static final int CREATE_TOKEN_SUCCESS = 0;//获取token成功
    private static final int CREATE_TOKEN_FAIL = 1;//获取token失败
    /**
     * Last page title from onReceivedTitle, copied into the header only when load progress reaches
     * 100.
     */
    private String webtitle = "";
    private boolean isShowHead = true;

    /**
     * webUrl is the entry address: onBackPressed, onKeyDown and closeCurrentWebView compare the
     * current page to it to choose between leaving and going back. tempWebUrl is the address to
     * load or resume. It is set from webUrl after the file check, follows pages while they load,
     * and is used for token login and for reloads after chooser errors.
     */
    private String webUrl = null;//带mf参数地址
    private String tempWebUrl = null;//临时记录地址

    /**
     * Host names that select the token login. showPdf365 only checks whether tempWebUrl contains
     * any of them as a substring, while isTrustedHost needs an exact host or a subdomain match.
     */
    private String filterUrl1 = "docsite.example";//过滤域名
    private String filterUrl2 = "docconvert.example";//过滤域名
    private String filterUrl3 = "doccloud.example";//过滤域名
    /**
     * Replies that webviewRegistOrLogin returns to page script: the first when an access token is
     * stored in prefs, the second when a tgt login was attempted instead.
     */
    private String zalteroStr = "zaltero";
    private String zalteroNetStr = "zalteroNet";

    /**
     * tgtStr is read from the user info and sent with the token request. tokenStr holds the obj
     * field of a successful reply and is placed in the SSO login address built by mHandler.
     */
    private String tgtStr = null;//传递tgtStr
    private String tokenStr;//传递tokenStr
    View head;
    private String fileNameStr;//文件名
    /**
     * Transfer type passed to TaskManager together with the upload file.
     */
    private String fileTransferTypeStr = "PDF2Html";//Word2PDF PDF2Word PDF2Html
    private org.xutils.common.Callback.Cancelable xutilsPost;
    /**
     * Set by every JsInterface method that goes ahead, so later script calls are dropped until
     * something resets it: onResume, an activity result, a navigation, a load error or a progress
     * change.
     */
    private boolean isJsFastClick;
    private long exitTime = 0;
    /**
     * Upload reply taken from the success message. While it is non-empty, the token success path
     * adds it to the service address as fileInfo and then clears it; every failure or cancel
     * resets it to empty.
     */
    private String uploadSuccessStr;
    /**
     * Read from the isOuterOpen extra with default true. chooseJumpTypeDialog offers exit or stay
     * only when it is true; otherwise the screen closes without asking.
     */
    private boolean isOuterOpen = true;//真应用外打开,假应用内打开
    Intent mIntent;
    TextView mLeftTv;

    //文件上传控件
    private static final int FILECHOOSER_RESULTCODE = 31;
    /**
     * Pending page file-input callbacks, the first for the older single-Uri entry points and the
     * second for onShowFileChooser. onActivityResult or onActivityResultAboveL answers the pending
     * one and then clears it.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;//兼容安卓5.0以下
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;//兼容安卓5.0及以上

    /**
     * Upload views. The uploading group shows progress, and the result group shows a tip with an
     * optional retry. doUploadFileTask, showUploadResultTip and showPdf365 switch between these
     * groups and mWebViewLayout.
     */
    private LinearLayout mFileUploadLayout;//上传文件layout总布局
    private LinearLayout mFileUploadingLayout;//上传文件布局
    private ImageView mFileTypeImg;//上传文件类型图标
    private TextView mFileNameTxt;//上传文件名
    private TextView mFileSizeTxt;//上传文件大小
    private ProgressBar mUploadProgressBar;//上传文件进度条

    private LinearLayout mFileUploadResultLayout;//上传文件结果布局
    private TextView mFileUploadTipTxt;//上传文件结果提示
    private TextView mFileUploadRetryTxt;//重试

    private RelativeLayout mWebViewLayout;//加载web地址布局
    private WebView mWebView;
    private ProgressBar progressBar;

    /**
     * One intent reused for every chooser request; openFile sets its category and type each time.
     */
    Intent fileChooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
    /**
     * Built from filePathStr on the first upload attempt and reused by every retry.
     */
    private File uploadFile;//上传文件
    private String filePathStr;//上传文件路径

    /**
     * Registers the VIP receiver, binds views and header, reads the intent extras, then starts the
     * permission request that drives the rest of the flow. An exception here is logged and the
     * error-page toast shown, but the screen stays open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout._73000_pdf365html);

        PushAgent.getInstance(this).onAppStart();

        // Registered here and unregistered in onDestroy, so VIP broadcasts sent while a login or
        // VIP screen is on top still reach Broadcasts.
        intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_VIP");
        intentFilter.addAction("BROADCAST_ACTION_ISNOT_VIP");
        broadcast = new Broadcasts();
        registerReceiver(broadcast, intentFilter);

        // Views are bound before the intent is read because checkFileType, initData and the upload
        // paths write to them.
        initView();//加载控件
        initHead();
        try {
            mIntent = getIntent();

            isOuterOpen = mIntent.getBooleanExtra(APPLICATION_OUTEROPEN, true);//获取外部应用还是内部应用打开

            webUrl = mIntent.getStringExtra(APPLICATION_URL);//网页地址
            isShowHead = mIntent.getBooleanExtra(APPLICATION_SHOW_HEAD, true);//是否显示head布局
            filePathStr = mIntent.getStringExtra(APPLICATION_FILE_PATH);//文件路径
            // Runs before initRxPermission so a URL from the intent carries the agent parameter.
            // checkFileType and setImageIconAndUrl may later replace webUrl with an OPEN_FILE_URL
            // value that does not have it.
            addAgent();
            initRxPermission(mIntent);//上传所需权限
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from another screen re-enables the script bridge, which ignores calls while
        // this flag is true.
        isJsFastClick = false;
    }

    IntentFilter intentFilter;
    Broadcasts broadcast;

    /**
     * 上传文件前，先判断文件大小，小于等于100M，才上传，否则不上传
     */
    private void doUploadFileTask() {
        // Uploads only for logged-in users; otherwise it shows tip 3, whose retry button calls
        // this method again.
        if (AppContext.getInstance().isLoggedIn()) {
            mFileUploadRetryTxt.setVisibility(View.GONE);
            if (uploadFile == null) {
                uploadFile = new File(filePathStr);
            }

            // The limit is 100 * 1024 * 1024 = 104857600 bytes. A file of exactly that size is
            // uploaded, and one byte more shows tip 1. A missing file goes on to tip 4.
            if (uploadFile.exists() && uploadFile.length() > 100 * 1024 * 1024) {//文件大于100M
                showUploadResultTip(1);
            } else if (uploadFile.exists()) {
                mFileUploadLayout.setVisibility(View.VISIBLE);
                mFileUploadingLayout.setVisibility(View.VISIBLE);
                mWebViewLayout.setVisibility(View.GONE);
                mFileUploadResultLayout.setVisibility(View.GONE);
                mLeftTv.setText(AppContext.getInstance().getContext().getString(R.string.fx_string_sp16_uploadfile_title));

                // TaskManager is given this Handler, the file and the transfer type. The Handler
                // is created here on the main thread, so its cases may update views directly.
                TaskManager.getInstance().execute(new android.os.Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            // Percent from byte counts: current 26214400 of total 104857600 gives
                            // 25. Multiplying before dividing keeps precision, and a zero total is
                            // skipped to avoid division by zero. Any progress above 0 makes the
                            // back button confirm before leaving.
                            case 10011://文件上传进度
                                Bundle bundle = msg.getData();
                                long current = bundle.getLong("current");
                                long total = bundle.getLong("total");
                                if (total != 0) {
                                    mUploadProgressBar.setProgress((int) (current * 100 / total));
                                }

                                break;
                            // The message object is the upload reply string. showPdf365 then leads
                            // to doCreateToken, whose success path passes this string to the page
                            // as fileInfo.
                            case 10007://文件上传成功
                                uploadSuccessStr=(String)msg.obj;
                                mUploadProgressBar.setProgress(0);
                                showPdf365();
                                break;
                            // Both failure cases clear the reply and set the bar to 0, which ends
                            // the back confirmation. 10008 shows tip 3 with retry, and 10009 shows
                            // tip 2 without it.
                            case 10008://文件上传失败
                                uploadSuccessStr="";
                                showUploadResultTip(3);
                                mUploadProgressBar.setProgress(0);
                                break;
                            case 10009://上传失败返回码处理
                                uploadSuccessStr="";
                                showUploadResultTip(2);
                                mUploadProgressBar.setProgress(0);
                                break;
                            // Cancellation only resets the reply and the bar; the visible layouts
                            // stay as they were.
                            case 10010://文件取消任务
                                uploadSuccessStr="";
                                mUploadProgressBar.setProgress(0);
                                break;
                        }
                    }
                }, uploadFile, fileTransferTypeStr);

            } else {
                showUploadResultTip(4);
            }
        } else {
            showUploadResultTip(3);
        }
    }

    /**
     * 检测选择Pdf文件类型
     *
     * @param intent intent
     */
    private void checkFileType(final Intent intent) {
        String temptest = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ClipData clipdata = intent.getClipData();
            if (clipdata != null) {
                for (int i = 0; i < clipdata.getItemCount(); i++) {
                    ClipData.Item item = clipdata.getItemAt(i);
                    Uri uri = item.getUri();
                    temptest += uri.getPath();
                }
                System.out.print(temptest);
            }
        }
        // Only ACTION_VIEW and ACTION_SEND give a path here. For any other action filePathStr
        // stays empty, and initRxPermission then rejects the file and closes the screen.
        String action = intent.getAction();
        if (null != action && Intent.ACTION_VIEW.equals(action)) {//解决文件打开方式,只针对pdf文件
            filePathStr = AppFileUtil.getFilePathFromGaleryUri(this, intent);
            if (filePathStr != null && !"".equals(filePathStr)) {
                File fileTemp = new File(filePathStr);
                // A file without a .pdf suffix is copied into the external cache dir under its
                // name plus a suffix from getMIME_MapTableNew for the intent type. filePathStr
                // changes to the copy only if the callback reports success, and the .pdf test
                // below sees the copy only if that callback has already run.
                if (fileTemp.exists() && !fileTemp.getName().toLowerCase().endsWith(".pdf")) {//非pdf后缀的文件复制到缓存目录并补全后缀
                    final String newPath = AppContext.getInstance().getContext().getExternalCacheDir().getPath() + "/" + fileTemp.getName() + AppFileUtil.getMIME_MapTableNew(intent.getType());
                    FileUtils.copyFile(filePathStr, newPath, true, new ResultCallback<Object, Void, Void>() {
                        @Override
                        public void onResult(boolean isSuccess, Object object, Void aVoid, Void aVoid2) {
                            if (isSuccess) {
                                filePathStr = newPath;
                            }
                        }
                    });
                }
            }
            // Only a path ending in .pdf, ignoring case, sets the icon, the folder entry address
            // and the title; otherwise all three keep their earlier values.
            if (filePathStr != null && !"".equals(filePathStr) && (filePathStr.toLowerCase().endsWith(".pdf"))) {
                mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_pdf);
                webUrl = OPEN_FILE_URL_FOLDER;
                mLeftTv.setText(AppContext.getInstance().getContext().getString(transferPdfStr));
            }
        } else if (null != action && Intent.ACTION_SEND.equals(action)) {//分享打开
            filePathStr = AppFileUtil.getFilePath(this, intent);
            if (filePathStr != null && !"".equals(filePathStr) && (filePathStr.toLowerCase().endsWith(".pdf"))) {
                mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_pdf);
                webUrl = OPEN_FILE_URL_SHARE;
                mLeftTv.setText(AppContext.getInstance().getContext().getString(transferPdfStr));
            }
        }
    }

    /**
     * Used when filePathStr came as an intent extra. For a .pdf path it sets the icon, the in-app
     * entry address and the title, as checkFileType does for intent actions.
     */
    private void setImageIconAndUrl() {
        if (filePathStr != null && !"".equals(filePathStr) && (filePathStr.toLowerCase().endsWith(".pdf"))) {
            mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_pdf);
            webUrl = OPEN_FILE_URL_APP;
            mLeftTv.setText(AppContext.getInstance().getContext().getString(transferPdfStr));
        }
    }

    /**
     * 获取文件名称
     *
     * @return
     */
    private String getFileName() {
        // Takes the text between the last '/' and the last '.', so /sdcard/Docs/report.v2.pdf
        // gives report.v2. With no dot, or with the last dot before the last slash as in
        // /a.b/file, substring throws and the empty string is returned.
        String fileNameStr = "";
        try {
            if (StringUtil.isNotEmpty(filePathStr)) {
                fileNameStr = filePathStr.substring(filePathStr.lastIndexOf("/") + 1, filePathStr.lastIndexOf("."));
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
        }
        return fileNameStr;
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
     * 获取文件大小
     *
     * @return
     */
    private String getFileSize() {
        // The result defaults to "0" when the file is missing. A null path makes new File throw,
        // and the catch also keeps "0".
        String fileSizeStr = "0";
        try {
            File uploadFile = new File(filePathStr);
            if (uploadFile.exists()) {
                fileSizeStr = AppFileUtil.getFormatSize(uploadFile.length());
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
        }
        return fileSizeStr;
    }

    /**
     * 创建tokenStr
     */
    private void doCreateToken() {
        // Each outcome ends as a message to mHandler. Message 0 means a usable token. Message 1
        // covers a logged-out user, a network error, a cancel, a bad reply and any exception, and
        // it loads tempWebUrl without login. The request runs on a new thread, and mHandler
        // carries the result back to the main thread where the WebView can be used.
        try {
            if (AppContext.getInstance().isLoggedIn()) {
                tgtStr = "";
                tgtStr = AppContext.getInstance().getUserInfo().getTgt();
                new Thread() {
                    public void run() {
                        try {
                            RequestParams params = HttpUtil.getRequestParams(AppConfig.getValue("url_protocol") + "://" + AppConfig.getValue("url_sso") + "/" + AppConfig.getValue("url_application_webview_notlogin"));
                            params.addParameter("tgt", tgtStr);
                            params.a(6000);//超时设置
                            org.xutils.x.http().a(params, new org.xutils.common.Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        if (StringUtil.isNotEmpty(result)) {
                                            // The reply must be a JSON object with an int ret and
                                            // a string obj, and a missing field throws and counts
                                            // as failure. Success needs ret 200 and a non-empty
                                            // obj, which is kept in tokenStr before the message is
                                            // sent.
                                            JSONObject response = (JSONObject) new JSONTokener(result).nextValue();
                                            int ret = response.getInt("ret");
                                            tokenStr = response.getString("obj");
                                            if (ret == 200 && StringUtil.isNotEmpty(tokenStr)) {
                                                mHandler.sendEmptyMessage(0);
                                            } else {
                                                mHandler.sendEmptyMessage(1);
                                            }
                                        } else {
                                            mHandler.sendEmptyMessage(1);
                                        }
                                    } catch (Exception e) {
                                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                        e.printStackTrace();
                                        mHandler.sendEmptyMessage(1);
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    //网络连接异常
                                    mHandler.sendEmptyMessage(1);
                                }

                                @Override
                                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                                    //取消
                                    mHandler.sendEmptyMessage(1);
                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                        } catch (Exception e) {
                            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(1);//异常
                        }
                    }
                }.start();
            } else {
                mHandler.sendEmptyMessage(1);//未登陆
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            mHandler.sendEmptyMessage(1);//异常
        }
    }


    /**
     * Binds the upload and web views, hides the upload groups, shows the web layout, and clears
     * the WebView cache before the first load. A cache failure is only logged.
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
        mFileUploadRetryTxt.setVisibility(View.GONE);//默认隐藏,上传失败显示
        // Retry is visible only after tip 3 and simply runs the whole upload check again with the
        // same file.
        mFileUploadRetryTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重试
                doUploadFileTask();

            }
        });
        mWebViewLayout = (RelativeLayout) findViewById(R.id._73000_webviewlayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.webview_wechat);

        //默认初始化时上传布局不可见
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
        // The header stays hidden until permission is granted; isShowHead then decides. Only the
        // back button and the left title text are used, and the right buttons and center title
        // stay hidden.
        head = findViewById(R.id.activity_webview_head_ll);
        head.setVisibility(View.GONE);
        RelativeLayout whole = (RelativeLayout) head.findViewById(R.id.common_head_whole_rl);
        LinearLayout rightBtnLl = (LinearLayout) head
                .findViewById(R.id.common_head_right_ll);
        rightBtnLl.setVisibility(View.GONE);
        TextView tvCenterTitle = (TextView) head
                .findViewById(R.id.common_head_center_title);
        tvCenterTitle.setVisibility(View.GONE);
        ImageButton leftBtn = (ImageButton) head.findViewById(R.id.common_head_left_btn);
        leftBtn.setImageDrawable(AppContext.getInstance().getContext().getResources().getDrawable(R.drawable._30500_rd_sg_back_selector));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Progress above 0 means an upload is running, because every end state sets the
                // bar back to 0. In that case the confirm dialog is shown instead of the exit
                // choice.
                if (mUploadProgressBar.getProgress() > 0) {//返回时，上传进度条显示大于0
                    //防误触提示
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
     * Fills the file name and size labels. It is called in initRxPermission after the path has
     * been settled.
     */
    @Override
    public void initData() {
        //初始化数据，填充控件
        mFileNameTxt.setText(getFileName());
        mFileSizeTxt.setText(getFileSize());
    }

    /**
     * Sets up the WebView and its clients again on every call, then loads url and calls the page
     * function sendFilePath with the file path. Callers are mHandler, showPdf365 and other paths
     * on the main thread.
     */
    private void loadWebvieUrl(String url) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js

        // Database and app cache files are kept in a webcache folder under the app files dir.
        String appCachePath = getFilesDir().getAbsolutePath() + "/webcache";
        mWebView.getSettings().setDatabasePath(appCachePath);
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(true);//显示原生的缩放控件
        webSettings.setAllowFileAccess(true);// 设置可以访问文件
        webSettings.setBuiltInZoomControls(true);// 设置支持缩放
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSettings.setGeolocationEnabled(true);//开启定位功能
        mWebView.setDownloadListener(this); //处理下载事件

        // Makes JsInterface available to page script under the name AndroidWebView; its methods
        // form the page's way back into this screen.
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");//供js调用的Java方法

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Each navigation re-enables the script bridge. Returning true stops the WebView
                // from loading the address itself, and false lets it load normally. The first
                // three matches are passed to another app by ACTION_VIEW. The first returns true
                // even if no app handles it. The next two return true only when startActivity
                // succeeds; otherwise the toast shows and the address falls through to false.
                isJsFastClick = false;//添加点击响应控制操作
                //已自行处理的地址返回true，否则返回false。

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
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent2);
                        return true;
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("请检查支付宝是否安装登录");
                    }
                } else if (url.contains("admin.qidian.qq.com")) {
                    try {
                        Intent intentF = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intentF);
                        return true;
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("请检查QQ是否安装登录");
                    }
                } else if (parseScheme(url)) {
                    try {

                        // Reached only for addresses without the earlier alipays prefix that still
                        // pass parseScheme. parseUri reads an intent: address, and clearing
                        // component and selector while adding BROWSABLE limits it to browsable
                        // targets rather than a named component.
                        Intent intentMarket = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intentMarket.addCategory("android.intent.category.BROWSABLE");
                        intentMarket.setComponent(null);
                        intentMarket.setSelector(null);
                        startActivity(intentMarket);
                        return true;
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("未知因素，请重试");
                    }
                }

                return false;
            }

            // Load errors hide the progress bar and turn script back on; only this variant also
            // blanks the header title.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                isJsFastClick = false;//添加点击响应控制操作

                progressBar.setVisibility(View.GONE);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mLeftTv.setText("");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                isJsFastClick = false;//添加点击响应控制操作

                progressBar.setVisibility(View.GONE);
                mWebView.getSettings().setJavaScriptEnabled(true);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isJsFastClick = false;//添加点击响应控制操作
                progressBar.setVisibility(View.GONE);
                mWebView.getSettings().setJavaScriptEnabled(true);

            }

            // The load is cancelled on any certificate error, so such a page is never shown.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                isJsFastClick = false;//添加点击响应控制操作
                handler.cancel(); //证书无效时不继续加载
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                isJsFastClick = false;//添加点击响应控制操作
                // At 100 the header shows the last received title. While a page loads, the title
                // is blank and tempWebUrl follows the current address, so token login and reloads
                // resume at the page being loaded.
                if (100 == newProgress) {// 网页加载完毕，隐藏进度条
                    progressBar.setVisibility(View.GONE);
                    mLeftTv.setText("" + webtitle);
                } else {// 网页正在加载，显示进度条
                    if (StringUtil.isNotEmpty(mWebView.getUrl())) {
                        tempWebUrl = mWebView.getUrl();//保存webView地址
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
            //兼容安卓<5.0

            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                // Older WebView chooser entry points store the single-Uri callback;
                // onActivityResult answers it once the user has picked or cancelled.
                mFileUploadCallbackFirst = uploadFile;
                Pdf365HtmlActivity.this.openFile();
            }

            public void openFileChooser(ValueCallback uploadFile, String acceptType) {
                mFileUploadCallbackFirst = uploadFile;
                Pdf365HtmlActivity.this.openFile();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                mFileUploadCallbackFirst = uploadFile;
                Pdf365HtmlActivity.this.openFile();
            }

            //兼容安卓>=5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView this class will answer filePathCallback, which
                // onActivityResultAboveL does.
                mFileUploadCallbackSecond = filePathCallback;
                Pdf365HtmlActivity.this.openFile();
                return true;
            }

        });
        // The sendFilePath call is queued right after the load. JSONObject.quote turns the path
        // into a quoted, escaped script string, and a null path becomes the text null.
        mWebView.loadUrl(url);
        mWebView.loadUrl("javascript:sendFilePath(" + JSONObject.quote(String.valueOf(filePathStr)) + ")");//文件路径传递
    }

    /**
     * Opens a system chooser for any openable file, and the result returns to onActivityResult
     * under FILECHOOSER_RESULTCODE. Adding the same category again on a later call has no effect.
     */
    private void openFile() {
        fileChooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileChooserIntent.setType("*/*");
        startActivityForResult(Intent.createChooser(fileChooserIntent, "File Browser"), FILECHOOSER_RESULTCODE);
    }

    @Override
    public void onBackPressed() {
        // At the entry address, or with no page history, the default back closes the screen;
        // anywhere else it steps back one page.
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
        // Unregisters the receiver registered in onCreate, then clears and destroys the WebView.
        // Failures are only logged.
        try {
            // 取消注册广播
            unregisterReceiver(broadcast);
            if (null != mWebView) {
                clearWebViewCache(mWebView);
                mWebView.destroy();
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Only the back key is handled here, and it is always consumed. With page history, it asks
        // to exit when there is no entry address or the entry page is shown, and goes back
        // otherwise. Without history, it confirms first during an upload and otherwise asks to
        // exit.
        if (keyCode != android.view.KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            if (StringUtil.isEmpty(webUrl)) {//地址
                //询问是否退出界面
                chooseJumpTypeDialog(true);
            } else if (mWebView.getUrl().equals(webUrl)) {//初始地址
                //询问是否退出界面
                chooseJumpTypeDialog(true);
            } else {
                mWebView.goBack();
            }
        } else {
            if (mUploadProgressBar.getProgress() > 0) {//返回时，上传进度条显示大于0,弹出提示框
                //防误触提示
                showUploadExitDialog();
            } else {
                //询问是否退出界面
                chooseJumpTypeDialog(true);
            }
        }
        return true;
    }

    /**
     * parseScheme:是否是Android_Pay
     *
     * @param url 传入跳转支付Url
     * @return true 是，false 不是Android_Pay
     */
    public boolean parseScheme(String url) {
        // True when the address contains platformapi/startapp, or, on SDK levels above M, when it
        // contains platformapi and startapp anywhere, as in .../platformapi/x?startapp. Any
        // exception, such as a null url, gives false.
        boolean isAliPay;
        try {
            if (url.contains("platformapi/startapp") || (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp"))) {
                isAliPay = true;
            } else {
                isAliPay = false;
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            isAliPay = false;
        }
        return isAliPay;
    }

    /**
     * 应用外打开时询问退出方式，否则直接关闭界面
     *
     * @param isMailOpen
     */
    private void chooseJumpTypeDialog(boolean isMailOpen) {
        // Only a logged-in non-VIP user may dismiss the dialog with back or an outside touch;
        // everyone else must pick a button.
        final boolean isBackVip = AppContext.getInstance().getUserInfo().isLogin() && !AppContext.getInstance().getUserInfo().isVip();//判断是否是vip处理返回事件
        // When opened from outside, exit calls AppMain.instance.finishAllActivities and finishes
        // this screen, while stay starts PermissionActivity by component name in a new task and
        // then finishes. When opened from inside, the screen closes at once and a CloseEvent goes
        // to EventBus subscribers.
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
            rmDialog.getDialog().setCancelable(isBackVip);
            rmDialog.show();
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
            rmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (xutilsPost != null) {
                        xutilsPost.a();
                    }
                    rmDialog.dismiss();
                    clearWebViewCache(mWebView);
                    Intent intentPermission = new Intent();
                    intentPermission.setComponent(new ComponentName(getPackageName(), "com.ralderia.home.imp.PermissionActivity"));
                    intentPermission.setAction(Intent.ACTION_VIEW);
                    intentPermission.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentPermission);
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
     * 上传文件防误触提示框
     */
    private void showUploadExitDialog() {
        // Not cancelable. Confirming cancels the current TaskManager task, clears the page, posts
        // CloseEvent, and still goes through chooseJumpTypeDialog, which decides how the screen
        // closes. The cancel button only dismisses.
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
                if (TaskManager.getInstance().getCurrentTask() != null) {
                    TaskManager.getInstance().getCurrentTask().cancel();
                }
                rmDialog.dismiss();
                clearWebViewCache(mWebView);
                try {
                    EventBus.getDefault().post(new CloseEvent());//关闭页面
                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                }
                chooseJumpTypeDialog(true);
            }
        });
        rmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                rmDialog.dismiss();

            }
        });
    }

    /**
     * 展示Pdf365界面
     */
    private void showPdf365() {
        // Switches to the web layout and loads tempWebUrl. An address containing one of the
        // filterUrl names goes through doCreateToken for an SSO login. Any other address
        // containing http: or https: loads directly. Anything else, including an empty address,
        // shows the error toast.
        mFileUploadLayout.setVisibility(View.GONE);
        mFileUploadResultLayout.setVisibility(View.GONE);
        mWebViewLayout.setVisibility(View.VISIBLE);
        mLeftTv.setText(AppContext.getInstance().getContext().getString(transferPdfStr));
        if (StringUtil.isNotEmpty(tempWebUrl)) {
            if (tempWebUrl != null && (tempWebUrl.contains(filterUrl1) || tempWebUrl.contains(filterUrl2) || tempWebUrl.contains(filterUrl3))) {//判断地址是否存在
                doCreateToken();//获取token并加载
            } else {
                try {
                    if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
                        loadWebvieUrl(tempWebUrl);
                    } else {
                        AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    }
                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                }
            }
        } else {
            AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
        }
    }

    /**
     * 申请上传权限
     */
    private void initRxPermission(final Intent intent) {
        // Asks for write storage. The flow goes on only when that is granted together with every
        // permission in PermissionUtil.PERMISSIONS. A denial with rationale shows a dialog whose
        // button asks again, and a permanent denial shows one that opens app settings. Until one
        // of these paths goes on, the screen stays open with no content.
        RxPermissions rxPermissions = new RxPermissions(this);//在activity、fragment中创建
        rxPermissions.setLogging(false);
        rxPermissions.requestEach(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .subscribe(new Consumer<Permission>() {

                    @Override
                    public void accept(Permission permissionResult) {
                        // A granted storage permission is not enough on its own: if any permission
                        // from the wider list is missing, nothing further happens.
                        if (permissionResult.granted) {
                            // 用户同意使用权限
                            // 如果存在拒绝权限，则不继续
                            if (PermissionUtil.getDeniedPermissions(mActivity).length == 0 && EasyPermissions.hasPermissions(mActivity, PermissionUtil.PERMISSIONS)) {
                                try {
                                    if (isShowHead) {
                                        head.setVisibility(View.VISIBLE);
                                    } else {
                                        head.setVisibility(View.GONE);
                                    }

                                    //文件路径,避免已有文件重新赋值进行覆盖处理
                                    try {
                                        // A path given as an extra is kept as it is; only an empty
                                        // path is read from the intent action.
                                        if (StringUtil.isEmpty(filePathStr)) {
                                            //获取文件类型
                                            checkFileType(intent);
                                        } else {
                                            setImageIconAndUrl();
                                        }

                                        // A path that is empty or not .pdf closes the screen with
                                        // the file-type toast. Past this point filePathStr ends in
                                        // .pdf, unless the code above threw.
                                        if (!(StringUtil.isNotEmpty(filePathStr) && filePathStr.toLowerCase().endsWith(".pdf"))) {
                                            AppContext.getInstance().getToast().show(AppResource.getString("string_zaltero_file_type_error", R.string.string_zaltero_file_type_error));
                                            finishActivity();
                                            return;
                                        }

                                        // Copied only after the check, so tempWebUrl starts as the
                                        // entry address chosen above.
                                        tempWebUrl = webUrl;
                                    } catch (Exception e) {
                                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                        e.printStackTrace();
                                        AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                                    }

                                    // Intent is checked, and let's set UI
                                    initData();//初始化界面文件名称,文件大小

                                    // A VIP user opens the login screen with request 7006. A user
                                    // who is neither VIP nor logged in gets doGetVipInfoTask. A
                                    // logged-in non-VIP user goes straight to showPdf365 or the
                                    // upload. Login results come back through onActivityResult.
                                    if (AppContext.getInstance().getUserInfo().isVip()) {
                                        jumpVipLogin();
                                    } else {
                                        if (!AppContext.getInstance().getUserInfo().isVip() && !AppContext.getInstance().getUserInfo().isLogin()) {
                                            doGetVipInfoTask();
                                        } else if (!AppContext.getInstance().getUserInfo().isVip() && AppContext.getInstance().getUserInfo().isLogin()) {
                                            if (StringUtil.isEmpty(filePathStr)) {
                                                showPdf365();
                                            } else {
                                                doUploadFileTask();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure in the granted path clears the page, shows the
                                    // error toast, posts CloseEvent and closes the screen.
                                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());

                                    clearWebViewCache(mWebView);
                                    AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                                    try {
                                        EventBus.getDefault().post(new CloseEvent());//关闭页面
                                    } catch (Exception e1) {
                                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e1.getMessage());
                                    }

                                    finishActivity();
                                }
                            }
                        } else if (permissionResult.shouldShowRequestPermissionRationale) {
                            // 用户拒绝过权限但未勾选不再提示，弹框说明原因后再次申请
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
                                public void onClick(View v) {
                                    //确定
                                    rmDialog.dismiss();
                                    initRxPermission(intent);
                                }
                            });
                        } else {
                            // 用户拒绝且不再提示，引导用户去应用权限管理中手动打开权限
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
                                public void onClick(View v) {
                                    // 确定
                                    rmDialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    // SDK 9 and up opens the app details settings page for this
                                    // package. Version 8 and below uses the older settings
                                    // component with the package name as an extra.
                                    if (BuildInfo.sdkVersion >= 9) {
                                        //打开设置界面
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
                    public void accept(Throwable throwable) {
                    }
                }, new Action() {
                    @Override
                    public void run() {
                    }
                });
    }

    /**
     * 关闭界面
     */
    public void finishActivity() {

        // Finishes with the right-slide animation; overridePendingTransition has to come right
        // after finish to apply to this exit.
        mActivity.finish();
        overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
    }

    /**
     * Created with the Activity on the main thread, so results posted from the token thread or
     * from tasks are handled where views and the WebView may be used.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CREATE_TOKEN_SUCCESS://获取token成功,带token登录后加载
                    try {
                        // Builds an SSO login address that carries tokenStr, with tempWebUrl
                        // URL-encoded as the service. After an upload the service also gets agent,
                        // fileInfo and usrId, joined with & when tempWebUrl already has a ? and
                        // with ? otherwise: page?x=1 becomes
                        // page?x=1&agent=..&fileInfo=..&usrId=.. before encoding. If tempWebUrl
                        // already contains service=, nothing is loaded, but the upload reply is
                        // still cleared.
                        if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
                            String loginUrl = "https://sso.docsite.example/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl, "utf-8");
                            if (StringUtil.isNotEmpty(uploadSuccessStr)) {//上传成功后,带文件信息加载
                                if (tempWebUrl != null && tempWebUrl.contains("?")) {
                                    if (!tempWebUrl.contains("service=")) {
                                        loadWebvieUrl("https://sso.docsite.example/sso/login?token=" + tokenStr + "&service="
                                                + URLEncoder.encode(tempWebUrl + "&agent=" + AppContext.getInstance().getAgent(AppContext.getInstance().getContext())
                                                + "&fileInfo=" + uploadSuccessStr + "&usrId=" + AppContext.getInstance().getUserInfo().getUserId(), "utf-8"));
                                    }
                                    uploadSuccessStr = "";
                                    break;
                                }
                                if (!tempWebUrl.contains("service=")) {
                                    loadWebvieUrl("https://sso.docsite.example/sso/login?token=" + tokenStr + "&service="
                                            + URLEncoder.encode(tempWebUrl + "?agent=" + AppContext.getInstance().getAgent(AppContext.getInstance().getContext())
                                            + "&fileInfo=" + uploadSuccessStr + "&usrId=" + AppContext.getInstance().getUserInfo().getUserId(), "utf-8"));
                                }
                                uploadSuccessStr = "";
                                break;
                            }
                            loadWebvieUrl("https://sso.docsite.example/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl, "utf-8"));//进行编码,避免出现乱码问题
                            break;
                        }
                        // Reached when tempWebUrl is empty or holds neither http: nor https:.
                        AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    }
                    break;
                case CREATE_TOKEN_FAIL://获取token失败,直接加载
                    try {
                        if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
                            loadWebvieUrl(tempWebUrl);
                        } else {
                            AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                        }
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        AppContext.getInstance().getToast().show(AppResource.getString(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    }
                    break;
                // Stores VIP state and then goes on like a VIP broadcast: logged-in users see the
                // page or the upload, and others get the VIP page.
                case ZALTERO_VIP_SUCCESS://验证vip信息成功
                    AppContext.getInstance().getUserInfo().setVip(true);
                    AppContext.getInstance().getUserInfo().setVipValidTime(vipValidTime);
                    AppContext.getInstance().getUserInfo().setSignOut(signOut);
                    if (AppContext.getInstance().getUserInfo().isLogin()) {
                        if (StringUtil.isEmpty(filePathStr)) {
                            showPdf365();
                        } else {
                            doUploadFileTask();
                        }
                    } else {
                        jumpVipWebView();
                    }
                    break;
                case ZALTERO_VIP_OVERTIME://验证超时
                    AppContext.getInstance().getUserInfo().setVip(false);
                    // On timeout the valid-time field holds the not-VIP tip text, not a time.
                    AppContext.getInstance().getUserInfo().setVipValidTime(AppContext.getInstance().getContext().getResources().getString(R.string.string_zaltero_not_vip_tip));
                    jumpVipWebView();
                    break;
                case ZALTERO_VIP_FAIL://验证vip信息失败,需跳转申请vip界面
                    jumpVipWebView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 跳转pdf365界面
     */
    private void jumpVipWebView() {
        // Opens the VIP page with an address from HttpUtil.getBaseUrl plus an MD value chosen by
        // whether the launch intent was ACTION_VIEW. It uses request 7006, the same as login, so a
        // 7005 result from either screen continues the same way.
        Intent intent = new Intent(mActivity, WebViewVipActivity.class);
        if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {//文件打开方式
            intent.putExtra("UMENG_URL", HttpUtil.getBaseUrl() + "&MD=adof");
        } else {
            intent.putExtra("UMENG_URL", HttpUtil.getBaseUrl() + "&MD=adsf");
        }
        intent.putExtra("WEBVIEW_SHOW_HEAD", true);//显示头部
        startActivityForResult(intent, 7006);
    }

    /**
     * 跳转登录界面
     */
    private void jumpVipLogin() {
        // The login source value depends on whether the launch intent was ACTION_VIEW; the login
        // screen gets 7006 both as its request code and as an extra.
        if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {//文件打开方式
            AppContext.getInstance().setLoginSource(4);//添加登录来源标示
        } else {
            AppContext.getInstance().setLoginSource(5);//添加登录来源标示
        }
        Intent intent = new Intent(mActivity, VipLoginActivity.class);
        intent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 7006);
        startActivityForResult(intent, 7006);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed here. 7006 with 7005 shows the page or uploads. The chooser code
        // answers whichever page callback is pending. Any other result reloads tempWebUrl and
        // answers a pending callback with null so the page's file input is freed.
        Uri uri = null;
        isJsFastClick = false;//添加点击响应控制操作

        try {
            super.onActivityResult(requestCode, resultCode, data);
            if ((requestCode == 7006) && (resultCode == 7005)) {//登录或开通会员返回
                //登录成功后,上传文件,否则直接展示网页
                if (StringUtil.isEmpty(filePathStr)) {
                    showPdf365();
                } else {
                    doUploadFileTask();
                }
            } else if (requestCode == FILECHOOSER_RESULTCODE)//文件选择器选择文件
            {
                if (mFileUploadCallbackFirst != null || mFileUploadCallbackSecond != null) {
                    if (data != null && resultCode == RESULT_OK) {
                        uri = data.getData();//选择文件后到达的地方
                    }
                    // The newer callback is used when both are set; uri only matters for the older
                    // one.
                    if (mFileUploadCallbackSecond != null) {
                        onActivityResultAboveL(requestCode, resultCode, data);
                    } else if (mFileUploadCallbackFirst != null) {
                        mFileUploadCallbackFirst.onReceiveValue(uri);
                        mFileUploadCallbackFirst = null;
                    } else if (mFileUploadCallbackFirst == null && mFileUploadCallbackFirst == null) {
                        AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                        mWebView.loadUrl(tempWebUrl);
                    }
                } else {
                    AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                    mWebView.loadUrl(tempWebUrl);
                }
            } else {//重新加载原始网页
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
     * 5.0及以上版本
     *
     * @param requestCode 请求码
     * @param resultCode  回调结果
     * @param data        文件选择返回数据
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        try {


            // Returns early unless this is a chooser result with the newer callback pending; the
            // toast and reload run only when both conditions fail.
            if (requestCode != FILECHOOSER_RESULTCODE || mFileUploadCallbackSecond == null) {//无返回值，需重新加载原始地址
                if ((requestCode != FILECHOOSER_RESULTCODE) && (mFileUploadCallbackSecond == null)) {
                    AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                    mWebView.loadUrl(tempWebUrl);
                }
                return;
            }
            Uri[] results = null;
            // A cancelled or failed pick passes null. On success, clip data items fill the array
            // first, then a non-null data string replaces it with a single Uri: two picked files
            // with no data string give two entries, and a single pick gives one.
            if (resultCode == RESULT_OK && requestCode == FILECHOOSER_RESULTCODE) {//只有在成功回调时才赋值
                if (data == null) {
                    AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                    mWebView.loadUrl(tempWebUrl);//加载原地址
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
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

            // Answered and cleared here so the next chooser request can store a fresh callback.
            mFileUploadCallbackSecond.onReceiveValue(results);
            mFileUploadCallbackSecond = null;
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
            mWebView.loadUrl(tempWebUrl);
        }
    }

    /**
     * 下载地址交给外部应用打开
     *
     * @param url                url
     * @param userAgent          userAgent
     * @param contentDisposition contentDisposition
     * @param mimetype           mimetype
     * @param contentLength      contentLength
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads are not saved here; the address goes to whatever app handles ACTION_VIEW for
        // it.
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
     * Only the parsed host is compared: it must equal a filterUrl name or end with a dot plus it.
     * So a.<filterUrl1> matches, while x<filterUrl1>, or that name appearing only in the path,
     * does not. A URL with no host gives false.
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
     * Bridge methods called by page script. Each one goes ahead only when neither
     * ClickUtil.isFastClick() nor isJsFastClick holds, and then sets the flag. View work is posted
     * to mWebView because script calls arrive off the main thread.
     */
    public class JsInterface {
        public Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void closeWebView(String webviewName) {
            if (ClickUtil.isFastClick() || isJsFastClick) {
                isJsFastClick = true;//添加点击响应控制操作
                return;
            } else {
                isJsFastClick = true;//添加点击响应控制操作
            }

            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    //询问是否退出界面
                    chooseJumpTypeDialog(true);
                }
            });
        }

        @JavascriptInterface
        public void closeCurrentWebView(String webviewName) {
            if (ClickUtil.isFastClick() || isJsFastClick) {
                isJsFastClick = true;//添加点击响应控制操作
                return;
            } else {
                isJsFastClick = true;//添加点击响应控制操作
            }
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // On the entry page it asks whether to exit; anywhere else it steps back one
                    // page.
                    if (mWebView.getUrl().equals(webUrl)) {//初始地址
                        //询问是否退出界面
                        chooseJumpTypeDialog(true);
                    } else {
                        mWebView.goBack();
                    }
                }
            });
        }

        @JavascriptInterface
        public String webviewRegistOrLogin(String url) {
            // Returns at once: null when throttled, zalteroStr when an access token is stored,
            // otherwise zalteroNetStr after posting the tgt login work, which runs later on the
            // main thread.
            if (ClickUtil.isFastClick() || isJsFastClick) {
                isJsFastClick = true;//添加点击响应控制操作
                return null;
            } else {
                isJsFastClick = true;//添加点击响应控制操作
            }

            if (StringUtil.isNotEmpty(AppContext.getInstance().getPrefs().getString("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null))) {
                return zalteroStr;
            } else {
                try {

                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (StringUtil.isNotEmpty(mWebView.getUrl())) {
                                tempWebUrl = mWebView.getUrl();//保存webView地址
                            }
                            if (!StringUtil.isNotEmpty(AppContext.getInstance().getPrefs().getString("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null))) {
                                try {
                                    tgtStr = AppContext.getInstance().getUserInfo().getTgt();
                                    // Checks tgtStr up to four times, sleeping 300 ms after each
                                    // empty read, and the first non-empty value starts
                                    // doCreateToken. If tgt is empty at first and present on the
                                    // second read, there is one sleep and then the token request.
                                    // A tgt read after the last sleep is not checked in the loop
                                    // but counts for the test below.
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
                                // If there is still no tgt and the user is VIP, VipLoginActivity
                                // opens with request 7006, as jumpVipLogin does.
                                if (StringUtil.isEmpty(tgtStr) && AppContext.getInstance().getUserInfo().isVip()) {
                                    if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {//文件打开方式
                                        AppContext.getInstance().setLoginSource(4);//添加登录来源标示
                                    } else {
                                        AppContext.getInstance().setLoginSource(5);//添加登录来源标示
                                    }
                                    Intent intent = new Intent(mActivity, VipLoginActivity.class);
                                    intent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 7006);
                                    mActivity.startActivityForResult(intent, 7006);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    e.printStackTrace();
                    // If posting throws, the same tgt loop and login fallback run directly on the
                    // calling thread.
                    try {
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
                    } catch (Exception e2) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e2.getMessage());
                    }

                    if (StringUtil.isEmpty(tgtStr) && AppContext.getInstance().getUserInfo().isVip()) {
                        if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {//文件打开方式
                            AppContext.getInstance().setLoginSource(4);//添加登录来源标示
                        } else {
                            AppContext.getInstance().setLoginSource(5);//添加登录来源标示
                        }
                        Intent intent = new Intent(mActivity, VipLoginActivity.class);
                        intent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 7006);
                        mActivity.startActivityForResult(intent, 7006);
                    }
                }

                return zalteroNetStr;
            }
        }

        @JavascriptInterface
        public void webviewLogOut(String url) {
            if (ClickUtil.isFastClick() || isJsFastClick) {
                isJsFastClick = true;//添加点击响应控制操作
                return;
            } else {
                isJsFastClick = true;//添加点击响应控制操作
            }

            // Copied into a final local so the posted runnable can read it.
            final String url2 = url;
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Only a page of this screen's own hosts may log the user out and load a URL.
                    if (mWebView.getUrl() == null || !isTrustedHost(mWebView.getUrl())) {
                        return;
                    }
                    AppContext.getInstance().getUserInfo().logout();//退出
                    if (StringUtil.isNotEmpty(mWebView.getUrl())) {
                        tempWebUrl = mWebView.getUrl();//保存webView地址
                    }
                    // Only an http or https address is loaded, so other schemes such as
                    // javascript: are ignored after the logout.
                    if (isHttpUrl(url2)) {
                        mWebView.loadUrl(url2);
                    }
                }
            });

        }
    }

    /**
     * Compares the parsed scheme ignoring case; null or a string without a scheme gives false.
     */
    private static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Shows the result group with one tip: 1 for over 100 MB, 2 for a server error code, 3 for
     * failure, 4 for a missing file. Only 3 shows the retry button. Any other value switches the
     * layouts but keeps the previous tip text.
     */
    private void showUploadResultTip(int isDialog) {
        mFileUploadLayout.setVisibility(View.VISIBLE);
        mFileUploadingLayout.setVisibility(View.GONE);
        mWebViewLayout.setVisibility(View.GONE);
        mFileUploadResultLayout.setVisibility(View.VISIBLE);
        mLeftTv.setText(AppContext.getInstance().getContext().getString(R.string.fx_string_sp16_uploadfile_title));
        if (isDialog == 1) {//100M内提示
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.GONE);
            mFileUploadTipTxt.setText(AppResource.getString("fx_string_sp16_uploadfile_over_100", R.string.fx_string_sp16_uploadfile_over_100));
        } else if (isDialog == 2) {//上传失败返回码处理
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.GONE);
            mFileUploadTipTxt.setText(AppResource.getString("fx_string_sp16_uploadfile_error0", R.string.fx_string_sp16_uploadfile_error0));
        } else if (isDialog == 3) {//上传失败异常处理
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.VISIBLE);
            mFileUploadTipTxt.setText(AppResource.getString("fx_string_sp16_uploadfile_error1", R.string.fx_string_sp16_uploadfile_error1));
        } else if (isDialog == 4) {//上传文件不存在
            mFileUploadTipTxt.setVisibility(View.VISIBLE);
            mFileUploadRetryTxt.setVisibility(View.GONE);
            mFileUploadTipTxt.setText(AppResource.getString("cloud_file_no_exist", R.string.cloud_file_no_exist));
        }
    }

    /**
     * 给地址添加agent信息
     */
    private void addAgent() {
        // Appends the URL-encoded agent with & when webUrl already has a ?, with ? otherwise, and
        // never twice: page?a=1 becomes page?a=1&agent=X, and page becomes page?agent=X. An
        // encoding failure leaves webUrl unchanged.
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the two addresses survive recreation; upload state and pending callbacks do not.
        super.onSaveInstanceState(outState);
        AppLogger.log("pdf365word", "保存数据");
        //保存地址状态
        outState.putString("tempWebUrl", tempWebUrl);
        outState.putString("webUrl", webUrl);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        AppLogger.log("pdf365word", "回复");
        // A null bundle leaves both addresses as they are.
        if (savedInstanceState != null) {
            //恢复地址状态
            tempWebUrl = savedInstanceState.getString("tempWebUrl");
            webUrl = savedInstanceState.getString("webUrl");
        }
    }

    /**
     * Passed into the user info by both VIP success paths. This class never assigns them after
     * setup, so those paths store an empty valid time and signOut false.
     */
    private String vipValidTime = "";
    private boolean signOut = false;

    /**
     * 获取VIP信息
     */
    private void doGetVipInfoTask() {
        // Runs the VIP query through TaskManager with a Handler made on the main thread. 10000
        // stores VIP state, then shows or uploads for a logged-in user or opens the VIP page
        // otherwise. 10001 marks the user non-VIP with the tip text as valid time and opens the
        // VIP page, and 10002 opens it as well.
        Log.i("ssc_vip", "VIP会员鉴权中...");
        android.os.Handler handler = new android.os.Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10000://获取VIP信息成功
                        AppContext.getInstance().getUserInfo().setVip(true);
                        AppContext.getInstance().getUserInfo().setVipValidTime(vipValidTime);
                        AppContext.getInstance().getUserInfo().setSignOut(signOut);

                        if (AppContext.getInstance().getUserInfo().isLogin()) {
                            if (StringUtil.isEmpty(filePathStr)) {
                                showPdf365();
                            } else {
                                doUploadFileTask();
                            }
                        } else {
                            jumpVipWebView();
                        }

                        break;
                    case 10001://获取VIP信息失败
                        AppContext.getInstance().getUserInfo().setVip(false);
                        AppContext.getInstance().getUserInfo().setVipValidTime(AppContext.getInstance().getContext().getResources().getString(R.string.string_zaltero_not_vip_tip));
                        jumpVipWebView();
                        break;
                    case 10002:
                        jumpVipWebView();
                        break;
                }
            }
        };
        TaskManager.getInstance().execute(handler, "pdfio");
    }

    /**
     * 接收VIP状态广播
     */
    class Broadcasts extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // VIP granted continues the flow for logged-in users, and not-VIP asks logged-out
            // users whether to exit. Every other combination is ignored.
            String BroadcastName = intent.getAction();
            if ("BROADCAST_ACTION_VIP".equals(BroadcastName)) {
                if (AppContext.getInstance().getUserInfo().isLogin()) {
                    if (StringUtil.isEmpty(filePathStr)) {
                        showPdf365();
                    } else {
                        doUploadFileTask();
                    }
                }
            } else if ("BROADCAST_ACTION_ISNOT_VIP".equals(BroadcastName)) {
                if (!AppContext.getInstance().getUserInfo().isLogin()) {
                    chooseJumpTypeDialog(true);
                }

            }
        }
    }

}
