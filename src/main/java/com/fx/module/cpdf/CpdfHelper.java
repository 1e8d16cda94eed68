/*
 * Handles this device's credentials for the connected-PDF service and fills the payloads sent to
 * it. registerClient posts a ServerClientInfo, applyRegistration copies appId and appCheck from
 * the reply, and saveCredentials stores both in preferences encrypted with the device id, also
 * priming the sessionAppId cache. loadAppId and loadSignature reverse that storage,
 * verifyAppCredentials checks the pair against an RSA public key, and clearCredentials wipes both
 * the cache and the stored values. The fill methods read the passed document, the reader's current
 * file path, the account and the device to populate payloads before they are serialized.
 */
package com.fx.module.cpdf;

import app.file.FileUtils2;
import app.module.AppController;
import app.net.download.HttpUtil;
import app.pdf.PdfDocumentUtil;
import app.ui.support.CommonUtil;
import com.zaltero.sdk.pdf.PDFDoc;
import com.fx.module.account.AppZalteroAccount;
import com.fx.util.nativ.FmNativeUtil;
import ui.DeviceIdProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class CpdfHelper
{
	/**
	 * In-memory copy of the decrypted app id. Empty means not loaded yet, so getCachedAppId goes
	 * back to preferences; saveCredentials and clearCredentials keep it in step with the stored
	 * value.
	 */
	static String sessionAppId;

	static
	{
		sessionAppId = "";
	}

	/**
	 * Reads the app id stored for the connectpdf product and decrypts it with the device id as
	 * key. Returns null when either the stored value or the device id is empty. If decryption
	 * throws, the stored text is returned unchanged, which matches what saveCredentials writes
	 * when its own encryption fails.
	 */
	static String loadAppId()
	{
		String appId = AppController.getInstance().getPreferences().getString2(CpdfHttpConfig.getProductName(), CpdfHttpConfig.appIdKey, null);
		String uuid = DeviceIdProvider.getDeviceId();

		if (!CommonUtil.isEmpty(appId) && !CommonUtil.isEmpty(uuid))
		{
			try
			{
				return CdrmCryptoHelper.decrypt(uuid, appId);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return appId;
			}
		}

		return null;
	}

	/**
	 * Same scheme as loadAppId, for the appCheck value stored under signatureKey.
	 */
	static String loadSignature()
	{
		String signature = AppController.getInstance().getPreferences().getString2(CpdfHttpConfig.getProductName(), CpdfHttpConfig.signatureKey, null);
		String uuid = DeviceIdProvider.getDeviceId();

		if (!CommonUtil.isEmpty(signature) && !CommonUtil.isEmpty(uuid))
		{
			try
			{
				return CdrmCryptoHelper.decrypt(uuid, signature);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return signature;
			}
		}

		return null;
	}

	// Checks the stored app id against its stored signature with the embedded public key.
	public static boolean verifyAppCredentials(ServerClientInfo clientInfo)
	{
		// The device id is the decryption key for both stored values, so without it nothing can be
		// checked and the result is false.
		String uuid = DeviceIdProvider.getDeviceId();
		if (!CommonUtil.isEmpty(uuid))
		{
			String signature = loadSignature();
			String dataJSON = loadAppId();
			boolean b = false;

			if (!CommonUtil.isEmpty(dataJSON) && !CommonUtil.isEmpty(signature))
			{
				// The decrypted app id is the signed data and the decrypted appCheck is the
				// signature; only a passing check copies the id into clientInfo.
				b = FmNativeUtil.verifyRsaSign(dataJSON, signature, "AAAAgNNPpgSbUQwOMPkHGbApapNsQUgS0sPAaxejVQPqM2HXGtm7qDrccF9SFASc1gnC1+IX3kkmKJVlwSZdqvRq0fnQoUApecYu+GXWv0RNE/Z8NKB6SpXkH+FeVAiHCvHmhVfzpoSgLpr6fzhcaLMQL7lqx+r5S3yA+tEHcGzdpjmbAAAAARE=");

				if (b)
				{
					clientInfo.appId = dataJSON;
				}
			}

			return b;
		}

		return false;
	}

	/**
	 * The cache is reset along with the stored values, or getCachedAppId would keep returning the
	 * old id for the rest of the session. Empty strings count as missing in loadAppId and
	 * loadSignature, which then return null.
	 */
	public static void clearCredentials()
	{
		sessionAppId = "";
		AppController.getInstance().getPreferences().putString2(CpdfHttpConfig.getProductName(), CpdfHttpConfig.appIdKey, "");
		AppController.getInstance().getPreferences().putString2(CpdfHttpConfig.getProductName(), CpdfHttpConfig.signatureKey, "");
	}

	/**
	 * Returns sessionAppId when set, otherwise loads from preferences and caches the result. A
	 * null load is stored too, so every later call retries the load until a non-empty id is found.
	 */
	protected static String getCachedAppId()
	{
		if (!CommonUtil.isEmpty(sessionAppId))
		{
			return sessionAppId;
		}
		else
		{
			return sessionAppId = loadAppId();
		}
	}

	/**
	 * Registration request fields: type is always empty, os, vendor and version are fixed strings,
	 * and both language fields use the default Locale's toString form, such as en_US.
	 */
	public static void fillClientInfo(ServerClientInfo clientInfo)
	{
		clientInfo.type = "";
		clientInfo.mobileDeviceId = DeviceIdProvider.getDeviceId();
		clientInfo.deviceModel = DeviceIdProvider.getDeviceModel();
		clientInfo.deviceName = DeviceIdProvider.getDeviceName();
		clientInfo.mac = DeviceIdProvider.getMacAddress(CommonUtil.getCurrentActivity(CommonUtil.optionTwo));
		clientInfo.os = "Android";
		clientInfo.productName = AppController.getInstance().getVersionInfo().getAppName();
		clientInfo.productVendor = "Acme";
		clientInfo.productVersion = "2026.6.0.1026.0325";
		clientInfo.productLanguage = Locale.getDefault().toString();
		clientInfo.locale = Locale.getDefault().toString();
	}

	/**
	 * Formats the current instant as yyyy-MM-dd HH:mm:ss in UTC; a new formatter per call means no
	 * formatter state is shared between threads.
	 */
	public static String getCurrentTimeString()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}

	/**
	 * createTime falls back from the creation date to the modification date and then to the
	 * current time, so it is never left empty. docName comes from the reader's current file path
	 * rather than from document, so document should be the one open in the reader.
	 */
	public static void fillDocumentInfo(DocumentInfoPayload docInfo, PDFDoc document)
	{
		docInfo.appId = getCachedAppId();
		docInfo.userId = AppZalteroAccount.getInstance().getAvatarUrl();
		docInfo.createTime = PdfDocumentUtil.getCreationDate(document);

		if (CommonUtil.isEmpty(docInfo.createTime))
		{
			docInfo.createTime = PdfDocumentUtil.getModDate(document);
		}

		if (CommonUtil.isEmpty(docInfo.createTime))
		{
			docInfo.createTime = CommonUtil.formatUtcTimestamp(System.currentTimeMillis());
		}

		docInfo.docName = FileNameSanitizer.sanitizeFileName(FileUtils2.getFileName(AppController.getInstance().getReader().getViewCtrl().getFilePath()));
		docInfo.locale = Locale.getDefault().toString();
		docInfo.originalAuthor = DeviceIdProvider.getDeviceName();
		docInfo.docUri = "";

		// Page count and size are sent as decimal strings. If reading either throws, whatever is
		// still null is written as an empty string by toJson.
		try
		{
			docInfo.pageCount = document.getPageCount() + "";
			docInfo.docSize = document.getFileSize() + "";
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		docInfo.locale = Locale.getDefault().toString();
	}

	/**
	 * Requests the fcp_server_time URL and expects a reply shaped like
	 * {"ret":0,"data":[{"time":...}]}. It returns the time of the first data entry; an empty
	 * reply, a non-zero ret, a missing time or any parse or lookup failure gives null.
	 */
	public static String getServerTime()
	{
		ServiceConfigManager serviceConfig = ServiceConfigManager.getInstance();
		String result = HttpUtil.get("fcp_server_time", serviceConfig.getUrl("fcp_server_time"), null);

		if (CommonUtil.isEmpty(result))
		{
			return null;
		}
		else
		{
			try
			{
				JSONObject resultObj = (JSONObject) new JSONTokener(result).nextValue();
				int errorCode = resultObj.getInt("ret");

				if (errorCode == 0)
				{
					JSONObject dataObj = null;
					if (!resultObj.isNull("data"))
					{
						JSONArray dataJSONArray = resultObj.getJSONArray("data");
						dataObj = dataJSONArray.getJSONObject(0);
					}

					if (!dataObj.isNull("time"))
					{
						return dataObj.getString("time");
					}
				}

				return null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * The ids and the start time are always set; docName and docPath come from the reader's file
	 * path and only when a document is passed.
	 */
	public static void fillLogInfo(DocumentLogPayload logInfo, PDFDoc document)
	{
		logInfo.appId = getCachedAppId();
		logInfo.userId = AppZalteroAccount.getInstance().getAvatarUrl();
		logInfo.startTime = CommonUtil.formatUtcTimestamp(System.currentTimeMillis());

		if (document != null)
		{
			logInfo.docName = FileUtils2.getFileName(AppController.getInstance().getReader().getViewCtrl().getFilePath());
			logInfo.docPath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
		}

		logInfo.docUri = "";
		logInfo.locale = Locale.getDefault().toString();
	}

	/**
	 * Follows fillDocumentInfo, but modifiedTime uses the opposite order: modification date, then
	 * creation date, then the current time. The locale goes into the extra field.
	 */
	public static void fillDocumentVersionInfo(DocVersionInfo vInfo, PDFDoc document)
	{
		vInfo.appId = getCachedAppId();
		vInfo.userId = AppZalteroAccount.getInstance().getAvatarUrl();
		vInfo.createTime = PdfDocumentUtil.getCreationDate(document);

		if (CommonUtil.isEmpty(vInfo.createTime))
		{
			vInfo.createTime = PdfDocumentUtil.getModDate(document);
		}

		if (CommonUtil.isEmpty(vInfo.createTime))
		{
			vInfo.createTime = CommonUtil.formatUtcTimestamp(System.currentTimeMillis());
		}

		vInfo.docName = FileNameSanitizer.sanitizeFileName(FileUtils2.getFileName(AppController.getInstance().getReader().getViewCtrl().getFilePath()));
		vInfo.modifiedTime = PdfDocumentUtil.getModDate(document);

		if (CommonUtil.isEmpty(vInfo.modifiedTime))
		{
			vInfo.modifiedTime = PdfDocumentUtil.getCreationDate(document);
		}

		if (CommonUtil.isEmpty(vInfo.modifiedTime))
		{
			vInfo.modifiedTime = CommonUtil.formatUtcTimestamp(System.currentTimeMillis());
		}

		vInfo.originalAuthor = DeviceIdProvider.getDeviceName();
		vInfo.docPath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
		vInfo.docUri = "";

		try
		{
			vInfo.docPageCount = document.getPageCount() + "";
			vInfo.docSize = document.getFileSize() + "";
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		vInfo.extra = Locale.getDefault().toString();
	}

	/**
	 * Parses a reply shaped like {"ret":0,"data":[{"appId":...,"appCheck":...}]} into clientInfo.
	 * On a non-zero ret or any parse error clientInfo keeps its earlier values, and those are what
	 * registerClient then passes to saveCredentials.
	 */
	public static void applyRegistration(String data, ServerClientInfo clientInfo)
	{
		try
		{
			JSONObject resultObject = (JSONObject) new JSONTokener(data).nextValue();
			int errorCode = resultObject.getInt("ret");

			if (errorCode == 0)
			{
				JSONArray dataJSONArray = resultObject.getJSONArray("data");
				JSONObject credentialsJSONObject = dataJSONArray.getJSONObject(0);
				clientInfo.appId = credentialsJSONObject.getString("appId");
				clientInfo.appCheck = credentialsJSONObject.getString("appCheck");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Posts clientInfo to its registration URL, applies and saves the returned credentials, runs
	 * handler, then notifies callback with the open document. handler also runs when the reply is
	 * empty, so it marks that the request finished, not that it succeeded.
	 */
	public static void registerClient(final ServerClientInfo clientInfo, final CTP_ToolHandler.Task2 handler, final ConnectPdfModule.DocCallback callback)
	{
		java.lang.Runnable task = new java.lang.Runnable()
		{
			public void run()
			{
				String data = HttpUtil.post(clientInfo.getConfigKey(), clientInfo.getConfigValue(), clientInfo.toJson(), null);

				if (!CommonUtil.isEmpty(data))
				{
					CpdfHelper.applyRegistration(data, clientInfo);
					CpdfHelper.saveCredentials(clientInfo.appId, clientInfo.appCheck);

					if (handler != null)
					{
						handler.run2();
					}

					// The callback is posted through the toolbar's handler so it runs there rather
					// than on the request thread, and it is skipped if no document is open by the
					// time it runs.
					AppController.getInstance().getToolbar().getHandler().post(new java.lang.Runnable()
					{
						public void run()
						{
							if (AppController.getInstance().getReader().getViewCtrl() != null && AppController.getInstance().getReader().getViewCtrl().getDoc() != null)
							{
								if (callback != null)
								{
									callback.onDocChanged(AppController.getInstance().getReader().getViewCtrl().getDoc());
								}
							}
						}
					});
				}
				else if (handler != null)
				{
					handler.run2();
				}
			}
		};

		// The request must not run on the calling thread when it is the main one.
		if (AppController.getInstance().getToolbar().isMainThread())
		{
			AppController.getInstance().getToolbar().runInBackground(task);
		}
		else
		{
			// Off the main thread the request runs synchronously, so handler has run before
			// registerClient returns.
			task.run();
		}
	}

	// Stores the credentials encrypted with the device id as key.
	public static void saveCredentials(String appId, String appCheck)
	{
		// Starting from the plain values means a failed encryption stores them unencrypted, which
		// loadAppId and loadSignature then return as they are.
		String encryptedAppId = appId;
		String encryptedCheck = appCheck;
		String uuid = DeviceIdProvider.getDeviceId();

		try
		{
			encryptedAppId = CdrmCryptoHelper.encrypt(uuid, encryptedAppId);
			encryptedCheck = CdrmCryptoHelper.encrypt(uuid, encryptedCheck);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			encryptedAppId = appId;
		}

		// The cache holds the plain id while preferences hold the encrypted form.
		sessionAppId = appId;
		AppController.getInstance().getPreferences().putString2(CpdfHttpConfig.getProductName(), CpdfHttpConfig.appIdKey, encryptedAppId);
		AppController.getInstance().getPreferences().putString2(CpdfHttpConfig.getProductName(), CpdfHttpConfig.signatureKey, encryptedCheck);
	}
}
