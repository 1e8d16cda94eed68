/*
 * Shows a cloud provider's login page in a WebView so the user can authorize access. onCreate
 * reads the integer extra "servername", picks an authorization URL for codes 100 to 105, and loads
 * it with JavaScript and zoom enabled. Navigation goes through WebLoginViewClient, which gets this
 * activity and the CookieManager instance. The Back key does not leave directly: it opens a
 * full-width confirm dialog whose buttons go to WebLoginLeaveClickListener and
 * WebLoginCancelClickListener.
 */
package com.zaltero.cloud.disk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zaltero.appcontext.AppContextManager;
import com.zaltero.mobile.pdf.lite.R;

// 登录界面，含云盘服务提供商含网站登录相关功能
public class FCS_WebLogin extends Activity {
	WebView webView;
	/**
	 * Provider code taken from the intent; it is 0 when the extra is absent.
	 */
	int serverType;
	private String authUrl;
	private Button backButton;

	String serverLabel;
	String pendingUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		serverType = intent.getIntExtra("servername", 0);

		setContentView(R.layout.fcs_activity_cloud_disk_authorize_layout);

		CookieManager cookieManager = CookieManager.getInstance();
		backButton = (Button) findViewById(R.id.fcs_cloud_fileconfig_signup_btn);
		backButton.setOnClickListener(new WebLoginBackClickListener(this));
		// The layout's view must be an FCS_ProgressWebView, or this cast throws.
		webView = (FCS_ProgressWebView) this.findViewById(R.id.fcs_cloud_disk_auth_webview);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// The client is attached before loadUrl, so the first page load already passes through it.
		WebViewClient client = new WebLoginViewClient(this, cookieManager);
		
		webView.setWebViewClient(client);

		// Codes 100 to 104 each ask a new FCS_NativeCloud for that provider's URL, and 105 uses
		// CloudAuthConfig.authUrl. Any other code leaves authUrl null when loadUrl is called.
		if (serverType == 102) {
			FCS_NativeCloud kuaipanNative = new FCS_NativeCloud();
			authUrl = kuaipanNative.KuaiPanGetAuthURL();
		} else if (serverType == 100) {
			FCS_NativeCloud boxNative = new FCS_NativeCloud();
			authUrl = boxNative.BoxGetAuthURL();
		} else if (serverType == 101) {
			FCS_NativeCloud dropBoxNative = new FCS_NativeCloud();
			authUrl = dropBoxNative.DropBoxGetAuthURL();
		} else if (serverType == 103){
			FCS_NativeCloud skyDriveNative = new FCS_NativeCloud();
			authUrl = skyDriveNative.SkyDriveGetAuthURL();
		} else if (serverType == 104){
			FCS_NativeCloud googleDriveNative = new FCS_NativeCloud();
			authUrl = googleDriveNative.GoogleDriveGetAuthURL();
		}else if (serverType == 105){
			authUrl = CloudAuthConfig.authUrl;
		}
		webView.loadUrl(authUrl);
	}
	
	@Override
	protected void onDestroy(){	
		super.onDestroy();	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the activity stays open while the confirm dialog is
		// shown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Dialog dialog = new Dialog(FCS_WebLogin.this,
					R.style.menudialogyledialog);
			LayoutInflater inflater = getLayoutInflater();

			XmlResourceParser idLayout_logout_dialog = getResources().getLayout(R.layout.fcs_cloud_logout_dialog_layout);
			View view = inflater.inflate(idLayout_logout_dialog, null);

			dialog.setContentView(view);

			Button buttonSure = (Button) view
					.findViewById(R.id.fcs_cloud_fileconfig_leavefoxit_dialog_btn_leave);
			buttonSure.setOnClickListener(new WebLoginLeaveClickListener(this));

			Button buttonCancel = (Button) view
					.findViewById(R.id.fcs_cloud_fileconfig_leavefoxit_dialog_btn_cancel);
			buttonCancel.setOnClickListener(new WebLoginCancelClickListener(this, dialog));

			Window dialogWindow = dialog.getWindow();

			AppContextManager appContextManager = AppContextManager.getInstance(this);

			// The dialog width is set to the display width from AppContextManager before show().
			dialogWindow.getAttributes().width = appContextManager.getDisplayInfo().getWidth();
			dialogWindow.getAttributes();
			dialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
