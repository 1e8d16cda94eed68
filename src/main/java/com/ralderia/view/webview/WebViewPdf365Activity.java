/*
 * Hosts a page in an embedded WebView after gating it on login and VIP status, and can upload a
 * local file first. onCreate reads the intent extras, then opens the VIP login screen, runs a VIP
 * check, or goes straight to showPdf365 or doUploadFileTask. The VIP broadcasts re-enter that same
 * choice later. A successful upload stores its result in uploadSuccessStr and calls showPdf365.
 * For hosts matched by isSsoHost, showPdf365 fetches a token on a background thread and lets
 * mHandler build the single-sign-on URL before loadWebvieUrl runs. tempWebUrl, isJsFastClick and
 * exitTime are shared by the page callbacks, the JsInterface bridge and the back-key handling.
 */
package com.ralderia.view.webview;

import android.annotation.TargetApi;
import app.module.AppController;
import android.app.Activity;
import android.content.BroadcastReceiver;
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
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppFileUtil;
import com.fx.util.res.FmResource;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.common.AppConfig;
import com.ralderia.common.BaseActivity;
import com.ralderia.event.CloseEvent;
import com.ralderia.module.connectpdf.account.LoginActivity;
import com.ralderia.module.connectpdf.account.VipLoginActivity;
import com.ralderia.task.TaskManager;
import com.ralderia.view.dialog.CommonDialog;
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
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 根据intent中url加载url地址webview，webactivity中可以加载非自定义webview的地址url。
 */
public class WebViewPdf365Activity extends BaseActivity implements DownloadListener {

	/**
	 * Intent extra keys read in onCreate; jumpVipWebView also reuses APPLICATION_URL and
	 * APPLICATION_SHOW_HEAD to launch WebViewVipActivity.
	 */
	public static final String APPLICATION_URL = "UMENG_URL";
	public static final String APPLICATION_SHOW_HEAD = "WEBVIEW_SHOW_HEAD";//是否显示头部
	public static final String APPLICATION_FILE_PATH = "FILE_PATH";//文件路径
	public static final String APPLICATION_TRANSFER_TITLE = "TRANSFER_TITLE";
	public static final String APPLICATION_TRANSFER_TYPE = "TRANSFER_TYPE";

	/**
	 * Message codes for mHandler. doCreateToken posts one of them from each of its outcome paths,
	 * so the page is then loaded either through the login URL or directly.
	 */
	private static final int CREATE_TOKEN_SUCCESS = 0;
	private static final int CREATE_TOKEN_FAIL = 1;

	/**
	 * 是否显示头部
	 */
	private boolean isShowHead = true;

	/**
	 * url.
	 */
	private String webUrl = null;
	/**
	 * Last known page URL. It starts as webUrl with the agent added, and onProgressChanged and the
	 * JS bridge overwrite it with the WebView's current URL. showPdf365, mHandler and the
	 * file-chooser error paths load this value.
	 */
	private String tempWebUrl = null;

	/**
	 * filter string
	 */
	private String filterUrl1 = "foxitreader.cn";
	/**
	 * Together with filterUrl1, these host strings are matched by isSsoHost. Pages on these hosts
	 * or their subdomains open through the token login flow instead of loading directly.
	 */
	private String filterUrl2 = "pdf365.cn";
	private String filterUrl3 = "foxitcloud.cn";
	/**
	 * Values returned to the page by webviewRegistOrLogin: zalteroStr when an app account token is
	 * already stored, zalteroNetStr after the token or login flow was started.
	 */
	private String zalteroStr = "zaltero";
	private String zalteroNetStr = "zalteroNet";
	/**
	 * tgtStr is the user's ticket sent to the token service; tokenStr holds the obj field of its
	 * reply and is later placed in the login URL.
	 */
	private String tgtStr = null;
	private String tokenStr = null;

	/**
	 * progress bar.
	 */
	private ProgressBar progressBar;

	/**
	 * webview view.
	 */
	private WebView mWebView;

	/**
	 * Created from filePathStr on the first upload attempt and reused by every retry.
	 */
	private File uploadFile;
	/**
	 * Copied from the intent extras. An empty filePathStr means no upload, and the page is shown
	 * straight away.
	 */
	private String fileTypeStr = "";
	private String filePathStr = "";
	private String fileNameStr = "";
	private String fileTitleStr = "";
	/**
	 * Result text of the last upload, taken from msg.obj of message 10007. mHandler appends it as
	 * fileInfo and clears it on token success; the other upload outcomes reset it to empty.
	 */
	private String uploadSuccessStr = "";

	private ImageView mFileTypeImg;
	private TextView mFileNameTxt;
	private TextView mFileSizeTxt;

	/**
	 * Its progress also acts as an upload-in-progress flag. The back button and the back key show
	 * the cancel dialog only while it is above zero, and every upload outcome resets it to 0.
	 */
	private ProgressBar mUploadProgressBar;
	private TextView mFileUploadTipTxt;
	private TextView mFileUploadRetryTxt;
	private LinearLayout mFileUploadLayout;
	private LinearLayout mFileUploadingLayout;
	private LinearLayout mFileUploadResultLayout;

	/**
	 * Container of the WebView. initView hides it and showPdf365 reveals it, while the upload
	 * layouts take the opposite visibility.
	 */
	private RelativeLayout mWebViewLayout;

	//头部左侧
	TextView mLeftTv;

	/**
	 * webview page title.
	 */
	private String webtitle = "";

