/*
 * Shows the bundled About page in a WebView, loading the Chinese asset when the locale language is
 * "zh" and the English one otherwise. AppContextManager adjusts the layout first, then link
 * handling goes to AboutWebViewClient and long clicks to AboutLongClickListener.
 */
package com.zaltero.filemanager;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.zaltero.appcontext.AppContextManager;
import com.zaltero.mobile.pdf.lite.R;

////ACTIVITY: Help/ABOUT
public class FM_About extends Activity {
	private WebView webView;
	private String language;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fm_about_layout);

		AppContextManager.getInstance(this);

		AppContextManager.adjustLayout(findViewById(R.id.fmAbout));

		this.webView = (WebView)findViewById(R.id.webview);
		this.webView.setWebViewClient(new AboutWebViewClient(this));

		this.webView.setOnLongClickListener(new AboutLongClickListener(this));

		language = getResources().getConfiguration().locale.getLanguage();
		// Only the bare language code is compared, so both zh_CN and zh_TW load the Chinese page.
		if (language.equals("zh")) {
			webView.loadUrl("file:///android_asset/about_help/about_cn.html");
		} else {
			webView.loadUrl("file:///android_asset/about_help/about_en.html");
		}
	}
}
