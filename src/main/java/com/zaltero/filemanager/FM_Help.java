/*
 * Shows the English quick guide from app assets in a WebView, reusing the About layout, at 100
 * percent initial scale with built-in zoom controls.
 */
package com.zaltero.filemanager;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import com.zaltero.mobile.pdf.lite.R;

//ACTIVITY: Help/QUICK HELP
public class FM_Help extends Activity {
	private WebView webView;
	private WebSettings webSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fm_about_layout);

		this.webView = (WebView)findViewById(R.id.webview);

		this.webView.loadUrl("file:///android_asset/about_help/quick_guide_en.htm");

		// A value of 100 means the page starts at 100 percent scale.
		this.webView.setInitialScale(100);
		this.webSettings = this.webView.getSettings();
		this.webSettings.setBuiltInZoomControls(true);
	}
}
