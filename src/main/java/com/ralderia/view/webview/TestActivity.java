/*
 * Shows a web page whose URL comes from the launching intent, after appending an agent query
 * parameter. For URLs whose host matches one of three filter domains, it first requests a
 * single-sign-on token on a background thread and then opens the page through an SSO login
 * redirect. The token request reports back through mHandler, which chooses between the SSO URL and
 * the plain URL; both paths end in loadWebvieUrl, which sets up the WebView, a link-intercepting
 * client and a chrome client. tempWebUrl is shared state: it holds the page to return to after
 * login, a file pick or a failure, and is rewritten as pages load. Pages call back through the
 * AndroidWebView JavaScript bridge to close the screen, start login or token creation, or log out,
 * while file-chooser callbacks wait in two fields until onActivityResult answers them.
 */
package com.ralderia.view.webview;

import android.annotation.TargetApi;
import app.module.AppController;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.fx.util.res.FmResource;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.common.AppConfig;
import com.ralderia.common.BaseActivity;
import com.ralderia.event.CloseEvent;
import com.ralderia.module.connectpdf.account.LoginActivity;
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
 * 用于打开webview 界面
 * 1、需要传递intent参数（APPLICATION_URL）打开WebView
 * 2、需要传递intent参数（APPLICATION_SHOW_HEAD）是否显示顶部头部View
 * 3、url包含指定域名时，已登录则先生成token再通过SSO加载
 */
public class TestActivity extends BaseActivity implements DownloadListener {
     
	/** 登录界面的请求码*/
	public static final int ACTIVITYFORRESULT_LOGIN = 2222;
	/** 用于窗体传值的的key，表示网页的URL*/
	public static final String APPLICATION_URL = "UMENG_URL";
	/** 用于窗体传值的的key，是否显示头部*/
	public static final String APPLICATION_SHOW_HEAD = "WEBVIEW_SHOW_HEAD";
	/** 用于判断是否Token生成成功还是失败的handler的key*/
	private static final int CREATE_TOKEN_SUCCESS = 0;
	/** 用于判断是否Token生成成功还是失败的handler的key*/
	private static final int CREATE_TOKEN_FAIL = 1;
	/** 文件选择的请求码*/
	private static final int FILECHOOSER_RESULTCODE = 31;

	//文件选择回调（单个文件）
	protected ValueCallback<Uri> mFileUploadCallbackFirst;
	//文件选择回调（多个文件）
	protected ValueCallback<Uri[]> mFileUploadCallbackSecond;

