/*
 * Operation log entry posted to the fcp_documents_log URL, partly filled by CpdfHelper.fillLogInfo
 * and serialized by toJson.
 */
package com.fx.module.cpdf;

import org.json.JSONObject;

class DocumentLogPayload extends FileNameSanitizer
{
	String appId;
	String docId;
	String versionId;
	String userId;
	String startTime;
	String operatorType;
	String operator;
	/**
	 * Written as a nested JSON object when set; when null an empty string is written instead, so
	 * the operands key changes type between the two cases.
	 */
	JSONObject operands;
	String docName;
	String docPath;
	String docUri;
	/**
	 * Written as a number under the key isCreview, and 0 when never set.
	 */
	int isReview;
	String reviewSessionId;
	String locale;

	public String getConfigKey()
	{
		return "fcp_documents_log";
	}

	public String getConfigValue()
	{
		return ServiceConfigManager.getInstance().getUrl("fcp_documents_log");
	}

	/**
	 * Null strings become empty strings so every key is present. Returns null if building the JSON
	 * throws.
	 */
	public String toJson()
	{
		try
		{
			JSONObject json = new JSONObject();
			
			if (appId != null) {
				json.put("cAppID", appId);
			} else {
				json.put("cAppID", "");
			}
			
			if (docId != null) {
				json.put("cDocID", docId);
			} else {
				json.put("cDocID", "");
			}
			
			if (versionId != null) {
				json.put("cVersionID", versionId);
			} else {
				json.put("cVersionID", "");
			}
			
			if (userId != null) {
				json.put("cUserID", userId);
			} else {
				json.put("cUserID", "");
			}
			
			if (startTime != null) {
				json.put("startTime", startTime);
			} else {
				json.put("startTime", "");
			}
			
			if (operatorType != null) {
				json.put("operatorType", operatorType);
			} else {
				json.put("operatorType", "");
			}
			
			if (operator != null) {
				json.put("operator", operator);
			} else {
				json.put("operator", "");
			}
			
			if (operands != null) {
				json.put("operands", operands);
			} else {
				json.put("operands", "");
			}
			
			if (docName != null) {
				json.put("docName", docName);
			} else {
				json.put("docName", "");
			}
			
			if (docPath != null) {
				json.put("docPath", docPath);
			} else {
				json.put("docPath", "");
			}
			
			if (docUri != null) {
				json.put("docURI", docUri);
			} else {
				json.put("docURI", "");
			}
			
			json.put("isCreview", isReview);
			
			if (reviewSessionId != null) {
				json.put("reviewSessionID", reviewSessionId);
			} else {
				json.put("reviewSessionID", "");
			}
			
			return json.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
}
