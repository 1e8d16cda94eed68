/*
 * Shows one of three web pages in a WebView under a toolbar, chosen by the "type" string extra of
 * the starting intent. onCreate inflates the layout and then calls initViews. initViews sizes the
 * toolbar for pad or phone, makes the back button finish the activity, configures the WebView, and
 * picks the title and URL. Before the page loads, appendUrlParams maps the device locale to a
 * short code and appends title, product, language, version and edition query parameters to one of
 * the redirect URL fields. Those fields are per-instance, so each activity builds its URL once.
 */
package com.ralderia.home.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.fx.util.res.FmResource;
import com.ralderia.app.util.ActivityHelper;
import com.umeng.message.PushAgent;

public class ST_CPDFPolicyActivity extends FragmentActivity
{
  /**
   * Loaded as it stands for the "toTermsOfService" type; no query parameters are added to it.
   */
  private String  privacyPolicyUrl = "https://www.pdfvendor.example/company/privacy-policy.php";
  private String  cpdfBaseUrl = "https://redirect.pdfvendor.example/go.php";
  private String  cpdfHomeTitle = "cPDF-home";
  private String  policyTitle = "cPDF-privacy-policy";
  private String  productName = "sample pdf reader for android";
  private String  localeCode = "en_us";
  private String  version = "5.0";
  private String  edition = "free";
  /**
   * cpdfUrl and policyUrl both start as the redirect base plus "?do=redirect", so later parameters
   * join with "&". appendUrlParams extends one of them in place.
   */
  private String  cpdfUrl = cpdfBaseUrl + "?do=redirect";
  private String  policyUrl = cpdfBaseUrl + "?do=redirect";
  
  private WebView webView;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Called before super.onCreate; keep this order when changing startup.
    ActivityHelper.setup(this);
    
    super.onCreate(savedInstanceState);
    setContentView(FmResource.getResId(FmResource.R2.layout, "_50000_setting_cpdf_collect_policy",
        R.layout._50000_setting_cpdf_collect_policy));
    
