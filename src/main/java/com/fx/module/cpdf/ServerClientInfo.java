/*
 * Device registration request posted to the fcp_server_client_id URL by CpdfHelper.registerClient,
 * which also stores the reply's appId and appCheck back into the same object. toJson sends only
 * the device and product fields, with nulls written as empty strings.
 */
package com.fx.module.cpdf;

import app.log.AppLog;

import org.json.JSONObject;

class ServerClientInfo extends FileNameSanitizer
{
	String type;
	String mobileDeviceId;
	String deviceModel;
	String deviceName;
	String mac;
	String os;
	String productName;
	String productVendor;
	String productVersion;
	String productLanguage;
	/**
	 * Set from the registration reply or by verifyAppCredentials; not written into the request
	 * body.
	 */
	String appId;
	String appCheck;
	String locale;

	public String getConfigKey()
	{
		return "fcp_server_client_id";
	}

	public String getConfigValue()
	{
		return ServiceConfigManager.getInstance().getUrl("fcp_server_client_id");
	}

	public String toJson()
	{
		try
		{
			JSONObject json = new JSONObject();
			
			if (type != null) {
				json.put("type", type);
			} else {
				json.put("type", "");
			}
			
			if (mobileDeviceId != null) {
				json.put("mobileDeviceId", mobileDeviceId);
			} else {
				json.put("mobileDeviceId", "");
			}
			
			if (deviceModel != null) {
				json.put("deviceModel", deviceModel);
			} else {
				json.put("deviceModel", "");
			}
			
			if (deviceName != null) {
				json.put("deviceName", deviceName);
			} else {
				json.put("deviceName", "");
			}
			
			if (mac != null) {
				json.put("mac", mac);
			} else {
				json.put("mac", "");
			}
			
			if (os != null) {
				json.put("os", os);
			} else {
				json.put("os", "");
			}
			
			if (productName != null) {
				json.put("productName", productName);
			} else {
				json.put("productName", "");
			}
			
			if (productVendor != null) {
				json.put("productVendor", productVendor);
			} else {
				json.put("productVendor", "");
			}
			
			if (productVersion != null) {
				json.put("productVersion", productVersion);
			} else {
				json.put("productVersion", "");
			}
			
			if (productLanguage != null) {
				json.put("productLanguage", productLanguage);
			} else {
				json.put("productLanguage", "");
			}
			
			// The request body goes to the info log every time it is built.
			AppLog.info("--CTP_AppID", json.toString());
			return json.toString();
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;

	}

}
