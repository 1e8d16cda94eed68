/*
 * Runs a WebView-based PDF-to-PPT conversion screen. After the storage permission is granted, it
 * resolves a PDF path from the launch extras or from a VIEW or SEND intent and checks the
 * account's login and VIP state. It then uploads the file through TaskManager and opens the
 * conversion page in a Tencent X5 WebView. When that page's URL contains one of the three filter
 * host strings, it first trades the account's tgt for an SSO token on a worker thread, whose
 * result reaches mHandler on the main thread. The shared fields filePathStr, webUrl, tempWebUrl,
 * uploadSuccessStr and isJsFastClick carry state between these steps. The VIP and login screens
 * report back on request code 7006, and the flow continues from there.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppMain;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AppFileUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.logger.AppLogger;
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

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.http.RequestParams;

import pub.devrel.easypermissions.EasyPermissions;

public class Pdf365pptActivity extends BaseActivity implements DownloadListener {
	/**
	 * Intent extra keys read in onCreate and also put on the intent sent to WebViewVipActivity, so
	 * callers and that screen must use the same strings.
	 */
	public final static String APPLICATION_URL = "UMENG_URL";
	public final static String APPLICATION_SHOW_HEAD = "WEBVIEW_SHOW_HEAD";
	public final static String APPLICATION_OUTEROPEN = "isOuterOpen";
	public final static String APPLICATION_FILE_PATH = "FILE_PATH";
	/**
	 * Three start pages, picked by how the PDF arrived: ACTION_VIEW picks the FOLDER URL,
	 * ACTION_SEND picks SHARE, and a FILE_PATH extra picks APP. Whichever applies replaces webUrl
	 * before the permission flow copies it into tempWebUrl.
	 */
	private String OPEN_FILE_URL_FOLDER = "https://wap.converter.example/pdfio/PDF2PPT?MD=adof";
	private String OPEN_FILE_URL_SHARE = "https://wap.converter.example/pdfio/PDF2PPT?MD=adsf";
	private String OPEN_FILE_URL_APP = "https://wap.converter.example/pdfio/PDF2PPT?MD=ckdzhpp";

	/**
	 * Pending page file-chooser callbacks. The single-Uri form comes from the legacy
	 * openFileChooser overloads and the array form from onShowFileChooser. Each must receive
	 * exactly one onReceiveValue call and then be cleared in onActivityResult.
	 */
	protected ValueCallback<Uri> mFileUploadCallbackFirst;
	protected ValueCallback<Uri[]> mFileUploadCallbackSecond;
	/**
	 * Request code for the system file picker started by openFile; onActivityResult uses it to
	 * route the result back to the page.
	 */
	private static final int FILECHOOSER_RESULTCODE = 31;

	private org.xutils.common.Callback.Cancelable xutilsPost;

	private int transferPdfStr = R.string.fx_string_pdf365_transfer_pdf_to_ppt;

	private ProgressBar progressBar;

	private Activity mActivity = this;
	private WebView mWebView;
	private RelativeLayout mWebViewLayout;

	private LinearLayout mFileUploadLayout;
	private LinearLayout mFileUploadingLayout;
	private ImageView mFileTypeImg;
	private TextView mFileNameTxt;
	private TextView mFileSizeTxt;
	private ProgressBar mUploadProgressBar;
	private LinearLayout mFileUploadResultLayout;
	private TextView mFileUploadTipTxt;
	private TextView mFileUploadRetryTxt;
	/**
	 * Page title from onReceivedTitle, shown in the header once loading reaches 100 percent.
	 */
	private String webtitle = "";
	/**
	 * Guard shared by the JsInterface methods. Once a JS call sets it, later JS calls are ignored
	 * until onResume, a page callback or onActivityResult clears it.
	 */
	private boolean isJsFastClick;
	private boolean isShowHead = true;
	/**
	 * webUrl is the start page, and back handling compares against it to decide whether to leave
	 * the screen. tempWebUrl is the page most recently seen loading; it is used to reload, or to
	 * build the SSO service URL, after interruptions.
	 */
	private String webUrl = null;
	private String tempWebUrl = null;
	/**
	 * Host strings that decide two things: whether showPdf365 goes through the SSO token exchange
	 * (substring match) and whether isTrustedHost accepts a page (host or dot-suffix match).
	 */
	private String filterUrl1 = "converter.example";
	private String filterUrl2 = "docservice.example";
	private String filterUrl3 = "cloudsync.example";
	private String zalteroStr = "zaltero";
	private String zalteroNetStr = "zalteroNet";
	/**
	 * Ticket read from the account. doCreateToken sends it as the "tgt" parameter, and
	 * webviewRegistOrLogin polls it before requesting a token.
	 */
	private String tgtStr = null;
	private File uploadFile;
	/**
	 * Server reply stored by a successful upload (message 10007). The token-success branch appends
	 * it once as fileInfo to the service URL and then resets it to an empty string, so later token
	 * loads omit it.
	 */
	private String uploadSuccessStr;
	private String fileTransferTypeStr = "PDF2PPT";
	private long exitTime = 0;
	/**
	 * Message codes handled by mHandler. The token codes (0, 1) and the VIP codes (5, 6, 7) share
	 * one switch, so their values must stay distinct.
	 */
	private static final int CREATE_TOKEN_SUCCESS = 0;
	private static final int CREATE_TOKEN_FAIL = 1;
	private boolean isOuterOpen = true;
	Intent mIntent;
	Broadcasts broadcast;
	IntentFilter intentFilter;
	Intent fileChooserIntent = new Intent(Intent.ACTION_GET_CONTENT);


	TextView mLeftTv;
	private String vipValidTime = "";
	private boolean signOut = false;

	public final static int ZALTERO_VIP_SUCCESS = 5;
	public final static int ZALTERO_VIP_OVERTIME = 6;
	public final static int ZALTERO_VIP_FAIL = 7;

	/**
	 * Created during Activity construction, which runs on the main thread, so messages posted from
	 * the token worker thread are handled on the UI thread where views and the WebView can be
	 * touched.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// VIP confirmed: the account is updated, then the flow either opens the page
				// directly (no file path) or uploads the file first; a non-VIP result sends the
				// user to the VIP page.
				case ZALTERO_VIP_SUCCESS:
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
				case ZALTERO_VIP_OVERTIME:
					AppContext.getInstance().getAccount().setVip(false);
					AppContext.getInstance().getAccount().setVipValidTime(AppContext.getInstance().getContext().getResources().getString(R.string.string_zaltero_not_vip_tip));
					jumpVipWebView();
					break;
				case ZALTERO_VIP_FAIL:
					jumpVipWebView();
					break;
				// Token obtained. The target page is wrapped in an SSO login URL carrying the
				// token, with the whole page URL URL-encoded as the service parameter. A
				// non-http(s) tempWebUrl only shows the error toast.
				case CREATE_TOKEN_SUCCESS:
					try {
						if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
							if (StringUtil.isNotEmpty(uploadSuccessStr)) {
								// The upload reply joins with '&' when the page already has a
								// query and with '?' otherwise. For example, a page with "?MD=x"
								// becomes "?MD=x&agent=…&fileInfo=…&usrId=…" before encoding. A
								// URL that already has "service=" is not reloaded, but
								// uploadSuccessStr is still reset.
								if (tempWebUrl != null && tempWebUrl.contains("?")) {
									if (!tempWebUrl.contains("service=")) {
										loadWebvieUrl("https://sso.converter.example/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl + "&agent=" + AppContext.getInstance().getAgent(AppContext.getInstance().getContext()) + "&fileInfo=" + uploadSuccessStr + "&usrId=" + AppContext.getInstance().getAccount().getUserId(),
												"utf-8"));
									}
									uploadSuccessStr = "";
								} else {
									if (!tempWebUrl.contains("service=")) {
										loadWebvieUrl("https://sso.converter.example/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl + "?agent=" + AppContext.getInstance().getAgent(AppContext.getInstance().getContext()) + "&fileInfo=" + uploadSuccessStr
												+ "&usrId=" + AppContext.getInstance().getAccount().getUserId(), "utf-8"));
									}
									uploadSuccessStr = "";
								}
							} else {
								// No upload reply pending, so only the bare page URL is passed as
								// the service.
								loadWebvieUrl("https://sso.converter.example/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl, "utf-8"));
							}
						} else {
							AppContext.getInstance().getToast().show(AppResource.getValue(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
						}
					} catch (Exception e) {
						AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
						AppContext.getInstance().getToast().show(AppResource.getValue(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
					}
					break;
				// Token exchange failed or was skipped: the page loads without SSO, as long as
				// tempWebUrl is an http(s) URL.
				case CREATE_TOKEN_FAIL:
					try {
						if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
							loadWebvieUrl(tempWebUrl);
						} else {
							AppContext.getInstance().getToast().show(AppResource.getValue(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
						}
					} catch (Exception e) {
						AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
						AppContext.getInstance().getToast().show(AppResource.getValue(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
					}
					break;
			}
		}

	};

	/**
	 * Registers the VIP broadcast receiver before anything else so a VIP result cannot be missed;
	 * onDestroy unregisters it. Views must be bound by initView and initHead before the intent is
	 * read, because the permission flow writes to mLeftTv, mFileTypeImg and head.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout._73000_pdf365ppt);
		PushAgent.getInstance(this).onAppStart();

		//VIP状态返回之后跳出
		intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_ACTION_VIP");
		intentFilter.addAction("BROADCAST_ACTION_ISNOT_VIP");
		broadcast = new Broadcasts();
		this.registerReceiver(broadcast, intentFilter);

		initView();
		initHead();

		try {
			// Reads the launch extras (the outer-open flag defaults to true, the header is shown
			// by default), adds the agent parameter to any supplied URL, and then hands control to
			// the permission request, which drives the rest of startup.
			mIntent = getIntent();
			isOuterOpen = mIntent.getBooleanExtra(APPLICATION_OUTEROPEN, true);
			webUrl = mIntent.getStringExtra(APPLICATION_URL);
			isShowHead = mIntent.getBooleanExtra(APPLICATION_SHOW_HEAD, true);
			filePathStr = mIntent.getStringExtra(APPLICATION_FILE_PATH);
			addAgent();
			//动态检测SD卡权限，并自动执行
			initRxPermission(mIntent);
		} catch (Exception e) {
			AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
			e.printStackTrace();
			AppContext.getInstance().getToast().show(AppResource.getValue(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		isJsFastClick = false;
	}

	private String filePathStr;
	private String fileNameStr;

	/**
	 * 开始上传文件
	 */
	private void doUploadFileTask() {
		// Starts the upload of filePathStr. Without a network it shows tip 3, whose retry link
		// calls this method again. The File is created once and reused on retries.
		if (!AppContext.getInstance().isNetworkConnected()) {
			showUploadResultTip(3);
			return;
		}
		mFileUploadRetryTxt.setVisibility(View.GONE);
		if (uploadFile == null) {
			uploadFile = new File(filePathStr);
		}
		// The size limit is 100 * 1024 * 1024 = 104,857,600 bytes, so a file of 104,857,601 bytes
		// gets tip 1. A missing file gets tip 4. Only an existing file within the limit switches
		// to the progress layout.
		if (uploadFile.exists() && uploadFile.length() > 100 * 1024 * 1024) {
			showUploadResultTip(1);
			return;
		} else if (!uploadFile.exists()) {
			showUploadResultTip(4);
			return;
		}else {
			mFileUploadLayout.setVisibility(View.VISIBLE);
			mFileUploadingLayout.setVisibility(View.VISIBLE);
			mWebViewLayout.setVisibility(View.GONE);
			mFileUploadResultLayout.setVisibility(View.GONE);
			mLeftTv.setText(AppContext.getInstance().getContext().getString(R.string.fx_string_sp16_uploadfile_title));
		}

		// Upload results come back as TaskManager message codes. 10007 (success) stores the reply
		// and opens the page. 10009 and 10008 show tips 2 and 3. 10010 only resets. Every terminal
		// code sets the progress to 0, which the back handlers read to decide whether an upload is
		// still running.
		TaskManager.getInstance().uploadFile(new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				switch (msg.what) {
					case 10007:

						uploadSuccessStr = (String) (msg.obj);
						mUploadProgressBar.setProgress(0);
						showPdf365();
						break;
					case 10009:
						uploadSuccessStr = "";
						mUploadProgressBar.setProgress(0);
						showUploadResultTip(2);
						break;
					case 10008:
						uploadSuccessStr = "";
						mUploadProgressBar.setProgress(0);
						showUploadResultTip(3);
						break;
					case 10010:
						uploadSuccessStr = "";
						mUploadProgressBar.setProgress(0);
						break;
					case 10011: {
						Bundle bundle = msg.getData();
						// Progress is integer percent: current 2,621,440 of total 10,485,760 gives
						// 262,144,000 / 10,485,760 = 25. A total of 0 is skipped to avoid dividing
						// by zero.
						long total = bundle.getLong("total");
						long current = bundle.getLong("current");
						if (total != 0) {
							mUploadProgressBar.setProgress((int) (current * 100 / total));
						}
						break;
					}
				}
			}
		}, uploadFile, fileTransferTypeStr);
	}


	/**
	 * 检测文件格式
	 */
	private void checkFileType(Intent intent) {


		// Collects the URIs of any ClipData items into a string that is only printed; the path
		// itself comes from the action-specific branches below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ClipData mClipData = intent.getClipData();

			String mClipDataStr = null;
			if (mClipData != null) {
				for (int i = 0; i < mClipData.getItemCount(); i++) {
					ClipData.Item item = mClipData.getItemAt(i);
					Uri uri = item.getUri();
					mClipDataStr += uri.getPath();
				}
				System.out.print(mClipDataStr);
			}
		}
		String action = intent.getAction();
		// 通过ACTION_VIEW打开文件app文件夹
		if (action != null && Intent.ACTION_VIEW.equals(action)) {
			// For ACTION_VIEW, a file that exists but does not end in ".pdf" is copied into the
			// external cache dir under its name plus a suffix derived from the intent's MIME type.
			// filePathStr switches to the copy only if the copy callback reports success. The .pdf
			// test below then decides whether the FOLDER URL and title are applied.
			filePathStr = AppFileUtil.getFilePathFromGaleryUri(this, intent);
			if (filePathStr != null && !"".equals(filePathStr)) {
				File tempFile = new File(filePathStr);
				if(tempFile.exists() && !tempFile.getName().toLowerCase().endsWith(".pdf")){
					final String newPath = AppContext.getInstance().getContext().getExternalCacheDir().getPath() + "/" +tempFile.getName()  + AppFileUtil.getMIME_MapTableNew(intent.getType());
					FileUtils.copyFile(filePathStr,newPath,true,new ResultCallback<Object, Void, Void>() {
						@Override
						public void onResult(boolean isSuccess, Object obj, Void obj1, Void obj2) {
							if(isSuccess){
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
		}
		// 分享文件触发的Action
		else if (action != null && Intent.ACTION_SEND.equals(action)) {
			// A shared file only sets the SHARE URL and the title when its resolved path ends in
			// ".pdf". Any other result leaves webUrl as it was, and the permission flow later
			// rejects the file.
			filePathStr = AppFileUtil.getFilePath(this, intent);
			if (filePathStr != null && !"".equals(filePathStr) && filePathStr.toLowerCase().endsWith(".pdf")) {
				mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_pdf);
				webUrl = OPEN_FILE_URL_SHARE;
				mLeftTv.setText(AppContext.getInstance().getContext().getString(transferPdfStr));
			}
		}
	}

	/**
	 * 设置图标和url
	 */
	private void setImageIconAndUrl() {
		// Used when the path came from the FILE_PATH extra; only a ".pdf" path gets the icon, the
		// APP start URL and the transfer title.
		if (filePathStr != null && !"".equals(filePathStr) && filePathStr.toLowerCase().endsWith(".pdf")) {
			mFileTypeImg.setImageResource(R.drawable._84000_fx_pdf365_upload_transfer_icon_pdf);
			webUrl = OPEN_FILE_URL_APP;
			mLeftTv.setText(AppContext.getInstance().getContext().getString(transferPdfStr));
		}
	}

	/**
	 * 获取文件名字
	 */
	private String getFileName() {
		// Takes the text between the last '/' and the last '.', so "/sdcard/docs/report.pdf" gives
		// "report". A path with no dot, or with its last dot before the last slash, makes
		// substring throw, and the result falls back to "".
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
	 */
	private String getFilePath() {
		return filePathStr;
	}


	/**
	 * 获取文件大小
	 */
	private String getFileSize() {
		// Returns the formatted size, or "0" when the file does not exist or when filePathStr is
		// null (new File(null) throws and the exception is logged).
		String fileSizeStr = "0";
		try {
			File file = new File(filePathStr);
			if (file.exists()) {
				fileSizeStr = AppFileUtil.getFormatSize(file.length());
			}
		} catch (Exception e) {
			AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
		}
		return fileSizeStr;
	}


	/**
	 * Trades the account's tgt for an SSO token. The HTTP call is started from a new thread, and
	 * every outcome is turned into CREATE_TOKEN_SUCCESS or CREATE_TOKEN_FAIL on mHandler, so the
	 * page always loads one way or the other. With no network it fails at once.
	 */
	private void doCreateToken() {
		try {
			if (AppContext.getInstance().isNetworkConnected()) {
				tgtStr = "";
				tgtStr = AppContext.getInstance().getAccount().getTgt();
				new Thread() {
					@Override
					public void run() {
						try {
							// The endpoint is assembled from three AppConfig values as protocol +
							// "://" + host + "/" + path.
							RequestParams params = HttpUtil.createParams(AppConfig.getValue("url_protocol") + "://" + AppConfig.getValue("url_sso") + "/" + AppConfig.getValue("url_application_webview_notlogin"));
							params.addParameter("tgt", (Object) tgtStr);
							params.a(6000);
							org.xutils.x.http().a(params, new org.xutils.common.Callback.CommonCallback<String>() {
								@Override
								public void onSuccess(String result) {
									try {
										if (StringUtil.isNotEmpty(result)) {
											JSONTokener jsonParse = new JSONTokener(result);
											JSONObject json2 = (JSONObject) jsonParse.nextValue();
											// A reply counts as success only when "ret" is 200 and
											// "obj" is non-empty. tokenStr is assigned before that
											// check, so it can hold a value even after a failure
											// message. Any parse error also reports failure.
											int ret = json2.getInt("ret");
											tokenStr = json2.getString("obj");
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
								public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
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

	/**
	 * Binds the upload and WebView views, starts with the upload panels hidden and the web layout
	 * shown, and clears the WebView cache; a failure while clearing is logged and startup goes on.
	 */
	@Override
	public void initView() {
		//上传文件进度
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
		// The retry link is only made visible by tip 3 (network error), so this restart is only
		// reachable from that state.
		mFileUploadRetryTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doUploadFileTask();
			}
		});

		//打开webview页面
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

	View head;

	/**
	 * The header stays hidden here; the permission flow shows it once access is granted and
	 * isShowHead is set. mLeftTv serves as the screen title and is rewritten by the upload, tip
	 * and page-progress code.
	 */
	@Override
	public void initHead() {

		head = findViewById(R.id.activity_webview_head_ll);
		head.setVisibility(View.GONE);
		RelativeLayout headRl = (RelativeLayout) head.findViewById(R.id.common_head_whole_rl);
		LinearLayout headRightLl = (LinearLayout) head.findViewById(R.id.common_head_right_ll);
		headRightLl.setVisibility(View.GONE);
		TextView titleTv = (TextView) head.findViewById(R.id.common_head_center_title);
		titleTv.setVisibility(View.GONE);

		ImageButton backBtn = (ImageButton) head.findViewById(R.id.common_head_left_btn);
		backBtn.setImageDrawable(AppContext.getInstance().getContext().getResources().getDrawable(R.drawable._30500_rd_sg_back_selector));
		// While the progress bar is above 0, an upload is treated as still running and the user is
		// asked to confirm cancelling it; otherwise the usual exit dialog is shown.
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
	 * Must run after filePathStr is settled by the permission flow, because both labels are
	 * derived from it.
	 */
	@Override
	public void initData() {
		mFileNameTxt.setText(getFileName());
		mFileSizeTxt.setText(getFileSize());
	}


	/**
	 * Reapplies all WebView settings and clients on every call, loads the URL, and then runs
	 * javascript:sendFilePath with the local path. The path has backslashes doubled before quotes
	 * are escaped, so the backslashes added for quotes are not doubled again: O'Brien.pdf becomes
	 * 'O\'Brien.pdf'. A null path is sent as the text "null".
	 */
	private void loadWebvieUrl(String url) {
		WebSettings webSettings = mWebView.getSettings();


		webSettings.setJavaScriptEnabled(true);


		String dir = getFilesDir().getAbsolutePath() + "/webcache";
		mWebView.getSettings().setDatabasePath(dir);
		mWebView.getSettings().setAppCachePath(dir);
		mWebView.getSettings().setAppCacheEnabled(true);


		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);

		mWebView.setDownloadListener(this);
		// Exposes JsInterface to page scripts under the name "AndroidWebView"; closeWebView,
		// closeCurrentWebView, webviewRegistOrLogin and webviewLogOut are the only methods marked
		// for JavaScript.
		mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
		//true表示此生效在webview中进行连接,false时此东西失效，跳到外部浏览器
		mWebView.setWebViewClient(new WebViewClient() {
			// Returning true means the URL was handed to another app and the WebView does not load
			// it; returning false lets the WebView load it. Payment and chat links are recognised
			// by scheme or host substrings.
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String targetUrl) {
				isJsFastClick = false;
				if (!targetUrl.startsWith("weixin://wap/pay?")) {
					if (targetUrl.contains("alipays://platformapi")) {
						//支付宝支付处理
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
							startActivity(intent);
							return true;
						} catch (Exception e) {
							AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
							e.printStackTrace();
							AppContext.getInstance().getToast().show("请检查支付宝是否安装登录");
						}
					} else if (targetUrl.contains("admin.qidian.qq.com")) {
						try {
							//打开QQ
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
							startActivity(intent);
							return true;
						} catch (Exception e) {
							AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
							e.printStackTrace();
							AppContext.getInstance().getToast().show("请检查QQ是否安装登录");
						}
					} else if (parseScheme(targetUrl)) {
						//唤起支付宝
						try {
							// Intent-scheme URLs are parsed into an Intent. The component and
							// selector are cleared and the BROWSABLE category is added, so Android
							// resolves the intent from its data rather than an explicit target
							// named in the URL.
							Intent intent = Intent.parseUri(targetUrl, Intent.URI_INTENT_SCHEME);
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
				} else {
					// The weixin pay branch returns true even when no app handles it, so the
					// WebView never tries to load that scheme itself.
					try {
						//微信支付处理
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(targetUrl));
						startActivity(intent);
						return true;
					} catch (Exception e) {
						AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
						e.printStackTrace();
						AppContext.getInstance().getToast().show("请检查微信是否安装登录");
						return true;
					}
				}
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


			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				isJsFastClick = false;
				progressBar.setVisibility(View.GONE);
				mWebView.getSettings().setJavaScriptEnabled(true);
			}

			// Cancelling makes the WebView abort loading a page whose certificate fails
			// validation.
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				isJsFastClick = false;
				handler.cancel();
			}
		});


		// While a page is loading, its URL is recorded in tempWebUrl and the header title is
		// cleared. At 100 percent the progress bar is hidden and the title from onReceivedTitle is
		// shown.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webView, int newProgress) {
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
			public void onReceivedTitle(WebView webView, String title) {
				super.onReceivedTitle(webView, title);
				webtitle = title;
			}

			// Legacy chooser entry points without @Override; each stores the single-Uri callback
			// and opens the system picker.
			public void openFileChooser(ValueCallback<Uri> uploadFile) {
				mFileUploadCallbackFirst = uploadFile;
				openFile();
			}

			public void openFileChooser(ValueCallback uploadFile, String acceptType) {
				mFileUploadCallbackFirst = uploadFile;
				openFile();
			}

			// Returning true tells the WebView the app will answer filePathCallback, which
			// onActivityResult does for request code 31.
			@Override
			public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				mFileUploadCallbackSecond = filePathCallback;
				openFile();
				return true;
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mFileUploadCallbackFirst = uploadMsg;
				openFile();
			}

		});
		//加载地址
		mWebView.loadUrl(url);
		// 转义路径中的引号和反斜杠，避免破坏脚本
		mWebView.loadUrl("javascript:sendFilePath('" + String.valueOf(filePathStr).replace("\\", "\\\\").replace("'", "\\'") + "')");
	}


	/**
	 * Reuses the same fileChooserIntent field each time; adding CATEGORY_OPENABLE again has no
	 * further effect because an Intent stores categories as a set.
	 */
	private void openFile() {
		fileChooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
		fileChooserIntent.setType("*/*");
		startActivityForResult(Intent.createChooser(fileChooserIntent, "File Browser"), FILECHOOSER_RESULTCODE);
	}

	/**
	 * Leaves the screen when the WebView has no history or when it is showing the start URL;
	 * otherwise it steps back one page.
	 */
	@Override
	public void onBackPressed() {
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

	/**
	 * Unregisters the receiver registered in onCreate and destroys the WebView; errors here are
	 * logged and swallowed so teardown goes on.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			//移除广播
			this.unregisterReceiver(broadcast);
			if (mWebView != null) {
				//清除缓存
				clearWebViewCache(mWebView);
				//销毁mWebView
				mWebView.destroy();
			}
		} catch (Exception e) {
			AppLogger.log("Exception", "报错啦1！！！" + this.getClass() + e.getMessage());
		}
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key order: with WebView history, an empty webUrl or the start page opens the exit
		// dialog and any other page goes back. Without history, a running upload asks for
		// confirmation first. Any back press returns true, consuming the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
			if(StringUtil.isEmpty(webUrl)){
				chooseJumpTypeDialog(true);
			}else{
				if (mWebView.getUrl().equals(webUrl)) {
					chooseJumpTypeDialog(true);
				} else {
					mWebView.goBack();
				}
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

	/**
	 * Clears the JS guard first. Request 7006 with result 7005 (returned by the VIP and login
	 * screens) resumes the same branch as a confirmed VIP: open the page, or upload when there is
	 * a file.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		isJsFastClick = false;
		try {
			super.onActivityResult(requestCode, resultCode, intent);
			if (requestCode == 7006 && resultCode == 7005) {
				if (StringUtil.isEmpty(filePathStr)) {
					showPdf365();
				} else {
					doUploadFileTask();
				}
			} else {
				// web请求上传文件
				if (requestCode == FILECHOOSER_RESULTCODE) {
					// The picker returned but no page callback is pending, so the page is reloaded
					// from tempWebUrl instead.
					if (mFileUploadCallbackFirst == null && mFileUploadCallbackSecond == null) {
						AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
						mWebView.loadUrl(tempWebUrl);
					} else {
						// The legacy callback receives null unless the result is RESULT_OK with an
						// Intent; the array callback is preferred when both are set.
						Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
						if (mFileUploadCallbackSecond != null) {
							onActivityResultAboveL(requestCode, resultCode, intent);
						} else if (mFileUploadCallbackFirst != null) {
							mFileUploadCallbackFirst.onReceiveValue(result);
							mFileUploadCallbackFirst = null;
						} else if (mFileUploadCallbackFirst == null && mFileUploadCallbackFirst == null) {
							AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
							mWebView.loadUrl(tempWebUrl);
						}
					}
				} else {
					// Any other request code reloads the last page and answers a pending chooser
					// with null, so the page does not wait forever for a file.
					mWebView.loadUrl(tempWebUrl);
					if (mFileUploadCallbackFirst != null) {
						mFileUploadCallbackFirst.onReceiveValue(null);
						mFileUploadCallbackFirst = null;
					} else if (mFileUploadCallbackSecond != null) {
						mFileUploadCallbackSecond.onReceiveValue(null);
						mFileUploadCallbackSecond = null;
					}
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
	 * Builds the array answer for onShowFileChooser. Any non-OK result still delivers null to the
	 * callback and clears it, since the callback must always get an answer.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		try {

			if (requestCode != FILECHOOSER_RESULTCODE || mFileUploadCallbackSecond == null) {
				if (requestCode != FILECHOOSER_RESULTCODE && mFileUploadCallbackSecond == null) {
					AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
					mWebView.loadUrl(tempWebUrl);
					return;
				}
				return;
			}
			Uri[] results = null;
			if (resultCode == Activity.RESULT_OK && requestCode == FILECHOOSER_RESULTCODE) {
				if (intent == null) {
					AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
					mWebView.loadUrl(tempWebUrl);
				} else {
					String dataString = intent.getDataString();
					ClipData clipData = intent.getClipData();
					// ClipData items are read first, but a non-null data string then replaces the
					// array: three clip items plus a data string yield a single-element array with
					// the data string's Uri.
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
			mFileUploadCallbackSecond.onReceiveValue(results);
			mFileUploadCallbackSecond = null;
			return;
		} catch (Exception e) {
			AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
			e.printStackTrace();
			AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
			mWebView.loadUrl(tempWebUrl);
		}
	}

	/**
	 * 处理下载文件
	 */
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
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
	 * Above API 23, "platformapi" and "startapp" may appear anywhere in the URI; on 23 and below
	 * only the exact "platformapi/startapp" sequence matches. A null uri throws inside the try,
	 * and the method returns false.
	 */
	public boolean parseScheme(String uri) {
		boolean bool = false;
		try {
			if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.M && uri.contains("platformapi") && uri.contains("startapp"))
					|| uri.contains("platformapi/startapp")) {
				bool = true;
			}
		} catch (Exception e) {
			AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
		}
		return bool;
	}

	/**
	 * Accepts a URL whose host equals a filter string or ends with "." plus one. For filterUrl2,
	 * the host "files." + filterUrl2 matches, while "x" + filterUrl2 does not, because the suffix
	 * test includes the dot. A URL without a host is rejected.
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
	 * Receives the VIP result broadcasts registered in onCreate. Each action is acted on only if
	 * the account's current VIP flag agrees with it.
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
			}else if("BROADCAST_ACTION_ISNOT_VIP".equals(action)){
				if(!AppContext.getInstance().getAccount().isVip()) {
					chooseJumpTypeDialog(true);
				}
			}
		}
	}


	private void chooseJumpTypeDialog(boolean isBackUrl) {
		// The exit dialog can be dismissed without choosing only when the account is VIP and needs
		// no login.
		boolean showCancel = AppContext.getInstance().getAccount().isVip() && !AppContext.getInstance().getAccount().isLoginRequired();
		// When opened from outside the app, the dialog offers Exit, which finishes all app
		// activities, or Stay, which opens the app's PermissionActivity in a new task. When opened
		// from inside, the screen closes at once and posts a CloseEvent to the EventBus.
		if (isOuterOpen) {
			CommonDialog rmDialog = new CommonDialog(this);
			rmDialog.setTitle(R.string.fx_string_information);
			rmDialog.initStyle();
			TextView rt=rmDialog.getContentView();
			rt.setText(R.string.fx_string_pdf365_transfer_exit);
			rmDialog.getOkButton().setText(R.string.fx_string_pdf365_transfer_exit_exit);
			rmDialog.getOkButton().setTextColor(AppResource.getColor("ui_color_blue_ff19b5fe", R.color.ui_color_blue_ff19b5fe));
			rmDialog.getCancelButton().setTextColor(AppResource.getColor("ui_color_blue_ff19b5fe", R.color.ui_color_blue_ff19b5fe));
			rmDialog.getContentView().setGravity(Gravity.CENTER_HORIZONTAL);
			rmDialog.getCancelButton().setText(R.string.fx_string_pdf365_transfer_exit_stay);
			rmDialog.getExtraView().setVisibility(View.GONE);
			rmDialog.getDialog().setCancelable(showCancel);
			rmDialog.show();
			rmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rmDialog.dismiss();
					if (xutilsPost != null) {
						xutilsPost.a();
					}
					//直接从webview销毁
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
					//直接从webview销毁
					clearWebViewCache(mWebView);
					Intent back = new Intent();
					back.setComponent(new ComponentName(getPackageName(), "com.ralderia.home.imp.PermissionActivity"));
					back.setAction("android.intent.action.VIEW");
					back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(back);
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
	 * Asks before abandoning an upload in progress. Confirming cancels TaskManager's current task,
	 * posts a CloseEvent, and then goes through chooseJumpTypeDialog, so an outer-opened screen
	 * still shows the exit dialog afterwards.
	 */
	private void showUploadExitDialog() {
		CommonDialog rmDialog = new CommonDialog(this);
		rmDialog.setTitle(R.string.fx_string_information);
		rmDialog.getContentView().setText(R.string.fx_string_pdf365_transfer_fileupload_exit);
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
				//直接从webview销毁
				clearWebViewCache(mWebView);
				try {
					EventBus.getDefault().post(new CloseEvent());
				} catch (Exception e) {
					AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
				}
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
	 * SSO token from doCreateToken; mHandler reads it when building the login URL.
	 */
	private String tokenStr;

	/**
	 * Switches to the web layout and loads tempWebUrl. A URL containing any filter string goes
	 * through the token exchange first; any other http(s) URL loads directly; an empty or non-http
	 * URL only shows the error toast.
	 */
	private void showPdf365() {
		mFileUploadLayout.setVisibility(View.GONE);
		mFileUploadResultLayout.setVisibility(View.GONE);
		mWebViewLayout.setVisibility(View.VISIBLE);
		mLeftTv.setText(AppContext.getInstance().getContext().getString(transferPdfStr));

		if (StringUtil.isNotEmpty(tempWebUrl)) {
			if (tempWebUrl != null && (tempWebUrl.contains(filterUrl1) || tempWebUrl.contains(filterUrl2) || tempWebUrl.contains(filterUrl3))) {
				doCreateToken();
			} else {
				try {
					if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
						loadWebvieUrl(tempWebUrl);
					} else {
						AppContext.getInstance().getToast().show(AppResource.getValue(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
					}
				} catch (Exception e) {
					AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
					AppContext.getInstance().getToast().show(AppResource.getValue(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
				}
			}
		} else {
			AppContext.getInstance().getToast().show(AppResource.getValue(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
		}
	}

	/**
	 * 权限申请
	 */
	private void initRxPermission(final Intent intent) {
		// Drives the whole startup. RxPermissions emits one result for WRITE_EXTERNAL_STORAGE.
		// Granted continues only if PermissionUtil's full set is also held. A denial that can
		// still be explained shows a dialog that asks again. A denial that cannot shows a dialog
		// that opens the app settings.
		com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
		rxPermissions.setLogging(false);
		rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new Consumer<com.tbruyelle.rxpermissions2.Permission>() {
					@Override
					public void accept(com.tbruyelle.rxpermissions2.Permission permissionResult) {
						if (permissionResult.granted) {
							if (PermissionUtil.getDeniedPermissions(mActivity).length == 0 &&
									EasyPermissions.hasPermissions(mActivity, PermissionUtil.PERMISSIONS)) {
								try {
									if (isShowHead) {
										head.setVisibility(View.VISIBLE);
									} else {
										head.setVisibility(View.GONE);
									}

									try {
										//检测applicationmanifest中接收的数据信息
										if (StringUtil.isEmpty(filePathStr)) {
											checkFileType(intent);
											//获取afplication启动的webview指定页面
										} else {
											setImageIconAndUrl();
										}
										// Anything but a ".pdf" path, including an empty one, ends
										// the screen with a file-type toast before any network
										// work.
										if (!StringUtil.isNotEmpty(filePathStr) || !filePathStr.toLowerCase().endsWith(".pdf")) {
											AppContext.getInstance().getToast().show(AppResource.getString("string_zaltero_file_type_error", R.string.string_zaltero_file_type_error));
											finishActivity();
											return;
										}
										// The chosen start URL becomes tempWebUrl, the URL that
										// showPdf365 and the token handler load.
										tempWebUrl = webUrl;
									} catch (Exception e) {
										AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
										e.printStackTrace();
										AppContext.getInstance().getToast().show(AppResource.getValue(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
									}

									initData();
									// The three branches cover every combination. Login needed
									// opens the login screen. Logged in but not VIP asks the
									// server. Logged-in VIP goes straight on. The first two come
									// back through request code 7006.
									if (AppContext.getInstance().getAccount().isLoginRequired()) {
										jumpVipLogin();
									} else if (!AppContext.getInstance().getAccount().isLoginRequired() && !AppContext.getInstance().getAccount().isVip()) {
										doGetVipInfoTask();
									} else if (!AppContext.getInstance().getAccount().isLoginRequired() && AppContext.getInstance().getAccount().isVip()) {
										if (StringUtil.isEmpty(filePathStr)) {
											showPdf365();
										} else {
											doUploadFileTask();
										}
									}
								} catch (Exception e) {
									AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
									clearWebViewCache(mWebView);
									AppContext.getInstance().getToast().show(AppResource.getValue(AppResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
									try {
										EventBus.getDefault().post(new CloseEvent());
									} catch (Exception e1) {
										AppLogger.log("Exception", "报错啦1！！！" + getClass() + e1.getMessage());
									}
									finishActivity();
								}
							}
						} else if (permissionResult.shouldShowRequestPermissionRationale) {
							final CommonDialog rmDialog = new CommonDialog(mActivity);
							rmDialog.setTitle(R.string.fx_string_power_check_title);
							TextView rt = rmDialog.getContentView();
							rt.setText(R.string.fx_string_power_sd_check_apply);
							rmDialog.getExtraView().setVisibility(View.GONE);
							rmDialog.getCancelButton().setVisibility(View.GONE);
							Button btt = rmDialog.getOkButton();
							btt.setText("允许");
							rmDialog.getDialog().setCancelable(false);
							rmDialog.show();
							rmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									rmDialog.dismiss();
									initRxPermission(intent);
								}
							});
						} else {
							final CommonDialog rmDialog = new CommonDialog(mActivity);
							rmDialog.setTitle(R.string.fx_string_power_check_title);
							TextView rt = rmDialog.getContentView();
							rt.setText(R.string.fx_string_power_sd_setting_apply);
							rmDialog.getExtraView().setVisibility(View.GONE);
							rmDialog.getCancelButton().setVisibility(View.GONE);
							Button btt = rmDialog.getOkButton();
							btt.setText("设置");
							rmDialog.getDialog().setCancelable(false);
							rmDialog.show();
							rmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									rmDialog.dismiss();
									Intent permissionIntent = new Intent();
									permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// On SDK 9 and above, the app's details page in system
									// settings is opened; for 8 and below, the InstalledAppDetails
									// activity is targeted with the package name as an extra.
									if (BuildInfo.sdkInt >= 9) {
										permissionIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
										permissionIntent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
									} else if (BuildInfo.sdkInt <= 8) {
										permissionIntent.setAction(Intent.ACTION_VIEW);
										permissionIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
										permissionIntent.putExtra("com.android.settings.ApplicationPkgName", mActivity.getPackageName());
									}
									mActivity.startActivity(permissionIntent);
								}
							});

						}
					}
				}, new Consumer<Throwable>() {
					// Errors and completion of the permission stream are ignored.
					@Override
					public void accept(Throwable t) {

					}
				}, new Action() {
					@Override
					public void run() {

					}
				});
	}


	/**
	 * Only the two URLs are kept across recreation; filePathStr, the upload state and the token
	 * are not saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		AppLogger.log("pdf365word", "保存数据");
		savedInstanceState.putString("tempWebUrl", tempWebUrl);
		savedInstanceState.putString("webUrl", webUrl);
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
	 * The transition is set right after finish() so Android applies it to this close.
	 */
	public void finishActivity() {
		mActivity.finish();
		overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
	}

	// 校验用户VIP身份，是VIP则进入转换页面，否则跳转VIP页面
	private void doGetVipInfoTask() {
		// Asks TaskManager about VIP status for "pdfio". Codes 10000, 10001 and 10002 are handled
		// the same way as mHandler's success, expired and failure cases.
		Log.i("ssc_vip", "VIP会员鉴权中...");
		TaskManager.getInstance().checkVip(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 10000:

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
					case 10001:
						AppContext.getInstance().getAccount().setVip(false);
						AppContext.getInstance().getAccount().setVipValidTime(AppContext.getInstance().getContext().getResources().getString(R.string.string_zaltero_not_vip_tip));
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
	 * 跳转VIP界面
	 */
	private void jumpVipWebView() {
		Intent intent = new Intent(mActivity, WebViewVipActivity.class);
		// The VIP page URL gets a different MD value depending on whether the screen was started
		// by ACTION_VIEW; the result returns on request code 7006.
		if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {
			intent.putExtra(APPLICATION_URL, HttpUtil.getVipUrl() + "&MD=adof");
		} else {
			intent.putExtra(APPLICATION_URL, HttpUtil.getVipUrl() + "&MD=adsf");
		}

		intent.putExtra(APPLICATION_SHOW_HEAD, true);
		startActivityForResult(intent, 7006);
	}

	/**
	 * 跳转VIP登录界面
	 */
	private void jumpVipLogin() {
		// Records a login source chosen by the launch action before opening the login screen for
		// request code 7006.
		if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {
			AppContext.getInstance().setLoginSource(4);
		} else {
			AppContext.getInstance().setLoginSource(5);
		}
		Intent intent = new Intent(mActivity, VipLoginActivity.class);
		intent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 7006);
		startActivityForResult(intent, 7006);
	}


	// 中间显示提示语
	private void showUploadResultTip(int errLevel) {
		// Shows the message panel in place of the WebView. Level 1 is over size, 2 is upload
		// failure, 3 is network (the only level with retry), 4 is missing file; any other level
		// switches layouts but leaves the text unchanged.
		mFileUploadLayout.setVisibility(View.VISIBLE);
		mFileUploadingLayout.setVisibility(View.GONE);
		mWebViewLayout.setVisibility(View.GONE);
		mFileUploadResultLayout.setVisibility(View.VISIBLE);

		mLeftTv.setText(AppContext.getInstance().getContext().getString(R.string.fx_string_sp16_uploadfile_title));

		if (errLevel == 1) {
			mFileUploadTipTxt.setVisibility(View.VISIBLE);
			mFileUploadRetryTxt.setVisibility(View.GONE);
			mFileUploadTipTxt.setText(AppResource.getString("fx_string_sp16_uploadfile_over_100", R.string.fx_string_sp16_uploadfile_over_100));
		} else if (errLevel == 2) {
			mFileUploadTipTxt.setVisibility(View.VISIBLE);
			mFileUploadRetryTxt.setVisibility(View.GONE);
			mFileUploadTipTxt.setText(AppResource.getString("fx_string_sp16_uploadfile_error0", R.string.fx_string_sp16_uploadfile_error0));
		} else if (errLevel == 3) {
			mFileUploadTipTxt.setVisibility(View.VISIBLE);
			mFileUploadRetryTxt.setVisibility(View.VISIBLE);
			mFileUploadTipTxt.setText(AppResource.getString("fx_string_sp16_uploadfile_error1", R.string.fx_string_sp16_uploadfile_error1));
		} else if (errLevel == 4) {
			mFileUploadTipTxt.setVisibility(View.VISIBLE);
			mFileUploadRetryTxt.setVisibility(View.GONE);
			mFileUploadTipTxt.setText(AppResource.getString("cloud_file_no_exist", R.string.cloud_file_no_exist));
		}
	}


	/**
	 * Methods called by page scripts. Each one passes through the isJsFastClick and ClickUtil
	 * guard, then posts its UI work to the WebView rather than touching views directly.
	 */
	public class JsInterface {
		public Context mContext;

		public JsInterface(Context context) {
			this.mContext = context;
		}


		@JavascriptInterface
		public void closeWebView(String data) {
			// A rejected call also sets the guard, so repeated taps keep it set until a page
			// callback, onResume or an activity result clears it.
			if (ClickUtil.isFastClick() || isJsFastClick) {
				isJsFastClick = true;
				return;
			}
			isJsFastClick = true;
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					chooseJumpTypeDialog(true);
				}
			});
		}

		@JavascriptInterface
		public void closeCurrentWebView(String data) {
			if (ClickUtil.isFastClick() || isJsFastClick) {
				isJsFastClick = true;
				return;
			}
			isJsFastClick = true;
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					// At the start page it asks to leave; otherwise it navigates back one page.
					if (mWebView.getUrl().equals(webUrl)) {
						chooseJumpTypeDialog(true);
					} else {
						mWebView.goBack();
					}
				}
			});
		}


		/**
		 * Returns zalteroStr at once when an access token is stored in preferences. Otherwise it
		 * returns zalteroNetStr right away, while the posted work remembers the current page and
		 * tries the token exchange, or opens login when no tgt arrives and login is required.
		 */
		@JavascriptInterface
		public String webviewRegistOrLogin(String data) {
			if (ClickUtil.isFastClick() || isJsFastClick) {
				isJsFastClick = true;
				return null;
			}
			isJsFastClick = true;
			if (StringUtil.isNotEmpty(AppContext.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null))) {
				return zalteroStr;
			} else {
				try {
					mWebView.post(new Runnable() {
						@Override
						public void run() {
							if (StringUtil.isNotEmpty(mWebView.getUrl())) {
								tempWebUrl = mWebView.getUrl();
							}
							if (!StringUtil.isNotEmpty(AppContext.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null))) {
								try {
									tgtStr = AppContext.getInstance().getAccount().getTgt();
									// Reads the tgt up to four times with 300 ms pauses, waiting
									// at most 1,200 ms on the thread that runs this Runnable; the
									// first non-empty value starts doCreateToken.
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
								if (StringUtil.isEmpty(tgtStr) && AppContext.getInstance().getAccount().isLoginRequired()) {
									if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {
										AppContext.getInstance().setLoginSource(4);
									} else {
										AppContext.getInstance().setLoginSource(5);
									}
									Intent intent = new Intent(mActivity, VipLoginActivity.class);
									intent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 7006);
									mActivity.startActivityForResult(intent, 7006);

								}
							}
						}
					});
				} catch (Exception e) {
					// Runs only if post itself throws; it repeats the same tgt polling and login
					// fallback inline on the calling thread.
					AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
					try {
						e.printStackTrace();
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
					if (StringUtil.isEmpty(tgtStr) && AppContext.getInstance().getAccount().isLoginRequired()) {
						if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {
							AppContext.getInstance().setLoginSource(4);
						} else {
							AppContext.getInstance().setLoginSource(5);
						}
						Intent intent = new Intent(mActivity, VipLoginActivity.class);
						intent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", 7006);
						mActivity.startActivityForResult(intent, 7006);

					}
				}
				return zalteroNetStr;
			}

		}

		/**
		 * After the host check, it logs the account out, remembers the current page in tempWebUrl,
		 * and loads the URL supplied by the script.
		 */
		@JavascriptInterface
		public void webviewLogOut(final String url) {
			if (ClickUtil.isFastClick() || isJsFastClick) {
				isJsFastClick = true;
				return;
			}
			isJsFastClick = true;
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					// Only a page of this screen's own hosts may log the user out and load a URL.
					if (mWebView.getUrl() == null || !isTrustedHost(mWebView.getUrl())) {
						return;
					}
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
	 * Appends the URL-encoded agent to the intent-supplied webUrl unless "agent=" is already
	 * present. A URL without '?' gets "?agent=" and one like "...?a=1" gets "&agent=". The
	 * OPEN_FILE_URL_* values assigned later do not pass through here.
	 */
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
