/*
 * Holds the preference keys, table and column names and the identity strings that connected-PDF
 * requests carry. The user-agent, parameter and query builders combine fixed version strings, the
 * product name and the locale from getLocale, which is language-country such as en-US.
 * getUserAgent is filled lazily: until a background loadUserAgent has finished it returns null,
 * and the finished value is derived from the platform web user agent.
 */
package com.fx.module.cpdf;

import app.module.AppController;
import app.net.download.WebUtils;
import app.share2.SystemUtils;
import app.ui.support.CommonUtil;
import com.fx.data.TextBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class CpdfHttpConfig
{
	public static final String systemInfo = SystemUtils.getLocaleTag();
	/**
	 * Set only by loadUserAgent; null until that has run at least once.
	 */
	public static String userAgent = null;

	/**
	 * Preference keys under which CpdfHelper stores the encrypted app id and appCheck.
	 */
	public static String appIdKey;
	public static String signatureKey;

	public static String httpRequestTable;
	public static String urlColumnName;
	public static String dataColumnName;
	public static String everyTimeColumnName;

	static
	{
		appIdKey = "appID";
		signatureKey = "signature";

		httpRequestTable = "ctp_table_http_request";
		urlColumnName = "ctp_table_column_name_url";
		dataColumnName = "ctp_table_column_name_data";
		everyTimeColumnName = "ctp_table_column_name_every_time";
	}

	public static String getLocaleCode()
	{
		return getLocale();
	}

	/**
	 * Produces a slash-separated string that starts with a slash, ending in the locale and
	 * cpdfApi.json, for example .../en-US/cpdfApi.json. The product name is URL-encoded with
	 * spaces written as %20.
	 */
	public static String buildUserAgent()
	{
		TextBuilder userAgent = new TextBuilder();
		userAgent.appendString("/").appendString("2.0.0.0");
		String productStr = "Acme Reader App";

		try
		{
			productStr = URLEncoder.encode(productStr, "UTF-8");
			// URLEncoder writes spaces as '+'; replacing them gives %20. UTF-8 is supported on
			// every JVM, so the empty catch leaves the raw name in place only nominally.
			productStr = productStr.replace("+", "%20");
		}
		catch (UnsupportedEncodingException localUnsupportedEncodingException)
		{
		}

		userAgent.appendString("/").appendString(productStr);
		userAgent.appendString("/").appendString("2026.6.0.1026.0325");
		userAgent.appendString("/").appendString(getLocale());
		userAgent.appendString("/").appendString("cpdfApi.json");

		return userAgent.toString();
	}

	/**
	 * Unencoded form such as al(en-US);cv(...);an(...);av(...), with no semicolon after the last
	 * entry.
	 */
	public static String buildParamsString()
	{
		TextBuilder params = new TextBuilder();
		params.appendString("al(").appendString(getLocale()).appendString(");");
		params.appendString("cv(").appendString("2.0.0.0").appendString(");");
		params.appendString("an(").appendString("Acme Reader App").appendString(");");
		params.appendString("av(").appendString("2026.6.0.1026.0325").appendString(")");
		return params.toString();
	}

	/**
	 * Query string with no leading '?', such as al=en-US&cv=...&an=...&av=..., with the product
	 * name encoded as in buildUserAgent.
	 */
	public static String buildQueryString()
	{
		TextBuilder query = new TextBuilder();
		query.appendString("al=").appendString(getLocale());
		query.appendString("&cv=").appendString("2.0.0.0");
		String productStr = "Acme Reader App";

		try
		{
			productStr = URLEncoder.encode(productStr, "UTF-8");
			productStr = productStr.replace("+", "%20");
		}
		catch (UnsupportedEncodingException localUnsupportedEncodingException)
		{
		}

		query.appendString("&an=").appendString(productStr);
		query.appendString("&av=").appendString("2026.6.0.1026.0325");
		return query.toString();
	}

	/**
	 * Returns right away with the current value. While it is empty, every call schedules another
	 * background load, and callers get null until one finishes.
	 */
	public static String getUserAgent()
	{
		if (CommonUtil.isEmpty(userAgent))
		{
			AppController.getInstance().getToolbar().runInBackground(
			new java.lang.Runnable()
			{
				public void run()
				{
					loadUserAgent();
				}
			});
		}

		return userAgent;
	}

	/**
	 * Reads the app context's configuration locale; an empty country still adds the dash, giving
	 * for example "en-".
	 */
	public static String getLocale()
	{
		return AppController.getInstance().getContext().getResources().getConfiguration().locale.getLanguage() + "-" + AppController.getInstance().getContext().getResources().getConfiguration().locale.getCountry();
	}

	public static String getProductName()
	{
		return "connectpdf";
	}

	/**
	 * Keeps the web user agent up to its last ')', removes the " xx-yy;" locale entry, then adds a
	 * CPDF prefix and the product name with underscores for spaces plus the version. For example,
	 * "Mozilla/5.0 (Linux; Android 10; en-us; Pixel) AppleWebKit" with locale en-US keeps
	 * "Mozilla/5.0 (Linux; Android 10; Pixel)". With no ')' the kept part is empty.
	 */
	public static void loadUserAgent()
	{
		String userAgentStr = WebUtils.getUserAgent();

		if (!CommonUtil.isEmpty(userAgentStr))
		{
			userAgentStr = userAgentStr.substring(0, userAgentStr.lastIndexOf(")") + 1);

			if (userAgentStr.contains(" " + getLocale().toLowerCase() + ";"))
			{
				userAgentStr = userAgentStr.replace(" " + getLocale().toLowerCase() + ";", "");
			}

			userAgent = "CPDF/2.0.0.0 " + userAgentStr + " " + "Acme Reader App".replace(" ", "_") + "/2026.6.0.1026.0325";
		}
	}
}
