/*
 * Opens a screen with a back arrow, a title and a web view, and loads one of two pages chosen by
 * the intent's "type" extra. On creation the layout is inflated and initViews wires the views.
 * initViews then calls buildUrl, which maps the device locale to a language code and appends
 * title, product, language, version and edition query parameters to the matching base URL. The
 * title text and the loaded URL follow the same type, so an absent or unknown type loads nothing.
 */
package com.fx.module.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.plat.FxFragmentActivityV4;
import com.fx.util.res.FmResource;

import app.module.AppController;
import theme.ThemeUtil2;
import app.net.download.WebUtils;

/**
 * Shows the cPDF page in a web view.
 */
public class SettingPolicyAct extends FxFragmentActivityV4 {
	private WebView webView;
	/**
	 * Sent as the title parameter when type is "toCPDF"; policyTitle plays the same part for
	 * "toPolicy".
	 */
	private String cpdfTitle = "cPDF-home";
	private String policyTitle = "cPDF-privacy-policy";
	private String productName = "pdfviewer app for android";
	/**
	 * Initial value only: buildUrl overwrites it from the locale before either URL gets its
	 * parameters.
	 */
	private String languageCode = "en_us";
	private String versionName = "5.0";
	private String edition = "free";
	/**
	 * Already carries a query string, so buildUrl appends each parameter with a leading '&'. The
	 * field is appended to in place, so each buildUrl call adds another set; initViews calls it
	 * once.
	 */
	private String cpdfUrl = "https://links.example/go.php?do=redirect";
	private String policyUrl = "https://links.example/go.php?do=redirect";

	@Override
	public void onMAMCreate(Bundle savedInstanceState) {
		super.onMAMCreate(savedInstanceState);
		ThemeUtil2.setupStatusBar(this);
		setContentView(R.layout.nui_setting_cpdf_collect_policy);
		// Runs after setContentView because initViews looks up views in that layout.
		initViews();
	}

	private void buildUrl(String type) {
		String language = AppController.getInstance().getContext().getResources().getConfiguration().locale.getLanguage();
		String country = AppController.getInstance().getContext().getResources().getConfiguration().locale.getCountry();
		if (language == null || language.equals("")) {
			languageCode = "en_us";
		} else if (language.equals("zh")) {
			if (country.equals("CN")) {
				languageCode = "zh_cn";
			} else if (country.equals("HK")) {
				languageCode = "en_us";
			} else if (country.equals("TW")) {
				languageCode = "tw_cn";
			} else {
				languageCode = "en_us";
			}
		} else if (language.equals("de") && country.equals("DE")) {
			languageCode = "de_de";
		} else if (language.equals("es") && country.equals("LA")) {
			languageCode = "es_la";
		} else if (language.equals("fr") && country.equals("FR")) {
			languageCode = "fr_fr";
		} else if (language.equals("it") && country.equals("IT")) {
			languageCode = "it_it";
		} else if (language.equals("nl") && country.equals("NL")) {
			languageCode = "nl_nl";
		} else if (language.equals("pt") && country.equals("BR")) {
			languageCode = "pt_br";
		} else if (language.equals("ru") && country.equals("RU")) {
			languageCode = "ru_ru";
		} else if (language.equals("ko")) {
			languageCode = "ko_kr";
		} else if (language.equals("ja")) {
			languageCode = "jp_ja";
		} else {
			languageCode = "en_us";
		}

		edition = "free";

		// Example: type "toPolicy" on a de_DE device appends
		// "&title=cPDF-privacy-policy&product=pdfviewer app for
		// android&language=de_de&version=5.0&edition=free"; any other type appends nothing.
		if ("toCPDF".equals(type)) {
			cpdfUrl += "&title=" + cpdfTitle;
			cpdfUrl += "&product=" + productName;
			cpdfUrl += "&language=" + languageCode;
			cpdfUrl += "&version=" + versionName;
			cpdfUrl += "&edition=" + edition;
		} else if ("toPolicy".equals(type)) {
			policyUrl += "&title=" + policyTitle;
			policyUrl += "&product=" + productName;
			policyUrl += "&language=" + languageCode;
			policyUrl += "&version=" + versionName;
			policyUrl += "&edition=" + edition;
		}
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.setting_cpdf_collect_policy_wv);
		ImageView backView = (ImageView) findViewById(R.id.setting_cpdf_collect_policy_back);
		TextView titleView = (TextView) findViewById(R.id.setting_cpdf_collect_policy_title);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		WebUtils.setupWebView(webView, null, false, true);
		WebSettings settings = webView.getSettings();
		// Set after setupWebView, so these values replace any it chose for the same two settings.
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		String type = getIntent().getStringExtra("type");
		if (type != null) {
			// buildUrl must finish before loadUrl reads cpdfUrl or policyUrl; with no extra,
			// nothing is built or loaded.
			buildUrl(type);
			// The "toCPDF" and "toPolicy" types each set their title and load their page.
			if ("toCPDF".equals(type)) {
				titleView.setText(FmResource.getString(R.string.setting_cpdf_title));
				WebUtils.loadUrl(webView, cpdfUrl, true);

			} else if ("toPolicy".equals(type)) {
				titleView.setText(FmResource.getString(R.string.setting_cpdf_collect_policy));
				WebUtils.loadUrl(webView, policyUrl, true);
			}
		}

	}

}