	/**
	 * Order matters here: the window feature is requested before setContentView, and initView runs
	 * before anything touches the views. The intent extras are read before initHead, which uses
	 * isShowHead, and before initData, which uses filePathStr. The receiver registered below is
	 * unregistered in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout._73000_webview_pdf365);
		PushAgent.getInstance(this).onAppStart();
		//注册广播监听事件
		intentFilter = new IntentFilter();
		// Both actions are handled by Broadcasts, which resumes the VIP and upload decision when
		// status changes while this screen is open.
		intentFilter.addAction("BROADCAST_ACTION_VIP");
		intentFilter.addAction("BROADCAST_ACTION_ISNOT_VIP");
		broadcast = new Broadcasts();
		registerReceiver(broadcast, intentFilter);
		final Intent intent = getIntent();
		initView();

		// The outer try finishes the activity on any failure in setup or in the first decision.
		// The inner one only logs and shows an error toast, so a bad extra still leaves the screen
		// open with whatever fields were read before the failure.
		try {
			try {
				webUrl = intent.getStringExtra(APPLICATION_URL);
				isShowHead = intent.getBooleanExtra(APPLICATION_SHOW_HEAD, true);
				filePathStr = intent.getStringExtra(APPLICATION_FILE_PATH);
				fileTitleStr = intent.getStringExtra(APPLICATION_TRANSFER_TITLE);
				fileTypeStr = intent.getStringExtra(APPLICATION_TRANSFER_TYPE);
				Log.i("ralderia_", String.valueOf(filePathStr));
				//给url添加agent参数
				addAgent();
				// tempWebUrl is copied only after addAgent ran, so every later load keeps the
				// agent parameter.
				tempWebUrl = webUrl;
			}
			catch (Exception e) {
				AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
				e.printStackTrace();
				AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
			}

			initHead();
			initData();

			// Three-way start. A logged-out user gets the VIP login screen, and this screen then
			// waits for a broadcast. A logged-in user without VIP gets the VIP check. A VIP either
			// sees the page or uploads filePathStr first.
			if (AppContext.getInstance().getUserInfo().isNotLoggedIn()) {
				jumpVipLogin();
			} else if (!AppContext.getInstance().getUserInfo().isNotLoggedIn() && !AppContext.getInstance().getUserInfo().isVip())
			{
				doGetVipInfoTask();
			} else if (!AppContext.getInstance().getUserInfo().isNotLoggedIn() && AppContext.getInstance().getUserInfo().isVip())
			{
				//开始上传文件
				if (StringUtil.isEmpty(filePathStr)) {
					showPdf365();
				} else {
					doUploadFileTask();
				}
			}
		}
		catch (Exception e) {
			AppLogger.log("Exception", "报错啦12！！！" + getClass() + e.getMessage());
			// Fatal-setup cleanup mirrors the normal close path: clear the cache, post CloseEvent,
			// then finish.
			clearWebViewCache(mWebView);
			AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
			try {
				EventBus.getDefault().post(new CloseEvent());
			}
			catch (Exception ex) {
				AppLogger.log("Exception", "报错啦13！！！" + getClass() + ex.getMessage());
			}
			finishActivity();
		}
	}

	//上传文件直接走接口
	private void doUploadFileTask() {
		// Checks run in this order. No network shows tip 3 with retry. A file over 100 * 1024 *
		// 1024 = 104857600 bytes shows tip 1. A missing file shows tip 4. Otherwise the uploading
		// layout is shown and TaskManager runs the upload. The retry text is hidden first so it
		// cannot be tapped again while this attempt runs.
		if (!AppContext.getInstance().isNetworkAvailable()) {
			showUploadResultTip(3);
		}
		else {
			mFileUploadRetryTxt.setVisibility(View.GONE);
			if (uploadFile == null) {
				uploadFile = new File(filePathStr);
			}
			if (uploadFile.exists() && uploadFile.length() > 100 * 1024 * 1024) { //100M
				showUploadResultTip(1);
			}
			else if (uploadFile.exists()) {//文件存在
				//给上传动画赋值
				mFileUploadLayout.setVisibility(View.VISIBLE);
				mFileUploadingLayout.setVisibility(View.VISIBLE);
				mLeftTv.setText(AppContext.getInstance().getApplicationContext().getString(R.string.fx_string_sp16_uploadfile_title));
				mWebViewLayout.setVisibility(View.GONE);
				mFileUploadResultLayout.setVisibility(View.GONE);

				// Upload outcomes arrive here. 10007 is success, with the result string in
				// msg.obj. 10008 shows the retryable tip 3, 10009 the non-retryable tip 2, 10010
				// only resets state, and 10011 reports progress. Each terminal outcome resets the
				// progress bar to 0, which ends the cancel-dialog behaviour of the back keys.
				TaskManager.getInstance().execute(new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
							case 10007:
								uploadSuccessStr = (String) msg.obj;
								mUploadProgressBar.setProgress(0);
								// Success continues into the page flow; the uploadSuccessStr set
								// just above is what mHandler later appends as fileInfo.
								showPdf365();
								break;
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
								//网络异常
								uploadSuccessStr = "";
								mUploadProgressBar.setProgress(0);
								break;
							case 10011://开始上传
								Bundle bundle11 = msg.getData();
								long current = bundle11.getLong("current");
								long total = bundle11.getLong("total");
								// Guards against dividing by zero. Example: current 512000 and
								// total 2048000 give 512000 * 100 / 2048000 = 25. The
								// multiplication happens in long, so large byte counts do not
								// overflow before the division.
								if (total != 0) {
									mUploadProgressBar.setProgress((int) (current * 100 / total));
								}
								break;
						}
					}
				}, uploadFile, fileTypeStr);
			}
			else {
				showUploadResultTip(4);
			}
		}
	}

	//文件名
	private String getFileName() {
		String fileNameStr = "";
		try {
			if (StringUtil.isNotEmpty(filePathStr)) {
				// Takes the text between the last slash and the last dot, e.g.
				// /sdcard/doc/report.v2.pdf gives report.v2. With no dot, or with the last dot
				// before the last slash, substring throws and the catch keeps the empty name.
				fileNameStr = filePathStr.substring(filePathStr.lastIndexOf("/") + 1, filePathStr.lastIndexOf("."));
			}
		}
		catch (Exception e) {
			AppLogger.log("Exception", "报错啦14！！！" + getClass() + e.getMessage());
		}
		return fileNameStr;
	}

	//文件路径
	private String getFilePath() {
		String fileNameStr = filePathStr;
		return fileNameStr;
	}

	//文件大小
	private String getFileSize() {
		String fileSizeStr = "0M";
		try {
			// A missing file keeps the 0M default instead of formatting a length.
			File file = new File(filePathStr);
			if (file.exists()) {
				fileSizeStr = AppFileUtil.getFormatSize(file.length());
			}
		}
		catch (Exception e) {
			AppLogger.log("Exception", "报错啦15！！！" + getClass() + e.getMessage());
		}
		return fileSizeStr;
	}

	//生成token
	private void doCreateToken() {
		// Only the ticket is read on the calling thread. The request runs on a new thread, and
		// each outcome is reported through mHandler, so the page loads later, not before this
		// returns. Without network it posts CREATE_TOKEN_FAIL at once, which loads tempWebUrl
		// without a token.
		try {
			if (AppContext.getInstance().isNetworkAvailable()) {
				tgtStr = "";
				tgtStr = AppContext.getInstance().getUserInfo().getTgt();
				new Thread() {
					@Override
					public void run() {
						try {
							//创建请求参数
							String url = AppConfig.getValue("url_protocol") + "://" + AppConfig.getValue("url_sso") + "/"
									+ AppConfig.getValue("url_application_webview_notlogin");
							RequestParams params = HttpUtil.createRequestParams(url);
							params.addParameter("tgt", tgtStr);
							params.a(6000);
							x.http().a(params, new Callback.CommonCallback<String>() {
								@Override
								public void onSuccess(String result) {
									try {
										if (StringUtil.isNotEmpty(result)) {
											// Expects a JSON object with an integer ret and a
											// string obj. Only ret 200 with a non-empty obj counts
											// as success; a missing key or non-object reply throws
											// into the catch, which also reports failure.
											JSONObject root = (JSONObject) new JSONTokener(result).nextValue();
											int code = root.getInt("ret");
											// tokenStr is stored before the code check, so a
											// rejected reply still overwrites it; only the
											// CREATE_TOKEN_SUCCESS branch reads it.
											tokenStr = root.getString("obj");
											if (code == 200 && StringUtil.isNotEmpty(tokenStr)) {
												mHandler.sendEmptyMessage(CREATE_TOKEN_SUCCESS);
											}
											else {
												mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
											}
										}
										else {
											mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
										}
									}
									catch (Exception e) {
										AppLogger.log("Exception", "报错啦16！！！" + getClass() + e.getMessage());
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
						}
						catch (Exception e) {
							AppLogger.log("Exception", "报错啦17！！！" + getClass() + e.getMessage());
							e.printStackTrace();
							mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
						}
					}
				}.start();
			}
			else {
				mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
			}
		}
		catch (Exception e) {
			AppLogger.log("Exception", "报错啦18！！！" + getClass() + e.getMessage());
			e.printStackTrace();
			mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
		}

	}

	/**
	 * Finds the views and sets the starting layout: the upload panel is visible with its progress
	 * and result parts hidden, and the WebView stays hidden until showPdf365. The retry text
	 * restarts doUploadFileTask with the same cached uploadFile. Clearing the cache is wrapped so
	 * that a failure there does not stop the screen from opening.
	 */
	@Override
	public void initView() {
		//上传文件试图
		mFileUploadLayout = (LinearLayout) findViewById(R.id._73000_webview_pdf365_fileupload_layout);
		mFileUploadLayout.setVisibility(View.VISIBLE);
		mFileUploadingLayout = (LinearLayout) findViewById(R.id._73000_webview_pdf365_fileupload_ing_layout);
		mFileUploadingLayout.setVisibility(View.GONE);
		mFileTypeImg = (ImageView) findViewById(R.id._73000_webview_pdf365_filetype_img);
		mFileNameTxt = (TextView) findViewById(R.id._73000_webview_pdf365_filename_txt);
		mFileSizeTxt = (TextView) findViewById(R.id._73000_webview_pdf365_filesize_txt);
		mUploadProgressBar = (ProgressBar) findViewById(R.id._73000_webview_pdf365_upload_progressBar);
		mFileUploadResultLayout = (LinearLayout) findViewById(R.id._73000_webview_pdf365_fileupload_result_layout);
		mFileUploadResultLayout.setVisibility(View.GONE);
		mFileUploadTipTxt = (TextView) findViewById(R.id._73000_webview_pdf365_fileupload_result_tip_txt);
		mFileUploadRetryTxt = (TextView) findViewById(R.id._73000_webview_pdf365_fileupload_result_retry_txt);
		mFileUploadRetryTxt.setVisibility(View.GONE);
		mFileUploadRetryTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doUploadFileTask();
			}
		});
		//打开webview
		mWebViewLayout = (RelativeLayout) findViewById(R.id._73000_webview_pdf365_webviewlayout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		mWebView = (WebView) findViewById(R.id.webview_wechat);

		mFileUploadLayout.setVisibility(View.VISIBLE);
		mFileUploadResultLayout.setVisibility(View.GONE);
		mWebViewLayout.setVisibility(View.GONE);
		try {
			clearWebViewCache(mWebView);
		}
		catch (Exception e) {
			AppLogger.log("fx_webview", "清除缓存失败");
		}

	}

	/**
	 * Runs after initView and after isShowHead is read. The back button reads mUploadProgressBar,
	 * and mLeftTv, assigned here, is later used by initData, showPdf365 and the page callbacks.
	 * During an upload the back button shows the cancel dialog. Otherwise it clears the cache,
	 * posts CloseEvent and finishes with the slide-out animation.
	 */
	@Override
	public void initHead() {
		View headLL = this.findViewById(R.id.activity_webview_head_ll);
		/*
		 * 整体头部区域
		 */
		RelativeLayout wholeRL = ((RelativeLayout) headLL.findViewById(R.id.common_head_whole_rl));

		/*
		 * 右侧区域,如果右侧区域内容很多，按照情况控制是否显示
		 */
		LinearLayout rightLL = (LinearLayout) headLL.findViewById(R.id.common_head_right_ll);
		rightLL.setVisibility(View.GONE);

		/*
		 * 中间title
		 */
		TextView centerTV = (TextView) headLL.findViewById(R.id.common_head_center_title);
		centerTV.setVisibility(View.GONE);

		/*
		 * 左侧按钮
		 */
		ImageButton leftBtn = (ImageButton) headLL.findViewById(R.id.common_head_left_btn);
		leftBtn.setImageDrawable(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._30500_rd_sg_back_selector));
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mUploadProgressBar.getProgress() > 0) {
					showUploadExitDialog();
				}
				else {
					clearWebViewCache(mWebView);
					try {
						EventBus.getDefault().post(new CloseEvent());
					}
					catch (Exception e) {
						AppLogger.log("Exception", "报错啦19！！！" + getClass() + e.getMessage());
					}
					finishActivity();
					overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
				}

			}
		});

		/*
		 * 左侧文字
		 */
		mLeftTv = (TextView) headLL.findViewById(R.id.common_head_left_tv);
		mLeftTv.setText("");

		if (isShowHead) {
			headLL.setVisibility(View.VISIBLE);
		}
		else {
			headLL.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the file card from filePathStr. The icon is always the PDF one, whatever fileTypeStr
	 * holds.
	 */
	@Override
	public void initData() {
		mLeftTv.setText("");
		mFileNameTxt.setText(getFileName());
		mFileSizeTxt.setText(getFileSize());
		mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_pdf);
	}

	/**
	 * Configures the WebView, installs its clients and loads url. The reloads of tempWebUrl and
	 * the logout URL call loadUrl directly and rely on the settings made here. Page scripts reach
	 * JsInterface as window.AndroidWebView, and this activity receives the downloads.
	 */
	private void loadWebvieUrl(String url) {
		AppLogger.log("fx_sp16_loadurl", "webview加载的webview是多少++++++++++++++++++" + url);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Database and app-cache files go under the app's private files/webcache directory.
		String appCacheDir = this.getFilesDir().getAbsolutePath() + "/webcache";
		mWebView.getSettings().setDatabasePath(appCacheDir);
		mWebView.getSettings().setAppCachePath(appCacheDir);
		mWebView.getSettings().setAppCacheEnabled(true);

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setSupportZoom(true); // 设置支持缩放
		webSettings.setBuiltInZoomControls(true); // 设置是否显示缩放按钮
		webSettings.setDisplayZoomControls(true);//是否显示缩放按钮
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);

		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置 缓存模式
		webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
		webSettings.setGeolocationEnabled(true);

		mWebView.setDownloadListener(this);
		mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");

		mWebView.setWebViewClient(new WebViewClient() {
			/**
			 * handle the url loading in webview.
			 * @return true if the url is opened outside the webview, false otherwise.
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any navigation clears the bridge debounce flag, so calls from the next page are
				// accepted.
				isJsFastClick = false;
				boolean isForbidden = false;
				// External-app links are handed to the system with ACTION_VIEW, and returning true
				// keeps the WebView from loading them. In this first branch isForbidden is set
				// before startActivity, so true is returned even when no app handles the link. In
				// the other branches it is set only after a successful start, so a failed start
				// lets the WebView try the URL itself.
				if (url.startsWith("weixin://wap/pay?")) {
					try {
						isForbidden = true;
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					}
					catch (Exception e) {
						AppLogger.log("Exception", "报错啦110！！！" + getClass() + e.getMessage());
						e.printStackTrace();
						AppContext.getInstance().getToast().show("请检查微信是否安装登录");
					}
				}
				else if (url.contains("alipays://platformapi")) {
					try {
						Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(url));
						startActivity(intent2);
						isForbidden = true;
					}
					catch (Exception e) {
						AppLogger.log("Exception", "报错啦11！！！" + getClass() + e.getMessage());
						e.printStackTrace();
						AppContext.getInstance().getToast().show("请检查支付宝是否安装登录");
					}
				}
				else if (url.contains("admin.qidian.qq.com")) {
					try {
						Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(url));
						startActivity(intent2);
						isForbidden = true;
					}
					catch (Exception e) {
						AppLogger.log("Exception", "报错啦12！！！" + getClass() + e.getMessage());
						e.printStackTrace();
						AppContext.getInstance().getToast().show("请检查QQ是否安装登录");
					}
				}
				else if (parseScheme(url)) {//弹出对话框是否跳转app
					try {
						// intent: URIs are parsed into an Intent, marked browsable, and stripped
						// of any explicit component and selector. Only an activity whose filters
						// match the action, data and categories can then receive it.
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
						isForbidden = true;
					}
					catch (Exception e) {
						AppLogger.log("Exception", "报错啦13！！！" + getClass() + e.getMessage());
						e.printStackTrace();
						AppContext.getInstance().getToast().show("未知因素，请重试");
					}
				}
				return isForbidden;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for every finished page, not only the first. A null filePathStr reaches the
				// page's sendFilePath as the text null because of String.valueOf.
				super.onPageFinished(view, url);
				// 转义路径中的反斜杠和单引号，避免破坏脚本
				view.loadUrl("javascript:sendFilePath('" + String.valueOf(filePathStr).replace("\\", "\\\\").replace("'", "\\'") + "')");
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// The error callbacks hide the progress bar and reset the debounce flag, so the
				// user can act again on the error page.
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
				handler.cancel(); // 证书校验失败时取消加载
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				isJsFastClick = false;
				// At 100 the title captured by onReceivedTitle is shown. Below 100 the current URL
				// is recorded into tempWebUrl, so the reloads after a failed file pick return to
				// this page.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);//加载完网页进度条消失
					mLeftTv.setText("" + webtitle);
				}
				else {
					if (StringUtil.isNotEmpty(mWebView.getUrl())) {
						tempWebUrl = mWebView.getUrl();
					}
					mLeftTv.setText("");
					progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
					progressBar.setProgress(newProgress);//设置进度值
				}

			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				webtitle = title;
			}

			// File-chooser entry points. The older signatures keep a single-Uri callback in
			// mFileUploadCallbackFirst, and onShowFileChooser keeps an array callback in
			// mFileUploadCallbackSecond. All open the same picker and are answered in
			// onActivityResult.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mFileUploadCallbackFirst = uploadMsg;
				openFile();
			}

			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				mFileUploadCallbackFirst = uploadMsg;
				openFile();

			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				mFileUploadCallbackSecond = filePathCallback;
				openFile();
				// Returning true tells the WebView that this activity will answer
				// filePathCallback.
				return true;

			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mFileUploadCallbackFirst = uploadMsg;
				openFile();

			}
		});

		mWebView.loadUrl(url);
	}

	private void openFile() {
		// Any openable content type is accepted; the result comes back under
		// FILECHOOSER_RESULTCODE.
		Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentIntent.setType("*/*");
		startActivityForResult(Intent.createChooser(contentIntent, "File Browser"), FILECHOOSER_RESULTCODE);
	}

	@Override
	public void onBackPressed() {
		// Steps back through the page history unless the current URL is exactly webUrl, the
		// starting URL with agent. In that case the activity's default back handling runs.
		if (mWebView.canGoBack()) {
			if (mWebView.getUrl().equals(webUrl)) {
				super.onBackPressed();
			}
			else {
				mWebView.goBack();
			}
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; after that the WebView is cleared and destroyed
		// if it exists.
		unregisterReceiver(broadcast);
		if (mWebView != null) {
			clearWebViewCache(mWebView);
			mWebView.destroy();
		}
	}

	/**
	 * Request code for the picker started by openFile.
	 */
	private static final int FILECHOOSER_RESULTCODE = 31;
	protected ValueCallback<Uri> mFileUploadCallbackFirst;
	protected ValueCallback<Uri[]> mFileUploadCallbackSecond;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back-key policy with page history: if webUrl is empty or the current URL equals webUrl,
		// a first press shows a toast and stores exitTime, and a second press within 2000 ms
		// closes. Otherwise the WebView goes back. Without history, an upload in progress shows
		// the cancel dialog, else the same two-press rule applies. Example: presses at 10000 ms
		// and 11500 ms close (1500 ≤ 2000); at 10000 and 12500 the second press only shows the
		// toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) //点击返回按钮的时候判断有没有上一页 
		{
			if (StringUtil.isEmpty(webUrl)) {
				if (System.currentTimeMillis() - exitTime > 2000) {
					AppContext.getInstance().getToast().show(FmResource.getString("fx_string_press_again_quit_app", R.string.fx_string_press_again_quit_app), 100);
					exitTime = System.currentTimeMillis();
					return false;
				}
				else {
					clearWebViewCache(mWebView);
					try {
						EventBus.getDefault().post(new CloseEvent());
					}
					catch (Exception e) {
						AppLogger.log("Exception", "报错啦14！！！" + getClass() + e.getMessage());
					}
					finishActivity();
					overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
					return true;
				}
			}
			else {
				if (mWebView.getUrl().equals(webUrl)) {
					if (System.currentTimeMillis() - exitTime > 2000) {
						AppContext.getInstance().getToast().show(FmResource.getString("fx_string_press_again_quit_app", R.string.fx_string_press_again_quit_app), 100);
						exitTime = System.currentTimeMillis();
						return false;
					}
					else {
						clearWebViewCache(mWebView);
						try {
							EventBus.getDefault().post(new CloseEvent());
						}
						catch (Exception e) {
							AppLogger.log("Exception", "报错啦15！！！" + getClass() + e.getMessage());
						}
						finishActivity();
						overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
					}
				}
				else {
					mWebView.goBack(); //goBack()表示返回webView的上一页面
				}
				return true;
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			//返回，并判断是否上传文件，如果已经开始上传文件，弹框提示取消上传
			if (mUploadProgressBar.getProgress() > 0) {
				showUploadExitDialog();
			}
			else {
				if (System.currentTimeMillis() - exitTime > 2000) {
					AppContext.getInstance().getToast().show(FmResource.getString("fx_string_press_again_quit_app", R.string.fx_string_press_again_quit_app), 100);
					exitTime = System.currentTimeMillis();
					return false;
				}
				else {
					clearWebViewCache(mWebView);
					try {
						EventBus.getDefault().post(new CloseEvent());
					}
					catch (Exception e) {
						AppLogger.log("Exception", "报错啦16！！！" + getClass() + e.getMessage());
					}
					finishActivity();
					overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
				}
			}
			return true;
		}
		// Keys other than back keep the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		isJsFastClick = false;
		try {
			super.onActivityResult(requestCode, resultCode, intent);
			Uri result = null;
			if (requestCode == FILECHOOSER_RESULTCODE) {
				// With no pending callback the page cannot receive a file, so the last known page
				// is reloaded instead.
				if (mFileUploadCallbackFirst == null && mFileUploadCallbackSecond == null) {
					AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
					mWebView.loadUrl(tempWebUrl);
					return;
				}

				if (intent != null && resultCode == Activity.RESULT_OK) {
					result = intent.getData();
				}
				if (mFileUploadCallbackSecond != null) {
					onActivityResultAboveL(requestCode, resultCode, intent);
				}
				else if (mFileUploadCallbackFirst != null) {
					mFileUploadCallbackFirst.onReceiveValue(result);
					mFileUploadCallbackFirst = null;
				}
				else {
					if (mFileUploadCallbackFirst == null && mFileUploadCallbackFirst == null) {
						AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
						mWebView.loadUrl(tempWebUrl);
					}
				}
			}
			else {
				mWebView.loadUrl(tempWebUrl);
				if (mFileUploadCallbackFirst != null) {
					mFileUploadCallbackFirst.onReceiveValue(null);
					mFileUploadCallbackFirst = null;
				}
				else if (mFileUploadCallbackSecond != null) {
					mFileUploadCallbackSecond.onReceiveValue(null);
					mFileUploadCallbackSecond = null;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			AppLogger.log("Exception", "报错啦19！！！" + getClass() + e.getMessage());
			AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
			mWebView.loadUrl(tempWebUrl);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		try {
			// The early exit reloads only when the request code is foreign and no callback is
			// pending. onActivityResult calls this only for the chooser code with the array
			// callback set, so it normally goes on.
			if (requestCode != FILECHOOSER_RESULTCODE || mFileUploadCallbackSecond == null) {
				if (requestCode != FILECHOOSER_RESULTCODE && mFileUploadCallbackSecond == null) {
					AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
					mWebView.loadUrl(tempWebUrl);
				}
				return;
			}

			Uri[] results = null;
			// On success the picked content Uri goes through AppFileUtil to a path string, which
			// Uri.parse turns back into a Uri for the callback. A cancel leaves results null,
			// which still answers the callback.
			if (resultCode == Activity.RESULT_OK && requestCode == FILECHOOSER_RESULTCODE) {
				if (intent == null) {
					AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
					mWebView.loadUrl(tempWebUrl);
				}
				else {
					results = new Uri[] { Uri.parse(AppFileUtil.getFilePathFromGaleryUri(WebViewPdf365Activity.this, intent.getData())) };
				}
			}
			mFileUploadCallbackSecond.onReceiveValue(results);
			mFileUploadCallbackSecond = null;
		}
		catch (Exception e) {
			AppLogger.log("Exception", "报错啦21！！！" + getClass() + e.getMessage());
			e.printStackTrace();
			AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
			mWebView.loadUrl(tempWebUrl);
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Downloads are not handled here; the URL goes to whatever app can view it.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from another screen, such as login, the picker or an external app,
		// re-enables the JS bridge calls.
		isJsFastClick = false;
	}

	public void sendInfoToJs(View view) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Time of the last first back-press. Every double-press-to-exit check uses it, including the
	 * bridge's closeWebView.
	 */
	private long exitTime = 0;
	IntentFilter intentFilter;

	Broadcasts broadcast;
	/**
	 * Debounce flag for JsInterface. The first accepted bridge call sets it. Navigation, page
	 * progress, load errors, onResume and onActivityResult clear it, so further calls are ignored
	 * until then.
	 */
	private boolean isJsFastClick;
	public static final int ZALTERO_VIP_SUCCESS = 6;

	public static final int ZALTERO_VIP_OVERTIME = 7;

	public static final int ZALTERO_VIP_FAIL = 8;

	private String vipValidTime = "";

	private boolean signOut = false;

	/**
	 * Created while the activity is constructed, so it runs on the main thread; doCreateToken
	 * posts to it from the network thread. On success the login URL carries the token, and service
	 * is the URL-encoded tempWebUrl. After an upload, agent, fileInfo and usrId are first added to
	 * tempWebUrl. If tempWebUrl already contains service=, nothing is loaded. On failure
	 * tempWebUrl loads without a token.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case CREATE_TOKEN_SUCCESS:
					try {
						if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
							//创建拼接之后的url字符串,并加载
							String urlStr = "https://sso.foxitreader.cn/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl, "utf-8");
							if (StringUtil.isNotEmpty(uploadSuccessStr)) {//上传成功
								if (tempWebUrl != null && tempWebUrl.contains("?")) {
									if (!tempWebUrl.contains("service=")) {//判断是否含帐号参数
										loadWebvieUrl("https://sso.foxitreader.cn/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl + "&agent=" + AppContext.getInstance().getAgent(AppContext.getInstance().getApplicationContext()) +
												"&fileInfo=" + uploadSuccessStr + "&usrId=" + AppContext.getInstance().getUserInfo().getUserId(), "utf-8"));
									}
									uploadSuccessStr = "";
								}
								else {//判断是否含帐号参数
									if (!tempWebUrl.contains("service=")) {
										loadWebvieUrl("https://sso.foxitreader.cn/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl + "?agent=" + AppContext.getInstance().getAgent(AppContext.getInstance().getApplicationContext()) +
												"&fileInfo=" + uploadSuccessStr + "&usrId=" + AppContext.getInstance().getUserInfo().getUserId(), "utf-8"));
									}
									uploadSuccessStr = "";
								}
							}
							else {
								loadWebvieUrl("https://sso.foxitreader.cn/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl, "utf-8"));
							}
						}
						else {
							AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
						}
					}
					catch (Exception e) {
						AppLogger.log("Exception", "报错啦17！！！" + getClass() + e.getMessage());
						AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
					}
					break;
				case CREATE_TOKEN_FAIL:
					try {
						// Only URLs containing http: or https: are loaded; anything else shows the
						// error-page toast.
						if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
							loadWebvieUrl(tempWebUrl);
						}
						else {
							AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
						}
					}
					catch (Exception e) {
						AppLogger.log("Exception", "报错啦18！！！" + getClass() + e.getMessage());
						AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
					}
					break;
			}
		}
	};

	//广播接收器
	class Broadcasts extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("BROADCAST_ACTION_VIP".equals(action)) {
				if (AppContext.getInstance().getUserInfo().isVip()) {
					if (StringUtil.isEmpty(filePathStr)) {
						showPdf365();
					}
					else {
						doUploadFileTask();
					}
				}
			}
			else if ("BROADCAST_ACTION_ISNOT_VIP".equals(action)) {
				if (!AppContext.getInstance().getUserInfo().isVip()) {
					chooseJumpVipDialog();
				}
			}
		}
	}

	/**
	 * Page script calls these methods through window.AndroidWebView on a bridge thread rather than
	 * the main thread. Anything that touches the WebView or finishes the activity is therefore
	 * posted with mWebView.post.
	 */
	public class JsInterface {
		public Context mContext;

		public JsInterface(Context context) {
			this.mContext = context;
		}

		/**
		 * 关闭wuebview的实现接口
		 */
		@JavascriptInterface
		public void closeWebView(String arg) {
			// Uses the double-press rule: the first call only shows the toast. A second call
			// within 2000 ms clears the cache, posts CloseEvent and finishes.
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					if (System.currentTimeMillis() - exitTime > 2000) {
						AppContext.getInstance().getToast().show(FmResource.getString("fx_string_press_again_quit_app", R.string.fx_string_press_again_quit_app), 100);
						exitTime = System.currentTimeMillis();
					}
					else {
						clearWebViewCache(mWebView);
						try {
							EventBus.getDefault().post(new CloseEvent());
						}
						catch (Exception e) {
							AppLogger.log("Exception", "报错啦31！！！" + getClass() + e.getMessage());
						}
						finishActivity();
						overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
					}
				}
			});
		}

		/**
		 * 关闭wuebview的实现接口,判断返回
		 */
		@JavascriptInterface
		public void closeCurrentWebView(String arg) {
			// Ignored when ClickUtil reports a fast click or an earlier bridge call is still
			// pending. Either way the flag ends up set, so repeated calls stay blocked until a
			// page event or onResume clears it.
			if (ClickUtil.isFastClick() || isJsFastClick) {
				isJsFastClick = true;
				return;
			}
			else {
				isJsFastClick = true;
			}
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					// Closes only from the starting page webUrl, with the two-call rule; from any
					// other page it goes back one step instead. Unlike closeWebView, this path
					// does not clear the cache.
					if (mWebView.getUrl().equals(webUrl)) {
						if (System.currentTimeMillis() - exitTime > 2000) {
							AppContext.getInstance().getToast().show(FmResource.getString("fx_string_press_again_quit_app", R.string.fx_string_press_again_quit_app), 100);
							exitTime = System.currentTimeMillis();
						}
						else {
							try {
								EventBus.getDefault().post(new CloseEvent());
							}
							catch (Exception e) {
								AppLogger.log("Exception", "报错啦41！！！" + getClass() + e.getMessage());
							}
							finishActivity();
							overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
						}
					}
					else {
						mWebView.goBack(); //goBack()表示返回webView的上一页面
					}
				}
			});
		}

		/**
		 * 登陆或注册
		 */
		@JavascriptInterface
		public String webviewRegistOrLogin(String arg) {
			// Returns null when debounced, and zalteroStr when an app account access token is
			// stored in preferences. Otherwise it returns zalteroNetStr after starting the token
			// flow or the login screen. The current URL is saved first, so the token flow's
			// service target and later reloads come back to this page.
			String loginStauts = null;
			if (ClickUtil.isFastClick() || isJsFastClick) {
				isJsFastClick = true;
				return loginStauts;
			}
			else {
				isJsFastClick = true;
			}
			//已登陆app帐号
			if (StringUtil.isNotEmpty(AppController.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null))) {
				AppContext.getInstance().getToast().show("请退出当前app帐号后重试！");
				loginStauts = zalteroStr;
			}
			else {
				//未登录对应的帐号与密码，需要打开登陆界面
				try {
					if (StringUtil.isNotEmpty(mWebView.getUrl())) {
						tempWebUrl = mWebView.getUrl();
					}
					if (StringUtil.isNotEmpty(AppController.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null))) {
						//如果已经有当前帐号，提示退出当前app帐号后重试 ，否则执行如下
						AppContext.getInstance().getToast().show("请退出当前app帐号后重试！！");
					}
					else {
						try {
							tgtStr = AppContext.getInstance().getUserInfo().getTgt();
							//首次加载可能取不到Tgt,容错处理
							for (int i = 0; i <= 3; i++) {

								// Polls the ticket up to four times, sleeping 300 ms after each
								// miss, so the bridge thread can block for about 1.2 s. Example:
								// empty at the checks for i = 0 and 1, with the fetch during i = 1
								// returning it; found at i = 2, and doCreateToken runs. A ticket
								// fetched only during i = 3 is never checked, and since it is then
								// non-empty, neither the token nor the login step runs.
								if (StringUtil.isNotEmpty(tgtStr)) {
									doCreateToken();
									break;
								}
								else {
									tgtStr = AppContext.getInstance().getUserInfo().getTgt();
									Thread.sleep(300);
								}
							}

						}
						catch (Exception e) {
							AppLogger.log("Exception", "报错啦51！！！" + getClass() + e.getMessage());
						}

						// Login opens only when no ticket was found and the user is not logged in.
						// Its result comes back to onActivityResult under
						// WEBVIEWAPPLICATIONACTIVITY_FORRESULT_LOGIN, which reloads tempWebUrl.
						if (StringUtil.isEmpty(tgtStr) && AppContext.getInstance().getUserInfo().isNotLoggedIn()) {
							Intent intent = new Intent(WebViewPdf365Activity.this, LoginActivity.class);
							intent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", WEBVIEWAPPLICATIONACTIVITY_FORRESULT_LOGIN);
							startActivityForResult(intent, WEBVIEWAPPLICATIONACTIVITY_FORRESULT_LOGIN);
						}
					}
				}
				catch (Exception e) {
					// The catch repeats the same polling and login steps, so a failure before the
					// ticket was read still gets through to the token or login flow.
					AppLogger.log("Exception", "报错啦61！！！" + getClass() + e.getMessage());
					e.printStackTrace();
					try {
						tgtStr = AppContext.getInstance().getUserInfo().getTgt();
						//首次加载可能取不到Tgt,容错处理
						for (int i = 0; i <= 3; i++) {

							if (StringUtil.isNotEmpty(tgtStr)) {
								doCreateToken();
								break;
							}
							else {
								tgtStr = AppContext.getInstance().getUserInfo().getTgt();
								Thread.sleep(300);
							}
						}

					}
					catch (Exception ee) {
						AppLogger.log("Exception", "报错啦71！！！" + getClass() + ee.getMessage());
					}

					if (StringUtil.isEmpty(tgtStr) && AppContext.getInstance().getUserInfo().isNotLoggedIn()) {
						Intent intent = new Intent(WebViewPdf365Activity.this, LoginActivity.class);
						intent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", WEBVIEWAPPLICATIONACTIVITY_FORRESULT_LOGIN);
						startActivityForResult(intent, WEBVIEWAPPLICATIONACTIVITY_FORRESULT_LOGIN);
					}
				}
				loginStauts = zalteroNetStr;
			}

			return loginStauts;
		}

		/**
		 * 退出登陆，并加载传入的url
		 */
		@JavascriptInterface
		public void webviewLogOut(String arg) {
			// Logs the user out at once on the bridge thread. Then, on the main thread, it saves
			// the current URL into tempWebUrl and loads arg, the URL the page passed in.
			if (ClickUtil.isFastClick() || isJsFastClick) {
				isJsFastClick = true;
				return;
			}
			else {
				isJsFastClick = true;
			}
			AppContext.getInstance().getUserInfo().logout();
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					if (StringUtil.isNotEmpty(mWebView.getUrl())) {
						tempWebUrl = mWebView.getUrl();
					}
					mWebView.loadUrl(arg);
				}
			});

		}
	}

	/**
	 * Request code for LoginActivity started from webviewRegistOrLogin; it is also passed to that
	 * activity as an extra.
	 */
	public static final int WEBVIEWAPPLICATIONACTIVITY_FORRESULT_LOGIN = 2222;

	private void showTransfer(int status) {
	}

	/**
	 * Cannot be cancelled by the back key or an outside touch. Confirming cancels TaskManager's
	 * current task if there is one and closes the screen like the other exit paths. Dismissing
	 * leaves the upload running.
	 */
	private void showUploadExitDialog() {
		final CommonDialog diaog = new CommonDialog(this);
		diaog.setTitle(R.string.fx_string_pdf365_transfer_fileupload_cancel);
		diaog.getContentView().setText(R.string.fx_string_pdf365_transfer_fileupload_exit);
		diaog.getNeutralButton().setVisibility(View.GONE);
		diaog.getDialog().setCancelable(false);
		diaog.show();
		diaog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TaskManager.getInstance().getCurrentTask() != null) {
					TaskManager.getInstance().getCurrentTask().cancel();
				}
				diaog.dismiss();
				clearWebViewCache(mWebView);
				try {
					EventBus.getDefault().post(new CloseEvent());
				}
				catch (Exception e) {
					AppLogger.log("Exception", "报错啦91！！！" + getClass() + e.getMessage());
				}
				finishActivity();
				overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
			}
		});
		diaog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				diaog.dismiss();
			}
		});
	}

	/**
	 * Swaps the upload panel for the WebView and decides how tempWebUrl is loaded. Hosts matched
	 * by isSsoHost go through doCreateToken and mHandler, and other http or https URLs load
	 * directly.
	 */
	private void showPdf365() {
		mFileUploadLayout.setVisibility(View.GONE);
		mFileUploadResultLayout.setVisibility(View.GONE);
		mWebViewLayout.setVisibility(View.VISIBLE);
		mLeftTv.setText("" + webtitle);
		//如果传值过来的url端值为空，提示网页加载错误
		if (StringUtil.isNotEmpty(tempWebUrl)) {
			//单点登录域名下的页面需要先生成token
			if (isSsoHost(tempWebUrl)) {
				doCreateToken();
			}
			else {
				try {
					if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
						loadWebvieUrl(tempWebUrl);
					}
					else {
						AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
					}
				}
				catch (Exception e) {
					AppLogger.log("Exception", "报错啦45！！！" + getClass() + e.getMessage());
					AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
				}
			}
		}
		else {
			AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
		}
	}

	private boolean isSsoHost(String url) {
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		return host.equals(filterUrl1) || host.endsWith("." + filterUrl1)
				|| host.equals(filterUrl2) || host.endsWith("." + filterUrl2)
				|| host.equals(filterUrl3) || host.endsWith("." + filterUrl3);
	}

	public void finishActivity() {
		finish();
	}

	/**
	 * Offers login to logged-out users and purchase to logged-in non-VIP users. Closing it
	 * finishes this activity. The dialog cannot be cancelled by the back key or an outside touch.
	 */
	private void chooseJumpVipDialog() {
		final CommonDialog diaog = new CommonDialog(this);
		diaog.setTitle(R.string.fx_string_information);
		diaog.showTitleBar();
		diaog.getContentView().setText(R.string.fx_string_pdf365_transfer_exit);
		if (AppContext.getInstance().getUserInfo().isNotLoggedIn()) {
			diaog.getPositiveButton().setText("请先登录，并成为会员");
		}
		else {
			diaog.getPositiveButton().setText("购买会员");
		}
		diaog.getPositiveButton().setTextColor(FmResource.getColor("ui_color_blue_ff19b5fe", R.color.ui_color_blue_ff19b5fe));
		diaog.getNegativeButton().setTextColor(FmResource.getColor("ui_color_blue_ff19b5fe", R.color.ui_color_blue_ff19b5fe));
		diaog.getContentView().setGravity(Gravity.CENTER_HORIZONTAL);
		diaog.getNegativeButton().setText("关闭");
		diaog.getNeutralButton().setVisibility(View.GONE);
		diaog.getDialog().setCancelable(false);
		diaog.show();
		diaog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppContext.getInstance().getUserInfo().isNotLoggedIn()) {
					//登入
					jumpVipLogin();
				}
				else {
					//购买
					if (!AppContext.getInstance().getUserInfo().isVip()) {
						jumpVipWebView();
					}
				}
				diaog.dismiss();
			}
		});
		diaog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				diaog.dismiss();
				WebViewPdf365Activity.this.finish();
			}
		});
	}


	//跳转购买VIPWEBVIEW
	private void jumpVipWebView() {
		// Opens the purchase page with the header shown. MD is appended with &, so the value from
		// getVipWebUrl is expected to already carry a query.
		Intent intent = new Intent(this, WebViewVipActivity.class);
		intent.putExtra(APPLICATION_URL, HttpUtil.getVipWebUrl() + "&MD=ckdzhpp");
		intent.putExtra(APPLICATION_SHOW_HEAD, true);
		startActivity(intent);
	}

	//跳转到登陆页面
	private void jumpVipLogin() {
		// Sets the login source to 6 and starts VipLoginActivity without asking for a result. The
		// broadcasts registered in onCreate are what resume the flow here.
		AppContext.getInstance().setLoginSource(6);
		//激活VIP
		Intent intent = new Intent(this, VipLoginActivity.class);
		intent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 6000);
		startActivity(intent);
	}

	//查询会员信息，会员有效则继续，否则跳转购买界面
	private void doGetVipInfoTask() {
		// TaskManager runs the check for pdfio and reports here. 10000 marks the user logged in
		// and copies vipValidTime and signOut into the user info. It then goes on to the page or
		// the upload, or opens purchase if the user is still not VIP. 10001 marks the user logged
		// out with the not-VIP text and opens purchase. 10002 opens purchase directly.
		Log.i("ssc_vip", "VIP会员鉴权中...");
		TaskManager.getInstance().execute(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 10000:
						AppContext.getInstance().getUserInfo().setLogin(true);
						AppContext.getInstance().getUserInfo().setVipValidTime(vipValidTime);
						AppContext.getInstance().getUserInfo().setSignOut(signOut);
						if (AppContext.getInstance().getUserInfo().isVip()) {//非过期
							//开始上传文件
							if (StringUtil.isEmpty(filePathStr)) {
								showPdf365();
							}
							else {
								doUploadFileTask();
							}
						}
						else {
							//跳转到续费购买
							jumpVipWebView();
						}
						break;
					case 10001:
						AppContext.getInstance().getUserInfo().setLogin(false);
						AppContext.getInstance().getUserInfo().setVipValidTime(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.string_zaltero_not_vip_tip));
						//跳转到购买界面
						jumpVipWebView();
						break;
					case 10002:
						jumpVipWebView();
						break;
				}
			}
		}, "pdfio");
	}

	/**
	 * Status codes: 1 is a file over 100 MB, 2 an upload error, 3 a network error, 4 a missing
	 * file. Only 3 shows the retry text. Any other value shows the result panel with the previous
	 * tip text unchanged.
	 */
	private void showUploadResultTip(int status) {
		//上传错误提示，文件超过100M提示文件大小，文件上传错误，提示重试，网络错误，可以重试
		mFileUploadLayout.setVisibility(View.VISIBLE);
		mFileUploadingLayout.setVisibility(View.GONE);
		mWebViewLayout.setVisibility(View.GONE);
		mFileUploadResultLayout.setVisibility(View.VISIBLE);
		mLeftTv.setText(AppContext.getInstance().getApplicationContext().getString(R.string.fx_string_sp16_uploadfile_title));
		if (status == 1) {
			mFileUploadTipTxt.setVisibility(View.VISIBLE);
			mFileUploadRetryTxt.setVisibility(View.GONE);
			mFileUploadTipTxt.setText(FmResource.getString("fx_string_sp16_uploadfile_over_100", R.string.fx_string_sp16_uploadfile_over_100));
		}
		else if (status == 2) {
			mFileUploadTipTxt.setVisibility(View.VISIBLE);
			mFileUploadRetryTxt.setVisibility(View.GONE);
			mFileUploadTipTxt.setText(FmResource.getString("fx_string_sp16_uploadfile_error0", R.string.fx_string_sp16_uploadfile_error0));
		}
		else if (status == 3) {
			mFileUploadTipTxt.setVisibility(View.VISIBLE);
			mFileUploadRetryTxt.setVisibility(View.VISIBLE);
			mFileUploadTipTxt.setText(FmResource.getString("fx_string_sp16_uploadfile_error1", R.string.fx_string_sp16_uploadfile_error1));
		}
		else if (status == 4) {
			mFileUploadTipTxt.setVisibility(View.VISIBLE);
			mFileUploadRetryTxt.setVisibility(View.GONE);
			mFileUploadTipTxt.setText(FmResource.getString("cloud_file_no_exist", R.string.cloud_file_no_exist));
		}
	}

	//给url添加agent参数
	private void addAgent() {
		if (StringUtil.isNotEmpty(webUrl)) {
			if (webUrl != null && this.webUrl.contains("?")) {
				if (!this.webUrl.contains("agent=")) {
					try {
						webUrl = webUrl + "&agent=" + URLEncoder.encode(AppContext.getInstance().getAgent(AppContext.getInstance().getApplicationContext()), "utf-8");
					}
					catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			else {
				if (!this.webUrl.contains("agent=")) {
					try {
						webUrl = webUrl + "?agent=" + URLEncoder.encode(AppContext.getInstance().getAgent(AppContext.getInstance().getApplicationContext()), "utf-8");
					}
					catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public boolean parseScheme(String url){
		boolean ret = true;
		try
		{
			ret = url.contains("platformapi/startapp");
			if(!ret && Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
				if(url.contains("platformapi") && url.contains("startapp"))
					ret = true;
				else
					ret = false;
			}
		}
		catch(Exception e)
		{
			AppLogger.log("Exception", "报错啦81！！！" + getClass()+ e.getMessage());
			ret = false;
		}
		return ret;
	}
}