	//显示进度条的progressbar
	private ProgressBar progressBar;
	//用于提供web内容的WebView
	private WebView mWebView;
	//网页标题
	private String webtitle = "";
	//用于是否显示顶部的标题
	public boolean isShowHead = false;	
	//用于当前传进来的需要请求的URL  
	String webUrl=null;		
	//临时URL，用以登陆成功后返回的时候使用
	String tempWebUrl=null;		  
	/**
	 * 需要先生成token的域名
	 * */
	private String filterUrl1="portal-one.example";
	/**
	 * 需要先生成token的域名
	 * */
	private String filterUrl2="portal-two.example";
	/**
	 * 需要先生成token的域名
	 * */
	private String filterUrl3="portal-three.example";
	/**
	 * 已有访问令牌时返回给网页的值
	 * **/
	private String zalteroStr="zaltero";
	/**
	 * 没有访问令牌时返回给网页的值
	 * **/
	private String zalteroNetStr="zalteroNet";
	//文件选择的intent，主要用于选择文件
	Intent fileIntent=new Intent(Intent.ACTION_GET_CONTENT );
	//存储创建Token后的TOKEN值
	private String tokenStr;
	/**
	 * Reads the URL and header flag, adds the agent, builds the views, then either starts token
	 * creation or loads the URL directly. initView has to run before any loading because
	 * loadWebvieUrl uses mWebView. Any exception that reaches the outer catch clears the cache,
	 * posts a CloseEvent and finishes the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_test);
		try{
			
		try { // 1、获取参数
			webUrl = this.getIntent().getStringExtra(APPLICATION_URL);
			isShowHead = this.getIntent().getBooleanExtra(APPLICATION_SHOW_HEAD, false);
			addAgent();
			// tempWebUrl starts as the URL with the agent added; later it follows the page that is
			// currently loading.
			tempWebUrl=webUrl;
		} catch (Exception e) {
			e.printStackTrace();
			AppContext.getInstance()
					.getToast()
					.show( FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
		}

		initView();

		// Everything depends on the a.c check on tempWebUrl; when it fails, only a toast is shown
		// and the activity stays open with nothing loaded.
		if (com.sohu.snsbridge.a.c(tempWebUrl)) {
			// 如果url包含指定域名，先生成token
			if (isTokenHost(tempWebUrl)) {
				// Token hosts are not loaded here; loading waits for mHandler, which falls back to
				// the plain URL if no token can be made.
				doCreateToken();
			} else {
				try {
					// The URL is loaded only when "http:" or "https:" appears somewhere in it, so
					// a bare "example.com" gets the error-page toast instead.
					if (com.sohu.snsbridge.a.c(tempWebUrl)
							&& (tempWebUrl.contains("http:") || tempWebUrl.contains("https:")))// 是有效网址
					loadWebvieUrl(tempWebUrl);
					else {
						AppContext.getInstance()
								.getToast()
								.show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
					}
				} catch (Exception e) {
				
					AppContext.getInstance().getToast().show("无效的网页");
				}	
			}
		} else {
			AppContext.getInstance().getToast().show("无效的网页");
		}
		}catch(Exception ex){
			// This close sequence is the same one the header button and the back key use: clear
			// the cache, notify listeners with CloseEvent, then finish.
			this.clearWebViewCache(mWebView);
			AppContext.getInstance().getToast().show("无效的网页"+ex.getMessage());	
			try {
				EventBus.getDefault().post(new CloseEvent());
			} catch (Exception e) {
			}
			finish();
		}
	}
	/**
	 * 已登录时向服务器请求token，结果通过mHandler返回
	 * */
	private void doCreateToken(){
		// Every path, including not being logged in and any thrown exception, ends by sending
		// CREATE_TOKEN_SUCCESS or CREATE_TOKEN_FAIL to mHandler, so the page is loaded either way.
		try{
			if (AppContext.getInstance().isLoggedIn()) {
				//已登录
				new Thread() {
				    public void run() {
				        try {
				            String url= AppConfig.getValue("url_protocol")+"://"+AppConfig.getValue("url_sso")+"/"+AppConfig.getValue("url_application_webview_notlogin");
				            RequestParams params = HttpUtil.createParams(url);
				            params.addParameter("tgt", (Object) AppContext.getInstance().getAccountManager().getTgt());
				            params.a(6*1000);
				            x.http().a(params, new Callback.CommonCallback<String>() {

								@Override
								public void onSuccess(String result) {
						 			try {
						 				if(com.sohu.snsbridge.a.c(result)) {
						 					// The body must be a JSON object with an int "ret" and
						 					// a string "obj"; a missing key throws, and the catch
						 					// turns that into CREATE_TOKEN_FAIL.
						 					JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
						 					int status = json.getInt("ret");
						 					// tokenStr is stored before the message is sent, so
						 					// handleMessage reads the new value.
						 					tokenStr = json.getString("obj");
						 					// Success needs ret 200 and a token that passes a.c:
						 					// {"ret":200,"obj":"abc"} succeeds, while
						 					// {"ret":500,"obj":"abc"} fails.
						 					if (status == 200 && com.sohu.snsbridge.a.c(tokenStr))
						 						mHandler.sendEmptyMessage(CREATE_TOKEN_SUCCESS);
						 					else
						 						mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
						 				}else {
						 					mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
						 				}
						 			} catch (Exception e) {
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
				            e.printStackTrace();	
				            mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
				        }
				    }
				}.start();
			}else {
				mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			mHandler.sendEmptyMessage(CREATE_TOKEN_FAIL);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is the main thread, so handleMessage may touch the WebView; the worker thread only sends
	 * message codes.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CREATE_TOKEN_SUCCESS:
				try{
					if (com.sohu.snsbridge.a.c(tempWebUrl)
							&& (tempWebUrl.contains("http:") || tempWebUrl
									.contains("https:")))
					{
						if (isTokenHost(tempWebUrl))
							loadWebvieUrl("https://sso.portal-one.example/sso/login?token="+tokenStr+"&service="+URLEncoder.encode(tempWebUrl,"utf-8"));
						else
							loadWebvieUrl(tempWebUrl);
					}
					else{
						AppContext.getInstance()
								.getToast()
								.show("无效的网页");
					}
				}catch(Exception ex){
					
				}
				break;
			// On failure the same page is still loaded, only without the SSO step, so the user
			// sees the site signed out instead of an empty view.
			case CREATE_TOKEN_FAIL:
				try{
					if (com.sohu.snsbridge.a.c(tempWebUrl)
							&& (tempWebUrl.contains("http:") || tempWebUrl
									.contains("https:")))
						loadWebvieUrl(tempWebUrl);
					else{
						AppContext.getInstance()
								.getToast()
								.show("无效的网页");
					}
				}catch(Exception ex){
					
				}
				break;
			default : 
				break;
			}
		}
	};


	/**
	 * 初始化页面组件
	 */
	@Override
	public void initView() {
		// clearWebViewCache runs right after the views are looked up; if it throws, the error is
		// only logged and the screen still opens.
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		mWebView = (WebView) this.findViewById(R.id.webview_wechat);
		
		try {
			clearWebViewCache(mWebView);
		} catch (Exception e) {
			AppLogger.log("fx_webview", "清除缓存失败");
		}
	}
	TextView mLeftTv;

	@Override
	public void initHead() {
		// Hides the view with id common_head_right_ll and the centre title. Turns the left button
		// into a close button that slides right on exit. Shows the whole bar only when
		// APPLICATION_SHOW_HEAD was true.
		View view = findViewById(R.id.activity_webview_head_ll);
		RelativeLayout mHeadWholeRL = (RelativeLayout) view.findViewById(R.id.common_head_whole_rl);
		LinearLayout mCommonLeftLL = (LinearLayout) view.findViewById(R.id.common_head_right_ll);
		mCommonLeftLL.setVisibility(View.GONE);
		TextView mCenterTv = (TextView) view.findViewById(R.id.common_head_center_title);
		mCenterTv.setVisibility(View.GONE);
		ImageButton mLeftBtn = (ImageButton) view.findViewById(R.id.common_head_left_btn);
		
		mLeftBtn.setImageDrawable(AppContext.getInstance().getApplicationContext()
				.getResources().getDrawable(R.drawable._30700_rd_url_download_arrows));

		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TestActivity.this.clearWebViewCache(mWebView);
				try {
					EventBus.getDefault().post(new CloseEvent());
				} catch (Exception e) {
				}
				TestActivity.this.finish();
				overridePendingTransition( R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
			}
		});

		mLeftTv = (TextView) view.findViewById(R.id.common_head_left_tv);
		mLeftTv.setText("");

		if (isShowHead) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {

	}

	/**
	 * 加载url的Web
	 * 
	 * @param url
	 */
	private void loadWebvieUrl(String url) {
		// This can run more than once for one activity, because the bridge can request a new
		// token. Each call reapplies every setting, replaces both clients and registers the bridge
		// again under the same name before loading.
		WebSettings settings = mWebView.getSettings();
			
		settings.setJavaScriptEnabled(true);

		 //设置缓存路径
		 String cacheDirPath = getFilesDir().getAbsolutePath()+"/webcache";
		 // The database path and the app-cache path both point to the same webcache folder under
		 // the app's files directory.
		 mWebView.getSettings().setDatabasePath(cacheDirPath);
		 mWebView.getSettings().setAppCachePath(cacheDirPath);
		 mWebView.getSettings().setAppCacheEnabled(true);
		  
		//其他细节操作
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);  

		settings.setSupportZoom(true); //支持缩放  
		settings.setBuiltInZoomControls(true);//设置内置的缩放控件。 
		settings.setDisplayZoomControls(true);

		settings.setAllowFileAccess(true); //设置可以访问文件   
		settings.setBuiltInZoomControls(true); //设置支持缩放 

		//不使用缓存,只从网络获取数据
		 settings.setCacheMode(WebSettings.LOAD_NO_CACHE); 

		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);

		mWebView.setDownloadListener(this);
		// Page scripts reach JsInterface as window.AndroidWebView.
		mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");

		//拦截支付和第三方应用链接
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the link was handled here and must not load in
				// the page; returning false lets it load normally.
				if (url.startsWith("weixin://wap/pay?")) {
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(url));
						startActivity(intent);
					}catch (Exception e) {
						e.printStackTrace();
						AppContext.getInstance().getToast().show("请检查微信是否安装登录");
					}
					return true;
				}else if (url.contains("alipays://platformapi")) {//支付宝链接
					try {
						Intent wapAlipayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(wapAlipayIntent);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						AppContext.getInstance().getToast().show("请检查支付宝是否安装登录");
					}
				}else if (parseScheme(url)) {// 第三方应用的scheme
					try {
						Intent intent;  
						// With URI_INTENT_SCHEME, parseUri turns an intent:-style URL into an
						// Intent. Adding BROWSABLE and clearing the component and selector limits
						// the receivers to activities that accept browsable links.
						intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME );
						intent.addCategory("android.intent.category.BROWSABLE");
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
						return true;
					}catch (Exception e) {
						e.printStackTrace();
						AppContext.getInstance().getToast().show("未知因素，请重试");
						 
					} 
				}
				
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				//证书校验失败时取消加载
				handler.cancel();
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// While a load is running, tempWebUrl follows mWebView.getUrl(), so a reload after
				// login or a file pick returns to the current page and not the first one. At 100
				// the bar is hidden.
				if (newProgress == 100) {
					TestActivity.this.progressBar.setVisibility(View.GONE);
				} else {
					//临时Url
					tempWebUrl=mWebView.getUrl();
					
					TestActivity.this.progressBar.setVisibility(View.VISIBLE);
					TestActivity.this.progressBar.setProgress(newProgress);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				webtitle = title;
			}// end onReceivedTitle

			/**
			 * 选择单个文件
			 * @param uploadMsg
			 */
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				// The openFileChooser overloads all receive a single-Uri callback and keep it in
				// mFileUploadCallbackFirst until onActivityResult delivers a value.
				mFileUploadCallbackFirst = uploadMsg;
				openFile();
			}

			/**
			 * 选择单个文件
			 * @param uploadMsg
			 * @param acceptType
			 */
			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				mFileUploadCallbackFirst = uploadMsg;
				openFile();
			}

			/**
			 * 选择单个文件
			 * @param uploadMsg
			 * @param acceptType
			 * @param capture
			 */
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mFileUploadCallbackFirst = uploadMsg;
				openFile();
			}

			/**
			 * 选择多个文件
			 * @param webView
			 * @param filePathCallback
			 * @param fileChooserParams
			 * @return
			 */
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// Returning true commits to calling filePathCallback later; onActivityResultAboveL
				// does that, with null if nothing was picked.
				mFileUploadCallbackSecond = filePathCallback;
				openFile();
				return true;
			}
		});
		mWebView.loadUrl(url);
	}

	/**
	 * 打开文件管理器
	 */
	private void openFile(){
		// fileIntent is a field, so these calls repeat on every chooser; Intent categories form a
		// set, so adding OPENABLE again adds nothing.
		fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
		fileIntent.setType("*/*");
		startActivityForResult(Intent.createChooser(fileIntent, "File Browser"), FILECHOOSER_RESULTCODE);
	}

	@Override
	public void onBackPressed() {

		// Leaves the screen as soon as the current page equals webUrl, even when earlier history
		// entries exist; otherwise it steps back one page.
		if (mWebView.canGoBack()) {
			if (mWebView.getUrl().equals(webUrl)) {
				super.onBackPressed();
			} else {
				 mWebView.goBack(); 
			}
		}else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The null check covers an activity that failed before its WebView was looked up.
		super.onDestroy();

		if (mWebView != null) {
			clearWebViewCache(mWebView);
			mWebView.destroy();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here and returns true; other keys go to super. With
		// history, the screen closes when webUrl passes the a.b check or the current page equals
		// webUrl, and otherwise goes back. Without history it closes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
			if (com.sohu.snsbridge.a.b(webUrl)) {//如果地址为空，直接返回
				this.clearWebViewCache(mWebView);
				try {
					EventBus.getDefault().post(new CloseEvent());
				} catch (Exception e) {
				}
				this.finish();
				overridePendingTransition(  R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out); 
			}else if (mWebView.getUrl().equals(webUrl)) { //如果回到首页，关闭
				
				this.clearWebViewCache(mWebView);
				try {
					EventBus.getDefault().post(new CloseEvent());
				} catch (Exception e) {
				}
				this.finish();
				overridePendingTransition(  R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out); 
			} else {
				 mWebView.goBack(); //goBack()表示返回WebView的上一页面
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.clearWebViewCache(mWebView);
			try {
				EventBus.getDefault().post(new CloseEvent());
			} catch (Exception e) {
			}
			this.finish();
			overridePendingTransition(  R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out); 
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * 处理回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// Handles three cases. A login return requests a token only if needsLogin is false. A
		// file-chooser return gives the picked Uri to the waiting callback, checking the
		// multi-file one first. Any other request code reloads tempWebUrl and cancels a waiting
		// chooser with null.
		try{
			super.onActivityResult(requestCode, resultCode, data);
			Uri result = null;
			
			if(requestCode==ACTIVITYFORRESULT_LOGIN){
				//从登录界面返回
				if(AppContext.getInstance().getAccountManager().needsLogin()){
					 
				}else {
					 
					this.doCreateToken();
					 
				}
				 							
			} else if (requestCode == FILECHOOSER_RESULTCODE){
				// With no waiting callback there is nothing to answer, so the current page is
				// reloaded instead.
				if (null == mFileUploadCallbackFirst && null == mFileUploadCallbackSecond) {
					AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
					mWebView.loadUrl(tempWebUrl);
					return;
				}
				// -1 is Activity.RESULT_OK. A cancelled pick or missing data leaves result null,
				// and null is still delivered so the page's chooser is released.
				if(data != null && resultCode == -1){
					result = data.getData();
				}
				if(mFileUploadCallbackSecond != null){
					onActivityResultAboveL(requestCode,resultCode,data);
				}else if (mFileUploadCallbackFirst != null) {
					mFileUploadCallbackFirst.onReceiveValue(result); 
					// Clearing the field after delivery means each callback is answered once; the
					// next chooser stores a new one.
					mFileUploadCallbackFirst = null;
				}
				else if (null == mFileUploadCallbackFirst && null == mFileUploadCallbackFirst) {
					AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
					mWebView.loadUrl(tempWebUrl);
					
					return;
				}
			}else{
				//网页重新加载一次
				mWebView.loadUrl(tempWebUrl);
				// Delivering null releases a page that is still waiting on a chooser when an
				// unrelated result comes back.
				if(mFileUploadCallbackFirst != null){
					mFileUploadCallbackFirst.onReceiveValue(null); 
					mFileUploadCallbackFirst = null;
				}else if (mFileUploadCallbackSecond != null) {
					mFileUploadCallbackSecond.onReceiveValue(null);
					mFileUploadCallbackSecond = null;	
				} 
			}		
		}catch(Exception ex){
			ex.printStackTrace();
			AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
			mWebView.loadUrl(tempWebUrl);
		}	 
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		try{
			Uri[] results = null;
			// Several picks arrive in ClipData and a single pick arrives in the data string. When
			// both are present, the data string replaces the ClipData array: three clip items plus
			// a data string give a one-element array.
			if (requestCode == FILECHOOSER_RESULTCODE && mFileUploadCallbackSecond != null) {
				if (resultCode == Activity.RESULT_OK&&requestCode==FILECHOOSER_RESULTCODE) {
					if (intent == null){
						AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
						mWebView.loadUrl(tempWebUrl);
					}else {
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
							results = new Uri[] { Uri.parse(dataString) };	
					}	
				}
				// results stays null when the pick was cancelled or returned no intent. null is
				// still delivered so the page can open a chooser again.
				mFileUploadCallbackSecond.onReceiveValue(results);
				mFileUploadCallbackSecond = null;	
			}else if (requestCode != FILECHOOSER_RESULTCODE && mFileUploadCallbackSecond == null) {
				AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
				mWebView.loadUrl(tempWebUrl);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
			mWebView.loadUrl(tempWebUrl);
		}	
	}

	/**
	 * 下载文件处理
	 * @param url
	 * @param userAgent
	 * @param contentDisposition
	 * @param mimetype
	 * @param contentLength
	 */
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Downloads are not saved here. The URL goes to whichever app handles ACTION_VIEW for it,
		// and startActivity throws ActivityNotFoundException if no app does.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	public void sendInfoToJs(View view) {
	}

	/**
	 * 提供给网页js调用的接口
	 */
	public class JsInterface {
		public Context mContext;

		/** Instantiate the interface and set the context */
		public JsInterface(Context context) {
			mContext = context;
		}

		/**
		 * 关闭WebView
		 * @param msg
		 */
		@JavascriptInterface
		public void closeWebView(String msg) {
			// Bridge methods run on a WebView background thread, not the main thread, so work on
			// the WebView or the activity is posted to mWebView first.
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					TestActivity.this.clearWebViewCache(mWebView);
					try {
						EventBus.getDefault().post(new CloseEvent());
					} catch (Exception e) {
					}
					TestActivity.this.finish();
					overridePendingTransition(  R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out); 
				}
			});
		}
		/**
		 * 关闭当前的WebView
		 * @param msg
		 */
		@JavascriptInterface
		public void closeCurrentWebView(String msg) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					// Uses the same rule as the back key: close at the starting webUrl, otherwise
					// go back one page.
					if (mWebView.getUrl().equals(webUrl)) { //如果回到首页，关闭
						try {
							EventBus.getDefault().post(new CloseEvent());
						} catch (Exception e) {
						}
						TestActivity.this.finish();
						overridePendingTransition(  R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out); 
					} else {
						 mWebView.goBack(); //goBack()表示返回WebView的上一页面
					}
				}
			});
		} 
		@JavascriptInterface
		public String webviewRegistOrLogin(String msg) {
			String result="";
			// Returns to the script synchronously. The result is zalteroStr when the stored access
			// token passes a.c. Otherwise zalteroNetStr comes back at once, while login or token
			// creation is queued on the main thread.
			if (com.sohu.snsbridge.a.c(AppController.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null))) {
				result=zalteroStr;
			}else {
				try{
					mWebView.post(new Runnable() {
						@Override
						public void run() {
							tempWebUrl=mWebView.getUrl();
							// The stored token is read again inside the Runnable because it may
							// have been saved between the first check and this posted run.
							if (!com.sohu.snsbridge.a.c(AppController.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null))) { 
								// When login is needed, LoginActivity's result comes back to
								// onActivityResult with ACTIVITYFORRESULT_LOGIN, which then calls
								// doCreateToken; when already logged in, a token is requested
								// right away.
								if (AppContext.getInstance().getAccountManager().needsLogin()) { 
									 
									Intent intent=new Intent(TestActivity.this, LoginActivity.class);
									intent.putExtra( "ACTIVITYFORRESULT_REQUESTCODE",
											ACTIVITYFORRESULT_LOGIN);
									TestActivity.this.startActivityForResult(
											intent, ACTIVITYFORRESULT_LOGIN);		
								}else {
									//生成Token
									TestActivity.this.doCreateToken();
								}						
							}
						}
					});
				}catch(Exception ex){
					ex.printStackTrace();
				}				
				result=zalteroNetStr;
			}
			return result;
		}
		@JavascriptInterface
		public void webviewLogOut(final String msg) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					// The logout runs only while the current page is on a token host, so calls
					// from other pages have no effect. After logout, tempWebUrl keeps the current
					// page and the WebView loads the URL passed in msg.
					if (!isTokenHost(mWebView.getUrl())) {
						return;
					}
					AppContext.getInstance().getAccountManager().logout();
					tempWebUrl=mWebView.getUrl();
					mWebView.loadUrl( msg);  
				}
			});
			
		} 

	}
	/**
	 * 判断url的主机是否属于需要先生成token的域名
	 */
	private boolean isTokenHost(String url) {
		// Matching ignores case and includes subdomains through a suffix with a leading dot:
		// "SSO.Portal-One.example" matches filterUrl1, while "myportal-one.example" does not
		// because the dot is missing.
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		for (String filter : new String[] { filterUrl1, filterUrl2, filterUrl3 }) {
			if (host.equals(filter) || host.endsWith("." + filter)) {
				return true;
			}
		}
		return false;
	}
	public boolean parseScheme(String url) {
		try{
			if (url.contains("platformapi/startapp")
					|| (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url
							.contains("platformapi")
							&& url.contains("startapp"))) {
				return true;
			}
		}catch(Exception ex){
			
		}
		return false;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * 给webUrl地址添加agent
	 */
	private void addAgent(){
		if(com.sohu.snsbridge.a.c(webUrl)){
			if(webUrl!=null&&webUrl.contains("?")){
				if(!webUrl.contains("agent=")){
					try {
						webUrl=webUrl+"&agent="+ URLEncoder.encode(AppContext.getInstance().getAgent(AppContext.getInstance().getApplicationContext()),"utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}else{
				if(!webUrl.contains("agent=")){
					try {
						webUrl=webUrl+"?agent="+ URLEncoder.encode(AppContext.getInstance().getAgent(AppContext.getInstance().getApplicationContext()),"utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}	
	}
}