    initViews();
    PushAgent.getInstance(this).onAppStart();
  }
  
  private void initViews()
  {
    Context context = AppContext.getInstance().getApplicationContext();
    
    webView = (WebView) findViewById(FmResource.getResId(FmResource.R2.id, "setting_cpdf_collect_policy_wv",
        R.id.setting_cpdf_collect_policy_wv));
    LinearLayout llTopView = (LinearLayout) findViewById(FmResource.getResId(FmResource.R2.id, "setting_cpdf_collect_policy_top_ll",
        R.id.setting_cpdf_collect_policy_top_ll));
    ImageView ivTopBack = (ImageView) findViewById(FmResource.getResId(FmResource.R2.id, "setting_cpdf_collect_policy_back",
        R.id.setting_cpdf_collect_policy_back));
    TextView tvTitle = (TextView) findViewById(FmResource.getResId(FmResource.R2.id, "setting_cpdf_collect_policy_title",
        R.id.setting_cpdf_collect_policy_title));
    
    // The existing params object is edited and then set back on the view, so the new height takes
    // effect.
    LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams)llTopView.getLayoutParams();
    
    // Pad and phone read different dimens for toolbar height and left/right padding; top and
    // bottom padding are zero in both.
    if(AppContext.getInstance().getDisplay().isPad())
    {
      llParams.height = context.getResources().getDimensionPixelSize(FmResource.getResId(FmResource.R2.dimen, "ux_toolbar_height_pad",
          R.dimen.ux_toolbar_height_pad));
      llTopView.setPadding(context.getResources().getDimensionPixelSize(FmResource.getResId(FmResource.R2.dimen, "ux_horz_left_margin_pad",
          R.dimen.ux_horz_left_margin_pad)), 0,
          context.getResources().getDimensionPixelSize(FmResource.getResId(FmResource.R2.dimen, "ux_horz_right_margin_pad",
          R.dimen.ux_horz_right_margin_pad)), 0);
    }
    else
    {
      llParams.height = context.getResources().getDimensionPixelSize(FmResource.getResId(FmResource.R2.dimen, "ux_toolbar_height_phone",
          R.dimen.ux_toolbar_height_phone));
      llTopView.setPadding(context.getResources().getDimensionPixelSize(FmResource.getResId(FmResource.R2.dimen, "ux_horz_left_margin_phone",
          R.dimen.ux_horz_left_margin_phone)), 0,
          context.getResources().getDimensionPixelSize(FmResource.getResId(FmResource.R2.dimen, "ux_horz_right_margin_phone",
          R.dimen.ux_horz_right_margin_phone)), 0);
    }
    llTopView.setLayoutParams(llParams);

    
    ivTopBack.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {
        ST_CPDFPolicyActivity.this.finish();
      }
    });
    
    // The plain WebViewClient keeps link navigation inside this WebView instead of handing URLs to
    // another app. The WebChromeClient lets pages use JavaScript dialogs and window features.
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    settings.setAppCacheEnabled(true);
    webView.setWebChromeClient(new WebChromeClient());
    webView.setWebViewClient(new WebViewClient());
    
    Intent intent = getIntent();
    // With no extra, or a value matching none of the three branches, nothing is loaded and the
    // title keeps its layout default.
    String openUrlType = intent.getStringExtra("type");
    if(openUrlType != null)
    {
      // Called for every non-null type, before the branches read the URL fields. It only changes
      // cpdfUrl or policyUrl, and only for the matching type.
      appendUrlParams(openUrlType);
      if("toTermsOfService".equals(openUrlType))
      {
        tvTitle.setText(context.getResources().getString(FmResource.getResId(FmResource.R2.string, "splash_vp_item_last_terms_of_service",
            R.string.splash_vp_item_last_terms_of_service)));
        webView.loadUrl(privacyPolicyUrl);
      }
      else if("toCPDF".equals(openUrlType))
      {
        tvTitle.setText(context.getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_cpdf_title",
            R.string.setting_cpdf_title)));
        webView.loadUrl(cpdfUrl);
        com.ralderia.app.logger.AppLogger.log("==/xy/mCPDFUrl:", cpdfUrl);
      }
      else if("toPolicy".equals(openUrlType))
      {
        tvTitle.setText(context.getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_cpdf_collect_policy",
            R.string.setting_cpdf_collect_policy)));
        webView.loadUrl(policyUrl);
        com.ralderia.app.logger.AppLogger.log("==/xy/mPolicyUrl:", policyUrl);
      } 
    }
  }
  
  private void appendUrlParams(String openUrlType)
  {
    // Language and country come from the application context's configuration, not from this
    // activity's.
    String language = AppContext.getInstance().getApplicationContext().getResources().getConfiguration().locale.getLanguage();
    String country = AppContext.getInstance().getApplicationContext().getResources().getConfiguration().locale.getCountry();
    //get locale code
    if ((language == null) || ("".equals(language)))
    {
      localeCode = "en_us";
    }
    else if ("zh".equals(language))
    {
      // Chinese maps by country: CN gives zh_cn, TW gives tw_cn, and HK or any other country falls
      // back to en_us.
      if ("CN".equals(country))
        localeCode = "zh_cn";
      else if ("HK".equals(country))
        localeCode = "en_us";
      else if ("TW".equals(country))
        localeCode = "tw_cn";
      else
        localeCode = "en_us";
    }
    else if ("de".equals(language))
    {
      // de, es, fr, it, nl, pt and ru each map only with one matching country; for example pt with
      // BR gives pt_br, while pt with PT gives en_us. ko and ja map regardless of country.
      if ("DE".equals(country))
        localeCode = "de_de";
      else
        localeCode = "en_us";
    }
    else if ("es".equals(language))
    {
      if ("LA".equals(country))
        localeCode = "es_la";
      else
        localeCode = "en_us";
    }
    else if ("fr".equals(language))
    {
      if ("FR".equals(country))
        localeCode = "fr_fr";
      else
        localeCode = "en_us";
    }
    else if ("it".equals(language))
    {
      if ("IT".equals(country))
        localeCode = "it_it";
      else
        localeCode = "en_us";
    }
    else if ("nl".equals(language))
    {
      if ("NL".equals(country))
        localeCode = "nl_nl";
      else
        localeCode = "en_us";
    }
    else if ("pt".equals(language))
    {
      if ("BR".equals(country))
        localeCode = "pt_br";
      else
        localeCode = "en_us";
    }
    else if ("ru".equals(language))
    {
      if ("RU".equals(country))
        localeCode = "ru_ru";
      else
        localeCode = "en_us";
    }
    else if ("ko".equals(language))
    {
      localeCode = "ko_kr";
    }
    else if ("ja".equals(language))
    {
      localeCode = "jp_ja";
    }
    else
      localeCode = "en_us";
    
    // Reset to "free" on every call, whatever the field held.
    edition = "free";
    
    // Example: for toCPDF on a ja locale, cpdfUrl becomes the base plus
    // "?do=redirect&title=cPDF-home&product=...&language=jp_ja&version=5.0&edition=free". Each
    // call appends again; it runs once per onCreate.
    if("toCPDF".equals(openUrlType))
    {
      cpdfUrl += "&" + "title=" + cpdfHomeTitle;
      cpdfUrl += "&" + "product=" + productName;
      cpdfUrl += "&" + "language=" + localeCode;
      cpdfUrl += "&" + "version=" + version;
      cpdfUrl += "&" + "edition=" + edition;
    }
    else if("toPolicy".equals(openUrlType))
    {
      policyUrl += "&" + "title=" + policyTitle;
      policyUrl += "&" + "product=" + productName;
      policyUrl += "&" + "language=" + localeCode;
      policyUrl += "&" + "version=" + version;
      policyUrl += "&" + "edition=" + edition;
    }
  }
}
